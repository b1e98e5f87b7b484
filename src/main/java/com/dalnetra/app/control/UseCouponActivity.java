/*
 * Lets the user pick one coupon, or none, for a cart and reports the choice back to the caller.
 * onCreate reads the starting coupon id and requests the coupon list, then CouponListCallback
 * parses it into list and initCouponList draws a no-coupon row plus one row per coupon. Tapping a
 * row moves the check mark through onCouponChecked and sends either a check or a cancel request.
 * When the server answers with Code 0, the activity finishes with the result. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, reloads the list after a coupon is
 * exchanged or activated.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.CouponEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UseCouponActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * Sentinel for no coupon chosen. It is the default of currentCouponId and the id given to the
	 * no-coupon row's listener.
	 */
	private static final String CHECK_NONE = "";
	/**
	 * Never null after onCreate, which replaces a missing extra with CHECK_NONE. initCouponList
	 * relies on this when it calls equals without a null check.
	 */
	private String currentCouponId = CHECK_NONE;
	private MyReceiver receiver;
	private KadToolBar mToolBar;
	private SimpleDraweeView mSdvEmptyView;

	/**
	 * Filled only by CouponListCallback, and only when the response carries at least one coupon.
	 */
	private List<CouponEntity> list;

	/**
	 * Searches list in order for the entity whose id equals currentCouponId, and returns null when
	 * list is empty or nothing matches. For example, with ids "a" and "b" and currentCouponId "b",
	 * the loop breaks at the second entity.
	 */
	private CouponEntity getCurrentCouponEntity() {
		CouponEntity entity = null;
		if (list == null || list.isEmpty()) {
			return null;
		}

		if (currentCouponId == null) {
			return null;
		}

		for (CouponEntity couponEntity : list) {
			String id = couponEntity.getCouponId();
			if (id != null && id.equals(currentCouponId)) {
				entity = couponEntity;
				break;
			}
		}
		return entity;
	}

	/**
	 * 所有优惠券列表
	 */
	private void initCouponList() {
		// Makes the scroll list visible again and hides the empty and failure panels before the
		// rows are rebuilt.
		recovery();
		LinearLayout llCouponList = (LinearLayout) findViewById(R.id.ll_coupon_list);
		// Clears rows from an earlier load so that a refresh does not duplicate them.
		llCouponList.removeAllViews();
		if (list == null || list.isEmpty()) {
			return;
		}

		// The first row is the option to use no coupon, and its check mark shows when the current
		// id is CHECK_NONE.
		LinearLayout couponItemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.comfirm_coupon_item, null);
		llCouponList.addView(couponItemLayout);
		TextView tvCouponName = (TextView) couponItemLayout.findViewById(R.id.tv_normal_name);
		tvCouponName.setText("暂不使用");
		couponItemLayout.setTag("");
		if (currentCouponId.equals(CHECK_NONE)) {
			couponItemLayout.findViewById(R.id.iv_normal_checked).setVisibility(View.VISIBLE);
		} else {
			couponItemLayout.findViewById(R.id.iv_normal_checked).setVisibility(View.GONE);
		}
		couponItemLayout.setOnClickListener(new MyListener(CHECK_NONE));

		for (CouponEntity entity : list) {
			couponItemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.comfirm_coupon_item, null);
			llCouponList.addView(couponItemLayout);

			// Each row is tagged with its coupon id so that onCouponChecked can find it with
			// findViewWithTag.
			couponItemLayout.setTag(entity.getCouponId());
			if (currentCouponId.equals(entity.getCouponId())) {
				couponItemLayout.findViewById(R.id.iv_normal_checked).setVisibility(View.VISIBLE);
			} else {
				couponItemLayout.findViewById(R.id.iv_normal_checked).setVisibility(View.GONE);
			}
			couponItemLayout.setOnClickListener(new MyListener(entity.getCouponId()));

			tvCouponName = (TextView) couponItemLayout.findViewById(R.id.tv_normal_name);
			// The label is the amount formatted by TextUtil.getWithout0Proice, followed by a fixed
			// suffix.
			tvCouponName.setText(TextUtil.getWithout0Proice(entity.getCouponMoney()) + "元优惠券");
		}
	}

	private void onCancelSuccess() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * The result carries the chosen CouponEntity under "couponEntity" when it is found in list.
	 * Otherwise RESULT_OK is set without data.
	 */
	private void onCheckSuccess() {
		CouponEntity couponEntity = getCurrentCouponEntity();
		if (couponEntity != null) {
			Intent data = new Intent();
			data.putExtra("couponEntity", couponEntity);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * The check mark moves before any request is sent: the old row found by tag is cleared,
	 * currentCouponId is updated, and the new row is marked. Choosing the no-coupon option sends a
	 * cancel request and any other id sends a check request. The activity closes only from the
	 * callbacks of those requests.
	 */
	private void onCouponChecked(String couponId) {
		LinearLayout llCouponList = (LinearLayout) findViewById(R.id.ll_coupon_list);
		if (llCouponList.findViewWithTag(currentCouponId) != null) {
			llCouponList.findViewWithTag(currentCouponId).findViewById(R.id.iv_normal_checked).setVisibility(View.GONE);
		}
		currentCouponId = couponId;
		if (llCouponList.findViewWithTag(couponId) != null) {
			llCouponList.findViewWithTag(currentCouponId).findViewById(R.id.iv_normal_checked).setVisibility(View.VISIBLE);
		}

		if (currentCouponId == null || currentCouponId.equals(CHECK_NONE)) {
			showLoadingDialog(null, false);
			requestCancelCoupon();
		} else {
			showLoadingDialog(null, false);
			requestCheckCoupon();
		}
	}

	/**
	 * The back key and the toolbar arrow both end here with RESULT_OK and no data, unlike
	 * onCancelSuccess, which sets RESULT_CANCELED.
	 */
	private void onExitActivity() {
		setResult(RESULT_OK);
		finish();
	}

	// 恢复（布局等）
	private void recovery() {
		findViewById(R.id.ll_empty_coupon_list).setVisibility(View.GONE);
		findViewById(R.id.ll_op_fail).setVisibility(View.GONE);
		findViewById(R.id.sv_coupon_list).setVisibility(View.VISIBLE);
	}

	private void refresh() {
		recovery();
		requestCouponList();
	}

	private void requestCancelCoupon() {
		// The callback is registered in the message handler, the task list and the request under
		// the same hashCode key. Cancelling sends the fixed couponId "0" instead of
		// currentCouponId, plus cartType when the caller passed one.
		CancelCouponCallback handler = new CancelCouponCallback();
		getMessageHandler().put(handler.hashCode(), handler);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("couponId", "0"));
		String cartType = getIntent().getStringExtra("cartType");
		if (cartType != null) {
			params.add(new BasicNameValuePair("cartType", cartType));
		}
		// Statistics parameters are appended after the query string built from params.
		String url = Const.URL_CANCEL_COUPON + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, handler.hashCode(), url, getMessageHandler());
		addTask(handler.hashCode(), request);
		request.start();
	}

	private void requestCheckCoupon() {
		CheckCouponCallback handler = new CheckCouponCallback();
		getMessageHandler().put(handler.hashCode(), handler);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("couponId", currentCouponId));
		String cartType = getIntent().getStringExtra("cartType");
		if (cartType != null) {
			params.add(new BasicNameValuePair("cartType", cartType));
		}
		HttpRequest request = new HttpRequest(null, handler.hashCode(), Const.URL_CHECK_COUPON + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
		addTask(handler.hashCode(), request);
		request.start();
	}

	private void requestCouponList() {
		// Unlike the check and cancel requests, this request opens its own loading dialog, and the
		// callbacks close it.
		showLoadingDialog(null, true);
		CouponListCallback handler = new CouponListCallback();
		getMessageHandler().put(handler.hashCode(), handler);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Asks for a single page with pageSize 1000 and flag 1.
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("pageSize", "1000"));
		params.add(new BasicNameValuePair("flag", "1"));
		String cartType = getIntent().getStringExtra("cartType");
		if (cartType != null) {
			params.add(new BasicNameValuePair("cartType", cartType));
		}
		HttpRequest request = new HttpRequest(null, handler.hashCode(), Const.URL_COUPON_LIST + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
		addTask(handler.hashCode(), request);
		request.start();
	}

	private void showEmptyList() {
		findViewById(R.id.ll_empty_coupon_list).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_op_fail).setVisibility(View.GONE);
		findViewById(R.id.sv_coupon_list).setVisibility(View.GONE);
		mSdvEmptyView = (SimpleDraweeView) findViewById(R.id.iv_empty_coupon);
		mSdvEmptyView.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_coupon));
	}

	private void showOpFail() {
		findViewById(R.id.ll_empty_coupon_list).setVisibility(View.GONE);
		findViewById(R.id.ll_op_fail).setVisibility(View.VISIBLE);
		findViewById(R.id.sv_coupon_list).setVisibility(View.GONE);
	}

	private void startActiveCoupon() {
		Intent intent = new Intent(this, ActiveCouponActivity.class);
		startActivity(intent);
	}

	private void startExchangeCoupon() {
		Intent intent = new Intent(this, ExchangeCouponActivity.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		onExitActivity();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_active_coupon) {
			startActiveCoupon();
		} else if (id == R.id.btn_op_fail) {
			recovery();
			refresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_coupon);
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_use_coupon);
		findViewById(R.id.ll_active_coupon).setOnClickListener(this);
		// Coupon preselected by the caller. A missing extra becomes CHECK_NONE.
		currentCouponId = getIntent().getStringExtra("couponId");
		if (currentCouponId == null) {
			currentCouponId = CHECK_NONE;
		}

		requestCouponList();
		IntentFilter filter = new IntentFilter("com.dalnetra.app.action.exchange.success");
		filter.addAction("com.dalnetra.app.action.active.success");
		receiver = new MyReceiver();
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);
		findViewById(R.id.ll_op_fail).setBackgroundResource(R.color.bg_all);
		findViewById(R.id.btn_op_fail).setOnClickListener(this);
		mToolBar.setOnRightImageViewListener(new KadToolBar.OnRightImageViewListener() {
			@Override
			public void onClick() {
				refresh();
			}
		});
		mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
			@Override
			public void onClick() {
				onExitActivity();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Every outcome closes the loading dialog. On Code 0 the activity finishes as cancelled; any
	 * other code shows Message in a toast.
	 */
	private final class CancelCouponCallback extends AbstractCallback {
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
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			try {
				// Parse errors, including a missing Code or Message field, are only printed and
				// leave the activity open.
				JSONObject jBack = new JSONObject(simpleResult.getResultString());
				int code = jBack.getInt("Code");
				String msg = jBack.getString("Message");
				if (code == 0) {
					onCancelSuccess();
				} else {
					toastCenter(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final class CheckCouponCallback extends AbstractCallback {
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
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			try {
				JSONObject jBack = new JSONObject(simpleResult.getResultString());
				int code = jBack.getInt("Code");
				String msg = jBack.getString("Message");
				// The server message is shown in a toast whatever the code, and only Code 0
				// finishes with the selection.
				toastCenter(msg);

				if (code == 0) {
					onCheckSuccess();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Connection and HTTP failures show the failure panel, with its retry button, as well as a
	 * toast.
	 */
	class CouponListCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
			showOpFail();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
			showOpFail();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			try {
				JSONObject jBack = new JSONObject(simpleResult.getResultString());
				int code = jBack.getInt("Code");
				String msg = jBack.getString("Message");

				if (code == 0) {
					// A missing, null or empty Data array shows the empty-list panel instead of
					// the list.
					if (jBack.has("Data") && !jBack.isNull("Data")) {
						JSONArray data = jBack.getJSONArray("Data");
						if (data.length() > 0) {
							// A fresh list replaces the previous one, so a reload after an
							// exchange or activation does not keep old entries.
							list = new ArrayList<CouponEntity>();
							for (int i = 0; i < data.length(); i++) {
								JSONObject jItem = data.getJSONObject(i);
								CouponEntity entity = new CouponEntity();
								entity.setCouponId(jItem.getString("CouponID"));
								entity.setCouponMoney(jItem.getDouble("CouponMoney"));
								list.add(entity);
							}
							initCouponList();
						} else {
							showEmptyList();
						}
					} else {
						showEmptyList();
					}
				} else {
					// Any non-zero code goes through handleErrorCode and shows the failure panel,
					// and code 1 also calls login.
					handleErrorCode(code, msg);
					showOpFail();
					if (code == 1) {
						login();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each row gets its own listener holding the coupon id it was built with.
	 */
	private class MyListener implements View.OnClickListener {
		private String couponId;

		public MyListener(String couponId) {
			this.couponId = couponId;
		}

		@Override
		public void onClick(View v) {
			onCouponChecked(couponId);
		}
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Either action reloads the list, so a newly exchanged or activated coupon appears.
			if ("com.dalnetra.app.action.exchange.success".equals(action) || "com.dalnetra.app.action.active.success".equals(action)) {
				refresh();
			}
		}
	}
}
