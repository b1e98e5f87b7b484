/*
 * Runs the app's main screen: a bottom tab bar switches between content fragments, and the screen
 * also starts a set of background network jobs when it is created. Tab changes post a MyTask to
 * the message handler, and show() then hides every cached fragment and shows or creates the one
 * for the chosen position. onCreate fires the upgrade check, the daily message pull, the toolbar
 * config and the home-dialog config. Each request registers its callback on the shared message
 * handler under the callback's hashCode, which is the same id the HttpRequest carries, so replies
 * reach that callback. An upgrade reply can lead to a download and install dialog, and the
 * home-dialog config can lead to a plugin download. The class also owns the online-chat popup and
 * its animations, a cookie-sync receiver, and the launch ad.
 */
package com.dalnetra.app.control;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.db.entity.RecordPushEntity;
import com.dorsania.db.service.RecordPushService;
import com.dorsania.index.CommonIndexFragment;
import com.dorsania.kpermissions.Action;
import com.dorsania.kpermissions.KPermission;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.zenberix.PermissionSetting;
import com.qq.gdt.action.GDTAction;
import com.umeng.analytics.MobclickAgent;
import com.dalnetra.app.IMain;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.download.AbsDownloadCallback;
import com.dalnetra.app.download.DownloadHandler;
import com.dalnetra.app.download.DownloadThread;
import com.dalnetra.app.download.DownloadUtil;
import com.dalnetra.app.download.ProgressEntity;
import com.dalnetra.app.entity.LaunchADEntity;
import com.dalnetra.app.entity.UpgradeEntity;
import com.dalnetra.app.fragment.CategoryFragment;
import com.dalnetra.app.fragment.LaunchADFragment;
import com.dalnetra.app.fragment.TabFragment;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.messageCenter.bean.MessageCategoryBean;
import com.dalnetra.app.personalCenter.fragment.PersonalCenterFragment;
import com.dalnetra.app.push.PushMessage;
import com.dalnetra.app.push.PushMessageHandler;
import com.dalnetra.app.push.PushMsgUtil;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.toolbar.ToolBarUtil;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.AlarmUtil;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.HeartBeatUtil;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.PublicUtil;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.VersionUtil;
import com.dalnetra.app.util.ViewerUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the tab fragment's select and click events, as the click handler for
 * the chat popup's views, and as the IMain navigation target for other screens.
 */
