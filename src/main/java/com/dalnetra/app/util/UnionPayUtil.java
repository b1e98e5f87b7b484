/*
 * Runs a UnionPay payment for an order. pay() posts the order id to the server and turns the reply
 * into either an error toast or a transaction number, which it hands to the UnionPay SDK. When the
 * UnionPay app package is missing, a dialog offers to install the plugin APK. RetrieveApkTask then
 * copies that APK from SRC_FILE to DST_FILE on the ThreadPool, and MyHandler passes the outcome to
 * onResult. Only pay() sets the basicActivity field, so pay() must run before retrieveApk or
 * onResult touches it.
 */
package com.dalnetra.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorsania.wxj.config.Const;
import com.unionpay.UPPayAssistEx;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.order.dailog.NegativeDialog;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.task.RetrieveApkTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionPayUtil {

	/**
	 * 银联安卓版本官方包名
	 */
	public static final String UNION_PAY_PACKAGE_NAME = "com.unionpay.uppay";

	/**
	 * 银联安卓版本官方包名启动Activity名
	 */
	public static final String UNION_PAY_ACTIVITY_NAME = UnionPayUtil.UNION_PAY_PACKAGE_NAME + ".PayActivity";

	/**
	 * 银联支付控件apk文件名
	 */
	private static final String FILE_NAME = "UPPayPluginEx.apk";

	/**
	 * 银联支付控件apk源文件路径
	 */
	public static final String SRC_FILE = "union_pay" + File.separator + FILE_NAME;

	/**
	 * 银联支付控件apk目标文件路径
	 */
	public static final String DST_FILE = Const.DOWNLOAD_PATH + File.separator + FILE_NAME;

	private Context context;
	/**
	 * Holds the running copy task so that cancel() can stop it. It is replaced on each retrieveApk
	 * call and cleared by cancel().
	 */
	private RetrieveApkTask task;

	private BasicActivity basicActivity;

	public UnionPayUtil(Context context) {
		this.context = context;
	}

	/**
	 * Receives the Boolean carried in MyHandler's message. True means the APK is expected at
	 * DST_FILE and is handed to the installer; false shows a retry toast.
	 */
	private void onResult(boolean result) {
		basicActivity.dismissLoadingDialog();
		if (result) {
			AppUtil.installApk(context, UnionPayUtil.DST_FILE);
		} else {
			ToastUtil.show("加载银联安全支付控件失败，请重试", context);
		}
	}

	private void retrieveApk() {
		basicActivity.showLoadingDialog("解压中", true);
		// MyHandler is created here, on the thread of the dialog click, so its messages and
		// onResult run on that thread rather than on the pool thread.
		task = new RetrieveApkTask(SRC_FILE, DST_FILE, context, new MyHandler(this));
		ThreadPool.getInstance().execute(task);
	}

	private void showAlertDialog(Activity activity) {
		BasicActivity basicActivity = (BasicActivity) activity;
		NegativeDialog.NegativeCallBack callBack = new NegativeDialog.NegativeCallBack() {

			@Override
			public void positiveClick(View v) {
				retrieveApk();
			}

			@Override
			public void cancelClick(View v) {
			}
		};
		Map<String, String> data = new HashMap<>();
		data.put("title", "银联支付控件");
		data.put("content", "您未安装银联支付控件或银联支付控件版本过低，是否安装新版本？");
		Dialog dialog = new NegativeDialog(activity, R.style.dialog, callBack, data);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void startUnionPay(Activity activity, String orderNo, String serverMode) {
		// An installed UnionPay package goes straight to the SDK. Otherwise only the install
		// dialog appears, and payment does not start in this call.
		if (AppUtil.isExitPackageName(context, UNION_PAY_PACKAGE_NAME)) {
			startUnionPayActivity(activity, orderNo, serverMode);
		} else {
			showAlertDialog(activity);
		}
	}

	private void startUnionPayActivity(Activity activity, String orderNo, String serverMode) {
		// 调用银联支付，-1 表示未找到支付插件
		int ret = UPPayAssistEx.startPay(activity, null, null, orderNo, serverMode);
		if (ret == -1) {
			UPPayAssistEx.installUPPayPlugin(activity);
		}
	}

	public void cancel() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public void pay(Activity activity, final String orderId, final String serverMode) {
		// The cast requires a BasicActivity, and this stored reference is the one the later
		// loading and result steps use.
		this.basicActivity = (BasicActivity) activity;
		basicActivity.showLoadingDialog("支付中", false);
		AbstractCallback callback = new AbstractCallback() {

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				basicActivity.dismissLoadingDialog();
				// The server replies with a plain string: "0", "-1", "-2" and "-3" are error
				// codes, and any other value is taken as the transaction number. For example, "-2"
				// shows the serial-number toast, while any other value goes on to startUnionPay.
				String orderNo = simpleResult.getResultString();
				if ("0".equals(orderNo)) {
					// error -0：订单不存在
					ToastUtil.showCenter("订单不存在", basicActivity);
				} else if ("-1".equals(orderNo)) {
					// error-1：订单已支付
					ToastUtil.showCenter("订单已支付", basicActivity);
				} else if ("-2".equals(orderNo)) {
					// error-2：获取流水号失败
					ToastUtil.showCenter("获取流水号失败", basicActivity);
				} else if ("-3".equals(orderNo)) {
					// error-3：价格错误
					ToastUtil.showCenter("价格错误", basicActivity);
				} else {
					startUnionPay(basicActivity, orderNo, serverMode);
				}
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				basicActivity.dismissLoadingDialog();
				basicActivity.toastCenter(basicActivity.getResources().getString(R.string.request_fail));
			}

			@Override
			public void onConnectFail() {
				basicActivity.dismissLoadingDialog();
				basicActivity.toastCenter(basicActivity.getResources().getString(R.string.connection_fail));
			}
		};
		// The callback's hashCode keys the activity's message handler, the task list and the
		// HttpRequest id, which ties all three to this one callback.
		basicActivity.getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));

		HttpRequest httpRequest = new HttpRequest(params, callback.hashCode(),
				Const.URL_UNION_PAY_NUMBER
						+ StatisticsUtil.getStatisticsEntity(basicActivity.getApplication()).toString(),
				basicActivity.getMessageHandler());
		httpRequest.setRequestMethod("POST");
		basicActivity.addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}

	static class MyHandler extends Handler {

		private UnionPayUtil unionPayUtil;

		public MyHandler(UnionPayUtil unionPayUtil) {
			this.unionPayUtil = unionPayUtil;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast and unboxing expect a Boolean in obj; a null or any other type throws here.
			boolean result = (Boolean) msg.obj;
			unionPayUtil.onResult(result);
		}
	}

}
