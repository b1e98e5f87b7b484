/*
 * Hosts a Cordova web view that loads the common pay page for one order and routes payment
 * hand-offs out of it. onCreate reads the order id and pay type code from the intent, builds the
 * page URL from them and the statistics parameters, wires the toolbar, progress bar and two
 * JavaScript bridges, then loads the page. IntentWebViewClient checks each navigation: Alipay H5
 * pay URLs become a native result for the caller, non-web links and most download links go to
 * other apps, and the rest stay in the view. Leaving once the web history is used up broadcasts a
 * pay-cancel intent. The CordovaInterface methods share the plugin callback and keepRunning
 * fields.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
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

/**
 * 通用支付界面
 */
public class CommonPayActivity extends BasicActivity implements
        CordovaInterface, View.OnClickListener {

    private KadToolBar mToolBar;

    private CordovaWebView cwv;

    private String orderId;

    private String payTypeCode;

    private WebViewProgressBar webViewProgressBar;

    /**
     * Returned to Cordova plugins through getThreadPool for their background work.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Plugin that receives the next onActivityResult; set by setActivityResultCallback or
     * startActivityForResult and not cleared after a result is delivered.
     */
    protected CordovaPlugin activityResultCallback = null;
    /**
     * keepRunning starts true and is switched off when a plugin starts an activity; its value just
     * before that is saved here.
     */
    protected boolean activityResultKeepRunning;

    protected boolean keepRunning = true;

    /**
     * Full pay page URL, built once in onCreate and also read by isWxPayIntercepted.
     */
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pay);

        orderId = getIntent().getStringExtra("orderId");
        payTypeCode = getIntent().getStringExtra("payTypeCode");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderid", orderId));
        params.add(new BasicNameValuePair("payTypeCode", payTypeCode));

        // hbfqNum is forwarded only for the alipayApp_hb pay type and only when the extra is
        // non-empty; other pay types never send it.
        if ("alipayApp_hb".equals(payTypeCode)) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("hbfqNum"))) {
                params.add(new BasicNameValuePair("hbfqNum", getIntent().getStringExtra("hbfqNum")));
            }
        }
        // The query from ParamUtil.concatGetParams comes first and the statistics parameters are
        // appended straight after it, so the separators between them depend on the output of those
        // two helpers.
        url = Const.URL_COMMOM_GO_TO_PAY
                + ParamUtil.concatGetParams(params)
                + StatisticsUtil.getStatisticsEntity(this.getApplication()).toPostParamString();

        mToolBar = (KadToolBar) findViewById(R.id.toolbar_common_pay);
        // 初始化进度条
        webViewProgressBar = (WebViewProgressBar) findViewById(R.id.wv_pb);
        webViewProgressBar.setColor(Color.parseColor("#2d8ff3"));

        cwv = (CordovaWebView) findViewById(R.id.tutorialView);
        // WebViewInit.execute returns the configured view, which replaces the inflated reference
        // so every later call uses it.
        cwv = new WebViewInit().execute(cwv);
        // The same bridge type is registered under two names, listener and kad, so page scripts
        // can reach it by either name; each name gets its own DefaultJSInterface instance.
        cwv.addJavascriptInterface(new JSInterfaceProxy(
                        new DefaultJSInterface(CommonPayActivity.this)),
                "listener");
        cwv.addJavascriptInterface(new JSInterfaceProxy(
                        new DefaultJSInterface(CommonPayActivity.this)),
                "kad");

        // Custom client so payment and external links are intercepted before the web view loads
        // them.
        cwv.setWebViewClient(new IntentWebViewClient());
        cwv.setWebChromeClient(new CustomWebChromeClient(this, this, cwv) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every progress update, so a new load shows it again
                // after it was hidden at 100.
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
                // The toolbar title follows the title of whichever page is currently loaded.
                mToolBar.setTitleText(title);
            }
        });


        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
            @Override
            public void onClick() {
                // The back arrow first walks the web history; only when there is none is the
                // payment treated as cancelled, with the keyboard closed before leaving.
                if (cwv.canGoBack()) {
                    cwv.goBack();
                } else {
                    HideSoftInputUtil.hideSoftInput(CommonPayActivity.this);
                    onCancelPay();
                    back();
                }
            }
        });

        // Cordova configuration is initialised before loadUrl so the first load already runs with
        // it.
        Config.init(this);

        cwv.loadUrl(url);
    }

    private class IntentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The Alipay check runs first; if it took the URL, the activity is already finishing
            // and nothing else is done.
            if (isAliPayIntercepted(view, url)) {
                return true;
            }

            Uri uri = null;
            try {
                uri = Uri.parse(url);
                // An http or https URL stays in the web view unless it contains download, and one
                // containing kad stays even if it also contains download. Anything else, such as a
                // custom app scheme or an https URL with download but no kad, is sent to
                // ACTION_VIEW.
                if (("http".equalsIgnoreCase(uri.getScheme()) || ("https"
                        .equalsIgnoreCase(uri.getScheme())))
                        && (!url.contains("download") || url.contains("kad"))) {
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        // When no app handles the URL the exception is only logged, and true is
                        // still returned so the web view does not try to load it.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The default WebViewClient result is false, so the web view loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Only URLs containing alipay.com are passed to the Alipay SDK. A non-empty order string from
     * fetchOrderInfoFromH5PayUrl is returned to the caller under alipay_result, with
     * pay_h5_to_native_type set to 10001 and RESULT_OK, and the activity finishes. An empty result
     * leaves the URL to normal handling.
     */
    private boolean isAliPayIntercepted(WebView view, String url) {
        if (!url.contains("alipay.com")) {
            return false;
        }

        PayTask payTask = new PayTask(CommonPayActivity.this);
        String result = payTask.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(result)) {
            Intent intent = new Intent();
            intent.putExtra("alipay_result", result);
            intent.putExtra("pay_h5_to_native_type", 10001);
            setResult(RESULT_OK, intent);
            finish();

            return true;
        }

        return false;
    }

    /**
     * Opens the stored page url with ACTION_VIEW when it starts with the weixin pay prefix;
     * returns false when it does not match or when starting the activity throws.
     */
    private boolean isWxPayIntercepted() {
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The null checks keep the progress helpers harmless if the bar view is absent.
     */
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
        // Copies keepRunning into activityResultKeepRunning and turns it off while a plugin waits
        // for a result; a null command only clears the callback.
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
        // Results go to the last registered plugin whatever the request code; with no plugin, only
        // the base class sees them.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Works like the toolbar arrow, except that it leaves with finish() rather than back().
        if (cwv.canGoBack()) {
            cwv.goBack();
        } else {
            HideSoftInputUtil.hideSoftInput(this);
            onCancelPay();
            finish();
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        // No Cordova messages are handled; null is returned for every id.
        return null;
    }

    private void onCancelPay() {
        // Sent whenever the user leaves the pay screen from the arrow or the back key once there
        // is no web history left.
        sendBroadcast(new Intent("com.dalnetra.app.action.common.pay.cancel"));
    }


}
