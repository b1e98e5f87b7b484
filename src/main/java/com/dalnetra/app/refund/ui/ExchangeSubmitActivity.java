package com.dalnetra.app.refund.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.bean.ReturnReasonBean;
import com.dalnetra.app.refund.adapter.ExchangeSubmitAdapter;
import com.dalnetra.app.refund.bean.ExchangeSubmitBean;
import com.dalnetra.app.refund.bean.ProductInfoBean;
import com.dalnetra.app.refund.view.ExchangeReasonDialog;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提交退换货申请：the products chosen on ExchangeOrderDetailActivity (or an application being
 * modified, from ExchangeStatusActivity) with their quantities, return or exchange, a reason and a
 * description; the refund amount follows the quantities.
 */
public class ExchangeSubmitActivity extends BasicActivity implements View.OnClickListener {
	private ExchangeSubmitBean submitBean;
	private List<ReturnReasonBean> reasonList;
	private TextView tvReturn;
	private TextView tvChange;
	private TextView tvReason;
	private TextView tvMoney;
	private EditText etDesc;
	private int billType;
	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_submit);
		submitBean = (ExchangeSubmitBean) getIntent().getSerializableExtra("product");
		if (submitBean == null) {
			submitBean = new ExchangeSubmitBean();
		}
		tvReturn = (TextView) findViewById(R.id.tv_exchange_return);
		tvChange = (TextView) findViewById(R.id.tv_exchange_change);
		tvReason = (TextView) findViewById(R.id.tv_exchange_reason);
		tvMoney = (TextView) findViewById(R.id.tv_exchange_money);
		etDesc = (EditText) findViewById(R.id.et_exchange_desc);
		Button submitBtn = (Button) findViewById(R.id.btn_exchange_submit);
		tvReturn.setOnClickListener(this);
		tvChange.setOnClickListener(this);
		tvReason.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		// 新申请默认退货；修改时沿用原来的类型
		billType = submitBean.getRefundTypeCode() == 0 ? 1 : submitBean.getRefundTypeCode();
		for (ProductInfoBean product : allProducts()) {
			if (product.getReturnQty() < 1) {
				product.setReturnQty(1);
			}
		}
		if (submitBean.getReasonName() != null) {
			tvReason.setText(submitBean.getReasonName());
		}
		if (submitBean.getRefundWareDesc() != null) {
			etDesc.setText(submitBean.getRefundWareDesc());
		}
		showBillType();
		((ListView) findViewById(R.id.lv_exchange_submit)).setAdapter(new ExchangeSubmitAdapter(this, submitBean));
		setReturnMoney();
		requestReasons();
	}

	private List<ProductInfoBean> allProducts() {
		List<ProductInfoBean> products = new ArrayList<ProductInfoBean>(submitBean.getNoRxProductList());
		products.addAll(submitBean.getRxProductList());
		return products;
	}

	private void showBillType() {
		tvReturn.setSelected(billType == 1);
		tvChange.setSelected(billType == 2);
		findViewById(R.id.ll_exchange_money).setVisibility(billType == 1 ? View.VISIBLE : View.GONE);
	}

	/** 退款金额：each product's price times the quantity sent back. */
	public void setReturnMoney() {
		double money = 0;
		for (ProductInfoBean product : allProducts()) {
			money += product.getProductPrice() * product.getReturnQty();
		}
		tvMoney.setText("¥" + priceFormat.format(money));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exchange_return:
		case R.id.tv_exchange_change:
			// 修改已有的申请时不能改类型
			if (TextUtils.isEmpty(submitBean.getAppServiceCode())) {
				billType = v.getId() == R.id.tv_exchange_return ? 1 : 2;
				showBillType();
			}
			break;
		case R.id.tv_exchange_reason:
			showReasonDialog();
			break;
		case R.id.btn_exchange_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void showReasonDialog() {
		if (reasonList == null || reasonList.size() == 0) {
			return;
		}
		ExchangeReasonDialog dialog = new ExchangeReasonDialog(this, R.style.dialog, reasonList,
				billType == 1 ? "请选择退货原因" : "请选择换货原因");
		dialog.setExchangeReasonListener(new ExchangeReasonDialog.ExchangeReasonListener() {
			@Override
			public void onConfirm(int position) {
				submitBean.setReasonTypeCode(reasonList.get(position).getReasonTypeCode());
				submitBean.setReasonName(reasonList.get(position).getReasonName().trim());
				tvReason.setText(submitBean.getReasonName());
			}
		});
		dialog.show();
	}

	private void submit() {
		StringBuilder products = new StringBuilder();
		for (ProductInfoBean product : allProducts()) {
			if (product.getReturnQty() > 0) {
				if (products.length() > 0) {
					products.append(",");
				}
				products.append(product.getWareCode()).append("|").append(product.getReturnQty()).append("|")
						.append(product.getDetailType());
			}
		}
		if (products.length() == 0) {
			toastCenter("申请商品数量不能为0");
			return;
		}
		if (TextUtils.isEmpty(submitBean.getReasonTypeCode())) {
			toastCenter("请选择退换货原因");
			return;
		}
		showLoadingDialog("加载中", true);
		ApplyCallBack callBack = new ApplyCallBack();
		getMessageHandler().put(callBack.hashCode(), callBack);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String desc = etDesc.getText().toString().trim();
		String reasonName = submitBean.getReasonName();
		try {
			desc = URLEncoder.encode(desc, "utf-8");
			reasonName = URLEncoder.encode(reasonName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("orderCode", submitBean.getOrderCode()));
		params.add(new BasicNameValuePair("appServiceCode",
				submitBean.getAppServiceCode() == null ? "" : submitBean.getAppServiceCode()));
		params.add(new BasicNameValuePair("billType", billType + ""));
		params.add(new BasicNameValuePair("reasonTypeCode", submitBean.getReasonTypeCode()));
		params.add(new BasicNameValuePair("reasonName", reasonName));
		params.add(new BasicNameValuePair("refundWareDesc", desc));
		params.add(new BasicNameValuePair("products", products.toString()));
		String url = Const.URL_APPLY_REFUND_PRODUCT + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, callBack.hashCode(), url, getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}

	private void requestReasons() {
		ReasonCallBack callBack = new ReasonCallBack();
		getMessageHandler().put(callBack.hashCode(), callBack);
		String url = Const.URL_RETURN_REASON + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
		HttpRequest request = new HttpRequest(null, callBack.hashCode(), url, getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}

	private class ReasonCallBack extends AbstractCallback {
		@Override
		public void onConnectFail() {
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			reasonList = new Gson().fromJson(simpleResult.getResultString(), new TypeToken<List<ReturnReasonBean>>() {
			}.getType());
		}
	}

	private class ApplyCallBack extends AbstractCallback {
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
				JSONObject jo = new JSONObject(simpleResult.getResultString());
				if (jo.getInt("Code") == 0) {
					toastCenter(R.string.apply_success);
					sendBroadcast(new android.content.Intent("com.dalnetra.app.action.exchange"));
					ActivityUtil.goExchangeStatusActivity(ExchangeSubmitActivity.this, submitBean.getOrderCode(), billType,
							jo.getString("AppServiceCode"));
					finish();
				} else {
					toastCenter(jo.getString("Message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
