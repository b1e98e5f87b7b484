/*
 * Completes a third-party login by binding a phone number. The login type picks a logo, and the
 * phone number comes fixed from the launching intent. The user types a password and an SMS code.
 * Sending the code and confirming each start an HttpRequest whose callback is stored in the
 * message handler under its own hashCode, which is also the request id and task key. A coupon-ad
 * request starts in initView; if its image has downloaded when the bind succeeds, a
 * CouponPopWindow shows it, otherwise a toast appears, and every success path ends in
 * onLoginSuccess.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.MultiDownLoadManager;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.CouponPopWindow;
import com.dalnetra.util.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch on view ids serves the visibility toggle, the confirm button and the SMS code
 * button.
 */
public class BindPhoneRegConfirmActivity extends BasicActivity implements View.OnClickListener{

	private ImageView password_see;
	
	private boolean passwordCanSee = false;
	private EditText et_password;
	
	private Button confirm_btn;
	
	private ImageView loginTypeLogo;
	private EditText phoneNum;
	private EditText et_verify_code_dx;
	private Button verifyCodeBtn;
	/**
	 * Token from the launching intent, sent as "key" with the SMS request and passed into the bind
	 * payload.
	 */
	private String key;
	/**
	 * Defaults to -1 when the intent lacks it; that matches no case in switchLogo, so the logo is
	 * left unchanged.
	 */
	private int loginType;
	/**
	 * phoneNumber, password and dxCode are filled as side effects of validation in checkState and
	 * onClick, and bindPhone reads them afterwards, so bindPhone must only run after checkState
	 * returned true.
	 */
	private String phoneNumber;
	private String password;
	private String dxCode;

	/**
	 * Null until the coupon image download reports back, then the local file path on success or an
	 * empty string on failure; showSongQuanPop treats null and empty alike.
	 */
	private String mCouponAdPicPath;
	
	private MultiDownLoadManager mDownLoadManager;
	
	private CouponPopWindow mCouponPopWindow;
	
