/*
 * Lets a user turn points into a coupon. On creation it wires the input watcher and the button,
 * then fetches the user's points, maximum coupon amount and exchange rate, and shows them.
 * Pressing the button hides the keyboard, checks the amount against that maximum and sends it as
 * the quantity parameter. A Code of 0 broadcasts the success action and closes the screen. Both
 * requests open a loading dialog that the connect-fail, not-OK and OK callbacks dismiss.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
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
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @function 兑换优惠券
 */
public class ExchangeCouponActivity extends BasicActivity implements
		View.OnClickListener {
	/**
	 * All three stay 0 until ExchangeValueCallback receives Code 0; validate() compares the typed
	 * amount against coupon.
	 */
	private int point;// 我现在的积分
	private int coupon;// 能兑换的优惠券金额
	private int rate;// 兑换率

	/**
	 * Runs only after the three fields are filled. Point and coupon are wrapped in red font tags
	 * rendered by Html.fromHtml, and with rate 100 the hint reads 兑换比例：100：1.
	 */
	private void initSurface() {
		TextView tvName = (TextView) findViewById(R.id.tv_name);
		tvName.setText(Html.fromHtml("您有" + "<font color='#d71e02'>" + point
				+ "</font>" + "积分，最多兑换" + "<font color='#d71e02'>" + coupon
				+ "</font>" + "元优惠券"));
		EditText etInput = (EditText) findViewById(R.id.et_input);
		etInput.setHint("兑换比例：" + rate + "：1");
	}

	/**
	 * Keeps the exchange button disabled while the trimmed input is empty, so text that is only
	 * whitespace also counts as empty.
	 */
	class MyTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			String inputStr = s.toString().trim();
			Button btn = (Button) findViewById(R.id.btn_exchange_coupon);
			btn.setEnabled(!inputStr.equals(""));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	private void onExchangeSuccess() {
		// 兑换成功后发送广播
		sendBroadcast(new Intent("com.dalnetra.app.action.exchange.success"));
		finish();
	}

	/**
	 * Sends the trimmed text unchanged as quantity, as GET parameters after Const.URL_EXCHANGE,
	 * followed by the statistics string. The callback's hashCode is the request id, the key it is
	 * stored under in the message handler, and the task key, which ties the response to this
	 * callback.
	 */
	private void requestExchange() {
		String inputStr = ((EditText) findViewById(R.id.et_input)).getText()
				.toString().trim();
		showLoadingDialog(null, true);
		ExchangeCallback callback = new ExchangeCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("quantity", inputStr));
		HttpRequest req = new HttpRequest(
				null, callback.hashCode(), Const.URL_EXCHANGE
						+ ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(),
				getMessageHandler());
		this.addTask(callback.hashCode(), req);
		req.start();
	}

	class ExchangeCallback extends AbstractCallback {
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
			// The dialog is closed before the base handling runs, because onResponseJson never
			// closes it.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(result);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			JSONObject json;
			try {
				json = new JSONObject(result.getResultString());
				int code = json.getInt("Code");
				String msg = json.getString("Message");
				toastCenter(msg);
				if (code == 0) {
					onExchangeSuccess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the exchange request, this one appends the statistics entity's toString() rather than
	 * its POST parameter string.
	 */
	private void requestExchangeValue() {
		showLoadingDialog(null, true);
		ExchangeValueCallback callback = new ExchangeValueCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest req = new HttpRequest(
				null, callback.hashCode(), Const.URL_EXCHANGE_VALUE
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toString(),
				getMessageHandler());
		this.addTask(callback.hashCode(), req);
		req.start();
	}

	class ExchangeValueCallback extends AbstractCallback {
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
			JSONObject json;
			try {
				json = new JSONObject(result.getResultString());
				int code = json.getInt("Code");
				String msg = json.getString("Message");
				// Fills the fields before initSurface reads them. Code 1 also starts login after
				// the generic error handling.
				if (code == 0) {
					point = json.getInt("Integral");
					coupon = json.getInt("ChangNumber");
					rate = json.getInt("Proportion");
					initSurface();
				} else {
					handleErrorCode(code, msg);
					if (code == 1) {//未登陆
						login();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empty input passes, though the watcher keeps the button disabled then. With coupon 50, input
	 * 60 toasts the out-of-range message and returns false, while 50 returns true. Before the
	 * figures load, coupon is 0, so any positive amount is rejected.
	 */
	private boolean validate() {
		String inputStr = ((EditText) findViewById(R.id.et_input)).getText()
				.toString().trim();
		if (!inputStr.equals("")) {
			int exchange = Integer.parseInt(inputStr);
			if (exchange > coupon) {
				toastCenter("兑换金额超出范围");
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_exchange_coupon:
			HideSoftInputUtil.hideSoftInput(ExchangeCouponActivity.this);
			if (validate()) {
				requestExchange();
			}
			break;
		}
	}

	/**
	 * Listeners are attached before requestExchangeValue, so the button state follows the input
	 * from the start. The figures are fetched once for each creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_coupon);
		EditText et = (EditText) findViewById(R.id.et_input);
		et.addTextChangedListener(new MyTextWatcher());
		Button btn = (Button) findViewById(R.id.btn_exchange_coupon);
		btn.setOnClickListener(this);
		requestExchangeValue();
	}
}
