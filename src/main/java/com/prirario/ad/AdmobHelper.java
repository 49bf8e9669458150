/*
 * Shows an AdMob bottom banner and an interstitial for the activity passed to initializeApp, which
 * must run first because every view and ad object is built from m_act. The banner and the
 * interstitial live in static fields, so they are shared by all instances in the process. bannerAD
 * builds the banner once and later only makes it visible again; removeAD and hideBannerAdView hide
 * it; the static onResume, onPause and onDestroy pass the activity's lifecycle on to it. showAD
 * starts a load and shows the interstitial from onAdLoaded; the listener clears the field on open,
 * close or failure so that the next showAD starts a fresh load. moveAD, shareAD and loadMove do
 * nothing.
 */
package com.prirario.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobHelper extends AbstractAD {

    private static final String TAG = "AdmobHelper";
    private static String sBannerAdId = "YOUR_BANNER_AD_UNIT_ID";
    private static String sAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Null means the banner has not been built yet or was destroyed by onDestroy; any other value
     * is the single banner the process has.
     */
    private static AdView sBannerAdView = null;
    /**
     * Non-null while an interstitial is loading or loaded but not yet opened; during that time
     * showAD does nothing.
     */
    private static InterstitialAd sInterstitial = null;
    private Activity m_act;

    @Override
    public void initializeApp(Activity act) {
        m_act = act;
    }

    @Override
    public void bannerAD(int adID) {
        // Second and later calls only reveal the existing banner without a new request; the adID
        // argument is never read.
        if (sBannerAdView != null) {
            sBannerAdView.setVisibility(View.VISIBLE);
        } else {
            sBannerAdView = new AdView(m_act);
            sBannerAdView.setAdUnitId(sBannerAdId);
            sBannerAdView.setAdSize(AdSize.BANNER);

            // The banner sits in a vertical LinearLayout added straight to the window's decor
            // view, so it floats over the activity's content instead of joining its layout, pinned
            // to the bottom left by the gravity.
            LinearLayout linear = new LinearLayout(m_act);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            ViewGroup contentView = (ViewGroup) m_act.getWindow().getDecorView();
            contentView.addView(linear);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);

            linear.addView(sBannerAdView, params);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            sBannerAdView.loadAd(adRequest);
        }
    }

    /**
     * INVISIBLE keeps the banner and its loaded ad in place, so a later bannerAD only has to make
     * it visible again.
     */
    public void hideBannerAdView() {
        if (sBannerAdView != null) {
            sBannerAdView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showAD(int adID) {
        // A second showAD while a load is pending is ignored rather than starting another request.
        if (sInterstitial == null) {
            sInterstitial = new InterstitialAd(m_act);
            sInterstitial.setAdUnitId(sAdId);
            sInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Clearing the field on open lets the next showAD build and load a new
                    // interstitial even before this one is closed.
                    sInterstitial = null;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    sInterstitial = null;
                }

                @Override
                public void onAdLoaded() {
                    // Shows the ad as soon as it finishes loading; the check skips show when the
                    // field has already been cleared.
                    if (sInterstitial != null) {
                        sInterstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Cleared so that the next showAD asks again.
                    sInterstitial = null;
                    String errorMsg = String.format("Load ad fail, error code:%s", errorCode);
                    Log.d(AdmobHelper.TAG, errorMsg);
                }
            });

            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            sInterstitial.loadAd(adRequest);
        }
    }

    public static void onResume() {
        if (sBannerAdView != null) {
            sBannerAdView.resume();
        }
    }

    public static void onPause() {
        if (sBannerAdView != null) {
            sBannerAdView.pause();
        }
    }

    /**
     * Destroys the banner and forgets it, so a later bannerAD builds a new one.
     */
    public static void onDestroy() {
        if (sBannerAdView != null) {
            sBannerAdView.destroy();
            sBannerAdView = null;
        }
    }

    @Override
    public void moveAD(int adID) {
    }

    @Override
    public void removeAD(int adID) {
        hideBannerAdView();
    }

    @Override
    public void shareAD(int adID) {
    }

    @Override
    public void loadMove(int adID) {
    }

}
