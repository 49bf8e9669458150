/*
 * Holds the most recent banner request; configure marks it enabled and stores the relation flag,
 * position and time limit.
 */
package com.obtabex.networks;

/**
 * 最近一次请求的Banner，配置加载完成或重试时再次显示
 */
final class BannerConfig {
	boolean enabled = false;
	boolean relation = false;
	int posX;
	int posY;
	int limitTime;

	void configure(boolean relation, int x, int y, int limitTime) {
		this.enabled = true;
		this.relation = relation;
		this.posX = x;
		this.posY = y;
		this.limitTime = limitTime;
	}
}
