package com.dalnetra.app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how many pages show each picture URL, so a shared view is removed only with its last page.
 */
public class CountIndexUtil {
	private static CountIndexUtil instance;
	private final Map<String, Integer> counts = new HashMap<String, Integer>();

	public static synchronized CountIndexUtil getInstence() {
		if (instance == null) {
			instance = new CountIndexUtil();
		}
		return instance;
	}

	public synchronized void addRef(String url) {
		counts.put(url, getRefCount(url) + 1);
	}

	/** One reference less; the URL is forgotten at zero. */
	public synchronized void removeCount(String url) {
		int count = getRefCount(url) - 1;
		if (count > 0) {
			counts.put(url, count);
		} else {
			counts.remove(url);
		}
	}

	public synchronized int getRefCount(String url) {
		Integer count = counts.get(url);
		return count == null ? 0 : count;
	}
}
