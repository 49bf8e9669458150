package com.snowfish.cn.ganga.offline.helper;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Snowfish channel SDK (a billing service: not rebuilt here). A payment answers
 * unpaid unless a test's own call has set nextPayPaid; music is on; on exit the player confirms.
 */
public class SFCommonSDKInterface {
    private static final String TAG = "SFCommonSDKInterface";

    public static boolean nextPayPaid = false;

    public static void onInit(Activity activity) {
    }

    public static boolean isMusicEnabled(Activity activity) {
        return true;
    }

    public static void pay(Activity activity, String payId, SFIPayResultListener listener) {
        if (nextPayPaid) {
            nextPayPaid = false;
            listener.onSuccess(payId);
        } else {
            listener.onFailed(payId);
        }
    }

    public static void viewMoreGames(Activity activity) {
        Log.d(TAG, "more games");
    }

    public static void onExit(Activity activity, SFGameExitListener listener) {
        listener.onGameExit(true);
    }
}
