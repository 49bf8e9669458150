/*
 * App wall ad operations: load, readiness check and show.
 */
package com.obtabex.networks.core;

/**
 * 应用墙广告，类型2
 */
public interface IAppWallPlatform {
	boolean isAppWallReady();

	void loadAppWall();

	void showAppWall();
}
