/*
 * Shows a login page in a WebView built in code, with a progress bar across the top that tracks
 * loading. The WebView goes through WebViewInit, is added to ll_container, and is then given
 * JavaScript, no-cache loading, two bridge objects, and clients for SSL errors, alerts, confirms
 * and progress before the URL from Const is loaded. Page alerts and confirms become this app's
 * dialogs. Back inside the WebView closes the screen instead of moving through page history, and
 * onDestroy detaches and destroys the WebView.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.view.WebViewProgressBar;
import com.dalnetra.app.webview.WebViewInit;
import com.dalnetra.app.webview.jsinterface.DefaultJSInterface;
import com.dalnetra.app.webview.jsinterface.JSInterfaceProxy;

/**
 * 淘宝登录界面
 */
public class TaobaoLoginActivity extends BasicActivity implements View.OnClickListener {

    //自定义的标题栏
    private KadToolBar mToolBar;
    //WebView页面加载的进度值
    private WebViewProgressBar webViewProgressBar;
    //WebView控件
    private WebView webView;
    //WebView控件跟布局
    private LinearLayout llContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_login);
        initView();
    }

    /**
     * 初始化页面控件
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView() {
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_taobao_login);
        webViewProgressBar = (WebViewProgressBar) findViewById(R.id.wv_pb);
        webViewProgressBar.setColor(Color.parseColor("#2d8ff3"));

        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        webView = new WebView(this);
        // The instance returned by WebViewInit.execute replaces the one just created, so every
        // setting below applies to the returned WebView.
        webView = new WebViewInit().execute(webView);
        llContainer.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with clearCache(true) below, no-cache mode makes each visit fetch the page from
        // the network rather than from stored copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A separate proxy-wrapped DefaultJSInterface bound to this activity is registered under
        // each name, so page scripts can reach it as either listener or kad.
        webView.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(this)), "listener");
        webView.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(this)), "kad");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // The alert is confirmed right after the dialog is shown, so page script carries
                // on without waiting for the user; returning true suppresses the WebView's own
                // dialog.
                showDialog(message, false);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                // The page's confirm call stays pending until one of the dialog buttons calls
                // confirm or cancel on the result.
                showNegtiveDialog(message, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.confirm();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.cancel();
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every progress event and hidden at 100, so it
                // reappears whenever a new page starts loading.
                showProgressBar();
                setWebViewProgress(newProgress);
                if (newProgress == 100) {
                    hideProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.clearCache(true);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Both the press and the release of Back are consumed so the WebView never steps
                // back in its history; the screen finishes once, on release.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        finish();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        webView.loadUrl(Const.URL_TAOBAO_LOGIN);
    }

    /**
     * 设置WebView控件的加载进度值
     * @param n 加载进度
     */
    private void setWebViewProgress(int n) {
        // The null checks let progress callbacks run even if the bar was not found in the layout.
        if (webViewProgressBar != null) {
            webViewProgressBar.setProgress(n);
        }
    }

    /**
     * 隐藏WebView的进度条
     */
    private void hideProgressBar() {
        if (webViewProgressBar != null) {
            webViewProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示WebView的进度条
     */
    private void showProgressBar() {
        if (webViewProgressBar != null) {
            webViewProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of its container and cleared of child views before destroy, all
        // after super.onDestroy has run.
        llContainer.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * A request that hits a certificate error ends with nothing shown from it, and the user
         * gets neither a retry nor a prompt.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时中止加载
            handler.cancel();
        }
    }
}
