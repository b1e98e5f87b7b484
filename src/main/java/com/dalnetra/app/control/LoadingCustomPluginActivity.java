/*
 * Downloads a plugin from an intent-supplied URL into the cache directory, then passes the saved
 * path to ActivityUtil.startCustomPlugin and closes. The thread reports through a DownloadHandler
 * to a callback registered under the thread's hash code; finish, an existing file and failure all
 * end the activity.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.os.Handler;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.download.AbsDownloadCallback;
import com.dalnetra.app.download.DownloadHandler;
import com.dalnetra.app.download.DownloadThread;
import com.dalnetra.app.download.ProgressEntity;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.URLUtil;

public class LoadingCustomPluginActivity extends BasicActivity {

	private String url;
	private DownloadThread thread;
	private DownloadHandler handler;
	
	/**
	 * Left empty, so back does not close the screen while downloading.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_plugin_loading_dialog);
		url = getIntent().getStringExtra("url");
		// Finishes at once, with no download, unless the URL is non-empty and URLUtil.isKadDomain
		// accepts it.
		if(url == null || url.equals("") || !URLUtil.isKadDomain(url)){
			finish();
			return;
		}
		download(url);
	}
	
	/**
	 * 下载并处理回调函数
	 * @param url
	 */
	private void download(String url){
		AbsDownloadCallback callback = new AbsDownloadCallback() {
			
			@Override
			public void onStart(ProgressEntity progressEntity) {
				
			}

			@Override
			public void onMove(ProgressEntity progressEntity) {
				// Starts a fresh download of the URL reported by the progress entity, replacing
				// the thread and handler fields.
				download(progressEntity.getUrl());
			}

			@Override
			public void onFinish(ProgressEntity progressEntity) {
				String dst = progressEntity.getDst();
				ActivityUtil.startCustomPlugin(LoadingCustomPluginActivity.this, dst);
				finish();
				LogUtil.info("下载完成路径为：" + dst);
			}
			
			@Override
			public void onExists(ProgressEntity progressEntity) {
				String dst = progressEntity.getDst();
				ActivityUtil.startCustomPlugin(LoadingCustomPluginActivity.this, dst);
				finish();
				LogUtil.info("已经存在路径为：" + dst);
			}
			
			@Override
			public void onFail(ProgressEntity progressEntity) {
				finish();
			}

			@Override
			public void onDownloading(ProgressEntity progressEntity) {
			}
		};
		handler = new DownloadHandler();
		thread = new DownloadThread(url, getCacheDir().getAbsolutePath(), handler, false);
		// Registered before start so the callback is in place when the thread first reports.
		handler.put(thread.hashCode(), callback);
		thread.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the thread and clearing queued messages keeps a late callback from starting
		// the plugin after destroy.
		if(thread != null)
			thread.cancel();
		if(handler != null)
			handler.removeCallbacksAndMessages(null);
	}
	
}
