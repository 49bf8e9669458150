/*
 * One platform entry from the config: the adapter class name, the weight PriorityComparator orders
 * by, two keys and a parameter.
 */
package com.obtabex.networks;

import com.obtabex.networks.core.PlatformAdapter;

/**
 * 平台配置，priority作为权重
 */
final class PlatformConfig {
	final String className;
	final int weight;
	final String key1;
	final String key2;
	final String param;
	/**
	 * Not final, unlike the config fields, so the adapter can be assigned after construction.
	 */
	PlatformAdapter adapter;

	PlatformConfig(String className, int weight, String key1, String key2, String param) {
		this.className = className;
		this.weight = weight;
		this.key1 = key1;
		this.key2 = key2;
		this.param = param;
	}
}
