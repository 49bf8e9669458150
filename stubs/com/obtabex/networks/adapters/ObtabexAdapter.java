package com.obtabex.networks.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.obtabex.networks.core.BannerPlatformAdapter;
import com.obtabex.networks.core.IAppWallPlatform;
import com.obtabex.networks.core.IInterstitialPlatform;
import com.obtabex.networks.core.IVideoPlatform;

/**
 * Stand-in for the ad library's own ad network (an ad service: not rebuilt here). It takes all
 * four ad types. The network answers a request on the main looper, after it was asked, as a real
 * one does: with a fill, or, when the config gives no key1, with no fill (onLoadedFail). A banner
 * is one plain solid placeholder view in the container; show* opens and closes the ad and uses it
 * up.
 */
public class ObtabexAdapter extends BannerPlatformAdapter implements IInterstitialPlatform, IVideoPlatform,
		IAppWallPlatform {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final boolean[] ready = new boolean[4];
	private String key1;
	private RelativeLayout.LayoutParams bannerParams;
	private View banner;

	public static boolean isSDKAvailable() {
		return true;
	}

	@Override
	public void initPlatform(Activity context, String key1, String key2, String param) {
		this.context = context;
		this.key1 = key1;
	}

	@Override
	public String getPlatformName() {
		return "ObtabexAdapter";
	}

	private void request(final int adType) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (key1 == null) {
					listener.onLoadedFail(adType, null, ObtabexAdapter.this);
					return;
				}
				if (adType == 0) {
					if (bannerParams == null) {
						return;
					}
					banner = new View(context);
					banner.setBackgroundColor(Color.rgb(0, 150, 136));
					containerLayout.addView(banner, bannerParams);
				}
				ready[adType] = true;
				listener.onLoadedSuccess(adType, null, ObtabexAdapter.this);
			}
		});
	}

	private void show(int adType) {
		if (ready[adType]) {
			ready[adType] = false;
			listener.onAdOpened(adType, null, this);
			listener.onAdClosed(adType, null, this);
		}
	}

	private RelativeLayout.LayoutParams bannerSize() {
		float density = context.getResources().getDisplayMetrics().density;
		return new RelativeLayout.LayoutParams((int) (320 * density), (int) (50 * density));
	}

	@Override
	public void showBannerABS(int x, int y, int limitTime) {
		removeBanner();
		bannerParams = bannerSize();
		bannerParams.leftMargin = x;
		bannerParams.topMargin = y;
		request(0);
	}

	@Override
	public void showRelationBanner(int x, int y, int limitTime) {
		removeBanner();
		bannerParams = bannerSize();
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		request(0);
	}

	@Override
	public void removeBanner() {
		bannerParams = null;
		ready[0] = false;
		if (banner != null && banner.getParent() != null) {
			((RelativeLayout) banner.getParent()).removeView(banner);
		}
		banner = null;
	}

	@Override
	public boolean isInterstitialReady() {
		return ready[1];
	}

	@Override
	public void loadInterstitial() {
		request(1);
	}

	@Override
	public void showInterstitial() {
		show(1);
	}

	@Override
	public boolean isAppWallReady() {
		return ready[2];
	}

	@Override
	public void loadAppWall() {
		request(2);
	}

	@Override
	public void showAppWall() {
		show(2);
	}

	@Override
	public boolean isVideoReady() {
		return ready[3];
	}

	@Override
	public void loadVideo() {
		request(3);
	}

	@Override
	public void showVideo() {
		show(3);
	}
}
