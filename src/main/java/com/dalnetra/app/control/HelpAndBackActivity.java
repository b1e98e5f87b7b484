/*
 * Collects user feedback with a contact number and sends it to the server. Submit stays disabled
 * until the feedback is non-empty and the contact field holds exactly 11 characters. A click also
 * requires the contact to start with "1", then builds a GET URL with Type=21 and an encoded
 * Content value, and sends it through HttpRequest. The server's reply text selects a toast ("1"
 * success, "0" failure, "2" too frequent); on success the screen closes after 1.5 seconds. The
 * phone row starts a call to the service number.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;

import java.net.URLEncoder;

public class HelpAndBackActivity extends BasicActivity implements android.view.View.OnClickListener {
	private EditText feedBackContent;
	private EditText contactDetails;
	private Button btnConfirm;
	/**
	 * Rebuilt by jointUrl on each submit and read by commitLeaveMessage, so jointUrl must run
	 * first.
	 */
	private StringBuffer URL;

	@Override
	public View findView(long arg0) {
		return null;
	}

	/**
	 * As on other screens, the callback's hashCode is the shared key that links the registered
	 * callback, the HttpRequest and the task entry.
	 */
	private void commitLeaveMessage() {
		showLoadingDialog("加载中", true);
		HelpBackCallback helpBackCallback = new HelpBackCallback();
		getMessageHandler().put(helpBackCallback.hashCode(), helpBackCallback);
		HttpRequest tast = new HttpRequest(null, helpBackCallback.hashCode(), URL.toString() + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
		addTask(helpBackCallback.hashCode(), tast);
		tast.start();
		URL.delete(0, URL.length() - 1);
	}

	/**
	 * If encoding throws, the input is returned unchanged.
	 */
	private String encode(String s) {
		try {
			s = URLEncoder.encode(s, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	private void inintView() {
		TextView customerPhone = (TextView) this.findViewById(R.id.customer_phone);
		customerPhone.setText(Html.fromHtml(this.getString(R.string.customer_phone)));
		findViewById(R.id.ll_phone).setOnClickListener(this);
		
		feedBackContent = (EditText) this.findViewById(R.id.edt_content);
		contactDetails = (EditText) this.findViewById(R.id.et_contact_details);

		btnConfirm = (Button) this.findViewById(R.id.btn_commit);
		btnConfirm.setOnClickListener(this);
		btnConfirm.setEnabled(false);// 先将按钮变灰

		//判断反馈内容
		feedBackContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each watcher re-checks the rule when its own field changes and reads the other
				// field's current text, so the button follows whichever field was edited last.
				int contentLen = contactDetails.getText().toString().trim().length();
				if (s.length() > 0 && contentLen == 11) {
					btnConfirm.setEnabled(true);
				} else {
					btnConfirm.setEnabled(false);
				}
			}
		});

		//判断电话是否规范
		contactDetails.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int contentLen = feedBackContent.getText().toString().trim().length();
				// For example, 11 typed digits plus any feedback text enable Submit, and deleting
				// one digit disables it again.
				if (s.length() == 11 && contentLen > 0) {
					btnConfirm.setEnabled(true);
				} else {
					btnConfirm.setEnabled(false);
				}
			}

		});
	}

	private void jointUrl() {
		try {
			URL = new StringBuffer();
			// The label texts, the contact text and the feedback content are URL-encoded.
			URL.append(Const.BLESSING_SEND).append("?").append("Type").append("=").append(21).append("&").append("Content").append("=").append(encode("联系方式为：")).append(encode(contactDetails.getText().toString())).append(encode(",内容为："))
					.append(encode(feedBackContent.getText().toString()));

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("HelpAndBackActivity", "connect URL error");
		}
	}

	/**
	 * Only "1", "0" and "2" produce a toast; an empty reply or any other text shows nothing, and
	 * the screen stays open.
	 */
	private void resultHelpBack(String result) {
		if (!TextUtil.isEmpty(result)) {
			if (result.equals("1")) {// 表示成功
				toastCenter("您的意见已经提交成功！感谢您的反馈");
				// The finish is posted 1500 ms later, so the success toast appears before the
				// screen closes.
				handler.sendEmptyMessageDelayed(0, 1500);

			} else if (result.equals("0")) {// 失败
				toastCenter("提交意见失败");
			} else if (result.equals("2")) {
				toastCenter("发送过于频繁，请10分钟后再来");
			}
		}
	}
	
	/**
	 * Finishes the activity on any message it receives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			finish();
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			String phone = contactDetails.getText().toString().trim();
			// On top of the 11-character gate, the number must begin with "1"; for example,
			// "23456789012" shows a toast and sends nothing.
			if (!phone.startsWith("1")) {
				toastCenter("请输入正确的手机号码");
				return;
			}
			jointUrl();
			commitLeaveMessage();
			break;
		case R.id.ll_phone:
			PhoneUtil.goPhone(HelpAndBackActivity.this, getString(R.string.call_phone));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_back);
		inintView();

	}

	private class HelpBackCallback extends AbstractCallback {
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
			// The body text is the status code read by resultHelpBack.
			super.onHttpOkSimpleResult(result);
			dismissLoadingDialog();
			String helpResult = result.getResultString();
			resultHelpBack(helpResult);
		}
	}

}