public class MainActivity extends BasicActivity implements OnItemListener,
						View.OnClickListener,IMain,TabFragment.IBundle{
	/**
	 * Cache of created tab fragments keyed by tab position; show() fills it lazily, so a key is
	 * missing until that tab is first shown.
	 */
	private Map<Integer, BasicFragment> map;
	private FrameLayout layout;
	/**
	 * Last tab actually shown; show() never stores 3 (cart), so onResume can return to the tab
	 * that was open before the cart.
	 */
	private int currentPosition;
	/**
	 * Only one plugin download runs at a time; downloadJar cancels this before starting another,
	 * and onDestroy cancels it.
	 */
	private DownloadThread thread;
	/**
	 * Time of the previous back press in milliseconds, used by onBackPressed to detect a second
	 * press within one second.
	 */
	private long lastBackPressed;
	/**
	 * Set through doRequest; when true, a click on the middle tab opens the stored
	 * "center_request" link instead of the chat popup.
	 */
	private boolean middleChange = false;//中间是否改变
	private PermissionSetting setting;
	private WebviewReceiver webviewReceiver;
	private boolean isShowUnRead = false;
	/**
	 * Chat popup dialog, created once with llPop in showOnlineChat and reused afterwards.
	 */
	private Dialog dialog;
	/**
	 * Inflated chat popup content; non-null also marks that the dialog has been built.
	 */
	private RelativeLayout llPop;
	/**
	 * Enter and exit animations for the popup's close button and three option rows, loaded on
	 * first use and then reused.
	 */
	private AnimationSet animationSetDeleteIn,animationSetYaoshiIn,animationSetShouhouIn,
							animationSetPhoneIn,animationSetDeleteOut,animationSetYaoshiOut
							,animationSetShouhouOut,animationSetPhoneOut;
	/**
	 * Launch ad entries passed in the start intent; a non-empty list triggers showLaunchAd.
	 */
	private ArrayList<LaunchADEntity> imageLocation;
	
	
	/**
	 * Held so onStop can cancel its timer and the close callback can dismiss it.
	 */
	private LaunchADFragment launchADFragment;
	
	/**
	 * Set when the cart tab (3) is chosen and cleared on any other selection; onResume uses it to
	 * restore the previous tab after returning from the cart.
	 */
	private boolean isCartBack;
	
	
	//首页轮播计时器关闭-打开
	private void indexHeadLoopCounterToggle(int position){
		// Keeps the home carousel timer running only while tab 0 is shown: position 0 starts it,
		// and any other position stops it if the home fragment already exists.
		if(position==0){
			if(map.containsKey(position)){
				BasicFragment m=map.get(position);
				if(m instanceof CommonIndexFragment){
					CommonIndexFragment f=(CommonIndexFragment)m;
					f.startHeadLoopCounter();
				}
			}
		}else{
			if(map.containsKey(0)){
				BasicFragment m=map.get(0);
				if(m instanceof CommonIndexFragment){
					CommonIndexFragment f=(CommonIndexFragment)m;
					f.stopHeadLoopCounter();
				}
			}
		}
	}

	//登陆同步cookie广播
	private class WebviewReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each ";"-separated piece of the "cookie" extra is written to the WebView cookie
			// store one by one, so a value like "a=1;b=2" results in two set calls.
			if ("webview.sync.cookie".equals(intent.getAction())) {
				String cookies = intent.getStringExtra("cookie");
				String[] list = cookies.split(";");
				if (list != null && list.length > 0) {
					for (String val : list)
						WebViewCookieManager.setCookieToWebView(".shop.example", val);
				}
			}
		}
	}

	/**
	 * Defers show(position) to the message handler, so the fragment transaction runs in a later
	 * handler pass rather than inside the caller.
	 */
	private final class MyTask implements Runnable {
		private int position;

		public MyTask(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			show(position);
		}
	}

	/**
	 * Order matters here: the tab selection and the first MyTask are queued before the network
	 * jobs start, and the launch ad goes up last, above the already-queued tab content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_main);

		// Defaults to the home tab (0) when the intent carries no position.
		currentPosition = getIntent().getIntExtra("currentPosition", 0);
		setSelectItem(currentPosition);
		setting = new PermissionSetting(this);
		layout = (FrameLayout) findViewById(R.id.fl_content);
		getMessageHandler().post(new MyTask(currentPosition));
		LogUtil.info("haha", Double.toString(0));
		loadData();
		showDialog();
		AlarmUtil.getInstance().setAlarm(this);
		requestToobarConfig();

		MobclickAgent.onEvent(this, "normal_home_count");

		// The receiver stays registered for the activity's life and is unregistered in onDestroy.
		webviewReceiver = new WebviewReceiver();
		IntentFilter filter = new IntentFilter("webview.sync.cookie");
		// The receiver-export flag argument exists from API 33 (TIRAMISU); older versions use the
		// two-argument overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(webviewReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(webviewReceiver, filter);
		}
		
		// The extra is read as a serialized ArrayList; the ad is shown only when the list has at
		// least one entry.
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			imageLocation=(ArrayList<LaunchADEntity>) getIntent().getExtras().getSerializable("imageLocation");
			if(imageLocation!=null&&imageLocation.size()>0){
				showLaunchAd();
			}
		}
	}

	/**
	 * Startup network work: the upgrade check, the message pull unless the user has switched
	 * pushes off, and a start event for one install channel.
	 */
	private void loadData(){
		//更新检查
		checkUpgrade();
		
		//根据push开关获取uuid和userid获取消息列表
		if(!PushMsgUtil.getInstance().isClose(getApplicationContext())){
			requestMessage();
		}
		//gdt download
		if("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext()))){
			GDTAction.logAction("START_APP");
		}
	}
	
	/**
	 * Asks for the given permissions and runs the same three startup steps as loadData once they
	 * are granted; on denial, the settings helper is shown with the denied list.
	 */
	private void requestPermission(String... permissions){
		KPermission.with(this).permission(permissions).onGranted(new Action() {
			@Override
			public void onAction(List<String> list) {
				checkUpgrade();
				if(!PushMsgUtil.getInstance().isClose(getApplicationContext())){
					requestMessage();
				}
				if("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext()))){
					GDTAction.logAction("START_APP");
				}
			}
		}).onDenied(new Action() {
			@Override
			public void onAction(List<String> list) {
				setting.showSetting(list);
			}
		}).start();
	}
	
	/**
	 * 请求是否有消息推送
	 * 并且每个userId/deviceNo对应的用户一天只能请求一次
	 * */
	private void requestMessage(){
		// Limits the message pull to once per calendar day for each user id, using the stored push
		// records, where the user id is empty when logged out.
		RecordPushService service=RecordPushService.getInstance(this);
		List<RecordPushEntity> entities=service.loadAll();
		String deviceId=DeviceUtil.getUniqueId(this);
		String userId="";
		if(LoginUtil.getInstance().isLogin(this))
			userId=WebViewCookieManager.getUserIdFromCookies();
		if(entities!=null){
			for(int i=0;i<entities.size();i++){
				RecordPushEntity entity=entities.get(i);
				if(entity==null||entity.getUserId()==null)continue;
				// Only the first record whose user id matches is checked, because the loop returns
				// right after it.
				if(entity.getUserId().equals(userId)){
					Date date=new Date(entity.getTime());
					Calendar c=Calendar.getInstance();
					c.setTime(date);
					int oldYear=c.get(Calendar.YEAR);
					int oldDay=c.get(Calendar.DAY_OF_YEAR);
					c.setTime(new Date());
					int curYear=c.get(Calendar.YEAR);
					int curDay=c.get(Calendar.DAY_OF_YEAR);
					boolean isPush=false;
					// A stored isPush counts only if it was written on the same year and day of
					// year. For example, a record from yesterday gives isPush=false, so the record
					// is refreshed and the pull runs again.
					if(oldYear==curYear&&oldDay==curDay)
						isPush=entity.getIsPush();
					else isPush=false;
					if(!isPush){
						entity.setIsPush(true);
						entity.setTime(System.currentTimeMillis());
						service.update(entity);
						getMessageFromNet();
					}
					// Returns whether or not a pull happened, so no second record is inserted for
					// an existing user.
					return;
				}
			}
		}
		// No record of this user yet (or none at all): one is made and the messages are fetched.
		RecordPushEntity entity=new RecordPushEntity();
		entity.setTime(System.currentTimeMillis());
		entity.setIsPush(true);
		// A missing device id is stored as an empty string.
		String d=(deviceId==null?"":deviceId);
		entity.setDeviceId(d);
		entity.setUserId(userId);
		service.insert(entity);
		getMessageFromNet();
	}
	
	//按登录状态拉取消息列表
	private void getMessageFromNet(){
		// Builds the pull URL by login state: logged-in users get the user-id endpoint plus the
		// statistics entity's toString, and others get a uuid parameter plus the statistics
		// post-param string.
		MessageCallback callback=new MessageCallback();
		// Registering under the callback's hashCode, the same id given to HttpRequest and addTask,
		// is how the handler routes this request's reply back to the callback.
		getMessageHandler().put(callback.hashCode(),callback);
		String url;
		if(LoginUtil.getInstance().isLogin(this)){
			url=Const.URL_MESSAGE_PULL_BY_USERID+StatisticsUtil.getStatisticsEntity(getApplication()).toString();
		}else{
			List params=new ArrayList();
			params.add(new BasicNameValuePair("uuid", ClientUtil.getInstance().getClientId(this)));
			url=Const.URL_MEESAGE_PULL_BY_UUID+ParamUtil.concatGetParams(params)
					+StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		}
		HttpRequest request = new HttpRequest(null,callback.hashCode(), url, getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}
	
	/**
	 * Only the JSON reply is handled here; the other overrides just defer to the base class.
	 */
	private class MessageCallback extends AbstractCallback{
		@Override
		public void onConnectFail() {
			super.onConnectFail();
		}
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			super.onHttpNotOkSimpleResult(result);
		}
		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			super.onHttpOkSimpleResult(result);
		}
		@Override
		public void onResponseJson(SimpleResult result) {
			// Parses the reply with Gson. When Result is true, each item becomes a PushMessage
			// with title, description, link, image and id, and is handed to PushMessageHandler in
			// list order; an empty or missing Data list does nothing.
			String json=result.getResultString();
			MessageCategoryBean bean=(MessageCategoryBean) new Gson().fromJson(json,
					new TypeToken<MessageCategoryBean>(){}.getType());
			if(bean.Result){
				List<MessageCategoryBean.MessageCategoryItem> items=bean.Data;
				if(items!=null&&items.size()>0){
					PushMessageHandler handler=new PushMessageHandler();
					for(MessageCategoryBean.MessageCategoryItem item:bean.Data){
						PushMessage message=new PushMessage();
						PushMessage.MyItem myItem=new PushMessage.MyItem();
						message.setContent(item.Desc);
						message.setTitle(item.Title);
						message.setLink(item.Link);
						myItem.Image=item.Image;
						myItem.MsgCode=item.Id;
						message.setItem(myItem);
						handler.handle(MainActivity.this, message);
					}
				}
			}
		}
		@Override
		public void onResponseNone(SimpleResult result) {
			super.onResponseNone(result);
		}
		@Override
		public void onResponseNotJson(SimpleResult result) {
			super.onResponseNotJson(result);
		}
	}
	
	//设置中间按钮是否跳转配置的链接
	@Override
	public void doRequest(boolean middleChange){
		this.middleChange = middleChange;
	}
	
	//拉取顶部工具栏配置
	private void requestToobarConfig(){
		// Requests the head toolbar config from the ads endpoint, using the fixed id query, and
		// parses the reply with ToolBarUtil.
		ToobarConfigCallBack callBack = new ToobarConfigCallBack();
		getMessageHandler().put(callBack.hashCode(), callBack);
		String url = Const.URL_ADS_INTERFACE + "?id=android.global.head.toolbar.config";
		HttpRequest request = new HttpRequest(null, callBack.hashCode(), url, getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}
	
	private class ToobarConfigCallBack extends AbstractCallback {
		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			ToolBarUtil.parseConfigData(MainActivity.this,result.getResultString());
		}
		/**
		 * Connection and HTTP failures are deliberately ignored, so the toolbar keeps whatever
		 * config it already has.
		 */
		@Override
		public void onConnectFail() {
		}
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
		}
	}
	
	/**
	 * Reads the selected index from the tab fragment in R.id.f_tab; it relies on that fragment
	 * being present in the layout.
	 */
	public int getSelectItem(){
		FragmentManager fm = getSupportFragmentManager();
		TabFragment t = (TabFragment) fm.findFragmentById(R.id.f_tab);
		return t.getSelectItem();
	}
	
	/**
	 * Logs an event for the home tab, then moves the tab bar's highlight except for the cart (3),
	 * which opens a separate screen.
	 */
	private void setSelectItem(int position){
		FragmentManager fm = getSupportFragmentManager();
		TabFragment t = (TabFragment) fm.findFragmentById(R.id.f_tab);
		//统计
		if(position==0){
			MobclickAgent.onEvent(this, "all_home_count");
		}
		if(position!=3)//购物车除外
			t.setSelectItem(position);
	}

	/**
	 * Tab 3 never posts show(), so the current content stays under the cart screen; every other
	 * tab posts a MyTask and broadcasts the normal-mode action first.
	 */
	@Override
	public void onItemSelect(int position) {
		isCartBack = false;
		if(position != 3){
			sendBroadcast(new Intent("com.dalnetra.app.action.switchCar.normal"));
			getMessageHandler().post(new MyTask(position));
		}else if(1 != position){
			sendBroadcast(new Intent().setAction("com.dalnetra.app.action.resume.mycustom"));
		}
		// Reselecting home or personal center resets the unread state of that fragment if it has
		// already been added under its class-name tag.
		if(position == 0){
			MobclickAgentUtil.recordGlobalBottomMenuCount(this, "主页");
			Fragment f=getSupportFragmentManager().findFragmentByTag(CommonIndexFragment.class.getName());
			if(f!=null&&f instanceof CommonIndexFragment)
				((CommonIndexFragment)f).restoreUnReadState();

		}else if(1 == position){
			MobclickAgentUtil.recordGlobalBottomMenuCount(this, "私人定制");
		}else if(3 == position){
			MobclickAgentUtil.recordGlobalBottomMenuCount(this, "购物车");
			isCartBack = true;
			HostPort.getHostPort().goCart(this);
		}else if(4 == position){
			MobclickAgentUtil.recordGlobalBottomMenuCount(this, "个人中心");
			Fragment f=getSupportFragmentManager().findFragmentByTag(PersonalCenterFragment.class.getName());
			if(f!=null&&f instanceof PersonalCenterFragment)
				((PersonalCenterFragment)f).restoreUnReadState();
		}
	}

	/**
	 * Only the middle tab (2) acts on click.
	 */
	@Override
	public void onItemClick(int position) {
		if(position == 2){
			// A configured non-empty link wins: it is opened and the method returns, so neither
			// the chat popup nor the menu event happens in that case.
			if(middleChange){
				//中间点击跳转
				final String link = (String) SPUtils.get(this, "center_request", "");
				LogUtil.println("顶峰结算单 : "+link);
				if(!"".equals(link)){
					final Link l = new Link(link);
					l.setJump(this);
					l.start();
					return;
				}
			}else{
				LogUtil.println("正常跳转");
			}
			
			//-------onlineChat
			showOnlineChat();
			//-------
			
			MobclickAgentUtil.recordGlobalBottomMenuCount(this, "问药师");
		}
	}
	
	/**
	 * The activity can be brought back with a new tab position; a missing extra falls back to 0,
	 * the home tab.
	 */
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		if(intent!=null){
			currentPosition = intent.getIntExtra("currentPosition", 0);
			setSelectItem(currentPosition);
			getMessageHandler().post(new MyTask(currentPosition));
		}
	}
	
	public void setShowUnRead(boolean isShow){
		this.isShowUnRead = isShow;
	}
	
	public boolean isShowUnRead(){
		return isShowUnRead;
	}
	
	@Override
	public void goCart() {
		HostPort.getHostPort().goCart(getMainActivity());
	}

	/**
	 * goHome, startHome, startCategory and startPersonalCenter all do nothing when the tab is
	 * already selected; otherwise they move the tab bar and queue show() for that position.
	 */
	@Override
	public void goHome() {
		if(getSelectItem()!=0){
			setSelectItem(0);
			getMessageHandler().post(new MyTask(0));
		}
	}
	
	//启动主页
	@Override
	public void startHome(){
		if(getSelectItem()!=0){
			setSelectItem(0);
			getMessageHandler().post(new MyTask(0));
		}
	}
	
	//启动分类
	@Override
	public void startCategory(){
		if(getSelectItem()!=1){
			setSelectItem(1);
			getMessageHandler().post(new MyTask(1));
		}
	}
	
	//启动个人中心
	@Override
	public void startPersonalCenter(){
		if(getSelectItem()!=4){
			setSelectItem(4);
			getMessageHandler().post(new MyTask(4));
		}
	}
	
	/**
	 * Positions 0, 1 and 4 create their fragment on first use; for any other position with no
	 * cached fragment, the previous tabs are only hidden and nothing new is added.
	 */
	private void show(int position){
		LogUtil.info("haha", "position = "+position+",currentMillis = "+System.currentTimeMillis());
		if(map == null){
			map = new HashMap<Integer, BasicFragment>();
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// Hides every cached fragment that is attached before showing the target, so exactly one
		// tab's content is visible.
		Iterator<Integer> it = map.keySet().iterator();
		if(it!=null){
			while(it.hasNext()){
				int key = it.next();
				BasicFragment fragment = map.get(key);
				if(fragment.isAdded()){
					ft.hide(fragment);
				}
			}
		}
		indexHeadLoopCounterToggle(position);
		// A cached fragment that got detached is added back into R.id.fl_main_content before it is
		// shown.
		if(map.containsKey(position)){
			BasicFragment f = map.get(position);
			if(f.isAdded()){
				ft.show(f);
			}else{
				ft.add(R.id.fl_main_content,f).show(f);
			}
		}else{
			// New fragments are tagged with their class name; onItemSelect later looks them up by
			// that tag.
			BasicFragment fragment = null;
			String tag = CommonIndexFragment.class.getName();
			if(position==0){
				fragment = new CommonIndexFragment();
				tag = CommonIndexFragment.class.getName();
			}
			else if(position == 1){
        		fragment = new CategoryFragment();
				tag = CategoryFragment.class.getName();
        	}else if(position == 4){
				fragment=new PersonalCenterFragment();
				tag = PersonalCenterFragment.class.getName();
        	}
			if(fragment!=null){
				ft.add(R.id.fl_main_content,fragment,tag);
				ft.show(fragment);
				map.put(position, fragment);
			}
		}
		// State-loss commit lets this run even after onSaveInstanceState, and executing right away
		// makes the fragment findable by tag before the method returns.
		ft.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		//购物车不记录
		if(position != 3)
			currentPosition = position;
		
		
	}

	/**
	 * True only when the active network exists and is Wi-Fi; no active network counts as not
	 * Wi-Fi.
	 */
	private boolean isWifiConnect(){
		NetworkInfo ni = PublicUtil.getActiveNetwork(this);
    	return (ni!=null&&ni.getType() == ConnectivityManager.TYPE_WIFI);
	}
	
	/**
	 * 检查更新
	 * */
	private void checkUpgrade(){
		// Fetches the "android.upgrade.config" key from the config endpoint with the statistics
		// parameters appended; the reply goes through parse and upgrade.
		MyCallback callback=new MyCallback();
		getMessageHandler().put(callback.hashCode(),callback);
		List params=new ArrayList();
		params.add(new BasicNameValuePair("key", "android.upgrade.config"));
		String url=Const.URL_CONFIG_INTERFACE+ParamUtil.concatGetParams(params);
		url+=StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null,callback.hashCode(), url, getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}
	
	private final class MyCallback extends AbstractCallback{
		@Override
		public void onConnectFail() {
		}
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
		}
		/**
		 * Dismisses the loading dialog on any HTTP OK reply, before the base class dispatches on
		 * the body type.
		 */
		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(result);
		}
		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			UpgradeEntity entity=parse(result.getResultString());
			upgrade(entity);
		}
	}
	
	/**
	 * Does nothing unless the parsed config exists and its versionNo is greater than the installed
	 * one. For example, remote 120 against local 118 proceeds; on Wi-Fi it downloads silently, and
	 * otherwise it asks the user first.
	 */
	private void upgrade(UpgradeEntity entity){
		if(entity==null) return ;
		if(entity.getVersionNo()<=VersionUtil.getVersionNo(this))return ;
		if(isWifiConnect()){
			onWifi(entity);
		}else{
			onNotWifi(entity);
		}
	}
	
	/**
	 * With a file already downloaded, the install dialog is posted to the decor view so it is
	 * built on the UI thread; without one, the same network choice as upgrade is made.
	 */
	private void doUpgrade(boolean hasDownload,final UpgradeEntity entity,final String path){
		if(hasDownload){
			final String content=getContent(entity);
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					onHasDownload(content, path, entity.isForced(), entity);
				}
			});
		}else if(isWifiConnect()){
			onWifi(entity);
		}else{
			onNotWifi(entity);
		}
	}
	
	/**
	 * Starts a background download of newUrl with the install channel appended as a channel query
	 * parameter; DownloadCallback handles redirects and completion.
	 */
	private void onWifi(final UpgradeEntity entity){
		String channel = MobclickAgentUtil.getChannelName(getApplicationContext());
		DownloadUtil.startBackgroundDownload(this,entity.getNewUrl()+"?channel="+channel,true,new DownloadCallback(entity));
	}
	
	/**
	 * Carries the upgrade entity through a download so the finish handler can build the install
	 * dialog and any redirected download keeps the same entity.
	 */
	private final class DownloadCallback extends AbsDownloadCallback{
		private UpgradeEntity entity;
		public DownloadCallback(UpgradeEntity entity){
			this.entity=entity;
		}
		
		@Override
		public void onDownloading(ProgressEntity option) {
		}

		@Override
		public void onExists(ProgressEntity option) {
		}

		@Override
		public void onFail(ProgressEntity option) {
		}

		@Override
		public void onStart(ProgressEntity option) {
		}
		
		/**
		 * On a redirect, the download starts again from the new URL with a fresh callback that has
		 * the same entity.
		 */
		@Override
		public void onMove(ProgressEntity option) {
			String url=option.getUrl();
			DownloadUtil.startBackgroundDownload(MainActivity.this,url,true,new DownloadCallback(entity));
		}

		@Override
		public void onFinish(ProgressEntity option) {
			// The install dialog is shown only while the activity is alive, because the download
			// may finish after it has closed.
			if(!isFinishing() && !isDestroy()){
				String content=getContent(entity);
				String path=option.getDst();
				onHasDownload(content, path, entity.isForced(),entity);
			}
		}
	}
	
	private void onNotWifi(final UpgradeEntity entity){
		// Posted to the decor view so the dialog is created on the UI thread once the window is
		// ready.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				String content=getContent(entity);
				// Forced updates get a single-button dialog that starts a foreground download;
				// optional ones appear only when showUpgrade allows and offer update or decline.
				if(entity.isForced()){
					if(!isDestroy())
						showDialog("发现新版本", content, false, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								toastCenter("开始下载更新包");
								String channel = MobclickAgentUtil.getChannelName(getApplicationContext());
								String url=entity.getNewUrl()+"?channel="+channel;
								DownloadUtil.startDownload(MainActivity.this,url,true);
							}
						}, "立即更新");
				}else{
					if(!isDestroy()){
						boolean up = showUpgrade(entity);
						if(up)
							showNegtiveDialog("发现新版本", content, true, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									toastCenter("开始下载更新包");
									String channel = MobclickAgentUtil.getChannelName(getApplicationContext());
									String url=entity.getNewUrl()+"?channel="+channel;
									DownloadUtil.startDownload(MainActivity.this,url,true);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Declining records the time and the offered version, which
									// showUpgrade reads to hold back the prompt until a newer
									// version or the expiration period.
									SPUtils.put(MainActivity.this, "UPGRADE_SECTION", System.currentTimeMillis());
									SPUtils.put(MainActivity.this, "UPGRADE_VERSION_NO", entity.getVersionNo());
								}
							}, "立即更新", "狠心放弃");
					}
				}
			}
		});
	} 
	
	/**
	 * Joins the release notes with "<br/>" after each entry; for example ["a","b"] gives
	 * "a<br/>b<br/>". A null or empty array gives "".
	 */
	private String getContent(UpgradeEntity entity){
		String contents="";
		String[] msgs=entity.getMsg();
		if(msgs!=null){
			String[] strs=entity.getMsg();
			if(strs.length>0){
				for(String str:strs)
					contents+=str+"<br/>";
			}
		}
		return contents;
	}
	
	/**
	 * Same dialog shape as onNotWifi, but the positive button opens the downloaded file at path
	 * through ViewerUtil instead of downloading.
	 */
	private void onHasDownload(final String content,final String path,final boolean isForce,final UpgradeEntity entity){
		if(isForce){
			showDialog("发现新版本", content, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewerUtil.view(MainActivity.this,path);
				}
			}, "立即安装");
		}else{
			boolean up = showUpgrade(entity);
			if(up)
				showNegtiveDialog("发现新版本", content, true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewerUtil.view(MainActivity.this,path);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SPUtils.put(MainActivity.this, "UPGRADE_SECTION", System.currentTimeMillis());
						SPUtils.put(MainActivity.this, "UPGRADE_VERSION_NO", entity.getVersionNo());
					}
				}, "立即安装","狠心放弃");
		}
	}
	
	/**
	 * Decides whether an optional upgrade prompt may show. With no stored decline time, the
	 * default equals now and it returns true. Otherwise it returns true when the remote version
	 * exceeds the last declined one, or when the time since the decline is at least expiration.
	 */
	private boolean showUpgrade(UpgradeEntity entity){
		long dest=System.currentTimeMillis();
		long now=dest;
		// When the key is unset, the default dest is returned, which equals now, so the first
		// check passes.
		long time=(Long) SPUtils.get(MainActivity.this, "UPGRADE_SECTION", dest);
		if(now==time) return true;
		time=(Long) SPUtils.get(MainActivity.this, "UPGRADE_SECTION", now);
		// When no version was declined, the installed version is used as the default, so any newer
		// remote version passes.
		Integer versionNo=(Integer) SPUtils.get(MainActivity.this, "UPGRADE_VERSION_NO", VersionUtil.getVersionNo(MainActivity.this));
		if(versionNo!=null){
			int remoteVersionNo=entity.getVersionNo();
			if(remoteVersionNo>versionNo) return true;
		}
		// expiration is parsed as a decimal count in the same millisecond unit as the timestamps;
		// for example, "86400000" holds the prompt back for one day after a decline of the same
		// version.
		if(dest-time>=Long.parseLong(entity.getExpiration())){
			return true;
		}
		return false;
	}
	
	/**
	 * Any missing key, wrong type or malformed JSON lands in the catch block and yields null,
	 * which upgrade treats as "no upgrade".
	 */
	private UpgradeEntity parse(String content){
		UpgradeEntity entity=null;
		try {
			JSONObject json=new JSONObject(content);
			entity=new UpgradeEntity();
			entity.setForced(json.getBoolean("isForced"));
			entity.setUrl(json.getString("url"));
			entity.setVersionName(json.getString("versionName"));
			entity.setVersionNo(json.getInt("versionNo"));
			entity.setMd5(json.getString("md5"));
			entity.setNewUrl(json.getString("newUrl"));
			entity.setExpiration(json.getString("expiration"));
			JSONArray arr=json.getJSONArray("msg");
			String[] msgs=null;
			// An empty msg array leaves msgs null, which getContent turns into an empty note text.
			if(arr.length()>0){
				msgs=new String[arr.length()];
				for(int index=0;index<arr.length();index++){
					msgs[index]=arr.getString(index);
				}
			}
			entity.setMsg(msgs);
		} catch (Exception e) {
			e.printStackTrace();
			entity=null;
		}
		return entity;
	}
	
	public MainActivity getMainActivity(){
		return this;
	}

	//下载插件包，下载完成且未打开过时启动CustomPluginActivity
	private void downloadJar(String url){
		// Cancelling the previous thread first keeps a single plugin download in flight, including
		// when onMove restarts with a redirected URL.
		if(thread!=null){
			thread.cancel();
			thread=null;
		}
		DownloadHandler handler = new DownloadHandler();
		thread = new DownloadThread(url, getCacheDir().getAbsolutePath(), handler,false);
		handler.put(thread.hashCode(), new AbsDownloadCallback() {
			@Override
			public void onMove(ProgressEntity option) {
				LogUtil.println("dialog下载资源被重定向");
				downloadJar(option.getUrl());
			}
			@Override
			public void onStart(ProgressEntity option) {
				LogUtil.println("dialog下载开始");
			}
			@Override
			public void onFinish(ProgressEntity option) {
				// A freshly downloaded or already existing archive opens CustomPluginActivity only
				// once per URL; the URL is stored as a true preference flag right after the
				// launch.
				String path = option.getDst();
				String urlStr = option.getUrl();
				
				boolean downloadedJarPathResult = (Boolean) SPUtils.get(getApplicationContext(), urlStr, false);
				if(!downloadedJarPathResult){
					Intent intent = new Intent(MainActivity.this,CustomPluginActivity.class);
					intent.putExtra("zipPath", path);
					startActivity(intent);
					//然后以jar地址为key存入到文件中，值为true 代表已经打开过
					SPUtils.put(MainActivity.this, urlStr, true);
				}
			}
			@Override
			public void onExists(ProgressEntity option) {
				String path = option.getDst();
				String urlStr = option.getUrl();
				boolean downloadedJarPathResult = (Boolean) SPUtils.get(getApplicationContext(), urlStr, false);
				//downloadedJarPathResult为false才进行跳转
				if(!downloadedJarPathResult){
					Intent intent = new Intent(MainActivity.this,CustomPluginActivity.class);
					intent.putExtra("zipPath", path);
					startActivity(intent);
					//然后以jar地址为key存入到文件中，值为true 代表已经打开过
					SPUtils.put(MainActivity.this, urlStr, true);
				}
			}
			@Override
			public void onFail(ProgressEntity option) {
				LogUtil.println("dialog下载失败");
			}
			@Override
			public void onDownloading(ProgressEntity option) {
				LogUtil.println("dialog下载中");
			}
		});
		thread.start();
	}

	//拉取首页弹窗配置，在有效时间内则下载插件包
	private void showDialog(){
		// Fetches the "android.new.home.dialog.config" key; the plugin download starts only when
		// hasJar is true and the server time falls strictly between splashStart and splashEnd.
		AbstractCallback callback = new AbstractCallback() {
			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				try {
					JSONObject obj = new JSONObject(result.getResultString());
					boolean hasJar = obj.getBoolean("hasJar");
					String jarUrl = obj.getString("jarUrl");
					String splashStart = obj.getString("splashStart");
					String splashEnd = obj.getString("splashEnd");
					long startTime = 0;
					long endTime = 0;
					try {
						startTime = DateUtil.stringToLong(splashStart,"yyyy-MM-dd HH:mm:ss");
						endTime = DateUtil.stringToLong(splashEnd,"yyyy-MM-dd HH:mm:ss");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// If either date fails to parse, both bounds stay 0 or partly set, and a 0
					// endTime makes the window check fail. For example, start 10:00, end 12:00 and
					// a server time of 11:00 downloads; 12:00 exactly does not.
					long nowTime = result.getServerTime();
					if(hasJar&&(startTime<nowTime)&&(endTime>nowTime)){
						downloadJar(jarUrl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onConnectFail() {
				
			}
			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				
			}
			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				super.onHttpOkSimpleResult(result);
			}
		};
		getMessageHandler().put(callback.hashCode(),callback);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("key", "android.new.home.dialog.config"));
		String url = Const.URL_CONFIG_INTERFACE + ParamUtil.concatGetParams(params);
		url += StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null,callback.hashCode(), url, getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}
	
	/**
	 * An open chat popup is closed first. Otherwise two presses less than 1000 ms apart stop the
	 * heartbeat and exit: presses at 0 and 600 ms exit, while 0 and 1500 ms only show the toast
	 * again.
	 */
	@Override
	public void onBackPressed() {
		Dialog d = dialog;
		if (d != null && d.isShowing()) {
			dismissOnlineChat();
		} else {
			long now=System.currentTimeMillis();
			if(now-lastBackPressed<1000L){
				//停止心跳包
				HeartBeatUtil.getInstance().stopHeartBeat(MainActivity.this);
				//退出应用
				ActivityManagerImpl.getInstance().exit();
			}else{
				toastCenter("再按一次返回退出");
			}
			lastBackPressed=now;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.info("haha", "onPause");
	}

	/**
	 * Cancels the launch ad's timer so it does not fire while the screen is not visible.
	 */
	@Override
	protected void onStop() {
		if(launchADFragment!=null){
			launchADFragment.cancelTimer();
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the cart re-selects and shows the last recorded non-cart tab.
		if(isCartBack){
			setSelectItem(currentPosition);
			getMessageHandler().post(new MyTask(currentPosition));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(map!=null)
			map.clear();
		if(thread!=null)
			thread.cancel();
		// The h5 process is killed only in this branch, that is, when the receiver was registered.
		if(webviewReceiver != null){
			unregisterReceiver(webviewReceiver);
			webviewReceiver = null;
			killWebViewProcess();
		}
		ToolBarUtil.removeListener();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
	
	/**
	 * kill :h5 sub process
	 **/
	private void killWebViewProcess() {
		// Kills the first running process named with this package plus the ":h5" suffix; a missing
		// service or empty list does nothing.
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProList = null;
		if (am != null)
			appProList = am.getRunningAppProcesses();
		if (null != appProList && appProList.size() > 0) {
			for (int i = 0; i < appProList.size(); i++) {
				ActivityManager.RunningAppProcessInfo appProcess = appProList.get(i);
				String webProcessName = "com.dalnetra.app:h5";
				if (webProcessName.equalsIgnoreCase(appProcess.processName)) {
					android.os.Process.killProcess(appProcess.pid);
					break;
				}
			}
		}
	}
	
	/**
	 * The popup view and dialog are built once; later calls only show the existing dialog and
	 * replay the enter animations.
	 */
	private void showOnlineChat(){
		if(llPop==null){
			llPop = (RelativeLayout) getLayoutInflater().inflate(R.layout.online_chat_container, null);
			llPop.findViewById(R.id.iv_close).setOnClickListener(this);
			llPop.findViewById(R.id.iv_shouqian).setOnClickListener(this);
			llPop.findViewById(R.id.iv_shouhou).setOnClickListener(this);
			llPop.findViewById(R.id.iv_phone).setOnClickListener(this);
			llPop.findViewById(R.id.tv_shouqian).setOnClickListener(this);
			llPop.findViewById(R.id.tv_shouhou).setOnClickListener(this);
			llPop.findViewById(R.id.tv_phone).setOnClickListener(this);
			ImageView iv=(ImageView) llPop.findViewById(R.id.iv_haha);
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) iv.getLayoutParams();
			// The header image is half the screen width, with height scaled by 230/374; for
			// example, a 1080 px screen gives 540 × 332 after int truncation.
			lp.width=getResources().getDisplayMetrics().widthPixels/2;
			lp.height=(int) (lp.width*230/374f);
			iv.setLayoutParams(lp);
			dialog = new Dialog(this, R.style.CustomDialog);
		}
		// The content view, background, gravity and full-screen size are set after show(), once
		// the dialog window exists.
		if (!dialog.isShowing()) {
			dialog.show();
			Window window = dialog.getWindow();
			if (window != null) {
				window.setContentView(llPop);
				window.setBackgroundDrawableResource(R.color.chat_dialog_bg);
				window.setGravity(Gravity.CENTER);
				window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			}

			onPopShow();
		}
	}	

	/**
	 * Image and text views of each option share a case, so tapping either opens the same chat or
	 * phone action and records the same event.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dismissOnlineChat();
			break;
		case R.id.iv_shouqian:
		case R.id.tv_shouqian:
			ActivityUtil.goChat(this, "87", "0", DeviceUtil.getUniqueId(getApplicationContext()), "0");
			MobclickAgentUtil.recordOnlineChat(this, "药师咨询");
			break;
		case R.id.iv_shouhou:
		case R.id.tv_shouhou:
			ActivityUtil.goChat(this, "61", "0", DeviceUtil.getUniqueId(getApplicationContext()), "1");
			MobclickAgentUtil.recordOnlineChat(this, "售后服务");
			break;
		case R.id.iv_phone:
		case R.id.tv_phone:
			PhoneUtil.goPhone(this, "4000000000");
			MobclickAgentUtil.recordOnlineChat(this, "电话咨询");
			break;
		default:
			break;
		}
	}

	/**
	 * Does not dismiss directly; it plays the exit animations, and the close-button animation's
	 * end listener dismisses the dialog.
	 */
	private void dismissOnlineChat(){
		Dialog d = dialog;
		if(d != null && d.isShowing()){
			onPopDismiss();
		}
	}
	
	/**
	 * Loads each enter animation once and restarts it on every show; clearAnimation first drops
	 * any exit animation still running on that view.
	 */
	private void onPopShow(){
		if(llPop!=null){
			if(animationSetDeleteIn==null)
				animationSetDeleteIn=(AnimationSet) AnimationUtils.loadAnimation(this, R.anim.chat_in_anim_close);
			ImageView iv=(ImageView) llPop.findViewById(R.id.iv_close);
			iv.clearAnimation();
			iv.startAnimation(animationSetDeleteIn);
			if(animationSetYaoshiIn==null)
				animationSetYaoshiIn=(AnimationSet) AnimationUtils.loadAnimation(this, R.anim.chat_in_anim_yaoshizixun);
			LinearLayout ll=(LinearLayout) llPop.findViewById(R.id.ll_shouqian);
			ll.clearAnimation();
			ll.startAnimation(animationSetYaoshiIn);
			if(animationSetShouhouIn==null)
				animationSetShouhouIn=(AnimationSet) AnimationUtils.loadAnimation(this, R.anim.chat_in_anim_shouhou);
			ll=(LinearLayout) llPop.findViewById(R.id.ll_shouhou);
			ll.clearAnimation();
			ll.startAnimation(animationSetShouhouIn);
			if(animationSetPhoneIn==null)
				animationSetPhoneIn=(AnimationSet) AnimationUtils.loadAnimation(this, R.anim.chat_in_anim_phone);
			ll=(LinearLayout) llPop.findViewById(R.id.ll_phone);
			ll.clearAnimation();
			ll.startAnimation(animationSetPhoneIn);
		}
	}
	
	private void onPopDismiss() {
		if (llPop != null) {
			if(animationSetDeleteOut==null){
				animationSetDeleteOut=(AnimationSet) AnimationUtils.loadAnimation(this, R.anim.chat_out_anim_close);
				// The listener is attached once, when the animation is first loaded, so only the
				// close button's exit animation ends the dialog.
				animationSetDeleteOut.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
				
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						LogUtil.info("haha", Thread.currentThread().getName());
						// The dismiss is posted rather than run inside the animation callback, and
						// it checks again that the dialog is still showing.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
					}
				});
			}
			ImageView iv=(ImageView) llPop.findViewById(R.id.iv_close);
			iv.clearAnimation();
			iv.startAnimation(animationSetDeleteOut);
			if(animationSetYaoshiOut==null)
				animationSetYaoshiOut=(AnimationSet) AnimationUtils.loadAnimation(this, R.anim.chat_out_anim_yaoshizixun);
			LinearLayout ll=(LinearLayout) llPop.findViewById(R.id.ll_shouqian);
			ll.clearAnimation();
			ll.startAnimation(animationSetYaoshiOut);
			if(animationSetShouhouOut==null)
				animationSetShouhouOut=(AnimationSet) AnimationUtils.loadAnimation(this, R.anim.chat_out_anim_shouhou);
			ll=(LinearLayout) llPop.findViewById(R.id.ll_shouhou);
			ll.clearAnimation();
			ll.startAnimation(animationSetShouhouOut);
			if(animationSetPhoneOut==null)
				animationSetPhoneOut=(AnimationSet) AnimationUtils.loadAnimation(this, R.anim.chat_out_anim_phone);
			ll=(LinearLayout) llPop.findViewById(R.id.ll_phone);
			ll.clearAnimation();
			ll.startAnimation(animationSetPhoneOut);
		}
	}

	/**
	 * Reports a launch ad click: the target URL is UTF-8 encoded into the utm_url parameter so its
	 * own "?" and "&" stay inside that parameter, and the statistics parameters are appended.
	 */
	class MyCountClickTask implements Runnable{
		private String url_;
		public MyCountClickTask(String url){
			url_=url;
		}
		@Override
		public void run() {
			try {
				String url="https://app.shop.example/ctr/?utm_url="+ URLEncoder.encode(url_,"utf-8")+"&kzone=startpage1";
				String pstr=StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
				url+=pstr;
				HttpRequest request=new HttpRequest(url);
				request.start();
			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the launch ad as a dialog fragment tagged "dialog", replacing any earlier one with
	 * that tag; any exception is caught and the ad is skipped.
	 */
	private void showLaunchAd() {
		try {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				transaction.remove(prev);
			}
			// Adding to the back stack ties the ad to back navigation, so back closes it before
			// reaching onBackPressed's exit logic.
			transaction.addToBackStack(null);

			launchADFragment = LaunchADFragment.newInstance(imageLocation);
			launchADFragment.setCallback(new LaunchADFragment.DismissCallback() {
				@Override
				public void adUrlCount(String url) {
					if (!TextUtils.isEmpty(url)) {
						MyCountClickTask task = new MyCountClickTask(url);
						ThreadPool.getInstance().execute(task);
						ActivityUtil.startWebview(MainActivity.this, url);
					}
				}
				@Override
				public void close() {
					// The ad is dismissed only when the activity reports an enabled state, to
					// avoid a fragment transaction on a closing activity.
					if (isActivityEnableState()) {
						launchADFragment.dismiss();
					}
				}
			});
			launchADFragment.show(transaction, "dialog");
		}catch (Exception e){
		}
	}
}
