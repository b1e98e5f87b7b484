/*
 * Runs a password-recovery screen. The user enters a phone number and solves a picture code in a
 * popup, which asks the server to send an SMS code. That code, typed in or filled from the SMS
 * inbox by an observer, is posted with the number, and the accounts returned are handed to
 * AccountChooseActivity. The picture is downloaded on a ThreadPool thread in run() and passed to
 * the UI thread through send() and MyHandler; HTTP calls go through HttpRequest, with each
 * callback registered in getMessageHandler() under its own hashCode.
 */
package com.dalnetra.app.control;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorsania.kpermissions.Action;
import com.dorsania.kpermissions.KPermission;
import com.dorsania.wxj.config.Const;
import com.zenberix.PermissionSetting;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.UserInfoEntity;
import com.dalnetra.app.entity.bean.RegisterResult;
import com.dalnetra.app.receiver.BinderPhoneReceiver;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.request.https.HttpsUtils;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.JsonUtils;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.SmsUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.VerificationCodePopupWindow;
import com.dalnetra.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码修改
 */
public class RetrievePasswordActivity extends BasicActivity implements View.OnClickListener, Runnable{
	/**
	 * Values of Message.what from run() to MyHandler: 1 means picture bytes arrived, 2 means the
	 * download failed.
	 */
	private static final int WHAT_OF_SUCCESS = 1;
	private static final int WHAT_OF_FAIL = WHAT_OF_SUCCESS+1;
	
	public BinderPhoneReceiver receiver;
	/**
	 * Created in onCreate and set to null by removeCallbacksAndMessages in onDestroy; after that,
	 * send() drops whatever a late pool thread reports.
	 */
	private Handler handler;
	private PermissionSetting setting;
	/*sms 观察者*/
	private SmsObersever smsOberserver;

	private EditText phoneNum, verifyCode;
	private Button btnVerifyCode, btnCommit;
	/**
	 * Filled only by the READ_SMS granted callback in getNativePhoneNumber, trimmed to at most 11
	 * characters.
	 */
	private String NativePhoneNumber;
	
	/**手机号*/
	private String mobile;
	/**验证码*/
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// The no-argument Handler binds to the looper of the thread that creates it, so
		// handleMessage runs on the UI thread and may touch the popup.
		handler= new MyHandler();
		setting = new PermissionSetting(this);
		initView();
		
