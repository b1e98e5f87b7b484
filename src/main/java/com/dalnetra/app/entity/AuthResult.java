package com.dalnetra.app.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result of an Alipay authorisation: the map that the auth call hands back
 * ("resultStatus", "result"), with result_code and auth_code read from "result".
 */
public class AuthResult {

	private String resultStatus;
	private String result;
	private String resultCode;
	private String authCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		for (Map.Entry<String, String> entry : rawResult.entrySet()) {
			if (TextUtils.equals(entry.getKey(), "resultStatus")) {
				resultStatus = entry.getValue();
			} else if (TextUtils.equals(entry.getKey(), "result")) {
				result = entry.getValue();
			}
		}
		if (TextUtils.isEmpty(result)) {
			return;
		}
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = pair.substring(eq + 1);
			if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
				value = value.substring(1, value.length() - 1);
			}
			if ("result_code".equals(key)) {
				resultCode = value;
			} else if ("auth_code".equals(key)) {
				authCode = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