	/**
	 * Set in onStop and not cleared anywhere in this class, so once the screen has been stopped,
	 * onLoginSuccess also opens MainActivity.
	 */
	private boolean isStop=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_reg_confirm);
		key = getIntent().getStringExtra("key");
		loginType = getIntent().getIntExtra("loginType", -1);
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		initView();
	}

	private void initView() {
		et_password = (EditText) findViewById(R.id.et_password);
		password_see = (ImageView) findViewById(R.id.password_see);
		password_see.setOnClickListener(this);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
		loginTypeLogo = (ImageView) findViewById(R.id.login_type_logo);
		switchLogo(loginType);
		/* 发送短信验证码 */
		phoneNum = (EditText) findViewById(R.id.et_phonenum);
		phoneNum.setText(phoneNumber);
		phoneNum.setEnabled(false);
		// Relies on the intent carrying phoneNumber, since its length is read directly to put the
		// cursor after the last digit.
		Selection.setSelection(phoneNum.getText(), phoneNumber.length());
		verifyCodeBtn = (Button) findViewById(R.id.btn_verify_code_dx);
		verifyCodeBtn.setOnClickListener(this);
		et_verify_code_dx = (EditText) findViewById(R.id.et_verify_code_dx);

		// Runs while the user is still typing; the popup appears only if this download has
		// finished by the time the bind succeeds.
		requestCouponAd();
	}

	/**
	 * Values outside 1 to 6 set no image, so the layout's default logo stays.
	 */
	private void switchLogo(int loginType) {
		switch (loginType) {
		case 3:// 支付宝
			loginTypeLogo.setImageResource(R.drawable.alipay_logo);
			break;
		case 1:// qq
			loginTypeLogo.setImageResource(R.drawable.qq_logo);
			break;
		case 2:// sina
			loginTypeLogo.setImageResource(R.drawable.sina_logo);
			break;
		case 4:// taobao
			loginTypeLogo.setImageResource(R.drawable.taobao_logo);
			break;
		case 5:// 建保通
			loginTypeLogo.setImageResource(R.drawable.jianbaotong_logo);
			break;
			/*微信*/
		case 6:
			loginTypeLogo.setImageResource(R.drawable.wechat_logo);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_see:// 是否显示密码
			// Changing the transformation method moves the cursor, so both branches put the
			// selection back at the end of the text.
			if (!passwordCanSee) {
				et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				et_password.setSelection(et_password.getText().toString().length());
				passwordCanSee = true;
				password_see.setImageResource(R.drawable.kejian);
			} else {
				et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				et_password.setSelection(et_password.getText().toString().length());
				passwordCanSee = false;
				password_see.setImageResource(R.drawable.bukejian);
			}
			break;
		case R.id.confirm_btn:// 确认
			// checkState both validates the inputs and copies the trimmed values into the fields
			// that bindPhone reads.
			if (checkState()) {
				bindPhone();
			}
			break;
		case R.id.btn_verify_code_dx:// 请求短信验证码
			// Before the SMS code is sent, the password is checked with the same bounds as
			// checkState: 6 to 20 characters after trimming, so "  abc12  " trims to 5 and is
			// rejected.
			if (TextUtils.isEmpty(password = et_password.getText().toString().trim())) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入密码");
				return;
			} else if (password.length() < 6) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能少于6位");
				return;
			} else if (password.length() > 20) {
				ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能大于20位");
				return;
			}
			getPhoneMessage();// 获取查看短信验证码
			break;
		}
	}
	
	/*
	 * 获取验证码
	 */
	private void getPhoneMessage() {
		showLoadingDialog("", true);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("key", key));
		list.add(new BasicNameValuePair("bindType", "0"));
		BindSmsCodeCallBack bindSmsCodeCallBack = new BindSmsCodeCallBack();
		// The callback is registered before the request starts, so a reply routed by the hashCode
		// id can find it.
		getMessageHandler().put(bindSmsCodeCallBack.hashCode(), bindSmsCodeCallBack);
		// The URL is the fixed endpoint, then the key and bindType query parameters, then the
		// statistics parameter string.
		String url = Const.URL_SEND_BIND_CUS_SMS_CODE + ParamUtil.concatGetParams(list) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, bindSmsCodeCallBack.hashCode(), url, getMessageHandler());
		addTask(bindSmsCodeCallBack.hashCode(), request);
		request.start();
	}

	private boolean checkState() {
		// Each branch assigns the trimmed text to its field before testing it, so a later failing
		// check still leaves earlier fields updated. The phone must be exactly 11 characters.
		if (TextUtils.isEmpty(phoneNumber = phoneNum.getText().toString().trim())) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入手机号码");
			return false;
		} else if (phoneNumber.length() != 11) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "手机号码不正确");
			return false;
		} else if (TextUtils.isEmpty(password = et_password.getText().toString().trim())) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入密码");
			return false;
		} else if (password.length() < 6) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能少于6位");
			return false;
		} else if (password.length() > 20) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能大于20位");
			return false;
		} else if (TextUtils.isEmpty(dxCode = et_verify_code_dx.getText().toString().trim())) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入短信验证码");
			return false;
		} else {
			return true;
		}
	}
	
	private void bindPhone() {
		showLoadingDialog("", true);
		BindPhoneCallBack bindPhoneCallBack = new BindPhoneCallBack();
		getMessageHandler().put(bindPhoneCallBack.hashCode(), bindPhoneCallBack);
		// The key, SMS code, password, device id and "0" are combined by
		// Util.toEncryptRegisterBind1 and passed through Base64.encode. The result is then
		// URL-encoded so Base64 characters such as '+', '/' and '=' survive as the single "text"
		// parameter.
		String encrptPwd = Base64.encode(Util.getInstance().toEncryptRegisterBind1(key, dxCode, password, DeviceUtil.getUniqueId(this), "0", this));
		try {
			encrptPwd = URLEncoder.encode(encrptPwd, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("text", encrptPwd));
		String url = Const.URL_BIND_CUS_PHONE + ParamUtil.concatGetParams(list) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, bindPhoneCallBack.hashCode(), url, getMessageHandler());
		addTask(bindPhoneCallBack.hashCode(), request);
		request.start();
	}
	
	private class BindPhoneCallBack extends AbstractCallback{
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}
		
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}
		
		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
			dismissLoadingDialog();
			String temp = simpleResult.getResultString();
			try {
				JSONObject object = new JSONObject(temp);
				int code = object.getInt("Code");
				String message = object.getString("Message");
				// Success is Code 0. Any other code shows the server Message and keeps the screen
				// open for another try. A malformed body is only logged, after the dialog is
				// already dismissed.
				if (code == 0) {
					// The login type is stored before the popup or finish path, so it is saved
					// whichever popup button is pressed later.
					LoginUtil.getInstance().setLoginType(getApplicationContext(), loginType);
					// REGISTER is logged only when the channel name equals "gdt", ignoring case.
					if("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext()))){
			    		GDTAction.logAction("REGISTER");
			    	}
					showSongQuanPop("绑定成功");
				} else {
					ToastUtil.ImageToast(BindPhoneRegConfirmActivity.this, R.drawable.warn_white, message);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private class BindSmsCodeCallBack extends AbstractCallback{
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}
		
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
		}
		
		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}
		
		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			String temp = simpleResult.getResultString();
			try {
				JSONObject object = new JSONObject(temp);
				// The value is discarded, but getInt still throws if Code is missing or not
				// numeric; control then jumps to the catch and no toast appears.
				object.getInt("Code");
				String message = object.getString("Message");
				// Success here depends on the boolean Result field, not on Code.
				boolean bool = object.getBoolean("Result");
				if (bool == true) {
					ToastUtil.ImageToast(BindPhoneRegConfirmActivity.this, R.drawable.white_right, "请注意查收短信");
					getWindow().getDecorView().postDelayed(new Runnable() {
						@Override
						public void run() {
							HideSoftInputUtil.hideSoftInput(BindPhoneRegConfirmActivity.this);
						}
					}, 500);
					// Starting the countdown disables the button, so a new SMS request is blocked
					// for 60 seconds.
					timer.start();
				} else {
					ToastUtil.ImageToast(BindPhoneRegConfirmActivity.this, R.drawable.warn_white, message);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Counts down 60 seconds in 1-second ticks and shows whole seconds, so 59,400 ms remaining
	 * displays 59. onDestroy cancels it, so no tick touches the button after the screen is gone.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			verifyCodeBtn.setEnabled(false);
			verifyCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
		@Override
		public void onFinish() {
			verifyCodeBtn.setEnabled(true);
			verifyCodeBtn.setText("再次获取验证码");
		}
	};
	
	/**
	 * Asks the ads endpoint for the slot android.register.coupon.dialog, with the statistics
	 * parameters appended.
	 */
	private void requestCouponAd() {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(Const.URL_ADS_INTERFACE);
		urlBuffer.append("?id=android.register.coupon.dialog");
		urlBuffer.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
		CouponAdCallback callback = new CouponAdCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest request = new HttpRequest(null, callback.hashCode(), urlBuffer.toString(), getMessageHandler());
		request.start();
		addTask(callback.hashCode(), request);
	}


	private class CouponAdCallback extends AbstractCallback {

		/**
		 * Connection and HTTP failures are ignored, leaving mCouponAdPicPath null, so the bind
		 * falls back to a toast.
		 */
		@Override
		public void onConnectFail() {
			
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			String data = result.getResultString();

			parseCouponAdData(data);

		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			
		}

	}
	
	
	private void parseCouponAdData(String data) {
		try {

			// The body must be a JSON array; only the first element's Pic field is used. Any parse
			// error is caught below and logged, and no popup image results.
			JSONArray jarry = new JSONArray(data);

			if (jarry.length() > 0) {
				JSONObject jsonObject = jarry.getJSONObject(0);

				if (jsonObject != null && jsonObject.has("Pic") && !jsonObject.isNull("Pic")) {
					final String url=jsonObject.getString("Pic").toString();

					List<String> urls = new ArrayList<String>();
					// split drops trailing empty strings, so the array is empty only when the URL
					// is made of slashes alone, such as "//"; an empty string still gives one
					// element.
					String[] str = url.split("/");
					if (str.length == 0) {
						return;
					}
					urls.add(url);

					mDownLoadManager = new MultiDownLoadManager(getLocation(), urls);

					mDownLoadManager.setListener(new MultiDownLoadManager.DownloadStateListener() {

						@Override
						public void onFinish(List<String> fileList) {
						// The guard keeps a late callback from setting state once the activity is
						// finishing or destroyed; onDestroy also removes this listener.
						if (!BindPhoneRegConfirmActivity.this.isFinishing() &&
									!BindPhoneRegConfirmActivity.this.isDestroy()) {
								// The path is rebuilt from the directory and the MD5Util hash of
								// the URL, not taken from fileList. It must therefore match the
								// name the download manager writes, and showSongQuanPop checks
								// that the file exists before using it.
								mCouponAdPicPath = getLocation() + "/" + MD5Util.MD5Encode(url);
							}

						}

						@Override
						public void onFailed() {
							if (!BindPhoneRegConfirmActivity.this.isFinishing() && 
									!BindPhoneRegConfirmActivity.this.isDestroy()) {
								mCouponAdPicPath = "";
							}

						}
					});

					mDownLoadManager.startDownload();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns kad/image under external storage when storage is mounted, otherwise the app cache
	 * directory; both the download target and the rebuilt path call this.
	 */
	private String getLocation() {
		String sdPath = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdPath = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/kad/image");
		} else {
			sdPath = this.getCacheDir().getAbsolutePath();
		}
		return sdPath;
	}
	
	
	private void showSongQuanPop(final String message){

		// Without an image, the result is shown as a toast and the screen finishes at once.
		if (TextUtils.isEmpty(mCouponAdPicPath) || !new File(mCouponAdPicPath).exists()) {
			ToastUtil.ImageToast(this, R.drawable.white_right, message);
			onLoginSuccess();
			return;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(mCouponAdPicPath);
		// The popup and its listeners are built only once; later calls show the existing window.
		if (mCouponPopWindow == null) {
			mCouponPopWindow = new CouponPopWindow(this);

			mCouponPopWindow.setPopBackgroud(bitmap);

			// Each of the three buttons dismisses the popup and calls onLoginSuccess, so the
			// screen finishes whichever one is pressed. The share and coupon buttons first open
			// their target screen.
			mCouponPopWindow.setOnButtonClickListener(new CouponPopWindow.OnButtonClickListener() {

				@Override
				public void OnCloseListener() {
					mCouponPopWindow.dismiss();
					onLoginSuccess();
				}

				@Override
				public void OnShareListener() {
					// 注册成功跳转邀请码页面
					ActivityUtil.goInviteCodeActivity(BindPhoneRegConfirmActivity.this);
					mCouponPopWindow.dismiss();
					onLoginSuccess();
				}

				@Override
				public void OnCheckCouponListener() {
					// 注册成功跳转我的优惠券
					ActivityUtil.startMyCoupon(BindPhoneRegConfirmActivity.this);
					mCouponPopWindow.dismiss();
					onLoginSuccess();
				}
			});

		}

		mCouponPopWindow.show();

	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		if (mDownLoadManager != null) {
			mDownLoadManager.removeListener();
		}
	}
	
	private void onLoginSuccess() {
		// Marks the user logged in. The login-success broadcast carries the launching intent's
		// extras and is limited to this package. A second broadcast announces the registration
		// bind, and RESULT_OK is set before finish so a caller expecting a result sees success.
		LoginUtil.getInstance().setLogin(getApplicationContext(), true);
		Intent intent = getIntent();
		Intent i = new Intent();
		if(intent.getExtras() != null ) {
			i.putExtras(intent.getExtras());
		}
		i.setAction("com.dalnetra.app.action.login.success");
		i.setPackage(getPackageName());
		sendBroadcast(i);
		setResult(RESULT_OK);
		
		Intent bindIntent = new Intent();
		bindIntent.setAction("com.dalnetra.app.action.reg.bind");
		sendBroadcast(bindIntent);
		
		// If the screen was stopped earlier, MainActivity is opened at position 4 before this
		// screen finishes.
		if(isStop){
			Intent mainIntent = new Intent(BindPhoneRegConfirmActivity.this, MainActivity.class);
			mainIntent.putExtra("currentPosition", 4);
			startActivity(mainIntent);
		}
		finish();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		isStop=true;
	}
}
