/*
 * Drives payment for one order: it reads the order's total, fetches the payment types the server
 * offers, shows them in a PayTypeDialog, and starts the flow for the chosen type. Each network
 * call registers a callback in getMessageHandler() under the callback's hashCode and passes the
 * same key to HttpRequest and addTask, so the response reaches that callback. Outcomes arrive in
 * three ways: onActivityResult, the IAlipay callbacks, and broadcasts handled by PayReceiver,
 * which isOpenReceiver gates. Every success path sets realPayMoney to 0 and refetches the order
 * before onPaySuccess. Every failure opens PayResultActivity for a result.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.PayOnlineEntity;
import com.dalnetra.app.handler.AlipayHandler;
import com.dalnetra.app.handler.IAlipay;
import com.dalnetra.app.order.pay.PayTypeDialog;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.task.Alipay2Task;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.AlipayUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.UnionPayUtil;
import com.dalnetra.app.util.WXShare;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线支付页面
 */
public class ChoosePayActivity extends BasicActivity implements IAlipay, PayTypeDialog.IPayTypeDialogListener {
	
	// 在线支付的List集合
	private ArrayList<PayOnlineEntity> payOnlineDatas = new ArrayList<PayOnlineEntity>();
	/**
	 * Request code for PayResultActivity; when it returns RESULT_OK, onActivityResult sets
	 * isOpenReceiver back to true.
	 */
	private static final int PAY_RESULT_CODE = 9000;
	// 订单号
	private String orderId;

	// 选择支付方式对话框
	private PayTypeDialog payTypeDialog;
	/**
	 * Created on first use in onAlipay and reused by later alipay tasks; it is built with this
	 * activity as its IAlipay.
	 */
	private AlipayHandler alipayHandler;
	/**
	 * Holds the most recent alipay task so onDestroy can cancel it.
	 */
	private Alipay2Task alipay2Task;

	// 支付广播接收器
	private PayReceiver receiver;
	// 实际支付金额
	private double realPayMoney = 0;
	// 是否打开接收器
	private boolean isOpenReceiver = false;
	// 是否从确认订单跳转过来要结束确认订单 Activity的
	private boolean isFromComfirmOrder;

	/**
	 * Stays null until weixinPay creates and registers it; WxPayCallback sends the PayReq only
	 * when it is set.
	 */
	private IWXAPI api;


