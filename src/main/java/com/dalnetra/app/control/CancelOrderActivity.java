/*
 * Runs a two-step order cancellation: on creation it fetches the list of cancel reasons, then
 * shows them in a bottom dialog, and the chosen reason is sent with the order id to the cancel
 * endpoint. Each request registers its callback in the message handler and as a task under the
 * callback's hashCode, so the response reaches the matching callback. A successful cancel
 * broadcasts the order id and closes the activity. The shared dialog field lets finish() dismiss
 * any open dialog.
 */
package com.dalnetra.app.control;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.order.callback.DialogCallback;
import com.dalnetra.app.order.dailog.OrderCancelDialog;
import com.dalnetra.app.order.module.CancelReason;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.StatisticsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CancelOrderActivity extends BasicActivity {

	/**
	 * Reason dialog built from the fetched reasons; finish() dismisses it and sets it to null.
	 */
	private Dialog dialog;

	/**
	 * Order id read from the launching intent; used in the cancel request and in the success
	 * broadcast.
	 */
	private String orderId;

	/**
	 * 请求取消订单
	 * 
	 * @param orderId
	 */
	private void requestCancelOrder(String orderId, Map<String, Object> reasonMap) {
		showLoadingDialog(null, true);
		CancelOrderCallback mCallback = new CancelOrderCallback(orderId);
		// The same hashCode key is given to the HttpRequest and to addTask, which ties the
		// response to this callback.
		getMessageHandler().put(mCallback.hashCode(), mCallback);
		List postParams = new ArrayList<>();
		postParams.add(new BasicNameValuePair("orderId", orderId));
		// The reason is sent only when non-null and non-empty, and otherReason is looked at only
		// after a reason is present.
		if (reasonMap != null && (reasonMap.get("reason") != null && !"".equals(reasonMap.get("reason")))) {
			postParams.add(new BasicNameValuePair("reason", (String) reasonMap.get("reason")));
			if (reasonMap.get("otherReason") != null && !"".equals(reasonMap.get("otherReason"))) {
				try {
					postParams.add(new BasicNameValuePair("otherReason", URLEncoder.encode((String) reasonMap.get("otherReason"), "utf-8")));
				} catch (UnsupportedEncodingException e) {
					// If encoding fails, otherReason is left out and the request still goes ahead
					// without it.
					e.printStackTrace();
				}
			}
		}
		// All parameters go into the URL as query parameters, followed by the statistics
		// parameters; no request method is set here, unlike the reason request.
		HttpRequest mHttpRequest = new HttpRequest(null, mCallback.hashCode(), Const.URL_CANCEL_ORDER + ParamUtil.concatGetParams(postParams) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
		addTask(mCallback.hashCode(), mHttpRequest);
		mHttpRequest.start();
	}

	/**
	 * 请求订单取消原因
	 */
	private void requestCancelOrderReason() {
		showLoadingDialog(null, true);
		CancelOrderReasonCallback mCallback = new CancelOrderReasonCallback();
		getMessageHandler().put(mCallback.hashCode(), mCallback);
		HttpRequest mHttpRequest = new HttpRequest(null, mCallback.hashCode(), Const.URL_CANCEL_ORDER_REASON, getMessageHandler());
		// The reason list is fetched with POST and sends no parameters.
		mHttpRequest.setRequestMethod("POST");
		addTask(mCallback.hashCode(), mHttpRequest);
		mHttpRequest.start();
	}

	/**
	 * 订单取消原因回调
	 * 
	 */
	class CancelOrderReasonCallback extends AbstractCallback {

		public CancelOrderReasonCallback() {
		}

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
				dismissLoadingDialog();
				Gson mGson = new Gson();
				CancelReason reason = mGson.fromJson(result.getResultString(), new TypeToken<CancelReason>() {
				}.getType());
				// The dialog is built only when the response code is "0"; for any other code the
				// loading dialog closes and nothing else is shown.
				if ("0".equals(reason.getCode())) {
					dialog = new OrderCancelDialog(CancelOrderActivity.this, R.style.dialog, new DialogCallback() {

						@Override
						public void commitAction(Map<String, Object> map) {
							// The reason dialog is closed first, and the cancel request then shows
							// its own loading dialog.
							dialog.dismiss();
							requestCancelOrder(orderId, map);
						}

						@Override
						public void cancelAction() {
							// Declining in the dialog ends the whole activity, so no order is
							// cancelled.
							finish();
						}
					}, reason.getData());
					// Full width, wrapped height and bottom gravity make the dialog sit at the
					// bottom of the screen.
					if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
						dialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
						dialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
						dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
					}
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 订单取消回调
	 * 
	 */
	class CancelOrderCallback extends AbstractCallback {

		private String orderId;

		public CancelOrderCallback(String orderId) {
			this.orderId = orderId;
		}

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
			dismissLoadingDialog();
			try {
				JSONObject mResultJson = new JSONObject(result.getResultString());
				// A missing "Code" or "Message" key throws, and the catch below handles it, so no
				// toast is shown and the activity stays open.
				int code = mResultJson.getInt("Code");
				String msg = mResultJson.getString("Message");
				// The server message is shown whether or not the cancel succeeded.
				toastCenter(msg);
				if (code == 0) {
					// 发送订单已取消的广播
					Intent mIntent = new Intent("com.dalnetra.app.action.cancel.order");
					// Receivers of this action get the cancelled order's id.
					mIntent.putExtra("orderId", orderId);
					sendBroadcast(mIntent);
					// 退出当前页面
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void finish() {
		// The dialog is dismissed before the activity ends, so its window does not stay attached
		// after the activity is gone.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntent().getStringExtra("orderId");
		// The cancel flow starts here, and the request runs even if orderId is null.
		requestCancelOrderReason();
	}

}
