package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK (an ad service: not rebuilt here): initializing readies one
 * interstitial.
 */
public class AppLovinSdk {
    public static boolean interstitialReady = false;

    public static void initializeSdk(Context context) {
        // Readies at once, though the real SDK loads ads asynchronously.
        interstitialReady = true;
    }
}
