package com.dalnetra.app.util;

import org.json.JSONObject;

/**
 * Checks on JSON text.
 */
public class JsonUtil {

	/** True when the text parses as a JSON object. */
	public static boolean isJsonObject(String text) {
		if (text == null) {
			return false;
		}
		try {
			new JSONObject(text);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The text from its first '{' to its last '}' (what wraps the object, e.g. a callback name, goes); the text itself when it has none. */
	public static String filterJsonObject(String text) {
		if (text == null) {
			return null;
		}
		int start = text.indexOf('{');
		int end = text.lastIndexOf('}');
		return start >= 0 && end > start ? text.substring(start, end + 1) : text;
	}
}
