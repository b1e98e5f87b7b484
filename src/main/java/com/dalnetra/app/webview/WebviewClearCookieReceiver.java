package com.dalnetra.app.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

/**
 * Keeps the web views' cookies in step with the app's log-in, sent to explicitly by log-in,
 * register and log-out: "com.dalnetra.h5.clear.cookie" drops all cookies, "com.dalnetra.h5.update.cookie"
 * sets the cookies in each extra (key: cookie domain, value: "name=value; name=value").
 */
public class WebviewClearCookieReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CookieManager cookieManager = CookieManager.getInstance();
		if ("com.dalnetra.h5.clear.cookie".equals(intent.getAction())) {
			cookieManager.removeAllCookies(null);
			cookieManager.flush();
		} else if ("com.dalnetra.h5.update.cookie".equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				return;
			}
			for (String domain : extras.keySet()) {
				Object cookies = extras.get(domain);
				if (!(cookies instanceof String) || TextUtils.isEmpty((String) cookies)) {
					continue;
				}
				for (String cookie : ((String) cookies).split(";")) {
					if (!TextUtils.isEmpty(cookie.trim())) {
						cookieManager.setCookie(domain, cookie.trim());
					}
				}
			}
			cookieManager.flush();
		}
	}
}
