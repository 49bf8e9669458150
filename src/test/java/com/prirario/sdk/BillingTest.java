/*
 * Robolectric tests of the billing providers reached through GJ as Lua calls them, checking the
 * answers sent back over Cocos2dxLuaJavaBridge. Each answer is recorded as the last argument of
 * doBillingLua followed by a result code. In these tests, 1 means paid, and an unpaid purchase
 * answers 2 with the Google Play provider and 3 with the YiJie channel. Static switches such as
 * IabHelper.nextPurchasePaid decide whether the next purchase is paid.
 */
package com.prirario.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirario.googlepay.IabHelper;
import com.prirario.googlepay.Inventory;
import com.prirario.googlepay.Purchase;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static Inventory owned(AppActivity act) {
        final Inventory[] inventory = new Inventory[1];
        // Relies on the inventory callback running before queryInventoryAsync returns; if it does
        // not, this returns null.
        new IabHelper(act, "").queryInventoryAsync((result, inv) -> inventory[0] = inv);
        return inventory[0];
    }

    @Test
    public void purchaseAnswersPaidOnlyWhenPaidAndConsumesIt() throws Exception {
        AppActivity act = TestSupport.startGame();
        GJ.doBillingLua(false, false, 1, 5);
        // Answers are posted to the main looper, so the looper is run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        IabHelper.nextPurchasePaid = true;
        GJ.doBillingLua(false, false, 2, 6);
        shadowOf(Looper.getMainLooper()).idle();
        // The unpaid purchase gives 5 the code 2, and the paid one gives 6 the code 1.
        assertEquals("[5 2, 6 1]", Cocos2dxLuaJavaBridge.calls.toString());
        // A paid purchase must be consumed, so fish_199 is no longer owned afterwards.
        assertNull(owned(act).getPurchase("fish_199"));
        // The Google Play provider reports music as disabled.
        assertFalse(GJ.isMusicEnabled());
    }

    @Test
    public void startConsumesWhatIsStillOwned() throws Exception {
        AppActivity before = TestSupport.startGame();
        IabHelper.nextPurchasePaid = true;
        // Buys fish_599 outside the game flow, so it is still owned when the game starts again.
        new IabHelper(before, "").launchPurchaseFlow(before, "fish_599", 1, (result, info) -> { }, "");
        AppActivity act = TestSupport.startGame();
        // The next start must consume it without sending any answer to Lua.
        assertNull(owned(act).getPurchase("fish_599"));
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
    }

    @Test
    public void nullDoBllingAnswersSuccessAtOnce() throws Exception {
        AppActivity act = TestSupport.startGame();
        // NullDoBlling answers this purchase as paid, code 1, right away and reports music as
        // enabled.
        GJ.m_GJ = new NullDoBlling();
        GJ.initializeApp(act);
        GJ.doBillingLua(false, false, 3, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[4 1]", Cocos2dxLuaJavaBridge.calls.toString());
        assertTrue(GJ.isMusicEnabled());
    }

    @Test
    public void yiJiePaysThroughTheChannelAndExits() throws Exception {
        AppActivity act = TestSupport.startGame();
        GJ.m_GJ = new YiJie_SDK();
        GJ.initializeApp(act);
        // YiJie answers an unpaid purchase with code 3, then a paid one with code 1.
        GJ.doBillingLua(false, false, 1, 2);
        shadowOf(Looper.getMainLooper()).idle();
        SFCommonSDKInterface.nextPayPaid = true;
        GJ.doBillingLua(false, false, 1, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2 3, 3 1]", Cocos2dxLuaJavaBridge.calls.toString());
        assertTrue(GJ.isMusicEnabled());
        // moreGame must return normally, and exitGame must finish the activity.
        GJ.moreGame();
        GJ.exitGame();
        assertTrue(act.isFinishing());
    }
}
