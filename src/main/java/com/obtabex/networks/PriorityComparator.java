/*
 * Orders PlatformConfig entries by descending weight; for weights 1 and 9, the 9 comes first.
 */
package com.obtabex.networks;

import java.util.Comparator;

/**
 * 优先级高的平台排在前面
 */
final class PriorityComparator implements Comparator<Object> {
	PriorityComparator(AdPlatformPool pool) {
	}

	@Override
	public int compare(Object a, Object b) {
		return ((PlatformConfig) b).weight - ((PlatformConfig) a).weight;
	}
}
