/*
 * A base FragmentActivity that implements the navigation, dialog, loading, animation,
 * image-loading and bitmap interfaces by handing almost every call to a helper object, each built
 * lazily the first time its getter runs. The navigation, component, dialog, loading and animation
 * helpers are created by reflection through a constructor that takes an Activity. The image
 * helpers work as one pipeline: a view is tagged with a picture id, the cache is checked, and on a
 * miss a download task is started unless the URL is already being fetched. onCreate registers the
 * activity with the App object, and onDestroy cancels work and releases only the helpers that were
 * actually created.
 */
package com.dalnetra.app.basic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.dalnetra.app.ActivityAnimation;
import com.dalnetra.app.Header;
import com.dalnetra.app.IActivityJump;
import com.dalnetra.app.IComponent;
import com.dalnetra.app.IDialog;
import com.dalnetra.app.ILoading;
import com.dalnetra.app.imageloader.Picture;
import com.dorsania.wxj.config.App;
import com.dalnetra.app.imageloader.BindViewImpl;
import com.dalnetra.app.imageloader.BitmapManager;
import com.dalnetra.app.imageloader.CacheManager;
import com.dalnetra.app.imageloader.IBindView;
import com.dalnetra.app.imageloader.IBitmapManager;
import com.dalnetra.app.imageloader.ICacheManager;
import com.dalnetra.app.imageloader.IImageLoader;
import com.dalnetra.app.imageloader.ImageLoaderComponent;
import com.dalnetra.app.imageloader.INetworkBitmapTask;
import com.dalnetra.app.imageloader.INetworkBitmapTaskManager;
import com.dalnetra.app.imageloader.IUrlManager;
import com.dalnetra.app.imageloader.KeyValuePair;
import com.dalnetra.app.imageloader.NetworkBitmap;
import com.dalnetra.app.imageloader.NetworkBitmapHandler;
import com.dalnetra.app.imageloader.NetworkBitmapTask;
import com.dalnetra.app.imageloader.NetworkBitmapTaskManager;
import com.dalnetra.app.imageloader.OnBitmapReceived;
import com.dalnetra.app.imageloader.UrlManager;
import com.dalnetra.app.imageloader.ViewInstance;
import com.dalnetra.app.request.IRequest;
import com.dalnetra.app.request.ITaskManager;
import com.dalnetra.app.request.MessageHandler;
import com.dalnetra.app.request.TaskManager;
import com.dalnetra.app.util.LogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class holds no screen logic of its own. Each interface method forwards to a delegate field
 * through its getter, so a delegate exists only once some call has needed it. If a reflective
 * lookup or constructor call fails, the exception is printed, the field stays null and the getter
 * returns null, and the next call tries to build it again.
 */
