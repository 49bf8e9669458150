/*
 * Rewarded video ad operations: load, readiness check and show.
 */
package com.obtabex.networks.core;

/**
 * 视频广告，类型3
 */
public interface IVideoPlatform {
	boolean isVideoReady();

	void loadVideo();

	void showVideo();
}
