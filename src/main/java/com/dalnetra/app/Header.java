/*
 * Converts between a map of header names to value lists and a flat list of mutable, serializable
 * name/value pairs. Both directions return null rather than an empty collection when the input is
 * null or empty, so callers must check for null.
 */
package com.dalnetra.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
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

	public static List<Header> toList(Map<String, List<String>> headers) {
		if (headers != null && !headers.isEmpty()) {
			List<Header> list = new ArrayList<Header>();

			// Each non-null value becomes its own Header, so k -> [a, null, b] yields (k,a) and
			// (k,b); keys with a null or empty list produce nothing.
			for (String key : headers.keySet()) {
				List<String> value_list = headers.get(key);
				if (value_list != null && !value_list.isEmpty()) {
					for (String value : value_list) {
						if (value != null) {
							list.add(new Header(key, value));
						}
					}
				}
			}

			return list;
		} else {
			return null;
		}
	}

	public static Map<String, List<String>> toMap(List<Header> headers) {
		if (headers != null && !headers.isEmpty()) {
			Map<String, List<String>> map = new HashMap<String, List<String>>();

			for (Header header : headers) {
				// Pairs with the same key collect in input order, so (k,a),(k,b) give k -> [a, b];
				// null values are kept.
				if (map.containsKey(header.getKey())) {
					List<String> list = map.get(header.getKey());
					if (list == null) {
						list = new ArrayList<String>();
					}
					list.add(header.getValue());
				} else {
					List<String> list = new ArrayList<String>();
					list.add(header.getValue());

					map.put(header.getKey(), list);
				}
			}

			return map;
		} else {
			return null;
		}
	}

	public final String getKey() {
		return this.key;
	}

	public final String getValue() {
		return this.value;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
