/*
 * initializeApp creates the three helpers and must run before any other call, since every other
 * method uses them. bannerAD and removeAD go to ObtaBex, while moveAD and loadMove go to the
 * Chartboost rewarded video.
 */
package com.prirario.ad;

import android.app.Activity;

import com.prirario.sdk.AD;

/**
 * Combines AppLovin, ObtaBex and Chartboost; adID picks the network only in showAD.
 */
public class HaiWaiAD extends AbstractAD {
    private ApplovinHelper m_applovin;
    private ChartboostHelper m_chart;
    private ObtaBex m_obtaBex;
    private static final int FAIL = 2;

    @Override
    public void initializeApp(Activity act) {
        m_applovin = new ApplovinHelper();
        m_obtaBex = new ObtaBex();
        m_chart = new ChartboostHelper();
        m_applovin.init(act);
        m_obtaBex.init(act);
        m_chart.init(act);
    }

    @Override
    public void bannerAD(int adID) {
        m_obtaBex.addBannerAd();
    }

    @Override
    public void showAD(int adID) {
        // adID 3 picks AppLovin and 4 picks Chartboost; any other value shows nothing.
        if (3 == adID) {
            m_applovin.show();
        } else if (4 == adID) {
            m_chart.showAd();
        }
    }

    @Override
    public void removeAD(int adID) {
        m_obtaBex.removeAD();
    }

    @Override
    public void moveAD(int adID) {
        // With no video cached, FAIL goes to AD.callLuaADCallback at once so the caller is not
        // left waiting, and caching is requested again for the next attempt.
        if (m_chart.isVideoPlayable()) {
            m_chart.showVideo();
        } else {
            AD.callLuaADCallback(FAIL);
            m_chart.isVideoPlayable();
        }
    }

    @Override
    public void shareAD(int adID) {
    }

    @Override
    public void loadMove(int adID) {
        m_chart.isVideoPlayable();
    }

}
