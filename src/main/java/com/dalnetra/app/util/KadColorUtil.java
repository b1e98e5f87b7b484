package com.dalnetra.app.util;

import java.util.regex.Pattern;

/**
 * Colours the server's config gives as text.
 */
public class KadColorUtil {
	private static final Pattern COLOR = Pattern.compile("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");

	/**
	 * The colour as Color.parseColor reads it ("#RRGGBB" or "#AARRGGBB", the '#' added when
	 * missing), or null when the text is no such colour.
	 */
	public static String getColorValue(String color) {
		if (color == null) {
			return null;
		}
		String value = color.trim();
		if (!value.startsWith("#")) {
			value = "#" + value;
		}
		return COLOR.matcher(value).matches() ? value : null;
	}
}
