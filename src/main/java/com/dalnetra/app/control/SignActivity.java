/*
 * Daily check-in screen that loads the user's points and check-in state, lets the user check in
 * and links to two other screens. onCreate binds views, shows a loading dialog, calls getDaySign,
 * sizes the header through initPic, then registers receivers for login success and cancel.
 * getDaySign fills the shared counters and sets up the check-in button. Tapping it while unsigned
 * calls setSign, and the button is disabled at once and restored if the request fails. A
 * login-success broadcast runs getDaySign again, a login-cancel broadcast closes the screen, and
 * onDestroy unregisters both receivers.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.view.MyphoneImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到页面
 */
public class SignActivity extends BasicActivity implements View.OnClickListener {
	private LoginCancelBroadCast loginCancelReceiver;
	private LoginSuccessBroadCast loginSuccessReceiver;
	private ImageView mivHeadPic;
	private MyphoneImage mviewPhone;
	private TextView mtvQiaodao, mtvtext;
	private KadToolBar mToolBar;
	/**
	 * Set from the Data object of the getDaySign response; setSign reuses integral and signCount
	 * to compute the new display.
	 */
	private int integral,changeNumber,signCount,proportion;//积分,兑换数量,签到天数,比率
	private boolean isSign;//用户是否签到过
	/**
	 * Screen width from initPic, used for the header image and the phone view's margin.
	 */
	private int width;
	/**
	 * Requests the current check-in state and, on a parsed response, updates the counters, the
	 * button, the points text and the day count.
	 */
	private void getDaySign(){

		//注册请求监听
		AbstractDialogCallback callback = new AbstractDialogCallback(this) {
			@Override
			public void onConnectFail() {
				toast(R.string.connection_fail);
				dismissLoadingDialog();
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				toast(R.string.request_fail);
				dismissLoadingDialog();
			}
			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				dismissLoadingDialog();
				super.onHttpOkSimpleResult(simpleResult);
			}
			@Override
			public void onResponseJson(SimpleResult simpleResult) {
				super.onResponseJson(simpleResult);
				try{
					JSONObject json  = new JSONObject(simpleResult.getResultString());
					// Code 0 fills the view; code 1 means not logged in and opens LoginActivity;
					// any other code changes nothing. A missing key throws JSONException, which is
					// printed and leaves the views as they were.
					int code = json.getInt("Code");
					if(code ==0){
						JSONObject dataJson = json.getJSONObject("Data");
						integral = dataJson.getInt("Integral");
						changeNumber = dataJson.getInt("ChangNumber");
						signCount = dataJson.getInt("SignCount");
						isSign=dataJson.getBoolean("HasSign");
						proportion=dataJson.getInt("Proportion");
						if(isSign){
							mtvQiaodao.setEnabled(false);
							mtvQiaodao.setText("已签到");
						}else{
							mtvQiaodao.setText("未签到");
							mtvQiaodao.setEnabled(true);
							// The button switches to signed before the server answers; setSign's
							// failure paths switch it back.
							mtvQiaodao.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									setSign();
									mtvQiaodao.setEnabled(false);
									mtvQiaodao.setText("已签到");
								}
							});
						}
						// integral/100 is integer division, so only whole hundreds count, at 0.5
						// each: 250 points give 2, and 2*0.5 = 1.0 is passed to twoFormat.
						String html=("当前累计积分: <font color=#ea4529>"+String.valueOf(integral)+"</font>，可抵扣<font color=#ea4529>"+TextUtil.twoFormat(Double.valueOf(integral/100)*0.5d)+"</font>元");
						mtvtext.setText(Html.fromHtml(html));
						mviewPhone.setDays(signCount);
					}else if(code ==1){
						toast(R.string.need_login);
						Intent intent = new Intent(SignActivity.this,LoginActivity.class);
						// After login, the success broadcast makes this screen fetch again.
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Registered under the callback's hashCode so the handler can route the response to it.
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),Const.URL_REQUEST_DAYSIGN + StatisticsUtil.getStatisticsEntity(getApplication()).toString(), getMessageHandler());
		httpRequest.start();
		addTask(callback.hashCode(),httpRequest);

	}
	public void initPic(){
		width=ScreenUtil.getWidth(this);
		// Integer steps throughout: a width of 1080 gives a header height of 1080/16*5 = 335, a
		// phone view height of 335/7*11 = 517, a width of 258 and a right margin of 63.
		int hight=(width/16)*5;
		ViewGroup.LayoutParams p=mivHeadPic.getLayoutParams();
		p.width=width;
		p.height=hight;
		mivHeadPic.setLayoutParams(p);
		int vHight=(hight/7)*11;
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(vHight/2,vHight);
		// Right gravity and a top margin of 10 place the view at the top right of its parent.
		params.topMargin=10;
		params.rightMargin=width/17;
		params.gravity=Gravity.RIGHT;
		mviewPhone.setLayoutParams(params);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);

		mivHeadPic=(ImageView) findViewById(R.id.iv_head_pic);
		mviewPhone=(MyphoneImage) findViewById(R.id.view_mphone);
		mtvQiaodao=(TextView) findViewById(R.id.tv_qiandao_btn);//签到按钮
		mtvtext=(TextView) findViewById(R.id.tv_text);
		
		// Dismissed by getDaySign's callbacks on connection failure, on a non-OK response and on
		// an OK one.
		showLoadingDialog("加载中", true);
		getDaySign();
		initPic();
		
		loginCancelReceiver = new LoginCancelBroadCast();
		loginSuccessReceiver = new LoginSuccessBroadCast();
		// Each registration here is paired with an unregistration in onDestroy.
		this.registerReceiver(loginSuccessReceiver, new IntentFilter("com.dalnetra.app.action.login.success"));
		this.registerReceiver(loginCancelReceiver, new IntentFilter("com.dalnetra.app.action.login.cancel"));
		
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_sign);
		
		//注册点击事件
		findViewById(R.id.ll_cuxiaohui).setOnClickListener(this);
		findViewById(R.id.ll_miaosha).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The null checks cover an onDestroy that runs before the receivers were created.
		if (loginCancelReceiver != null) {
			this.unregisterReceiver(loginCancelReceiver);
		}
		if (loginSuccessReceiver != null) {
			this.unregisterReceiver(loginSuccessReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mToolBar!=null){
			// Closes any open toolbar popup when the screen leaves the foreground.
			mToolBar.dismissMorePop();
		} 
	}

	/**
	 * Sends the check-in request without a loading dialog; the caller has already set the button
	 * to signed, so each failure path resets it to unsigned for a retry.
	 */
	public void setSign() {
		AbstractDialogCallback callback = new AbstractDialogCallback(this) {
			@Override
			public void onConnectFail() {
				toast(R.string.connection_fail);
				mtvQiaodao.setText("未签到");
				mtvQiaodao.setEnabled(true);
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				toast(R.string.request_fail);
				mtvQiaodao.setText("未签到");
				mtvQiaodao.setEnabled(true);
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				super.onHttpOkSimpleResult(simpleResult);
			}

			@Override
			public void onResponseJson(SimpleResult simpleResult) {
				super.onResponseJson(simpleResult);
				try {
					JSONObject json = new JSONObject(simpleResult.getResultString());
					if(json.getInt("Code")==0){
						toast(json.getString("Message"));
						// The new total is the cached integral plus the points just awarded. num
						// counts whole hundreds of the new total.
						String integralString=String.valueOf(integral+json.getInt("Integral"));
						int num=(integral+json.getInt("Integral"))/100;
						// With 250 cached points and 10 awarded, the text shows 260, and 2*0.5 =
						// 1.0 is passed to twoFormat.
						String html=("当前累计积分: <font color=#ea4529>"+integralString+"</font>，可兑换<font color=#ea4529>"+TextUtil.twoFormat(Double.valueOf(num)*0.5d)+"</font>元优惠券");
						mtvtext.setText(Html.fromHtml(html));
						mtvQiaodao.setEnabled(false);
						mtvQiaodao.setText("已签到");
						// Adds one to the cached count instead of fetching again; signCount and
						// integral themselves are left unchanged.
						mviewPhone.setDays(signCount+1);
						MobclickAgentUtil.recordSign(SignActivity.this);//签到埋点
						// Tells any registered receiver that the points total has changed.
						sendBroadcast(new Intent("com.dalnetra.app.action.integral.changed"));
					}else {
						// A non-zero code re-enables the button so the user can try again.
						mtvQiaodao.setText("未签到");
						mtvQiaodao.setEnabled(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
				Const.URL_SIGN_GETINEGERAL + StatisticsUtil.getStatisticsEntity(getApplication()).toString(),
				getMessageHandler());
		httpRequest.start();
		addTask(callback.hashCode(), httpRequest);

	}

	class LoginSuccessBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Repeats the IntentFilter's match, so only the login-success action reloads.
			if (action != null && action.equals("com.dalnetra.app.action.login.success")) {
				getDaySign();
			}
		}

	}

	class LoginCancelBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the login-cancel action closes this screen.
			if (action != null && action.equals("com.dalnetra.app.action.login.cancel")) {
				finish();
			}
		}

	}
	@Override
	public void onClick(View v) {
		// Analytics label for the tile that was tapped.
		String content="";
		switch (v.getId()) {
		case R.id.ll_cuxiaohui:
			ActivityUtil.goPomotionActivity(this);
			content="进入到促销汇";
			break;
		case R.id.ll_miaosha:
			ActivityUtil.goSeckillActivity(this);
			content="进去到秒杀";
			break;
		default:
			// Other ids return before the event is recorded, so only the two tiles are logged.
			return;
		}
		MobclickAgentUtil.recordSignRequest(this, content);
		
	}

}
