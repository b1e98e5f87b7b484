/*
 * Base activity that routes dialogs, toasts, navigation, loading indicators, background requests
 * and image loading to helper objects, each created lazily on first use and then kept for the
 * activity's lifetime. Navigation, the general component and the loading indicator are built by
 * reflection from class names, so a missing class leaves the helper null. Network images follow
 * one path: cache lookup, a url-to-id record, de-duplication of urls already in flight, then a
 * task whose handler shares the bind view, url manager and cache with this activity. onCreate
 * registers the activity with a global registry that back() and the swipe gesture consult.
 * onDestroy tears down only the helpers that were actually created.
 */
package com.dalnetra.app.basic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorsania.wxj.basic.R;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.MobclickAgent;
import com.dalnetra.app.control.ActivityManagerImpl;
import com.dalnetra.app.imageloader.BindViewImpl;
import com.dalnetra.app.imageloader.BitmapManager;
import com.dalnetra.app.imageloader.CacheManager;
import com.dalnetra.app.imageloader.IBindView;
import com.dalnetra.app.imageloader.IBitmapManager;
import com.dalnetra.app.imageloader.ICacheManager;
import com.dalnetra.app.imageloader.IImageLoader;
import com.dalnetra.app.imageloader.INetworkBitmapTask;
import com.dalnetra.app.imageloader.INetworkBitmapTaskManager;
import com.dalnetra.app.imageloader.IUrlManager;
import com.dalnetra.app.imageloader.ImageLoaderComponent;
import com.dalnetra.app.imageloader.KeyValuePair;
import com.dalnetra.app.imageloader.NetworkBitmap;
import com.dalnetra.app.imageloader.NetworkBitmapHandler;
import com.dalnetra.app.imageloader.NetworkBitmapTask;
import com.dalnetra.app.imageloader.NetworkBitmapTaskManager;
import com.dalnetra.app.imageloader.OnBitmapReceived;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.imageloader.UrlManager;
import com.dalnetra.app.imageloader.ViewInstance;
import com.dalnetra.app.request.IRequest;
import com.dalnetra.app.request.ITaskManager;
import com.dalnetra.app.request.MessageHandler;
import com.dalnetra.app.request.TaskManager;
import com.dalnetra.app.swipeback.SwipeBackActivity;
import com.dalnetra.app.swipeback.SwipeBackLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BasicActivity extends SwipeBackActivity implements IDialog,
		IActivityJump, ILoading, IComponent, IImageLoader, OnBitmapReceived,
		IBitmapManager, IMessageHandler {
	/**
	 * Helper fields stay null until their getter first runs; onDestroy reads these fields
	 * directly, so helpers that were never used are not created during teardown.
	 */
	private IComponent component;
	private IActivityJump activityJump;
	private IBindView bindView;
	private IBitmapManager bitmapManager;
	private ICacheManager cacheManager;

	/**
	 * Built from the bind view, url manager and cache manager, plus this activity as the receiver,
	 * so downloaded bitmaps reach the same cache that the load methods read.
	 */
	private NetworkBitmapHandler networkBitmapHandler;
	private INetworkBitmapTaskManager networkBitmapTaskManager;
	private IUrlManager urlManager;
	private ITaskManager taskManager;

	private MessageHandler messageHandler;
	private ILoading loading;

	private IImageLoader loader;

	/**
	 * Holds url-to-picture-id entries written by every loadNetworkBitmap overload; the same
	 * instance is passed to the bind view.
	 */
	private KeyValuePair pair;
	private ViewInstance viewInstance;
	
	/**
	 * Set false in onCreate and true only at the very end of onDestroy, after all cleanup has run.
	 */
	private boolean destroy=false;
	/**
	 * True from onStart or onResume until onSaveInstanceState or onStop; each of those callbacks
	 * sets the flag before calling super.
	 */
	private boolean activityEnableState;
	private IDialog dialog;
	
	
	/**
	 * True only if this code runs in the process named "com.dalnetra.app:h5". Returns false when the
	 * system gives no process list or an empty one.
	 */
	private boolean isH5Process(){
		boolean result=false;
		int pid = android.os.Process.myPid();
		String processName = "com.dalnetra.app:h5";
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses=mActivityManager.getRunningAppProcesses();
		if(runningAppProcesses!=null&&runningAppProcesses.size()>0){
			for (int i = 0; i < runningAppProcesses.size(); i++) {
				ActivityManager.RunningAppProcessInfo appProcess=runningAppProcesses.get(i);
				if (appProcess.pid == pid&&processName.equals(appProcess.processName)) {
					result=true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The task manager is created on first use around getMessageHandler(), so request results go
	 * through the same handler that onDestroy clears.
	 */
	public void addTask(int requestCode, IRequest request) {
		if (taskManager == null) {
			taskManager = new TaskManager(getMessageHandler());
		}
		taskManager.addTask(requestCode, request);
	}

	/**
	 * Goes home before finishing only when the registry counts exactly one active activity and the
	 * process is not the ":h5" one; otherwise it simply finishes.
	 */
	public void back() {
		if (ActivityManagerImpl.getInstance().getActiveCount() == 1&&!isH5Process()) {
			goHome();
		}
		finish();
	}

	/**
	 * The id is autoboxed to a Long tag, which findView later matches; a null view is ignored.
	 */
	public void bindView(long id, View view) {
		if (view != null) {
			view.setTag(id);
		}
	}

	@Override
	public void call(String tel) {
		getActivityJump().call(tel);
	}

	public void cancelTasks() {
		if (taskManager != null) {
			taskManager.cancelTasks();
		}
	}

	@Override
	public void dismissCustomLoadingDialog() {
		getDialog().dismissCustomLoadingDialog();
	}

	@Override
	public void dismissDialog() {
		getComponent().dismissDialog();
	}

	@Override
	public void dismissLoadingDialog() {
		getLoading().dismissLoadingDialog();
	}

	@Override
	public View findView(long id) {
		// findViewWithTag compares with equals, so the boxed Long must match a Long tag:
		// bindView(5L, v) makes findView(5L) return v, but an Integer tag of 5 would not match.
		return getWindow().getDecorView().findViewWithTag(id);
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the exit animation that pairs with the entry animation set in onCreate.
		overridePendingTransition(R.anim.translate_left_in,R.anim.translate_right_out);
	}

	/**
	 * Loaded by reflection with an Activity-argument constructor; if that fails the error is
	 * printed and null is returned, so every forwarding navigation method would then throw
	 * NullPointerException. A failed load is retried on the next call because the field stays
	 * null.
	 */
	public IActivityJump getActivityJump() {
		if (activityJump == null) {
			try {
				Class<?> clazz = Class
						.forName("com.dalnetra.app.basic.DefaultActivityJump");
				Constructor<?> constructor = clazz
						.getConstructor(new Class[] { Activity.class });
				activityJump = (IActivityJump) constructor
						.newInstance(new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return activityJump;
	}

	@Override
	public int getAppVersionNo() {
		return getActivityJump().getAppVersionNo();
	}

	public IBindView getBindView() {
		if (bindView == null) {
			// Bound to the window's decor view and to the shared KeyValuePair instance.
			bindView = new BindViewImpl(getWindow().getDecorView(), getPair());
		}
		return bindView;
	}

	public IBitmapManager getBitmapManager() {
		if (bitmapManager == null) {
			bitmapManager = new BitmapManager();
		}
		return bitmapManager;
	}

	public ICacheManager getCacheManager() {
		if (cacheManager == null) {
			cacheManager = new CacheManager();
		}
		return cacheManager;
	}

	@Override
	public String getChannelName() {
		return getActivityJump().getChannelName();
	}

	/**
	 * Built the same reflective way as getActivityJump; the component serves the plain and
	 * negative dialogs, toasts, login and error handling.
	 */
	public IComponent getComponent() {
		if (component == null) {
			try {
				Class<?> clazz = Class
						.forName("com.dalnetra.app.basic.BasicComponent");
				Constructor<?> constructor = clazz
						.getConstructor(new Class[] { Activity.class });
				component = (IComponent) constructor
						.newInstance(new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return component;
	}

	@Override
	public String getCookies() {
		return getComponent().getCookies();
	}

	/**
	 * Unlike the reflective helpers, this one is constructed directly; it serves only the custom
	 * loading dialog, while showLoadingDialog goes through getLoading() and showDialog through
	 * getComponent().
	 */
	public IDialog getDialog() {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}
		return dialog;
	}

	@Override
	public String getGtClientId() {
		return getActivityJump().getGtClientId();
	}

	/**
	 * Checks exists() before get(), so an unknown url yields null without reading the cache.
	 */
	public Bitmap getImageCacheByUrl(String url) {
		Bitmap bitmap = null;
		if (getCacheManager().exists(url)) {
			bitmap = getCacheManager().get(url);
		}
		return bitmap;
	}

	@Override
	public int getInterfaceVersionNo() {
		return getActivityJump().getInterfaceVersionNo();
	}

	public IImageLoader getLoader() {
		if (loader == null) {
			// The anonymous subclass redirects findView to this activity, so the loader looks up
			// views by tag inside this window; recycleBitmap depends on the loader being this
			// ImageLoaderComponent type.
			loader = new ImageLoaderComponent() {
				@Override
				public View findView(long id) {
					return BasicActivity.this.findView(id);
				}
			};
		}
		return loader;
	}

	/**
	 * Same reflective pattern and null-on-failure behaviour as getActivityJump and getComponent.
	 */
	public ILoading getLoading() {
		if (loading == null) {
			 try {
			 Class<?> clazz = Class.forName("com.dalnetra.app.basic.DefaultLoading");
			 Constructor<?> constructor = clazz.getConstructor(new Class[] { Activity.class });
			 loading = (ILoading) constructor.newInstance(new Object[] { this });
			 } catch (Exception e) {
			 e.printStackTrace();
			 }
		}
		return loading;
	}

	@Override
	public MessageHandler getMessageHandler() {
		if (messageHandler == null) {
			messageHandler = new MessageHandler();
		}
		return messageHandler;
	}

	public NetworkBitmapHandler getNetworkBitmapHandler() {
		if (networkBitmapHandler == null) {
			// Triggers creation of the bind view, url manager and cache manager if they do not
			// exist yet.
			networkBitmapHandler = new NetworkBitmapHandler(getBindView(),
					getUrlManager(), getCacheManager(), this);
		}
		return networkBitmapHandler;
	}

	public INetworkBitmapTaskManager getNetworkBitmapTaskManager() {
		if (networkBitmapTaskManager == null) {
			networkBitmapTaskManager = new NetworkBitmapTaskManager();
		}
		return networkBitmapTaskManager;
	}

	public KeyValuePair getPair() {
		if (pair == null) {
			pair = new KeyValuePair();
		}
		return pair;
	}

	@Override
	public PopupWindow getPopWindow() {
		return getComponent().getPopWindow();
	}

	@Override
	public Resources getResources() {
		// Each call overwrites the resource configuration with default values, so settings such as
		// font scale are reset to their defaults; any exception is swallowed and the resources are
		// returned anyway.
		Resources res = super.getResources();
		try {
			Configuration config = new Configuration();
			config.setToDefaults();
			res.updateConfiguration(config, res.getDisplayMetrics());
		} catch (Exception e) {

		}
		return res;
	}

	@Override
	public int getSystemVersionNo() {
		return getActivityJump().getSystemVersionNo();
	}

	@Override
	public String getUniqueId() {
		return getActivityJump().getUniqueId();
	}

	public IUrlManager getUrlManager() {
		if (urlManager == null) {
			urlManager = new UrlManager();
		}
		return urlManager;
	}

	@Override
	public String getUserId_2() {
		return getActivityJump().getUserId_2();
	}

	public ViewInstance getViewInstance() {
		if (viewInstance == null) {
			viewInstance = new ViewInstance();
		}
		return viewInstance;
	}

	@Override
	public void goAddMedicRemind(String medicApplyInstrId) {
		getActivityJump().goAddMedicRemind(medicApplyInstrId);
	}

	@Override
	public void goBarCode() {
		getActivityJump().goBarCode();
	}

	@Override
	public void goCategory() {
		getActivityJump().goCategory();
	}

	@Override
	public void goDex(String url) {
		getActivityJump().goDex(url);
	}

	@Override
	public void goExchangeOrderDetail(String orderId) {
		getActivityJump().goExchangeOrderDetail(orderId);
	}

	@Override
	public void goFootprint() {
		getActivityJump().goFootprint();
	}

	@Override
	public void goGoodsDetail(String goodsId) {
		getActivityJump().goGoodsDetail(goodsId);
	}

	@Override
	public void goGoodsDetail(String goodsId, String params) {
		getActivityJump().goGoodsDetail(goodsId, params);
	}

	@Override
	public void goGoodsList(String interfaceParam, String moduleDL) {
		getActivityJump().goGoodsList(interfaceParam, moduleDL);
	}

	@Override
	public void goHealthScience() {
		getActivityJump().goHealthScience();
	}

	@Override
	public void goHistory() {
		getActivityJump().goHistory();
	}

	@Override
	public void goHome() {
		getActivityJump().goHome();
	}

	@Override
	public void goHomeShake() {
		getActivityJump().goHomeShake();
	}

	@Override
	public void goInviteCode() {
		getActivityJump().goInviteCode();
	}

	@Override
	public boolean goKadScheme(String scheme) {
		return getActivityJump().goKadScheme(scheme);
	}

	@Override
	public void goLogin() {
		getActivityJump().goLogin();
	}

	@Override
	public void goMyIntegral() {
		getActivityJump().goMyIntegral();
	}

	@Override
	public void goMyTinyHealth() {
		getActivityJump().goMyTinyHealth();
	}

	@Override
	public void goNewDemand(String initStr, int childId, int position) {
		getActivityJump().goNewDemand(initStr, childId, position);
	}

	@Override
	public void goOrderDetail(String orderId) {
		getActivityJump().goOrderDetail(orderId);
	}

	@Override
	public void goOrderOverView(String orderId, String orderNo) {
		getActivityJump().goOrderOverView(orderId, orderNo);
	}

	@Override
	public void goPercenCenter() {
		getActivityJump().goPercenCenter();
	}

	@Override
	public void goQuickSearchMedicine() {
		getActivityJump().goQuickSearchMedicine();
	}

	@Override
	public void goRefund() {
		getActivityJump().goRefund();
	}

	@Override
	public void goRefundCheckMoney(String refundNo, String returnNo) {
		getActivityJump().goRefundCheckMoney(refundNo, returnNo);
	}

	@Override
	public void goRefundFail(String returnNo, String refundMoney) {
		getActivityJump().goRefundFail(returnNo, refundMoney);
	}

	@Override
	public void goRefundMoneyDetail(String orderId, String orderNo) {
		getActivityJump().goRefundMoneyDetail(orderId, orderNo);
	}

	@Override
	public void goRefundSubmit(String orderIds) {
		getActivityJump().goRefundSubmit(orderIds);
	}

	@Override
	public void goRefundSuccesDetail(String returnId, String returnNo) {
		getActivityJump().goRefundSuccesDetail(returnId, returnNo);
	}

	@Override
	public void goRefundWait(String returnNo, String returnId) {
		getActivityJump().goRefundWait(returnNo, returnId);
	}

	@Override
	public void goRegister() {
		getActivityJump().goRegister();
	}
	@Override
	public void goScannerHistory() {
		getActivityJump().goScannerHistory();
	}
	@Override
	public void goSeacher() {
		getActivityJump().goSeacher();
	}

	@Override
	public void goSearch(String name) {
		getActivityJump().goSearch(name);
	}

	@Override
	public void goSeckill() {
		getActivityJump().goSeckill();
	}

	@Override
	public void goShakeTrees() {
		getActivityJump().goShakeTrees();
	}

	@Override
	public void goSign() {
		getActivityJump().goSign();
	}

	@Override
	public void goTakeMedicRemind() {
		getActivityJump().goTakeMedicRemind();
	}

	@Override
	public void goToBMI() {
		getActivityJump().goToBMI();
	}

	@Override
	public void goToBloodPressure() {
		getActivityJump().goToBloodPressure();
	}

	@Override
	public void goToPraiseShits() {
		getActivityJump().goToPraiseShits();
	}

	@Override
	public void handleErrorCode(int errorCode, String msg) {
		getComponent().handleErrorCode(errorCode, msg);
	}

	public boolean isActivityEnableState() {
		return activityEnableState;
	}

	@Override
	public boolean isDialogShowing() {
		return getComponent().isDialogShowing();
	}

	public boolean isDestroy() {
		return destroy;
	}

	@Override
	public boolean isLogin() {
		return getComponent().isLogin();
	}

	@Override
	public int isLoginStatus() {
		return getActivityJump().isLoginStatus();
	}

	@Override
	public Bitmap loadImage(Picture pic) {
		return getLoader().loadImage(pic);
	}

	@Override
	public Bitmap loadImage(Picture pic, int width, int height) {
		return getLoader().loadImage(pic, width, height);
	}

	/**
	 * Returns the bitmap at once on a cache hit; otherwise it returns null and the bitmap arrives
	 * later through the network handler.
	 */
	public NetworkBitmap loadNetworkBitmap(Picture pic) {
		Bitmap bitmap = getCacheManager().get(pic.getUrl());
		if (bitmap != null) {
			NetworkBitmap networkBitmap = new NetworkBitmap();
			networkBitmap.setBitmap(bitmap);
			networkBitmap.setPicture(pic);
			return networkBitmap;
		}
		// The url-to-id entry is written even when a download is already running, so the most
		// recent id requested for that url is the one recorded.
		getPair().put(pic.getUrl(), pic.getId());
		// De-duplicates downloads: a url already in the url manager is in flight, so a second
		// request only updates the pair and returns.
		if (getUrlManager().exists(pic.getUrl())) {
			return null;
		}
		// The task is registered with the task manager and its url marked before start(), so a
		// repeat request that arrives immediately afterwards is already de-duplicated and
		// onDestroy can cancel the task.
		INetworkBitmapTask task = new NetworkBitmapTask(
				getNetworkBitmapHandler(), pic);
		getNetworkBitmapTaskManager().add(task);
		getUrlManager().add(pic.getUrl());
		task.start();
		return null;
	}

	/**
	 * Same flow as the one-argument overload, but the task is given the requested width and
	 * height.
	 */
	public NetworkBitmap loadNetworkBitmap(Picture pic, int width,
			int height) {
		Bitmap bitmap = getCacheManager().get(pic.getUrl());
		if (bitmap != null) {
			NetworkBitmap networkBitmap = new NetworkBitmap();
			networkBitmap.setBitmap(bitmap);
			networkBitmap.setPicture(pic);
			return networkBitmap;
		}
		getPair().put(pic.getUrl(), pic.getId());
		if (getUrlManager().exists(pic.getUrl())) {
			return null;
		}
		INetworkBitmapTask task = new NetworkBitmapTask(
				getNetworkBitmapHandler(), pic, width, height);
		getNetworkBitmapTaskManager().add(task);
		getUrlManager().add(pic.getUrl());
		task.start();
		return null;
	}

	/**
	 * View-bound variant: the view is tagged with the picture id first, so it can be found again
	 * when the download finishes; a cache hit is set on the view immediately.
	 */
	public void loadNetworkBitmap(Picture pic, int width,
			int height, View view) {
		bindView(pic.getId(), view);
		Bitmap bitmap = getCacheManager().get(pic.getUrl());
		if (bitmap != null) {
			getViewInstance().setImageBitmap(view, bitmap);
			return;
		}
		getPair().put(pic.getUrl(), pic.getId());
		if (getUrlManager().exists(pic.getUrl())) {
			return;
		}
		INetworkBitmapTask task = new NetworkBitmapTask(
				getNetworkBitmapHandler(), pic, width, height);
		getNetworkBitmapTaskManager().add(task);
		getUrlManager().add(pic.getUrl());
		task.start();
	}

	/**
	 * Same as the sized view variant, without size arguments passed to the task.
	 */
	public void loadNetworkBitmap(Picture pic, View view) {
		bindView(pic.getId(), view);
		Bitmap bitmap = getCacheManager().get(pic.getUrl());
		if (bitmap != null) {
			getViewInstance().setImageBitmap(view, bitmap);
			return;
		}
		getPair().put(pic.getUrl(), pic.getId());
		if (getUrlManager().exists(pic.getUrl())) {
			return;
		}
		INetworkBitmapTask task = new NetworkBitmapTask(
				getNetworkBitmapHandler(), pic);
		getNetworkBitmapTaskManager().add(task);
		getUrlManager().add(pic.getUrl());
		task.start();
	}

	@Override
	public void login() {
		getComponent().login();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration feeds the active-activity count that both back() and the swipe setting
		// below depend on.
		ActivityManagerImpl.getInstance().add(BasicActivity.this);
		overridePendingTransition(R.anim.translate_right_in,R.anim.translate_left_out);
		destroy=false;
		SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(1);
		// Swipe-to-go-back is turned off when this is the only registered activity, so the last
		// screen cannot be swiped away; any later activity has the gesture enabled.
		if (ActivityManagerImpl.getInstance().getActiveCount() == 1) {
			mSwipeBackLayout.setEnableGesture(false);
		} else {
			mSwipeBackLayout.setEnableGesture(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManagerImpl.getInstance().remove(BasicActivity.this);
		// Pending messages and callbacks are dropped (removeCallbacksAndMessages(null) removes all
		// of them), so no queued result runs against a destroyed activity.
		if (messageHandler != null) {
			messageHandler.clear();
			messageHandler.removeCallbacksAndMessages(null);
		}
		// Cleanup runs in this order: requests, text watchers, loader bitmaps, bitmap manager,
		// cache, download tasks, image handler messages, url set, then url-to-id pairs.
		cancelTasks();
		removeEditTextListener();
		recycleBitmap();
		if (bitmapManager != null) {
			bitmapManager.recycle();
		}
		if (cacheManager != null) {
			cacheManager.clear();
		}
		if (networkBitmapTaskManager != null) {
			networkBitmapTaskManager.cancelAll();
		}
		if (networkBitmapHandler != null) {
			networkBitmapHandler.removeCallbacksAndMessages(null);
		}
		// Clearing the url set means a new load for the same url would start a fresh download
		// rather than be treated as in flight.
		if (urlManager != null) {
			urlManager.clear();
		}
		if(pair!=null){
			pair.clear();
		}
		// Set last, so isDestroy() reports true only after every step above has run.
		destroy=true;
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Empty here, so a received bitmap triggers no action in this class unless a subclass
	 * overrides this method.
	 */
	@Override
	public void onReceived(NetworkBitmap nbt) {

	}

	@Override
	protected void onResume() {
		// Marked usable before super.onResume(), mirroring onStart.
		activityEnableState=true;
		super.onResume();
		MobclickAgent.onResume(this);
		String channelName=MobclickAgentUtil.getChannelName(getApplicationContext());
		// The start action is logged only when the channel name equals "gdt" ignoring case; the
		// literal goes first, so a null channel name simply fails the check.
		if("gdt".equalsIgnoreCase(channelName)){
			GDTAction.logAction("START_APP");
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		activityEnableState=false;
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onStart() {
		activityEnableState=true;
		super.onStart();
	}
	@Override
	protected void onStop() {
		activityEnableState=false;
		super.onStop();
	}

	@Override
	public void put(long id, Bitmap bitmap) {
		getBitmapManager().put(id, bitmap);
	}

	private Map<EditText,TextWatcher> map;
	/**
	 * Records watchers so onDestroy can detach them; the HashMap keeps one watcher per EditText,
	 * so a second put for the same field replaces the first and only the latest is removed.
	 */
	public void put(EditText editText,TextWatcher textWatcher){
		if(map==null){
			map=new HashMap<EditText,TextWatcher>();
		}
		map.put(editText, textWatcher);
	}
	
	@Override
	public void recycle() {
		if (bitmapManager != null) {
			bitmapManager.recycle();
		}
	}

	@Override
	public void recycle(long id) {
		if (bitmapManager != null) {
			bitmapManager.recycle(id);
		}
	}

	/**
	 * Touches the loader only if it was created; the cast holds because getLoader only ever
	 * assigns an ImageLoaderComponent.
	 */
	public void recycleBitmap() {
		if (loader != null) {
			((ImageLoaderComponent) loader).recycleBitmap();
		}
	}
	/**
	 * Detaches each recorded watcher from its EditText; the map entries themselves are left in
	 * place.
	 */
	public void removeEditTextListener(){
		if(map!=null&&!map.isEmpty()){
			Set<EditText> keys=map.keySet();
			if(keys!=null){
				Iterator<EditText> iterator=keys.iterator();
				if(iterator!=null){
					while(iterator.hasNext()){
						EditText key=iterator.next();
						TextWatcher watcher=map.get(key);
						// A null key can exist in a HashMap, so it is skipped rather than
						// dereferenced.
						if(key!=null){
							key.removeTextChangedListener(watcher);
						}
					}
				}
			}
		}
	}
	@Override
	public void showCustomLoadingDialog(String msg, boolean cancel) {
		getDialog().showCustomLoadingDialog(msg, cancel);
	}

	@Override
	public void showDialog(String title, String msg, boolean cancel) {
		// The showDialog and showNegtiveDialog overloads all forward unchanged to the reflectively
		// built component, so they fail together if it could not be created.
		getComponent().showDialog(title, msg, cancel);
	}

	@Override
	public void showDialog(String title, String msg, boolean cancel,
			OnClickListener listener) {
		getComponent().showDialog(title, msg, cancel, listener);
	}

	@Override
	public void showDialog(String title, String msg, boolean cancel,
			OnClickListener listener, String btnMsg) {
		getComponent().showDialog(title, msg, cancel, listener, btnMsg);
	}

	@Override
	public void showDialog(String msg, boolean cancel) {
		getComponent().showDialog(msg, cancel);
	}

	@Override
	public void showDialog(String msg, boolean cancel, OnClickListener listener) {
		getComponent().showDialog(msg, cancel, listener);
	}

	@Override
	public void showDialog(String msg, boolean cancel,
			OnClickListener listener, String btnMsg) {
		getComponent().showDialog(msg, cancel, listener, btnMsg);
	}

	@Override
	public void showLoadingDialog(int resId, boolean cancel) {
		getLoading().showLoadingDialog(resId, cancel);
	}

	@Override
	public void showLoadingDialog(String msg, boolean cancel) {
		getLoading().showLoadingDialog(msg, cancel);
	}

	@Override
	public void showNegtiveDialog(String title, String msg, boolean cancel,
			OnClickListener listener) {
		getComponent().showNegtiveDialog(title, msg, cancel, listener);
	}

	@Override
	public void showNegtiveDialog(String title, String msg, boolean cancel,
			OnClickListener listener, OnClickListener cancelListener) {
		getComponent().showNegtiveDialog(title, msg, cancel, listener,
				cancelListener);
	}

	@Override
	public void showNegtiveDialog(String title, String msg, boolean cancel,
			OnClickListener listener, OnClickListener cancelListener,
			String btnStr, String cancelBtnStr) {
		getComponent().showNegtiveDialog(title, msg, cancel, listener,
				cancelListener, btnStr, cancelBtnStr);
	}

	@Override
	public void showNegtiveDialog(String msg, boolean cancel,
			OnClickListener listener) {
		getComponent().showNegtiveDialog(msg, cancel, listener);
	}

	@Override
	public void showNegtiveDialog(String msg, boolean cancel,
			OnClickListener listener, OnClickListener cancelListener) {
		getComponent().showNegtiveDialog(msg, cancel, listener, cancelListener);
	}

	@Override
	public void showNegtiveDialog(String msg, boolean cancel,
			OnClickListener listener, OnClickListener cancelListener,
			String btnStr, String cancelBtnStr) {
		getComponent().showNegtiveDialog(msg, cancel, listener, cancelListener,
				btnStr, cancelBtnStr);
	}

	/**
	 * The start* methods forward their arguments unchanged to the navigation helper.
	 */
	@Override
	public void startAddRemind() {
		getActivityJump().startAddRemind();
	}

	@Override
	public void startAddRemind(String medicApplyInstrId) {
		getActivityJump().startAddRemind(medicApplyInstrId);
	}

	@Override
	public void startBMI() {
		getActivityJump().startBMI();
	}

	@Override
	public void startBloodPressure() {
		getActivityJump().startBloodPressure();
	}

	@Override
	public void startCapture() {
		getActivityJump().startCapture();
	}

	@Override
	public void startCart() {
		getActivityJump().startCart();
	}

	@Override
	public void startChatCenter() {
		getActivityJump().startChatCenter();
	}

	@Override
	public void startChatShouhou() {
		getActivityJump().startChatShouhou();
	}

	@Override
	public void startChatShouqian() {
		getActivityJump().startChatShouqian();
	}

	@Override
	public void startChoosePay(String orderNo) {
		getActivityJump().startChoosePay(orderNo);
	}

	@Override
	public void startCustomPlugin(String clientId) {
		getActivityJump().startCustomPlugin(clientId);
	}

	@Override
	public void startEKaTongPay(String orderNo) {
		getActivityJump().startEKaTongPay(orderNo);
	}

	@Override
	public void startFavorite() {
		getActivityJump().startFavorite();
	}

	@Override
	public void startHealth() {
		getActivityJump().startHealth();
	}

	@Override
	public void startHome() {
		getActivityJump().startHome();
	}

	@Override
	public void startLoadingCustomPlugin(String clientId) {
		getActivityJump().startLoadingCustomPlugin(clientId);
	}

	@Override
	public void startLogin() {
		getActivityJump().startLogin();
	}

	@Override
	public void startMessageCenter() {
		getActivityJump().startMessageCenter();
	}

	@Override
	public void startModifyPassword() {
		getActivityJump().startModifyPassword();
	}

	@Override
	public void startMyCoupon() {
		getActivityJump().startMyCoupon();
	}

	@Override
	public void startMyEvaluate() {
		getActivityJump().startMyEvaluate();
	}

	@Override
	public void startOrderCancel(String id) {
		getActivityJump().startOrderCancel(id);
	}

	@Override
	public void startOrderList(int type) {
		getActivityJump().startOrderList(type);
	}

	@Override
	public void startPersonalCustom() {
		getActivityJump().startPersonalCustom();
	}

	@Override
	public void startPromotion() {
		getActivityJump().startPromotion();
	}

	@Override
	public void startQuickSearch() {
		getActivityJump().startQuickSearch();
	}

	@Override
	public void startRemind() {
		getActivityJump().startRemind();
	}

	@Override
	public void startRemoteActivity(String remoteUrl) {
		getActivityJump().startRemoteActivity(remoteUrl);
	}

	@Override
	public void startScan() {
		getActivityJump().startScan();
	}

	@Override
	public void startSecuritySetting(String mobile) {
		getActivityJump().startSecuritySetting(mobile);
	}

	@Override
	public void startSetting() {
		getActivityJump().startSetting();
	}

	@Override
	public void startShake() {
		getActivityJump().startShake();
	}

	@Override
	public void startShareInviteCode() {
		getActivityJump().startShareInviteCode();
	}

	@Override
	public void startShits() {
		getActivityJump().startShits();
	}

	@Override
	public void startShoppingCar() {
		getActivityJump().startShoppingCar();
	}

	@Override
	public void startSign() {
		getActivityJump().startSign();
	}

	@Override
	public void startSplash() {
		getActivityJump().startSplash();
	}

	@Override
	public void startTranSport(String skuIds) {
		getActivityJump().startTranSport(skuIds);
	}

	@Override
	public void startUpgrade() {
		getActivityJump().startUpgrade();
	}

	@Override
	public void startWebView(String url) {
		getActivityJump().startWebView(url);
	}

	@Override
	public void startYaoShiKa(String url) {
		getActivityJump().startYaoShiKa(url);
	}

	/**
	 * The toast and toastCenter overloads forward to the component, with or without an explicit
	 * duration.
	 */
	@Override
	public void toast(int resId) {
		getComponent().toast(resId);
	}

	@Override
	public void toast(int resId, int duration) {
		getComponent().toast(resId, duration);
	}

	@Override
	public void toast(String msg) {
		getComponent().toast(msg);
	}

	@Override
	public void toast(String msg, int duration) {
		getComponent().toast(msg, duration);
	}

	@Override
	public void toastCenter(int resId) {
		getComponent().toastCenter(resId);
	}

	@Override
	public void toastCenter(int resId, int duration) {
		getComponent().toastCenter(resId, duration);
	}

	@Override
	public void toastCenter(String msg) {
		getComponent().toastCenter(msg);
	}

	@Override
	public void toastCenter(String msg, int duration) {
		getComponent().toastCenter(msg, duration);
	}

}
