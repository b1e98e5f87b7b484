/*
 * Runs a screen that binds a phone number to the account, or swaps in a new one when the launching
 * intent carries a "phone" extra. On start it fetches a picture captcha on a pool thread and
 * passes the bytes to the main thread through a Handler, while a content observer copies SMS inbox
 * text into the code field. Tapping the SMS button sends the encrypted phone and captcha; the
 * reply either starts a 60-second resend countdown or asks the user to confirm ownership and
 * resend. The confirm button then posts the SMS code and phone, and a zero result code broadcasts
 * success and closes the screen.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.bean.RegisterResult;
import com.dalnetra.app.personalCenter.view.AccountConfirmDialog;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.request.https.HttpsUtils;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.JsonUtils;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.SmsUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ValidateUtil;
import com.dalnetra.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BasicActivity implements View.OnClickListener, Runnable {

	/**
	 * Message kinds passed from the captcha fetch in run() to MyHandler.
	 */
	private static final int WHAT_OF_SUCCESS = 1;
	private static final int WHAT_OF_FAIL = 2;

	private KadToolBar mToolBar;
	private EditText mEtPhone;
	private EditText mEtOauth;
	private Button btnConfirm;
	private TextView mTvCode;

	/**
	 * Request kinds: setupData stores BINDTYPE or CHANGEBINDTYPE as the confirm button's tag,
	 * onClick reads it back, and ResultCallBack uses the kind to pick how a reply is handled.
	 */
	public static final int CODETYPE = 1;
	public static final int BINDTYPE = 2;
	public static final int CHANGEBINDTYPE = 3;
	private TextView mTvBindTip;
	private ImageView mIvBindTipLine;
	private EditText mEtVerifyCode;
	private ImageView mIvPicVerifyCode;
	private FrameLayout mFlVerifyRoot;
	private ProgressBar mVerifyPBar;
	private FrameLayout mFlOauthRoot;
	private ProgressBar mOauthPBar;

	private static String phoneNum;
	private Handler handler;
	private String bindPhone;// 用于替换手机号的时候传值

	/**
	 * Built on the first Code 3 reply and reused afterwards, so its confirm listener is attached
	 * once.
	 */
	private AccountConfirmDialog mDialog;

	// 计时器
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

			// Fires about once a second for 60 seconds; for example, 59000 ms left shows
			// "59秒后重新获取". Disabling the SMS button here stops a second request while the countdown
			// runs.
			mFlOauthRoot.setEnabled(false);
			mTvCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
			// 当计时器进走的时候不能进行编辑手机号
			mEtPhone.setFocusable(false);
			mEtPhone.setFocusableInTouchMode(false);
		}

		// 计时器完成时候操作
		@Override
		public void onFinish() {
			// Restores the phone field and the SMS button that onTick locked.
			reSetBtnVerifyCode();
		}
	};
	private SmsObersever smsOberserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		// Created before requestCode because send() drops messages while handler is null.
		handler = new MyHandler();
		// Must run before setupData, which reads bindPhone to choose the mode; initView must also
		// come first because setupData writes to the views.
		getDataFromIntent();
		initView();
		setupData();
		requestCode();
		// The Handler is made on the main thread, so onChange and its setText calls run there.
		smsOberserver = new SmsObersever(new Handler());
		getContentResolver().registerContentObserver(SmsUtil.SMS_INBOX, true,
				smsOberserver);
	}

	class SmsObersever extends ContentObserver {

		private Handler handler;

		public SmsObersever(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handler.obtainMessage();

			// A null or empty result clears the field; only a non-empty one moves the cursor to
			// its end.
			String smsText = SmsUtil.getSmsFromPhone(BindPhoneActivity.this);
			mEtOauth.setText(smsText);
			if (!(smsText == null || smsText.length() <= 0)) {
				mEtOauth.setSelection(smsText.length());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onTick from touching views after the activity is gone, and
		// unregistering stops inbox changes from reaching this activity.
		timer.cancel();
		if (smsOberserver != null) {
			getContentResolver().unregisterContentObserver(smsOberserver);
		}
		super.onDestroy();
	}

	// /获取Intent中传递过来的phone值
	private void getDataFromIntent() {
		Intent it = getIntent();
		// A null or empty value means first-time binding; anything else means changing an existing
		// number (see setupData).
		bindPhone = it.getStringExtra("phone");
	}

	// 将请求回来的图片验证码显示到imageView上
	private final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The image view keeps whatever image it already had.
			case WHAT_OF_FAIL:
				// 请求失败时显示验证码区域，点击后重新请求
				mVerifyPBar.setVisibility(View.GONE);
				mIvPicVerifyCode.setVisibility(View.VISIBLE);
				break;
			case WHAT_OF_SUCCESS:

				mVerifyPBar.setVisibility(View.GONE);
				mIvPicVerifyCode.setVisibility(View.VISIBLE);
				try {
					// obj is the whole response body from run(). If decodeByteArray returns null,
					// the previous image stays; any exception is only printed.
					byte[] bs = (byte[]) msg.obj;
					Bitmap bm = BitmapFactory
							.decodeByteArray(bs, 0, bs.length);
					if (bm != null) {
						mIvPicVerifyCode.setImageBitmap(bm);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	// 请求验证码
	private void requestCode() {
		// The activity is itself the Runnable, so run() executes on a pool thread, not the UI
		// thread.
		ThreadPool.getInstance().execute(this);

	}

	// 用于向主线程传递消息
	private synchronized void send(int what, Object obj) {
		// Called from the pool thread; sendToTarget queues the message on the handler's thread, so
		// views are touched only there. synchronized serializes overlapping fetches.
		if (handler != null) {

			// 生成Message对象,可以放任何类型的数据obj中
			Message m = handler.obtainMessage();
			m.what = what;
			m.obj = obj;
			m.sendToTarget();
		}
	}

	private void initView() {
		// 替换手机号提示信息
		mTvBindTip = (TextView) findViewById(R.id.tv_bind_tip);
		mIvBindTipLine = (ImageView) findViewById(R.id.tv_bind_tip_line);
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_bind_phone);
		mEtPhone = (EditText) findViewById(R.id.et_phone_num);
		mEtOauth = (EditText) findViewById(R.id.et_oauth);
		btnConfirm = (Button) findViewById(R.id.btn_comfirm);
		mTvCode = (TextView) findViewById(R.id.tv_getOauth);

		// 验证码
		mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		mIvPicVerifyCode = (ImageView) findViewById(R.id.pic_verify_code);
		// 验证码刷新按钮
		mFlVerifyRoot = (FrameLayout) findViewById(R.id.fl_verify_root);
		mVerifyPBar = (ProgressBar) findViewById(R.id.pb_verify);

		// 获取验证码加载框和按钮
		mFlOauthRoot = (FrameLayout) findViewById(R.id.fl_oauth_root);
		mOauthPBar = (ProgressBar) findViewById(R.id.pb_oauth);

		// 添加验证码按钮的监听，用于验证码刷新
		mFlVerifyRoot.setOnClickListener(this);
		mFlOauthRoot.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	// 初始化数据
	public void setupData() {
		// A null or "" extra selects first-time binding. The tag set here is the only place the
		// confirm button gets its mode.
		if (bindPhone == null || bindPhone.equals("")) {
			mToolBar.setTitleText("手机验证");
			btnConfirm.setTag(BINDTYPE);
			btnConfirm.setText("立即验证");
			mTvBindTip.setVisibility(View.VISIBLE);
			mIvBindTipLine.setVisibility(View.VISIBLE);
			mEtPhone.setHint("请输入手机号");
		} else {
			btnConfirm.setTag(CHANGEBINDTYPE);
			btnConfirm.setText("重新绑定");
			mToolBar.setTitleText("换绑手机号");
			mTvBindTip.setVisibility(View.GONE);
			mIvBindTipLine.setVisibility(View.GONE);
			mEtPhone.setHint("请输入您需要绑定的新手机号");
		}
		// 通过验证码来配置登录按钮相关
		mEtOauth.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Confirm is enabled only while the trimmed SMS code is non-empty, so input such
				// as "  " disables it.
				String number = s.toString().trim();

				if (!(number.equals("")) && number.length() > 0) {

					btnConfirm.setEnabled(true);
				} else {
					btnConfirm.setEnabled(false);
				}
			}
		});
	}

	// 点击监听事件
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_comfirm:// 立即验证
			// The tag is a boxed Integer, so it is turned into a string and parsed back. A tag
			// matching neither mode does nothing.
			if (Integer.parseInt(String.valueOf(v.getTag())) == BINDTYPE) {
				bindPhone(BINDTYPE);
			} else if (Integer.parseInt(String.valueOf(v.getTag())) == CHANGEBINDTYPE) {
				bindPhone(CHANGEBINDTYPE);
			}
			break;
		case R.id.fl_verify_root:// 刷新验证码
			// Shows the spinner in place of the image until MyHandler reports the new fetch.
			mVerifyPBar.setVisibility(View.VISIBLE);
			mIvPicVerifyCode.setVisibility(View.GONE);
			requestCode();
			break;
		case R.id.fl_oauth_root:// 获取验证码
			String number = mEtPhone.getText().toString().trim();
			String codeString = mEtVerifyCode.getText().toString().trim();
			// Both the phone and the picture code must be non-empty; the phone format is not
			// checked on this path.
			if (TextUtils.isEmpty(number)) {
				toast("请输入绑定手机号");
			} else if (TextUtils.isEmpty(codeString)) {
				toast("请输入验证码");
			} else {
				// false marks the request as not yet confirmed; MyCallback resends with true after
				// the user accepts the dialog.
				getSmsCode(number, codeString, false);
			}
			break;
		default:
			break;
		}
	}

	// 线程中进行访问网络，将图片解析出来
	@Override
	public void run() {
		HttpsURLConnection con = null;
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		try {
			String url = Const.URL_OBTAIN_CODE
					+ StatisticsUtil.getStatisticsEntity(getApplication())
							.toString();
			con = (HttpsURLConnection) new URL(url).openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(30000);// 连接超时
			con.setReadTimeout(30000);// 读取超时

			// The TLS socket factory and hostname check come from the shared HttpsUtils instance.
			con.setSSLSocketFactory(HttpsUtils.getInstance().getSslSocketFactory().sSLSocketFactory);
			con.setHostnameVerifier(HttpsUtils.getInstance().hostnameVerifier());
			con.setDoInput(true);
			con.setInstanceFollowRedirects(true);
			// A Cookie header is added only when getCookies returns non-empty text.
			String cookie = getCookies();
			if (cookie != null && !cookie.equals("")) {
				con.addRequestProperty("Cookie", cookie);
			}
			con.connect();
			// Only HTTP 200 counts as success. Any other status, or any exception, goes to
			// WHAT_OF_FAIL, which lets the user tap to fetch again.
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				bos = new ByteArrayOutputStream();
				// Copies the body in chunks of up to 1024 bytes until read returns -1. For
				// example, a 2500-byte image may arrive as 1024, 1024 and 452 bytes.
				byte[] b = new byte[1024];
				int len = 0;
				while ((len = is.read(b)) != -1) {
					bos.write(b, 0, len);
					bos.flush();
				}
				bos.close();
				byte[] bs2 = bos.toByteArray();

				send(WHAT_OF_SUCCESS, bs2);

			} else {
				send(WHAT_OF_FAIL, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			send(WHAT_OF_FAIL, null);
		} finally {

			// Streams are closed and the connection dropped on every path, including after the
			// bytes have already gone to the handler.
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
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * 发送绑定手机号请求
	 * 
	 */
	private void bindPhone(int type) {

		// Sends the SMS code as "vcode" and the phone field as "mobile". For a rebind this is the
		// newly typed number, not the bindPhone extra.
		String oauth = mEtOauth.getText().toString().trim();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("vcode", oauth));
		params.add(new BasicNameValuePair("mobile", mEtPhone.getText()
				.toString().trim()));
		String _url = Const.URL_BIND_PHONE;
		// A base URL that already contains "?" gets the post-style statistics string; otherwise
		// the default string form is appended.
		if (_url.contains("?")) {
			_url += StatisticsUtil.getStatisticsEntity(getApplication())
					.toPostParamString();
		} else {
			_url += StatisticsUtil.getStatisticsEntity(getApplication())
					.toString();
		}

		ResultCallBack callback = new ResultCallBack(type);
		// The callback is stored under its hash code, and the same key goes to HttpRequest and
		// addTask, which ties the reply to this callback.
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest request = new HttpRequest(params, callback.hashCode(),
				_url, getMessageHandler());
		request.setRequestMethod("POST");
		addTask(callback.hashCode(), request);
		request.start();
		// ResultCallBack dismisses this dialog on connect failure and on both non-OK and OK HTTP
		// results.
		showLoadingDialog("加载中...", true);
	}

	// 换绑请求
	private void getChangeCode() {
		String _url = Const.URL_CHANGE_BIND_MSMCODE;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", bindPhone));
		if (_url.contains("?")) {
			_url += StatisticsUtil.getStatisticsEntity(getApplication())
					.toPostParamString();
		} else {
			_url += StatisticsUtil.getStatisticsEntity(getApplication())
					.toString();
		}
		ResultCallBack callback = new ResultCallBack(CHANGEBINDTYPE);
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest request = new HttpRequest(params, callback.hashCode(),
				_url, getMessageHandler());
		request.setRequestMethod("POST");
		addTask(callback.hashCode(), request);
		request.start();
		showLoadingDialog("加载中...", true);
	}

	// 发送获取验证码请求
	private void getCode() {
		phoneNum = mEtPhone.getText().toString().trim();
		if (validate(phoneNum)) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("mobile", phoneNum));
			String _url = Const.URL_BIND_MSMCODE;
			if (_url.contains("?")) {
				_url += StatisticsUtil.getStatisticsEntity(getApplication())
						.toPostParamString();
			} else {
				_url += StatisticsUtil.getStatisticsEntity(getApplication())
						.toString();
			}
			ResultCallBack callback = new ResultCallBack(CODETYPE);
			getMessageHandler().put(callback.hashCode(), callback);
			HttpRequest request = new HttpRequest(params, callback.hashCode(),
					_url, getMessageHandler());
			request.setRequestMethod("POST");
			addTask(callback.hashCode(), request);
			request.start();
			LogUtil.println("url : " + _url);
			showLoadingDialog("加载中...", true);
		}
	}

	private boolean validate(String phone) {
		String errorInfo = null;
		if (ValidateUtil.isPhoneNull(phone)) {
			errorInfo = "电话号码不为空";
		} else if (!ValidateUtil.isPhoneTrue(phone)) {
			errorInfo = "请输入正确的手机号码";
		} else if (!ValidateUtil.isPhonelength(phone)) {
			errorInfo = "请输入11位手机号码";
		} else {
			return true;
		}

		toast(errorInfo);
		return false;
	}

	/** 重新设置获取验证码相关按钮 */
	private void reSetBtnVerifyCode() {
		// Undoes what onTick locked and relabels the SMS button for a resend. The countdown itself
		// is not stopped here, so callers cancel the timer first where needed.
		mEtPhone.setFocusable(true);
		mEtPhone.setFocusableInTouchMode(true);
		mTvCode.setEnabled(true);
		mTvCode.setText("再次获取验证码");
		mFlOauthRoot.setEnabled(true);
	}

	// 返回请求回来的数据进行处理
	private final class MyCallback extends AbstractCallback {

		/**
		 * Handles replies to getSmsCode. getSmsCode hides mTvCode before sending, and these paths
		 * show it again so another request can be made.
		 */
		@Override
		public void onConnectFail() {
			toast(R.string.connection_fail);
			// 让获取验证码按钮可以重新获取
			mTvCode.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			toast(R.string.request_fail);
			mTvCode.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			super.onHttpOkSimpleResult(result);
			// 让获取验证码按钮可以再次获取
			mTvCode.setVisibility(View.VISIBLE);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			try {
				// Expects JSON with an int "Code" and a string "Message". A missing key or
				// malformed body throws JSONException, which is only printed and leaves mTvCode
				// hidden.
				JSONObject jb = new JSONObject(result.getResultString());
				int code = jb.getInt("Code");
				String massage = jb.getString("Message");
				// In this callback only Code 0 starts the countdown; the keyboard is hidden after
				// a 500 ms delay posted on the decor view.
				if (code == 0) {// 没有绑定过手机号 允许填信息

					mTvCode.setVisibility(View.VISIBLE);
					toast(massage);
					getWindow().getDecorView().postDelayed(new Runnable() {

						@Override
						public void run() {
							HideSoftInputUtil.hideSoftInput(BindPhoneActivity.this);
						}
					}, 500);
					timer.start();
				} else if (code == 3) {// 手机号已经被别人绑定，弹出对话框确认是不是本人
					if (mDialog == null) {
						mDialog = new AccountConfirmDialog(BindPhoneActivity.this);
						mDialog.setOnConfirmClickListener(new AccountConfirmDialog.OnConfirmClickListener() {

							@Override
							public void doConfirm() {
								// 确认后带上确认标记再次发送请求
								String number = mEtPhone.getText().toString()
										.trim();
								// The fields are read again when the user confirms, so edits made
								// while the dialog was open are sent.
								String code = mEtVerifyCode.getText().toString()
										.trim();
								getSmsCode(number, code, true);
							}
						});
					}
					mDialog.show();
				} else {
					// Any other code shows the server message and makes the SMS button available
					// again.
					mTvCode.setVisibility(View.VISIBLE);
					toast(massage);
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Reply handler for the bind posts. type decides which countdown cleanup applies and which
	 * result method parses the body.
	 */
	class ResultCallBack extends AbstractCallback {

		public int type;

		public ResultCallBack(int i) {
			this.type = i;
		}

		@Override
		public void onConnectFail() {
			// On connection failure the countdown is reset only for CODETYPE; on a non-OK HTTP
			// status (below) it is reset only for BINDTYPE.
			dismissLoadingDialog();
			if (type == CODETYPE) {
				timer.cancel();
				reSetBtnVerifyCode();
			}
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			if (type == BINDTYPE) {
				timer.cancel();
				reSetBtnVerifyCode();
			}
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			super.onHttpOkSimpleResult(result);
			dismissLoadingDialog();
			// An empty body only closes the loading dialog.
			if (TextUtil.isEmpty(result.getResultString())) {
				return;
			}
			// 将字符串转化到对象中，通过不同得类型返回去更换类型
			Object reslut = JsonUtils.parseJson2Obj(result.getResultString(),
					RegisterResult.class);
			LogUtil.println("reslut: ------------------ " + type + "    ****"
					+ reslut);
			// The body is parsed into RegisterResult. CODETYPE goes to getCodeResult, and both
			// bind kinds go to bindPhoneResult.
			if (type == CODETYPE) {
				getCodeResult(reslut);
			} else if (type == BINDTYPE || type == CHANGEBINDTYPE) {
				bindPhoneResult(reslut);
			}
		}

	}

	private void getCodeResult(Object reslut) {

		if (TextUtil.notNull(reslut)) {
			RegisterResult mRegisterResult = (RegisterResult) reslut;
			boolean resultmRegisterResult = mRegisterResult.isResult();
			if (resultmRegisterResult) {
				int code = mRegisterResult.getCode();
				if (code == 0) {
					toastCenter(mRegisterResult.getMessage());
					timer.start();// 启动计时器
					return;
				} else if (code == 5) {
					showDialog("提示", mRegisterResult.getMessage(), false,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dismissDialog();
								}
							}, "知道了");
				} else if (code == 3) {
					timer.cancel();
					reSetBtnVerifyCode();
					toastCenter(mRegisterResult.getMessage());
					return;
				} else {
					return;
				}
			} else {
				toastCenter(mRegisterResult.getMessage());
			}
			timer.cancel();
			reSetBtnVerifyCode();
		}
	}

	private void bindPhoneResult(Object reslut) {

		// A null parse result is ignored without feedback.
		if (TextUtil.notNull(reslut)) {
			RegisterResult mRegisterResult = (RegisterResult) reslut;
			int code = mRegisterResult.getCode();
			// The server message is shown for every code, but only Code 0 continues.
			toastCenter(mRegisterResult.getMessage());
			if (code == 0) {
				// 发广播
				Intent intent = new Intent();
				// Sends a broadcast with this action, then finish closes the screen.
				intent.setAction("com.dalnetra.app.action.bins.success");
				sendBroadcast(intent);
				LogUtil.println("发送更改绑定成功都得广播");
				finish();
			}
		}

	}

	private String getJsonText(boolean b, String mobile, String code) {
		JSONObject json = new JSONObject();
		String jsontext = "";
		try {
			json.put("confrimBind", String.valueOf(b));
			json.put("number", mobile);
			json.put("code", code);
			jsontext = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsontext;
	}

	/**
	 * 加密手机号和图片验证码后请求短信验证码
	 */
	private void getSmsCode(String number, String code, boolean b) {
		// Stays hidden until a MyCallback path shows it again.
		mTvCode.setVisibility(View.GONE);// 屏蔽验证码
		// Util turns the confirm flag, phone and picture code into bytes, which are Base64-encoded
		// and then URL-encoded for the form field. If URL encoding throws, the plain Base64 string
		// is sent.
		byte[] randomKey = Util.getInstance().toEncryptBindWithConfrimBind(
				String.valueOf(b), number, code, getApplicationContext());
		String result = Base64.encode(randomKey);
		try {
			LogUtil.info("text = ==" + result);
			result = URLEncoder.encode(result, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtil.info("text = " + result);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("text", result));
		// Uses MyCallback rather than ResultCallBack, so the reply goes through the Code/Message
		// handling in onResponseJson.
		MyCallback callback = new MyCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		// Unlike bindPhone, this appends the statistics string without checking for "?".
		final String url = Const.URL_NEW_BIND
				+ StatisticsUtil.getStatisticsEntity(getApplication())
						.toString();
		final HttpRequest request = new HttpRequest(params,
				callback.hashCode(), url, getMessageHandler());
		// No loading dialog is shown for this request.
		request.setRequestMethod("POST");
		addTask(callback.hashCode(), request);
		request.start();
	}

}
