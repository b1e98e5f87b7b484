/*
 * Shows the details of a failed refund for the order and service code taken from the intent:
 * refund type, amount, reason, service code, apply time and any returned points. getDataFromNet
 * sends the request; MyCallBack dismisses the loading dialog, switches between the content and
 * network-error layouts, and passes the body to parseJson. parseJson decodes it with Gson into
 * refundStatusBean and fills the views only when Code is 0; otherwise it shows the server's
 * message. The refresh item repeats the request, and the phone item records an analytics event and
 * opens a chat.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.refund.bean.RefundStatusBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.ReboundScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RefundFailActivity extends BasicActivity implements View.OnClickListener {
	private TextView refundTypeDesc;// 退款方式
	private TextView refundMoney;// 退款金额
	private TextView cancelTypeCodeDesc;// 退款原因
	private TextView appServiceCode2;
	private TextView applyTime;// 申请时间
	private LinearLayout ll_content_tb;
	private LinearLayout ll_content;
	private String orderCode, appServiceCode;
	private RefundStatusBean refundStatusBean;// 退款详情
	private ReboundScrollView sl_content;// 内容布局
	private RelativeLayout rl_network_error;// 网络异常布局
	private TextView tv_refresh;// 重新加载
	private RelativeLayout rl_phone;// 联系客服
	private LinearLayout ll_pointAmt;//返还积分栏
	private TextView  refund_pointAmt;//返还积分数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_money_fail);
		orderCode = getIntent().getStringExtra("orderCode");
		appServiceCode = getIntent().getStringExtra("appServiceCode");
		this.showLoadingDialog("", true);
		getDataFromNet();
		// Runs after the request has been started; the callbacks write to the views assigned here,
		// so they must be set before any response is handled.
		initView();
	}

	private void initView() {
		refundTypeDesc = (TextView) findViewById(R.id.refundTypeDesc2);
		refundMoney = (TextView) findViewById(R.id.refundMoney);
		cancelTypeCodeDesc = (TextView) findViewById(R.id.cancelTypeCodeDesc2);
		appServiceCode2 = (TextView) findViewById(R.id.appServiceCode);
		applyTime = (TextView) findViewById(R.id.applyTime);

		rl_network_error = (RelativeLayout) findViewById(R.id.rl_network_error);
		sl_content = (ReboundScrollView) findViewById(R.id.sl_content);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_phone.setOnClickListener(this);
		ll_pointAmt = (LinearLayout)findViewById(R.id.ll_pointAmt);
		refund_pointAmt = (TextView)findViewById(R.id.refund_pointAmt);
	}

	/**
	 * Called only when the decoded Code is 0.
	 */
	private void doWithData() {
		refundTypeDesc.setText(refundStatusBean.Data.RefundTypeDesc);
		DecimalFormat df = new DecimalFormat("0.00");
		// The amount always shows two decimals followed by 元, e.g. 8 → "8.00元".
		refundMoney.setText(df.format(refundStatusBean.Data.MoneyAmt) + "元");
		cancelTypeCodeDesc.setText(refundStatusBean.Data.CancelDesc);
		// The service code shown is the one from the intent, not one from the response.
		appServiceCode2.setText(appServiceCode);
		applyTime.setText(refundStatusBean.Data.ApplyTime);
		// The points are cut to an int before the check, so 0.5 hides the row and 30.9 shows "30".
		if((int)refundStatusBean.Data.PointAmt>0){
			ll_pointAmt.setVisibility(View.VISIBLE);
			refund_pointAmt.setText(""+(int)refundStatusBean.Data.PointAmt);
		}else{
			ll_pointAmt.setVisibility(View.GONE);
		}
	}

	private void getDataFromNet() {
		MyCallBack myCallBack = new MyCallBack();
		// Each call, including each refresh, registers a new callback keyed by its hashCode, and
		// the same key is used for the request and its task.
		super.getMessageHandler().put(myCallBack.hashCode(), myCallBack);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderCode", orderCode));
		params.add(new BasicNameValuePair("appServiceCode", appServiceCode));
		// The statistics parameters are appended after the order and service code query.
		String urlStr = Const.URL_REFUND_MONEY_DETAIL + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(this.getApplication()).toPostParamString();
		HttpRequest httpRequest = new HttpRequest(null, myCallBack.hashCode(), urlStr, super.getMessageHandler());
		addTask(myCallBack.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * A connection failure shows the error layout with its refresh item. A non-OK HTTP result only
	 * dismisses the dialog and shows a toast.
	 */
	private class MyCallBack extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			sl_content.setVisibility(View.GONE);
			rl_network_error.setVisibility(View.VISIBLE);
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			// The content is made visible again before parsing, so a successful retry hides the
			// error layout.
			sl_content.setVisibility(View.VISIBLE);
			rl_network_error.setVisibility(View.GONE);
			parseJson(simpleResult.getResultString());
		}

	}

	public void parseJson(String result) {
		Gson gson = new Gson();
		refundStatusBean = new RefundStatusBean();
		// The bean created on the line above is replaced by the decoded result before Code is
		// checked.
		refundStatusBean = gson.fromJson(result, new TypeToken<RefundStatusBean>() {
		}.getType());
		if (refundStatusBean.Code == 0) {
			doWithData();
		} else {
			toast(refundStatusBean.Message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh:
			// 重新加载
			this.showLoadingDialog("", true);
			getDataFromNet();
			break;
		// Records the contact event first, then opens a chat with fixed arguments and this
		// device's unique id.
		case R.id.rl_phone:
			// 联系客服
			MobclickAgentUtil.recordContactTQ(this,"退款详情联系客服");
			ActivityUtil.goChat(this, "61", "0", DeviceUtil.getUniqueId(getApplicationContext()), "1");
			break;
		default:
			break;
		}
	}

}
