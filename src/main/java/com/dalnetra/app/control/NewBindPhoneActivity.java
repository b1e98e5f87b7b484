/*
 * Binds a phone number to an account reached through a third-party login, using the key, login
 * type, phone number and canReg flag from the launching intent. The user requests an SMS code,
 * which starts a 60-second countdown on the request button, then confirms; the code, key and
 * device id are encrypted, Base64- and URL-encoded and sent to the bind endpoint. Each request
 * puts its callback into the message handler under the callback's hash code, and that same number
 * is the request's task id. The handler uses it to route the response back to the matching inner
 * callback class. On success the login state is saved and two broadcasts are sent, the second of
 * which makes MyReceiver close this screen. When canReg is set, an extra button asks the server to
 * allow registering again and then opens a confirm screen.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.qq.gdt.action.GDTAction;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBindPhoneActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Token from the launching intent; sent as the "key" parameter of the SMS and re-register
	 * requests and fed into the encrypted bind payload.
	 */
	private String key;
	/**
	 * Falls back to -1 when the intent lacks it; chooses the logo in switchLogo and is saved as
	 * the login type after a successful bind.
	 */
	private int loginType;// 登录方式
	private Button btn_reg;
	private Button btn_verify_code_dx;
	private EditText phoneNum;
	private EditText et_verify_code_dx;
	private Button confirm_btn;
	/**
	 * Starts as the intent value, is overwritten by checkState with the trimmed field text, and is
	 * passed on to the register-confirm screen.
	 */
	private String phoneNumber;
	private ImageView login_type_logo;
	private boolean canReg;
	private LinearLayout ll_canReg;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private MyReceiver receiver;
	/**
	 * Set by onStop; if the screen was stopped before binding succeeds, onLoginSuccess opens
	 * MainActivity at position 4 before finishing.
	 */
	private boolean isStop = false;
	/**
	 * Holds the SMS code only after checkState has passed; bindPhone reads it, so it must not be
	 * called without that check.
	 */
	private String dxCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_bind_phone);
		// Extras are read before initView because initView uses phoneNumber, canReg and loginType.
		key = getIntent().getStringExtra("key");
		loginType = getIntent().getIntExtra("loginType", -1);
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		canReg = getIntent().getBooleanExtra("canReg", false);
		initView();
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalnetra.app.action.reg.bind");
		registerReceiver(receiver, filter);
	}

	private void initView() {
		phoneNum = (EditText) findViewById(R.id.et_phonenum);
		phoneNum.setText(phoneNumber);
		// The number is shown but not editable, so checkState validates the prefilled value.
		phoneNum.setEnabled(false);
		btn_verify_code_dx = (Button) findViewById(R.id.btn_verify_code_dx);
		btn_verify_code_dx.setOnClickListener(this);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
		et_verify_code_dx = (EditText) findViewById(R.id.et_verify_code_dx);
		ll_canReg = (LinearLayout) findViewById(R.id.ll_canReg);
		// btn_reg is looked up and wired only when canReg is true; otherwise it stays null and its
		// row is hidden, so its click case cannot fire.
		if (canReg) {
			ll_canReg.setVisibility(View.VISIBLE);
			btn_reg = (Button) findViewById(R.id.btn_reg);
			btn_reg.setOnClickListener(this);
		} else {
			ll_canReg.setVisibility(View.GONE);
		}
		login_type_logo = (ImageView) findViewById(R.id.login_type_logo);
		switchLogo(loginType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verify_code_dx:
			getPhoneMessage();
			break;
		case R.id.confirm_btn:
			if (checkState()) {
				bindPhone();
			}
			break;
		case R.id.btn_reg:
			setAgainRegStatus();// 设置再次注册状态
			break;
		}
	}

	/**
	 * Returns true only when the number is non-empty and exactly 11 characters and an SMS code was
	 * entered; for example "1381234567" (10 characters) shows the wrong-number toast and returns
	 * false. Only the passing branch stores dxCode.
	 */
	private boolean checkState() {
		String showMessage = "";
		phoneNumber = phoneNum.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			showMessage = "请输入手机号码";
		} else if (phoneNumber.length() != 11) {
			showMessage = "手机号码不正确";
		} else {
			dxCode = et_verify_code_dx.getText().toString().trim();
			if (TextUtils.isEmpty(dxCode)) {
				showMessage = "请输入短信验证码";
			} else
				return true;
		}
		ToastUtil.ImageToast(this, R.drawable.warn_white, showMessage);
		return false;
	}

	private void setAgainRegStatus() {
		showLoadingDialog("", true);
		AgainRegStatusCallback callback = new AgainRegStatusCallback();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		// The URL is the endpoint plus the query built from params, followed by the statistics
		// parameter string.
		HttpRequest request = new HttpRequest(null, callback.hashCode(), Const.URL_AGAIN_REGISTER + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
		// The callback is registered before start so that even a fast response finds it in the
		// handler.
		getMessageHandler().put(callback.hashCode(), callback);
		addTask(callback.hashCode(), request);
		request.start();
	}

	private void bindPhone() {
		showLoadingDialog("", true);
		BindPhoneCallBack callback = new BindPhoneCallBack();
		getMessageHandler().put(callback.hashCode(), callback);
		// The "1" argument and the device id go into the encrypted payload together with the key
		// and SMS code. The result is Base64-encoded and then URL-encoded, because Base64 output
		// can hold '+', '/' and '=', which a query string would corrupt.
		String text = Base64.encode(Util.getInstance().toEncryptRegisterBind2(key, dxCode, DeviceUtil.getUniqueId(this), "1", this));
		try {
			text = URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("text", text));
		HttpRequest request = new HttpRequest(null, callback.hashCode(), Const.URL_BIND_CUS_PHONE + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * Ticks every second for 60 seconds, and each tick disables the button and shows whole seconds
	 * left; for example 45999 ms becomes 45999 / 1000 = 45. onFinish re-enables it, and onDestroy
	 * cancels the timer.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisLeft) {
			btn_verify_code_dx.setEnabled(false);
			btn_verify_code_dx.setText(millisLeft / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			btn_verify_code_dx.setEnabled(true);
			btn_verify_code_dx.setText("再次获取验证码");
		}
	};

	// 获取短信验证码
	private void getPhoneMessage() {
		showLoadingDialog("", true);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		// Unlike the bind request, these parameters go as plain query values without encryption.
		params.add(new BasicNameValuePair("bindType", "1"));
		BindSmsCodeCallBack callBack = new BindSmsCodeCallBack();
		getMessageHandler().put(callBack.hashCode(), callBack);
		HttpRequest request = new HttpRequest(null, callBack.hashCode(), Const.URL_SEND_BIND_CUS_SMS_CODE + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}

	private class BindSmsCodeCallBack extends AbstractCallback {
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			// Both failure paths dismiss the loading dialog and show the connection-failure
			// message.
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			String jsonStr = simpleResult.getResultString();
			JSONObject jResult;
			try {
				jResult = new JSONObject(jsonStr);
				@SuppressWarnings("unused")
				int error_code = jResult.getInt("Code");
				String error = jResult.getString("Message");
				// Here success is decided by the boolean Result field, not by Code as in the other
				// two callbacks.
				boolean result = jResult.getBoolean("Result");
				if (result) {
					ToastUtil.ImageToast(NewBindPhoneActivity.this, R.drawable.white_right, "请注意查收短信");
					// The keyboard is hidden 500 ms after the toast, posted on the decor view.
					getWindow().getDecorView().postDelayed(new Runnable() {
						@Override
						public void run() {
							HideSoftInputUtil.hideSoftInput(NewBindPhoneActivity.this);
						}
					}, 500);
					// The countdown starts only on a successful send, so a rejected request leaves
					// the button usable at once.
					timer.start();
				} else {
					ToastUtil.ImageToast(NewBindPhoneActivity.this, R.drawable.warn_white, error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private class BindPhoneCallBack extends AbstractCallback {

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			// This callback parses the body itself after calling the base class, and it dismisses
			// the dialog before parsing.
			super.onHttpOkSimpleResult(simpleResult);
			dismissLoadingDialog();
			String response = simpleResult.getResultString();
			JSONObject obj;
			try {
				obj = new JSONObject(response);
				int code = obj.getInt("Code");
				String message = obj.getString("Message");
				if (code == 0) {// 成功
					ToastUtil.ImageToast(NewBindPhoneActivity.this, R.drawable.white_right, "绑定成功");
					// The login type is stored before onLoginSuccess marks the user as logged in.
					LoginUtil.getInstance().setLoginType(getApplicationContext(), loginType);
					String channelName = MobclickAgentUtil.getChannelName(getApplicationContext());
					// The register action is logged only for the "gdt" channel, compared without
					// regard to case.
					if ("gdt".equalsIgnoreCase(channelName)) {
						GDTAction.logAction("REGISTER");
					}
					onLoginSuccess();
				} else {// 失败
					ToastUtil.ImageToast(NewBindPhoneActivity.this, R.drawable.warn_white, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void onLoginSuccess() {
		LoginUtil.getInstance().setLogin(getApplicationContext(), true);
		Intent originIntent = getIntent();
		Intent intent = new Intent();
		// The launching intent's extras are copied into the login-success broadcast so its
		// receivers get the same context; setPackage keeps it inside this app.
		if (originIntent.getExtras() != null) {
			intent.putExtras(originIntent.getExtras());
		}
		intent.setAction("com.dalnetra.app.action.login.success");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		setResult(RESULT_OK);
		// This second broadcast sets no package; every receiver for the reg.bind action finishes,
		// including this activity's own MyReceiver.
		intent = new Intent();
		intent.setAction("com.dalnetra.app.action.reg.bind");
		sendBroadcast(intent);
		// Since isStop is set in onStop, a screen that went to the background before the bind
		// finished routes to MainActivity instead of just closing.
		if (isStop) {
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra("currentPosition", 4);
			startActivity(i);
		}
		finish();
	}

	private class AgainRegStatusCallback extends AbstractCallback {

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			String jsonStr = simpleResult.getResultString();
			JSONObject jResult;
			try {
				jResult = new JSONObject(jsonStr);
				int code = jResult.getInt("Code");
				String error = jResult.getString("Message");
				// Code 0 opens the register-confirm screen with the key, current number and login
				// type; this activity stays open underneath.
				if (code == 0) {
					ActivityUtil.goBindPhoneRegConfirmActivity(NewBindPhoneActivity.this, key,
							phoneNumber, loginType);
				} else {
					ToastUtil.ImageToast(NewBindPhoneActivity.this, R.drawable.warn_white, error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finishes this screen when any component sends the reg.bind action, whether this activity or
	 * another screen.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.dalnetra.app.action.reg.bind".equals(intent.getAction())) {
				finish();
			}
		}
	}

	/**
	 * Values 1 to 6 each set one logo; any other value, including the default -1, leaves the image
	 * defined in the layout.
	 */
	private void switchLogo(int loginOid) {
		switch (loginOid) {
		case 1:
			login_type_logo.setImageResource(R.drawable.qq_logo);
			break;
		case 2:
			login_type_logo.setImageResource(R.drawable.sina_logo);
			break;
		case 3:
			login_type_logo.setImageResource(R.drawable.alipay_logo);
			break;
		case 4:
			login_type_logo.setImageResource(R.drawable.taobao_logo);
			break;
		case 5:
			login_type_logo.setImageResource(R.drawable.jianbaotong_logo);
			break;
		case 6:
			login_type_logo.setImageResource(R.drawable.wechat_logo);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops ticks from touching the button after the activity is gone.
		timer.cancel();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is never cleared, so it records that the screen has been stopped at least once.
		isStop = true;
	}
}
