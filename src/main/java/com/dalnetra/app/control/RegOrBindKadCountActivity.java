/*
 * Registers or binds an account for a user who arrives with an external login key and login type,
 * and finishes at once if either extra is missing. On start it fetches a picture captcha on a pool
 * thread through run(), which hands the bytes to MyHandler on the main thread, and in parallel
 * asks for a coupon ad whose picture download fills mCouponAdPicPath. Text watchers unlock the
 * fields in order: phone, password, picture code, SMS code. The SMS button calls getBindSmsCode,
 * whose MyCallback starts a 60-second countdown or opens a popup that can resend with confrimReg
 * set to true. The register button sends an encrypted payload, and on success RegBindCallback
 * leads through the coupon popup to onLoginSuccess, which broadcasts and finishes.
 */
package com.dalnetra.app.control;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.request.https.HttpsUtils;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.MultiDownLoadManager;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.BindPhoneExistAndRegPopWindow;
import com.dalnetra.app.view.BindPhoneExistPopWindow;
import com.dalnetra.app.view.CouponPopWindow;
import com.dalnetra.app.view.PhoneRegedPopWindow;
import com.dalnetra.app.view.SwitcherView;
import com.dalnetra.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so that run() can be handed to ThreadPool by requestVerfyCode as the captcha
 * download job.
 */
