/*
 * Handles the reply to the back-fill request, which only edit mode sends. On a parsed JSON reply
 * it shows the form again and passes the body to parseJson, which fills in the saved account,
 * amount and reason. Connection failure and non-OK status are handled the same way as in the other
 * refund callbacks: error panel or retry toast.
 */
package com.dalnetra.app.control;

import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.SimpleResult;

class BackFillCallBack extends AbstractCallback {
	final RefundSubmitActivity activity;

	BackFillCallBack(RefundSubmitActivity activity) {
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

		// Restores the content view in case an earlier connection failure had replaced it with the
		// error panel.
		this.activity.sl_content.setVisibility(View.VISIBLE);
		this.activity.rl_network_error.setVisibility(View.GONE);
		this.activity.parseJson(result.getResultString());
	}
}
