/*
 * Opens a payment page for one order inside a CordovaWebView and acts as the CordovaInterface host
 * for its plugins. onCreate builds the URL from the "orderId" extra plus statistics parameters. It
 * then prepares the web view, attaches two JavaScript interfaces and a chrome client that drives
 * the progress bar and the toolbar title, and loads the page. Leaving by the back key or the
 * toolbar arrow first broadcasts a pay-cancel action. Plugins that start activities are kept in
 * activityResultCallback, and onActivityResult forwards results to them.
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

public class YaoShiKaPayActivity extends BasicActivity implements CordovaInterface, View.OnClickListener {
	private WebViewProgressBar webViewProgressBar;
	private CordovaWebView cwv;
	private KadToolBar mToolbar;
	/**
	 * Handed to plugins through getThreadPool.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	/**
	 * Set by setActivityResultCallback or startActivityForResult, and replaced by each new call.
	 */
	protected CordovaPlugin activityResultCallback = null;
	protected boolean activityResultKeepRunning;
	protected boolean keepRunning = true;
	private String orderId;
	private String url;

	private void hideProgressBar() {
		if (webViewProgressBar != null) {
			webViewProgressBar.setVisibility(View.GONE);
		}
	}

	private void onCancelPay() {
		sendBroadcast(new Intent("com.dalnetra.app.action.ekatong.pay.cancel"));
	}

	private void setWebViewProgress(int progress) {
		if (webViewProgressBar != null) {
			webViewProgressBar.setProgress(progress);
		}
	}

	private void showProgressBar() {
		if (webViewProgressBar != null) {
			webViewProgressBar.setVisibility(View.VISIBLE);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (activityResultCallback != null) {
			activityResultCallback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		HideSoftInputUtil.hideSoftInput(this);
		onCancelPay();
		finish();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The URL is built before super.onCreate and depends only on the intent and the
		// application.
		orderId = getIntent().getStringExtra("orderId");

		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("orderid", orderId));

		url = Const.URL_YAOLIANKA + ParamUtil.concatGetParams(pairs) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ekatong);
		mToolbar = (KadToolBar) findViewById(R.id.toolbar_ekatong);
		webViewProgressBar = (WebViewProgressBar) findViewById(R.id.wv_pb);
		webViewProgressBar.setColor(Color.parseColor("#2d8ff3"));
		cwv = (CordovaWebView) findViewById(R.id.tutorialView);
		// Keeps the instance returned by WebViewInit instead of the one found in the layout.
		cwv = new WebViewInit().execute(cwv);
		// The same interface type is exposed to page scripts under two names, "listener" and
		// "kad".
		cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(this)), "listener");
		cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(this)), "kad");
		cwv.setWebChromeClient(new CustomWebChromeClient(this, this, cwv) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				showProgressBar();
				setWebViewProgress(newProgress);
				// The bar is shown on every progress update and hidden once loading reaches 100.
				if (newProgress == 100) {
					hideProgressBar();
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The toolbar mirrors the page's own title.
				mToolbar.setTitleText(title);
			}
		});

		Config.init(this);
		cwv.loadUrl(url);
		mToolbar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
			@Override
			public void onClick() {
				HideSoftInputUtil.hideSoftInput(YaoShiKaPayActivity.this);
				onCancelPay();
				// Unlike onBackPressed, which calls finish, the arrow calls back() after the same
				// keyboard hiding and cancel broadcast.
				back();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cwv != null) {
			// Tears down the web view: lets Cordova clean up, detaches it from ll_content, drops
			// its children, then destroys it.
			cwv.handleDestroy();
			((LinearLayout) findViewById(R.id.ll_content)).removeView(cwv);
			cwv.removeAllViews();
			cwv.destroy();
		}
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		this.activityResultCallback = plugin;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		// Stores the plugin so that onActivityResult can reach it. Saves keepRunning into
		// activityResultKeepRunning, then clears keepRunning when a plugin is given.
		this.activityResultCallback = command;
		this.activityResultKeepRunning = this.keepRunning;
		if (command != null) {
			this.keepRunning = false;
		}
		super.startActivityForResult(intent, requestCode);
	}
}
