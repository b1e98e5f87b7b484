/*
 * Shows a page in an embedded WebView and loads it only when its URL passes URLUtil.isKadDomain.
 * newInstance stores the URL in the arguments and onCreate copies it over the default. initViews
 * finds the views, and initData runs init, which configures the WebView and posts this Runnable so
 * that run() does the load. Links leaving http(s) or the allowed domain are handed to other apps
 * through ACTION_VIEW, and JS alerts and confirms become the fragment's own dialogs.
 */
package com.dalnetra.app.cart.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorsania.productdetail.BasePageFragment;
import com.dalnetra.app.R;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.statistics.KadStatisticsUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.webview.WebViewInit;
import com.dalnetra.app.webview.jsinterface.DefaultJSInterface;
import com.dalnetra.app.webview.jsinterface.JSInterfaceProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RxRegisterFragment extends BasePageFragment implements Runnable{


    private WebView cwv;
    private LinearLayout rootLayout;
    /**
     * Default target, replaced in onCreate only when the arguments carry a non-empty url.
     */
    private String url="http://m.pharmacy.example";

    /**
     * Needs cwv from initViews. On a disallowed URL it posts a dialog whose button calls back(),
     * then returns before any setup, so run() is never posted and nothing loads.
     */
    private void init() {

        if(!URLUtil.isKadDomain(url)){
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showDialog(null,"禁止访问外部站点，即将进入主界面",false,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            back();
                        }
                    });
                }
            });
            return;
        }

        cwv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP of BACK is consumed. Its ACTION_DOWN and every other key return
                // false and fall through to default handling.
                int keyCodes = event.getKeyCode();
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCodes == KeyEvent.KEYCODE_BACK) {
                        if (cwv.canGoBack()) {
                            // When history exists, back is passed to the page as a cordova
                            // backbutton event instead of calling goBack.
                            cwv.loadUrl("javascript:cordova.fireDocumentEvent('backbutton');");
                            return true;
                        } else if (cwv.canGoForward()) {
                            back();
                            return true;
                        } else {
                            back();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // cwv is reassigned to whatever execute returns, and every setup step below applies to
        // that reference; the key listener was attached before this call.
        cwv = new WebViewInit().execute(cwv);

        // The same kind of bridge is exposed under two names, listener and kad, so page scripts
        // can call either.
        cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(getActivity())), "listener");
        cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(getActivity())), "kad");// 调用本地APP方法
        WebSettings webSettings = cwv.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(cwv, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        cwv.setWebViewClient(new KadWebViewClient());
        cwv.setWebChromeClient(new KadWebChromeClient());
        // The load is deferred through the message handler. onDestroy removes this callback, so a
        // fragment torn down before it runs never loads.
        getMessageHandler().post(this);
    }
    public static RxRegisterFragment newInstance(String url){

        RxRegisterFragment rxRegisterFragment=new RxRegisterFragment();
        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        rxRegisterFragment.setArguments(bundle);
        return rxRegisterFragment;
    }
    @Override
    protected void initData() {
        init();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootLayout is kept so that onDestroy can detach the WebView before destroying it.
        View view=inflater.inflate(R.layout.prescription_register_layout,container,false);
        rootLayout= (LinearLayout) view.findViewById(R.id.ll_root);
        cwv = (WebView) view.findViewById(R.id.rx_webview);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty url argument leaves the default in place.
        if(getArguments()!=null && !TextUtils.isEmpty(getArguments().getString("url")))
            this.url=getArguments().getString("url");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(cwv!=null) {
            // The WebView is detached and cleared, and both its own and the handler's pending
            // callbacks are removed, all before destroy(), so no queued run() touches a destroyed
            // WebView.
            rootLayout.removeView(cwv);
            cwv.removeAllViews();
            boolean runnable=cwv.removeCallbacks(this);
            getMessageHandler().removeCallbacks(this);
            LogUtil.println("zhixing: "+runnable);
            cwv.destroy();
        }
    }

    private class KadWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // A null scheme, e.g. from a relative string, fails both checks and also goes to
            // ACTION_VIEW. Returning true stops the WebView from loading it, and a failed
            // startActivity is only logged.
            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) { // 非http:、https:协议
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Each http(s) link is recorded as webpage before the domain check, so links later
            // sent outside are counted too. If encoding throws, both adds are skipped and the list
            // is sent empty.
            List<BasicNameValuePair> params = new ArrayList<>();
            try {
                params.add(new BasicNameValuePair("utm_url", URLEncoder.encode(url, "utf-8")));
                params.add(new BasicNameValuePair("start_medium", "app-gt"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            KadStatisticsUtil.record(getActivity(), "webpage", params);
            if (!URLUtil.isKadDomain(url)) { // 外部站点交给系统浏览器打开
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // false lets the WebView load allowed http(s) pages itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

    }

    private class KadWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The alert is confirmed at once, without waiting for the dialog, so the page script
            // resumes immediately, and returning true suppresses the WebView's own alert.
            showDialog(message, false);

            result.confirm();
            return true;

        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {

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


            // The page stays blocked until a dialog button calls confirm or cancel on result.
            return true;

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist only from Honeycomb on, hence the version checks.
        if(cwv!=null&&Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
            cwv.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(cwv!=null&&Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
            cwv.onResume();
        }
    }

    @Override
    public void run() {
        if(cwv!=null && url!=null)
            cwv.loadUrl(url);
    }
}
