/*
 * Generates increasing long ids from a static counter, a counter on the lazily built singleton,
 * and counters kept in SharedPreferences. Building the singleton seeds both in-memory counters
 * with random values below Integer.MAX_VALUE, so the static counter restarts from there; each
 * counter wraps to 1 after reaching Long.MAX_VALUE.
 */
package com.dalnetra.app;

import android.content.Context;
import android.content.SharedPreferences;

public class IdFactoryUtil {
	private static IdFactoryUtil idFactoryUtil;
	
	private long myId;

	private IdFactoryUtil() {
		id = (long) (Math.random() * Integer.MAX_VALUE);
		myId = (long) (Math.random() * Integer.MAX_VALUE);
	}

	private static final String DEFAULT_NAME = "sp_id";
	private static final String DEFAULT_KEY = "_id";
	
	private static long id = 0;

	public static long gen() {
		if (id == Long.MAX_VALUE) {
			id = 0;
		}

		id++;

		return id;
	}
	
	/**
	 * Reads, increments and commits the stored counter synchronously, so ids keep increasing
	 * across restarts; the first call on a fresh store returns 1.
	 */
	public static long gen(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		long id = sp.getLong(DEFAULT_KEY, 0);
		if(id == Long.MAX_VALUE) {
			id = 0;
		}
		
		id++;

		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(DEFAULT_KEY, id);
		editor.commit();
		
		return id;
	}
	
	public static long gen(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		long id = sp.getLong(key, 0);
		if(id == Long.MAX_VALUE) {
			id = 0;
		}
		
		id++;

		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, id);
		editor.commit();
		
		return id;
	}

	public static IdFactoryUtil getInstance() {
		if (idFactoryUtil == null) {
			idFactoryUtil = new IdFactoryUtil();
		}
		return idFactoryUtil;
	}

	public long genId() {
		if (myId == Long.MAX_VALUE) {
			myId = 0;
		}

		myId++;

		return myId;
	}
}
