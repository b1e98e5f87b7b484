package com.dalnetra.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for small values. put stores by the value's type (String, Integer, Boolean,
 * Float, Long; anything else as its toString()); get reads by the type of the default given, and
 * returns the default when the key is absent.
 */
public class SPUtils {
	public static final String FILE_NAME = "share_data";

	private static SharedPreferences sp(Context context) {
		return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object == null ? null : object.toString());
		}
		editor.commit();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return sp.contains(key) ? sp.getAll().get(key) : defaultObject;
	}

	public static void remove(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}

	public static boolean contains(Context context, String key) {
		return sp(context).contains(key);
	}
}
