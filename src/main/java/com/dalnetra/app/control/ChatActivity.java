/*
 * Hosts a Cordova web view for a chat page whose URL arrives by intent, but builds the web view
 * only when URLUtil.isKadDomain accepts that URL; otherwise a dialog leads back. Page progress
 * drives a progress bar, load errors swap the web view for a retry panel, and page alerts and
 * confirms become native dialogs. When the page asks for a file, a camera-or-gallery popup opens,
 * the chosen or captured picture is recompressed on a background thread, and the result goes to
 * whichever web file callback is pending. onActivityResult routes every result by request code,
 * and two flags decide whether closing the popup counts as a cancel.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorsania.kpermissions.Action;
import com.dorsania.kpermissions.KPermission;
import com.dorsania.kpermissions.Permission;
import com.zenberix.PermissionSetting;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ImageFilePath;
import com.dalnetra.app.util.ImageUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.view.CameraOrPhotoPopWindow;
import com.dalnetra.app.view.WebViewProgressBar;
import com.dalnetra.app.webview.WebViewInit;
import com.dalnetra.app.webview.jsinterface.DefaultJSInterface;
import com.dalnetra.app.webview.jsinterface.JSInterfaceProxy;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

/**
 * Implements CordovaInterface so Cordova plugins can start activities and use the shared thread
 * pool; Runnable is the delayed first page load.
 */
public class ChatActivity extends BasicActivity implements CordovaInterface, View.OnClickListener, Runnable {
	private static final String TAG = ChatActivity.class.getSimpleName();
	private KadToolBar mToolBar;
	private String url;
	private LinearLayout mNetRoot;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private WebViewProgressBar webViewProgressBar;

	private CordovaWebView cwv;
	/**
	 * At most one of these two callbacks is answered per request, and each is set to null once it
	 * has received a value.
	 */
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Target of the camera capture; it is compressed and then deleted once the page has been
	 * answered.
	 */
	private File cameraFile;
	private CameraOrPhotoPopWindow popuWindow;
	/**
	 * Uri handed to the camera app; on the older single-Uri path it is replaced by the compressed
	 * file's Uri when compression succeeds.
	 */
	private Uri mMakePhotoUri;
	private static final int FILECHOOSER_RESULTCODE = 1; // 选择照片的requestCode
	private static final int CAMERA_RESULTCODE = 2; // 照相的requestCode。
	private static final int UPLOAD_FILE_CANCEL = 3; // 上传文件中取消
	private MyReceiver receiver;
	/**
	 * True from the page's file request until onActivityResult runs, so a popup dismissal in
	 * between is reported as a cancel.
	 */
	private boolean isNeedCancel = false;
	private PermissionSetting setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The "url" extra wins; when it is absent the intent's data string is used instead.
		url = getIntent().getStringExtra("url");
		if (url == null) {
			url = getIntent().getDataString();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_webview);
		mNetRoot = (LinearLayout) findViewById(R.id.ll_network_root);
		setting = new PermissionSetting(this);

