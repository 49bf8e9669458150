/*
 * Base class for ad platform adapters. initPlatform receives the two keys and the parameter from
 * the config, while the listener and the activity come in through setters for subclasses to use.
 */
package com.obtabex.networks.core;

import android.app.Activity;

/**
 * 广告平台适配器，由AdPlatformPool按类名创建
 */
public abstract class PlatformAdapter {
	/**
	 * 测试模式
	 */
	public boolean isTesting = false;
	protected IAdEventListener listener;
	protected Activity context;

	public abstract void initPlatform(Activity context, String key1, String key2, String param);

	public abstract String getPlatformName();

	public void setListener(IAdEventListener listener) {
		this.listener = listener;
	}

	public void setContext(Activity context) {
		this.context = context;
	}
}
