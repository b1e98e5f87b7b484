/*
 * Lets a user link an existing account to a third-party login, identified by the launch extras key
 * and loginType, and then binds a phone number to finish logging in. Text watchers control the
 * form: the password field unlocks once an account is typed, and the bind button unlocks once the
 * password reaches six characters. Pressing bind sends an encrypted status check, and the response
 * Code chooses the next step: another screen, a popup, or a direct bindPhone call. The confirming
 * popups also end in bindPhone, whose success marks the user logged in, broadcasts the result and
 * closes the screen. A receiver for the reg.bind action closes this screen whenever that broadcast
 * arrives.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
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
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.BindConfirmPopWindow;
import com.dalnetra.app.view.ChoosePhoneNumberPopWindow;
import com.dalnetra.app.view.PhoneNumberConfirmToRegPopWindow;
import com.dalnetra.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定Kad帐号界面
 */
public class BindKadAccountActivity extends BasicActivity implements
		View.OnClickListener {

	private EditText et_userAccont;
	private EditText et_password;
	private ImageView password_see;
	private Button bind_btn;
	private TextView reg_tv;
	private ImageView imageBack;

	/**
	 * Opaque value from the launching intent; it goes into the encrypted status check and the bind
	 * request, and is passed on to the screens this one opens.
	 */
	private String key;

	/**
	 * Tracks whether the password is shown in plain text, and so which eye icon is displayed;
	 * toggled only by the password_see click.
	 */
	private boolean passwordCanSee = false;
	/**
	 * Login type from the launching intent, stored through LoginUtil after a successful bind and
	 * forwarded to the screens this one opens.
	 */
	private int loginType;

	/**
	 * Selects which branch of MyTextWather.afterTextChanged runs for the field it is attached to.
	 */
	private static final int ACCOUNT_TYPE = 0;
	private static final int PASSWORD_TYPE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bind_kad_account);

		key = getIntent().getStringExtra("key");
		// 123456789 is the default, returned when the extra is absent, and the check below treats
		// it as missing input.
		loginType = getIntent().getIntExtra("loginType", 123456789);

		// With no key or no loginType, the screen closes before any view or receiver is set up, so
		// receiver stays null and onDestroy skips unregistering.
		if (TextUtils.isEmpty(key) || loginType == 123456789) {
			finish();
			return;
		}

		initView();

		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalnetra.app.action.reg.bind");
		// Registered only after validation passes; onDestroy unregisters it.
		registerReceiver(receiver, filter);
	}

	private void checkAccountStatus() {

		String account = et_userAccont.getText().toString().trim();
		String pwd = et_password.getText().toString().trim();

		// Both fields are trimmed before the empty checks, so input made only of spaces is
		// rejected with a warning toast and no request is sent.
		if (TextUtils.isEmpty(account)) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "账号不能为空");
			return;
		}

		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能为空");
			return;
		}

		// Every callback path for this request (OK, not OK and connect failure) dismisses this
		// dialog.
		showLoadingDialog("", true);

		// The account and password are never sent as plain text; only the bytes produced from key,
		// account and password are Base64-encoded and URL-encoded into the text query parameter.
		byte[] str = Util.getInstance().toEncryptCheckStatus(key, account, pwd,
				this);

		String text = Base64.encode(str);
		try {
			text = URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			// If encoding throws, text keeps its plain Base64 value and the request still goes
			// out.
			e1.printStackTrace();
		}

		List params = new ArrayList<>();
		params.add(new BasicNameValuePair("text", text));

		CheckStatusCallback callback = new CheckStatusCallback();

		// The same callback.hashCode() value keys the handler entry, the task and the request
		// below, tying the three together.
		getMessageHandler().put(callback.hashCode(), callback);
		// The URL is the status endpoint followed by the query from params and then the statistics
		// parameters.
		String path = Const.CHECK_CUS_Bind_STATUS
				+ ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getApplication())
						.toPostParamString();
		HttpRequest request = new HttpRequest(null, callback.hashCode(), path,
				getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * One watcher class serves both fields; the type passed in picks which field's rule runs after
	 * each edit.
	 */
	private class MyTextWather implements TextWatcher {

		int type;

		public MyTextWather(int type) {
			super();
			this.type = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			switch (type) {
			case ACCOUNT_TYPE:
				String acccount = et_userAccont.getText().toString().trim();
				// Each edit re-evaluates the rule, so clearing the account disables the password
				// field again; text of only spaces, such as "  ", also leaves it disabled.
				if (!TextUtils.isEmpty(acccount)) {
					et_password.setEnabled(true);
				} else {
					et_password.setEnabled(false);
				}
				break;
			case PASSWORD_TYPE:
				String password = et_password.getText().toString().toString();
				// Unlike checkAccountStatus, this check does not trim, so spaces count toward the
				// six: "12345" keeps the button disabled and "123456" enables it.
				if (!TextUtils.isEmpty(password) && password.length() >= 6) {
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
	 * 处理填写账号密码时控件的可用状态
	 */
	private void addTextChangeListener() {
		et_userAccont.addTextChangedListener(new MyTextWather(ACCOUNT_TYPE));
		et_password.addTextChangedListener(new MyTextWather(PASSWORD_TYPE));
	}

	private void initView() {

		et_userAccont = (EditText) findViewById(R.id.et_userAccont);
		et_password = (EditText) findViewById(R.id.et_password);
		password_see = (ImageView) findViewById(R.id.password_see);
		password_see.setOnClickListener(this);
		bind_btn = (Button) findViewById(R.id.bind_btn);
		bind_btn.setOnClickListener(this);
		reg_tv = (TextView) findViewById(R.id.reg_tv);
		reg_tv.setOnClickListener(this);

		// Both controls start disabled, and the watchers added next are the only code here that
		// enables them.
		setViewsetEnabled();
		addTextChangeListener();

	}

	private void setViewsetEnabled() {
		et_password.setEnabled(false);
		bind_btn.setEnabled(false);
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		switch (viewId) {

		case R.id.password_see:
			if (!passwordCanSee) {
				et_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				// Moves the cursor to the end of the text after the transformation changes in
				// either direction.
				et_password.setSelection(et_password.getText().toString()
						.length());
				passwordCanSee = true;
				password_see.setImageResource(R.drawable.kejian);
			} else {
				et_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				et_password.setSelection(et_password.getText().toString()
						.length());
				passwordCanSee = false;

				password_see.setImageResource(R.drawable.bukejian);
			}
			break;
		case R.id.reg_tv:
			// The register link only closes this screen; nothing else is started here.
			finish();
			break;
		case R.id.bind_btn:
			checkAccountStatus();
			break;
		default:
			break;
		}
	}

	private class CheckStatusCallback extends AbstractCallback {

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			// The dialog is dismissed before the superclass handling runs, since onResponseJson
			// below does not dismiss it.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			// A non-OK HTTP result only dismisses the dialog and shows no message.
			dismissLoadingDialog();
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			String json = simpleResult.getResultString();
			try {
				JSONObject object = new JSONObject(json);
				// All four fields are read with getInt or getString, so a response missing any of
				// them, even one this Code does not use, throws and falls into the catch with no
				// feedback.
				int code = object.getInt("Code");
				String message = object.getString("Message");
				String ThirdMobile = object.getString("ThirdMobile");
				String KadMobile = object.getString("KadMobile");
				// Codes 6 and 3 leave this screen or offer registration, 7 and 10 ask to confirm
				// one number, 8 binds KadMobile at once, 9 offers a choice of two numbers, and any
				// other Code shows the server Message.
				if (code == 6) {
					// 跳到绑定手机号码界面
					ActivityUtil.goBindPhoneNumber(BindKadAccountActivity.this,
							key, loginType);
					finish();
				} else if (code == 7) {
					showBindConfirmPopWindow(ThirdMobile);
				} else if (code == 8) {
					bindPhone(KadMobile);
				} else if (code == 9) {
					showChoosePhoneNumberPopWindow(KadMobile, ThirdMobile);
				} else if (code == 10) {
					showBindConfirmPopWindow(KadMobile);
				} else if (code == 3) {
					showPhoneNumberConfirmToRegPopWindow(message);
				} else {
					ToastUtil.ImageToast(BindKadAccountActivity.this,
							R.drawable.warn_white, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void showPhoneNumberConfirmToRegPopWindow(String mMessage) {

		final PhoneNumberConfirmToRegPopWindow popWindow = new PhoneNumberConfirmToRegPopWindow(
				this, mMessage);
		popWindow.setListener(new PhoneNumberConfirmToRegPopWindow.PhoneNumberConfirmToRegPopWindowListener() {

			@Override
			public void goToReg() {
				// After goToReg the registration screen opens and this screen finishes.
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
				}
				ActivityUtil.goRegAndBindKadCount(BindKadAccountActivity.this,
						key, loginType);
				finish();
			}
		});

		/**
		 * 延迟关闭软键盘
		 */
		this.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				HideSoftInputUtil.hideSoftInput(BindKadAccountActivity.this);
			}
		}, 500);

		// 挂载到这个Activity的根视图上显示
		popWindow.showAtLocation(this.getWindow().getDecorView().getRootView(),
				Gravity.CENTER, 0, 0);

	}

	private class BindPhoneCallback extends AbstractCallback {

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();

		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			// Unlike CheckStatusCallback, this callback parses the response right here, after the
			// superclass handling.
			super.onHttpOkSimpleResult(simpleResult);
			dismissLoadingDialog();
			String json = simpleResult.getResultString();
			try {
				JSONObject object = new JSONObject(json);
				int code = object.getInt("Code");
				String message = object.getString("Message");

				// Only Code 0 counts as success; any other Code shows the server Message and
				// leaves the screen open for another try.
				if (code == 0) {

					ToastUtil.ImageToast(BindKadAccountActivity.this,
							R.drawable.white_right, "绑定成功");

					// The login type is stored before onLoginSuccess marks the user as logged in.
					LoginUtil.getInstance().setLoginType(
							getApplicationContext(), loginType);
					onLoginSuccess();
				} else {
					ToastUtil.ImageToast(BindKadAccountActivity.this,
							R.drawable.warn_white, message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		private void onLoginSuccess() {
			LoginUtil.getInstance().setLogin(getApplicationContext(), true);

			Intent oldIntent = BindKadAccountActivity.this.getIntent();
			Intent newIntent = new Intent();
			// Copies every extra from the launching intent, including key and loginType, into the
			// success broadcast, and limits delivery to this app's package.
			if (null != oldIntent.getExtras()) {
				newIntent.putExtras(oldIntent.getExtras());
			}
			newIntent.setAction("com.dalnetra.app.action.login.success");
			newIntent.setPackage(getPackageName());
			BindKadAccountActivity.this.sendBroadcast(newIntent);
			// Set before finish so the caller receives RESULT_OK.
			BindKadAccountActivity.this.setResult(RESULT_OK);

			Intent in = new Intent();
			in.setAction("com.dalnetra.app.action.reg.bind");
			// Received by any receiver registered for this action, including this activity's own
			// MyReceiver, which also finishes it.
			BindKadAccountActivity.this.sendBroadcast(in);

			BindKadAccountActivity.this.finish();
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

	}

	/**
	 * Kad和第三方手机号都不为空，让用户选择要绑定的手机号
	 */
	private void showChoosePhoneNumberPopWindow(final String KadMobile,
			final String ThirdMobile) {
		final ChoosePhoneNumberPopWindow popWindow = new ChoosePhoneNumberPopWindow(
				this, KadMobile, ThirdMobile);
		popWindow
				.setChoosePhoneNumberListener(new ChoosePhoneNumberPopWindow.ChoosePhoneNumberListener() {

					@Override
					public void bindConfirmPhone() {
						// Both boxes checked gives a warning; the else-if runs only when exactly
						// one is checked, so each press binds at most one number.
						if (popWindow.getSv_first_phone().isChecked()
								&& popWindow.getSv_second_phone().isChecked()) {
							ToastUtil.ImageToast(
									BindKadAccountActivity.this,
									R.drawable.warn_white,
									"只能选择绑定一个手机号码");
						} else if (popWindow.getSv_first_phone().isChecked()
								|| popWindow.getSv_second_phone().isChecked()) {
							if (popWindow.getSv_first_phone().isChecked()) {
								if (popWindow != null && popWindow.isShowing()) {
									popWindow.dismiss();
								}
								bindPhone(KadMobile);
							}
							if (popWindow.getSv_second_phone().isChecked()) {
								if (popWindow != null && popWindow.isShowing()) {
									popWindow.dismiss();
								}
								bindPhone(ThirdMobile);
							}
						} else {
							ToastUtil.ImageToast(
									BindKadAccountActivity.this,
									R.drawable.warn_white,
									"请选择一个需要绑定的手机号码");
						}
					}

					@Override
					public void changePhone() {
						if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}

						// Choosing a different number leaves this screen for the phone-binding
						// screen and passes key and loginType along.
						ActivityUtil.goBindPhoneNumber(
								BindKadAccountActivity.this, key, loginType);

						finish();
					}
				});

		/**
		 * 延迟关闭软键盘
		 */
		this.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				HideSoftInputUtil.hideSoftInput(BindKadAccountActivity.this);
			}
		}, 500);

		popWindow.showAtLocation(this.getWindow().getDecorView().getRootView(),
				Gravity.CENTER, 0, 0);

	}

	/**
	 * 绑定手机号
	 * 
	 * @param phoneNumber
	 *            要绑定的手机号码
	 */
	private void bindPhone(String phoneNumber) {

		// Shares the loading dialog with the status check; each BindPhoneCallback path dismisses
		// it.
		showLoadingDialog("", true);

		List params = new ArrayList<>();
		// Sends key and the chosen number as GET parameters, using the same hashCode-keyed
		// handler, task and request pattern as checkAccountStatus.
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("regMobile", phoneNumber));

		BindPhoneCallback callback = new BindPhoneCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		String path = Const.BIND_KAD + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getApplication())
						.toPostParamString();
		HttpRequest request = new HttpRequest(null, callback.hashCode(), path,
				getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	private MyReceiver receiver;

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast closes the screen, including the one this activity sends from
			// onLoginSuccess.
			if ("com.dalnetra.app.action.reg.bind".equals(intent.getAction())) {
				BindKadAccountActivity.this.finish();
			}
		}
	}

	/**
	 * 展示绑定提示界面
	 * 
	 * @param ThirdMobile
	 *            要绑定的手机号码
	 */
	private void showBindConfirmPopWindow(final String ThirdMobile) {

		final BindConfirmPopWindow popWindow = new BindConfirmPopWindow(this,
				ThirdMobile);
		// Confirming binds the shown number at once, while changePhone opens the phone-binding
		// screen and finishes this one.
		popWindow.setBindConfirmListener(new BindConfirmPopWindow.BindConfirmListener() {

			@Override
			public void changePhone() {
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
				}

				ActivityUtil.goBindPhoneNumber(BindKadAccountActivity.this,
						key, loginType);

				BindKadAccountActivity.this.finish();

			}

			@Override
			public void confirmBind() {
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
				}
				bindPhone(ThirdMobile);
			}
		});

		/**
		 * 延迟关闭软键盘
		 */
		this.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				HideSoftInputUtil.hideSoftInput(BindKadAccountActivity.this);
			}
		}, 500);
		// 挂载到这个Activity的根视图上显示
		popWindow.showAtLocation(this.getWindow().getDecorView().getRootView(),
				Gravity.CENTER, 0, 0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null when onCreate finished early, because the receiver was never registered in that
		// case.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

}