		mToolBar.setTitleText("在线咨询");
		// A URL that fails this check never gets a web view, so cwv stays null and later code
		// checks it before use.
		if (URLUtil.isKadDomain(url)) {
			webViewProgressBar = (WebViewProgressBar) findViewById(R.id.wv_pb);
			webViewProgressBar.setColor(Color.parseColor("#2d8ff3"));

			cwv = (CordovaWebView) findViewById(R.id.tutorialView);
			// WebViewInit.execute returns the configured view, which replaces the reference found
			// by id.
			cwv = new WebViewInit().execute(cwv);
			// Two separate proxied interface objects are exposed to page scripts, under the names
			// "listener" and "kad".
			cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(this)), "listener");
			cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(this)), "kad");
			cwv.setWebViewClient(new KadWebViewClient());
			cwv.setWebChromeClient(new KadWebChromeClient());
			Config.init(this);
			// The first load runs 500 ms later through run(), which checks cwv and url again.
			getMessageHandler().postDelayed(this, 500);
		} else {
			// Posting to the decor view defers the dialog until the window has been laid out; its
			// button calls back().
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					showDialog(null, "禁止访问外部站点，即将进入主界面", false, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							back();
						}
					});
				}
			});
		}
		// Registered in both branches and unregistered in onDestroy.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.dalnetra.app.action.login.cancel");
		filter.addAction("com.dalnetra.app.action.login.success");
		registerReceiver(receiver, filter);
	}

	@Override
	public void run() {
		if (cwv != null && url != null) {
			cwv.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cwv != null) {
			// Cordova teardown comes first, then the view is detached from ll_content, emptied and
			// destroyed.
			cwv.handleDestroy();
			((LinearLayout) findViewById(R.id.ll_content)).removeView(cwv);
			cwv.removeAllViews();
			cwv.destroy();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mToolBar != null) {
			mToolBar.dismissMorePop();
		}
	}

	public boolean isMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		// The retry button on the error panel hides the panel and reloads the URL from the intent,
		// not the URL that failed.
		if (v.getId() == R.id.tv_refresh) {
			mNetRoot.setVisibility(View.GONE);
			cwv.setVisibility(View.VISIBLE);
			if (cwv != null && url != null) {
				cwv.loadUrl(url);
			}
		}
	}

	private final class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only a login-success broadcast has an effect here: it reloads the current page.
			if ("com.dalnetra.app.action.login.success".equals(action)) {
				if (cwv != null) {
					cwv.reload();
				}
			} else if (!"com.dalnetra.app.action.login.cancel".equals(action)) {
				"com.dalnetra.app.action.logout".equals(action);
			}
		}
	}

	private void showNetWorkErrorView() {
		cwv.setVisibility(View.GONE);
		// The error panel is inflated on the first failure only; later failures just make the
		// existing panel visible again.
		if (mNetRoot.getChildCount() == 0) {
			LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.network_error, null);
			view.findViewById(R.id.tv_refresh).setOnClickListener(this);
			mNetRoot.removeAllViews();
			mNetRoot.addView(view);
			// addView gave the panel LinearLayout params from mNetRoot, which are then forced to
			// fill the parent.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			view.setLayoutParams(params);
		}
		mNetRoot.setVisibility(View.VISIBLE);
	}

	private class KadWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			showNetWorkErrorView();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels navigation to any URL outside the allowed domain, so the view
			// stays on its current page; allowed URLs get default handling.
			if (!URLUtil.isKadDomain(url)) {
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	private class KadWebChromeClient extends WebChromeClient {

		private KadWebChromeClient() {
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// The first listener confirms and the second cancels; returning true tells the web
			// view that the app answers the JsResult.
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
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			showDialog(message, false);
			// The alert is confirmed right away, so the page script continues without waiting for
			// the dialog to close.
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is shown and updated on every change and hidden at 100; for example, 40
			// shows the bar at 40, and 100 sets it and then hides it.
			showProgressBar();
			setWebViewProgress(newProgress);
			if (newProgress == 100) {
				hideProgressBar();
			}
			super.onProgressChanged(view, newProgress);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			mUploadCallbackAboveL = filePathCallback;
			isNeedCancel = true;
			selectImgSource();
			return true;
		}

		/**
		 * The three openFileChooser overloads follow one flow for the older single-Uri callback,
		 * storing it in mUploadMessage.
		 */
		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			mUploadMessage = valueCallback;
			isNeedCancel = true;
			selectImgSource();
		}

		public void openFileChooser(ValueCallback valueCallback, String acceptType) {
			mUploadMessage = valueCallback;
			isNeedCancel = true;
			selectImgSource();
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			isNeedCancel = true;
			selectImgSource();
		}
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		this.activityResultCallback = command;
		this.activityResultKeepRunning = this.keepRunning;
		if (command != null) {
			this.keepRunning = false;
		}
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Set to false just before the popup is dismissed because camera or gallery was chosen, so
	 * that dismissal is not reported as a cancel.
	 */
	private boolean isNeedSubClassDissmiss = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both flags are reset here, ready for the next file request.
		isNeedCancel = false;
		isNeedSubClassDissmiss = true;
		// Any registered plugin also sees every result, including the file and camera codes
		// handled below.
		CordovaPlugin callback = this.activityResultCallback;
		if (callback != null) {
			callback.onActivityResult(requestCode, resultCode, intent);
		}
		Uri result;
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (mUploadMessage == null && mUploadCallbackAboveL == null) {
				return;
			}
			// This single Uri is used only by the older path; the Uri[] path gets the raw intent
			// instead.
			if (intent == null || resultCode != RESULT_OK) {
				result = null;
			} else {
				result = intent.getData();
			}
			if (mUploadCallbackAboveL != null) {
				dowithPhotoAboveL(requestCode, resultCode, intent);
			} else if (mUploadMessage != null) {
				doWithPhotoBelowL(result);
			}
		} else if (requestCode == CAMERA_RESULTCODE) {
			if (mUploadCallbackAboveL != null) {
				dowithCameraAboveL(requestCode, resultCode, intent);
			} else if (cameraFile != null) {
				doWithCameraBelowL();
			}
		} else if (requestCode == UPLOAD_FILE_CANCEL) {
			if (mUploadCallbackAboveL != null) {
				mUploadCallbackAboveL.onReceiveValue(null);
				mUploadCallbackAboveL = null;
			} else if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}

		}
	}

	private void selectImgSource() {
		// A new popup is built on each file request, replacing the previous reference.
		popuWindow = new CameraOrPhotoPopWindow(ChatActivity.this);
		popuWindow.setListener(new CameraOrPhotoPopWindow.OnCameraOrPhotoPopupWindowClickListener() {
			@Override
			public void onCameraItemClick() {
				KPermission
						.with(ChatActivity.this)
						.permission(Permission.Group.CAMERA)
						.onGranted(new Action() {
							@Override
							public void onAction(List<String> permissions) {
								// Cleared before dismiss() so that onPopuWindowDissmissCallBack
								// does not fire a cancel.
								isNeedSubClassDissmiss = false;
								popuWindow.dismiss();
								// A fixed file name, so each capture overwrites the previous one.
								cameraFile = getImageDir(ChatActivity.this, "uploadImg.jpg");
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// Above API 23 a FileProvider content Uri is used; its authority
								// string has to match a FileProvider declared for the app. Older
								// versions get a plain file Uri.
								mMakePhotoUri = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? FileProvider.getUriForFile(getApplicationContext(), "com.dalnetra.app.fileprovider", cameraFile) : Uri.fromFile(cameraFile);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, mMakePhotoUri);
								startActivityForResult(intent, CAMERA_RESULTCODE);
							}
						})
						.onDenied(new Action() {
							@Override
							public void onAction(List<String> permissions) {
								// On denial PermissionSetting shows the settings prompt, and the
								// popup stays open.
								setting.showSetting(permissions);
							}
						})
						.start();

			}

			@Override
			public void onPhotoItemClick() {
				KPermission
						.with(ChatActivity.this)
						.permission(Permission.Group.STORAGE)
						.onGranted(new Action() {
							@Override
							public void onAction(List<String> permissions) {
								isNeedSubClassDissmiss = false;
								popuWindow.dismiss();
								Intent target = new Intent(Intent.ACTION_GET_CONTENT);
								target.addCategory(Intent.CATEGORY_OPENABLE);
								// Limits the picker to openable images, wrapped in a system
								// chooser.
								target.setType("image/*");
								Intent i = Intent.createChooser(target, "选择图片");
								startActivityForResult(i, FILECHOOSER_RESULTCODE);
							}
						}).onDenied(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						setting.showSetting(permissions);
					}
				})
						.start();
			}

			@Override
			public void onPopuWindowDissmissCallBack() {
				// A cancel is sent only while a request is pending and the dismissal was not
				// caused by picking an option; it feeds onActivityResult directly with
				// UPLOAD_FILE_CANCEL.
				if (isNeedCancel && isNeedSubClassDissmiss) {
					if (popuWindow != null && popuWindow.isShowing()) {
						popuWindow.dismiss();
					}
					onActivityResult(UPLOAD_FILE_CANCEL, Activity.RESULT_CANCELED, null);
				}
			}
		});

		popuWindow.showAtLocation(getWindow().getDecorView().getRootView(),
				Gravity.CENTER, 0, 0);
	}


	/**
	 * 旧版文件选择（ValueCallback&lt;Uri&gt;）的拍照回调
	 */
	public void doWithCameraBelowL() {
		// If compression fails, mMakePhotoUri keeps the original capture Uri, so the uncompressed
		// photo is still delivered.
		if (cameraFile.exists()) {
			new AsyncTask<String, Void, File>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("", false);
				}

				@Override
				protected File doInBackground(String... params) {
					return compressImage(params[0]);
				}

				@Override
				protected void onPostExecute(File result) {
					if (result != null && !TextUtils.isEmpty(result.getAbsolutePath())) {
						mMakePhotoUri = Uri.parse("file:///" + result.getAbsolutePath());
					}
					if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(mMakePhotoUri);
						mUploadMessage = null;
						cameraFile.delete();
					}
					dismissLoadingDialog();
				}
			}.execute(cameraFile.getAbsolutePath());
		} else {
			// The camera wrote no file, so the page receives null.
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		}
	}

	private File compressImage(String path) {
		// Output always goes to the same cache file name, so each compression overwrites the last;
		// this runs on the AsyncTask's background thread.
		File compressFile = getImageDir(ChatActivity.this, "compress_upload.jpg");
		// ImageUtil.ScaleBitmap receives 720 and 1080, and compressBiamp writes with 80 as its
		// quality argument.
		Bitmap bitmap = ImageUtil.ScaleBitmap(path, 720, 1080);
		boolean isSuc = ImageUtil.compressBiamp(bitmap, compressFile.getAbsolutePath(), 80);
		// A failed write returns null, which each caller treats as no usable image.
		if (!isSuc) {
			compressFile = null;
		}

		if (bitmap != null) {
			// The bitmap is recycled only after it has been written to the file.
			bitmap.recycle();
		}
		return compressFile;
	}

	/**
	 * 旧版文件选择（ValueCallback&lt;Uri&gt;）的相册回调 图片
	 */
	public void doWithPhotoBelowL(Uri fileChooserParamsuri) {
		// A cancelled or empty pick answers null at once; onActivityResult calls this only while
		// mUploadMessage is set.
		if (fileChooserParamsuri == null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
			return;
		}
		// The content Uri is turned into a file path on the main thread, and only compression runs
		// in the background.
		String path = ImageFilePath.getPath(ChatActivity.this, fileChooserParamsuri);
		new AsyncTask<String, Void, File>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("", false);
			}

			@Override
			protected File doInBackground(String... params) {
				return compressImage(params[0]);
			}

			@Override
			protected void onPostExecute(File result) {
				// Unlike the camera path, a failed compression leaves picked null, so the page
				// receives no file.
				Uri picked = null;
				if (result != null && !TextUtils.isEmpty(result.getAbsolutePath())) {
					picked = Uri.parse("file:///" + result.getAbsolutePath());
				}
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(picked);
					mUploadMessage = null;
				}
				dismissLoadingDialog();
			}
		}.execute(path);
	}


	@TargetApi(21)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {

		// Without a pending Uri[] callback there is nobody to answer.
		if (mUploadCallbackAboveL == null) return;

		if (requestCode == FILECHOOSER_RESULTCODE || requestCode == CAMERA_RESULTCODE) {

			// Stays null on cancel or missing data, which the web view treats as nothing chosen.
			Uri[] results = null;
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String dataString = data.getDataString();
					ClipData clipData = data.getClipData();
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							results[i] = item.getUri();
						}
					}

					// A data string replaces any ClipData list; for example, an intent with a data
					// Uri and two clip items yields a one-element array.
					if (dataString != null)
						results = new Uri[]{Uri.parse(dataString)};
				}
			}
			mUploadCallbackAboveL.onReceiveValue(results);
			// Cleared after one use, because a ValueCallback is answered once.
			mUploadCallbackAboveL = null;
		}
	}

	/**
	 * Builds its answer from the compressed capture file, not from the camera's returned intent.
	 */
	public void dowithCameraAboveL(int requestCode, int resultCode, Intent data) {
		if (cameraFile != null && cameraFile.exists()) {
			new AsyncTask<String, Void, File>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("", false);
				}

				@Override
				protected File doInBackground(String... params) {
					return compressImage(params[0]);
				}

				@Override
				protected void onPostExecute(File result) {
					// This fresh intent carries only the compressed file's Uri; a null result
					// passes null data, so the page receives null.
					Intent data = null;
					if (result != null) {
						data = new Intent();
						data.setData(Uri.parse("file:///" + result.getAbsolutePath()));
					}
					onActivityResultAboveL(requestCode, resultCode, data);
					// The capture is removed once the page has been answered.
					cameraFile.delete();
					dismissLoadingDialog();
				}
			}.execute(cameraFile.getAbsolutePath());
		} else {
			onActivityResultAboveL(requestCode, resultCode, null);
		}
	}

	@SuppressLint("StaticFieldLeak")
	public void dowithPhotoAboveL(final int requestCode, final int resultCode, final Intent data) {
		// With no returned intent the page is answered through onActivityResultAboveL, which gives
		// null for the missing data.
		if (data == null) {
			onActivityResultAboveL(requestCode, resultCode, data);
			return;
		}
		new AsyncTask<String, Void, File>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("", false);
			}

			@Override
			protected File doInBackground(String... params) {
				return compressImage(params[0]);
			}

			@Override
			protected void onPostExecute(File result) {
				if (result != null) {
					// Overwriting the data Uri makes getDataString the compressed file, so it
					// replaces any ClipData items there.
					data.setData(Uri.parse("file:///" + result.getAbsolutePath()));
					onActivityResultAboveL(requestCode, resultCode, data);
				} else {
					toast("获取图片异常");
					onActivityResultAboveL(requestCode, resultCode, null);
				}
				dismissLoadingDialog();
			}
		}.execute(ImageFilePath.getPath(ChatActivity.this, data.getData()));
	}


	/**
	 * These helpers check for null because the progress bar exists only on the allowed-domain
	 * branch.
	 */
	private void setWebViewProgress(int max) {
		if (webViewProgressBar != null) {
			webViewProgressBar.setProgress(max);
		}
	}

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

	/**
	 * Cordova bookkeeping used by startActivityForResult and onActivityResult.
	 */
	protected boolean activityResultKeepRunning;
	protected CordovaPlugin activityResultCallback = null;
	protected boolean keepRunning = true;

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

	/**
	 * No Cordova messages are handled; every id returns null.
	 */
	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	/**
	 * Prefers the external cache when storage is mounted or not removable, otherwise the internal
	 * cache; a null cache dir leaves the prefix empty, so the path is just the separator and the
	 * file name.
	 */
	public File getImageDir(Context context, String fileName) {
		String cachePath = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			if (context.getExternalCacheDir() == null) {
				cachePath = "";
			} else {
				cachePath = context.getExternalCacheDir().getPath();
			}
		} else {
			if (context.getCacheDir() == null) {
				cachePath = "";
			} else {
				cachePath = context.getCacheDir().getPath();
			}
		}
		return new File(cachePath + File.separator + fileName);
	}
}
