/*
 * Hosts a Cordova web view that loads the URL from the launching intent, after binding to a
 * service that answers login and cookie queries. Setup waits for that binding: onServiceConnected
 * calls init, which loads only URLs that pass URLUtil.isKadDomain or use the bundled PDF viewer
 * prefix. For those URLs, init configures the view and posts this activity as a Runnable to load
 * the page. In every case init registers broadcast receivers and an SMS observer. Pages call
 * native code through JavaScript interfaces, and native code answers by loading javascript: URLs.
 * File uploads go through a camera-or-gallery popup, and onActivityResult compresses the chosen
 * image in the background before answering the web view's pending upload callback.
 */
package com.dalnetra.app.control;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.dorsania.kpermissions.Action;
import com.dorsania.kpermissions.KPermission;
import com.dorsania.kpermissions.Permission;
import com.zenberix.PermissionSetting;
import com.dalnetra.app.IWebViewManager;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.ShareQQCallbackActivity;
import com.dalnetra.app.cache.DeviceDataCache;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.shares.callback.ShareSuccessReceiver;
import com.dalnetra.app.statistics.KadStatisticsUtil;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.ImageFilePath;
import com.dalnetra.app.util.ImageUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.SmsUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.view.CameraOrPhotoPopWindow;
import com.dalnetra.app.view.WebViewProgressBar;
import com.dalnetra.app.webview.WebViewInit;
import com.dalnetra.app.webview.jsinterface.DefaultJSInterface;
import com.dalnetra.app.webview.jsinterface.JSInterfaceProxy;

import java.io.File;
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

/**
 * Acts as the CordovaInterface for its web view, so plugins can start activities for a result and
 * use the shared thread pool. As a Runnable, its run loads url into the web view.
 */
