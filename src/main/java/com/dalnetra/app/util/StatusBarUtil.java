package com.dalnetra.app.util;

import android.app.Activity;
import android.os.Build;

/**
 * The status bar's height, and whether the system is Meizu's Flyme.
 */
public class StatusBarUtil {

	/** The status bar's height in pixels (the system's status_bar_height dimen; 0 when it has none). */
	public static int getstatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public static boolean isFlayme() {
		String display = Build.DISPLAY;
		return display != null && display.toLowerCase().contains("flyme");
	}
}
