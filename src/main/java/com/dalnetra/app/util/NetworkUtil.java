/*
 * Reads Android connectivity state. isNetworkConnected tells whether a network is up.
 * isNetworkStateChanged combines the Wi-Fi and mobile state with a Boolean kept through SPUtils
 * under a caller-given key, and reports a connected state only when that stored flag is false.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * Only the first non-null of the active network, then Wi-Fi, then mobile is tested; a null
	 * context or missing ConnectivityManager gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = cm != null ? cm.getActiveNetworkInfo() : null;
			NetworkInfo wifiNetInfo = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
			NetworkInfo mobNetInfo2 = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
			if (mobNetInfo != null) {
				return mobNetInfo.isAvailable() && mobNetInfo.isConnected();
			} else if (wifiNetInfo != null) {
				return wifiNetInfo.isAvailable() && wifiNetInfo.isConnected();
			} else if (mobNetInfo2 != null) {
				return mobNetInfo2.isAvailable() && mobNetInfo2.isConnected();
			}
		}
		return false;
	}

	public static boolean isNetworkStateChanged(Context context, String storeKey) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// wifiNetInfo holds the TYPE_MOBILE info and wifiNetInfo2 the TYPE_WIFI info; in the first
		// branch either one being connected counts.
		NetworkInfo wifiNetInfo = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
		NetworkInfo wifiNetInfo2 = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
		boolean isConnect = false;
		if(wifiNetInfo != null) {
			isConnect = wifiNetInfo.isConnected() || (wifiNetInfo2 != null && wifiNetInfo2.isConnected());
			// The result is true only when connected and the value read through SPUtils under
			// storeKey, with false as fallback, is false.
			if(isConnect && !((Boolean)SPUtils.get(context, storeKey, false))) {// 判断是否第一次显示
				isConnect = true;
			} else {
				isConnect = false;
			}
		} else if(wifiNetInfo2 != null){
			isConnect = wifiNetInfo2.isConnected();
			if(isConnect && !((Boolean)SPUtils.get(context, storeKey, false))) {// 判断是否第一次显示
				isConnect = true;
			} else {
				isConnect = false;
			}
		}
		// The saved result becomes the next call's flag, so while staying connected successive
		// calls return true, false, true and so on; a disconnected call returns false and stores
		// false.
		SPUtils.put(context, storeKey, isConnect);
		return isConnect;
	}
}
