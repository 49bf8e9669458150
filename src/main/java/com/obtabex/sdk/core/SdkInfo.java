/*
 * Holds the SDK version string as a mutable static field.
 */
package com.obtabex.sdk.core;

public class SdkInfo {
	/**
	 * SDK版本，请求插件时发给服务
	 */
	public static String versionName = "1.0";
}