		receiver = new BinderPhoneReceiver(this);
		registerReceiver(receiver, new IntentFilter("com.dalnetra.app.action.bins.success"));
		// The observer's Handler is also created on the UI thread, so onChange can write into
		// verifyCode directly.
		smsOberserver = new SmsObersever(new Handler());
		// The true flag also reports changes under descendant URIs of the inbox URI.
		getContentResolver().registerContentObserver(SmsUtil.SMS_INBOX, true, smsOberserver);
	}
	
	@Override
	protected void onDestroy() {
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		if(smsOberserver != null){
			getContentResolver().unregisterContentObserver(smsOberserver);
		}
		if(verificationCodePopupWindow != null && verificationCodePopupWindow.isShowing())
			verificationCodePopupWindow.dismiss();
		// Cancelling the timer stops onTick from touching views after destroy, and clearing the
		// handler drops any pending picture message.
		timer.cancel();
		removeCallbacksAndMessages();
		super.onDestroy();
	}

	private void initView() {
		phoneNum = (EditText) findViewById(R.id.et_phonenum);
		verifyCode = (EditText) findViewById(R.id.et_verify_code);
		btnVerifyCode = (Button) findViewById(R.id.btn_verify_code);
		btnCommit = (Button) findViewById(R.id.btn_regist);
		
		btnVerifyCode.setOnClickListener(this);
		btnCommit.setOnClickListener(this);

		// Fields are disabled before the watchers are attached; the setText below then fires the
		// phone watcher, which re-enables the code field.
		setViewsetEnabled();
		setTextChangeListener();
		// Receives whatever NativePhoneNumber holds when the permission request returns; null
		// leaves the field empty, and the granted callback can still fill it on its own.
		String text = getNativePhoneNumber();
		if (text != null) {
			phoneNum.setText(text);
			Selection.setSelection(phoneNum.getText(), phoneNum.getText().length());
			verifyCode.setEnabled(true);
		}
	}
	
	/*
	 * 获取本机号码
	 */
	private String getNativePhoneNumber() {
		// Granted READ_SMS leads to reading the line number into the phone field; denial passes
		// the denied permissions to PermissionSetting.showSetting.
		KPermission.with(this)
				.permission(Manifest.permission.READ_SMS)
				.onGranted(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						TelephonyManager telephonyManager =  (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						if(telephonyManager != null){
							NativePhoneNumber = telephonyManager.getLine1Number();
						}
						// A number longer than 11 characters keeps its last 11.
						if (NativePhoneNumber != null
								&& NativePhoneNumber.length() > 11) {
							// For example, a 14-character value keeps characters 3 through 13,
							// dropping the first three.
							NativePhoneNumber = NativePhoneNumber.substring(
									NativePhoneNumber.length() - 11);
						}
						if (NativePhoneNumber != null) {
							phoneNum.setText(NativePhoneNumber);
							Selection.setSelection(phoneNum.getText(), phoneNum.getText().length());
							verifyCode.setEnabled(true);
						}
					}
				}).onDenied(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						if (setting != null) {
							setting.showSetting(permissions);
						}
					}
				}).start();

		return NativePhoneNumber;
	}
	
	/**
	 * Statistics parameters are appended in post-parameter form when the URL already has a "?",
	 * otherwise in the toString form. The callback's hashCode is the key used both to route the
	 * response and to track the task with addTask.
	 */
	private void loadData(List<BasicNameValuePair> params, final int action, String type, String url){
		showLoadingDialog("加载中", true);
		ResultCallBack resultCallBack = new ResultCallBack(action);
		getMessageHandler().put(resultCallBack.hashCode(), resultCallBack);
		HttpRequest httpRequest = new HttpRequest(params, resultCallBack.hashCode(), 
				url.contains("?")? url + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString():url + StatisticsUtil.getStatisticsEntity(getApplication()).toString(), 
				getMessageHandler());
		httpRequest.setRequestMethod(type);
		addTask(resultCallBack.hashCode(), httpRequest);
		httpRequest.start();
	}
	
	private void setViewsetEnabled() {
		verifyCode.setEnabled(false);
		btnCommit.setEnabled(false);
	}

	/**
	 * The fields unlock in a chain: a non-empty phone number enables the code field, and a
	 * non-empty code enables the commit button. Clearing the phone number disables only the code
	 * field, not the button.
	 */
	private void setTextChangeListener() {
		phoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtil.notNull(s) && s.length() > 0) {
					verifyCode.setEnabled(true);
				} else {
					verifyCode.setEnabled(false);
				}
			}
		});

		verifyCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtil.notNull(s) && s.length() > 0) {
					btnCommit.setEnabled(true);
				} else {
					btnCommit.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Counts down 60 s in 1 s ticks and locks the phone field meanwhile; a tick at 59 999 ms shows
	 * "59s后重新获取", because integer division drops the remainder. It is started only after the
	 * server accepts an SMS request.
	 */
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
		public void onTick(long millisUntilFinished) {
			phoneNum.setFocusable(false);
			phoneNum.setFocusableInTouchMode(false);
			btnVerifyCode.setEnabled(false);
			btnVerifyCode.setText(millisUntilFinished / 1000 + "s后重新获取");
		}

		public void onFinish() { // 倒计时结束后，该方法被调用
			reSetBtnVerifyCode();
		}
	};

	private void reSetBtnVerifyCode() {
		phoneNum.setFocusable(true);
		phoneNum.setFocusableInTouchMode(true);
		btnVerifyCode.setEnabled(true);
		btnVerifyCode.setText("再次获取验证码");
	}

	@Override
	public void onClick(View v) {
		// Captured before the switch so that both buttons, and the popup listener added below, see
		// the current text.
		mobile = phoneNum.getText().toString();
		code = verifyCode.getText().toString();
		
		switch (v.getId()) {
		case R.id.btn_verify_code: // 获取验证码
			if (TextUtil.isEmpty(mobile)) {
				ToastUtil.showCenter("请输入手机号", this);
			}else if(TextUtil.isPhone(mobile)){
				// The popup is built once and reused; later clicks only clear it. Its listener
				// reads the mobile field at tap time, not at creation.
				if(verificationCodePopupWindow == null){
					verificationCodePopupWindow = new VerificationCodePopupWindow(this);
					verificationCodePopupWindow.setListener(new VerificationCodePopupWindow.OnPopupWindowPositiveClickListener() {
						
						@Override
						public void onPopupWindowPositiveClick(String key) {
							if(key != null){
								// A null key is ignored; an empty key shows an error inside the
								// popup without any request.
								if(key.equals("")){
									verificationCodePopupWindow.setError("请输入验证码");
								}else{
									getSmsCode(mobile, key);
								}
							}
						}
						
						@Override
						public void onPopupWindowRefreshClick() {
							requestCode();
						}
					});
				}else
					verificationCodePopupWindow.clear();
				// The popup is shown first, and the picture is then fetched on a pool thread,
				// arriving later through MyHandler.
				verificationCodePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				requestCode();
			} else {
				ToastUtil.showCenter("请输入正确手机号", this);
			}
			break;
		case R.id.btn_regist: // 确认修改
			validateCode();
			break;
		}
	}
	
	/**
	 * Fires on any change under the inbox URI and replaces the code field with what SmsUtil
	 * extracts. Through the watcher, that also enables or disables the commit button.
	 */
	class SmsObersever extends ContentObserver {
		private Handler handler;

		public SmsObersever(Handler h) {
			super(h);
			this.handler = h;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handler.obtainMessage();
			String code = SmsUtil.getSmsFromPhone(RetrievePasswordActivity.this);
			verifyCode.setText(code);
			// The cursor moves to the end only when a code was found.
			if(code != null && code.length() > 0)
				verifyCode.setSelection(code.length());
		}
	}
	
	private VerificationCodePopupWindow verificationCodePopupWindow;
	
	private void getSmsCode(String phoneNum, String imgCode) {
		showLoadingDialog("", true);
		// Phone number, picture code and device ID are encrypted by Util, Base64-encoded, then
		// URL-encoded. If UTF-8 were unsupported, the plain Base64 text would be sent.
		String text = Base64.encode(Util.getInstance()
				.toEncryptFindPwd(phoneNum, imgCode, DeviceUtil.getUniqueId(this), getApplicationContext()));
		try {
			text = URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtil.info("text = " + text);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("text", text));
		
		MyCallback callback = new MyCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest httpRequest = new HttpRequest(params,
				callback.hashCode(), Const.URL_NEW_FIND_PWD+ StatisticsUtil.getStatisticsEntity(getApplication()).toString(),
				getMessageHandler());
		httpRequest.setRequestMethod("POST");
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}	
	
	/**
	 * Handles the SMS-request response. On Code 0 it shows the message, closes the popup, hides
	 * the keyboard 500 ms later and starts the countdown; on any other Code, the server message is
	 * shown in the popup if it is still open.
	 */
	private final class MyCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			toast(R.string.connection_fail);
			dismissLoadingDialog();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			toast(R.string.request_fail);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			dismissLoadingDialog();
			try {
				JSONObject jsonObject = new JSONObject(result.getResultString());
				int code = jsonObject.getInt("Code");
				String message = jsonObject.getString("Message");
				if(code == 0) {
					toast(message);
					if(verificationCodePopupWindow != null && verificationCodePopupWindow.isShowing()){
						verificationCodePopupWindow.dismiss();
					}
					getWindow().getDecorView().postDelayed(new Runnable() {
						@Override
						public void run() {
							HideSoftInputUtil.hideSoftInput(RetrievePasswordActivity.this);
						}
					}, 500);
					timer.start();
				}else {
					if(verificationCodePopupWindow != null && verificationCodePopupWindow.isShowing()){
						verificationCodePopupWindow.setError(message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onResponseNotJson(SimpleResult result) {
			super.onResponseNotJson(result);
			dismissLoadingDialog();
		}
	}	
	
	private void requestCode(){
		// Runs run() below on a pool thread; picture taps in the popup also land here.
		ThreadPool.getInstance().execute(this);
	}	
	
	/**
	 * Runs on a ThreadPool thread. A status other than 200, or any exception, sends WHAT_OF_FAIL,
	 * and MyHandler answers that by stopping the picture's animation; a tap on it fetches again.
	 */
	@Override
	public void run() {
		URL url = null;
		InputStream in = null;
		HttpsURLConnection httpUrlcon = null;
		ByteArrayOutputStream bos = null;
		try {
			// 图形验证码get请求接口
			url = new URL(Const.URL_OBTAIN_CODE + StatisticsUtil.getStatisticsEntity(getApplication()).toString());
			httpUrlcon = (HttpsURLConnection) url
							.openConnection();
			httpUrlcon.setRequestMethod("GET");
			httpUrlcon.setConnectTimeout(30000); // 30 sec
			httpUrlcon.setReadTimeout(30000); // 30 sec
			// TLS socket factory and hostname check come from the shared HttpsUtils instance.
			httpUrlcon.setSSLSocketFactory(HttpsUtils.getInstance().getSslSocketFactory().sSLSocketFactory);
			httpUrlcon.setHostnameVerifier(HttpsUtils.getInstance().hostnameVerifier());
			httpUrlcon.setDoInput(true);

			httpUrlcon.setInstanceFollowRedirects(true);
			String cookie = getCookies();
			// The Cookie header is added only for a non-null, non-empty value.
			if (cookie != null && !cookie.equals("")) {
				httpUrlcon.addRequestProperty("Cookie", cookie);
			}
			httpUrlcon.connect();
			if (httpUrlcon.getResponseCode() != 200) {
				send(WHAT_OF_FAIL, null);
				return;
			}

			in = httpUrlcon.getInputStream();
			bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			
			// Copies the body in 1024-byte chunks until read returns -1; a 2500-byte image is read
			// as 1024, 1024 and 452 bytes.
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
				bos.flush();
			}
			bos.close();
			
			// The whole image is passed as msg.obj for MyHandler to decode.
			send(WHAT_OF_SUCCESS, bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			send(WHAT_OF_FAIL, null);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (httpUrlcon != null) {
				httpUrlcon.disconnect();
			}
		}
	}	
	
	/**
	 * Synchronized together with removeCallbacksAndMessages, so a pool thread never obtains a
	 * message from the handler while onDestroy is nulling it.
	 */
	private synchronized void send(int what, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			msg.sendToTarget();
		}
	}	
	
	private synchronized void removeCallbacksAndMessages() {
		if(handler != null) {
	    	handler.removeCallbacksAndMessages(null);
	    	handler = null;
		}
	}	
	
	/**
	 * Both outcomes stop the popup's loading animation. On success, BitmapFactory.decodeByteArray
	 * returns null for bytes it cannot decode, and that null is still passed to setCode; other
	 * exceptions are caught and logged.
	 */
	private final class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT_OF_FAIL) {
				if(verificationCodePopupWindow != null)
					verificationCodePopupWindow.clearAnimation();
			}else if (msg.what == WHAT_OF_SUCCESS) {
				if(verificationCodePopupWindow != null)
					verificationCodePopupWindow.clearAnimation();
				try {
					byte[] byts = (byte[]) msg.obj;
					Bitmap bitmap = BitmapFactory.decodeByteArray(byts, 0, byts.length);
					if(verificationCodePopupWindow != null)
						verificationCodePopupWindow.setCode(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Action codes for ResultCallBack: 1 routes to resultGetCode, 2 to resultVerifyCode;
	 * validateCode passes VERIFY_CODE.
	 */
	public static final int GET_CODE = 0x01;
	public static final int VERIFY_CODE = GET_CODE + 1; // 验证结果

	/**
	 * Wraps an action code so one callback class can serve several requests. An empty response
	 * body only dismisses the loading dialog.
	 */
	class ResultCallBack extends AbstractCallback {
		private int action;

		public ResultCallBack(int action) {
			this.action = action;
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(getString(R.string.connection_fail));
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			toastCenter(getString(R.string.request_fail));
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			super.onHttpOkSimpleResult(result);
			dismissLoadingDialog();
			
			if (TextUtil.isEmpty(result.getResultString())) {
				return;
			}

			switch (action) {
			case GET_CODE: // 发送验证码
				resultGetCode(result);
				break;
			case VERIFY_CODE: // 验证验证码是否正确
				resultVerifyCode(result);
				break;
			}
		}
	}	
	
	/**
	 * Code 0 shows the message and starts the countdown, 3 offers the hotline call dialog, and 5
	 * shows the message in a dialog. Any other code shows the message, stops the countdown and
	 * re-enables the button.
	 */
	private void resultGetCode(SimpleResult result) {
		if (TextUtil.notNull(result)) {
			RegisterResult info = (RegisterResult) JsonUtils.parseJson2Obj(result.getResultString(), RegisterResult.class);
			if (info.getCode() == 0) {
				toastCenter(info.getMessage());
				timer.start();
			} else if (info.getCode() == 3) {
				showCall();
			} else if (info.getCode() == 5) {
				showDialog("提示", info.getMessage(), false, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismissDialog();
					}
				}, "知道了");
			} else {
				ToastUtil.showCenter(info.getMessage(), this);
				timer.cancel();
				reSetBtnVerifyCode();
			}
		}
	}
	
	/**
	 * On Code 0 with a non-empty Model array, each entry becomes a UserInfoEntity; the list is
	 * sorted by that class's natural ordering and passed with the phone number and code to
	 * AccountChooseActivity, and this screen finishes. Code 0 with an empty array does nothing;
	 * other codes show the server's Message.
	 */
	private void resultVerifyCode(SimpleResult result) {
		if (TextUtil.notNull(result.getResultString())) {
			try {
				JSONObject jsonObject = new JSONObject(result.getResultString());
				if(jsonObject.getInt("Code") == 0){
					JSONArray array = jsonObject.getJSONArray("Model");
					if (array != null && array.length() > 0) {
						ArrayList<UserInfoEntity> accounts = new ArrayList<UserInfoEntity>();
						for (int i = 0; i < array.length(); i++) {
							UserInfoEntity bean = new UserInfoEntity();
							bean.setCusCode(array.getJSONObject(i).getString("CusCode"));
							bean.setCusGradeId(array.getJSONObject(i).getString("CusGradeId"));
							bean.setLastLoginDate(array.getJSONObject(i).getString("LastLoginDate"));
							bean.setLoginName(array.getJSONObject(i).getString("LoginName"));
							accounts.add(bean);
							
							Collections.sort(accounts);
						}	
						
						Intent intent = new Intent(this, AccountChooseActivity.class);
						intent.putExtra("accounts", accounts);
						intent.putExtra("phone", mobile);
						intent.putExtra("code", code);
						startActivity(intent);
						finish();
					}
				}else {
					ToastUtil.showCenter(jsonObject.getString("Message"), this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Repeats the phone checks from onClick, because the commit button is enabled by the code
	 * field alone, then posts mobile and vcode.
	 */
	private void validateCode(){
		if (TextUtil.isEmpty(mobile)) {
			ToastUtil.showCenter("请输入手机号", this);
			return;
		} 
		if (!TextUtil.isPhone(mobile)) {
			ToastUtil.showCenter("请输入正确手机号", this);
			return;
		} 
		if (TextUtil.isEmpty(code)) {
			ToastUtil.showCenter("请输入验证码", this);
			return;
		} 
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("vcode", code));
		
		loadData(params, VERIFY_CODE, "POST", Const.APP_GET_USERLIST);
	}
	
	/**
	 * Offers two buttons: one dials the hotline with ACTION_CALL, the other just closes the
	 * dialog.
	 */
	private void showCall() {
		showNegtiveDialog(getResources().getString(R.string.bind_call), true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:02000000000"));
				startActivity(intent);
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		}, "客服热线", "取消");
	}	
}
