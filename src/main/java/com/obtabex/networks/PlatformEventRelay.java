/*
 * Sits between the adapters and the app's listener. Each callback first checks that the reporting
 * adapter is the one AdManager currently holds for that ad type, so events from adapters replaced
 * by a later request are dropped. Clicks and load results that pass the check are also reported to
 * ObtabexService. A load failure schedules a RetryLoadTask on the UI thread, and a load success
 * restores that type's retry budget.
 */
package com.obtabex.networks;

import android.app.Activity;

import com.obtabex.networks.core.IAdEventListener;
import com.obtabex.networks.core.PlatformAdapter;

/**
 * 广告事件中转器
 *
 */
final class PlatformEventRelay implements IAdEventListener {
	AdManager manager;

	PlatformEventRelay(AdManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * Uses the activity last used for the type and falls back to the init activity; with neither,
	 * no retry is posted.
	 */
	private void postRetry(int adType) {
		Activity activity = manager.activities[adType];
		if (activity == null) {
			activity = manager.currentActivity;
		}
		if (activity != null) {
			activity.runOnUiThread(new RetryLoadTask(this, adType, activity));
		}
	}

	@Override
	public final void onAdClicked(int adType, Object data, PlatformAdapter adapter) {
		PlatformAdapter currentAdapter = manager.selectAdapter(adType);
		if (currentAdapter == adapter) {
			ObtabexService.reportEvent(adapter.getPlatformName(), adType, "onAdClicked");

			if (this.manager.listener != null) {
				this.manager.listener.onAdClicked(adType, data, adapter);
			}
		}
	}

	@Override
	public final void onAdClosed(int adType, Object data, PlatformAdapter adapter) {
		PlatformAdapter currentAdapter = manager.selectAdapter(adType);
		if (currentAdapter == adapter) {

			if (this.manager.listener != null) {
				this.manager.listener.onAdClosed(adType, data, adapter);
			}
		}

	}

	@Override
	public final void onAdOpened(int adType, Object data, PlatformAdapter adapter) {
		PlatformAdapter currentAdapter = manager.selectAdapter(adType);
		if (currentAdapter == adapter) {

			if (this.manager.listener != null) {
				this.manager.listener.onAdOpened(adType, data, adapter);
			}
		}
	}

	@Override
	public final void onLoadedFail(int adType, Object data, PlatformAdapter adapter) {

		PlatformAdapter currentAdapter = manager.selectAdapter(adType);
		if (currentAdapter == adapter) {
			ObtabexService.reportEvent(adapter.getPlatformName(), adType, "onLoadedFail");
			if (manager.listener != null) {
				manager.listener.onLoadedFail(adType, data, adapter);
			}
			// Uses the same activity choice as postRetry; the retry runs on that activity's UI
			// thread, because banner retries add views.
			Activity activity = manager.activities[adType];
			if (activity == null) {
				activity = manager.currentActivity;
			}
			if (activity != null) {
				activity.runOnUiThread(new RetryLoadTask(this, adType, activity));
			}
		}

	}

	@Override
	public final void onLoadedSuccess(int adType, Object data, PlatformAdapter adapter) {
		PlatformAdapter currentAdapter = manager.selectAdapter(adType);
		if (currentAdapter == adapter) {
			// A success ends the current failure streak, so a later failure again gets the full
			// number of retries.
			this.manager.retryCounts[adType] = this.manager.platformCount;
			ObtabexService.reportEvent(adapter.getPlatformName(), adType, "onLoadedSuccess");
			if (this.manager.listener != null) {
				this.manager.listener.onLoadedSuccess(adType, data, adapter);
			}
		}
	}

	@Override
	public final void onOtherEvent(String action, int adType, Object data, PlatformAdapter adapter) {
		PlatformAdapter currentAdapter = manager.selectAdapter(adType);
		if (currentAdapter == adapter) {

			if (this.manager.listener != null) {
				this.manager.listener.onOtherEvent(action, adType, data, adapter);
			}
		}

	}
}
