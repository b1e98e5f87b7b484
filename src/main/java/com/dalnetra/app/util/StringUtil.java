package com.dalnetra.app.util;

public class StringUtil {
	/**
	 * Returns null when the input is null or holds none of the three quote marks; plain double
	 * quotes are removed entirely.
	 */
	public static String trimQuotationMarks(String result) {
		String value = null;
		if (result != null) {
			if (result.trim().contains("“")) {
				value = result.substring(result.indexOf("“") + 1);
			}
			if (result.trim().contains("”")) {
				String base = value != null && value.contains("”") ? value : result;
				value = base.substring(0, base.indexOf("”"));
			}
			if (result.trim().contains("\"")) {
				try {
					value = result.replaceAll("\"", "").trim();
				}
				catch (Exception e) {
					e.printStackTrace();
					return result;
				}
			}
		}
		return value;
	}
}
