/*
 * Hosts a Cordova web view that loads the URL from the "url" extra, or from the intent's data
 * string when that extra is absent. Before anything else, onCreate fires a statistics request
 * built from device, client, user, channel and version values. Only URLs that URLUtil.isKadDomain
 * accepts get the web view set up with JS bridges, progress bar, title handling and an error
 * panel. Any other URL gets a dialog leading back. A broadcast receiver reloads the page after
 * login, and the CordovaInterface methods route results of plugin-started activities back to that
 * plugin.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorsania.wxj.config.App;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.UrlStatisticsEntity;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.VersionUtil;
import com.dalnetra.app.view.WebViewProgressBar;
import com.dalnetra.app.webview.WebViewInit;
import com.dalnetra.app.webview.jsinterface.DefaultJSInterface;
import com.dalnetra.app.webview.jsinterface.JSInterfaceProxy;
import com.dalnetra.app.webview.webchromeclient.CustomWebChromeClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

/**
 * WebView
 */
public class FootprintActivity extends BasicActivity implements android.view.View.OnClickListener,
		CordovaInterface, Runnable {
	private static final String TAG = WebviewActivity.class.getSimpleName();
	public static final String FOOT_PRINT = "footprint";
	private KadToolBar mToolBar;
	private CordovaWebView cwv;
	private WebViewProgressBar webViewProgressBar;
	private String url;
	private LinearLayout mNetRoot;
	private MyReceiver receiver;
	/**
	 * Handed to Cordova plugins through getThreadPool.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	protected boolean activityResultKeepRunning;
	/**
	 * Plugin that receives the next onActivityResult; set by startActivityForResult or
	 * setActivityResultCallback.
	 */
	protected CordovaPlugin activityResultCallback = null;
	/**
	 * Cleared when a plugin starts an activity for a result; the value before that is kept in
	 * activityResultKeepRunning.
	 */
	protected boolean keepRunning = true;

	/**
	 * On the login-success action, reloads the current url when the web view exists.
	 */
	private final class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("com.dalnetra.app.action.login.success")) {// 登录成功
					if (cwv != null) {
						cwv.loadUrl(url);
					}
				} else if (!action.equals("com.dalnetra.app.action.login.cancel")) {
					action.equals("com.dalnetra.app.action.logout");
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extra takes precedence, and url can still be null when neither source supplies one.
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		if (url == null) {
			url = intent.getDataString();
		}
		
		// Built and started before super.onCreate by appending the entity's string form to the API
		// domain; the response is not handled here.
		StringBuffer sb = new StringBuffer();
		sb.append(App.getInstance().getGlobalConfig().getDomainApi());
		UrlStatisticsEntity entity = new UrlStatisticsEntity(
				DeviceUtil.getUniqueId(getApplicationContext()), ClientUtil
						.getInstance().getClientId(getApplicationContext()),
				WebViewCookieManager.getUserIdFromCookies(), "webpage",
				"Android", MobclickAgentUtil.getChannelName(getApplicationContext()), VersionUtil.getVersionNo(getApplicationContext()),
				VersionUtil.getVersionName(getApplicationContext()), url);
		sb.append(entity);
		HttpRequest req = new HttpRequest(sb.toString());
		req.start();
		LogUtil.info("haha", url);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.t_top_to_middle,
				R.anim.t_middle_to_bottom);
		setContentView(R.layout.activity_webview);
		mNetRoot = (LinearLayout) findViewById(R.id.ll_network_root);
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_webview);
		// 判断是否是本站地址，若是，进行处理，否则，提醒并退出
		if (URLUtil.isKadDomain(url)) {
			webViewProgressBar = (WebViewProgressBar) findViewById(R.id.wv_pb);
			webViewProgressBar.setColor(Color.parseColor("#2d8ff3"));
			cwv = (CordovaWebView) findViewById(R.id.tutorialView);
			// WebViewInit returns the configured view, which replaces the reference found in the
			// layout.
			cwv = new WebViewInit().execute(cwv);
			cwv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// The same kind of bridge is exposed to page scripts under two names, listener and
			// kad.
			cwv.addJavascriptInterface(new JSInterfaceProxy(
					new DefaultJSInterface(FootprintActivity.this)), "listener");
			cwv.addJavascriptInterface(new JSInterfaceProxy(
					new DefaultJSInterface(FootprintActivity.this)), "kad");
			cwv.setWebViewClient(new KadWebViewClient());
			cwv.setWebChromeClient(new CustomWebChromeClient(
					FootprintActivity.this, this, cwv) {
				// Shows the bar on every update and hides it at 100, so each later load shows it
				// again.
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					showProgressBar();
					setWebViewProgress(newProgress);
					if (newProgress == 100) {
						hideProgressBar();
					}
					super.onProgressChanged(view, newProgress);
				}

				// Each received title also stores FOOT_PRINT as true through SPUtils.
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					mToolBar.setTitleText(title);
					recordScanner();
				}
			});

			Config.init(this);
			// Replaces the LOAD_NO_CACHE mode set above, so this is the mode in force when run()
			// loads the page.
			cwv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// Hands this activity to the message handler's post, so the first load happens in
			// run() after the web view and its clients are configured.
			getMessageHandler().post(this);
		} else {
			// Posted to the decor view so the dialog is shown once the window is attached. Its
			// button calls back().
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					getComponent().showDialog(null, "禁止访问外部站点，即将进入主界面", false,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								back();
							}
						});
				}
			});
			
		}

		// Registered on both branches; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalnetra.app.action.login.cancel");
		filter.addAction("com.dalnetra.app.action.login.success");
		filter.addAction("com.dalnetra.app.action.logout");
		receiver = new MyReceiver();
		registerReceiver(receiver, filter);

	}

	private void recordScanner() {
		SPUtils.put(FootprintActivity.this, FootprintActivity.FOOT_PRINT, true);
	}

	/**
	 * The error layout is inflated only when the root is empty, so repeated errors reuse it. It is
	 * inflated without a parent and only gets layout params from addView, which is why width and
	 * height are set to MATCH_PARENT afterwards.
	 */
	private void showNetWorkErrorView() {
		cwv.setVisibility(View.GONE);
		if (mNetRoot.getChildCount() == 0) {
			LinearLayout network = (LinearLayout) getLayoutInflater().inflate(
					R.layout.network_error, null);
			View refresh = network.findViewById(R.id.tv_refresh);
			refresh.setOnClickListener(this);
			mNetRoot.removeAllViews();
			mNetRoot.addView(network);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) network
					.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			network.setLayoutParams(layoutParams);
		}
		mNetRoot.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh:
			mNetRoot.setVisibility(View.GONE);
			cwv.setVisibility(View.VISIBLE);
			if (cwv != null && url != null) {
				cwv.loadUrl(url);
			}
		}
	}

	private class KadWebViewClient extends WebViewClient {

		/**
		 * Returning true for a link outside the domain drops that navigation, because nothing here
		 * opens it. Links inside the domain load in this view.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String uRLText) {
			// 非本站地址不在本页面内加载
			if (!URLUtil.isKadDomain(uRLText)) {
				return true;
			}
			return super.shouldOverrideUrlLoading(view, uRLText);
		}

		/**
		 * Any load error swaps the web view for the error panel.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			showNetWorkErrorView();
		}

	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	/**
	 * Records the plugin so that onActivityResult can forward to it. A non-null plugin also clears
	 * keepRunning.
	 */
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
		this.activityResultCallback = command;
		this.activityResultKeepRunning = this.keepRunning;
		// If multitasking turned on, then disable it for activities that return
		// results
		if (command != null) {
			this.keepRunning = false;
		}
		// Start activity
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Called when an activity you launched exits, giving you the requestCode
	 * you started it with, the resultCode it returned, and any additional data
	 * from it.
	 * 
	 * @param requestCode -
	 *            The request code originally supplied to startActivityForResult
	 * @param resultCode -
	 *            The integer result code returned by the child activity through
	 *            its setResult
	 * @param data -
	 *            An Intent Object that can return result data to the caller
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Forwards every result, whatever the request code, to the stored plugin if there is one.
		super.onActivityResult(requestCode, resultCode, intent);
		CordovaPlugin callback = this.activityResultCallback;
		if (callback != null) {
			callback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		this.activityResultCallback = plugin;
	}

	/**
	 * Applies the exit transition pair, the counterpart of the pair set in onCreate.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.t_bottom_to_middle,
				R.anim.t_middle_to_top);
	}

	@Override
	public void onDestroy() {
		// Cordova's handleDestroy runs first, then the view is removed from ll_content and
		// destroyed. Nulling cwv makes the null-guarded methods skip it afterwards.
		super.onDestroy();
		if (cwv != null) {
			cwv.handleDestroy();
			LinearLayout ll = (LinearLayout) findViewById(R.id.ll_content);
			ll.removeView(cwv);
			cwv.removeAllViews();
			cwv.destroy();
			cwv = null;
			System.gc();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

	}

	/**
	 * The bar exists only on the domain branch, so these helpers check for null.
	 */
	private void showProgressBar() {
		if (webViewProgressBar != null) {
			webViewProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgressBar() {
		if (webViewProgressBar != null) {
			webViewProgressBar.setVisibility(View.GONE);
		}
	}

	private void setWebViewProgress(int newProgress) {
		if (webViewProgressBar != null) {
			webViewProgressBar.setProgress(newProgress);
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
	public void onBackPressed() {
		back();
	}

	private void startMainActivity() {
		ActivityUtil.goHome(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mToolBar != null) {
			mToolBar.dismissMorePop();
		}
	}

	/**
	 * Runs from the post in onCreate. It loads nothing when url or the web view is null, as on the
	 * branch outside the domain.
	 */
	@Override
	public void run() {
		if (url != null && cwv != null) {// 数据不为空才进行跳转
			cwv.loadUrl(url);
		}

	}

}
