/*
 * Handles the server's reply to a refund application submitted by RefundSubmitActivity. A
 * connection failure swaps the form for the network-error panel, and a non-OK HTTP status shows a
 * retry toast. An OK reply closes the loading dialog before the base class handles it.
 * onResponseJson reads Code, Message and AppServiceCode from the body and either opens the refund
 * detail screen or shows the server's message.
 */
package com.dalnetra.app.control;

import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyRefundCallBack extends AbstractCallback {
	final RefundSubmitActivity activity;

	ApplyRefundCallBack(RefundSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectFail() {
		this.activity.dismissLoadingDialog();
		this.activity.sl_content.setVisibility(View.GONE);
		this.activity.rl_network_error.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHttpNotOkSimpleResult(SimpleResult result) {
		this.activity.dismissLoadingDialog();
		this.activity.toastCenter(R.string.network_error_retry_later);
	}

	@Override
	public void onHttpOkSimpleResult(SimpleResult result) {
		this.activity.dismissLoadingDialog();
		super.onHttpOkSimpleResult(result);
	}

	@Override
	public void onResponseJson(SimpleResult result) {
		super.onResponseJson(result);
		try {
			// getInt and getString throw JSONException when "Code" or "Message" is absent, so such
			// a body only prints a stack trace and the user sees no message.
			JSONObject json = new JSONObject(result.getResultString());
			// A refusal may come without AppServiceCode, so that one is read optionally.
			int statusCode = json.getInt("Code");
			String message = json.getString("Message");
			String appServiceCode = json.optString("AppServiceCode");
			
			// Code 0 means accepted: the AppServiceCode from the reply goes to the detail screen,
			// and finish() closes this form.
			if(statusCode == 0) {
				this.activity.toastCenter(R.string.info_submit_success);
				ActivityUtil.goRefundMoneyDetailActivity(this.activity, this.activity.orderCode, appServiceCode);
				this.activity.finish();
			}else{
				// Any nonzero code shows the server's Message text as it is.
				this.activity.toast(message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
