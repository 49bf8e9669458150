/*
 * Robolectric tests of AdmobHelper, driven through AD.ad the way the game's Lua calls it. They
 * check that the banner is shown, hidden and shown again in one AdView, and that it is rebuilt for
 * a new activity after the first one is destroyed. They also check that interstitial requests are
 * logged and asked for again after a failed load, using static switches such as
 * InterstitialAd.fill.
 */
package com.prirario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prirario.sdk.AD;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobHelperTest {
    /**
     * Finds the banner as the first child of the last view added to the window's decor view, which
     * is where these tests expect AdmobHelper to put it.
     */
    private static AdView banner(AppActivity act) {
        ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return (AdView) ((ViewGroup) last).getChildAt(0);
    }

    private static AppActivity start(ActivityController<AppActivity> controller) {
        AppActivity act = controller.setup().get();
        // Replaces the provider that AppActivity set up with a fresh AdmobHelper and initializes
        // it on this activity.
        AD.m_AD = new AdmobHelper();
        AD.initializeApp(act);
        return act;
    }

    @Test
    public void bannerShowsHidesAndIsBuiltAgainAfterDestroy() throws Exception {
        TestSupport.resetAdManager();
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class);
        AppActivity act = start(first);
        // Action 2 shows the banner and action 0 hides it; hiding keeps the same view and only
        // marks it INVISIBLE.
        AD.ad(2, 0);
        AdView view = banner(act);
        assertEquals(View.VISIBLE, view.getVisibility());
        AD.ad(0, 0);
        assertEquals(View.INVISIBLE, view.getVisibility());
        AD.ad(2, 0);
        assertEquals(View.VISIBLE, view.getVisibility());

        // After the first activity is destroyed, showing the banner on a new activity must build a
        // new AdView instead of reusing the old one.
        first.pause().stop().destroy();
        AppActivity next = start(Robolectric.buildActivity(AppActivity.class));
        AD.ad(2, 0);
        assertNotSame(view, banner(next));
        // Calls the helper's destroy hook, as AppActivity does in onDestroy.
        AdmobHelper.onDestroy();
    }

    @Test
    public void interstitialLoadsAndShowsAndAsksAgainAfterAFailedLoad() throws Exception {
        TestSupport.resetAdManager();
        start(Robolectric.buildActivity(AppActivity.class));
        // Action 3 asks for an interstitial; with fill off, the first two requests fail, and the
        // third succeeds once fill is back on.
        InterstitialAd.fill = false;
        AD.ad(3, 0);
        AD.ad(3, 0);
        InterstitialAd.fill = true;
        AD.ad(3, 0);
        // This sequence must leave two entries under the AdmobHelper tag, and the first ad request
        // log must end with the interstitial ad unit id.
        assertEquals(2, ShadowLog.getLogsForTag("AdmobHelper").size());
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.endsWith("YOUR_INTERSTITIAL_AD_UNIT_ID"));
    }
}