	/**
	 * Handles auto-link payment types other than "alipayApp_hb"; only the order id and type code
	 * are passed on.
	 */
	private void CommonPay(String payType) {

		ActivityUtil.startCommonPay(ChoosePayActivity.this, orderId, payType);
	}
	
	
	/**
	 * Uses request code 1000; onActivityResult reads the returned "pay_h5_to_native_type" and
	 * "alipay_result" extras for this code.
	 */
	private void CommonPay_HB(String payType , String hbfqNum) {
		Intent intent = new Intent(ChoosePayActivity.this, CommonPayActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("payTypeCode", payType);
		intent.putExtra("hbfqNum", hbfqNum);
		startActivityForResult(intent, 1000);
	}
	

	/**
	 * Maps a server type code to its payment flow; any unlisted code does nothing.
	 */
	private void OnPayOnlineItemClick(String code) {
		if (code.equals("weixinApp")) {// 微信支付
			weixinPay();
		} else if (code.equals("alipayAPP")) {// 支付宝支付
			alipay();
		} else if (code.equals("chinapayAPP")) {// 银联支付
			unionpay();
		} else if (code.equals("ebaolife")) {// e卡通
			ekatongpay();
		} else if (code.equals("UnionCard")) {
			yaoshikapay();
		}
	}

	/**
	 * 支付宝支付
	 */
	private void alipay() {
		// The loading dialog is not cancelable and is closed by GetOrderPackageCallback;
		// requestOrderNumber does not show one itself.
		showLoadingDialog(null, false);
		requestOrderNumber();
	}

	/**
	 * e卡通支付
	 */
	private void ekatongpay() {
		ActivityUtil.startEKaTongPay(ChoosePayActivity.this, orderId);
	}

	/**
	 * 初始化支付方式
	 * 
	 * @param resultData
	 *            服务器返回的所有支持的支付方式
	 */
	private void initPayOnlineView(String resultData) {
		
		// Any exception here, such as a JSONException for a missing "RecommendIcon" or "PayTypes",
		// ends in a toast and no dialog.
		try {
			// 客户端自己本身的支付方式
			String[] clientPayTypes = getResources().getStringArray(R.array.current_version_paytype);
			// The client's own type list goes to PayTypeDialog.newInstance unchanged; it is not
			// used to filter entries here.
			List<String> clientPayTypeList = Arrays.asList(clientPayTypes);
			JSONObject jsonObject = new JSONObject(resultData);
			
			String recommendIcon = jsonObject.getString("RecommendIcon");
			
			JSONArray jsonArray = jsonObject.getJSONArray("PayTypes");
			// Both lists must be non-empty; otherwise nothing is shown and no error toast appears.
			if (clientPayTypeList != null && clientPayTypeList.size() > 0 && jsonArray != null && jsonArray.length() > 0) {
				
				// Cleared first so a second server response does not append duplicate entries.
				if (payOnlineDatas != null && payOnlineDatas.size() > 0) {
					payOnlineDatas.clear();
				}
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic List<PayOnlineEntity> type so
				// Gson can build typed elements.
				Type listType = new TypeToken<List<PayOnlineEntity>>() {}.getType();
				// 服务器返回的支付方式
				List<PayOnlineEntity> payOnlineEntitys = gson.fromJson(jsonObject.getString("PayTypes"), listType);
				
				// Every server entry gets the shared recommend icon before it is stored.
				for (int i = 0;i < payOnlineEntitys.size();i++) {
					payOnlineEntitys.get(i).setRecommendIcon(recommendIcon);
					payOnlineDatas.add(payOnlineEntitys.get(i));
				}
				
				if (payOnlineDatas == null || payOnlineDatas.size() <= 0) {
					return;
				}
				// A dialog already held by the fragment manager under the tag "payDialog" is
				// reused instead of creating a second one. The listener is added in either case.
				if (getSupportFragmentManager() != null) {
					if (getSupportFragmentManager().findFragmentByTag("payDialog") instanceof PayTypeDialog) {
						payTypeDialog = (PayTypeDialog) getSupportFragmentManager().findFragmentByTag("payDialog");
					}else {
						payTypeDialog = PayTypeDialog.newInstance(payOnlineDatas,clientPayTypeList, realPayMoney);
					}
					payTypeDialog.addPayTypeDialogListener(this);
				}
				
				if (payTypeDialog != null) {
					// Three cases: a dialog that exists but is hidden is shown again; a fragment
					// with no dialog yet is shown under the "payDialog" tag; a dialog that is
					// already showing is left alone.
					if (payTypeDialog.getDialog() != null && (!payTypeDialog.getDialog().isShowing())) {
						payTypeDialog.getDialog().show();
					}else {
						if (payTypeDialog.getDialog() == null) {
							payTypeDialog.show(getSupportFragmentManager(), "payDialog");
						}else {
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			toast("获取在线支付列表失败，请稍后重试");
		}
		

	}

	private void initView() {
	}



	/**
	 * 锁定订单
	 */
	private void lockOrder() {
		// Sent without a callback, so the server's reply and any failure are ignored.
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("orderId", orderId));
		String url = Const.URL_ORDER_LOCK + ParamUtil.concatGetParams(list)
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(url);
		request.start();
	}

	/**
	 * Runs Alipay2Task on the shared ThreadPool. The handler passes the outcome back to
	 * onAlipaySuccess or onAlipayFail on this activity.
	 */
	private void onAlipay(String signData) {
		if (alipayHandler == null) {
			alipayHandler = new AlipayHandler(this);
		}
		alipay2Task = new Alipay2Task(alipayHandler, this, signData);
		ThreadPool.getInstance().execute(alipay2Task);
	}

	/**
	 * 支付失败
	 */
	private void onPayFail(String errorMsg) {
		// Unlike onPaySuccess, this keeps the activity open and reports an amount of 0 with the
		// isFromComfirmOrder flag.
		KadMobClickAgentUtil.recordPayPayfail(ChoosePayActivity.this);
		startPayResultIsFromComfirmOrder(ChoosePayActivity.this, false, orderId, errorMsg, 0.00, isFromComfirmOrder);
	}

	/**
	 * 支付成功 跳转到交易详情
	 */
	private void onPaySuccess() {
		// The order of steps matters: realPayMoney must already hold the refetched total. The
		// steps are then the success broadcast with orderId, the order lock, the result page, and
		// finish.
		KadMobClickAgentUtil.recordPayPaySuccess(ChoosePayActivity.this);
		Intent intent = new Intent("com.dalnetra.app.action.pay.success");
		intent.putExtra("orderId", orderId);
		sendBroadcast(intent);
		lockOrder();
		ActivityUtil.startPayResult(ChoosePayActivity.this, true, orderId, null, realPayMoney);
		finish();
	}


	/**
	 * 银联支付失败
	 */
	private void onUnionPayFail(String errorMsg) {
		onPayFail(errorMsg);
	}

	/**
	 * 银联支付成功
	 */
	private void onUnionPaySuccess() {
		
		MobclickAgentUtil.recordPayCount(getApplicationContext(), "银联客户端支付");
		// Reset so that if the refetch fails, the result page shows 0 rather than a stale amount.
		realPayMoney = 0;
		requestGetSimpleOrder();
	}

	/**
	 * 获取订单实际支付金额
	 */
	private void requestGetOrderRealPayMoney() {
		// First step of the startup chain: GetOrderRealPayMoneyCallback stores TotalMoney and then
		// calls requestPayOnlineData. It uses the same URL as requestGetSimpleOrder but a
		// different callback.
		showLoadingDialog(null, false);
		GetOrderRealPayMoneyCallback callback = new GetOrderRealPayMoneyCallback();
		// Registered before the request starts so the handler can route the response by this key.
		getMessageHandler().put(callback.hashCode(), callback);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		StringBuffer urlBuffer = new StringBuffer().append(Const.URL_GET_SIMPLE_ORDER).append(
				ParamUtil.concatGetParams(params));
		// Statistics parameters are appended after the query built from orderId, the same way for
		// each request here.
		String url = urlBuffer.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString())
				.toString();

		HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * 获取订单最新的信息
	 */
	private void requestGetSimpleOrder() {
		// Called only after a payment has succeeded; GetSimpleOrderCallback ends in onPaySuccess
		// whatever the response.
		showLoadingDialog(null, false);
		GetSimpleOrderCallback callback = new GetSimpleOrderCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		StringBuffer urlBuffer = new StringBuffer().append(Const.URL_GET_SIMPLE_ORDER).append(
				ParamUtil.concatGetParams(params));
		String url = urlBuffer.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString())
				.toString();
		HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * 获取订单信息（支付宝支付）
	 */
	private void requestOrderNumber() {
		// GetOrderPackageCallback reads the sign data from this response and passes it to
		// onAlipay.
		GetOrderPackageCallback callback = new GetOrderPackageCallback();
		getMessageHandler().put(callback.hashCode(), callback);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		StringBuffer urlBuffer = new StringBuffer().append(Const.URL_ALIPAY_ORDERINFO).append(
				ParamUtil.concatGetParams(params));
		String url = urlBuffer.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString())
				.toString();

		HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * 获取在线支付方式列表
	 */
	private void requestPayOnlineData() {
		// Unlike the other loading dialogs, this one can be cancelled.
		showLoadingDialog("", true);
		PayOnlineCallBack payOnlineCallBack = new PayOnlineCallBack();
		getMessageHandler().put(payOnlineCallBack.hashCode(), payOnlineCallBack);
		StringBuffer buffer = new StringBuffer().append(Const.URL_GETPAYTPES_V2);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		buffer.append(ParamUtil.concatGetParams(params));
		buffer.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
		HttpRequest httpRequest = new HttpRequest(null, payOnlineCallBack.hashCode(), buffer.toString(),
				getMessageHandler());
		addTask(payOnlineCallBack.hashCode(), httpRequest);
		httpRequest.start();

	}

	/**
	 * Sets isOpenReceiver to false so broadcasts are ignored while the result page is open, until
	 * onResume or a RESULT_OK result sets it back.
	 */
	private void startPayResultIsFromComfirmOrder(Context context, boolean success, String orderID, String resaon,
			double realMoney,boolean isFromComfirmOrder) {
		Intent intent = new Intent(context, PayResultActivity.class);
		intent.putExtra("success", success);
		intent.putExtra("orderId", orderID);
		intent.putExtra("reason", resaon);
		intent.putExtra("realMoney", realMoney);
		intent.putExtra("isFromComfirmOrder", isFromComfirmOrder);
		isOpenReceiver = false;
		startActivityForResult(intent, PAY_RESULT_CODE);
	}

	/**
	 * 银联支付
	 */
	private void unionpay() {
		// The outcome of this path is read from the "pay_result" extra in onActivityResult.
		UnionPayUtil unionPayUtil = new UnionPayUtil(this);
		unionPayUtil.pay(ChoosePayActivity.this, orderId, "00");
	}

	/**
	 * 微信支付
	 */
	private void weixinPay() {
		// The API object is created and registered only once, then reused on later taps.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(ChoosePayActivity.this, null);
			api.registerApp("WX_APP_ID");
		}
		// Returns silently, with no loading dialog and no request, when WXShare's check fails.
		if (!WXShare.isWXAppInstalledAndSupported(ChoosePayActivity.this, api))       
			return;
		WxPayCallback callback = new WxPayCallback();
		
		// The callback is registered in the message handler before the request starts, as in the
		// other request methods.
		HttpRequest request = new HttpRequest(null, callback.hashCode(), Const.URL_WX_PAY + "?orderId=" + orderId + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
		addTask(callback.hashCode(), request);
		getMessageHandler().put(callback.hashCode(), callback);
		request.start();
		showLoadingDialog("支付中...", false);
		// Logs the URL without the statistics parameters.
		LogUtil.println("url :" + Const.URL_WX_PAY + "?orderId=" + orderId);
	}
	
	/**
	 * 钥匙卡支付
	 */
	private void yaoshikapay() {
		ActivityUtil.startYaoShiKaPay(ChoosePayActivity.this, orderId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Lets broadcasts through again once the result page reports RESULT_OK.
		if (requestCode == PAY_RESULT_CODE && resultCode == RESULT_OK) {
			isOpenReceiver = true;
		}

		if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
			// For request 1000, type 10001 with a non-empty "alipay_result" goes to onAlipay; any
			// other type, or an empty result, is a failure.
			int h5ToNativeRequest_Type = data.getIntExtra("pay_h5_to_native_type", -1);
			// 10001：H5 页面转回原生支付宝支付
			if (h5ToNativeRequest_Type == 10001) {
				String resultInfo = data.getStringExtra("alipay_result");
				if (!TextUtils.isEmpty(resultInfo)) {
					onAlipay(resultInfo);
				}else {
					onPayFail("支付异常");
				}
			}else {
				onPayFail("支付异常");
			}
		}

		// This check runs after the block above for any request code, so a result carrying
		// "pay_result" is handled here too.
		if(data == null || data.getExtras() == null){
			return;
		}
		String result = data.getExtras().getString("pay_result");
		if (result != null) {
			if(result.equalsIgnoreCase("success")){
				onUnionPaySuccess();
			}else{
				// "success" (case-insensitive) refetches the order. "fail" and "cancel" get their
				// own messages, and any other value passes a null reason.
				String reason = null;
				if(result.equalsIgnoreCase("fail")){
					reason = "支付异常";
				}else if(result.equalsIgnoreCase("cancel")){
					reason = "您中途取消支付操作";
				}
				onUnionPayFail(reason);
			}
		}
	}

	@Override
	public void onAlipayFail(String resultInfo) {
		// A null description from AlipayUtil falls back to the generic error text.
		String reason = AlipayUtil.getReasonDescription(resultInfo);
		onPayFail(reason == null ? "支付异常" : reason);
	}

	@Override
	public void onAlipaySuccess(String resultInfo) {
		// Same pattern as every other success: record the channel, reset the amount, refetch the
		// order.
		MobclickAgentUtil.recordPayCount(getApplicationContext(), "支付宝钱包支付");
		realPayMoney = 0;
		requestGetSimpleOrder();

	}

	@Override
	public void onCancelPay(DialogFragment dialogFragment) {
		// When opened from order confirmation, cancelling shows the failure result page; otherwise
		// it only dismisses the dialog and the activity stays open.
		if (isFromComfirmOrder) {
			startPayResultIsFromComfirmOrder(ChoosePayActivity.this, false, orderId, "您中途取消了支付", 0, true);
		}else {
			dialogFragment.dismissAllowingStateLoss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// orderId is read once here and used in every request and result intent.
		orderId = getIntent().getStringExtra("orderId");
		isFromComfirmOrder = getIntent().getBooleanExtra("isFromComfirmOrder", false);
		receiver = new PayReceiver();
		// One receiver covers the e-card, common, WeChat and close-dialog actions; PayReceiver
		// tells them apart by action string.
		IntentFilter filter = new IntentFilter("com.dalnetra.app.action.ekatong.pay.cancel");
		filter.addAction("com.dalnetra.app.action.ekatong.pay.fail");
		filter.addAction("com.dalnetra.app.action.ekatong.pay.success");
		filter.addAction("com.dalnetra.app.action.ekatong.pay.cancel");
		filter.addAction("com.dalnetra.app.action.ekatong.pay.success");

		filter.addAction("com.dalnetra.app.action.common.pay.fail");
		filter.addAction("com.dalnetra.app.action.common.pay.cancel");
		filter.addAction("com.dalnetra.app.action.common.pay.success"); 

		filter.addAction("com.dalnetra.app.action.ekatong.pay.fail");
		filter.addAction("com.dalnetra.app.action.wx.pay.fail");
		filter.addAction("com.dalnetra.app.action.wx.pay.success");
		filter.addAction("com.dalnetra.app.action.wx.pay.cancel");

		filter.addAction("com.dalnetra.appaction.close.pay.online");

		// Enabled before registration so the first broadcasts are handled.
		isOpenReceiver = true;

		// On API 33 and later the receiver is registered as not exported, so only broadcasts from
		// within this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		// initView has an empty body; the UI comes from the dialog that the request chain opens.
		initView();

		// 请求实际支付的金额。
		requestGetOrderRealPayMoney();
		
		// 进入支付详情页面，进行友盟统计
		KadMobClickAgentUtil.recordOrderPayPage(ChoosePayActivity.this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters the receiver created in onCreate.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		// Cancels the alipay task if onAlipay started one.
		if (alipay2Task != null) {
			alipay2Task.cancel();
		}
	}

	@Override
	public void onDismissPayDialog() {
		// Only sends the close broadcast for the confirmation screen when this activity was opened
		// from it; finish runs in every case.
		if (isFromComfirmOrder) {
			Intent intent = new Intent("com.dalnetra.appaction.close.pay.online.confirm.order");
			sendBroadcast(intent);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Turns broadcast handling back on each time the activity returns to the foreground.
		isOpenReceiver = true;
	}
	
	@Override
	public void onSelectPayStyle(DialogFragment dialogFragment, PayOnlineEntity payOnlineEntity) {
		
		// A null entity only dismisses the dialog. Auto-link types use the common flow, with
		// "alipayApp_hb" also passing its installment count, and all others go through
		// OnPayOnlineItemClick.
		if (payOnlineEntity != null) {
			if (payOnlineEntity.isAutoLink()) {
				if ("alipayApp_hb".equals(payOnlineEntity.getCode())) {
					CommonPay_HB(payOnlineEntity.getCode(),payOnlineEntity.getHbfqNum());
				}else {
					CommonPay(payOnlineEntity.getCode());
				}
			}else {
				OnPayOnlineItemClick(payOnlineEntity.getCode());
			}
			
		}else {
			if (dialogFragment != null) {
				dialogFragment.dismissAllowingStateLoss();
			}
		}
		
		
	}
	

	/**
	 * 获取订单实际支付金额
	 */
	private final class GetOrderRealPayMoneyCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			// On a connection failure the payment-type list is never requested, so no dialog
			// appears.
			dismissLoadingDialog();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			// Only dismisses the loading dialog; the body is parsed in onResponseJson.
			super.onHttpOkSimpleResult(simpleResult);
			dismissLoadingDialog();

		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			// "Data" is read as a string and parsed again. For example, Data {"TotalMoney":25.8}
			// sets realPayMoney to 25.8 and then requests the payment types.
			super.onResponseJson(simpleResult);
			LogUtil.info(simpleResult.getResultString());
			try {
				JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
				JSONObject jsonObjectData = new JSONObject(jsonObject.getString("Data"));
				double payMoney = jsonObjectData.getDouble("TotalMoney");
				realPayMoney = payMoney;
				requestPayOnlineData();
			} catch (JSONException e) {
				// On a parse failure the type list is not requested, so the user sees only this
				// toast.
				toastCenter(R.string.request_fail);
				
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取在线支付方式列表
	 */
	private class PayOnlineCallBack extends AbstractCallback {

		@Override
		public void onConnectFail() {
			// With no payment types to offer, the activity closes after the toast.
			toast(R.string.connection_fail);
			finish();
			dismissLoadingDialog();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			toast("获取在线支付列表失败，请稍后重试");
			finish();
			dismissLoadingDialog();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {

			// Dismisses the loading dialog opened by requestPayOnlineData.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			// The raw response text is passed to initPayOnlineView, which parses it and builds the
			// dialog.
			initPayOnlineView(simpleResult.getResultString());
		}

	}

	/**
	 * 获取订单信息（支付宝支付）
	 */
	private final class GetOrderPackageCallback extends AbstractCallback {

		/**
		 * Both failure cases close the dialog that alipay() opened and show a centered toast.
		 */
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
			dismissLoadingDialog();
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			LogUtil.info(simpleResult.getResultString());
			try {
				// A missing "Code", "Message" or "Result" throws, and the exception is only
				// printed. SignData stays "" when "Model" is null.
				JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
				jsonObject.getInt("Code");
				String message = jsonObject.getString("Message");
				boolean isSuccess = jsonObject.getBoolean("Result");
				String signData = "";
				if (!jsonObject.isNull("Model")) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("Model");
					if (jsonObject2 != null) {
						signData = jsonObject2.getString("SignData");
					}

				}
				if (isSuccess) {
					onAlipay(signData);
				} else {
					if (message == null) {
						return;
					}
					toast(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	 /**
	  * The body is parsed in onHttpOkSimpleResult, not onResponseJson.
	  */
	 class WxPayCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			// The failure is silent apart from closing the "支付中..." dialog.
			dismissLoadingDialog();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			LogUtil.println("xxxxxxxxxxxxxx");
			try {
				// With Result true, Code 1 calls login(), Code 0 builds the payment request from
				// "Model", and any other code shows Message. With Result false, Message is shown
				// too.
				JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
				String message = jsonObject.getString("Message");
				int code = jsonObject.getInt("Code");
				boolean isSuccess = jsonObject.getBoolean("Result");
				if (isSuccess) {
					if (code == 1) {
						login();
						return;
					} else if (code == 0) {
						LogUtil.println("返回成功");
						// Every PayReq field, including the sign, comes straight from the server's
						// Model keys.
						JSONObject jsonObject2 = jsonObject.getJSONObject("Model");
						PayReq payRequest = new PayReq();
						payRequest.appId = jsonObject2.getString("appid");
						payRequest.partnerId = jsonObject2.getString("partnerid");
						payRequest.prepayId = jsonObject2.getString("prepayid");
						payRequest.packageValue = jsonObject2.getString("package");
						payRequest.nonceStr = jsonObject2.getString("noncestr");
						payRequest.timeStamp = jsonObject2.getString("timestamp");
						List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
						list.add(new BasicNameValuePair("appid", payRequest.appId));
						list.add(new BasicNameValuePair("noncestr", payRequest.nonceStr));
						list.add(new BasicNameValuePair("package", payRequest.packageValue));
						list.add(new BasicNameValuePair("partnerid", payRequest.partnerId));
						list.add(new BasicNameValuePair("prepayid", payRequest.prepayId));
						list.add(new BasicNameValuePair("timestamp", payRequest.timeStamp));
						payRequest.sign = jsonObject2.getString("sign");
						// The request is sent only if api was set up by weixinPay.
						if (api != null) {
							boolean result = api.sendReq(payRequest);
							LogUtil.println("调起微信 :" + result);
						}
					} else {
						if (message == null) {
							return;
						}
						toast(message);
					}
				} else {
					if (message == null) {
						return;
					}
					toast(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

	}

	// 接收器
	private final class PayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The close action dismisses the dialog even while isOpenReceiver is false; every
			// other action is ignored then.
			String action = intent.getAction();

			if ("com.dalnetra.appaction.close.pay.online".equals(intent.getAction())) {
				if (payTypeDialog != null) {
					payTypeDialog.dismissAllowingStateLoss();
				}
			}

			if (!isOpenReceiver) {
				return;
			}
			// 检测接收器
			if ("com.dalnetra.app.action.ekatong.pay.cancel".equals(action)) {

				// Each channel follows the same mapping: cancel gives a fixed message, fail passes
				// the "msg" extra (which can be null), and success records the channel and
				// refetches the order.
				onPayFail("您中途取消支付操作");
			} else if ("com.dalnetra.app.action.ekatong.pay.fail".equals(action)) {
				String msg = intent.getStringExtra("msg");
				onPayFail(msg);
			} else if ("com.dalnetra.app.action.ekatong.pay.success".equals(action)) {
				MobclickAgentUtil.recordPayCount(getApplicationContext(), "医卡通支付");
				realPayMoney = 0;
				requestGetSimpleOrder();
			} else if ("com.dalnetra.app.action.ekatong.pay.cancel".equals(action)) {

				onPayFail("您中途取消了支付操作");
			} else if ("com.dalnetra.app.action.ekatong.pay.fail".equals(action)) {
				String msg = intent.getStringExtra("msg");
				onPayFail(msg);
			} else if ("com.dalnetra.app.action.ekatong.pay.success".equals(action)) {
				MobclickAgentUtil.recordPayCount(getApplicationContext(), "钥匙卡支付");
				realPayMoney = 0;
				requestGetSimpleOrder();
			} else if ("com.dalnetra.app.action.wx.pay.cancel".equals(action)) {
				onPayFail("您中途取消了支付操作");
			} else if ("com.dalnetra.app.action.wx.pay.success".equals(action)) {
				// Like the other successes, the amount is reset and the refetch ends in
				// onPaySuccess.
				MobclickAgentUtil.recordPayCount(getApplicationContext(), "微信支付");
				realPayMoney = 0;
				requestGetSimpleOrder();
			} else if ("com.dalnetra.app.action.wx.pay.fail".equals(action)) {
				String msg = intent.getStringExtra("msg");
				onPayFail(msg);
			} else if ("com.dalnetra.app.action.common.pay.cancel".equals(action)) {
				onPayFail("您中途取消了支付操作");
			} else if ("com.dalnetra.app.action.common.pay.success".equals(action)) {
				MobclickAgentUtil.recordPayCount(getApplicationContext(), "通用支付跳转页面支付");
				realPayMoney = 0;
				requestGetSimpleOrder();
			} else if ("com.dalnetra.app.action.common.pay.fail".equals(action)) {
				// The failure reason comes from the sender's "msg" extra.
				String msg = intent.getStringExtra("msg");
				onPayFail(msg);
			}
		}
	}

	/**
	 * 获取订单信息&&刷新订单的信息 目的是：支付成功时取到这个订单的真实的支付的金额
	 */
	private final class GetSimpleOrderCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {

			// The payment has already succeeded at this point, so every outcome ends in
			// onPaySuccess; a connection failure reports an amount of 0.
			dismissLoadingDialog();
			onPaySuccess();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {

			// Only the reported amount is lost here; the success flow still continues.
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
			onPaySuccess();
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			LogUtil.info(simpleResult.getResultString());
			JSONObject jo;
			try {
				jo = new JSONObject(simpleResult.getResultString());
				// For example, Data {"TotalMoney":25.8} makes the result page show 25.8.
				JSONObject orderJ = new JSONObject(jo.getString("Data"));
				double payMoney = orderJ.getDouble("TotalMoney");
				realPayMoney = payMoney;
				onPaySuccess();
			} catch (JSONException e) {
				// A malformed body keeps the amount at 0 but still completes the success flow.
				e.printStackTrace();
				dismissLoadingDialog();
				onPaySuccess();
			}
		}

	}

}
