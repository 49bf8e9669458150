/*
 * Re-issues the failed request for one ad type through AdManager, which moves on to the next
 * platform, and spends one unit of that type's retry budget.
 */
package com.obtabex.networks;

import android.app.Activity;

final class RetryLoadTask implements Runnable {
	private final int adType;
	private final Activity activity;
	private PlatformEventRelay relay;

	RetryLoadTask(PlatformEventRelay relay, int adType, Activity activity) {
		super();
		this.relay = relay;
		this.adType = adType;
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.relay.manager.retryCounts[adType] <= 0) {
			return;
		}
		// The count is read before the load because the load resets the budget to platformCount,
		// and writing count - 1 afterwards undoes that reset. With three platforms the budget goes
		// 3, 2, 1, 0, so three retries follow the first failure.
		int count = this.relay.manager.retryCounts[adType];
		if (adType == 2) {
			this.relay.manager.loadAppWall(this.activity);
		}
		if (adType == 0) {
			if (this.relay.manager.bannerConfig.relation) {
				this.relay.manager.showRelationBanner(this.relay.manager.bannerConfig.posX, this.relay.manager.bannerConfig.posY,
						this.relay.manager.bannerConfig.limitTime, this.activity);
			} else {
				this.relay.manager.showBannerABS(this.relay.manager.bannerConfig.posX, this.relay.manager.bannerConfig.posY,
						this.relay.manager.bannerConfig.limitTime, this.activity);
			}
		}
		if (adType == 1) {
			this.relay.manager.loadInterstitial(this.activity);
		}
		if (adType == 3) {
			this.relay.manager.loadVideo(this.activity);
		}
		this.relay.manager.retryCounts[adType] = count - 1;
	}
}
