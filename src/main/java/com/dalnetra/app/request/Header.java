/*
 * Holds one HTTP header name and value, and converts between a flat list of headers and a multimap
 * keyed by header name.
 */
package com.dalnetra.app.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Header implements Serializable {

	private static final long serialVersionUID = 1L;
	private String key;
	private String value;

	public Header(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Each value gets its own entry, so a key with two values yields two Headers. Null values and
	 * null or empty value lists are skipped. A null or empty map returns null, not an empty list.
	 */
	public static List<Header> toList(Map<String, List<String>> map) {
		if (map == null || map.isEmpty())
			return null;
		List<Header> list = new ArrayList<Header>();
		for (Iterator<String> iterator = map.keySet().iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
			List<String> vals = map.get(key);
			if (vals != null && !vals.isEmpty()) {
				for (String value : vals) {
					if (value == null) {
						continue;
					}
					Header header = new Header(key, value);
					list.add(header);
				}
			}
		}
		return list;
	}

	/**
	 * Groups values by key and keeps their order within each key, so [(A,1),(B,2),(A,3)] becomes
	 * {A:[1,3], B:[2]}. The HashMap does not keep key order. A null or empty list returns null.
	 */
	public static Map<String, List<String>> toMap(List<Header> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		for (Header header : list) {
			if (map.containsKey(header.getKey())) {
				List<String> vals = map.get(header.getKey());
				if (vals == null) {
					vals = new ArrayList<String>();
				}
				vals.add(header.getValue());
			} else {
				List<String> vals = new ArrayList<String>();
				vals.add(header.getValue());
				map.put(header.getKey(), vals);
			}
		}
		return map;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
