/*
 * Handles the reply to the refund reason list request. A connection failure shows the error panel,
 * and a non-OK status shows a retry toast. A JSON reply restores the form and passes the body to
 * parserJson, which only stores the list. The reason popup uses that list when the user taps the
 * reason row.
 */
package com.dalnetra.app.control;

import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.SimpleResult;

class RefundReasonCallBack extends AbstractCallback {
	final RefundSubmitActivity activity;

	RefundReasonCallBack(RefundSubmitActivity activity) {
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
		
		this.activity.sl_content.setVisibility(View.VISIBLE);
		this.activity.rl_network_error.setVisibility(View.GONE);
		// Until this runs, reasonList stays null and tapping the reason row does nothing.
		this.activity.parserJson(result.getResultString());
	}
}
