package com.dalnetra.app.request;

import java.util.List;

/**
 * Joins parameters (this package's BasicNameValuePair or Apache's) as name=value pairs with '&'.
 * Values go as given: callers encode what needs it.
 */
public class ParamUtil {

	/**
	 * The query part of a GET URL: "?a=1&b=2"; "" for a null or empty list.
	 */
	public static String concatGetParams(List<? extends org.apache.http.NameValuePair> params) {
		if (params == null || params.isEmpty()) {
			return "";
		}
		return "?" + concatPostParams(params);
	}

	/**
	 * A form body: "a=1&b=2"; "" for an empty list and null for a null one (no body is sent).
	 */
	public static String concatPostParams(List<? extends org.apache.http.NameValuePair> params) {
		if (params == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (org.apache.http.NameValuePair pair : params) {
			if (pair == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(pair.getName()).append('=').append(pair.getValue() == null ? "" : pair.getValue());
		}
		return sb.toString();
	}
}
