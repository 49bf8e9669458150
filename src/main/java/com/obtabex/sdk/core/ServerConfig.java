/*
 * Holds the service web root as static state, which ObtabexService reads on each request.
 */
package com.obtabex.sdk.core;

public class ServerConfig {
	/**
	 * 服务地址，以/结尾
	 */
	private static String webRoot = "http://obtabex.example/";

	public static String getWebRoot() {
		return webRoot;
	}

	public static void setWebRoot(String root) {
		webRoot = root;
	}
}
