/*
 * Base for banner adapters that adds a settable container layout, which is where the banner view
 * is placed.
 */
package com.obtabex.networks.core;

import android.widget.RelativeLayout;

/**
 * Banner平台适配器，banner放在AdManager给出的容器中
 */
public abstract class BannerPlatformAdapter extends PlatformAdapter implements IBannerPlatform {
	protected RelativeLayout containerLayout;

	public void setContainerLayout(RelativeLayout containerLayout) {
		this.containerLayout = containerLayout;
	}
}
