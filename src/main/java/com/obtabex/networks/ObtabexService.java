/*
 * Fetches an app's ad config and reports ad events by HTTP GET against the ServerConfig web root,
 * starting a new thread for each request. When cache is true, loadConfig keeps the last config it
 * fetched in private SharedPreferences, keyed by app id, and falls back to that entry on any
 * failure. It then hands the result to the callback on the activity's UI thread. reportEvent only
 * logs failures and gives nothing back.
 */
package com.obtabex.networks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obtabex.sdk.core.ServerConfig;
import com.obtabex.sdk.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 广告服务：广告配置与事件上报，网络请求都不在UI线程
 */
final class ObtabexService {
	private static final String TAG = "com.obtabex.networks.ObtabexService";
	private static final String CACHE = "com_obtabex_config";

	/**
	 * 在UI线程回调配置，没有配置时为null；cache为true时保存最后的配置，服务不可用时使用它
	 */
	static void loadConfig(final Activity activity, final String appId, final ConfigCallback callback,
			final boolean cache) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences prefs = activity.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
				String conf = null;
				try {
					conf = get("obtabex/config.php?os=and&appid=" + URLEncoder.encode(appId, "UTF-8"));
					if (cache) {
						prefs.edit().putString(appId, conf).apply();
					}
				} catch (Exception e) {
					Logger.e(TAG, "load config of " + appId + " failed", e);
					if (cache) {
						// With no cached entry for this app id, or with cache false, the callback
						// gets null.
						conf = prefs.getString(appId, null);
					}
				}
				final String result = conf;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onConfigLoaded(result);
					}
				});
			}
		}).start();
	}

	static void reportEvent(final String platformName, final int adType, final String event) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					get("obtabex/event.php?os=and&platform=" + URLEncoder.encode(platformName, "UTF-8") + "&type="
							+ adType + "&event=" + URLEncoder.encode(event, "UTF-8"));
				} catch (Exception e) {
					Logger.e(TAG, "report " + event + " failed", e);
				}
			}
		}).start();
	}

	private static String get(String path) throws IOException {
		InputStream in = new URL(ServerConfig.getWebRoot() + path).openStream();
		try {
			// The \\A delimiter makes next() return the whole body in one token; an empty body
			// throws, and loadConfig treats that as a failed load.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
