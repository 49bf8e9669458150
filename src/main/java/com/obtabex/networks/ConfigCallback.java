/*
 * Receives the loaded config string, or null when loading failed.
 */
package com.obtabex.networks;

/**
 * 配置加载回调，conf为null表示加载失败
 */
interface ConfigCallback {
	void onConfigLoaded(String conf);
}
