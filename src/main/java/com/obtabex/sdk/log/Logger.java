/*
 * Error logging to the Android log, with a static switch that turns it off for all tags.
 */
package com.obtabex.sdk.log;

import android.util.Log;

public class Logger {
	private static boolean enabled = true;

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void e(String tag, String msg, Throwable e) {
		if (enabled) {
			Log.e(tag, msg, e);
		}
	}
}
