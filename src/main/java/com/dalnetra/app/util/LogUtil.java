package com.dalnetra.app.util;

import android.util.Log;

/**
 * The app's log: each level goes to android.util.Log under the given tag, or under TAG when none is
 * given. A null message is logged as "null".
 */
public class LogUtil {
	public static final String TAG = "dalnetra";

	public static void verbose(String msg) {
		verbose(TAG, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		error(TAG, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void print(String msg) {
		println(msg);
	}

	public static void println(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
