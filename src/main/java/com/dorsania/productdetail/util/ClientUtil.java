/*
 * Keeps one shared instance that saves and reads a client id in a private SharedPreferences file
 * named "client_id", stored under a key of the same name. getClientId returns null until an id has
 * been saved.
 */
package com.dorsania.productdetail.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description:保存和读取客户端id
 */
public class ClientUtil {

	public static final String SP_CLIENT_ID = "client_id";
	public static final String KEY_CLIENT_ID = "client_id";
	private static ClientUtil clientUtil;

	/**
	 * Creates the instance on first call and returns that same one after.
	 */
	public static ClientUtil getInstance() {
		if (clientUtil == null)
			clientUtil = new ClientUtil();
		return clientUtil;
	}

	/**
	 * 保存clientId
	 * @param clientId
	 */
	public void setClientId(Context context, String clientId) {
		SharedPreferences sp = context.getSharedPreferences(SP_CLIENT_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_CLIENT_ID, clientId);
		// commit writes to disk synchronously and blocks until the write is done.
		editor.commit();
	}

	/**
	 * 获取clientId
	 */
	public String getClientId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_CLIENT_ID, Context.MODE_PRIVATE);
		return sp.getString(KEY_CLIENT_ID, null);
	}
}
