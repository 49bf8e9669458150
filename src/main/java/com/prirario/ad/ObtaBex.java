package com.prirario.ad;

import android.app.Activity;

import com.obtabex.networks.AdManager;

/**
 * The game's banner through the ObtaBex ad library, which takes its platforms from its web service.
 */
public class ObtaBex {
    /**
     * The test service answers with a config for this id.
     */
    private String appId = "YOUR_OBTABEX_APP_ID";

    public void init(Activity act) {
        // Passes a null listener; the fourth argument is false.
        AdManager.getInstance().initFromObtabexService(act, appId, null, false);
    }

    /**
     * Shows the banner at the library's relation position, or as soon as the config has come.
     */
    public void addBannerAd() {
        // A zero position and limit time; the request is kept and shown once the config arrives.
        AdManager.getInstance().showRelationBanner(0, 0, 0);
    }

    public void removeAD() {
        AdManager.getInstance().removeBanner();
    }
}
