/*
 * Base activity that gives screens one object for navigation, dialogs, toasts, loading indicators,
 * request tasks and network image loading, forwarding each interface call to a helper built on
 * first use. Navigation and device or user queries go to an IActivityJump, and dialogs, toasts,
 * cookies and login go to an IComponent; both, and the loading indicator, are loaded by class name
 * through reflection. Image loading checks a cache, skips URLs already being downloaded by
 * consulting a URL manager, and starts NetworkBitmapTask jobs whose handler shares the same bind
 * view, URL manager and cache. onCreate registers the activity with ActivityManagerImpl, and
 * onDestroy unregisters it and tears down each helper that was actually created.
 */
package com.dalnetra.app.basic;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorsania.wxj.basic.R;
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

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public class BasicPopupWindowActivity extends FragmentActivity implements 
	IDialog,
	IActivityJump,
	ILoading,
	IComponent,
	IImageLoader,
	OnBitmapReceived,
	IBitmapManager,
	IMessageHandler{
	/**
	 * Created on the first addTask, so activities that never send requests never build one; it is
	 * bound to the handler from getMessageHandler.
	 */
	private ITaskManager taskManager;
	private IBindView bindView;
	private IBitmapManager bitmapManager;
	private IImageLoader loader;
	private ICacheManager cacheManager;
	private NetworkBitmapHandler networkBitmapHandler;
	private INetworkBitmapTaskManager networkBitmapTaskManager;
	private ViewInstance viewInstance;
	/**
	 * Maps picture URLs to picture ids; the same instance is handed to BindViewImpl, so ids
	 * written by loadNetworkBitmap are the ones the bind view works with.
	 */
	private KeyValuePair pair;
	/**
	 * Holds URLs whose download has already been started, so a second request for the same URL
	 * does not launch a second task; the NetworkBitmapHandler is given this same instance.
	 */
	private IUrlManager urlManager;
	/**
	 * EditText to TextWatcher pairs recorded by put(EditText, TextWatcher) so onDestroy can detach
	 * them; a second put for the same EditText replaces the earlier watcher, and only the stored
	 * one is removed.
	 */
	private Map<EditText,TextWatcher> map;
	private IDialog dialog;
	private ILoading loading;
	private IActivityJump activityJump;
	private IComponent component;
	private MessageHandler messageHandler;
	/**
	 * False from onCreate onward and set true only as the last teardown step of onDestroy; callers
	 * read it through isDestroy.
	 */
	private boolean destroy = false;
	public void addTask(int taskType,IRequest request){
		// Because creation is lazy, cancelTasks and onDestroy check the field for null instead of
		// calling a getter.
		if(taskManager == null){
			taskManager = new TaskManager(getMessageHandler());
		}
		taskManager.addTask(taskType, request);
	}
	public void back() {
		// ActivityManagerImpl gets this activity in onCreate and loses it in onDestroy; a count of
		// 1 means this is the only one registered, so the home screen is opened before finishing
		// and closing it does not leave the app without a screen.
		if(ActivityManagerImpl.getInstance().getActiveCount() == 1){
			getActivityJump().goHome();
		}
		finish();
	}
	public void bindView(long id,View view) {
		// A null view is skipped without error; the tag is the id boxed as a Long, which findView
		// relies on.
		if(null!=view){
			view.setTag(id);
		}
	}
	@Override
	public void call(String number) {
		getActivityJump().call(number);
	}
	public void cancelTasks(){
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
	public View findView(long id){
		// findViewWithTag compares tags with equals, so it only matches a view tagged with a Long
		// of the same value; a view tagged by bindView(5L, v) is found by findView(5), but one
		// tagged with the Integer 5 is not. Searching from the decor view covers the whole window.
		View decorView = getWindow().getDecorView();
		View view = decorView.findViewWithTag(id);
		return view;
	}
	@Override
    public void finish() {
	    // The exit transition uses the opposite pair of animations to the one onCreate sets on
	    // entry.
	    super.finish();
	    overridePendingTransition(R.anim.translate_left_in,R.anim.translate_right_out);
    }
	public IActivityJump getActivityJump() {
		if(activityJump == null){
			try {
				// The implementation is found by name at run time and must have a public
				// constructor taking an Activity; if loading or construction throws, the stack
				// trace is printed, the field stays null and the next call tries again.
				Class<?> clazz = Class.forName("com.dalnetra.app.basic.DefaultActivityJump");
				Constructor<?> constructor = clazz.getConstructor(Activity.class);
				activityJump = (IActivityJump) constructor.newInstance(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return activityJump;
	}
	@Override
	public int getAppVersionNo() {
		// Version numbers, channel name, client id, unique id, user id and login status are all
		// answered by the IActivityJump, not computed here.
		return getActivityJump().getAppVersionNo();
	}
	public IBindView getBindView(){
		if(bindView == null){
			// Built once from the window's decor view and the shared pair from getPair, so it
			// works with the same URL-to-id entries and view tags as the loading methods.
			View decorView = getWindow().getDecorView();
			KeyValuePair pair = getPair();
			bindView = new BindViewImpl(decorView, pair);
		}
		return bindView;
	}
	public IBitmapManager getBitmapManager(){
		if(bitmapManager == null){
			bitmapManager = new BitmapManager();
		}
		return bitmapManager;
	}
	public ICacheManager getCacheManager() {
		if(cacheManager == null){
			// Cleared in onDestroy; getImageCacheByUrl and every loadNetworkBitmap overload read
			// it, and the NetworkBitmapHandler is given the same instance.
			cacheManager = new CacheManager();
		}
		return cacheManager;
	}
	@Override
	public String getChannelName() {
		return getActivityJump().getChannelName();
	}
	public IComponent getComponent() {
		if(component == null){
			try {
				// Same reflective lazy loading as getActivityJump; this component serves the
				// dialog, toast, cookie, login, popup window and error code calls.
				Class<?> clazz = Class.forName("com.dalnetra.app.basic.BasicComponent");
				Constructor<?> constructor = clazz.getConstructor(Activity.class);
				component = (IComponent) constructor.newInstance(this);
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
	public IDialog getDialog() {
		if(dialog == null){
			// Unlike the other helpers this one is constructed directly, and only the two custom
			// loading dialog calls use it.
			dialog = new DefaultDialog(this);
		}
		return dialog;
	}
	@Override
	public String getGtClientId() {
		return getActivityJump().getGtClientId();
	}
	public Bitmap getImageCacheByUrl(String url){
		ICacheManager cacheManager = getCacheManager();
		// Checking exists first means an unknown URL returns null without calling get.
		boolean exists = cacheManager.exists(url);
		if(exists){
			return cacheManager.get(url);
		}
		return null;
	}
	@Override
	public int getInterfaceVersionNo() {
		return getActivityJump().getInterfaceVersionNo();
	}
	public IImageLoader getLoader() {
		if(loader == null){
			// The anonymous subclass routes view lookups back to this activity's tag search, so
			// the loader reaches views tagged through bindView; this is the only assignment of the
			// field, which is what makes the cast in recycleBitmap valid.
			loader = new ImageLoaderComponent() {
				@Override
				public View findView(long id) {
					return BasicPopupWindowActivity.this.findView(id);
				}
			};
		}
		return loader;
	}
	public ILoading getLoading() {
		if(loading == null){
			try {
				// Reflective lazy loading like getActivityJump; only the two showLoadingDialog
				// overloads and dismissLoadingDialog use it.
				Class<?> clazz = Class.forName("com.dalnetra.app.basic.DefaultLoading");
				Constructor<?> constructor = clazz.getConstructor(Activity.class);
				loading = (ILoading) constructor.newInstance(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return loading;
	}
	@Override
	public MessageHandler getMessageHandler() {
		if(messageHandler == null){
			// Shared with the TaskManager created in addTask; onDestroy clears it and removes its
			// pending messages before the tasks are cancelled.
			messageHandler = new MessageHandler();
		}
		return messageHandler;
	}
	public NetworkBitmapHandler getNetworkBitmapHandler() {
		if(networkBitmapHandler == null){
			IBindView bindView = getBindView();
			IUrlManager urlManager = getUrlManager();
			ICacheManager cacheManager = getCacheManager();
			// The handler gets the same bind view, URL manager and cache instances the loading
			// methods use, plus this activity as its OnBitmapReceived, so the state written by
			// loadNetworkBitmap is the state it sees.
			networkBitmapHandler = new NetworkBitmapHandler(bindView, urlManager, cacheManager, this);
		}
		return networkBitmapHandler;
	}
	public INetworkBitmapTaskManager getNetworkBitmapTaskManager() {
		if(networkBitmapTaskManager == null){
			networkBitmapTaskManager = new NetworkBitmapTaskManager();
		}
		return networkBitmapTaskManager;
	}
	public KeyValuePair getPair() {
		if(pair == null){
			pair = new KeyValuePair();
		}
		return pair;
	}
	@Override
	public PopupWindow getPopWindow() {
		return getComponent().getPopWindow();
	}
	// Resets the configuration to defaults each time resources are requested
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
	    try {
	    	// setToDefaults resets values such as fontScale to their defaults, so text in this
	    	// activity does not follow the system font size setting; any exception is swallowed
	    	// and the resources are returned unchanged.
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
		if(urlManager == null){
			urlManager = new UrlManager();
		}
		return urlManager;
	}
	@Override
	public String getUserId_2() {
	    return getActivityJump().getUserId_2();
    }
	public ViewInstance getViewInstance() {
		if(viewInstance == null){
			viewInstance = new ViewInstance();
		}
		return viewInstance;
	}
	@Override
	public void goAddMedicRemind(String paramStr) {
		getActivityJump().goAddMedicRemind(paramStr);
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
	public void goDex(String param) {
		getActivityJump().goDex(param);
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
    public void goGoodsDetail(String goodsId,String promotionId) {
		getActivityJump().goGoodsDetail(goodsId,promotionId);
    }
	@Override
	public void goGoodsList(String categoryId,String keyword) {
		getActivityJump().goGoodsList(categoryId,keyword);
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
	public boolean goKadScheme(String url) {
		return getActivityJump().goKadScheme(url);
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
	public void goMyTinyHealth(){
		getActivityJump().goMyTinyHealth();
	}
	@Override
    public void goNewDemand(String courierName,int optStartTime,int optEndTime) {
		getActivityJump().goNewDemand(courierName,optStartTime,optEndTime);
    }
	@Override
    public void goOrderDetail(String orderId) {
		getActivityJump().goOrderDetail(orderId);
    }
	@Override
    public void goOrderOverView(String orderId,String businessType) {
		getActivityJump().goOrderOverView(orderId,businessType);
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
    public void goRefundCheckMoney(String requestNumber, String moneyStr) {
		getActivityJump().goRefundCheckMoney(requestNumber, moneyStr);
    }
	@Override
    public void goRefundFail(String refundReason, String goodName) {
		getActivityJump().goRefundFail(refundReason, goodName);
    }
	@Override
    public void goRefundMoneyDetail(String requestNumber,
    		String refundReason) {
		getActivityJump().goRefundMoneyDetail(requestNumber, refundReason);
    }
	@Override
    public void goRefundSubmit(String requestNumber) {
		getActivityJump().goRefundSubmit(requestNumber);
    }
	@Override
    public void goRefundSuccesDetail(String goodName,String amount) {
		getActivityJump().goRefundSuccesDetail(goodName, amount);
    }
	@Override
    public void goRefundWait(String refundReason, String goodName) {
	    getActivityJump().goRefundWait(refundReason, goodName);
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
	public void goSearch(String keyword) {
		getActivityJump().goSearch(keyword);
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
	public void handleErrorCode(int code, String errorDesc) {
		// The code and description are passed to the component unchanged.
		getComponent().handleErrorCode(code, errorDesc);
	}
	public boolean isDestroy() {
		return destroy;
	}
	@Override
	public boolean isDialogShowing() {
		return getComponent().isDialogShowing();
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
	public Bitmap loadImage(Picture picture) {
		return getLoader().loadImage(picture);
	}
	@Override
	public Bitmap loadImage(Picture picture, int mw, int mh) {
		return getLoader().loadImage(picture, mw, mh);
	}
	public NetworkBitmap loadNetworkBitmap(Picture picture){
		ICacheManager cacheManager = getCacheManager();
		// A cache hit returns a wrapper at once; on a miss the method returns null and any image
		// arrives later through the NetworkBitmapHandler, so callers must read null as pending
		// rather than as failure.
		Bitmap bitmap = cacheManager.get(picture.getUrl());
		if(bitmap != null){
			NetworkBitmap networkBitmap = new NetworkBitmap();
			networkBitmap.setBitmap(bitmap);
			networkBitmap.setPicture(picture);
			return networkBitmap;
		}
		KeyValuePair keyValuePair = getPair();
		// Written before the duplicate check, so even when a download for this URL is already
		// running, the pair records this picture's id for the URL.
		keyValuePair.put(picture.getUrl(), picture.getId());
		IUrlManager urlManager = getUrlManager();
		// For example, two pictures with the same URL requested back to back: the first starts a
		// task and adds the URL, the second stops here and returns null without a second download.
		if(urlManager.exists(picture.getUrl())){
			return null;
		}
		NetworkBitmapHandler handler = getNetworkBitmapHandler();
		INetworkBitmapTask task = new NetworkBitmapTask(handler, picture);
		INetworkBitmapTaskManager networkBitmapTaskManager = getNetworkBitmapTaskManager();
		// Registering the task lets onDestroy's cancelAll reach it, and marking the URL before
		// start means a request arriving while the task runs is treated as a duplicate.
		networkBitmapTaskManager.add(task);
		urlManager.add(picture.getUrl());
		task.start();
		return null;
	}
	/**
	 * Same flow as the overload above, except mw and mh are passed to NetworkBitmapTask unchanged.
	 */
	public NetworkBitmap loadNetworkBitmap(Picture picture,int mw,int mh){
		ICacheManager cacheManager = getCacheManager();
		Bitmap bitmap = cacheManager.get(picture.getUrl());
		if(bitmap != null){
			NetworkBitmap networkBitmap = new NetworkBitmap();
			networkBitmap.setBitmap(bitmap);
			networkBitmap.setPicture(picture);
			return networkBitmap;
		}
		KeyValuePair keyValuePair = getPair();
		keyValuePair.put(picture.getUrl(), picture.getId());
		IUrlManager urlManager = getUrlManager();
		if(urlManager.exists(picture.getUrl())){
			return null;
		}
		NetworkBitmapHandler handler = getNetworkBitmapHandler();
		INetworkBitmapTask task = new NetworkBitmapTask(handler, picture, mw, mh);
		INetworkBitmapTaskManager networkBitmapTaskManager = getNetworkBitmapTaskManager();
		networkBitmapTaskManager.add(task);
		urlManager.add(picture.getUrl());
		task.start();
		return null;
	}
	public void loadNetworkBitmap(Picture picture,int mw,int mh,View view){
		// Tagging comes first so the view can be found by the picture id whether the bitmap comes
		// from the cache now or from a download later.
		bindView(picture.getId(), view);
		ICacheManager cacheManager = getCacheManager();
		Bitmap bitmap = cacheManager.get(picture.getUrl());
		if(bitmap != null){
			ViewInstance viewInstance = getViewInstance();
			// On a cache hit the bitmap is set on the view right away and nothing is recorded or
			// downloaded.
			viewInstance.setImageBitmap(view, bitmap);
			return;
		}
		KeyValuePair keyValuePair = getPair();
		keyValuePair.put(picture.getUrl(), picture.getId());
		IUrlManager urlManager = getUrlManager();
		// If the URL is already downloading, this view is still tagged and its id recorded in the
		// pair, but no task is started for it.
		if(urlManager.exists(picture.getUrl())){
			return;
		}
		NetworkBitmapHandler handler = getNetworkBitmapHandler();
		INetworkBitmapTask task = new NetworkBitmapTask(handler, picture, mw, mh);
		INetworkBitmapTaskManager networkBitmapTaskManager = getNetworkBitmapTaskManager();
		networkBitmapTaskManager.add(task);
		urlManager.add(picture.getUrl());
		task.start();
	}
	public void loadNetworkBitmap(Picture picture, View view){
		// Same flow as the sized overload above, with no size limits passed to the task.
		bindView(picture.getId(), view);
		ICacheManager cacheManager = getCacheManager();
		Bitmap bitmap = cacheManager.get(picture.getUrl());
		if(bitmap != null){
			ViewInstance viewInstance = getViewInstance();
			viewInstance.setImageBitmap(view, bitmap);
			return;
		}
		KeyValuePair keyValuePair = getPair();
		keyValuePair.put(picture.getUrl(), picture.getId());
		IUrlManager urlManager = getUrlManager();
		if(urlManager.exists(picture.getUrl())){
			return;
		}
		NetworkBitmapHandler handler = getNetworkBitmapHandler();
		INetworkBitmapTask task = new NetworkBitmapTask(handler, picture);
		INetworkBitmapTaskManager networkBitmapTaskManager = getNetworkBitmapTaskManager();
		networkBitmapTaskManager.add(task);
		urlManager.add(picture.getUrl());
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
		// This registration is what back() counts and what onDestroy removes.
		ActivityManagerImpl.getInstance().add(this);
		overridePendingTransition(R.anim.translate_right_in,R.anim.translate_left_out);
		// Reset on each creation, matching the field's initial value.
		destroy = false;
	}
	@Override
    protected void onDestroy() {
        // Helpers are checked through their fields rather than getters, so teardown never creates
        // a helper only to destroy it.
        super.onDestroy();
        ActivityManagerImpl.getInstance().remove(this);
        if(messageHandler != null){
        	// Pending request messages are cleared and removed before the request tasks are
        	// cancelled.
        	messageHandler.clear();
        	messageHandler.removeCallbacksAndMessages(null);
        }
        cancelTasks();
        removeEditTextListener();
        // Bitmaps held by the image loader are released first, then those in the bitmap manager,
        // and the cache is emptied after both.
        recycleBitmap();
        if(bitmapManager != null){
        	bitmapManager.recycle();
        }
        if(cacheManager != null){
        	cacheManager.clear();
        }
        if(networkBitmapTaskManager != null){
        	// Network tasks are cancelled and their handler's queued messages removed, then the
        	// URL manager and pair are emptied so no URL or id outlives the activity.
        	networkBitmapTaskManager.cancelAll();
        }
        if(networkBitmapHandler != null){
        	networkBitmapHandler.removeCallbacksAndMessages(null);
        }
        if(urlManager != null){
        	urlManager.clear();
        }
        if(pair != null){
        	pair.clear();
        }
        destroy = true;
        // System.gc is only a request; the runtime may ignore it.
        System.gc();
    }
	@Override
	protected void onPause() {
	    super.onPause();
		  // MobclickAgent expects onResume and onPause to be called in pairs for each activity so
		  // it can measure time on the screen.
		  MobclickAgent.onPause(this);
	}
	@Override
    public void onReceived(NetworkBitmap networkBitmap) {
	    
    }
	@Override
	protected void onResume() {
	    super.onResume();
		  MobclickAgent.onResume(this);
	}
	@Override
	public void put(long id, Bitmap bitmap) {
		// Bitmaps stored here are released by recycle or recycle(id), and all of them in
		// onDestroy.
		IBitmapManager bitmapManager = getBitmapManager();
		bitmapManager.put(id, bitmap);
	}
	public void put(EditText view,TextWatcher textWatcher){
		if(map == null){
			map = new HashMap<EditText,TextWatcher>();
		}
		map.put(view, textWatcher);
	}
	@Override
	public void recycle() {
		// If nothing was ever put, there is no manager and nothing to release, and none is
		// created.
		if(bitmapManager != null){
			bitmapManager.recycle();
		}
	}
	@Override
	public void recycle(long id) {
		if(bitmapManager != null){
			bitmapManager.recycle(id);
		}
	}
	public void recycleBitmap(){
		if(loader != null){
			// The cast holds because getLoader only ever assigns an ImageLoaderComponent subclass.
			ImageLoaderComponent loaderComponent = (ImageLoaderComponent) loader;
			loaderComponent.recycleBitmap();
		}
	}
	public void removeEditTextListener(){
		// Nothing was registered if the map was never created or is empty.
		if(map == null || map.isEmpty()){
			return;
		}
		Set<EditText> set = map.keySet();
		if(set != null){
			Iterator<EditText> iterator = set.iterator();
			if(iterator != null){
				while(iterator.hasNext()){
					EditText view = iterator.next();
					TextWatcher textWatcher = map.get(view);
					// HashMap allows one null key, so a null EditText recorded by put is skipped
					// here; the map's entries stay in place after their watchers are detached.
					if(view != null){
						view.removeTextChangedListener(textWatcher);
					}
				}
			}
		}
	}
	@Override
	public void showCustomLoadingDialog(String content,boolean cancelable) {
		// Custom loading dialogs go through getDialog while showLoadingDialog and
		// dismissLoadingDialog go through getLoading, so the dismiss call must match the show call
		// that was used.
		getDialog().showCustomLoadingDialog(content, cancelable);
	}
	@Override
	public void showDialog(String content, String button,boolean cancelable) {
		// Every showDialog overload forwards to getComponent, as do isDialogShowing and
		// dismissDialog, so the component that shows a dialog is the one those calls reach.
		getComponent().showDialog(content, button, cancelable);
	}
	@Override
	public void showDialog(String content, String button, boolean cancelable, OnClickListener onClickListener) {
		getComponent().showDialog(content, button, cancelable, onClickListener);
	}
	@Override
	public void showDialog(String title, String content, boolean cancelable, OnClickListener onClickListener, String button) {
		getComponent().showDialog(title, content, cancelable, onClickListener, button);
	}
	@Override
	public void showDialog(String content, boolean cancelable) {
		getComponent().showDialog(content, cancelable);
	}
	@Override
	public void showDialog(String content, boolean cancelable, OnClickListener onClickListener) {
		getComponent().showDialog(content, cancelable, onClickListener);
	}
	@Override
	public void showDialog(String content, boolean cancelable, OnClickListener onClickListener, String button) {
		getComponent().showDialog(content, cancelable, onClickListener, button);
	}
	@Override
	public void showLoadingDialog(int messageId, boolean cancelable) {
		getLoading().showLoadingDialog(messageId, cancelable);
	}
	@Override
	public void showLoadingDialog(String message, boolean cancelable) {
		getLoading().showLoadingDialog(message, cancelable);
	}
	@Override
	public void showNegtiveDialog(String title, String content, boolean cancelable, OnClickListener confirm) {
		// All negative dialog overloads pass their title, content, listeners and button texts
		// unchanged to the component.
		getComponent().showNegtiveDialog(title, content, cancelable, confirm);
	}
	@Override
	public void showNegtiveDialog(String title, String content, boolean cancelable, OnClickListener confirm, OnClickListener cancel) {
		getComponent().showNegtiveDialog(title, content, cancelable, confirm, cancel);
	}
	@Override
	public void showNegtiveDialog(String title, String content, boolean cancelable, OnClickListener confirm, OnClickListener cancel, String confirmText, String cancelText) {
		getComponent().showNegtiveDialog(title, content, cancelable, confirm, cancel, confirmText, cancelText);
	}
	@Override
	public void showNegtiveDialog(String content, boolean cancelable, OnClickListener confirm) {
		getComponent().showNegtiveDialog(content, cancelable, confirm);
	}
	@Override
	public void showNegtiveDialog(String content, boolean cancelable, OnClickListener confirm, OnClickListener cancel) {
		getComponent().showNegtiveDialog(content, cancelable, confirm, cancel);
	}
	@Override
	public void showNegtiveDialog(String content, boolean cancelable, OnClickListener confirm, OnClickListener cancel, String confirmText, String cancelText) {
		getComponent().showNegtiveDialog(content, cancelable, confirm, cancel, confirmText, cancelText);
	}
	@Override
	public void startAddRemind() {
		// The start methods from here to the toasts forward unchanged to the IActivityJump from
		// getActivityJump, like the go methods above.
		getActivityJump().startAddRemind();
	}
	@Override
	public void startAddRemind(String id) {
		getActivityJump().startAddRemind(id);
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
	public void startChoosePay(String id) {
		getActivityJump().startChoosePay(id);
	}
	@Override
	public void startCustomPlugin(String id) {
		getActivityJump().startCustomPlugin(id);
	}
	@Override
	public void startEKaTongPay(String id) {
		getActivityJump().startEKaTongPay(id);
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
	public void startLoadingCustomPlugin(String content) {
		getActivityJump().startLoadingCustomPlugin(content);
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
    public void startOrderCancel(String orderId) {
		getActivityJump().startOrderCancel(orderId);
    }
	@Override
    public void startOrderList(int goal) {
		getActivityJump().startOrderList(goal);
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
	public void startRemoteActivity(String id) {
		getActivityJump().startRemoteActivity(id);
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
	public void startTranSport(String id) {
		getActivityJump().startTranSport(id);
	}
	@Override
	public void startUpgrade() {
		getActivityJump().startUpgrade();
	}
	@Override
	public void startWebView(String id) {
		getActivityJump().startWebView(id);
	}
	@Override
	public void startYaoShiKa(String id) {
		getActivityJump().startYaoShiKa(id);
	}
	@Override
	public void toast(int messageId) {
		// Every toast and toastCenter overload forwards to getComponent with its message id or
		// text and its optional duration unchanged.
		getComponent().toast(messageId);
	}
	@Override
	public void toast(int messageId, int duration) {
		getComponent().toast(messageId, duration);
	}
	@Override
	public void toast(String message) {
		getComponent().toast(message);
	}
	@Override
	public void toast(String message, int duration) {
		getComponent().toast(message, duration);
	}
	@Override
	public void toastCenter(int messageId) {
		getComponent().toastCenter(messageId);
	}
	@Override
	public void toastCenter(int messageId, int duration) {
		getComponent().toastCenter(messageId, duration);
	}
	@Override
	public void toastCenter(String message) {
		getComponent().toastCenter(message);
	}
	@Override
	public void toastCenter(String message, int duration) {
		getComponent().toastCenter(message, duration);
	}
}
