/*
 * Shows a web page in a Cordova view for the login flow, but only when its URL is on the kad
 * domain. onCreate takes the URL from the linkUrl extra or the intent data, appends statistics and
 * the type extra, records a webpage statistics event, and then either sets up the view and posts
 * itself so run() loads the URL, or shows a dialog that sends the user back. A broadcast receiver
 * kept for the life of the activity reloads the page on login success and closes the screen on
 * login cancel or ekt binding. The CordovaInterface methods share the plugin callback and
 * keepRunning fields.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.statistics.KadStatisticsUtil;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.view.WebViewProgressBar;
import com.dalnetra.app.webview.WebViewInit;
import com.dalnetra.app.webview.jsinterface.DefaultJSInterface;
import com.dalnetra.app.webview.jsinterface.JSInterfaceProxy;
import com.dalnetra.app.webview.webchromeclient.CustomWebChromeClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class EKaTongLoginActivity extends BasicActivity implements CordovaInterface, View.OnClickListener, Runnable {
	
	private KadToolBar mToolBar;

	private CordovaWebView cwv;

	private String url;
	
	private WebViewProgressBar webViewProgressBar;
	
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	
	protected CordovaPlugin activityResultCallback = null;
	protected boolean activityResultKeepRunning;

	protected boolean keepRunning = true;

	private MyReceiver receiver;

	private String type;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// linkUrl takes priority; the intent data string is used when the activity is opened from
		// a link instead.
		url = getIntent().getStringExtra("linkUrl");
		if(url == null){
			url = getIntent().getDataString();
		}

		type = getIntent().getStringExtra("type");
		// An empty type only shows a toast; onCreate carries on and the type is still appended.
		if(TextUtil.isEmpty(type)) {
			toast("type不能为空");
		}
		// The final URL is the source URL, then the statistics entity text, then the type, so a
		// type of A ends the URL with &type=A.
		url = new StringBuffer().append(url)
				.append(StatisticsUtil.getStatisticsEntity(getApplication()).toString())
				.append("&type=").append(type).toString();
		
		//埋点
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The full URL, statistics included, is recorded URL-encoded as utm_url; if encoding
		// fails, the event is still recorded without it.
		try {
			params.add(new BasicNameValuePair("utm_url", URLEncoder.encode(url, "utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		KadStatisticsUtil.record(getApplicationContext(), "webpage", params);

		// super.onCreate runs only after the URL and statistics work, which use just the intent
		// and the application.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		mToolBar = (KadToolBar) findViewById(R.id.toolbar_webview);
		
		// Only kad-domain URLs get a web view; otherwise cwv and the progress bar stay null, which
		// the later null checks rely on.
		if(URLUtil.isKadDomain(url)) {
			
			// 初始化进度条
			webViewProgressBar = (WebViewProgressBar) findViewById(R.id.wv_pb);
	        webViewProgressBar.setColor(Color.parseColor("#2d8ff3"));
			
			cwv = (CordovaWebView) findViewById(R.id.tutorialView);
			cwv = new WebViewInit().execute(cwv);
			cwv.addJavascriptInterface(new JSInterfaceProxy(
					new DefaultJSInterface(EKaTongLoginActivity.this)),
					"listener");
			cwv.addJavascriptInterface(new JSInterfaceProxy(
					new DefaultJSInterface(EKaTongLoginActivity.this)),
					"kad");
			
			// Remote WebView debugging needs API 19 and is enabled only in debuggable builds.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true); // 远程调试
			}
			
			cwv.setWebChromeClient(new CustomWebChromeClient(this, this, cwv) {

		        @Override
		        public void onProgressChanged(WebView view, int newProgress) {
		            showProgressBar();
		            setWebViewProgress(newProgress);
		            if(newProgress == 100) {
		                hideProgressBar();
		            }
		            super.onProgressChanged(view, newProgress);
		        }

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					mToolBar.setTitleText(title);
				}
		    });
			
			Config.init(this);
			
			// Loading is deferred: this activity is posted as a Runnable, and run() loads the URL.
			getMessageHandler().post(this);
		} else {
			// The dialog is posted to the decor view so it appears once the window is attached;
			// its button sends the user back.
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					showDialog(null, "禁止访问外部站点，即将进入主界面", false, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							back();
						}
					});
				}
			});
		}

		// Registered on both branches and unregistered in onDestroy, so the receiver lives exactly
		// as long as the activity.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalnetra.app.action.login.cancel");
		filter.addAction("com.dalnetra.app.action.login.success");
		filter.addAction("com.dalnetra.app.action.reg.bind.ekt");
		registerReceiver(receiver, filter);
	}
	

	@Override
	public void onBackPressed() {
		// The system back key always leaves the screen; the web history is not walked here.
		back();
	}
	
	private void setWebViewProgress(int newProgress) {
        if(webViewProgressBar != null) {
            webViewProgressBar.setProgress(newProgress);
        }
    }

    /**
     * 显示进度条
     */
    private void showProgressBar() {
        if(webViewProgressBar != null) {
            webViewProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgressBar() {
        if(webViewProgressBar != null) {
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
		// Teardown follows creation: the web view exists only for kad URLs, while the receiver was
		// registered either way.
		if(cwv != null) {
			cwv.handleDestroy();
			((LinearLayout)findViewById(R.id.ll_content)).removeView(cwv);
			cwv.removeAllViews();
			cwv.destroy();
		}
		if (receiver != null)
			unregisterReceiver(receiver);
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
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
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
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		  // Every result goes to the last registered plugin regardless of request code.
		  CordovaPlugin callback = this.activityResultCallback;
		  if (callback != null) {
		   callback.onActivityResult(requestCode, resultCode, intent);
		  }
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	private final class MyReceiver extends  BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Login success reloads the current page so it reflects the logged-in state; cancel
			// and the ekt binding action close the screen.
			if ("com.dalnetra.app.action.login.success".equals(action)) {
				// cwv is only created for kad domains
				if (cwv != null) {
					cwv.reload();
				}
			} else if ("com.dalnetra.app.action.login.cancel"
					.equals(action)) {
				finish();
			} else if ("com.dalnetra.app.action.logout".equals(action)) {

			} else if ("com.dalnetra.app.action.reg.bind.ekt".equals(action)) {
				finish();
			}
		}
	}

	public void onLoginSuccess(){

	}

	@Override
	public void run() {
		// Both checks matter: run() is posted only on the kad path, and it loads nothing if url or
		// cwv is null.
		if(url != null && cwv != null) {
			cwv.loadUrl(url);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mToolBar != null) {
			// Any open more-menu popup on the toolbar is dismissed when the activity leaves the
			// foreground.
			mToolBar.dismissMorePop();
		}
	}
}
