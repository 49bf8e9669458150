/*
 * Interstitial ad operations: load, readiness check and show.
 */
package com.obtabex.networks.core;

/**
 * 插页广告，类型1
 */
public interface IInterstitialPlatform {
	boolean isInterstitialReady();

	void loadInterstitial();

	void showInterstitial();
}
