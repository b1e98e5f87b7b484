/*
 * Redeems a coupon code typed by the user. A click with a non-empty code sends a GET request
 * carrying the encoded code and statistics parameters, shows a loading dialog, and routes the
 * reply back through the message handler under the callback's hashCode. Code 0 in the JSON reply
 * broadcasts a coupon-added action, returns result 2 and closes the screen. Code 1 asks the user
 * to log in, and any other code shows the server's Message.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.umeng.analytics.MobclickAgent;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.StatisticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换优惠券页面
 */
public class ChangeCouponActivity extends BasicActivity implements View.OnClickListener {
	private EditText codeEditText;
	private KadToolBar mToolBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_coupon);
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_change_coupon);
		codeEditText = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_change).setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mToolBar != null)
			mToolBar.dismissMorePop();
		// Page timing ends here and starts in onResume under the same label, so each visible span
		// is recorded once.
		MobclickAgent.onPageEnd("MyCouponFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCouponFragment");
	}

	/**
	 * 兑换优惠券请求代码
	 */
	private final static int CHANGE_COUPON_CODE = 2;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change:
			// Only an empty field is rejected; a code made only of spaces still goes to the
			// server.
			if (codeEditText.getText().length() == 0) {
				toast("请输入兑换码");
			} else {
				changeCoupon(codeEditText.getText().toString());
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 兑换优惠券
	 */
	private void changeCoupon(String code) {
		AbstractDialogCallback callback = new AbstractDialogCallback(this) {

			@Override
			public void onConnectFail() {
				toast(R.string.connection_fail);
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				toast(R.string.request_fail);
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				super.onHttpOkSimpleResult(result);
			}

			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				try {
					JSONObject jsonObject = new JSONObject(result.getResultString());
					// A reply without Code throws here and ends in the request_fail toast below.
					int code = jsonObject.getInt("Code");
					if (code == 0) {
						Toast.makeText(ChangeCouponActivity.this, "优惠券兑换成功", Toast.LENGTH_SHORT).show();
						// Any receiver registered for this action string learns that a coupon was
						// added.
						Intent intent = new Intent("com.dalnetra.app.action.addconpon");
						sendBroadcast(intent);
						MobclickAgentUtil.recordChangeCoupon(ChangeCouponActivity.this);
						Intent result1 = new Intent(ChangeCouponActivity.this, MyCouponActivity.class);
						// The caller sees result code 2 rather than RESULT_OK.
						setResult(CHANGE_COUPON_CODE, result1);
						finish();
					} else if (code == 1) {
						toast(R.string.need_login);
						login();
					} else {
						toast(jsonObject.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast(R.string.request_fail);
				}

			}
		};

		getMessageHandler().put(callback.hashCode(), callback);
		StringBuffer addr = new StringBuffer();
		addr.append(Const.URL_INVITE_CHANGE_COUPON);
		addr.append("?");
		// Uri.encode escapes the code so characters such as & or spaces cannot split the query
		// string.
		addr.append("invitationCode=" + Uri.encode(code));
		addr.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());

		// The request id and the handler key are the same hashCode, so the reply reaches this
		// callback.
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), addr.toString(), getMessageHandler());
		httpRequest.start();
		showLoadingDialog("进行中...", true);
		addTask(callback.hashCode(), httpRequest);
	}
}
