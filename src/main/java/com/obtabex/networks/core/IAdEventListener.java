/*
 * Callbacks an adapter raises for ad lifecycle events, each passing the ad type, optional data and
 * the adapter itself; onOtherEvent carries any other named action.
 */
package com.obtabex.networks.core;

/**
 * 广告事件监听
 */
public interface IAdEventListener {
	void onAdClicked(int adType, Object data, PlatformAdapter adapter);

	void onAdClosed(int adType, Object data, PlatformAdapter adapter);

	void onAdOpened(int adType, Object data, PlatformAdapter adapter);

	void onLoadedFail(int adType, Object data, PlatformAdapter adapter);

	void onLoadedSuccess(int adType, Object data, PlatformAdapter adapter);

	void onOtherEvent(String action, int adType, Object data, PlatformAdapter adapter);
}
