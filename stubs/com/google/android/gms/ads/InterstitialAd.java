package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' interstitial (an ad service: not rebuilt here): a load fills at
 * once, unless a test's own call has set fill to false; show logs the ad unit and opens the ad.
 */
public class InterstitialAd {
    public static boolean fill = true;
    private AdListener listener = new AdListener() {
    };
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (fill) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(3);
        }
    }

    /**
     * Opens even when nothing loaded, unlike the real ad, which then shows nothing.
     */
    public void show() {
        Log.d("Ads", "Showing interstitial of ad unit " + adUnitId);
        listener.onAdOpened();
    }
}
