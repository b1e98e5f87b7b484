/*
 * Runs a two-tab feedback screen with a praise tab, a complaint tab, an animated like button with
 * a like count kept in SPUtils, and a form whose text and optional phone number are sent to a
 * server. onCreate binds the views, selects the praise tab, restores the like state and asks the
 * server for the user's phone number to prefill the form. Submitting validates the input, puts a
 * bracketed device summary before the text and sends it with HttpRequest. isSendFinish blocks a
 * second submit until a reply or failure resets it, and a successful submit closes the screen
 * after 1.5 s through the handler.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.PublicUtil;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.VersionUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Random;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseShitsActivity extends BasicActivity implements View.OnClickListener{
	private KadToolBar mToolBar;
	private TextView tvPraise,tvTuCao,tvPraiseNum;
	private LinearLayout llShitContainer,llPraiseContainer ;
	private Button btnConfirm;
	private EditText etContent,etPhoneNum;
	private SimpleDraweeView mPraiseView;
	private SimpleDraweeView mShitView;
	private Button mBtnPraise;
	/**
	 * True when the like button will add a like, false when it will take one back; initPraiseState
	 * sets it from the stored date and clickPraise flips it on each use.
	 */
	private boolean isPraiseEnable = false;
	/**
	 * Feedback kinds chosen in checkAndSendData from the selected tab; confirmData's reply handler
	 * branches on them.
	 */
	private final int PRAISE_TYPE = 0;
	private final int SHIT_TYPE = 1;
	
	private LinearLayout mLlPraiseLayout,mLlTuCaoLayout;
	private ImageView mIvPraiseLine,mIvTuCaoLine;
	/**
	 * Filled either by the server's profile reply or by a valid number typed into the form, then
	 * written into the device summary by getPhoneInfo.
	 */
	private String mUserPhoneNum; //用户手机号码
	
	/**
	 * Receives the delayed message posted after a successful submit; it re-allows submitting and
	 * closes the screen.
	 */
	private Handler    handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isSendFinish =true;
			finish();
		}
	};
	
	/**
	 * Empty text stops here with a warning. A non-empty phone must be 11 characters and start with
	 * "1", so a ten-character entry is rejected and nothing is sent. An empty phone field keeps
	 * whatever mUserPhoneNum already holds, such as a server prefill.
	 */
	private void checkAndSendData() {
		String content = etContent.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			ToastUtil.ImageToast(this, R.drawable.warn_white, "内容不能为空哦！");
		}else{
			String phoneNum = etPhoneNum.getText().toString().trim();
			if(!TextUtils.isEmpty(phoneNum)){
				// Only the length and the first character are checked, not whether every character
				// is a digit.
				if(phoneNum.length()==11&&phoneNum.startsWith("1")){
					mUserPhoneNum = phoneNum;	
				}else{
					ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入正确的手机号");
					return;
				}				
			}
			
			int type = PRAISE_TYPE;
			// The complaint tab's selected state, set by setTab(2), picks the type; otherwise the
			// praise type is used.
			if(tvTuCao.isSelected()){
				type = SHIT_TYPE;
			}
			String phoneInfo = getPhoneInfo();
			content = phoneInfo + content;
			confirmData(type,content);
			
		}
	}
	
	/**
	 * Guards against double submission: onClick only calls checkAndSendData while this is true,
	 * confirmData clears it, and every failure or non-success reply sets it back; a success leaves
	 * it false until the handler fires.
	 */
	boolean isSendFinish = true;
	private void confirmData (final int type,String content){
		isSendFinish =false;
		showLoadingDialog("提交中", true);
		// The reply arrives as plain text: "1" means accepted, so the form is cleared and the
		// screen closes after 1500 ms; "2" means the same feedback was already received; anything
		// else is shown to the user as is. Both type branches act the same way.
		final AbstractCallback onSuccess = new AbstractCallback() {
			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toastCenter(R.string.connection_fail);
				isSendFinish=true;
			}
			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();
				toast("提交失败，请稍后重试");
				isSendFinish=true;
			}
			
			@SuppressLint("NewApi")
			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();
				super.onHttpOkSimpleResult(result);
			}
			
			@Override
			public void onResponseNotJson(SimpleResult result) {
				super.onResponseNotJson(result);
				String resultStr = result.getResultString(); 
				if(type==PRAISE_TYPE){
					if("1".equals(resultStr)){
						ToastUtil.ImageToast(PraiseShitsActivity.this, R.drawable.success_icon, "已成功提交！");
						etContent.setText("");
						etPhoneNum.setText("");
						handler.sendEmptyMessageDelayed(0, 1500);
					}else if("2".equals(resultStr)){
						toast("嗯，你的反馈我们已经收到，请勿重复提交哦~");
						isSendFinish=true;
					}else {
						toast(resultStr);
						isSendFinish=true;
					}
				}else {
					if("1".equals(resultStr)){
						ToastUtil.ImageToast(PraiseShitsActivity.this, R.drawable.success_icon, "已成功提交！");
						etContent.setText("");
						etPhoneNum.setText("");
						handler.sendEmptyMessageDelayed(0, 1500);
					}else if("2".equals(resultStr)){
						toast("嗯，你的反馈我们已经收到，请勿重复提交哦~");
						isSendFinish=true;
					}else{
						toast(resultStr);
						isSendFinish=true;
					}
				}
			}
		};
		
		// One hashCode keys the message-handler entry, the HttpRequest and the task, so the three
		// must use the same value.
		getMessageHandler().put(onSuccess.hashCode(), onSuccess);
		String url = "";
		try {
			// The URL carries a fixed type parameter of 21, and the text, including the device
			// summary, is URL-encoded. UTF-8 is a charset every Java platform must support, so the
			// catch is not expected to run; if it did, url would stay empty before the statistics
			// string is appended.
			url=Const.PRAISE_SHIT_BASE_URL+
					"?type="+21+
					"&content="+
					URLEncoder.encode(content,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		//一些统计参数
		url += StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, onSuccess.hashCode(), url,getMessageHandler());
		addTask(onSuccess.hashCode(), request);
		request.start();
	}
	
	/**
	 * Without an active network nothing changes and a toast is shown. Otherwise it toggles: a like
	 * stores today's date, raises the count by one and plays the GIF; a second press clears the
	 * date and lowers the count by one, so a count of 705 goes to 706 and back to 705.
	 */
	private void clickPraise(){
		if(PublicUtil.getActiveNetwork(this)!=null){
			if(isPraiseEnable){
				MobclickAgentUtil.recordpraise(this);
				String date = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
				SPUtils.put(this, "date",date);
				int count =  (int) SPUtils.get(this, "count", 0);
				count+=1;
				SPUtils.put(this, "count",count);
				tvPraiseNum.setText("已赞("+ count +")");
				isPraiseEnable = false;
				DraweeController controller = mPraiseView.getController();
				// The animatable exists only once Fresco has decoded the GIF, so a tap made before
				// that updates the count but plays no animation.
				final Animatable animation = controller.getAnimatable();
				
				if(animation != null){
					animation.start();
					// The button is disabled for the 1500 ms the GIF plays and enabled again when
					// it is stopped.
					mBtnPraise.setEnabled(false);
					mPraiseView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(animation != null){
								animation.stop();
								mBtnPraise.setEnabled(true);
							}
						}
					}, 1500);
				}
			}else{
				SPUtils.put(this, "date", "");
				int count =  (int) SPUtils.get(this, "count", 0);
				count-=1;
				SPUtils.put(this, "count",count);
				tvPraiseNum.setText("已赞("+ count +")");
				isPraiseEnable = true;
				toast("你不喜欢爱爱了");
			}	
		}else{
			toastCenter("当前网络不给力");
		}
		
	}
	
	/**
	 * 获取系统版本，手机号，手机型号，应用版本号，联网类型
	 */
	private String getPhoneInfo (){
		// Builds "[android" plus the release, then the phone, model, "V"-prefixed app version and
		// network type, separated by ", " and closed by "]". For example, release 13, no phone,
		// model X1, version 2.0 and network WIFI give "[android13, " followed by the no-phone text
		// and ", X1, V2.0, WIFI]". Each missing value is replaced by a fixed text, so there are
		// always five fields.
		StringBuffer phoneInfo = new StringBuffer();
		String systemName = "[android";
		String systemVersion = Build.VERSION.RELEASE; //系统版本
		if(TextUtil.isEmpty(systemVersion)){
			systemVersion="获取系统版本失败";
		}
		phoneInfo.append(systemName);
		phoneInfo.append(systemVersion);
		phoneInfo.append(", ");
		//手机号
		if(!TextUtil.isEmpty(mUserPhoneNum)){
			phoneInfo.append(mUserPhoneNum);
		}else {
			phoneInfo.append("手机号为空");
		}
		phoneInfo.append(", ");
		
		//手机型号
		String model = Build.MODEL;
		if(TextUtil.isEmpty(model)){
			model="获取手机型号失败";
		}
		phoneInfo.append(model);
		phoneInfo.append(", ");
		
		//版本号
		String versionName = VersionUtil.getVersionName(this);
		if(TextUtil.isEmpty(versionName)){
			versionName="获取app版本失败";
		}else {
			versionName = "V"+versionName;
		}
		phoneInfo.append(versionName);
		phoneInfo.append(", ");
		
		String networkType = PublicUtil.getNetworkType(this);
		if(TextUtil.isEmpty(networkType)){
			networkType="获取网络类型失败";
		}
		phoneInfo.append(networkType);
		phoneInfo.append("]");
		return phoneInfo.toString();
	}

	private void initPraiseState(){
		//初始化是否可以点赞的状态
		String currentDate = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
		// Liking is allowed unless the stored date equals today, so a like made yesterday lets the
		// button add a like again today.
		String date = (String) SPUtils.get(this, "date", "");
		if(date != null){
			if(date.equals(currentDate)){
				isPraiseEnable = false;
			}else{
				isPraiseEnable = true;
			}		
		}
		//初始化已赞(###)
		int count = (int) SPUtils.get(this, "count", 0);
		// A stored count of 0 counts as no value, and the count is seeded from the app version.
		// For example, version number 5 gives 700 plus 0 to 9. A stored count instead grows by 0
		// to 9 each time this screen opens, and the result is saved back.
		if(count==0){
			//如果没有值，给一个固定的初始化值
			count = initlizeParseNum() + new Random().nextInt(10);
			SPUtils.put(this, "count", count);
			tvPraiseNum.setText("已赞(" + count +")");
		}else{
			//如果有值，在原来的基础上+0~9随机数
			count = count+new Random().nextInt(10);
			SPUtils.put(this, "count", count);
			tvPraiseNum.setText("已赞(" + count +")");
		}
	}
	/**
	 * 利用版本号初始化 已赞数
	 */
	private int initlizeParseNum() {
		int versionNo = VersionUtil.getVersionNo(this);
		// Scales the version number by 140, so the seed grows with each app version.
		int parseNum = versionNo*140;
		return parseNum;
	}
	/**
	 * Looks up every view from activity_praise_shit, so setContentView must run first. It then
	 * routes the tabs, the two buttons and the two contact rows to onClick.
	 */
	private void initView(){
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_praise_shit);
		tvPraise = (TextView) findViewById(R.id.tv_praise);
		tvTuCao = (TextView) findViewById(R.id.tv_tucao);
		llShitContainer = (LinearLayout) findViewById(R.id.ll_shit_container);
		llPraiseContainer = (LinearLayout) findViewById(R.id.ll_praise_container);
		tvPraiseNum =  (TextView) findViewById(R.id.tv_praise_num);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		etContent = (EditText) findViewById(R.id.et_content);
		etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
		mPraiseView = (SimpleDraweeView) findViewById(R.id.sd_praisebg);
		mShitView = (SimpleDraweeView) findViewById(R.id.sd_shitbg);
		
		mLlPraiseLayout = (LinearLayout) findViewById(R.id.ll_praise_layout);
		mLlTuCaoLayout = (LinearLayout) findViewById(R.id.ll_tucao_layout);
		mIvPraiseLine = (ImageView) findViewById(R.id.iv_praise_line);
		mIvTuCaoLine = (ImageView) findViewById(R.id.iv_tucao_line);
		mBtnPraise = (Button) findViewById(R.id.btn_praise);
		
		findViewById(R.id.ll_rexian_service).setOnClickListener(this);
		findViewById(R.id.ll_consult_online).setOnClickListener(this);
		
		mBtnPraise.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		mLlTuCaoLayout.setOnClickListener(this);
		mLlPraiseLayout.setOnClickListener(this);
	}
	
	/**
	 * Opens on the praise tab. The praise GIF is loaded from assets with autoplay off, so it stays
	 * still until clickPraise starts it. The complaint image is a static drawable.
	 */
	private void setupData(){
		setTab(1);
		initPraiseState();
		mShitView.setImageURI(FrescoUriUtils.getResUri(R.drawable.tucao_bg));
		ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>(){
			@Override
			public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
				if(animatable!=null){
					animatable.start();
				}
			}
		};
		AbstractDraweeController cb;
		 cb= Fresco.newDraweeControllerBuilder()
				.setUri(FrescoUriUtils.loadAssetsPic("praise.gif")).setAutoPlayAnimations(false)
				.build();
		mPraiseView.setController(cb);
	}
	
	/**
	 * 1 selects praise and 2 selects complaint; any other value changes nothing. The selected
	 * state of tvTuCao set here is what checkAndSendData reads to choose the feedback type.
	 */
	private void setTab(int position){
		if(position==1){
			//赞
			tvPraise.setSelected(true);
			tvPraise.setTextColor(getResources().getColor(R.color.tucao_blue_color));
			
			tvTuCao.setTextColor(getResources().getColor(R.color.global_text_color));
			tvTuCao.setSelected(false);
			
			llPraiseContainer.setVisibility(View.VISIBLE);
			llShitContainer.setVisibility(View.GONE);
			
			//设置
			mIvPraiseLine.setVisibility(View.VISIBLE);
			mIvTuCaoLine.setVisibility(View.INVISIBLE);
		}else if(position==2){
			//吐槽
			tvPraise.setSelected(false);
			tvPraise.setTextColor(getResources().getColor(R.color.global_text_color));
			
			tvTuCao.setTextColor(getResources().getColor(R.color.tucao_blue_color));
			tvTuCao.setSelected(true);
			
			llPraiseContainer.setVisibility(View.GONE);
			llShitContainer.setVisibility(View.VISIBLE);
			
			//设置
			mIvPraiseLine.setVisibility(View.INVISIBLE);
			mIvTuCaoLine.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, and initView must run before setupData, because
		// setupData and initPraiseState use the bound views.
		setContentView(R.layout.activity_praise_shit);
		initView();
		setupData();
		requestUserInfoData();
	}
	
	/**
	 * Asks the personal-center endpoint for the profile so that the phone field can be prefilled.
	 * Failures are ignored because this step is optional.
	 */
	private void requestUserInfoData() {
		UserInfoCallback callback = new UserInfoCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		String url = Const.URL_PERSONAL_CENTER + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
		HttpRequest request = new HttpRequest(null, callback.hashCode(), url ,getMessageHandler());
		request.start();
		addTask(callback.hashCode(), request);
	}
	
	/**
	 * Connection failures and non-OK replies are left empty on purpose, so the form simply stays
	 * blank.
	 */
	private class UserInfoCallback extends AbstractCallback{
	
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
		}
		
		@Override
		public void onConnectFail() {
		}
		
		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			String resultString = result.getResultString();
			JSONObject object;
			try {
				object = new JSONObject(resultString);
				// getString throws JSONException when "Mobilephone" is absent, which the catch
				// below absorbs. A literal "null" string is treated as no number.
				String string = object.getString("Mobilephone");
				if(!TextUtils.isEmpty(string)&&!string.equals("null")){
						mUserPhoneNum = string;
						etPhoneNum.setText(mUserPhoneNum);					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the toolbar's popup menu so that it is not left open while the screen is in the
		// background.
		if(mToolBar != null){
			mToolBar.dismissMorePop();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_praise_layout:
			setTab(1);
			break;
		case R.id.ll_tucao_layout:
			setTab(2);
			break;
		case R.id.btn_praise:
			clickPraise();
			break;
		case R.id.ll_rexian_service:
			final String telephone = "020-12345678";
			// Shows the hotline in a dialog whose first button dials it through PhoneUtil and
			// whose second button dismisses it.
			showNegtiveDialog(telephone, true, new View.OnClickListener() {  
                @Override  
                public void onClick(View v) {  
                   //拨号
                	PhoneUtil.goPhone(PraiseShitsActivity.this, "02012345678"); 
                }  
            }, new View.OnClickListener() {  
                  
                @Override  
                public void onClick(View v) {  
                   dismissDialog();
                }  
            }, "呼叫", "取消");
			break;
		case R.id.ll_consult_online:
		    ActivityUtil.goChat(this, "61", "0", DeviceUtil.getUniqueId(getApplicationContext()),"1");
			break; 
		case R.id.btn_confirm:
			// Presses made while a submit is still in progress are ignored.
			if(isSendFinish){
				checkAndSendData();
			}
			break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	
	}

}
