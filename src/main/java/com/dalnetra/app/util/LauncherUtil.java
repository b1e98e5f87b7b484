package com.dalnetra.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the start remembers: whether this is the first start, and the version the app last started as.
 */
public class LauncherUtil {
	private static final String SP = "sp_launcher";
	private static final String KEY_FIRST = "isFirst";
	private static final String KEY_LAST_VERSION_NO = "lastVersionNo";

	private static LauncherUtil instance;

	public static synchronized LauncherUtil getInstance() {
		if (instance == null) {
			instance = new LauncherUtil();
		}
		return instance;
	}

	private SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP, Context.MODE_PRIVATE);
	}

	public boolean isFirst(Context context) {
		return sp(context).getBoolean(KEY_FIRST, true);
	}

	public void setFirst(Context context, boolean first) {
		sp(context).edit().putBoolean(KEY_FIRST, first).commit();
	}

	/** The version code of the last start; 0 before the first. */
	public int getLastVersionNo(Context context) {
		return sp(context).getInt(KEY_LAST_VERSION_NO, 0);
	}

	public void setLastVersionNo(Context context, int versionNo) {
		sp(context).edit().putInt(KEY_LAST_VERSION_NO, versionNo).commit();
	}
}
