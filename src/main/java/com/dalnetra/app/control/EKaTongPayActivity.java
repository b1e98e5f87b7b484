/*
 * Hosts a Cordova web view on the EKaTong payment page for one order. onCreate builds the URL from
 * the orderId extra and the statistics parameters before calling super.onCreate, then wires the
 * progress bar, title updates and two JavaScript bridges and loads the page. Both the toolbar
 * arrow and the back key treat leaving as a cancelled payment, without walking the web history,
 * and broadcast that before closing. The CordovaInterface methods share the plugin callback and
 * keepRunning fields that are used when plugins start activities.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.WebViewProgressBar;
import com.dalnetra.app.webview.WebViewInit;
import com.dalnetra.app.webview.jsinterface.DefaultJSInterface;
import com.dalnetra.app.webview.jsinterface.JSInterfaceProxy;
import com.dalnetra.app.webview.webchromeclient.CustomWebChromeClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class EKaTongPayActivity extends BasicActivity implements CordovaInterface, View.OnClickListener {

    private KadToolBar mToolBar;

    private CordovaWebView cwv;

    private String orderId;

    private WebViewProgressBar webViewProgressBar;

    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    protected CordovaPlugin activityResultCallback = null;
    protected boolean activityResultKeepRunning;

    protected boolean keepRunning = true;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");

        // Only orderid is sent, followed directly by the statistics string from toPostParamString.
        List<BasicNameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair("orderid", orderId));

        url = Const.URL_EKATONG_PAY + ParamUtil.concatGetParams(paramsList) +
                StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekatong);
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_ekatong);
        webViewProgressBar = (WebViewProgressBar) findViewById(R.id.wv_pb);
        webViewProgressBar.setColor(Color.parseColor("#2d8ff3"));

        cwv = (CordovaWebView) findViewById(R.id.tutorialView);
        // The configured view returned by WebViewInit replaces the inflated reference.
        cwv = new WebViewInit().execute(cwv);
        // The two names, listener and kad, give page scripts separate DefaultJSInterface
        // instances.
        cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(EKaTongPayActivity.this)), "listener");
        cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(EKaTongPayActivity.this)), "kad");

        cwv.setWebChromeClient(new CustomWebChromeClient(this, this, cwv) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar reappears on each update and hides at 100, so every new load shows it
                // again.
                showProgressBar();
                setWebViewProgress(newProgress);
                if (newProgress == 100) {
                    hideProgressBar();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar title tracks the loaded page's title.
                mToolBar.setTitleText(title);
            }
        });

        // Cordova configuration is initialised before the first loadUrl.
        Config.init(this);

        cwv.loadUrl(url);

        // The arrow ignores web history: it closes the keyboard, broadcasts the cancel and goes
        // back at once.
        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
            @Override
            public void onClick() {
                HideSoftInputUtil.hideSoftInput(EKaTongPayActivity.this);
                onCancelPay();
                back();
            }
        });
    }

    private void setWebViewProgress(int newProgress) {
        if (webViewProgressBar != null) {
            webViewProgressBar.setProgress(newProgress);
        }
    }

    /**
     * 显示进度条
     */
    private void showProgressBar() {
        if (webViewProgressBar != null) {
            webViewProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgressBar() {
        if (webViewProgressBar != null) {
            webViewProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cwv != null) {
            // Cordova is told to tear down first; the view is then detached from ll_content and
            // emptied before destroy() is called.
            cwv.handleDestroy();
            ((LinearLayout) findViewById(R.id.ll_content)).removeView(cwv);
            cwv.removeAllViews();
            cwv.destroy();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent,
                                       int requestCode) {
        // Records the plugin, copies keepRunning into activityResultKeepRunning and turns it off
        // while a plugin waits for a result.
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;
        if (command != null) {
            this.keepRunning = false;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results go to the last registered plugin whatever the request code.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key matches the arrow but ends with finish() instead of back().
        HideSoftInputUtil.hideSoftInput(this);
        onCancelPay();
        finish();
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    private void onCancelPay() {
        // Uses an action distinct from the common pay cancel, so listeners can tell which pay
        // screen was left.
        sendBroadcast(new Intent("com.dalnetra.app.action.ekatong.pay.cancel"));
    }


}
