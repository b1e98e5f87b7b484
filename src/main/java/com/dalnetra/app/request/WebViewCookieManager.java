package com.dalnetra.app.request;

import android.os.Build;
import android.webkit.CookieManager;

/**
 * The cookie store the requests share with the WebView: each answer's Set-Cookie goes in under its
 * URL, each request carries the cookies held for its URL. The signed-in user's id is the UserId
 * cookie of the shop's domain.
 */
public class WebViewCookieManager {
	public static final String SHOP_DOMAIN = ".shop.example";
	public static final String USER_ID = "UserId";

	private static CookieManager manager() {
		try {
			CookieManager manager = CookieManager.getInstance();
			manager.setAcceptCookie(true);
			return manager;
		} catch (Exception e) {
			// no WebView on this device
			return null;
		}
	}

	/** The cookies held for the URL as one "a=1; b=2" string, or null. */
	public static String getCookiesFromWebView(String url) {
		CookieManager manager = manager();
		return manager == null || url == null ? null : manager.getCookie(url);
	}

	public static void setCookieToWebView(String url, String cookie) {
		CookieManager manager = manager();
		if (manager == null || url == null || cookie == null) {
			return;
		}
		manager.setCookie(url, cookie);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			manager.flush();
		}
	}

	public static void clearCookiesFromWebView() {
		CookieManager manager = manager();
		if (manager == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			manager.removeAllCookies(null);
			manager.flush();
		} else {
			manager.removeAllCookie();
		}
	}

	/** The value of the UserId cookie of the shop's domain, or "" when not signed in. */
	public static String getUserIdFromCookies() {
		String cookies = getCookiesFromWebView(SHOP_DOMAIN);
		if (cookies != null) {
			for (String cookie : cookies.split(";")) {
				String[] kv = cookie.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(USER_ID)) {
					return kv[1];
				}
			}
		}
		return "";
	}
}