public class WebviewActivity extends ShareQQCallbackActivity implements CordovaInterface,
		View.OnClickListener, Runnable, DefaultJSInterface.IWebViewListener {

	/**
	 * Request code for the camera capture started from the upload popup. FILECHOOSER_RESULTCODE
	 * below is used for the gallery chooser.
	 */
	private static final int CAMERA_RESULTCODE = 2;
	private static final int FILECHOOSER_RESULTCODE = 1;
	private String url;
	private CordovaWebView cwv;
	private LinearLayout rootLayout;
	private FrameLayout frameLayout;
	private KadToolBar mToolBar;
	private LinearLayout mNetRoot;
	private File cameraFile;
	private boolean isBind;
	/**
	 * Extra keys written by sendWebNotificationReceiver and read back by
	 * handleWebViewActiveNotificationsReceiver.
	 */
	private static final String CODE_KAY = "code_kay";
	private static final String TYPE_KAY = "type_kay";
	private IWebViewManager iWebViewManager;
	private MyReceiver receiver;
	private SmsObersever smsObersever;
	private WebViewShareReceiver shareReceiver;
	private WebViewProgressBar webViewProgressBar;
	private DownloadCompleteReceiver downloadReceiver;
	/**
	 * Address of the bundled PDF viewer page. getPdf64Url prepends it and isTransformPdfUrl tests
	 * for it.
	 */
	private static final String PDF_PREFIX = "file:///android_asset/pdf/viewer.html?file=";
	/**
	 * Single-URI upload callback from the openFileChooser overloads. It is set to null once
	 * answered so it is never answered twice.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private CameraOrPhotoPopWindow popuWindow;
	private PermissionSetting setting;
	/**
	 * Multi-URI upload callback from onShowFileChooser. onActivityResultAboveL or the cancel path
	 * sets it to null after answering it.
	 */
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	/**
	 * Set when a file chooser opens and cleared in onActivityResult. A popup dismissal counts as a
	 * cancel only while this is true.
	 */
	private boolean isNeedCancel=false;
	/**
	 * Internal request code passed to onActivityResult when the popup is dismissed with no choice;
	 * it is never sent to startActivityForResult.
	 */
	private static final int UPLOAD_FILE_CANCEL =3;
	/**
	 * Output URI handed to the camera, later replaced by the URI of the compressed copy.
	 */
	private Uri mMakePhotoUri;
	/**
	 * Cleared by the first onStop, so onResume calls the page's onPageTop only when the user comes
	 * back, not on first display.
	 */
	private boolean isFirstLoad=true;
	/**
	 * Cleared just before the popup is dismissed on purpose for the camera or gallery, so the
	 * dismiss callback does not report a cancel. onActivityResult sets it back to true.
	 */
	private boolean isNeedSubClassDissmiss=true;

	/**
	 * Returned to Cordova plugins through getThreadPool.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	/**
	 * Plugin that receives the next activity result.
	 */
	protected CordovaPlugin activityResultCallback = null;

	// Value of keepRunning saved when a plugin starts an activity for result.
	protected boolean activityResultKeepRunning;

	// Cleared while a plugin waits for an activity result.
	protected boolean keepRunning = true;
    /**
     * init runs only from onServiceConnected, so the web view is not set up or loaded until the
     * service is bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBind = true;
            iWebViewManager = IWebViewManager.Stub.asInterface(service);
            init();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBind = false;
        }
    };

    private void bindWebViewService() {
        // setPackage restricts resolution of the implicit action to the app's own package, and
        // BIND_AUTO_CREATE starts the service if it is not running.
        Intent bindIntent = new Intent("kad.h5");
        bindIntent.setPackage("com.dalnetra.app");
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

	/**
	 * Runs inside doInBackground of the upload tasks. It scales the source image with bounds 720
	 * and 1080, writes it at quality 90 to compress_upload.jpg in the image cache directory, and
	 * frees the bitmap. Every call targets the same path.
	 */
	private File compressImage(String path){
		File imgFile=getImageDir(WebviewActivity.this,"compress_upload.jpg");
		Bitmap bm=ImageUtil.ScaleBitmap(path,720,1080);
		ImageUtil.compressBiamp(bm, imgFile.getAbsolutePath(), 90);
		bm.recycle();
		return imgFile;
	}

	/**
	 * Returns "" for a null or empty input. From KitKat on, the URL is used as is, so a URL u
	 * becomes PDF_PREFIX + u. Older systems get the UTF-8 bytes Base64-encoded first.
	 */
	public static String getPdf64Url(String uploadUrl) {
		if (!TextUtils.isEmpty(uploadUrl)) {
			String uploadUrl64 = uploadUrl;
			// Older systems get the address Base64-encoded
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				byte[] bt = null;
				try {
					bt = uploadUrl.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// When the encoding throws, bt stays null and the plain URL is used.
				if (bt != null) {
					uploadUrl64 = Base64.encode(bt);
				}
			}

			if (TextUtils.isEmpty(uploadUrl64)) return "";
			return PDF_PREFIX + uploadUrl64;
		}
		return "";
	}

    /**
     * Handles the native-to-web message. A missing code becomes 0 and a missing type becomes "",
     * and the resulting JSON is passed as a single-quoted string to the page's nativeCallBack.
     */
    private void handleWebViewActiveNotificationsReceiver(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        if (action.equals("com.dalnetra.appaction.native.send.msg.to.web")) {
            int code = intent.getIntExtra(CODE_KAY, 0);
            String type = intent.getStringExtra(TYPE_KAY);
            type = TextUtils.isEmpty(type) ? "" : type;
            final String json = getMsgJson(type, code);
            if (cwv != null) {
                cwv.post(new Runnable() {
                    @Override
                    public void run() {
                        // Backslashes are escaped before quotes so that the backslashes added for
                        // quotes are not doubled. For example, type a'b produces
                        // {"type":"a'b","code":0}, which is sent with a\'b inside the quoted
                        // string.
                        cwv.loadUrl("javascript:" + "nativeCallBack" + "('"
                                + json.replace("\\", "\\\\").replace("'", "\\'") + "')");
                    }
                });
            }
        }
    }

    private void hideProgressBar() {
        if (webViewProgressBar != null) {
            webViewProgressBar.setVisibility(View.GONE);
        }
    }

	/**
	 * Called once the service connects. URLs that are neither allowed nor PDF-viewer URLs get a
	 * dialog that returns to the main screen. The receivers and the SMS observer are registered in
	 * both cases.
	 */
	private void init() {
		if (URLUtil.isKadDomain(url) || isTransformPdfUrl(url)) {
			webViewProgressBar = (WebViewProgressBar) findViewById(R.id.wv_pb);
			webViewProgressBar.setColor(Color.parseColor("#2d8ff3"));
			cwv = (CordovaWebView) findViewById(R.id.tutorialView);

			// WebViewInit returns the view to use, so cwv is reassigned from its result.
			cwv = new WebViewInit().execute(cwv);

			// Handles only the release of the back key, in this order: a page-registered Cordova
			// backbutton handler; leaving when the user is not on the newest history entry;
			// stepping back in history; and otherwise leaving.
			cwv.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					int delKeyCode = event.getKeyCode();
					if (event.getAction() != KeyEvent.ACTION_UP) {
						return false;
					}
					if (delKeyCode != KeyEvent.KEYCODE_BACK) {
						return false;
					} else {
						if (cwv.isBackButtonBound()) {
							cwv.loadUrl("javascript:cordova.fireDocumentEvent('backbutton');");
							return true;
						} else if (isFromBack()) {
                            back();
                            return true;
                        } else if (cwv.backHistory()) {
							return true;
						}
						back();
						return true;
					}
				}
			});

			// The same interface type is exposed under two names, "listener" and "kad", each
			// instance wrapped in a JSInterfaceProxy.
			cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(this)), "listener");
			cwv.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(this)), "kad");

			WebSettings settings = cwv.getSettings();

			// Remote debugging of web contents is turned on only for debuggable builds, and only
			// on KitKat and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}

			// Lollipop and later default to blocking mixed content and third-party cookies. Both
			// are allowed here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				CookieManager.getInstance().setAcceptThirdPartyCookies(cwv, true);
			}

			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);

			cwv.setWebViewClient(new KadWebViewClient());
			cwv.setWebChromeClient(new KadWebChromeClient());

			// Posting queues run(), which loads url, instead of loading it inline in the middle of
			// setup.
			Config.init(this);
			getMessageHandler().post(this);

			// Only the PDF viewer gets zoom controls and a download listener.
			if (isTransformPdfUrl(url)) {
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				// The viewer's download URL carries the real file address in its "file" query
				// parameter. Only http or https addresses are queued to the DownloadManager, saved
				// to the public Downloads directory under a fixed name with a completion
				// notification. Other schemes return silently, and any exception shows a failure
				// toast.
				cwv.setDownloadListener(new DownloadListener() {
					@Override
					public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
						try {
							Uri uri = Uri.parse(url);
							String downLoadUrl = uri.getQueryParameter("file");
							Uri downLoadUri = Uri.parse(downLoadUrl);
							if (TextUtils.isEmpty(downLoadUrl)) return;
							if ("http".equalsIgnoreCase(downLoadUri.getScheme()) || "https".equalsIgnoreCase(downLoadUri.getScheme())) {
								DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downLoadUrl));
								request.allowScanningByMediaScanner();
								request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
								request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "发票.pdf");
								DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
								dManager.enqueue(request);
								Toast.makeText(getApplicationContext(), "发票下载中", Toast.LENGTH_LONG).show();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "发票下载失败", Toast.LENGTH_LONG).show();

						}
					}
				});
			}
		} else {
			// Posted to the decor view so the dialog runs on the UI thread after the current work.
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

		// Each receiver and the observer registered here is unregistered in onDestroy.
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dalnetra.app.action.login.cancel");
		intentFilter.addAction("com.dalnetra.app.action.login.success");
		intentFilter.addAction("com.dalnetra.appaction.close.web");
		intentFilter.addAction("com.dalnetra.appaction.native.send.msg.to.web");
		registerReceiver(receiver, intentFilter);
		shareReceiver = new WebViewShareReceiver();
		IntentFilter filter = new IntentFilter("com.dalnetra.app.action.share.success");
		filter.addAction("com.dalnetra.app.action.rx.selected.address.success");
		registerReceiver(shareReceiver, filter);

		smsObersever=new SmsObersever(new Handler());
		// Watches the SMS inbox and its descendants, because notifyForDescendants is true.
		getContentResolver().registerContentObserver(SmsUtil.SMS_INBOX, true, smsObersever);
		downloadReceiver = new DownloadCompleteReceiver();
		IntentFilter downloadIntentFilter = new IntentFilter();
		downloadIntentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, downloadIntentFilter);
	}

	/**
	 * Only the path is checked, so a query string does not matter: a path of /x/a.pdf with ?v=1
	 * appended is true. Only the exact suffixes ".pdf" and ".PDF" match, so ".Pdf" is false.
	 */
	public static boolean isPdfUrl(String url) {
		boolean isPdf = false;
		if (TextUtils.isEmpty(url)) return isPdf;
		Uri uri = Uri.parse(url);
		if (uri == null || TextUtils.isEmpty(uri.getPath())) return isPdf;
		String path = uri.getPath();
		if (path.endsWith(".pdf") || path.endsWith(".PDF")) {
			isPdf = true;
		}
		return isPdf;
	}

	public static boolean isTransformPdfUrl(String uri) {
		if (!TextUtils.isEmpty(uri)) {
			return uri.startsWith(PDF_PREFIX);
		}
		return false;
	}

	/**
	 * api>=21回调
	 */
	@TargetApi(21)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		// Nothing happens unless a Lollipop-style upload callback is waiting.
		if (mUploadCallbackAboveL == null) {
			return;
		}
		// results stays null for a cancelled result or a missing intent, which tells the web view
		// that nothing was chosen.
		Uri[] results = null;
		if (requestCode == FILECHOOSER_RESULTCODE||requestCode == CAMERA_RESULTCODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					String dataString = intent.getDataString();
					ClipData clipData = intent.getClipData();
					// A multi-select result arrives as ClipData, one URI per item.
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							results[i] = item.getUri();
						}
					}

					// When the intent also carries a data string, that single URI is what is
					// reported.
					if (dataString != null)
						results = new Uri[]{Uri.parse(dataString)};
				}
			}
			// Only the two upload request codes answer the callback. Any other code leaves it
			// pending.
			mUploadCallbackAboveL.onReceiveValue(results);
			mUploadCallbackAboveL = null;
		}

	}

	/**
	 * Shows the camera-or-gallery popup that every file-chooser entry point opens. Each choice
	 * ends in startActivityForResult, and a plain dismissal ends in the cancel path.
	 */
	private void selectImgSource() {
		popuWindow = new CameraOrPhotoPopWindow(WebviewActivity.this);
		popuWindow.setListener(new CameraOrPhotoPopWindow.OnCameraOrPhotoPopupWindowClickListener() {

			@Override
			public void onCameraItemClick() {
				// The camera needs the CAMERA permission. Denial opens the permission settings
				// prompt.
				KPermission.with(WebviewActivity.this)
						.permission(Manifest.permission.CAMERA)
						.onGranted(new Action() {
							@Override
							public void onAction(List<String> permissions) {
								isNeedSubClassDissmiss=false;
								popuWindow.dismiss();
								cameraFile = getImageDir(WebviewActivity.this, "uploadImg.jpg");

								Intent cameraInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// Above API 23, the file is shared through the app's FileProvider
								// authority as a content URI. Older versions use a plain file URI.
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
									mMakePhotoUri = FileProvider.getUriForFile(WebviewActivity.this
											.getApplicationContext(), "com.dalnetra.app.fileprovider", cameraFile);

								} else {
									mMakePhotoUri = Uri.fromFile(cameraFile);
								}

								cameraInt.putExtra(MediaStore.EXTRA_OUTPUT, mMakePhotoUri);

								startActivityForResult(cameraInt, CAMERA_RESULTCODE);
							}
						})
						.onDenied(new Action() {
							@Override
							public void onAction(List<String> permissions) {
								setting.showSetting(permissions);
							}
						})
						.start();
			}

			@Override
			public void onPhotoItemClick() {
				// Gallery picks need no permission here. The storage check happens later in
				// onActivityResult for the Lollipop-style path.
				isNeedSubClassDissmiss=false;
				popuWindow.dismiss();
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);
			}

			@Override
			public void onPopuWindowDissmissCallBack() {
				if (isNeedCancel&&isNeedSubClassDissmiss) {
					if (popuWindow != null && popuWindow.isShowing())
						popuWindow.dismiss();
					onActivityResult(UPLOAD_FILE_CANCEL, Activity.RESULT_CANCELED, null);
				}
			}
		});
		popuWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 一个套通知给web前台的方法
	 * @param context
	 * @param typeName
	 */
	public static void sendWebNotificationReceiver(Context context, String typeName, int statusCode) {
		// Any live instance's MyReceiver picks this broadcast up and forwards it to the page's
		// nativeCallBack. For example, a cancelled login sends type nativeCancelLoginCallback with
		// code 0.
		Intent intent = new Intent( "com.dalnetra.appaction.native.send.msg.to.web");
		intent.putExtra(TYPE_KAY, typeName);
		intent.putExtra(CODE_KAY, statusCode);
		context.sendBroadcast(intent);
	}
	/**
	 * Works only when the service is bound and the web view already has cookies for the shop
	 * domain. The service's cookies are appended after a ";", and the combined string is split on
	 * ";" to write each pair back. For example, a=1 and b=2 produce two setCookie calls. A remote
	 * failure is only logged. This runs on every page start and after a login.
	 */
	private void setWebViewCookie() {
		if (iWebViewManager != null) {
			String account = WebViewCookieManager.getCookiesFromWebView(".shop.example");
			if (!TextUtils.isEmpty(account)) {
				StringBuffer buffer = new StringBuffer(account);
				try {
					buffer.append(";");
					buffer.append(iWebViewManager.syncWebViewCookie(".shop.example"));
					if (!TextUtils.isEmpty(buffer)) {
						String[] cookies = buffer.toString().split(";");
						if (cookies != null && cookies.length > 0) {
							for (String cookie : cookies) {
								WebViewCookieManager.setCookieToWebView(".shop.example", cookie);
							}
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

    private void setWebViewProgress(int progress) {
        if (webViewProgressBar != null) {
            webViewProgressBar.setProgress(progress);
            // postInvalidate asks for a redraw, and it is allowed from any thread.
            webViewProgressBar.postInvalidate();
        }
    }

	/**
	 * Hides the web view and shows the error layout, inflating it only the first time, when
	 * mNetRoot is empty.
	 */
	private void showNetWorkErrorView() {
		cwv.setVisibility(View.GONE);
		if (mNetRoot.getChildCount() == 0) {
			LinearLayout mNetErrorRoot = (LinearLayout) getLayoutInflater().inflate(R.layout.network_error, null);
			mNetErrorRoot.findViewById(R.id.tv_refresh).setOnClickListener(this);
			mNetRoot.removeAllViews();
			mNetRoot.addView(mNetErrorRoot);
			// The layout is inflated with a null parent, so it has no LayoutParams until addView
			// assigns them. The cast must therefore come after addView.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mNetErrorRoot.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
			mNetErrorRoot.setLayoutParams(lp);
		}
		mNetRoot.setVisibility(View.VISIBLE);
	}

    private void showProgressBar() {
        if (webViewProgressBar != null) {
            webViewProgressBar.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Lollipop-less camera result. If the camera wrote the file, the file is compressed in the
	 * background behind a loading dialog, its URI goes to mUploadMessage, and the original capture
	 * is deleted. With no file, the callback gets null.
	 */
	public void doWithCameraBelowL(){

		if(cameraFile.exists()){
			AsyncTask<String,Void,File> task=new AsyncTask<String,Void,File>(){

				@Override
				protected File doInBackground(String... strings) {
					return compressImage(strings[0]);
				}

				@Override
				protected void onPostExecute(File file) {
						if(!TextUtils.isEmpty(file.getAbsolutePath())){
							mMakePhotoUri=Uri.parse("file:///"+file.getAbsolutePath());
						}
					if(mUploadMessage!=null){
						mUploadMessage.onReceiveValue(mMakePhotoUri);
						mUploadMessage=null;
						cameraFile.delete();
					}
					dismissLoadingDialog();
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("",false);
				}
			};
			// The source path is resolved from the URI given to the camera.
			task.execute(ImageFilePath.getPath(WebviewActivity.this,mMakePhotoUri));
		}else{
			if(mUploadMessage!=null){
                mUploadMessage.onReceiveValue(null);
                mUploadMessage=null;
            }
		}

	}
	/**
	 * Lollipop-less gallery result. A null URI (cancel) answers null at once. Otherwise the picked
	 * image's path is resolved, compressed in the background, and the compressed file's URI is
	 * delivered.
	 */
	public void doWithPhotoBelowL(Uri uri){
		if(uri==null){
			mUploadMessage.onReceiveValue(null);
			mUploadMessage=null;
			return;
		}
		AsyncTask<String,Void,File> task=new AsyncTask<String,Void,File>(){

			@Override
			protected File doInBackground(String... strings) {
				return compressImage(strings[0]);
			}

			@Override
			protected void onPostExecute(File file) {
				if(!TextUtils.isEmpty(file.getAbsolutePath())){
					mMakePhotoUri=Uri.parse("file:///"+file.getAbsolutePath());
				}
				if(mUploadMessage!=null){
					mUploadMessage.onReceiveValue(mMakePhotoUri);
					mUploadMessage=null;
				}
				dismissLoadingDialog();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("",false);
			}
		};
		task.execute(ImageFilePath.getPath(WebviewActivity.this,uri));
	}
	/**
	 * Lollipop-style camera result. A missing capture file ends as a null result. Otherwise the
	 * capture is compressed, its URI is wrapped in a new intent for onActivityResultAboveL, and
	 * the capture file is deleted.
	 */
	public void dowithCameraAboveL(final int resuestCode, final int resultCode, Intent data){
		if(cameraFile==null||!cameraFile.exists()){
			onActivityResultAboveL(resuestCode,resultCode,null);
		}else{
			new AsyncTask<String,Void,File>(){

				@Override
				protected File doInBackground(String... strs) {
					return compressImage(strs[0]);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("",false);
				}

				@Override
				protected void onPostExecute(File file) {
					// A fresh intent is built because the camera's result intent may be null when
					// EXTRA_OUTPUT is used. onActivityResultAboveL reads the data string set here.
					Intent data=new Intent();
					data.setData(Uri.parse("file:///"+file.getAbsolutePath()));
					onActivityResultAboveL(resuestCode,resultCode,data);
					cameraFile.delete();
					dismissLoadingDialog();
				}
			}.execute(cameraFile.getAbsolutePath());
		}

	}

	/**
	 * Lollipop-style gallery result. A null intent is forwarded unchanged, which produces a null
	 * result. Otherwise the picked image is compressed and the intent's data is replaced with the
	 * compressed file, which is the URI reported.
	 */
	public void dowithPhotoAboveL(final int resuestCode, final int resultCode, final Intent data){
		if(data==null){
			onActivityResultAboveL(resuestCode,resultCode,data);
			return;
		}
		new AsyncTask<String,Void,File>(){

			@Override
			protected File doInBackground(String... strs) {
				return compressImage(strs[0]);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("",false);
			}

			@Override
			protected void onPostExecute(File file) {
				data.setData(Uri.parse("file:///"+file.getAbsolutePath()));
				onActivityResultAboveL(resuestCode,resultCode,data);
				dismissLoadingDialog();
			}
		}.execute(ImageFilePath.getPath(WebviewActivity.this,data.getData()));
	}
	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Builds a path only and does not create the file. The external cache is used when storage is
	 * mounted or not removable, otherwise the internal cache; for example, uploadImg.jpg ends up
	 * directly inside that cache directory.
	 */
	public File getImageDir(Context context, String fileName) {
		File outimage = null;
		String cachePath = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}

		outimage = new File(cachePath + File.separator + fileName);
        return outimage;
    }

	/**
	 * For example, ("x", 1) gives {"type":"x","code":1}, and a null type is written as "".
	 */
	public String getMsgJson(String type, int code) {
		type = TextUtils.isEmpty(type) ? "" : type;
		JsonObject jo = new JsonObject();
		jo.addProperty("type", type);
		jo.addProperty("code", code);
		return jo.toString();
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	public KadToolBar getToolBar() {
		return mToolBar;
	}

    /**
     * True when the current entry is not the last in the back-forward list, meaning the user has
     * already gone back. For example, with 3 entries at index 1, the result is true.
     */
    public boolean isFromBack() {
        WebBackForwardList list = cwv.copyBackForwardList();
        if (list.getCurrentIndex() != list.getSize() - 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
	public boolean isLogin() {
		// Returns false when the service is unbound or the remote call fails.
		if (iWebViewManager != null) {
			try {
				return iWebViewManager.isLogin();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Called when an activity you launched exits, giving you the requestCode
	 * you started it with, the resultCode it returned, and any additional
	 * data from it.  The <var>resultCode</var> will be
	 * {@link #RESULT_CANCELED} if the activity explicitly returned that,
	 * didn't return any result, or crashed during its operation.
	 * <p/>
	 * <p>You will receive this call immediately before onResume() when your
	 * activity is re-starting.
	 * <p/>
	 *
	 * @param requestCode The integer request code originally supplied to
	 *                    startActivityForResult(), allowing you to identify who this
	 *                    result came from.
	 * @param resultCode  The integer result code returned by the child activity
	 *                    through its setResult().
	 * @param intent      An Intent, which can return result data to the caller
	 *                    (various data can be attached to Intent "extras").
	 * @see #startActivityForResult
	 * @see #createPendingResult
	 * @see #setResult(int)
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// The flags are reset first, so the next popup dismissal is judged afresh.
		super.onActivityResult(requestCode, resultCode, intent);
		isNeedCancel=false;
		isNeedSubClassDissmiss=true;
		// A Cordova plugin registered through startActivityForResult sees every result before the
		// upload handling below.
		CordovaPlugin callback = this.activityResultCallback;
		if (callback != null) {
			callback.onActivityResult(requestCode, resultCode, intent);
		}

		if(requestCode==FILECHOOSER_RESULTCODE){
			Uri result = null;
			if(mUploadMessage==null&&mUploadCallbackAboveL==null)
				return;
			// A result URI is taken only from an OK result that carries an intent.
			if (intent != null && resultCode == RESULT_OK)
				result = intent.getData();
			// The Lollipop-style path needs storage permission before it resolves and reads the
			// picked file. Denial shows the settings prompt when one exists.
			if (mUploadCallbackAboveL!= null) {
				KPermission.with(WebviewActivity.this)
						.permission(Permission.Group.STORAGE)
						.onGranted(new Action() {
							@Override
							public void onAction(List<String> permissions) {
								dowithPhotoAboveL(requestCode,resultCode,intent);
							}
						})
						.onDenied(new Action() {
							@Override
							public void onAction(List<String> permissions) {
								if (setting != null)
									setting.showSetting(permissions);
							}
						})
						.start();
				return;
			}else if (mUploadMessage!=null) {
					doWithPhotoBelowL(result);
					return;
				}
		}else if(requestCode==CAMERA_RESULTCODE){
			if(mUploadCallbackAboveL!= null){
				dowithCameraAboveL(requestCode,resultCode,intent);
				return;
			}
			if(cameraFile!=null){
				doWithCameraBelowL();
				return;
			}
		}else if(requestCode==UPLOAD_FILE_CANCEL){
			if(mUploadCallbackAboveL!= null){
				mUploadCallbackAboveL.onReceiveValue(null);
				mUploadCallbackAboveL=null;
				return;
			}
			if(mUploadMessage!=null){
				mUploadMessage.onReceiveValue(null);
				mUploadMessage=null;
				return;
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Web history is used up before the activity itself is closed.
		if(cwv!=null&&cwv.canGoBack()){
			cwv.goBack();
		}else
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Refresh hides the error view, clears the title, and reloads the original url, not the
		// page that failed.
		if (view.getId() == R.id.tv_refresh) {
			mNetRoot.setVisibility(View.GONE);
			mToolBar.setTitleText("");
			cwv.setVisibility(View.VISIBLE);
			if (cwv != null && null != url) {
				cwv.loadUrl(url);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE://横向
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mToolBar.setVisibility(View.GONE);
				break;
			case Configuration.ORIENTATION_PORTRAIT://纵向
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				mToolBar.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isFirstLoad=true;
		// The URL comes from the "url" extra, with the intent's data string as a fallback.
		url = getIntent().getStringExtra("url");
		if (url == null) {
			url = getIntent().getDataString();
		}

		List<BasicNameValuePair> params = new ArrayList<>();
		try {
			params.add(new BasicNameValuePair("start_medium", "app-gt"));
			// If url is null, encode throws and the catch leaves only start_medium in the recorded
			// parameters.
			params.add(new BasicNameValuePair("utm_url", URLEncoder.encode(url, "utf-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		KadStatisticsUtil.record(getApplicationContext(), "webpage", params);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_webview);
		mNetRoot = (LinearLayout) findViewById(R.id.ll_network_root);
		rootLayout = (LinearLayout) findViewById(R.id.ll_content);
		frameLayout = (FrameLayout) findViewById(R.id.fl_view_video);
		// Binding starts here, and init runs only after the connection arrives.
		if (!isBind) {
			bindWebViewService();
		}
		// The permission denial callbacks use this settings prompt.
		setting = new PermissionSetting(WebviewActivity.this);

		mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
			@Override
			public void onClick() {
                onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cwv!=null){
			// Cordova's handleDestroy runs before the view is detached and destroyed.
			// removeCallbacks drops a pending run(), and its result is logged.
			cwv.handleDestroy();
			rootLayout.removeView(cwv);
			cwv.removeAllViews();
			LogUtil.println("zhixing: "+cwv.removeCallbacks(WebviewActivity.this));
			cwv.destroy();
		}

		// Each receiver is checked for null because init, which creates them, runs only if the
		// service connected.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if(shareReceiver!=null){
			unregisterReceiver(shareReceiver);
		}
		if(smsObersever!=null){
			getContentResolver().unregisterContentObserver(smsObersever);
		}
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		// The connection is set to null after unbinding so the same connection is not unbound
		// twice.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			isBind = false;
			serviceConnection = null;
		}
		LogUtil.info("测试一下 是否被关闭");
	}

	@Override
	public Object onMessage(String id, Object data) {
		// No plugin messages are handled.
		return null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the "url" extra is used here, not the data string. Before init has created the
		// view, the new URL is ignored.
		String url = intent.getStringExtra("url");
		if (url != null) {
			if (cwv != null) {
				cwv.loadUrlIntoView(url);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mToolBar != null) {
			// Closes the toolbar's menu popup so it does not outlive the paused screen.
			mToolBar.dismissMorePop();
		}
		if (cwv != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			cwv.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (cwv != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				cwv.onResume();
			}
            if (!isFirstLoad) {
                // Runs the page's onPageTop only on returns, because isFirstLoad is cleared by
                // onStop.
                cwv.loadUrl("javascript:onPageTop();");
            }
        }
	}
    @Override
    public void onStop() {
        super.onStop();
        isFirstLoad = false;
    }

	@Override
	public void run() {
		// Runs from the message handler after init posts it, and loads the original url.
		if (cwv != null && null != url) {
			cwv.loadUrl(url);
		}
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		activityResultCallback = plugin;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		// The plugin receives the result in onActivityResult. keepRunning is saved and, for a
		// non-null plugin, cleared while the result is awaited.
		this.activityResultCallback = command;
		this.activityResultKeepRunning = this.keepRunning;

		// If multitasking turned on, then disable it for activities that return results
		if (command != null) {
			this.keepRunning = false;
		}

		// Start activity
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reacts to login, close and native-to-web broadcasts. A login success syncs cookies and
	 * reloads the page. A login cancel sends a broadcast that this same receiver gets back as a
	 * native-to-web message.
	 */
	private final class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.dalnetra.app.action.login.success".equals(action)) {
				setWebViewCookie();
				cwv.reload();
			} else if ("com.dalnetra.app.action.login.cancel".equals(action)) {
				sendWebNotificationReceiver(context, "nativeCancelLoginCallback", 0);
			} else if ("com.dalnetra.app.action.logout".equals(action)) {
				// nothing to do on logout
			} else if ("com.dalnetra.appaction.close.web".equals(action)) {
				finish();
			} else if ("com.dalnetra.appaction.native.send.msg.to.web".equals(action)) {
				handleWebViewActiveNotificationsReceiver(context, intent);
			}
		}
	}

	/**
	 * Handles fullscreen video in frameLayout, JavaScript dialogs, progress, titles and file
	 * choosers.
	 */
	private class KadWebChromeClient extends WebChromeClient {

		/**
		 * mCustomView is non-null only while a fullscreen view is shown.
		 */
		private View mCustomView;
		private CustomViewCallback mCustomViewCallback;

		@Override
		public void onHideCustomView() {
			// Restores the toolbar, web view and progress bar, returns to portrait, and tells the
			// page that the custom view is gone.
			if (mCustomView == null) {
				return;
			}
			mCustomView.setVisibility(View.GONE);
			frameLayout.removeView(mCustomView);
			mCustomViewCallback.onCustomViewHidden();
			mCustomView = null;
			mToolBar.setVisibility(View.VISIBLE);
			cwv.setVisibility(View.VISIBLE);
            webViewProgressBar.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			super.onHideCustomView();
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// The alert is confirmed right after the dialog is shown, so the page's script
			// continues without waiting for the user.
			showDialog(message, false);
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// The positive button confirms and the negative button cancels. Returning true means
			// this app owns the dialog.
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
            setWebViewProgress(newProgress);
            // The progress bar is hidden at 100 here as well as in onPageFinished.
            if (newProgress == 100) {
                hideProgressBar();
            }
            super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Empty, "null" and "undefined" titles, and titles that start with http (a bare URL),
			// all leave the toolbar title blank.
			if (title == null || "null".equals(title) || "undefined".equals(title) || TextUtils.isEmpty(title)) {
				mToolBar.setTitleText("");
			} else if (title.toLowerCase().startsWith("http") || title.toLowerCase().startsWith("https")) {
				mToolBar.setTitleText("");
			} else {
				mToolBar.setTitleText(title);
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			// A second show request while one view is displayed is dismissed at once.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			mCustomView = view;
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.addView(mCustomView);
			mCustomViewCallback = callback;
			cwv.setVisibility(View.GONE);
            webViewProgressBar.setVisibility(View.GONE);
            mToolBar.setVisibility(View.GONE);
			// Forcing landscape triggers onConfigurationChanged, which makes the window
			// fullscreen.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
				fileChooserParams) {
			// The Lollipop-and-later entry point. Returning true promises that filePathCallback
			// will be answered, through onActivityResult or the cancel path.
			mUploadCallbackAboveL = filePathCallback;
			isNeedCancel=true;
			selectImgSource();
			return true;
		}

		/**
		 * This and the next two overloads are not overrides of public methods. They cover the
		 * older, single-URI chooser entry points.
		 */
		public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage =uploadMsg;
			isNeedCancel=true;
			selectImgSource();
		}

		public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
			mUploadMessage =uploadMsg;
			isNeedCancel=true;
			selectImgSource();
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage =uploadMsg;
			isNeedCancel=true;
			selectImgSource();
		}

	}

	private class KadWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
            if (view != null) {
                String title = null;
                // The PDF viewer's page title, viewer.html, and "undefined" leave the toolbar
                // blank. Otherwise the same URL-like title filter as onReceivedTitle applies.
                if ("undefined".equals(view.getTitle()) || "viewer.html".equalsIgnoreCase(view.getTitle())) {
                    mToolBar.setTitleText("");
                } else {
                    title = view.getTitle();
                    if (!TextUtils.isEmpty(title) &&
                            !title.toLowerCase().startsWith("http") &&
                            !title.toLowerCase().startsWith("https")) {
                        mToolBar.setTitleText(title);
                    } else {
                        mToolBar.setTitleText("");
                    }
                }
			}
			hideProgressBar();
		}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cookies are synced before each page starts loading, so login cookies are present for
            // every request.
            setWebViewCookie();
            super.onPageStarted(view, url, favicon);
            showProgressBar();
        }

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			showNetWorkErrorView();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
				List<BasicNameValuePair> params = new ArrayList<>();
				try {
					params.add(new BasicNameValuePair("utm_url", URLEncoder.encode(url, "utf-8")));
					params.add(new BasicNameValuePair("start_medium", "app-gt"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				KadStatisticsUtil.record(getApplicationContext(), "webpage", params);

				if (isPdfUrl(url)) {
					ActivityUtil.startWebview(WebviewActivity.this, url);
					return true;
				}

				if (URLUtil.isKadDomain(url)) return false;
			}
			if (isTransformPdfUrl(url)) return false;
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}

    /**
     * Reacts to inbox changes at most once per 5000 ms window. Because lastTimeofUpdate starts at
     * 0, the first change is always handled. For example, after a change handled at time t, a
     * change at t+3000 is ignored and one at t+6000 is handled.
     */
    class SmsObersever extends ContentObserver {
        long lastTimeofCall=0;
        long lastTimeofUpdate=0;
        long threshold_time=5000;
        private Handler handler;
        public SmsObersever(Handler handler){
            super(handler);
            this.handler=handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            lastTimeofCall=System.currentTimeMillis();
           if(lastTimeofCall-lastTimeofUpdate>threshold_time){
               handler.obtainMessage();
               KPermission.with(WebviewActivity.this)
                       .permission(Manifest.permission.READ_SMS)
                       .onGranted(new Action() {
                           @Override
                           public void onAction(List<String> permissions) {
                               // When an SMS was sent, the observer shows a toast and broadcasts a
                               // share success, which WebViewShareReceiver receives.
                               if (SmsUtil.hasSendSMS(WebviewActivity.this)) {
                                   toast("分享成功");
                                   Intent intent = new Intent("com.dalnetra.app.action.share.success");
                                   intent.putExtra("type", "短信分享");
                                   intent.putExtra("root", DeviceDataCache.shareRoot);
                                   sendBroadcast(intent);
                               }
                           }
                       })
                       .onDenied(new Action() {
                           @Override
                           public void onAction(List<String> permissions) {
                               setting.showSetting(permissions);
                           }
                       })
                       .start();

               // The window restarts when the permission request starts, not when it is granted.
               lastTimeofUpdate=System.currentTimeMillis();
           }
        }
    }

    /**
     * Turns share-success and address-selected broadcasts into calls to page functions.
     */
    class WebViewShareReceiver extends ShareSuccessReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context,intent);
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "com.dalnetra.app.action.share.success":
                    // shareType is read after super.onReceive has run for this intent.
                    final String shareTypeName = shareType;
                    LogUtil.println("****************************webView页面分享成功后******************************************");
                    // The page function name and tag come from DeviceDataCache, and nothing is
                    // called unless both are set. The page gets JSON with the share type, code 0
                    // and the tag.
                    if (DeviceDataCache.webViewTag != null && DeviceDataCache.webViewMethodName != null) {
                        getMessageHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.println("分享成功后回调   webViewMethodName" + DeviceDataCache.webViewMethodName);
                                JsonObject jo = new JsonObject();
                                jo.addProperty("type", String.valueOf(shareTypeName));
                                jo.addProperty("code", 0);
                                jo.addProperty("data", String.valueOf(DeviceDataCache.webViewTag));
                                // Escaped the same way as in
                                // handleWebViewActiveNotificationsReceiver so the JSON survives
                                // single quoting.
                                String json = jo.toString().replace("\\", "\\\\").replace("'", "\\'");
                                cwv.loadUrl("javascript:" + DeviceDataCache.webViewMethodName + "( '" + json + "')");
                            }
                        });
                    }
                    break;
                case "com.dalnetra.app.action.rx.selected.address.success":
                    final String addressId = intent.getStringExtra("addressId");
                    // An empty address id is dropped without calling the page.
                    if (TextUtils.isEmpty(addressId)) return;
                    getMessageHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.println("地址选择成功后回调");
                            cwv.loadUrl("javascript:selectAddressCallBack( '"
                                    + addressId.replace("\\", "\\\\").replace("'", "\\'") + "')");
                        }
                    });
                    break;
            }
        }
    }

	/**
	 * Static, so it holds no reference to the activity. It opens each completed download with
	 * whatever app views its MIME type.
	 */
	private static class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			LogUtil.verbose("onReceive. intent:{}", (intent != null ? intent.toUri(0) : null));

			if (intent == null) return;
			final String action = intent.getAction();
			if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) return;

			// The download id is -1 when the extra is missing.
			final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			LogUtil.debug("downloadId:{}", downloadId + "");

			final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			String mimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId);
			LogUtil.debug("getMimeTypeForDownloadedFile:{}", mimeType);
			if (TextUtils.isEmpty(mimeType)) {
				mimeType = "*/*";
			}

			final Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
			LogUtil.debug("UriForDownloadedFile:{}", String.valueOf(uri));

			// Nothing is opened when the DownloadManager has no URI for the id, and a missing
			// viewer app is only logged.
			if (uri != null) {
				Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
				handlerIntent.setDataAndType(uri, mimeType);
				try {
					context.startActivity(handlerIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
