/*
 * Runs a chain of three requests: it adds a product or package to the cart, finds that item's cart
 * entry, and opens order confirmation with the server's reply. Each step builds a callback and
 * registers it in the activity's message handler under the callback's hashCode. It gives that same
 * id to an HttpRequest thread and starts the thread, and the callback's success branch starts the
 * next step. A loading dialog is posted at the start and dismissed on every failure branch, or
 * just before the last response is handled. The activity must implement IMessageHandler; task
 * tracking, the dialog and login work only when it is a BasicActivity.
 */
package com.dalnetra.app.control.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.qq.gdt.action.GDTAction;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.basic.IMessageHandler;
import com.dalnetra.app.control.ComfirmOrderActivity;
import com.dalnetra.app.control.interfaces.IAddGoodsSoon;
import com.dalnetra.app.entity.ActivityAndPoductInfo;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGoodsSoonImpl implements IAddGoodsSoon {

	@Override
	public void addGoodsSoon(Activity activity, ActivityAndPoductInfo info) {
		// The dialog is queued on the decor view, so it appears once the UI thread finishes its
		// current work; the add-cart request starts without waiting for it.
		showDialog(activity);
		requestAddCart(activity, info);
	}
	
	private void requestCartList(Activity activity, ActivityAndPoductInfo info) {
		CartListCallback callback = new CartListCallback(activity, info);
		// The cast throws ClassCastException for an activity that is not an IMessageHandler; the
		// handler routes the reply to the callback stored under this hashCode.
		IMessageHandler handler = (IMessageHandler) activity;
		handler.getMessageHandler().put(callback.hashCode(), callback);
		// Unlike the other two URLs, here the statistics entity is appended through toString()
		// rather than toPostParamString().
		String url = Const.URL_CART_LIST
				+ StatisticsUtil.getStatisticsEntity(activity.getApplication())
						.toString();
		HttpRequest thread = new HttpRequest(null, callback.hashCode(), url,
				handler.getMessageHandler());
		addCookie(activity, thread);
		addTask(activity, callback.hashCode(), thread);
		thread.start();
	}
	
	/**
	 * Handles the cart-list reply. Only Code 0 with a matching cart entry continues to the compute
	 * step; every other outcome closes the dialog and shows a toast.
	 */
	private final class CartListCallback extends AbstractCallback {

		private Activity activity;
		private ActivityAndPoductInfo info;

		public CartListCallback(Activity activity, ActivityAndPoductInfo info) {
			this.activity = activity;
			this.info = info;
		}

		@Override
		public void onConnectFail() {
			dismissDialog(activity);
			ToastUtil.showCenter(R.string.connection_fail, activity);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissDialog(activity);
			ToastUtil.showCenter(R.string.request_fail, activity);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			try {
				JSONObject js = new JSONObject(result.getResultString());
				int code = js.getInt("Code");
				String msg = js.getString("Message");
				if (code == 0) {
					// A null cart id means the just-added product is not in the list, so the chain
					// stops with a failure toast instead of requesting confirmation.
					String cartId = getCartId(info, js);
					if (cartId == null) {
						dismissDialog(activity);
						ToastUtil.showCenter("购买失败", activity);
					} else {
						requestCompute(activity, cartId);
					}
				} else {
					dismissDialog(activity);
					ToastUtil.showCenter(msg, activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissDialog(activity);
				ToastUtil.showCenter(R.string.json_fail, activity);
			}
		}
	}
	
	/**
	 * Returns the CartId of the first List entry whose ProductId equals info.getId(), or null for
	 * an empty list or no match. A missing Data or List key throws JSONException, which the caller
	 * reports as a JSON failure.
	 */
	private String getCartId(ActivityAndPoductInfo info, JSONObject js)
			throws JSONException {
		JSONObject data = js.getJSONObject("Data");
		JSONArray list = data.getJSONArray("List");
		if (list.length() > 0) {
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("ProductId")
						.equals(info.getId())) {
					return list.getJSONObject(i).getString("CartId");
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Sends the single cart id as the CartIds query parameter, followed by the statistics
	 * parameters.
	 */
	private void requestCompute(Activity activity, String cartId) {
		ComputeCallback callback = new ComputeCallback(activity);
		IMessageHandler handler = (IMessageHandler) activity;
		handler.getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("CartIds", cartId));
		HttpRequest thread = new HttpRequest(null, callback.hashCode(),
				Const.URL_COMFIRM_ORDER + ParamUtil.concatGetParams(params)
						+ StatisticsUtil
								.getStatisticsEntity(activity.getApplication())
								.toPostParamString(), handler.getMessageHandler());
		addCookie(activity, thread);
		addTask(activity, callback.hashCode(), thread);
		thread.start();
	}
	
	private final class ComputeCallback extends AbstractCallback {

		private Activity activity;

		public ComputeCallback(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onConnectFail() {
			dismissDialog(activity);
			ToastUtil.showCenter(R.string.connection_fail, activity);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissDialog(activity);
			ToastUtil.showCenter(R.string.request_fail, activity);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			// The dialog closes before parsing, so every branch of handleComputeResponse runs with
			// it already gone.
			dismissDialog(activity);
			String json = result.getResultString();
			handleComputeResponse(activity, json);
		}

	}
	
	/**
	 * On Code 0 the whole raw JSON goes to ComfirmOrderActivity under the data extra, unparsed
	 * here. Any other code shows the server Message, and code 1 also triggers login.
	 */
	private void handleComputeResponse(Activity activity, String json) {
		try {
			JSONObject js = new JSONObject(json);
			int code = js.getInt("Code");
			if (code == 0) {
				Intent intent = new Intent(activity, ComfirmOrderActivity.class);
				intent.putExtra("data", json);
				activity.startActivity(intent);
			} else {
				String msg = js.getString("Message");
				ToastUtil.showCenter(msg, activity);
				if (code == 1) {
					login(activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showCenter(R.string.json_fail, activity);
		}
	}
	
	private void requestAddCart(Activity activity, ActivityAndPoductInfo info) {
		AddCartCallback callback = new AddCartCallback(activity, info);
		IMessageHandler handler = (IMessageHandler) activity;
		handler.getMessageHandler().put(callback.hashCode(), callback);

		HttpRequest thread = new HttpRequest(null, callback.hashCode(),
				getAddCartUrl(activity, info), handler.getMessageHandler());
		addCookie(activity, thread);
		addTask(activity, callback.hashCode(), thread);
		thread.start();
	}
	
	/**
	 * Handles the add-cart reply; on Code 0 the dialog stays open while the chain hands off to the
	 * cart-list request.
	 */
	private final class AddCartCallback extends AbstractCallback {

		private Activity activity;
		private ActivityAndPoductInfo info;

		public AddCartCallback(Activity activity, ActivityAndPoductInfo info) {
			this.activity = activity;
			this.info = info;
		}

		@Override
		public void onConnectFail() {
			dismissDialog(activity);
			ToastUtil.showCenter(R.string.connection_fail, activity);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissDialog(activity);
			ToastUtil.showCenter(R.string.request_fail, activity);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			try {
				JSONObject js = new JSONObject(result.getResultString());
				int code = js.getInt("Code");
				String msg = js.getString("Message");
				if (code == 0) {
					
					//广点通渠道的特殊处理
					String channel = MobclickAgentUtil.getChannelName(activity.getApplicationContext());
					if ("gdt".equalsIgnoreCase(channel)) {
						GDTAction.logAction("ADD_TO_CART");
					}
					
					requestCartList(activity, info);
				} else {
					dismissDialog(activity);
					ToastUtil.showCenter(msg, activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissDialog(activity);
				ToastUtil.showCenter(R.string.json_fail, activity);
			}
		}
	}
	
	/**
	 * Packages go to the package URL with packageId, and other items go to the goods URL with
	 * productId. Both carry quantity, rndNum and a checkSum, which is the MD5 of the CHECKSUM_SALT
	 * literal, the id, the quantity and rndNum joined in that order.
	 */
	private String getAddCartUrl(Activity activity, ActivityAndPoductInfo info) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String url = Const.URL_ADD_GOODS_RX;
		if (info.isPackage()) {
			url = Const.URL_ADD_PACKAGE_RX;
			params.add(new BasicNameValuePair("packageId", info.getId()));
			params.add(new BasicNameValuePair("quantity", Integer
					.toString(info.getQuntity())));
			// nextInt covers the full int range, so rndNum can be negative; for id 123, quantity 2
			// and rndNum -45 the hashed text is CHECKSUM_SALT1232-45.
			String rndNum = Integer.toString(new Random().nextInt());
			params.add(new BasicNameValuePair("rndNum", rndNum));
			String sKey = "CHECKSUM_SALT";
			String checkSum = MD5Util.MD5Encode(sKey + info.getId()
					+ info.getQuntity() + rndNum);
			params.add(new BasicNameValuePair("checkSum", checkSum));
		} else {
			params.add(new BasicNameValuePair("productId", info.getId()));
			params.add(new BasicNameValuePair("quantity", Integer
					.toString(info.getQuntity())));
			String rndNum = Integer.toString(new Random().nextInt());
			params.add(new BasicNameValuePair("rndNum", rndNum));
			String checkSum = MD5Util.MD5Encode("CHECKSUM_SALT" + info.getId()
					+ info.getQuntity() + rndNum);
			params.add(new BasicNameValuePair("checkSum", checkSum));
		}

		return url + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(activity.getApplication())
						.toPostParamString();
	}

	private void showDialog(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.post(new MyTask(activity));
	}

	/**
	 * Only a BasicActivity tracks the request under the callback id; for other activities the
	 * request still runs, untracked.
	 */
	private void addTask(Activity activity, int hashCode, HttpRequest request) {
		if (activity instanceof BasicActivity) {
			((BasicActivity) activity).addTask(hashCode, request);
		}
	}

	/**
	 * Code 1 from the compute reply leads here; non-BasicActivity activities get no login prompt.
	 */
	private void login(Activity activity) {
		if (activity instanceof BasicActivity) {
			((BasicActivity) activity).login();
		}
	}

	/**
	 * Does nothing for non-BasicActivity activities, so their dialog, if any, is never closed
	 * here.
	 */
	private void dismissDialog(Activity activity) {
		if (activity instanceof BasicActivity) {
			((BasicActivity) activity).dismissLoadingDialog();
		}
	}

	/**
	 * Runnable posted to the decor view; it opens the BasicActivity loading dialog and does
	 * nothing for other activities.
	 */
	private final class MyTask implements Runnable {

		private Activity activity;

		public MyTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			if (activity instanceof BasicActivity) {
				((BasicActivity) activity).showLoadingDialog(null, true);
			}
		}
	}

	private void addCookie(Activity activity, HttpRequest request) {
	}
}
