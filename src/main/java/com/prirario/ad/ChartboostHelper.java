/*
 * Drives Chartboost interstitials and rewarded videos at the "Default" location for one activity.
 * init stores the activity, starts the SDK with the app id and signature, installs the delegate
 * and runs onStart, which caches one ad of each kind; the host must forward its lifecycle events
 * through the remaining on* methods. Every delegate callback logs, and each should* callback
 * returns true, so requests and displays are never refused. The outcome of a rewarded video
 * reaches AD.callLuaADCallback: SUCCESS when the close follows a completion, FAIL when the video
 * closes without one or when a requested video fails to load.
 */
package com.prirario.ad;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.prirario.sdk.AD;

public class ChartboostHelper {
    private Activity m_act;
    private final String TAG = "Chartboost";
    /**
     * Result codes passed to AD.callLuaADCallback; HaiWaiAD sends the same value 2 as its own
     * FAIL.
     */
    private static final int SUCCESS = 1;
    private static final int FAIL = 2;
    private String appId = "YOUR_CHARTBOOST_APP_ID";
    private String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    // Set while a video that showVideo asked for has not yet been displayed.
    private boolean videoRequested = false;

    /**
     * Installed by init; it reads and clears videoRequested on the outer object.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {
        // Set by didCompleteRewardedVideo, then read and cleared by didCloseRewardedVideo, so a
        // close counts as SUCCESS only when that video was watched to the end.
        private boolean rewarded = false;

        @Override
        public boolean shouldRequestInterstitial(String location) {

            Log.d(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));

            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {

            Log.d(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));

            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.d(TAG, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            Log.d(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: "
                               + error.name());
        }

        @Override
        public void didDismissInterstitial(String location) {

            Log.d(TAG, "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));

        }

        @Override
        public void didCloseInterstitial(String location) {
            Log.d(TAG, "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
        }

        @Override
        public void didClickInterstitial(String location) {
            Log.d(TAG, "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Log.d(TAG, "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
        }

        // ///////////////////////////
        // More Apps
        // ///////////////////////////
        @Override
        public boolean shouldRequestMoreApps(String location) {

            Log.d(TAG, "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));

            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {

            Log.d(TAG, "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));

            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            Log.d(TAG, "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: "
                               + error.name());
        }

        @Override
        public void didCacheMoreApps(String location) {
            Log.d(TAG, "DID CACHE MORE APPS: " + (location != null ? location : "null"));
        }

        @Override
        public void didDismissMoreApps(String location) {

            Log.d(TAG, "DID DISMISS MORE APPS " + (location != null ? location : "null"));

        }

        @Override
        public void didCloseMoreApps(String location) {
            Log.d(TAG, "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
        }

        @Override
        public void didClickMoreApps(String location) {
            Log.d(TAG, "DID CLICK MORE APPS: " + (location != null ? location : "null"));
        }

        @Override
        public void didDisplayMoreApps(String location) {
            Log.d(TAG, "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
        }

        // /////////////////////////////
        // Click Validations
        // /////////////////////////////
        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            Log.d(TAG, "DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
        }

        // /////////////////////////////
        // Rewarded Videos
        // /////////////////////////////
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            Log.d(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.d(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Log.d(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location != null ? location
                    : "null", error.name()));
            // A requested video that fails to load reports FAIL at once, as no close callback
            // follows; a background cache that fails has no Lua request waiting.
            if (videoRequested) {
                videoRequested = false;
                AD.callLuaADCallback(FAIL);
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.d(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.d(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));
            // Example: complete followed by close sends SUCCESS; a close with no completion before
            // it sends FAIL. Either way exactly one result goes out per close.
            if (rewarded) {
                AD.callLuaADCallback(SUCCESS);
            } else {
                AD.callLuaADCallback(FAIL);
            }
            // Reset after each close so a completion from one video cannot make the next video's
            // close count as SUCCESS.
            rewarded = false;
        }

        @Override
        public void didClickRewardedVideo(String location) {
            Log.d(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.d(TAG,
                    String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location
                            : "null", reward));
            rewarded = true;
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            // Cleared on display because showVideo caches the next video right after showing; if
            // that background cache later fails, it must not be reported as a failure of the video
            // already on screen.
            videoRequested = false;
            Log.d(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
        }

        @Override
        public void willDisplayVideo(String location) {
            Log.d(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
        }

    };

    public void init(Activity act) {
        m_act = act;
        // The SDK is started and the delegate set before onCreate and onStart, so callbacks from
        // the first caching requests reach the delegate.
        Chartboost.startWithAppId(m_act, appId, appSignature);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(delegate);
        Chartboost.onCreate(m_act);
        onStart();
    }

    public void showAd() {
        try {
            // Asks to show a cached interstitial, then starts caching one if none is left, so a
            // later call has an ad ready. Exceptions are printed and swallowed, and the caller
            // gets no result.
            Chartboost.showInterstitial("Default");
            if (!Chartboost.hasInterstitial("Default")) {
                Chartboost.cacheInterstitial("Default");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also works as a preload: when no video is cached it starts caching and returns false, so a
     * caller that asks again later may get true.
     */
    public boolean isVideoPlayable() {
        boolean result = Chartboost.hasRewardedVideo("Default");
        if (!result) {
            Chartboost.cacheRewardedVideo("Default");
        }
        return result;
    }

    /**
     * Returns true only when a cached video existed and showing was requested; whether it was
     * watched arrives later through the delegate's close or load-failure callbacks. An exception
     * leaves the result false.
     */
    public boolean showVideo() {
        boolean result = false;
        try {
            result = Chartboost.hasRewardedVideo("Default");
            if (result) {
                // Set before showing, so a load failure during this request sends FAIL through the
                // delegate.
                videoRequested = true;
                Chartboost.showRewardedVideo("Default");
                // Starts caching the next video at once so that later calls find one ready.
                Chartboost.cacheRewardedVideo("Default");
            } else {
                Chartboost.cacheRewardedVideo("Default");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Called from init and meant for the activity's onStart; every call also starts caching an
     * interstitial and a rewarded video.
     */
    public void onStart() {
        Chartboost.onStart(m_act);
        Chartboost.cacheInterstitial("Default");
        Chartboost.cacheRewardedVideo("Default");
    }

    public void onResume() {
        Chartboost.onResume(m_act);
    }

    public void onPause() {
        Chartboost.onPause(m_act);
    }

    public void onStop() {
        Chartboost.onStop(m_act);
    }

    public void onDestroy() {
        Chartboost.onDestroy(m_act);
    }

    /**
     * Returns Chartboost's answer, which the host can use to decide whether to skip its own back
     * handling.
     */
    public boolean onBackPressed() {
        return Chartboost.onBackPressed();
    }

    public static native void completeRewardVideo();
}
