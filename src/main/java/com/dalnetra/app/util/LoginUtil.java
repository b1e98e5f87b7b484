package com.dalnetra.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in state kept in preferences: whether the user is signed in, how (0 account and
 * password, other numbers the third-party ways), and the last account name and password used.
 */
public class LoginUtil {
	private static final String SP = "sp_login";
	private static final String KEY_LOGIN = "isLogin";
	private static final String KEY_LOGIN_TYPE = "loginType";
	private static final String KEY_USER_NAME = "lastLoginUserName";
	private static final String KEY_PASSWORD = "lastLoginPassword";

	private static LoginUtil instance;

	private LoginUtil() {
	}

	public static synchronized LoginUtil getInstance() {
		if (instance == null) {
			instance = new LoginUtil();
		}
		return instance;
	}

	private SharedPreferences sp(Context context) {
		return context.getApplicationContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
	}

	public boolean isLogin(Context context) {
		return sp(context).getBoolean(KEY_LOGIN, false);
	}

	public void setLogin(Context context, boolean login) {
		sp(context).edit().putBoolean(KEY_LOGIN, login).commit();
	}

	public int getLoginType(Context context) {
		return sp(context).getInt(KEY_LOGIN_TYPE, 0);
	}

	public void setLoginType(Context context, int loginType) {
		sp(context).edit().putInt(KEY_LOGIN_TYPE, loginType).commit();
	}

	public String getLastLoginUserName(Context context) {
		return sp(context).getString(KEY_USER_NAME, "");
	}

	public void setLastLoginUserName(Context context, String userName) {
		sp(context).edit().putString(KEY_USER_NAME, userName).commit();
	}

	public String getLastLoginPassword(Context context) {
		return sp(context).getString(KEY_PASSWORD, "");
	}

	public void setLastLoginPassword(Context context, String password) {
		sp(context).edit().putString(KEY_PASSWORD, password).commit();
	}
}
