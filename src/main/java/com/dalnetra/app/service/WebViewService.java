package com.dalnetra.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalnetra.app.IWebViewManager;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.LoginUtil;

/**
 * The web pages' service (action "kad.h5", bound by WebviewActivity): tells a page whether the app is
 * signed in, and hands it the cookies that the requests hold for a domain.
 */
public class WebViewService extends Service {

    private final IWebViewManager.Stub binder = new IWebViewManager.Stub() {
        @Override
        public boolean isLogin() {
            return LoginUtil.getInstance().isLogin(getApplicationContext());
        }

        @Override
        public String syncWebViewCookie(String url) {
            return WebViewCookieManager.getCookiesFromWebView(url);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
