/*
 * Lets a signed-in user change their password. Three text fields feed watchers that enable the
 * confirm button only when all three hold non-blank text. A click runs local checks and then posts
 * the old and new passwords. The request is keyed by the callback's hash code in the shared
 * message handler, so the response reaches ModifyPasswordCallback, which closes the loading dialog
 * and acts on the server's Code field. On success the local session is ended (login flag cleared,
 * logout broadcast sent, WebView cookies removed), and login() is called before the activity
 * finishes.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改密码activity
 */
public class ModifyPasswordActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Every read of these fields is trimmed, so leading or trailing spaces never reach validation
	 * or the request.
	 */
	private EditText etOldPassword;
	private EditText etNewPassword;
	private EditText etComfirmPassword;
	private Button btnComfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		etOldPassword = (EditText) findViewById(R.id.et_old_password);
		etNewPassword = (EditText) findViewById(R.id.et_new_password);
		etComfirmPassword = (EditText) findViewById(R.id.et_comfirm_password);
		btnComfirm = (Button) findViewById(R.id.btn_comfirm);
		// No enabled state is set here; the watchers change it only after a field is edited.
		btnComfirm.setOnClickListener(this);
		etOldPassword.addTextChangedListener(new OldPasswordTextWatcher());
		etNewPassword.addTextChangedListener(new NewPasswordTextWatcher());
		etComfirmPassword.addTextChangedListener(new ComfirmPasswordTextWatcher());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_comfirm:
			// The keyboard is hidden on every click, even when validation then fails and a toast
			// is shown.
			HideSoftInputUtil.hideSoftInput(this);
			if (validate()) {
				requestModifyPassword();
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Each of the three watchers disables the button when its own field is blank, leaves it
	 * unchanged while another field is still blank, and enables it only when all three are filled.
	 * Example: with old and new filled and confirm blank, typing into confirm enables it, and
	 * clearing old disables it again.
	 */
	private class OldPasswordTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String oldPassword = etOldPassword.getText().toString().trim();
			String newPassword = etNewPassword.getText().toString().trim();
			String comfirmPassword = etComfirmPassword.getText().toString().trim();
			if (oldPassword.equals("")) {
				btnComfirm.setEnabled(false);
				return;
			}
			// When another field is blank the button keeps its last state, which is already
			// disabled if that field was filled and then cleared.
			if (newPassword.equals("") || comfirmPassword.equals("")) {
				return;
			}
			btnComfirm.setEnabled(true);
		}

	}

	/**
	 * Same rule as the old-password watcher, with the new-password field as the one whose
	 * emptiness disables the button.
	 */
	private class NewPasswordTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String oldPassword = etOldPassword.getText().toString().trim();
			String newPassword = etNewPassword.getText().toString().trim();
			String comfirmPassword = etComfirmPassword.getText().toString().trim();
			if (newPassword.equals("")) {
				btnComfirm.setEnabled(false);
				return;
			}
			if (oldPassword.equals("") || comfirmPassword.equals("")) {
				return;
			}
			btnComfirm.setEnabled(true);
		}

	}

	/**
	 * Same rule again, keyed on the confirmation field.
	 */
	private class ComfirmPasswordTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String oldPassword = etOldPassword.getText().toString().trim();
			String newPassword = etNewPassword.getText().toString().trim();
			String comfirmPassword = etComfirmPassword.getText().toString().trim();
			if (comfirmPassword.equals("")) {
				btnComfirm.setEnabled(false);
				return;
			}
			if (newPassword.equals("") || oldPassword.equals("")) {
				return;
			}
			btnComfirm.setEnabled(true);
		}

	}

	/**
	 * Runs only on click. The confirmation check comes first, so a mismatch is reported even when
	 * the new password is also too weak.
	 */
	private boolean validate() {
		String newPassword = etNewPassword.getText().toString().trim();
		String comfirmPassword = etComfirmPassword.getText().toString().trim();
		if (!comfirmPassword.equals(newPassword)) {
			toastCenter("确认密码不一致");
			return false;
		}
		// matches() needs the whole string to fit: 8 to 20 characters, at least one letter (the
		// first lookahead rejects all-non-letter input) and at least one digit (the second rejects
		// all-non-digit input). Example: "abcdefgh" fails for lacking a digit, "12345678" fails
		// for lacking a letter, and "abc12345" passes. Symbols are allowed but not required.
		String regix = "^(?![^a-zA-Z]+$)(?!\\D+$).{8,20}";
		boolean isOk = newPassword.matches(regix);
		if (!isOk) {
			toastCenter("请设置8-20位数字+字母或符号组合密码");
			return false;
		}
		return true;
	}

	/**
	 * Sends the old and new passwords as UTF-8 URL-encoded values in a POST. The statistics
	 * entity's string form is appended directly after the endpoint URL.
	 */
	private void requestModifyPassword() {
		String oldPassword = etOldPassword.getText().toString().trim();
		String newPassword = etNewPassword.getText().toString().trim();
		showLoadingDialog(null,false);
		final ModifyPasswordCallback mCallback = new ModifyPasswordCallback();
		// Registering the callback under its hash code lets the handler route the response to it.
		// The same key is passed to HttpRequest and addTask.
		getMessageHandler().put(mCallback.hashCode(), mCallback);
		List params = new ArrayList<>();
		try {
			params.add(new BasicNameValuePair("OldPassword", URLEncoder.encode(oldPassword, "utf-8")));
			params.add(new BasicNameValuePair("NewPassword", URLEncoder.encode(newPassword, "utf-8")));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(Const.URL_MODIFY_PASSWORD);
		String postParams = StatisticsUtil.getStatisticsEntity(getApplication()).toString();
		urlBuffer.append(postParams);
		HttpRequest request = new HttpRequest(params, mCallback.hashCode(), urlBuffer.toString(), getMessageHandler());
		request.setRequestMethod("POST");
		addTask(mCallback.hashCode(), request);
		request.start();
	}

	/**
	 * A connection failure, a non-OK HTTP result and an OK HTTP result each close the loading
	 * dialog shown in requestModifyPassword. Failures only toast, so the user stays on this screen
	 * and can retry.
	 */
	private final class ModifyPasswordCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(result);

		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			try {
				JSONObject obj = new JSONObject(result.getResultString());
				// getInt and getString throw when Code or Message is absent, and the catch below
				// swallows it, so no toast appears. Otherwise the server message is shown for
				// every code, and codes other than 0 and 1 do nothing more.
				int code = obj.getInt("Code");
				String message = obj.getString("Message");
				toastCenter(message);
				switch (code) {
				case 0:
					// 修改成功
					LoginUtil.getInstance().setLogin(getApplicationContext(), false);
					sendBroadcast(new Intent("com.dalnetra.app.action.logout"));
					WebViewCookieManager.clearCookiesFromWebView();
					MobclickAgentUtil.recordPersonalChangePassword(ModifyPasswordActivity.this);
					setResult(RESULT_OK);
					login();
					finish();
					break;
				case 1:
					// 未登录
					ActivityUtil.startLogin(ModifyPasswordActivity.this);
					setResult(RESULT_OK);
					finish();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
