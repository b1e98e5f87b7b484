/*
 * Tracks a set of URLs in a lazily created list. Every method ignores null or empty URLs, add
 * skips duplicates, and exists and remove treat a missing list as empty. clear drops the list so
 * the next add recreates it.
 */
package com.dalnetra.app.imageloader;

import java.util.ArrayList;
import java.util.List;

public class UrlManager implements IUrlManager {

	private List<String> list;

	@Override
	public void add(String url) {
		if (url == null || url.equals("")) {
			return;
		} else {
			if (list == null) {
				list = new ArrayList<String>();
			}
			if (!list.contains(url)) {
				list.add(url);
			}
		}
	}

	@Override
	public void clear() {
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	@Override
	public boolean exists(String url) {
		if (url == null || url.equals("")) {
			return false;
		} else {
			if (list == null || list.isEmpty()) {
				return false;
			} else {
				return list.contains(url);
			}
		}
	}

	@Override
	public void remove(String url) {
		if (url == null || url.equals("")) {
			return;
		} else {
			if (list != null && !list.isEmpty()) {
				if (list.contains(url)) {
					list.remove(url);
				}
			}
		}
	}
}
