/*
 * Runs the app's launch screen. On first launch it shows a privacy-consent fragment before doing
 * anything else. After that it starts background config and auto-login work, asks for storage and
 * phone-state permissions, and plays a clip-drawable progress animation. A 3-second Timer posts
 * NEED_LOAD to MyHandler on the main thread, and MyHandler calls startNext to open the guide, an
 * external link, the upgrade page, MainActivity with ads, or goHome. In parallel a launch-ad
 * request fills adList and downloads each picture, so ads reach MainActivity only if that response
 * arrives before the timer fires.
 */
package com.dalnetra.app.control;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ClipDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorsania.kpermissions.Action;
import com.dorsania.kpermissions.KPermission;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.GlobalConfig;
import com.dorsania.wxj.config.JobServiceTools;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.zenberix.PermissionTitleFragment;
import com.qq.gdt.action.GDTAction;
import com.umeng.commonsdk.UMConfigure;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.download.DownloadThread;
import com.dalnetra.app.entity.LaunchADEntity;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.push.GetuiStarter;
import com.dalnetra.app.push.PushMsgUtil;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.service.AutoLoginService;
import com.dalnetra.app.service.InitGlobalConfigService;
import com.dalnetra.app.service.jobservice.AutoLoginJobService;
import com.dalnetra.app.service.jobservice.InitGlobalConfigJobService;
import com.dalnetra.app.statistics.KadStatisticsUtil;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ConnectivityUtil;
import com.dalnetra.app.util.LauncherUtil;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.MultiDownLoadManager;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BasicActivity {

	/**
	 * 判断是否超时了
	 */
	private boolean timeout = false;
	/**
	 * 判断请求是否结束了
	 */
	private boolean requestover = false;
	/**
	 * 闪屏是否设置
	 */
	private boolean hasSplash = false;
	/**
	 * 闪屏保存的相对路径
	 */
	private String splashPath = null;

	private GlobalConfig config;

	private Handler handler;
	private Timer timer;
	private MyTimerTask task;
	/**
	 * Milliseconds before MyTimerTask fires and the activity moves on, whether or not the ad
	 * request has finished.
	 */
	private static final int DELEY = 3000;

	private Timer aniTimer;
	private SpalshAniTimerTask aniTimerTask;

	private DownloadThread thread;

	/**
	 * 外部跳转传入的链接数据
	 */
	private String data;

	/**
	 * 外部链接页面是否已经打开
	 */
	private boolean linkStarted = false;

	/**
	 * 判断当前activity是否为交互页
	 */
	private boolean isKadSchemeActivity;

	private RelativeLayout llContent;
	private ImageView imageView;


	/**
	 * 启动广告列表
	 */
	private ArrayList<LaunchADEntity> adList;

	private MultiDownLoadManager mDownLoadManager;

	private SharedPreferences status;

	private PermissionTitleFragment permissionTitleFragment;

	/**
	 * Static so that the static MyHandler can change its level. It is assigned from the progress
	 * ImageView in the layout listener in setupData, and its level runs from 0 to 10000.
	 */
	private static ClipDrawable clipDrawable;

	private static final int RETRY_COUNT = 5;

	private int retryCount = 0;
	private ConnectReceiver mReceiver;

	/**
	 * The global layout listener can fire on every layout pass; this flag lets only the first pass
	 * start the animation timer.
	 */
	private boolean aniFlag = true;



	private static final String LAUNCH_AD_URL = "https://app.shop.example/ad/get?id=android.launch.ad";
	/**
	 * Message what value for the timeout, kept apart from the animation message 4659 handled in
	 * MyHandler.
	 */
	private static final int NEED_LOAD = 0;

	/**
	 * On Android O and above, initData schedules the config job only when more than this many
	 * milliseconds have passed since App recorded its creation.
	 */
	private static final long OFFSET_MAX_TIME = 1000L;
	private boolean isAlreadyGoHome = false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero resources turn off the enter transition, matching the overridden finish.
		overridePendingTransition(0, 0);

		KadStatisticsUtil.record(this.getApplicationContext(), "startup");
		getDataFromIntent();

		/**
		 * Here we check whether this is a root task.
		 * And if this is not a root task, we check whether this Activity
		 * is a kad scheme jump page.
		 *
		 * If this is not root task and isn't a scheme jump page,
		 * close this Activity immediately
		 */
		if (!isTaskRoot() && !isKadSchemeActivity) {
			finish();
			return;
		}

		setContentView(R.layout.activity_splash);

		// This "isFirst" flag records whether privacy consent was accepted, and it is separate
		// from LauncherUtil's first-run flag used in startNext. initData runs only after consent,
		// either here or from onAgree.
		status = getSharedPreferences("launch_status", MODE_PRIVATE);
		boolean isFirst = status.getBoolean("isFirst", true);
		if (isFirst) {
			showPermissionDialog();
		} else {
			initData();
		}
	}

	private void chooseActivity() {
		// hasSplash becomes true as soon as the ad response has entries, even if all were filtered
		// out by CreateTime, so the size check decides. Each entry passed under "imageLocation"
		// carries its local picture path.
		if (hasSplash && adList != null && adList.size() > 0) {// 如果有闪屏，就跳转前自选
			Intent intent = new Intent(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("imageLocation", adList);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			return;
		} else {
			isAlreadyGoHome = true;
			goHome();
		}
	}

	private void getDataFromIntent() {
		// Link handed over by the launching intent; startNext opens it once the timeout fires.
		data = (String) getIntent().getSerializableExtra("data");
		isKadSchemeActivity = this.getIntent().getBooleanExtra("isKadSchemeActivity",false);
	}

	private String getLocation() {
		String path = null;
		// Ad pictures go under "/kad/image" on mounted external storage, otherwise into the cache
		// dir. Both the per-entry paths and the download manager use this, so they agree on where
		// files land.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kad" + "/image";
		} else {
			path = getCacheDir().getAbsolutePath();
		}
		return path;
	}

	/**
	 * 与上次记录的版本号比较，如果当前版本高，则认为是升级
	 */
	private void go() {
		// Example: installed version 120 and stored 118 opens the upgrade page and stores 120.
		// Stored 121 rewrites the stored value to 120 and continues to chooseActivity.
		int versionNo = VersionUtil.getVersionNo(SplashActivity.this);
		int lastVer = LauncherUtil.getInstance().getLastVersionNo(getApplicationContext());
		if (versionNo > lastVer) {
			LauncherUtil.getInstance().setLastVersionNo(getApplicationContext(), versionNo);
			ActivityUtil.startUpgrade(SplashActivity.this);
			List<BasicNameValuePair> basics = new ArrayList<>();
			basics.add(new BasicNameValuePair("kctype", "upgrade"));
			KadStatisticsUtil.record(this, "startup", basics);
		} else {
			if (versionNo != lastVer)
				LauncherUtil.getInstance().setLastVersionNo(getApplicationContext(), versionNo);
			chooseActivity();
		}
	}

	private void initData() {
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
		ImageView splashBg = (ImageView) findViewById(R.id.iv_splash_bg);
		MobclickAgentUtil.getChannelName(getApplicationContext());
		splashBg.setImageDrawable(getResources().getDrawable(R.drawable.splash_bg));
		initReceiver();
		initView();
		// Example: a launch 400 ms after App creation skips scheduling the config job here, while
		// 1500 ms schedules it; auto-login is scheduled either way.
		long sinceAppCreated = System.currentTimeMillis()- App.getInstance().getCreateTimestamp();

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
		    if(sinceAppCreated>OFFSET_MAX_TIME){
                JobServiceTools.getInstance().startNormalJob(getApplicationContext(), InitGlobalConfigJobService.class,101,300L);
			}
            JobServiceTools.getInstance().startNormalJob(getApplicationContext(), AutoLoginJobService.class,105,300L);
		}else{
            // Below Android O both services are started directly, without the elapsed-time check.
            startService(new Intent(SplashActivity.this, InitGlobalConfigService.class));
            startService(new Intent(SplashActivity.this, AutoLoginService.class));
		}

		// After one denial the flag stays set, so later launches skip the permission request and
		// go straight to setupData. Both the grant and the deny callback lead to setupData.
		boolean isRefusePermission = status.getBoolean("isRefusePermission", false);
		if (isRefusePermission) {
			setupData();
		} else {
			requestPermission(
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE
			);
		}
	}

	private void initReceiver() {
		mReceiver = new ConnectReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 初始化UI控件
	 */
	private void initView() {
		llContent = (RelativeLayout)findViewById(R.id.ll_content);
		imageView = (ImageView)findViewById(R.id.imageView);
	}

	/**
	 * 请求广告数据
	 *
	 * @param url 广告接口地址
	 */
	private void requestADConfig(String  url){
		AbstractCallback callback = new AbstractCallback() {

			@Override
			public void onResponseNotJson(SimpleResult result) {

			}

			@Override
			public void onResponseJson(SimpleResult result) {
				// The body is parsed as a JSON array of objects carrying Pic, Link and CreateTime.
				String data = result.getResultString();
				try {
					JSONArray advs = new JSONArray(data);
					if (advs.length() == 0){
						return;
					}
					// Set before filtering, so a JSONException part-way through leaves only the
					// entries parsed so far in adList.
					hasSplash = true;
					adList = new ArrayList<>();

					Date now = new Date();
					for(int i = 0; i < advs.length(); i++){
						JSONObject adv = (JSONObject) advs.get(i);
						String pic = adv.getString("Pic");
						String link = adv.getString("Link");
						// CreateTime arrives wrapped as "/Date(millis)/"; stripping the wrapper
						// turns "/Date(1000)/" into 1000. An ad is kept only when that time is at
						// or before now.
						String createTime = adv.getString("CreateTime").replace("/Date(", "").replace(")/", "");
						if (now.getTime() >= Long.parseLong(createTime)){
							LaunchADEntity entity = new LaunchADEntity();
							entity.setLink(link);
							entity.setPic(pic);
							adList.add(entity);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if (adList != null && adList.size() > 0){
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < adList.size(); i++){
						String pic = adList.get(i).getPic();
						// Each file is named by the MD5 of its picture URL inside getLocation().
						// The same path is stored on the entity so MainActivity and onFailed can
						// find the file.
						String md5Name = MD5Util.MD5Encode(pic);
						String localPath = getLocation() + "/" + md5Name;
						list.add(pic);
						adList.get(i).setLocalPath(localPath);
					}
					String location = getLocation();
					mDownLoadManager  = new MultiDownLoadManager(location, list);
					mDownLoadManager.setListener(new MultiDownLoadManager.DownloadStateListener() {
						@Override
						public void onFinish(List<String> list) {
						}

						@Override
						public void onFailed() {
							//判断本地的文件是否存在，如不存在，该信息就删除
							ArrayList<LaunchADEntity> tempAdList = (ArrayList<LaunchADEntity>) adList.clone();
							for (LaunchADEntity entity : tempAdList) {
								File localFile = new File(entity.getLocalPath());
								if (!localFile.exists()){
									adList.remove(entity);
								}
							}
						}
					});
					mDownLoadManager.startDownload();
				}
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				super.onHttpOkSimpleResult(result);

			}

			@Override
			public void onConnectFail() {

			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {

			}
		};
		// The callback is keyed by its hashCode, the same key given to HttpRequest and addTask, so
		// the shared message handler can route the response back to this callback.
		getMessageHandler().put(callback.hashCode(), callback);
		// The statistics parameter string is appended directly after the URL, which already
		// carries a query string.
		String requestUrl = url + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, callback.hashCode(), requestUrl, getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	private void requestPermission(String... permission){
		KPermission.with(this)
				.permission(permission)
				.onGranted(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						setupData();
					}
				})
				// 用户拒绝授权的回调，可选，
				// 会返回当前请求了但被用户拒绝了的权限
				.onDenied(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						if (status != null) {
							status.edit().putBoolean("isRefusePermission", true).apply();
						}
						setupData();
					}
				})
				.start();

	}

	private void setupData() {
		// Created here on the main thread, so messages from both timer threads are handled on the
		// main looper.
		handler = new MyHandler(this);

		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				int w = ScreenUtil.getWidth(SplashActivity.this);
				int h = ScreenUtil.getHeight(SplashActivity.this);
				// 进度条的宽高与上边距按屏幕比例计算
				params.width = (int) (w * 0.44305557F);
				params.height = (int) (h * 0.0546875F);
				//topMargin : 图标toMargin + 图标Height + 进度bottomHeight - 进度总Height
				params.topMargin = (int) (h * 0.53125F);
				imageView.setLayoutParams(params);
				// The cast requires the ImageView's drawable to be a ClipDrawable.
				clipDrawable = (ClipDrawable) imageView.getDrawable();
				if (aniFlag){
					startSplashAnimation();
				}
			}
		});


		if (!PushMsgUtil.getInstance().isClose(getApplicationContext())){
			GetuiStarter.getInstance().start(getApplicationContext());
		}

		// 设置超时后的操作，3s后就进入下一页面
		timer = new Timer();
		task = new MyTimerTask(handler);
		// One-shot: fires once after DELEY and sends NEED_LOAD.
		timer.schedule(task, DELEY);
		String chnnelNmae = MobclickAgentUtil.getChannelName(getApplicationContext());
		if ("gdt".equalsIgnoreCase(chnnelNmae)) {
			GDTAction.logAction("START_APP"); // 激活。用于广点通数据上报
		}
		if (ConnectivityUtil.isConnected(getApplicationContext())){
			requestADConfig(LAUNCH_AD_URL);
		} else {
			// Without a network no ad request is made and the error dialog is posted to the UI
			// queue, while the 3-second timer keeps running.
			llContent.post(new MyTask());
		}
	}

	private void startSplashAnimation(){
		aniFlag = false;
		aniTimer = new Timer();
		aniTimerTask = new SpalshAniTimerTask();

		// The first tick comes after 300 ms, then one tick every 20 ms.
		aniTimer.schedule(aniTimerTask,300,20);
	}

	private class SpalshAniTimerTask extends TimerTask{
		@Override
		public void run(){
			Message message = new Message();
			// 4659：进度动画消息
			message.what = 4659;
			handler.sendMessage(message);
			// This runs on the timer thread just after posting, so it can read a level the handler
			// has not yet raised, and a few extra messages may follow.
			if(clipDrawable.getLevel() >= 10000){
				aniTimer.cancel();
			}
		}
	}

	/**
	 * Static, so it is shared across instances; onDestroy resets it.
	 */
	private static int ani_count = 0;


	private static final class MyHandler extends Handler {
		private SplashActivity activity;

		public MyHandler(SplashActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == NEED_LOAD) {
				activity.startNext();
			}
			if (msg.what == 4659){
				// Ticks 0 to 20 (21 ticks, about 420 ms) hold the bar empty. Each later tick adds
				// 300, so 34 ticks take it from 0 to 10200, passing the 10000 at which the timer
				// stops.
				if (ani_count >= 0 && ani_count <= 20){
					clipDrawable.setLevel(0);
				} else {
					clipDrawable.setLevel(clipDrawable.getLevel() + 300);
				}
				ani_count++;
			}
		}
	}

	/**
	 * 定时器任务
	 */
	private static final class MyTimerTask extends TimerTask {
		private Handler handler;

		public MyTimerTask(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Synchronized with cancelTask, so a fire racing onDestroy either sends before the handler
		 * is cleared or sends nothing.
		 */
		private synchronized void send() {
			if (handler != null) {
				handler.sendEmptyMessage(NEED_LOAD);
			}
		}

		public synchronized void cancelTask () {
			handler = null;
		}

		@Override
		public void run() {
			send();
		}
	};



	@Override
	public void startRemoteActivity(final String uri) {
	}



	/**
	 * 进入下一页面：首次安装进入引导页，否则处理外部链接或进入主页
	 */
	public void startNext() {
		// On LauncherUtil's first run the guide opens. The current version is stored so the next
		// launch is not treated as an upgrade, and an install event is logged.
		if(LauncherUtil.getInstance().isFirst(getApplicationContext())){
			LauncherUtil.getInstance().setFirst(getApplicationContext(), false);
			LauncherUtil.getInstance().setLastVersionNo(getApplicationContext(), VersionUtil.getVersionNo(SplashActivity.this));
			ActivityUtil.startGuide(this);
			List<BasicNameValuePair> basics = new ArrayList<BasicNameValuePair>();
			basics.add(new BasicNameValuePair("kctype", "install"));
			KadStatisticsUtil.record(this,"startup", basics);
		} else {
			if (data != null) {
				Link link = new Link(data);
				link.setJump(this);
				// When the link opens a page, the splash returns without finishing. onStop then
				// sets "hasLink", and onResume on return runs go() and finishes.
				if (link.start()) {
					linkStarted = true;
					return;
				}
			}
			go();
		}
		// Reached after the guide path and after go(), but not when a link page was started.
		this.finish();
	}

    @Override
    public void finish() {
        super.finish();
        // Drops the exit transition as well, so the splash disappears without animation.
        overridePendingTransition(0, 0);
    }

    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before acting, so later resumes of the same intent do not repeat
		// go().
		if (this.getIntent().getBooleanExtra("hasLink", false)) {
			this.getIntent().putExtra("hasLink", false);
			go();
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (data != null && linkStarted) {
			data = null;
			this.getIntent().putExtra("hasLink", true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the static counter makes the next launch show the empty phase of the bar
		// again.
		ani_count = 0;
		if (null != aniTimerTask){
			aniTimerTask.cancel();
		}
		if(null != aniTimer){
			aniTimer.cancel();
		}
		if (task != null) {
			// Clearing the task's handler makes a timer fire that is already in flight send
			// nothing.
			task.cancelTask();
		}
		if (timer != null) {
			timer.cancel();
		}
		if (thread != null) {
			thread.cancel();
		}

		if (mReceiver != null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		// 解决leak的问题
		if (null != handler){
			// Removes pending NEED_LOAD and animation messages, so neither startNext nor a level
			// change runs after destruction.
			handler.removeCallbacksAndMessages(null);
		}

		if (null != mDownLoadManager){
			mDownLoadManager.removeListener();
		}
	}





	/**
	 * 链接断开时，需要提示用户去设置
	 */
	public void onDisconnected() {
		PopupWindow window = getPopWindow();
		// The dialog is posted only when no popup is currently showing, which avoids stacking
		// error dialogs.
		if (window == null || !window.isShowing()) {
			llContent.post(new MyTask());
		}
    }

	public void onConnected() {
		dismissDialog();
		// Reconnection closes the network dialog and resets the retry count.
		retryCount = 0;
	}

    private class ConnectReceiver extends BroadcastReceiver {

    	private boolean isConnected = false;

    	public ConnectReceiver() {
    		// Captures the starting state, so the broadcast delivered at registration only acts
    		// when connectivity differs from it.
    		isConnected = ConnectivityUtil.isConnected(SplashActivity.this);
    	}

		@Override
		public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
	            boolean conn = ConnectivityUtil.isConnected(context);
	            if (conn != isConnected) {
	            	isConnected = conn;
	            	if (conn) {
	            		onConnected();
	            	} else {
	            		onDisconnected();
	            	}
	            }
	        }
		}
    }

    private final class MyTask implements Runnable {
		@Override
		public void run() {
			// Skips the dialog when the activity is already finishing, for example after startNext
			// has run.
			if (SplashActivity.this.isFinishing())
				return;
			showNegtiveDialog("温馨提示", "网络错误，请检查网络配置", false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens system Settings without dismissing the dialog or leaving the splash.
					startActivity(new Intent(Settings.ACTION_SETTINGS));
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog();
					finish();
				}
			}, "设置", "退出");
		}
	}


	/**
	 * Last step after refusing consent: the user can reopen the policy fragment or quit.
	 */
	private void showAgainConfirmDialog() {
		String html = "<font size='36px' >"
				+ "<strong>亲，要不要再想想？</strong>"
                + "</font>";
		showNegtiveDialog(html,false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPermissionDialog();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "再次查看", "退出应用");
	}


	/**
	 * Shown after onRefuse. "查看协议" returns to the policy fragment and "仍不同意" leads to
	 * showAgainConfirmDialog.
	 */
	private void showConfirmDialog() {
		String str = "<h3 align='center'>您需要同意本隐私政策才能继续使用App</h3>"
				+ "若您不同意本隐私政策," + "<br/>很遗憾我们将无法为您提供服务";
		showNegtiveDialog(new String(str),false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重新显示隐私政策
				showPermissionDialog();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAgainConfirmDialog();
			}
		}, "查看协议", "仍不同意");

	}


	private PermissionTitleFragment.OnButtonClickListener onButtonClickListener = new PermissionTitleFragment.OnButtonClickListener() {
		@Override
		public void onAgree() {
			// Consent is stored only on agree, so a refusal leaves isFirst true and the fragment
			// shows again on the next launch.
			getSharedPreferences("launch_status", MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();
			if (permissionTitleFragment != null) {
				permissionTitleFragment.dismiss();
			}
			initData();
		}

		@Override
		public void onRefuse() {
			if (permissionTitleFragment != null) {
				permissionTitleFragment.dismiss();
			}
			showConfirmDialog();
		}
	};

	private void showPermissionDialog() {
		// Built once and reused, keeping the same listener each time it is shown again.
		if (permissionTitleFragment == null) {
			permissionTitleFragment = PermissionTitleFragment.newInstance();
			permissionTitleFragment.setOnButtonClickListener(onButtonClickListener);
		}
		permissionTitleFragment.show(getSupportFragmentManager(), "Permission");
	}

	/**
	 * Performs a blocking OkHttp GET with the WebView's cookies for the URL and prints the body.
	 * Android throws NetworkOnMainThreadException if this runs on the main thread.
	 */
	private void testRequest(String url) {
		OkHttpClient httpClient = new OkHttpClient.Builder()
				.build();
		String cookies = WebViewCookieManager.getCookiesFromWebView(url);
		Request request = new Request.Builder()
				.url(url)
				.addHeader("Cookie", cookies)
				.build();
		try {
			Response response = httpClient.newCall(request).execute();
			String responseResult = response.body().string();
			System.out.println("响应结果为：" + responseResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
