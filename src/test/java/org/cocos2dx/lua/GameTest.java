/*
 * Robolectric tests of the game as AppActivity starts it: the default ad and billing providers,
 * sharing, the banner through the ad library and the full-screen ads behind each AD action. AD.ad
 * takes an action and a Lua callback id. Answers come back through Cocos2dxLuaJavaBridge as the id
 * and a result code: 1 for a rewarded video watched to the end, 2 otherwise.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.prirario.ad.HaiWaiAD;
import com.prirario.sdk.AD;
import com.prirario.sdk.GJ;
import com.prirario.sdk.GoolePay;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Chartboost's switches are static and outlive a single test, so fill and watch-to-end are
     * restored after each one.
     */
    @After
    public void restoreChartboost() {
        Chartboost.fill = true;
        Chartboost.watchToEnd = true;
    }

    @Test
    public void startSetsUpTheProviders() throws Exception {
        AppActivity act = TestSupport.startGame();
        assertSame(act, AppActivity.s_instance);
        // Without any override, AppActivity picks HaiWaiAD for ads and GoolePay for billing.
        assertTrue(AD.m_AD instanceof HaiWaiAD);
        assertTrue(GJ.m_GJ instanceof GoolePay);
    }

    @Test
    public void shareOpensTheChooser() throws Exception {
        AppActivity act = TestSupport.startGame();
        // Opens a chooser around a plain-text send whose text ends with the store link for this
        // package.
        AD.share(3);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=org.cocos2dx.lua"));
    }

    /**
     * Counts the views inside each ViewGroup child of the content view, meaning banner views in
     * their containers; plain views count as zero.
     */
    private static int banners(AppActivity act) {
        ViewGroup content = act.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            count += child instanceof ViewGroup ? ((ViewGroup) child).getChildCount() : 0;
        }
        return count;
    }

    @Test
    public void bannerShowsThroughTheAdLibraryAndIsRemoved() throws Exception {
        AppActivity act = TestSupport.startGame();
        AD.ad(2, 0);
        // The ad library fetches its config from the local service, so the banner appears only
        // after a wait; action 0 must then remove it at once.
        TestSupport.await(() -> banners(act) == 1);
        AD.ad(0, 0);
        assertEquals(0, banners(act));
    }

    @Test
    public void interstitialsShowTheAdThatWasReady() throws Exception {
        AppActivity act = TestSupport.startGame();
        // An AppLovin interstitial is ready at start; action 3 shows it, which clears its ready
        // state.
        assertTrue(AppLovinInterstitialAd.isAdReadyToDisplay(act));
        AD.ad(3, 0);
        assertFalse(AppLovinInterstitialAd.isAdReadyToDisplay(act));
        // Action 4 shows the Chartboost interstitial at the Default location, which the test
        // confirms through Chartboost's log.
        AD.ad(4, 0);
        assertTrue(ShadowLog.getLogsForTag("Chartboost").stream()
                .anyMatch(log -> log.msg.equals("DID DISPLAY INTERSTITIAL: Default")));
    }

    @Test
    public void rewardedVideoAnswersWhetherTheRewardWasEarned() throws Exception {
        TestSupport.startGame();
        // Watching to the end answers 1; with watch-to-end and fill both off, the second request
        // answers 2.
        AD.ad(1, 7);
        shadowOf(Looper.getMainLooper()).idle();
        Chartboost.watchToEnd = false;
        Chartboost.fill = false;
        AD.ad(1, 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[7 1, 8 2]", Cocos2dxLuaJavaBridge.calls.toString());
    }

    @Test
    public void noVideoCachedAnswersFailOnceAndPreloadCachesOne() throws Exception {
        // Fill is off before the game starts, so no rewarded video is cached, and the request must
        // answer 2 exactly once.
        Chartboost.fill = false;
        TestSupport.startGame();
        AD.ad(1, 9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[9 2]", Cocos2dxLuaJavaBridge.calls.toString());
        Chartboost.fill = true;
        // Action 5 preloads, so with fill on again a rewarded video is cached at Default.
        AD.ad(5, 0);
        assertTrue(Chartboost.hasRewardedVideo("Default"));
    }
}
