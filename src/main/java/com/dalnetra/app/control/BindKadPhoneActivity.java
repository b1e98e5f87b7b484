/*
 * Lets a user who signed in through a third-party account enter a phone number, asks the server
 * for that number's bind status, and moves to a follow-up screen or popup based on the returned
 * code. onCreate reads the key and login type from the launching Intent, builds the view, and
 * registers a receiver that closes this screen on the bind broadcast. Tapping next checks the
 * number, then sends a GET request whose callback parses a ThirdLoginEntity and switches on its
 * Code. The phoneNumber field, set on each tap, is read again by the callback and popups when they
 * start the next screen.
 */
package com.dalnetra.app.control;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.ThirdLoginEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.ConfirmPhoneExistPopWindow;
import com.dalnetra.app.view.PhoneIsBindAccountPopWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BindKadPhoneActivity extends BasicActivity implements
		View.OnClickListener {
	private KadToolBar mToolBar;
	private Button nextBtn;
	private ImageView loginLogo;
	/**
	 * Set to -1 when the Intent has no loginType extra, which switchLogo sends to its default
	 * branch, so the layout's own image stays.
	 */
	private int loginType;
	private EditText phoneNum;
	private MyReceiver receiver;
	/**
	 * Key taken from the launching Intent and sent as the key parameter of the status request.
	 */
	private String key;
	/**
	 * Last trimmed input from onClick, stored so the async callback and popup listeners can pass
	 * the same number on.
	 */
	private String phoneNumber;
	private ImageView imageBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_kad_phone);
		key = getIntent().getStringExtra("key");
		loginType = getIntent().getIntExtra("loginType", -1);
		intitView();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		receiver = new MyReceiver();
        IntentFilter intentFilterLogin = new IntentFilter();
        intentFilterLogin.addAction("com.dalnetra.app.action.reg.bind");
        registerReceiver(receiver, intentFilterLogin);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private void intitView() {
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_bind_kadphone);
		nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
		TextView bindDesc =(TextView) findViewById(R.id.bind_desc);
		// Html.fromHtml renders the font tag, so the trailing part of the description is drawn in
		// the given blue.
		bindDesc.setText(Html.fromHtml("绑定帐号可同步帐号积分，同时再<font color='#2d8ff4'>"+ "送200积分。" + "</font>"));
		loginLogo = (ImageView) findViewById(R.id.login_type_logo);
		switchLogo(loginType);
		
		phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		// May return an empty string or null; TextUtils.isEmpty treats both as empty, so the field
		// is left blank in either case.
		String nativePhoneNum = getNativePhoneNumber();
		if(!TextUtils.isEmpty(nativePhoneNum)){
			phoneNum.setText(nativePhoneNum);
			// Puts the cursor after the prefilled number so the user can edit from the end.
			Selection.setSelection(phoneNum.getText(), phoneNum.getText().length());
		}
		// Sends the same cancel broadcast as onBackPressed, so leaving by the arrow or the back
		// key looks the same to receivers.
		mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
			
			@Override
			public void onClick() {
				Intent intent = new Intent();
				intent.setAction("com.dalnetra.app.action.login.cancel");
				sendBroadcast(intent);
				finish();
			}
		});
	}
	
	/**
	 * Maps the login type code to a logo; codes other than 1 to 6 leave the image unchanged.
	 */
	private void switchLogo(int thirdLoginType){
		switch (thirdLoginType) {
		case 1:
			loginLogo.setImageResource(R.drawable.qq_logo);
			break;
		case 2:
			loginLogo.setImageResource(R.drawable.sina_logo);
			break;
		case 6:
			loginLogo.setImageResource(R.drawable.wechat_logo);
			break;
		case 3:
			loginLogo.setImageResource(R.drawable.alipay_logo);
			break;
		case 4:
			loginLogo.setImageResource(R.drawable.taobao_logo);
			break;
		case 5:
			loginLogo.setImageResource(R.drawable.jianbaotong_logo);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent();
		intent.setAction("com.dalnetra.app.action.login.cancel");
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			// Trimmed before checking, so surrounding spaces neither count toward the length nor
			// reach the server.
			phoneNumber = phoneNum.getText().toString().trim();
			if (checkPhoneNumber(phoneNumber)) {
				checkPhoneState(phoneNumber);
			}
			break;
		}
	}

	/**
	 * Only emptiness and an exact length of 11 are checked: a 10-character value fails with a
	 * toast, while any 11-character value passes, digits or not.
	 */
	private boolean checkPhoneNumber(String phone) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.ImageToast(this,R.drawable.warn_white,"手机号码不能为空");
			return false;
		} else if (phone.length() != 11) {
			ToastUtil.ImageToast(this,R.drawable.warn_white,"手机号码不正确");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查手机帐号状态
	 */
	private void checkPhoneState(String phone) {
		// The dialog is dismissed in each of the callback's HTTP-ok, HTTP-not-ok and connect-fail
		// handlers.
		showLoadingDialog("", true);
		PhoneStateCallBack callBack = new PhoneStateCallBack();
		// The callback's hashCode is the id used here, in the HttpRequest and in addTask, which
		// ties the response back to this callback.
		getMessageHandler().put(callBack.hashCode(), callBack);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", phone));
		params.add(new BasicNameValuePair("key", key));
		// URL is the base address, then the mobile and key GET parameters, then the statistics
		// parameter string, joined in that order.
		HttpRequest request = new HttpRequest(null, callBack.hashCode(),
				Const.URL_CHECK_MOBILE_BIND_STATUS
						+ ParamUtil.concatGetParams(params) + StatisticsUtil
							.getStatisticsEntity(getApplication())
							.toPostParamString(), getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}

	private class PhoneStateCallBack extends AbstractCallback {
		private ThirdLoginEntity thirdLoginEntity;

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			Gson gson = new Gson();
			Type type = new TypeToken<ThirdLoginEntity>() {
			}.getType();
			thirdLoginEntity = gson.fromJson(
					simpleResult.getResultString(), type);
			// 按服务端返回的状态码分别处理
			switch (thirdLoginEntity.Code) {
			// Code 5 opens the register-confirm screen with the key returned by the server, not
			// the one this activity received.
			case 5:
				ActivityUtil.goBindPhoneRegConfirmActivity(
						BindKadPhoneActivity.this, thirdLoginEntity.Key,
						phoneNumber,loginType);
				break;
			case 6:
				showPhoneIsBindPopWindow(thirdLoginEntity.Message);
				break;
			// Code 9 starts the new bind screen directly, while codes 7 and 8 show a confirm popup
			// first and make the same call only on its positive button.
			case 9:
				ActivityUtil.startNewBindPhoneActivity(
						BindKadPhoneActivity.this, thirdLoginEntity.Key,
						phoneNumber, thirdLoginEntity.CanAgainRegister,loginType);
				break;
			case 7:
			case 8:
				showConfirmPhoneExistPopWindow(thirdLoginEntity.Key,
						thirdLoginEntity.Message,
						thirdLoginEntity.CanAgainRegister);
				break;
			// Any code not listed shows the server's Message as a warning toast.
			default:
				ToastUtil.ImageToast(BindKadPhoneActivity.this,R.drawable.warn_white,thirdLoginEntity.Message);
				break;
			}
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			// Dismisses the loading dialog before delegating to the base class.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onResponseNotJson(SimpleResult simpleResult) {
			super.onResponseNotJson(simpleResult);
		}

	}

	/**
	 * Shown for code 6; its two buttons either start login or clear the field for another number.
	 */
	private void showPhoneIsBindPopWindow(String message) {
		final PhoneIsBindAccountPopWindow popWindow = new PhoneIsBindAccountPopWindow(
				this, message);
		popWindow.setPhoneIsBindAccountPopWindowListener(new PhoneIsBindAccountPopWindow.PhoneIsBindAccountPopWindowListener() {
			@Override
			public void loginApp() {
				// 登录
				if (popWindow != null && popWindow.isShowing()) {
					ActivityUtil.startLogin(BindKadPhoneActivity.this);
					popWindow.dismiss();
				}
			}

			@Override
			public void changePhone() {
				// 换号
				if (popWindow != null && popWindow.isShowing()) {
					phoneNum.setText("");
					popWindow.dismiss();
				}
			}
		});
		// Posted before the popup is shown, so the keyboard is hidden half a second after the
		// popup appears.
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {// 在500ms后关闭输入法。
				HideSoftInputUtil.hideSoftInput(BindKadPhoneActivity.this);
			}
		}, 500);
		popWindow.showAtLocation(getWindow().getDecorView().getRootView(),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * The key parameter shadows the field, so the positive button passes the server's key rather
	 * than the one from the Intent.
	 */
	private void showConfirmPhoneExistPopWindow(final String key,
			String message, final boolean canAgainRegister) {
		final ConfirmPhoneExistPopWindow popWindow = new ConfirmPhoneExistPopWindow(
				this, message);
		popWindow
				.setConfirmPhoneExistPopWindowListener(new ConfirmPhoneExistPopWindow.ConfirmPhoneExistPopWindowListener() {
					@Override
					public void onPositiveClick() {
						// 确定
						if (popWindow != null && popWindow.isShowing()) {
							ActivityUtil.startNewBindPhoneActivity(
									BindKadPhoneActivity.this, key,
									phoneNumber, canAgainRegister,loginType);
							popWindow.dismiss();
						}
					}

					@Override
					public void onNegativeClick() {
						// 取消
						if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}
					}
				});
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {// 在500ms后关闭输入法。
				HideSoftInputUtil.hideSoftInput(BindKadPhoneActivity.this);
			}
		}, 500);
		popWindow.showAtLocation(getWindow().getDecorView().getRootView(),
				Gravity.CENTER, 0, 0);
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only this action, so any broadcast delivered here finishes the
			// activity.
			if ("com.dalnetra.app.action.reg.bind".equals(intent.getAction())) {
				BindKadPhoneActivity.this.finish();
			}
		}
	}
	
	/**
	 * 获取当前手机号码
	 */
	private String getNativePhoneNumber(){
		// Granting any one of the three permissions is enough to go on and read the line number.
		boolean hasPermissonRead = false;
		int ret = -1;
		ret = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
		if(ret == PackageManager.PERMISSION_GRANTED){
			hasPermissonRead = true;
		}
		ret = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS);
		if(ret == PackageManager.PERMISSION_GRANTED){
			hasPermissonRead = true;
		}
		ret = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		if(ret == PackageManager.PERMISSION_GRANTED){
			hasPermissonRead = true;
		}
		if(!hasPermissonRead){
			// Returns an empty string, not null, when none of the permissions is granted.
			return "";
		}

		TelephonyManager telManager =(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String lineNum =null;
        // If there is no telephony service, lineNum stays null and is returned as null.
        if(telManager != null){
        	lineNum = telManager.getLine1Number(); 
        }
        
		// Only values longer than 11 characters are trimmed, to their last 11 characters. Values
		// of 11 characters or fewer are returned as they are.
		if(lineNum != null && lineNum.length() > 11){
			lineNum = lineNum.substring(lineNum.length() - 11);
		}
		return lineNum;
	}
}
