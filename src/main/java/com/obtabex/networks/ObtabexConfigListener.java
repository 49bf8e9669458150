/*
 * Handles the result of the asynchronous config fetch started by initFromObtabexService. It
 * reports success or failure to the app listener, initializes the manager from the returned JSON,
 * then replays the banner and any loads requested before the pool existed.
 */
package com.obtabex.networks;

import android.app.Activity;
import android.util.Log;

import com.obtabex.networks.core.IAdEventListener;

/**
 * KEYMOB的请求广告配置回调
 *
 */
final class ObtabexConfigListener implements ConfigCallback {

	private AdManager manager;
	private final IAdEventListener listener;
	private final Activity activity;

	ObtabexConfigListener(AdManager manager, IAdEventListener listener, Activity activity) {
		super();
		this.manager = manager;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public final void onConfigLoaded(String conf) {
		try {
			manager.logAction("initFromObtabexService", "loadConfigComplete");
			// Null or empty data counts as a failed fetch and leaves the manager uninitialized.
			if (conf == null || "".equals(conf)) {
				Log.e( "com.obtabex.networks","load config from keymobservice fail with data result "+ conf);

				if (this.listener != null) {
					this.listener.onOtherEvent("initObtabexFailed", 2,
							"load config from obtabex service  fail",null);
				}

			} else {
				// Success is reported before parsing, so malformed JSON produces a success event
				// followed by a failure event from the catch.
				if (this.listener != null) {
					this.listener.onOtherEvent("initObtabexSuccess", 2,
							"load config Success",null);
				}

				manager.initFromJSON(this.activity, conf, this.listener);
				if (manager.bannerConfig.enabled) {
					if (manager.bannerConfig.relation) {
						manager.showRelationBanner(manager.bannerConfig.posX, manager.bannerConfig.posY,
								manager.bannerConfig.limitTime);
					} else {
						manager.showBannerABS(manager.bannerConfig.posX, manager.bannerConfig.posY,
								manager.bannerConfig.limitTime);
					}

				}
				// Each pending flag is cleared before its load runs; these loads use the manager's
				// init activity.
				if (manager.appWallLoadPending) {
					manager.appWallLoadPending = false;
					manager.loadAppWall();
				}
				if (manager.videoLoadPending) {
					manager.videoLoadPending = false;
					manager.loadVideo();
				}
				if (manager.interstitialLoadPending) {
					manager.interstitialLoadPending = false;
					manager.loadInterstitial();
				}
			}
		} catch (Exception e) {
			if (this.listener != null) {
				this.listener.onOtherEvent("initObtabexFailed", 2,
						e.getMessage(),null);
			}
			e.printStackTrace();
		}

	}
}
