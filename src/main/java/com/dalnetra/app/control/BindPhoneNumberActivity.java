/*
 * Binds a phone number to a third-party login. A picture captcha is downloaded on a pool thread,
 * an SMS code is requested once that captcha is typed, and the phone number, SMS code and the
 * intent's key are then posted to finish the bind. The captcha download runs in run(), started by
 * requestVerfyCode, and passes its bytes through send() to MyHandler on the main thread. The two
 * HTTP calls use HttpRequest with callbacks stored in the message handler under their hashCode.
 * Text watchers unlock the fields in order: phone, picture code, SMS code, then the bind button.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.PhoneNumberExistPopWindow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneNumberActivity extends BasicActivity implements
		View.OnClickListener, Runnable {

	/**
	 * Login type from the launching intent. It is saved through LoginUtil only after the bind
	 * succeeds.
	 */
	private int loginType;

	private EditText et_phone_number;
	private EditText et_verify_code;
	private EditText et_verify_code_dx;
	private ImageView pic_verify_code;
	private Button btn_verify_code_dx;
	private Button bind_btn;

	private MyReceiver receiver;

	/**
	 * Key from the launching intent, sent as the key parameter of the bind request. onCreate
	 * finishes the screen when it is empty.
	 */
	private String key;

	/**
	 * Created in onCreate only when the intent is valid. send() drops messages while it is still
	 * null.
	 */
	private MyHandler handler;
	/**
	 * VERIFY_CODE_PIC, VERIFY_CODE_MSG and PHONE_NUMBER_TYPE serve as MyTextWatcher type tags.
	 * WHAT_OF_FAIL and WHAT_OF_SUCCESS are the message codes that MyHandler switches on.
	 */
	private static final int VERIFY_CODE_PIC = 1;
	private static final int VERIFY_CODE_MSG = 2;
	private static final int WHAT_OF_FAIL = 4;
	private static final int WHAT_OF_SUCCESS = 5;
	private static final int PHONE_NUMBER_TYPE = 0;

	/**
	 * Sixty-second cooldown that ticks each second. While it runs, the SMS button stays disabled
	 * and shows the seconds left, e.g. 42000 ms shows 42. It starts only when the SMS request
	 * returns Code 0 and is cancelled in onDestroy.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btn_verify_code_dx.setEnabled(false);
			btn_verify_code_dx.setTextColor(getResources().getColor(
					R.color.half_gray_color));
			btn_verify_code_dx.setText(millisUntilFinished / 1000 + "秒后重新获取");

		}

		public void onFinish() {// 计时完毕时触发
			btn_verify_code_dx.setEnabled(true);
			btn_verify_code_dx.setTextColor(getResources().getColor(
					android.R.color.darker_gray));
			btn_verify_code_dx.setText("再次获取验证码");
		}
	};

	/**
	 * Each watcher is given a type, so one class can gate the next control in the chain.
	 */
	private void addTextChangeListener() {
		et_phone_number.addTextChangedListener(new MyTextWatcher(
				PHONE_NUMBER_TYPE));
		et_verify_code.addTextChangedListener(new MyTextWatcher(VERIFY_CODE_PIC));
		et_verify_code_dx.addTextChangedListener(new MyTextWatcher(
				VERIFY_CODE_MSG));
	}

	/**
	 * Builds the bind request as a GET URL: key, regMobile and smsCode joined by ParamUtil, then
	 * the statistics parameters. The callback's hashCode serves both as its key in the message
	 * handler and as the request id passed to HttpRequest and addTask.
	 */
	private void bindPhone(String phoneNumber, String smsCode) {

		showLoadingDialog("", true);

		List list = new ArrayList<>();
		list.add(new BasicNameValuePair("key", key));
		list.add(new BasicNameValuePair("regMobile", phoneNumber));
		list.add(new BasicNameValuePair("smsCode", smsCode));

		BindPhoneCallback callback = new BindPhoneCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		String url = Const.BIND_KAD + ParamUtil.concatGetParams(list)
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, callback.hashCode(), url,
				getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * Handles the bind response. The loading dialog is dismissed on connect failure, on a non-OK
	 * reply and on an OK reply.
	 */
	private class BindPhoneCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult data) {
			dismissLoadingDialog();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult data) {
			super.onHttpOkSimpleResult(data);
			dismissLoadingDialog();
			String json = data.getResultString();
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Code 0 saves the login type before onLoginSuccess sends its broadcasts. Any
				// other code shows the server's Message text.
				int Code = jsonObject.getInt("Code");
				String msg = jsonObject.getString("Message");
				if (Code == 0) {
					ToastUtil.ImageToast(BindPhoneNumberActivity.this,
							R.drawable.white_right, "绑定成功");
					// 关联第三方登陆成功
					LoginUtil.getInstance().setLoginType(
							getApplicationContext(), loginType);
					onLoginSuccess();
				} else {
					ToastUtil.ImageToast(BindPhoneNumberActivity.this,
							R.drawable.warn_white, msg);
				}

			} catch (JSONException e) {
				// A malformed body is only logged, and the screen stays as it was.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the SMS code for phone, guarded by the picture code sent as vCode. continueBind is
	 * false from the SMS button and true from the number-exists popup, and is sent as the literal
	 * text true or false.
	 */
	private void getBindSmsCode(String phone, String verifyCode,
			boolean continueBind) {

		showLoadingDialog("", true);

		List list = new ArrayList<>();
		list.add(new BasicNameValuePair("mobile", phone));
		list.add(new BasicNameValuePair("vCode", verifyCode));
		if (continueBind) {
			list.add(new BasicNameValuePair("continueBind", "true"));
		} else {
			list.add(new BasicNameValuePair("continueBind", "false"));
		}

		BindSmsCodeCallBack callback = new BindSmsCodeCallBack();
		getMessageHandler().put(callback.hashCode(), callback);
		String url = Const.SEND_BIND_MOBILE_SMS
				+ ParamUtil.concatGetParams(list)
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, callback.hashCode(), url,
				getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();

	}

	/**
	 * Unlike BindPhoneCallback, this callback parses the body in onResponseJson.
	 * onHttpOkSimpleResult only dismisses the dialog and then delegates to the base class.
	 */
	private class BindSmsCodeCallBack extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult data) {
			dismissLoadingDialog();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult data) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(data);
		}

		@Override
		public void onResponseJson(SimpleResult data) {
			String json = data.getResultString();
			try {
				JSONObject jsonObject = new JSONObject(json);
				int Code = jsonObject.getInt("Code");
				String msg = jsonObject.getString("Message");
				// Code 0 hides the keyboard after 500 ms and starts the cooldown. Code 4 opens the
				// popup. Code 999 clears the picture code and loads a new captcha before showing
				// the message. Any other code only shows the message.
				if (Code == 0) {
					ToastUtil.ImageToast(BindPhoneNumberActivity.this,
							R.drawable.white_right, "请注意查收短信");
					getWindow().getDecorView().postDelayed(new Runnable() {
						@Override
						public void run() {// 延迟500ms执行
							HideSoftInputUtil
									.hideSoftInput(BindPhoneNumberActivity.this);
						}
					}, 500);
					timer.start();
				} else if (Code == 4) {// 此号码已存在，可显示一个确认弹出框
					showPhoneNumberExistPopWindow();
				} else if (Code == 999) {
					// Clearing this field fires its watcher, which disables the SMS code field
					// again until a new picture code is typed.
					et_verify_code.setText("");
					requestVerfyCode();
					ToastUtil.ImageToast(BindPhoneNumberActivity.this,
							R.drawable.warn_white, msg);
				} else {
					ToastUtil.ImageToast(BindPhoneNumberActivity.this,
							R.drawable.warn_white, msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The views must be assigned before the watchers and setViewsetEnabled touch them. After that,
	 * the first captcha download starts.
	 */
	private void initView() {
		et_phone_number = (EditText) findViewById(R.id.et_phonenum);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		et_verify_code_dx = (EditText) findViewById(R.id.et_verify_code_dx);
		pic_verify_code = (ImageView) findViewById(R.id.pic_verify_code);
		pic_verify_code.setOnClickListener(this);
		btn_verify_code_dx = (Button) findViewById(R.id.btn_verify_code_dx);
		btn_verify_code_dx.setOnClickListener(this);
		bind_btn = (Button) findViewById(R.id.bind_btn);
		bind_btn.setOnClickListener(this);
		addTextChangeListener();
		setViewsetEnabled();
		requestVerfyCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the captcha image loads a new one.
		case R.id.pic_verify_code:
			requestVerfyCode();
			break;

		// Only the picture code is checked here before the SMS request is sent with continueBind
		// false.
		case R.id.btn_verify_code_dx:
			String pic_verify_code = et_verify_code.getText().toString()
					.trim();
			if (!TextUtils.isEmpty(pic_verify_code)) {
				getWindow().getDecorView().postDelayed(new Runnable() {
					@Override
					public void run() {// 延迟500ms执行
						HideSoftInputUtil
								.hideSoftInput(BindPhoneNumberActivity.this);
					}
				}, 500);
				String phoneNumber = et_phone_number.getText().toString()
						.trim();
				getBindSmsCode(phoneNumber, pic_verify_code, false);
			} else {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入图片验证码");
			}
			break;

		case R.id.bind_btn:
			String phone = et_phone_number.getText().toString().trim();
			String code = et_verify_code_dx.getText().toString().trim();
			// The phone must be exactly 11 characters after trimming, so a 10-character entry is
			// rejected. The SMS code only has to be non-empty.
			if (TextUtils.isEmpty(phone) || phone.length() != 11) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "请正确输入手机号码");
			} else if (TextUtils.isEmpty(code)) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入短信验证码");
			} else {
				bindPhone(phone, code);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Runs this activity's run() on the shared pool, which keeps the download off the main thread.
	 */
	private void requestVerfyCode() {
		ThreadPool.getInstance().execute(BindPhoneNumberActivity.this);
	}

	/**
	 * Passes a result from the pool thread to MyHandler. The message is dropped if the handler was
	 * never created.
	 */
	private synchronized void send(int what, Object data) {
		if (handler == null)
			return;
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = data;
		message.sendToTarget();
	}

	/**
	 * Enables the next control only while its own trimmed text is non-empty; for the phone field
	 * it must be exactly 11 characters. Clearing one field disables only the next control, and
	 * later fields keep their state.
	 */
	private class MyTextWatcher implements TextWatcher {
		private int type;

		public MyTextWatcher(int type) {
			this.type = type;
		}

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
			switch (type) {
			case PHONE_NUMBER_TYPE:
				String phone = et_phone_number.getText().toString().trim();
				if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
					et_verify_code.setEnabled(true);
				} else {
					et_verify_code.setEnabled(false);
				}
				break;
			case VERIFY_CODE_PIC:
				String pic_verify_code = et_verify_code.getText().toString()
						.trim();
				if (!TextUtils.isEmpty(pic_verify_code)) {
					et_verify_code_dx.setEnabled(true);
				} else {
					et_verify_code_dx.setEnabled(false);
				}
				break;
			case VERIFY_CODE_MSG:
				String msg_verify_code = et_verify_code_dx.getText().toString()
						.trim();
				if (!TextUtils.isEmpty(msg_verify_code)) {
					bind_btn.setEnabled(true);
				} else {
					bind_btn.setEnabled(false);
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Starting state: only the phone field can be edited.
	 */
	private void setViewsetEnabled() {
		et_verify_code.setEnabled(false);
		et_verify_code_dx.setEnabled(false);
		bind_btn.setEnabled(false);
	}

	/**
	 * Downloads the captcha over HTTPS with the shared SSL socket factory and hostname verifier,
	 * the saved cookies, and 30-second timeouts. A 200 reply is sent as bytes with
	 * WHAT_OF_SUCCESS; any other status or any exception sends WHAT_OF_FAIL. Here the statistics
	 * entity is appended with toString, not toPostParamString.
	 */
	@Override
	public void run() {
		URL url;
		HttpsURLConnection urlConnection = null;
		InputStream inStream = null;
		ByteArrayOutputStream baos = null;
		try {
			url = new URL(Const.VALIDATE_CODE_PIC
					+ StatisticsUtil.getStatisticsEntity(getApplication()).toString());
			urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(30 * 1000);
			urlConnection.setReadTimeout(30 * 1000);
			urlConnection.setSSLSocketFactory(HttpsUtils.getInstance()
					.getSslSocketFactory().sSLSocketFactory);
			urlConnection.setHostnameVerifier(HttpsUtils.getInstance()
					.hostnameVerifier());
			urlConnection.setDoInput(true);
			urlConnection.setInstanceFollowRedirects(true);
			// The Cookie header is added only when getCookies returns non-empty text.
			String cookie = getCookies();
			if (cookie != null && !cookie.equals("")) {
				urlConnection.addRequestProperty("Cookie", cookie);
			}
			urlConnection.connect();
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {// 200

				inStream = urlConnection.getInputStream();
				baos = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int len = 0;
				// read returns -1 at end of stream. Each chunk is written with its actual length
				// len, so a short final read is not padded to 1024 bytes.
				while ((len = inStream.read(buff)) != -1) {
					baos.write(buff, 0, len);
					baos.flush();
				}
				baos.close();

				send(WHAT_OF_SUCCESS, baos.toByteArray());
			} else {
				send(WHAT_OF_FAIL, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(WHAT_OF_FAIL, null);
		} finally {
			// 关闭 inStream 及 连接
			if (inStream != null)
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			if (baos != null)
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			// The finally block runs on the success, failure and exception paths. It closes both
			// streams and then disconnects.
			if (urlConnection != null)
				urlConnection.disconnect();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phonenumber);
		key = getIntent().getStringExtra("key");
		// 123456789 is the default when the extra is missing. With an empty key or that default,
		// the screen finishes without building views, handler or receiver.
		loginType = getIntent().getIntExtra("loginType", 123456789);
		if (TextUtils.isEmpty(key) || loginType == 123456789) {
			finish();
		} else {
			handler = new MyHandler();
			initView();
			receiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.dalnetra.app.action.reg.bind");
			// Listens for the bind-finish action that onLoginSuccess broadcasts.
			registerReceiver(receiver, filter);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick from touching the button after the screen is gone. receiver is
		// null when onCreate finished early, so unregistering is skipped then.
		timer.cancel();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Created with no arguments in onCreate, so it is bound to the main thread's looper and may
	 * update views.
	 */
	private final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_OF_SUCCESS:
				byte[] bs = (byte[]) msg.obj;
				// If the bytes cannot be decoded, decodeByteArray returns null and the image view
				// is cleared.
				Bitmap bm = BitmapFactory.decodeByteArray(bs, 0, bs.length);
				pic_verify_code.setImageBitmap(bm);
				break;
			case WHAT_OF_FAIL:
				// A failed download at once queues another download.
				requestVerfyCode();
				break;
			default:
				break;
			}
		}
	}

	// 账号登陆成功后处理业务
	private void onLoginSuccess() {
		// Marks the user logged in, then copies the launching intent's extras into a login-success
		// broadcast limited to this package. It sets RESULT_OK, broadcasts the bind-finish action
		// that MyReceiver handles, and then finishes.
		LoginUtil.getInstance().setLogin(getApplicationContext(), true);
		Intent intent = getIntent();
		Intent intent1 = new Intent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			intent1.putExtras(bundle);
		}
		intent1.setAction("com.dalnetra.app.action.login.success");
		intent1.setPackage(getPackageName());
		sendBroadcast(intent1);
		setResult(RESULT_OK);
		Intent finish = new Intent();
		finish.setAction("com.dalnetra.app.action.reg.bind");
		sendBroadcast(finish);
		finish();
	}

	/**
	 * Finishes this screen when the bind-finish action arrives, whether this instance or another
	 * one sent it.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.dalnetra.app.action.reg.bind".equals(intent.getAction())) {
				finish();
			}
		}

	}

	// 提示此手机号码已注册
	private void showPhoneNumberExistPopWindow() {
		// Hides the keyboard after 500 ms and shows the popup centred on the window. Choosing to
		// bind in it repeats the SMS request with continueBind true, but only when the picture
		// code is non-empty. Only in that case is the popup dismissed.
		final PhoneNumberExistPopWindow menuWindow = new PhoneNumberExistPopWindow(
				this);
		menuWindow
				.setListener(new PhoneNumberExistPopWindow.PhoneNumberExistPopWindowListener() {

					@Override
					public void onBindPhone() {
						String pic_verify_code = et_verify_code.getText()
								.toString().trim();
						if (TextUtils.isEmpty(pic_verify_code)) {
							ToastUtil.ImageToast(
									BindPhoneNumberActivity.this,
									R.drawable.warn_white, "请输入图片验证码");
						} else {
							getWindow().getDecorView().postDelayed(
									new Runnable() {
										@Override
										public void run() {// 延迟500ms执行
											HideSoftInputUtil
													.hideSoftInput(BindPhoneNumberActivity.this);
										}
									}, 500);
							String phone_number = et_phone_number.getText()
									.toString().trim();
							getBindSmsCode(phone_number, pic_verify_code, true);
							if (menuWindow != null && menuWindow.isShowing()) {
								menuWindow.dismiss();
							}
						}
					}
				});
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {// 延迟500ms执行
				HideSoftInputUtil.hideSoftInput(BindPhoneNumberActivity.this);
			}
		}, 500);
		menuWindow.showAtLocation(getWindow().getDecorView().getRootView(),
				Gravity.CENTER, 0, 0);
	}
}