public class BasicFragmentActivity extends FragmentActivity
	implements
	IActivityJump, IComponent,
	IDialog, IImageLoader, ILoading,
	ActivityAnimation, IBitmapManager,
	IMessageHandler, OnBitmapReceived{
	/**
	 * Set to false in onCreate and to true as the very last step of onDestroy, so it reads true
	 * only after all teardown has run; it is public, so other code can read it directly as well as
	 * through isDestroy.
	 */
	public boolean destroy=false;
	/**
	 * Created on the first addTask call and bound to the activity's message handler; cancelTasks
	 * does nothing while it is still null.
	 */
	private ITaskManager iTask;
	/**
	 * Pairs each EditText with the watcher registered for it through put, so
	 * removeEditTextListener can detach the watchers in onDestroy.
	 */
	private Map<EditText, TextWatcher> map;
	private IBitmapManager bitmapManager;
	private IImageLoader loader;
	private ActivityAnimation animation;
	private IActivityJump activityJump;
	private IComponent component;
	private IDialog dialog;
	private ILoading loading;
	/**
	 * Assigned in onCreate; the last-instance-name methods dereference it, so they need onCreate
	 * to have run first.
	 */
	public App app;
	private int weight;

	/**
	 * Header handling is left entirely to the component delegate.
	 */
	@Override
	public void handleHeaders(List<Header> headers){
		getComponent().handleHeaders(headers);
	}

	/**
	 * The first call builds the TaskManager around getMessageHandler(), so task results go through
	 * the same handler that onDestroy clears later.
	 */
	public void addTask(int taskId, IRequest request){
		if(iTask == null)
			iTask = new TaskManager(getMessageHandler());
		iTask.addTask(taskId, request);
	}

	/**
	 * The count comes from the App registry that onCreate adds to and onDestroy removes from. With
	 * a count of 1, this is the only registered activity, so the home navigation starts before
	 * finishing; with 2 or more the activity just finishes.
	 */
	public void back(){
		int count = ((App) getApplication()).getActiveCount();
		LogUtil.info("count", "count = " + count);
		if(count == 1)
			getActivityJump().goHome();
		finish();
	}

	/**
	 * The id is boxed to a Long tag, which findView later matches; a null view is skipped, so
	 * nothing is tagged.
	 */
	public void bindView(long id, View view){
		if(view!=null)
			view.setTag(id);
	}

	@Override
	public void call(String phone){
		getActivityJump().call(phone);
	}

	public void cancelTasks(){
		if(iTask != null)
			iTask.cancelTasks();
	}

	@Override
	public void dismissCustomLoadingDialog(){
		getDialog().dismissCustomLoadingDialog();
	}

	@Override
	public void dismissDialog(){
		getComponent().dismissDialog();
	}

	@Override
	public void dismissLoadingDialog(){
		getLoading().dismissLoadingDialog();
	}

	@Override
	public void enter(){
		getMyAnimation().enter();
	}

	@Override
	public void exit(){
		getMyAnimation().exit();
	}

	@Override
	public View findView(long id){
		// findViewWithTag compares tags with equals, so a Long holding the same value as the one
		// set by bindView matches anywhere in the decor view tree.
		return getWindow().getDecorView().findViewWithTag(id);
	}

	/**
	 * super.finish runs first and the exit animation hook after it, so every finish path, back()
	 * included, plays the exit step.
	 */
	@Override
	public void finish(){
		super.finish();
		exit();
	}

	/**
	 * Reflection finds the class by name and needs a public constructor taking an Activity; this
	 * activity is passed as that argument.
	 */
	public IActivityJump getActivityJump(){
		if(activityJump == null){
			try{
				Class<?> cls = Class.forName("com.dalnetra.app.basic.DefaultActivityJump");
				Constructor<?> constructor = cls.getConstructor(Activity.class);
				activityJump = (IActivityJump) constructor.newInstance(this);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return activityJump;
	}

	/**
	 * Version numbers, channel name, client id and unique id all come from the navigation
	 * delegate, not from the component.
	 */
	@Override
	public int getAppVersionNo(){
		return getActivityJump().getAppVersionNo();
	}

	/**
	 * The binder shares the decor view and the same KeyValuePair that loadNetworkBitmap fills, so
	 * both see the same URL and id records.
	 */
	public IBindView getBindView(){
		if(bindView == null)
			bindView = new BindViewImpl(getWindow().getDecorView(), getPair());
		return bindView;
	}

	public IBitmapManager getBitmapManager(){
		if(bitmapManager == null)
			bitmapManager = new BitmapManager();
		return bitmapManager;
	}

	/**
	 * The one cache that every lookup and image load uses; onDestroy clears it only if it was
	 * created.
	 */
	public ICacheManager getCacheManager(){
		if(cacheManager == null)
			cacheManager = new CacheManager();
		return cacheManager;
	}

	@Override
	public String getChannelName(){
		return getActivityJump().getChannelName();
	}

	public IComponent getComponent(){
		if(component == null){
			try{
				Class<?> cls = Class.forName("com.dalnetra.app.basic.BasicComponent");
				Constructor<?> constructor = cls.getConstructor(Activity.class);
				component = (IComponent) constructor.newInstance(this);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return component;
	}

	@Override
	public String getCookies(){
		return getComponent().getCookies();
	}

	public IDialog getDialog(){
		if(dialog == null){
			try{
				Class<?> cls = Class.forName("com.dalnetra.app.basic.DefaultDialog");
				Constructor<?> constructor = cls.getConstructor(Activity.class);
				dialog = (IDialog) constructor.newInstance(this);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return dialog;
	}

	@Override
	public String getGtClientId(){
		return getActivityJump().getGtClientId();
	}

	/**
	 * Returns null when the URL is not cached. The exists check runs first, so get is only called
	 * for a URL already known to the cache.
	 */
	public Bitmap getImageCacheByUrl(String url){
		Bitmap bitmap = null;
		if(getCacheManager().exists(url))
			bitmap = getCacheManager().get(url);
		return bitmap;
	}

	public String getInstanceName(){
		ComponentName componentName = getComponentName();
		return componentName.getClassName();
	}

	@Override
	public int getInterfaceVersionNo(){
		return getActivityJump().getInterfaceVersionNo();
	}

	/**
	 * Returns null when the App has no last activity; otherwise it returns the fully qualified
	 * class name of that activity.
	 */
	public String getLastInstanceName(){
		String s = null;
		Activity activity = app.getLastActivity();
		if(activity != null){
			ComponentName componentName = activity.getComponentName();
			String instanceName = componentName.getClassName();
			s = instanceName;
		}
		return s;
	}

	/**
	 * Trims the same way as getSimpleInstanceName: "a.b.HomeActivity" gives index 3 and
	 * "HomeActivity".
	 */
	public String getLastSimpleInstanceName(){
		String s = null;
		Activity activity = app.getLastActivity();
		if(activity != null){
			ComponentName componentName = activity.getComponentName();
			String instanceName = componentName.getClassName();
			int index = instanceName.lastIndexOf(".");
			s = instanceName.substring(index + 1);
		}
		return s;
	}

	/**
	 * The anonymous subclass sends findView back to the activity, so the loader finds views by the
	 * tags set in bindView. This is the only place loader is assigned, which is why recycleBitmap
	 * can cast it to ImageLoaderComponent.
	 */
	public IImageLoader getLoader(){
		if(loader == null){
			loader = new ImageLoaderComponent() {
				@Override
				public View findView(long id){
					return BasicFragmentActivity.this.findView(id);
				}
			};
		}
		return loader;
	}

	public ILoading getLoading(){
		if(loading == null){
			try{
				Class<?> cls = Class.forName("com.dalnetra.app.basic.DefaultLoading");
				Constructor<?> constructor = cls.getConstructor(Activity.class);
				loading = (ILoading) constructor.newInstance(this);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return loading;
	}

	/**
	 * Lazily built and shared with the TaskManager made in addTask; onDestroy clears it and drops
	 * its pending messages.
	 */
	@Override
	public MessageHandler getMessageHandler(){
		if(messageHandler == null)
			messageHandler = new MessageHandler();
		return messageHandler;
	}

	public ActivityAnimation getMyAnimation(){
		if(animation == null){
			try{
				Class<?> cls = Class.forName("com.dalnetra.app.basic.AnimationImpl");
				Constructor<?> constructor = cls.getConstructor(Activity.class);
				animation = (ActivityAnimation) constructor.newInstance(this);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return animation;
	}

	/**
	 * Building the handler also forces the bind view, URL manager and cache manager into
	 * existence, and passes this activity as the OnBitmapReceived target for finished downloads.
	 */
	public NetworkBitmapHandler getNetworkBitmapHandler(){
		if(networkBitmapHandler == null)
			networkBitmapHandler = new NetworkBitmapHandler(getBindView(), getUrlManager(), getCacheManager(), this);
		return networkBitmapHandler;
	}

	public INetworkBitmapTaskManager getNetworkBitmapTaskManager(){
		if(networkBitmapTaskManager == null)
			networkBitmapTaskManager = new NetworkBitmapTaskManager();
		return networkBitmapTaskManager;
	}


	public KeyValuePair getPair(){
		if(pair == null)
			pair = new KeyValuePair();
		return pair;
	}

	@Override
	public PopupWindow getPopWindow(){
		return getComponent().getPopWindow();
	}

	/**
	 * setToDefaults gives a configuration whose fontScale is 1, so text sizes do not follow the
	 * system font-scale setting. The update runs again each time getResources is called.
	 */
	@Override
	public Resources getResources() {
		// Reset to a default configuration on every access
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}

	/**
	 * Keeps the text after the last dot: "com.dalnetra.app.basic.BasicFragmentActivity" gives
	 * "BasicFragmentActivity". With no dot, lastIndexOf returns -1 and the whole name is kept.
	 */
	public String getSimpleInstanceName(){
		ComponentName componentName = getComponentName();
		String instanceName = componentName.getClassName();
		int index = instanceName.lastIndexOf(".");
		return instanceName.substring(index + 1);
	}

	@Override
	public int getSystemVersionNo(){
		return getActivityJump().getSystemVersionNo();
	}

	@Override
	public String getUniqueId(){
		return getActivityJump().getUniqueId();
	}

	/**
	 * Holds the URLs whose downloads have started; loadNetworkBitmap checks it so a URL is fetched
	 * only once at a time.
	 */
	public IUrlManager getUrlManager(){
		if(urlManager == null)
			urlManager = new UrlManager();
		return urlManager;
	}

	@Override
	public String getUserId_2(){
		return getActivityJump().getUserId_2();
	}

	/**
	 * Sets bitmaps on views when the cache already holds the image, so no task is needed.
	 */
	public ViewInstance getViewInstance(){
		if(viewInstance == null)
			viewInstance = new ViewInstance();
		return viewInstance;
	}

	/**
	 * The go* and start* methods below all forward to the navigation delegate, passing their
	 * arguments through unchanged.
	 */
	@Override
	public void goAddMedicRemind(String param){
		getActivityJump().goAddMedicRemind(param);
	}

	@Override
	public void goBarCode(){
		getActivityJump().goBarCode();
	}

	@Override
	public void goCategory(){
		getActivityJump().goCategory();
	}

	@Override
	public void goDex(String url){
		getActivityJump().goDex(url);
	}

	@Override
	public void goFootprint(){
		getActivityJump().goFootprint();
	}

	@Override
	public void goGoodsDetail(String param){
		getActivityJump().goGoodsDetail(param);
	}

	@Override
	public void goGoodsDetail(String param, String param1){
		getActivityJump().goGoodsDetail(param, param1);
	}

	@Override
	public void goGoodsList(String url, String param1){
		getActivityJump().goGoodsList(url, param1);
	}

	@Override
	public void goHealthScience(){
		getActivityJump().goHealthScience();
	}

	@Override
	public void goHistory(){
		getActivityJump().goHistory();
	}

	@Override
	public void goHome(){
		getActivityJump().goHome();
	}

	@Override
	public void goHomeShake(){
		getActivityJump().goHomeShake();
	}

	@Override
	public void goInviteCode(){
		getActivityJump().goInviteCode();
	}

	@Override
	public boolean goKadScheme(String param){
		return getActivityJump().goKadScheme(param);
	}

	@Override
	public void goLogin(){
		getActivityJump().goLogin();
	}

	@Override
	public void goMyIntegral(){
		getActivityJump().goMyIntegral();
	}

	@Override
	public void goMyTinyHealth(){
		getActivityJump().goMyTinyHealth();
	}

	@Override
	public void goOrderDetail(String url){
		getActivityJump().goOrderDetail(url);
	}

	@Override
	public void goOrderOverView(String param, String param1){
		getActivityJump().goOrderOverView(param, param1);
	}

	@Override
	public void goPercenCenter(){
		getActivityJump().goPercenCenter();
	}

	@Override
	public void goQuickSearchMedicine(){
		getActivityJump().goQuickSearchMedicine();
	}

	@Override
	public void goRegister(){
		getActivityJump().goRegister();
	}

	@Override
	public void goScannerHistory(){
		getActivityJump().goScannerHistory();
	}

	@Override
	public void goSeacher(){
		getActivityJump().goSeacher();
	}

	@Override
	public void goSearch(String param){
		getActivityJump().goSearch(param);
	}

	@Override
	public void goSeckill(){
		getActivityJump().goSeckill();
	}

	@Override
	public void goShakeTrees(){
		getActivityJump().goShakeTrees();
	}

	@Override
	public void goSign(){
		getActivityJump().goSign();
	}

	@Override
	public void goTakeMedicRemind(){
		getActivityJump().goTakeMedicRemind();
	}

	@Override
	public void goToBMI(){
		getActivityJump().goToBMI();
	}

	@Override
	public void goToBloodPressure(){
		getActivityJump().goToBloodPressure();
	}

	@Override
	public void goToPraiseShits(){
		getActivityJump().goToPraiseShits();
	}

	/**
	 * Error codes, the login state and the dialog state are all answered by the component
	 * delegate.
	 */
	@Override
	public void handleErrorCode(int code, String message){
		getComponent().handleErrorCode(code, message);
	}

	public boolean isDestroy(){
		return destroy;
	}

	@Override
	public boolean isDialogShowing(){
		return getComponent().isDialogShowing();
	}

	@Override
	public boolean isLogin(){
		return getComponent().isLogin();
	}

	/**
	 * Unlike isLogin, this one asks the navigation delegate and returns an int rather than a
	 * boolean.
	 */
	@Override
	public int isLoginStatus(){
		return getActivityJump().isLoginStatus();
	}

	/**
	 * Both loadImage overloads forward to the anonymous loader built in getLoader.
	 */
	@Override
	public Bitmap loadImage(Picture picture){
		return getLoader().loadImage(picture);
	}

	@Override
	public Bitmap loadImage(Picture picture, int width, int height){
		return getLoader().loadImage(picture, width, height);
	}

	/**
	 * On a cache hit it wraps the bitmap and picture and returns them; on a miss it returns null
	 * and the result arrives later through the handler. For example, the first call for URL A
	 * records A with the picture id, finds A untracked, and starts a task. A second call before A
	 * is cached records the id again but sees A tracked, starts nothing, and returns null.
	 */
	public NetworkBitmap loadNetworkBitmap(Picture picture){
		NetworkBitmap networkBitmap = null;
		Bitmap bitmap = getCacheManager().get(picture.getUrl());
		if(bitmap != null){
			networkBitmap = new NetworkBitmap();
			networkBitmap.setBitmap(bitmap);
			networkBitmap.setPicture(picture);
		}else{
			getPair().put(picture.getUrl(), picture.getId());
			if(!getUrlManager().exists(picture.getUrl())){
				// The task is registered with the task manager before it starts, so onDestroy's
				// cancelAll can reach it.
				INetworkBitmapTask networkBitmapTask = new NetworkBitmapTask(getNetworkBitmapHandler(), picture);
				getNetworkBitmapTaskManager().add(networkBitmapTask);
				// The URL is marked as in flight before start runs, so any later call that misses
				// the cache sees it as already being fetched.
				getUrlManager().add(picture.getUrl());
				networkBitmapTask.start();
			}
		}
		return networkBitmap;
	}

	/**
	 * Same flow as the overload above, except that the width and height go to the task.
	 */
	public NetworkBitmap loadNetworkBitmap(Picture picture, int width, int height){
		NetworkBitmap networkBitmap = null;
		Bitmap bitmap = getCacheManager().get(picture.getUrl());
		if(bitmap != null){
			networkBitmap = new NetworkBitmap();
			networkBitmap.setBitmap(bitmap);
			networkBitmap.setPicture(picture);
		}else{
			getPair().put(picture.getUrl(), picture.getId());
			if(!getUrlManager().exists(picture.getUrl())){
				INetworkBitmapTask networkBitmapTask = new NetworkBitmapTask(getNetworkBitmapHandler(), picture, width, height);
				getNetworkBitmapTaskManager().add(networkBitmapTask);
				getUrlManager().add(picture.getUrl());
				networkBitmapTask.start();
			}
		}
		return networkBitmap;
	}

	/**
	 * The view is tagged before the cache is checked, so the handler can find it by id whether the
	 * bitmap comes from the cache now or from a download later. Nothing is returned; a cache hit
	 * is applied to the view at once.
	 */
	public void loadNetworkBitmap(Picture picture, int width, int height, View view){
		bindView(picture.getId(), view);
		Bitmap bitmap = getCacheManager().get(picture.getUrl());
		if(bitmap != null)
			getViewInstance().setImageBitmap(view, bitmap);
		else{
			getPair().put(picture.getUrl(), picture.getId());
			if(!getUrlManager().exists(picture.getUrl())){
				INetworkBitmapTask networkBitmapTask = new NetworkBitmapTask(getNetworkBitmapHandler(), picture, width, height);
				getNetworkBitmapTaskManager().add(networkBitmapTask);
				getUrlManager().add(picture.getUrl());
				networkBitmapTask.start();
			}
		}
	}

	/**
	 * Same as the sized view overload, but the task is built without width and height.
	 */
	public void loadNetworkBitmap(Picture picture, View view){
		bindView(picture.getId(), view);
		Bitmap bitmap = getCacheManager().get(picture.getUrl());
		if(bitmap != null)
			getViewInstance().setImageBitmap(view, bitmap);
		else{
			getPair().put(picture.getUrl(), picture.getId());
			if(!getUrlManager().exists(picture.getUrl())){
				INetworkBitmapTask networkBitmapTask = new NetworkBitmapTask(getNetworkBitmapHandler(), picture);
				getNetworkBitmapTaskManager().add(networkBitmapTask);
				getUrlManager().add(picture.getUrl());
				networkBitmapTask.start();
			}
		}
	}

	/**
	 * Login is handled by the component, not by the navigation delegate used by goLogin and
	 * startLogin.
	 */
	@Override
	public void login(){
		getComponent().login();
	}

	@Override
	public void onBackPressed(){
		back();
	}

	/**
	 * The enter animation runs after super.onCreate. Registering with the App is what back() later
	 * counts and what getLastInstanceName reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		enter();
		destroy=false;
		app = ((App) getApplication());
		app.add(this);
	}

	/**
	 * Teardown touches only fields that are already non-null and calls no lazy getters, so nothing
	 * new is built while the activity is being destroyed. Work is stopped first (tasks, App
	 * registration), then bitmaps, the handlers and the caches are released. A null token in
	 * removeCallbacksAndMessages removes every pending callback and message. The destroy flag is
	 * set last.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		cancelTasks();
		app.remove(this);
		recycleBitmap();
		if(bitmapManager != null)
			bitmapManager.recycle();
		if(messageHandler != null){
			messageHandler.clear();
			messageHandler.removeCallbacksAndMessages(null);
		}
		if(cacheManager != null)
			cacheManager.clear();
		if(networkBitmapTaskManager != null)
			networkBitmapTaskManager.cancelAll();
		if(networkBitmapHandler != null)
			networkBitmapHandler.removeCallbacksAndMessages(null);
		if(urlManager != null)
			urlManager.clear();
		if(pair != null)
			pair.clear();
		removeEditTextListener();
		destroy = true;
		// System.gc only asks the runtime to collect; it does not force a collection.
		System.gc();
	}

	/**
	 * The analytics pause here pairs with the resume call in onResume, which marks the span while
	 * the screen is in the foreground.
	 */
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * Finished network bitmaps are delivered here by the handler; the base class ignores them, so
	 * a subclass must override this method to react.
	 */
	@Override
	public void onReceived(NetworkBitmap networkBitmap){
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}


	/**
	 * Stores a bitmap under an id in the bitmap manager; recycle(id) can later release that same
	 * entry.
	 */
	@Override
	public void put(long id, Bitmap bitmap){
		getBitmapManager().put(id, bitmap);
	}

	/**
	 * A second put for the same EditText replaces its watcher, so only the last watcher stored for
	 * that field is detached in onDestroy.
	 */
	public void put(EditText editText, TextWatcher textWatcher){
		if(map == null)
			map = new HashMap<EditText, TextWatcher>();
		map.put(editText, textWatcher);
	}
	/**
	 * The current fragment is hidden, never removed. The target is added to the container the
	 * first time and only shown after that, so its instance and state stay in place.
	 * commitAllowingStateLoss lets the commit go through even after state has been saved, and the
	 * change may then be lost if the activity is restored.
	 */
	public void switchFragment(Fragment from, Fragment to, int containerId) {
		FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
		if (!to.isAdded()) {
			transition.hide(from).add(containerId, to).commitAllowingStateLoss();
		} else {
			transition.hide(from).show(to).commitAllowingStateLoss();
		}
	}
	/**
	 * Neither recycle overload creates a bitmap manager; with none created, there is nothing to
	 * release.
	 */
	@Override
	public void recycle(){
		if(bitmapManager != null)
			bitmapManager.recycle();
	}

	@Override
	public void recycle(long id){
		if(bitmapManager != null)
			bitmapManager.recycle(id);
	}

	/**
	 * Does nothing until getLoader has run; otherwise it tells the loader to release the bitmaps
	 * it holds.
	 */
	public void recycleBitmap(){
		if(loader != null){
			ImageLoaderComponent imageLoaderComponent = (ImageLoaderComponent) loader;
			imageLoaderComponent.recycleBitmap();
		}
	}

	/**
	 * Each watcher is detached from its field; null keys are skipped. The map itself is not
	 * emptied afterwards.
	 */
	public void removeEditTextListener(){
		if(map != null && !map.isEmpty()){
			Set<EditText> set = map.keySet();
			if(set != null){
				Iterator<EditText> iterator = set.iterator();
				if(iterator != null){
					EditText editText;
					TextWatcher textWatcher;
					while(iterator.hasNext()){
						editText = iterator.next();
						textWatcher = map.get(editText);
						if(editText != null){
							editText.removeTextChangedListener(textWatcher);
							LogUtil.info("haha", "移除watcher");
						}
					}
				}
			}
		}
	}

	/**
	 * The custom loading dialog goes to the dialog delegate, while the plain loading dialogs go to
	 * the loading delegate.
	 */
	@Override
	public void showCustomLoadingDialog(String message, boolean animation){
		getDialog().showCustomLoadingDialog(message, animation);
	}

	/**
	 * All showDialog and showNegtiveDialog overloads forward their arguments unchanged to the
	 * component.
	 */
	@Override
	public void showDialog(String message, boolean cancelable){
		getComponent().showDialog(message, cancelable);
	}

	/**
	 * These fields are null until their getters first build them, and onDestroy releases each one
	 * only if it is non-null.
	 */
	private KeyValuePair pair;
	private ViewInstance viewInstance;
	private MessageHandler messageHandler;
	private IBindView bindView;
	private NetworkBitmapHandler networkBitmapHandler;
	private INetworkBitmapTaskManager networkBitmapTaskManager;
	private IUrlManager urlManager;
	private ICacheManager cacheManager;

	@Override
	public void showDialog(String message, boolean cancelable, OnClickListener onClickListener){
		getComponent().showDialog(message, cancelable, onClickListener);
	}

	@Override
	public void showDialog(String message, boolean cancelable, OnClickListener onClickListener, String
			positive){
		getComponent().showDialog(message, cancelable, onClickListener, positive);
	}

	@Override
	public void showDialog(String title, String message, boolean cancelable){
		getComponent().showDialog(title, message, cancelable);
	}

	@Override
	public void showDialog(String title, String message, boolean cancelable, OnClickListener
			onClickListener){
		getComponent().showDialog(title, message, cancelable, onClickListener);
	}

	@Override
	public void showDialog(String title, String message, boolean cancelable, OnClickListener
			onClickListener, String positive){
		getComponent().showDialog(title, message, cancelable, onClickListener, positive);
	}

	@Override
	public void showLoadingDialog(int messageId, boolean animation){
		getLoading().showLoadingDialog(messageId, animation);
	}

	@Override
	public void showLoadingDialog(String message, boolean animation){
		getLoading().showLoadingDialog(message, animation);
	}

	@Override
	public void showNegtiveDialog(String message, boolean cancelable, OnClickListener onClickListener){
		getComponent().showNegtiveDialog(message, cancelable, onClickListener);
	}

	@Override
	public void showNegtiveDialog(String message, boolean cancelable, OnClickListener onClickListener,
	                              OnClickListener negativeOnclickLister){
		getComponent().showNegtiveDialog(message, cancelable, onClickListener, negativeOnclickLister);
	}

	@Override
	public void showNegtiveDialog(String message, boolean cancelable, OnClickListener onClickListener,
	                              OnClickListener negativeOnclickLister, String positive, String negative){
		getComponent().showNegtiveDialog(message, cancelable, onClickListener, negativeOnclickLister, positive, negative);
	}

	@Override
	public void showNegtiveDialog(String title, String message, boolean cancelable,
	                              OnClickListener onClickListener){
		getComponent().showNegtiveDialog(title, message, cancelable, onClickListener);
	}

	@Override
	public void showNegtiveDialog(String title, String message, boolean cancelable,
	                              OnClickListener onClickListener, OnClickListener negativeOnclickLister){
		getComponent().showNegtiveDialog(title, message, cancelable, onClickListener, negativeOnclickLister);
	}

	@Override
	public void showNegtiveDialog(String title, String message, boolean cancelable,
	                              OnClickListener onClickListener, OnClickListener negativeOnclickLister, String positive,
	                              String negative){
		getComponent().showNegtiveDialog(title, message, cancelable, onClickListener, negativeOnclickLister,
				positive, negative);
	}

	/**
	 * The start* group uses the same forwarding as the go* group and depends on the navigation
	 * delegate being created successfully.
	 */
	@Override
	public void startAddRemind(){
		getActivityJump().startAddRemind();
	}

	@Override
	public void startAddRemind(String param){
		getActivityJump().startAddRemind(param);
	}

	@Override
	public void startBMI(){
		getActivityJump().startBMI();
	}

	@Override
	public void startBloodPressure(){
		getActivityJump().startBloodPressure();
	}

	@Override
	public void startCapture(){
		getActivityJump().startCapture();
	}

	@Override
	public void startCart(){
		getActivityJump().startCart();
	}

	@Override
	public void startChatCenter(){
		getActivityJump().startChatCenter();
	}

	@Override
	public void startChatShouhou(){
		getActivityJump().startChatShouhou();
	}

	@Override
	public void startChatShouqian(){
		getActivityJump().startChatShouqian();
	}

	@Override
	public void startChoosePay(String param){
		getActivityJump().startChoosePay(param);
	}

	@Override
	public void startCustomPlugin(String param){
		getActivityJump().startCustomPlugin(param);
	}

	@Override
	public void startEKaTongPay(String param){
		getActivityJump().startEKaTongPay(param);
	}

	@Override
	public void startFavorite(){
		getActivityJump().startFavorite();
	}

	@Override
	public void startHealth(){
		getActivityJump().startHealth();
	}

	@Override
	public void startHome(){
		getActivityJump().startHome();
	}

	@Override
	public void startLoadingCustomPlugin(String param){
		getActivityJump().startLoadingCustomPlugin(param);
	}

	@Override
	public void startLogin(){
		getActivityJump().startLogin();
	}

	@Override
	public void startMessageCenter(){
		getActivityJump().startMessageCenter();
	}

	@Override
	public void startModifyPassword(){
		getActivityJump().startModifyPassword();
	}

	@Override
	public void startMyCoupon(){
		getActivityJump().startMyCoupon();
	}

	@Override
	public void startOrderCancel(String param){
		getActivityJump().startOrderCancel(param);
	}

	@Override
	public void startOrderList(int code){
		getActivityJump().startOrderList(code);
	}

	@Override
	public void startPersonalCustom(){
		getActivityJump().startPersonalCustom();
	}

	@Override
	public void startPromotion(){
		getActivityJump().startPromotion();
	}

	@Override
	public void startQuickSearch(){
		getActivityJump().startQuickSearch();
	}

	@Override
	public void startRemind(){
		getActivityJump().startRemind();
	}

	@Override
	public void startRemoteActivity(String param){
		getActivityJump().startRemoteActivity(param);
	}

	@Override
	public void startScan(){
		getActivityJump().startScan();
	}

	@Override
	public void startSecuritySetting(String param){
		getActivityJump().startSecuritySetting(param);
	}

	@Override
	public void startSetting(){
		getActivityJump().startSetting();
	}

	@Override
	public void startShake(){
		getActivityJump().startShake();
	}

	@Override
	public void startShareInviteCode(){
		getActivityJump().startShareInviteCode();
	}

	@Override
	public void startShits(){
		getActivityJump().startShits();
	}

	@Override
	public void startShoppingCar(){
		getActivityJump().startShoppingCar();
	}

	@Override
	public void startSign(){
		getActivityJump().startSign();
	}

	@Override
	public void startSplash(){
		getActivityJump().startSplash();
	}

	@Override
	public void startTranSport(String param){
		getActivityJump().startTranSport(param);
	}

	@Override
	public void startUpgrade(){
		getActivityJump().startUpgrade();
	}

	@Override
	public void startWebView(String param){
		getActivityJump().startWebView(param);
	}

	@Override
	public void startYaoShiKa(String param){
		getActivityJump().startYaoShiKa(param);
	}

	/**
	 * Every toast and toastCenter variant, whether given a resource id or a string, with or
	 * without a duration, is shown by the component.
	 */
	@Override
	public void toast(int messageId){
		getComponent().toast(messageId);
	}

	@Override
	public void toast(int messageId, int duration){
		getComponent().toast(messageId, duration);
	}

	@Override
	public void toast(String message){
		getComponent().toast(message);
	}

	@Override
	public void toast(String message, int duration){
		getComponent().toast(message, duration);
	}

	@Override
	public void toastCenter(int messageId){
		getComponent().toastCenter(messageId);
	}

	@Override
	public void toastCenter(int messageId, int duration){
		getComponent().toastCenter(messageId, duration);
	}


	@Override
	public void toastCenter(String message){
		getComponent().toastCenter(message);
	}

	@Override
	public void toastCenter(String message, int duration){
		getComponent().toastCenter(message, duration);
	}
}
