package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin's interstitial (an ad service: not rebuilt here): show uses up the one
 * that initializing readied.
 */
public class AppLovinInterstitialAd {
    public static boolean isAdReadyToDisplay(Context context) {
        return AppLovinSdk.interstitialReady;
    }

    /**
     * Displays nothing, unlike AppLovin's SDK; it only uses up the ready flag.
     */
    public static void show(Context context) {
        AppLovinSdk.interstitialReady = false;
    }
}
