/*
 * Wraps AppLovin interstitials; init must run first to store the activity and start the SDK, and
 * show displays an ad only when one is ready, otherwise it starts the SDK again and returns false.
 */
package com.prirario.ad;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

public class ApplovinHelper {
    private Activity m_act;

    public void init(Activity act) {
        m_act = act;
        AppLovinSdk.initializeSdk(m_act);
    }

    public boolean show() {
        boolean result = AppLovinInterstitialAd.isAdReadyToDisplay(m_act);
        if (!result) {
            AppLovinSdk.initializeSdk(m_act);
        } else {
            AppLovinInterstitialAd.show(m_act);
        }
        return result;
    }
}
