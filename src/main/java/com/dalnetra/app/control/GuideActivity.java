/*
 * Hosts a Cordova web view that shows the bundled guide page, and acts as the CordovaInterface
 * that plugins use to reach the activity, a thread pool and activity results. onCreate takes the
 * web view from the layout and passes it through WebViewInit. It then styles the view, exposes two
 * JavaScript bridges, installs a chrome client, initialises Cordova config and loads the asset
 * page. startActivityForResult and onActivityResult pass a result back to the plugin that asked
 * for it, and onDestroy tears the view down.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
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

public class GuideActivity extends BasicActivity implements CordovaInterface, View.OnClickListener {
	/**
	 * The plugin that gets the next onActivityResult; set by setActivityResultCallback or
	 * startActivityForResult and left in place afterwards.
	 */
	protected CordovaPlugin activityResultCallback = null;
	protected boolean activityResultKeepRunning;

	// default = true
	protected boolean keepRunning = true;
	/**
	 * A cached pool, handed to plugins through getThreadPool, that creates threads as needed and
	 * reuses idle ones.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	private	 CordovaWebView cwv ;

	public Activity getActivity() {
		return this;
	}

	public ExecutorService getThreadPool() {
		return threadPool;
	}

	/* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
        // Read into a local so the null check and the call use the same reference.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		cwv =   (CordovaWebView) findViewById(R.id.tutorialView);
		// cwv is replaced by whatever WebViewInit.execute returns, so the styling and bridges
		// below apply to that returned view.
		cwv = new WebViewInit().execute(cwv);
		cwv.getBackground().setAlpha(0);
		cwv.setBackgroundColor(Color.parseColor("#45d6fe"));
		// The same bridge type is exposed to page scripts under two names, "listener" and "kad",
		// each backed by its own DefaultJSInterface instance.
		cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(this)), "listener");
		cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(this)), "kad");
		cwv.setWebChromeClient(new CustomWebChromeClient(this, this, cwv));
		Config.init(this);
		cwv.loadUrl("file:///android_asset/guide/index.html");
	}


	@Override
	public void onClick(View v) {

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
        // The previous keepRunning is saved before it is cleared, and it is cleared only when a
        // plugin is waiting for the result.
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        if (command != null) {
            this.keepRunning = false;
        }
        super.startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown order: Cordova's handleDestroy first, then detach from ll_content, drop child
		// views and finally destroy the WebView.
		if(cwv != null){
			cwv.handleDestroy();
			((LinearLayout)findViewById(R.id.ll_content)).removeView(cwv);
			cwv.removeAllViews();
			cwv.destroy();
		}
	}
}
