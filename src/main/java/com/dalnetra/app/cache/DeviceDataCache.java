/*
 * Holds mutable values in public static fields, shared by all code in the process that reads or
 * writes them. shareRoot starts as PRODUCT_SHARE.
 */
package com.dalnetra.app.cache;

import com.dalnetra.app.shares.callback.ShareTypes;

/**
 * 设备信息缓存类
 */
public class DeviceDataCache {

	public static String webViewTag;
	
	public static int wxScene;
	
	public static  String webViewMethodName;
	
	public static  String inviteCode;
	
	public static String imei;
	
	public static ShareTypes.ShareRoot shareRoot = ShareTypes.ShareRoot.PRODUCT_SHARE;
	
}