public class RegOrBindKadCountActivity extends BasicActivity implements View.OnClickListener, Runnable {
	private EditText et_phone_number, et_password, et_verify_code, et_verify_code_msg;
	private ImageView password_see, pic_verify_code, imageBack;
	private SwitcherView sv_choose;
	private Button reg_btn, btn_verify_code_dx;
	private TextView bind_reg, kad_desc_xy;
	/**
	 * Tracks whether the password is shown as plain text; the password_see click flips it together
	 * with the icon.
	 */
	private boolean passwordCanSee = false;
	/**
	 * Created in onCreate only when the extras are valid; send() drops messages while it is null.
	 */
	private MyHandler handler;
	/**
	 * Message codes that run() posts through send() and that MyHandler switches on.
	 */
	private final static int WHAT_OF_FAIL = 4;
	private final static int WHAT_OF_SUCCESS = 5;
	/**
	 * Selectors telling each MyTextWatcher which field it watches. afterTextChanged has no case
	 * for VERIFY_CODE_DX_TYPE, so the SMS-code watcher changes nothing.
	 */
	private final static int PHONE_NUM_TYPE = 0;
	private final static int PASSWORD_TYPE = 1;
	private final static int VERIFY_CODE_TYPE = 2;
	private final static int VERIFY_CODE_DX_TYPE = 3;
	/**
	 * Key from the starting intent. It is sent with SMS requests, encrypted into the bind request
	 * and passed on to the bind-account screen.
	 */
	private String key;
	private MyReceiver receiver;
	/**
	 * Login type from the starting intent. It is stored through LoginUtil after a successful bind.
	 */
	private int loginType;
	/** 优惠券广告图片路径 */
	private String mCouponAdPicPath;
	/**
	 * Built on the first call to showSongQuanPop and reused after that, so its background is set
	 * only once.
	 */
	private CouponPopWindow mCouponPopWindow;
	/**
	 * Kept so that onDestroy can detach the download listener.
	 */
	private MultiDownLoadManager mDownLoadManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regorbind_kad_account);
		key = getIntent().getStringExtra("key");
		// 123456789 is the fallback that marks a missing extra, so the check below can tell it
		// apart from a real value.
		loginType = getIntent().getIntExtra("loginType", 123456789);
		if (TextUtils.isEmpty(key) || loginType == 123456789) {
			finish();
		} else {
			// The handler must exist before initView, because initView starts the captcha fetch,
			// which posts its result through it.
			handler = new MyHandler();
			initView();
			receiver = new MyReceiver();
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("com.dalnetra.app.action.reg.bind");
			// The receiver is registered only on this branch, which is why onDestroy checks it for
			// null before unregistering.
			registerReceiver(receiver, mIntentFilter);
		}
	}

	private void addTextChangeListener() {
		et_phone_number.addTextChangedListener(new MyTextWatcher(PHONE_NUM_TYPE));
		et_password.addTextChangedListener(new MyTextWatcher(PASSWORD_TYPE));
		et_verify_code.addTextChangedListener(new MyTextWatcher(VERIFY_CODE_TYPE));
		et_verify_code_msg.addTextChangedListener(new MyTextWatcher(VERIFY_CODE_DX_TYPE));
	}

	/**
	 * Builds a GET URL from the key, mobile, picture code, confrimReg flag and statistics
	 * parameters. It registers MyCallback in the message handler map under the callback's hashCode
	 * so the response is routed back to it. Callers pass confrimReg as true only after the user
	 * chose to keep registering from a popup.
	 */
	private void getBindSmsCode(String key, String number, String vCode, boolean confrimReg) {
		List<BasicNameValuePair> myParams = new ArrayList<BasicNameValuePair>();
		myParams.add(new BasicNameValuePair("key", key));
		myParams.add(new BasicNameValuePair("mobile", number));
		myParams.add(new BasicNameValuePair("vCode", vCode));
		if (confrimReg) {
			myParams.add(new BasicNameValuePair("confrimReg", "true"));
		} else {
			myParams.add(new BasicNameValuePair("confrimReg", "false"));
		}
		// MyCallback closes this dialog in its HTTP-ok, HTTP-not-ok and connect-fail handlers.
		showLoadingDialog("", true);
		MyCallback xh = new MyCallback();
		this.getMessageHandler().put(xh.hashCode(), xh);
		StringBuilder sb = new StringBuilder();
		sb.append(Const.SEND_REG_BIND_SMS).append(ParamUtil.concatGetParams(myParams));
		sb.append(StatisticsUtil.getStatisticsEntity(this.getApplication()).toPostParamString());
		HttpRequest request = new HttpRequest(null, xh.hashCode(), sb.toString(), this.getMessageHandler());
		this.addTask(xh.hashCode(), request);
		request.start();
	}

	/**
	 * Returns the image directory on external storage when it is mounted, and the app cache
	 * directory otherwise. parseCouponAdData calls this both for the download directory and for
	 * the saved picture path.
	 */
	private String getLocation() {
		String loaction = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			loaction = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kad/image";
		} else {
			loaction = this.getCacheDir().getAbsolutePath();
		}
		return loaction;
	}

	/**
	 * Returns an empty string when none of the three permissions is granted. Otherwise it returns
	 * the SIM line number, or null when no TelephonyManager is available or no number is reported.
	 */
	private String getNativePhoneNumber() {
		String ret = "";
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return ret;
		}
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		ret = telephonyManager != null ? telephonyManager.getLine1Number() : null;
		// For example, a 14-character value such as +86 followed by 11 digits becomes just those
		// 11 digits.
		if (ret != null && ret.length() > 11) {
			// Anything longer than 11 characters keeps its last 11. That is the exact length the
			// phone-field watcher needs before it enables the password field.
			ret = ret.substring(ret.length() - 11);
		}
		return ret;
	}

	/**
	 * Finds and wires the views, then starts the captcha fetch and disables the dependent fields.
	 * Watchers are attached before the phone number is filled in, so that setText also runs the
	 * phone watcher.
	 */
	private void initView() {
		et_phone_number = (EditText) findViewById(R.id.et_phonenum);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		et_verify_code_msg = (EditText) findViewById(R.id.et_verify_code_dx);
		et_password = (EditText) findViewById(R.id.et_password);
		sv_choose = (SwitcherView) findViewById(R.id.sv_choose);
		sv_choose.setBitmapOn(BitmapFactory.decodeResource(getResources(), R.drawable.circle_checked_true));
		sv_choose.setBitmapOff(BitmapFactory.decodeResource(getResources(), R.drawable.circle_checked_false));
		// Starts checked; registerBind refuses to proceed while it is unchecked.
		sv_choose.setChecked(true);
		password_see = (ImageView) findViewById(R.id.password_see);
		password_see.setOnClickListener(this);
		reg_btn = (Button) findViewById(R.id.btn_regist);
		reg_btn.setOnClickListener(this);
		bind_reg = (TextView) findViewById(R.id.bind_tv);
		bind_reg.setOnClickListener(this);
		pic_verify_code = (ImageView) findViewById(R.id.pic_verify_code);
		pic_verify_code.setOnClickListener(this);
		btn_verify_code_dx = (Button) findViewById(R.id.btn_verify_code_dx);
		btn_verify_code_dx.setOnClickListener(this);
		kad_desc_xy = (TextView) findViewById(R.id.kad_desc_xy);
		kad_desc_xy.setOnClickListener(this);
		requestVerfyCode();
		// All later fields start disabled, and the watchers unlock them one by one.
		setViewsetEnabled();
		addTextChangeListener();
		String autoPhoneNumber = getNativePhoneNumber();
		// An empty string passes this check too. The password field is enabled only when the
		// value has exactly 11 characters.
		if (autoPhoneNumber != null) {
			et_phone_number.setText(autoPhoneNumber);
			Selection.setSelection(et_phone_number.getText(), et_phone_number.getText().length());
			et_password.setEnabled(autoPhoneNumber.length() == 11);
		}

		requestCouponAd();
	}

	/**
	 * Marks the user as logged in and sends a login.success broadcast limited to this package,
	 * carrying the starting intent's extras. It then sets RESULT_OK and sends the reg.bind
	 * broadcast, to which every registered MyReceiver, this one included, responds by finishing
	 * its activity.
	 */
	private void onLoginSuccess() {
		LoginUtil.getInstance().setLogin(getApplicationContext(), true);
		Intent intent = this.getIntent();

		Intent actionintent = new Intent();
		if (intent.getExtras() != null) {
			actionintent.putExtras(intent.getExtras());
		}

		actionintent.setAction("com.dalnetra.app.action.login.success");
		actionintent.setPackage(getPackageName());
		this.sendBroadcast(actionintent);

		setResult(RESULT_OK);
		Intent r_b_Intent = new Intent();
		r_b_Intent.setAction("com.dalnetra.app.action.reg.bind");
		this.sendBroadcast(r_b_Intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		String mobile = "", vcode = "", password = "";
		switch (v.getId()) {
		case R.id.password_see:
			if (!passwordCanSee) {
				passwordCanSee = true;
				password_see.setImageResource(R.drawable.kejian);
				et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				// Moves the cursor to the end of the text after the transformation method is
				// swapped.
				et_password.setSelection(et_password.getText().toString().length());
			} else {
				passwordCanSee = false;
				password_see.setImageResource(R.drawable.bukejian);
				et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				et_password.setSelection(et_password.getText().toString().length());
			}
			break;
		case R.id.btn_regist:
			registerBind();
			break;
		case R.id.kad_desc_xy:
			ActivityUtil.startWebview(RegOrBindKadCountActivity.this, "http://m.shop.example/zhuanti/app_zcxy.shtml");
			break;
		case R.id.bind_tv:
			ActivityUtil.goBindKadAccount(RegOrBindKadCountActivity.this, key, loginType);
			break;
		case R.id.pic_verify_code:
			requestVerfyCode();
			break;
		// Checks fields in the same order as registerBind, but without the SMS code or the
		// agreement. Passwords are trimmed first, so a 5-character password is rejected, and so is
		// a 21-character one.
		case R.id.btn_verify_code_dx:
			vcode = et_verify_code.getText().toString().trim();
			mobile = et_phone_number.getText().toString().trim();
			password = et_password.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入手机号");
				return;
			} else if (!TextUtil.isPhone(mobile)) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入正确手机号");
				return;
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入密码");
				return;
			} else if (password.length() < 6) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能少于6位");
				return;
			} else if (password.length() > 20) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能大于20位");
				return;
			} else if (TextUtils.isEmpty(vcode)) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入图形验证码");
				return;
			}
			// The keyboard is hidden 500 ms later instead of at once.
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					HideSoftInputUtil.hideSoftInput(RegOrBindKadCountActivity.this);
				}
			}, 500);
			// The first request sends confrimReg as false; the popups resend with true.
			getBindSmsCode(key, et_phone_number.getText().toString().trim(), vcode, false);
			break;
		}
	}

	@Override
	public void run() {
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		HttpsURLConnection conn = null;
		try {
			StringBuilder builder = new StringBuilder();
			// Unlike the other requests, this URL appends the statistics entity's toString()
			// rather than toPostParamString().
			builder.append(Const.VALIDATE_CODE_PIC).append(StatisticsUtil.getStatisticsEntity(this.getApplication()).toString());
			conn = (HttpsURLConnection) new URL(builder.toString()).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setSSLSocketFactory(HttpsUtils.getInstance().getSslSocketFactory().sSLSocketFactory);
			conn.setHostnameVerifier(HttpsUtils.getInstance().hostnameVerifier());
			conn.setDoInput(true);
			conn.setInstanceFollowRedirects(true);
			String cookie = this.getCookies();
			if (cookie != null && !cookie.equals("")) {
				conn.addRequestProperty("Cookie", cookie);
			}
			conn.connect();
			// Only status 200 counts as success. Other statuses and any exception post
			// WHAT_OF_FAIL, and MyHandler answers that by starting another fetch.
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				bos = new ByteArrayOutputStream();
				int len = -1;
				byte[] buffer = new byte[1024];
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
					bos.flush();
				}
				bos.close();
				byte[] arrayOfByte = bos.toByteArray();
				// The raw bytes are handed to the main thread, where MyHandler decodes them into a
				// Bitmap.
				send(WHAT_OF_SUCCESS, arrayOfByte);
			} else {
				send(WHAT_OF_FAIL, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(WHAT_OF_FAIL, null);
		} finally {
			if (is != null) {
				try {
					is.close();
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
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Unlocks the next field in the chain when the watched field changes. Disabling a field leaves
	 * the fields after it as they are.
	 */
	private class MyTextWatcher implements TextWatcher {
		private int type;

		public MyTextWatcher(int type) {
			this.type = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (type) {
			case PHONE_NUM_TYPE:
				// Needs exactly 11 characters: a 10-character entry disables the password field,
				// and so does a 12-character one.
				if (!TextUtils.isEmpty(s) && s.length() == 11) {
					et_password.setEnabled(true);
				} else {
					et_password.setEnabled(false);
				}
				break;
			case PASSWORD_TYPE:
				if (!TextUtils.isEmpty(s) && s.length() > 0) {
					et_verify_code.setEnabled(true);
				} else {
					et_verify_code.setEnabled(false);
				}
				break;
			case VERIFY_CODE_TYPE:
				if (!TextUtils.isEmpty(s) && s.length() > 0) {
					et_verify_code_msg.setEnabled(true);
				} else {
					et_verify_code_msg.setEnabled(false);
				}
				break;
			}
		}
	}

	/**
	 * Checks, in order: phone present and valid, password 6–20 characters after trimming, picture
	 * code, SMS code, and the agreement switch. The first failure shows a toast and stops.
	 */
	private void registerBind() {
		String mobile = et_phone_number.getText().toString().trim();
		String verifyMsgCode = et_verify_code_msg.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入手机号");
			return;
		} else if (!TextUtil.isPhone(mobile)) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入正确手机号");
			return;
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入密码");
			return;
		} else if (password.length() < 6) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能少于6位");
			return;
		} else if (password.length() > 20) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能大于20位");
			return;
		}

		// The picture code is not trimmed here, unlike in the SMS button path.
		String pictureVerifyCode = et_verify_code.getText().toString();
		if (TextUtils.isEmpty(pictureVerifyCode)) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入图形验证码");
			return;
		} else if (TextUtils.isEmpty(verifyMsgCode)) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入短信验证码");
			return;
		} else if (!sv_choose.isChecked()) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "请同意示例药房协议!");
			return;
		}
		showLoadingDialog("", true);
		// Util encrypts the key, mobile, SMS code, password, device id and context into one value.
		// It is Base64-encoded and then URL-encoded; if URL encoding throws, the plain Base64
		// string is sent.
		String plainStr = Base64.encode(Util.getInstance().toEncryptRegisterBind(key, mobile, verifyMsgCode, password, DeviceUtil.getUniqueId(this), this));
		String text = plainStr;
		try {
			text = URLEncoder.encode(plainStr, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<BasicNameValuePair> pNames = new ArrayList<BasicNameValuePair>();
		pNames.add(new BasicNameValuePair("text", text));
		// RegBindCallback handles the reply in onHttpOkSimpleResult, because its onResponseJson
		// does nothing.
		RegBindCallback xh = new RegBindCallback();
		this.getMessageHandler().put(xh.hashCode(), xh);
		StringBuilder sb = new StringBuilder();
		sb.append(Const.REG_BIND).append(ParamUtil.concatGetParams(pNames));
		sb.append(StatisticsUtil.getStatisticsEntity(this.getApplication()).toPostParamString());
		HttpRequest request = new HttpRequest(null, xh.hashCode(), sb.toString(), this.getMessageHandler());
		this.addTask(xh.hashCode(), request);
		request.start();
	}

	/**
	 * Asks the ad interface for the fixed register-coupon dialog id. CouponAdCallback passes the
	 * reply to parseCouponAdData.
	 */
	private void requestCouponAd() {
		int hashCode = 0;
		StringBuffer buffer = new StringBuffer();
		buffer.append(Const.URL_ADS_INTERFACE).append("?id=android.register.coupon.dialog").append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());

		CouponAdCallback xh = new CouponAdCallback();
		hashCode = xh.hashCode();
		this.getMessageHandler().put(hashCode, xh);
		HttpRequest req = new HttpRequest(null, hashCode, buffer.toString(), this.getMessageHandler());
		req.start();
		this.addTask(hashCode, req);
	}

	/**
	 * Queues this activity's run() on the shared pool, so every call starts a new captcha
	 * download.
	 */
	private void requestVerfyCode() {
		ThreadPool.getInstance().execute(this);
	}

	/**
	 * Sends what and obj to MyHandler. Synchronized so pool threads post one at a time; it does
	 * nothing before onCreate has created the handler.
	 */
	private synchronized void send(int what, Object object) {
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.what = what;
			message.obj = object;
			message.sendToTarget();
		}
	}

	/**
	 * Disables the password, picture-code and SMS-code fields until the watchers unlock them.
	 */
	private void setViewsetEnabled() {
		et_password.setEnabled(false);
		et_verify_code.setEnabled(false);
		et_verify_code_msg.setEnabled(false);
	}

	/**
	 * 手机号已注册，提示是否重新注册还是登录绑定.
	 */
	private void showBindPhoneExistAndRegPopWindow() {
		final BindPhoneExistAndRegPopWindow popWindow = new BindPhoneExistAndRegPopWindow(RegOrBindKadCountActivity.this);
		popWindow.setBindPhoneExistAndRegListener(new BindPhoneExistAndRegPopWindow.BindPhoneExistAndRegListener() {
			@Override
			public void loginToBind() {
				ActivityUtil.goBindKadAccount(RegOrBindKadCountActivity.this, key, loginType);
			}

			@Override
			public void continueReg() {
				String vcode = et_verify_code.getText().toString().trim();
				if (TextUtils.isEmpty(vcode)) {
					ToastUtil.ImageToast(RegOrBindKadCountActivity.this, R.drawable.warn_white, "请输入图形验证码");
					return;
				}
				getWindow().getDecorView().postDelayed(new Runnable() {
					@Override
					public void run() {
						HideSoftInputUtil.hideSoftInput(RegOrBindKadCountActivity.this);
					}
				}, 500);
				getBindSmsCode(key, et_phone_number.getText().toString().trim(), vcode, true);
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
				}
			}
		});
		popWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 已绑定手机号.
	 */
	private void showBindPhoneExistPopWindow() {
		final BindPhoneExistPopWindow popWindow = new BindPhoneExistPopWindow(RegOrBindKadCountActivity.this);
		popWindow.setBindPhoneExistListener(new BindPhoneExistPopWindow.BindPhoneExistListener() {
			@Override
			public void loginToBind() {
				ActivityUtil.goBindKadAccount(RegOrBindKadCountActivity.this, key, loginType);
			}
		});
		popWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Shown for Code 8. The keyboard is hidden at once here, before the popup appears and again in
	 * continueReg, instead of after a delay.
	 */
	private void showPhoneRegedPopWindow() {
		final PhoneRegedPopWindow popWindow = new PhoneRegedPopWindow(RegOrBindKadCountActivity.this);
		popWindow.setPhoneRegedListener(new PhoneRegedPopWindow.PhoneRegedListener() {

			@Override
			public void continueReg() {
				String vcode = et_verify_code.getText().toString().trim();
				if (TextUtils.isEmpty(vcode)) {
					ToastUtil.ImageToast(RegOrBindKadCountActivity.this, R.drawable.warn_white, "请输入图形验证码");
					return;
				}
				HideSoftInputUtil.hideSoftInput(RegOrBindKadCountActivity.this);
				getBindSmsCode(key, et_phone_number.getText().toString().trim(), vcode, true);
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
				}
			}
		});
		HideSoftInputUtil.hideSoftInput(RegOrBindKadCountActivity.this);
		popWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * If no coupon picture was downloaded, the path is empty (including after a failed download)
	 * or the file is missing, it shows msg as a toast and completes the login at once. Otherwise
	 * each of the popup's three buttons dismisses it and calls onLoginSuccess; share and coupon
	 * also open their screens first.
	 */
	private void showSongQuanPop(String msg) {
		if (TextUtils.isEmpty(mCouponAdPicPath) || !(new File(mCouponAdPicPath).exists())) {
			ToastUtil.ImageToast(RegOrBindKadCountActivity.this, R.drawable.white_right, msg);
			onLoginSuccess();
			return;
		}
		Bitmap nextImg = BitmapFactory.decodeFile(mCouponAdPicPath);
		if (mCouponPopWindow == null) {
			mCouponPopWindow = new CouponPopWindow(this);
			mCouponPopWindow.setPopBackgroud(nextImg);
			mCouponPopWindow.setOnButtonClickListener(new CouponPopWindow.OnButtonClickListener() {

				@Override
				public void OnShareListener() {
					ActivityUtil.goInviteCodeActivity(RegOrBindKadCountActivity.this);
					mCouponPopWindow.dismiss();
					onLoginSuccess();
				}

				@Override
				public void OnCloseListener() {
					mCouponPopWindow.dismiss();
					onLoginSuccess();
				}

				@Override
				public void OnCheckCouponListener() {
					ActivityUtil.startMyCoupon(RegOrBindKadCountActivity.this);
					mCouponPopWindow.dismiss();
					onLoginSuccess();
				}
			});
		}
		mCouponPopWindow.show();
	}

	/**
	 * Runs 60 s and ticks every second. Each tick disables the SMS button and shows the remaining
	 * whole seconds: at 59,400 ms left, 59400 / 1000 gives 59. onDestroy cancels it.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btn_verify_code_dx.setEnabled(false);
			btn_verify_code_dx.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			btn_verify_code_dx.setEnabled(true);
			btn_verify_code_dx.setText("再次获取验证码");
		}
	};

	/**
	 * Handles the SMS-code reply. onHttpOkSimpleResult closes the dialog before the base class
	 * runs. Code 0 starts the countdown, codes 6, 7 and 8 open their popups, and 999 clears the
	 * picture code and fetches a new picture. Any other code only shows the server message.
	 */
	private final class MyCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			try {
				JSONObject object = new JSONObject(simpleResult.getResultString());
				int code = object.getInt("Code");
				String message = object.getString("Message");
				if (code == 0) {
					ToastUtil.ImageToast(RegOrBindKadCountActivity.this, R.drawable.white_right, message);
					getWindow().getDecorView().postDelayed(new Runnable() {
						@Override
						public void run() {
							HideSoftInputUtil.hideSoftInput(RegOrBindKadCountActivity.this);
						}
					}, 500);
					timer.start();
				} else {
					if (code == 6) { // 手机已经注册
						showBindPhoneExistAndRegPopWindow();
					} else if (code == 7) { // 手机已经绑定
						showBindPhoneExistPopWindow();
					} else if (code == 8) { // 后台手机已经注册或者已绑定等等提示不让注册
						showPhoneRegedPopWindow();
					} else if (code == 999) {
						et_verify_code.setText("");
						requestVerfyCode();
						ToastUtil.ImageToast(RegOrBindKadCountActivity.this, R.drawable.warn_white, message);
					} else {
						ToastUtil.ImageToast(RegOrBindKadCountActivity.this, R.drawable.warn_white, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			toast(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(result);
		}

	}

	/**
	 * Finishes this activity when the reg.bind action arrives, which onLoginSuccess sends itself.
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
	 * Created on the main thread in onCreate, so it runs there. A failure message restarts the
	 * captcha fetch, and a success message decodes the bytes into the captcha view.
	 */
	private final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_OF_FAIL:
				requestVerfyCode();
				break;
			case WHAT_OF_SUCCESS:
				Bitmap bit = BitmapFactory.decodeByteArray((byte[]) msg.obj, 0, ((byte[]) msg.obj).length);
				pic_verify_code.setImageBitmap(bit);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles the bind reply in onHttpOkSimpleResult. A nonzero Code shows the server message.
	 * Code 0 stores loginType and goes through showSongQuanPop to onLoginSuccess. An HTTP-not-ok
	 * reply only closes the dialog.
	 */
	private class RegBindCallback extends AbstractCallback {

		@Override
		public void onResponseJson(SimpleResult result) {
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			super.onHttpOkSimpleResult(result);
			dismissLoadingDialog();
			String str = result.getResultString();
			try {
				JSONObject object = new JSONObject(str);
				int code = object.getInt("Code");
				String message = object.getString("Message");
				if (code != 0) {
					ToastUtil.ImageToast(RegOrBindKadCountActivity.this, R.drawable.warn_white, message);
				} else {
					LoginUtil.getInstance().setLoginType(getApplicationContext(), loginType);
					showSongQuanPop("绑定成功");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}
	}

	/**
	 * Connection and HTTP failures are ignored, so mCouponAdPicPath stays unset and
	 * showSongQuanPop falls back to a toast.
	 */
	private class CouponAdCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			parseCouponAdData(result.getResultString());
		}
	}

	/**
	 * Expects a JSON array and reads Pic from its first object, returning early when the array is
	 * empty or Pic is absent or null. The picture is saved under getLocation() with the last URL
	 * segment as its file name: for a URL ending in img/a.jpg, the path becomes the directory plus
	 * /a.jpg. Any exception is caught and printed.
	 */
	private void parseCouponAdData(String response) {
		try {
			JSONArray jsonList = new JSONArray(response);
			if (jsonList.length() <= 0) {
				return;
			}

			JSONObject jsonObject = jsonList.getJSONObject(0);
			if (jsonObject == null || !jsonObject.has("Pic") || jsonObject.isNull("Pic")) {
				return;
			}

			final String imgUrl = jsonObject.getString("Pic");

			List<String> downList = new ArrayList<String>();
			final String[] split = imgUrl.split("/");
			if (split.length == 0) {
				return;
			}
			downList.add(imgUrl);
			mDownLoadManager = new MultiDownLoadManager(getLocation(), downList);
			mDownLoadManager.setListener(new MultiDownLoadManager.DownloadStateListener() {

				@Override
				public void onFinish(List<String> successlist) {
					// The path is recorded only while the activity is neither finishing nor
					// destroyed.
					if (!isFinishing() && !isDestroy()) {
						mCouponAdPicPath = getLocation() + "/" + split[split.length - 1];
					}
				}

				@Override
				public void onFailed() {
					if (!isFinishing() && !isDestroy()) {
						// An empty path makes showSongQuanPop skip the popup.
						mCouponAdPicPath = "";
					}
				}
			});
			mDownLoadManager.startDownload();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unregisters the receiver if one was registered and detaches the download listener. It also
	 * cancels the countdown so no tick touches the button after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (mDownLoadManager != null) {
			mDownLoadManager.removeListener();
		}
		timer.cancel();
	}
}
