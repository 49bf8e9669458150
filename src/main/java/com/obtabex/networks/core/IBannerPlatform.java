/*
 * Banner placement at an absolute or relation position with a time limit, plus removal.
 */
package com.obtabex.networks.core;

/**
 * Banner广告，类型0
 */
public interface IBannerPlatform {
	void showBannerABS(int x, int y, int limitTime);

	void showRelationBanner(int x, int y, int limitTime);

	void removeBanner();
}
