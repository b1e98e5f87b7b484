/*
 * Shows the details of a refund that has completed, loaded the same way as the editable detail
 * screen. The order and service codes from the launching Intent become query parameters of a GET
 * request. MyCallBack either shows the error panel or reveals the content and passes the JSON to
 * parseJson. A reply with Code 0 is kept in refundStatusBean and rendered by doWithData, which
 * also reads the refund condition code to decide whether the view-refund button is hidden. That
 * button later reads the same stored bean to open the refund-money screen, and the refresh link
 * reruns the request.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.ReboundScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款详情(退款成功页面)
 */
public class RefundScuccesDetailActivity extends BasicActivity implements View.OnClickListener{

	private RefundStatusBean refundStatusBean;//退款实体类
	private String orderCode; 				  //订单编码
	private String appServiceCode;            //服务编码
	private Button checkRefundMoney;		  //查看退款按钮
	private TextView refundMoney,refundTime,refundTypeDesc,refundMoneytb,cancelTypeCodeDesc1,appServiceCode2,applyTime,refund_pointAmt;
											  //退款金额，退款时间，退款类型，退款金额、取消类型、申请编号、申请时间、可返以币回
	private int refundConCode; 				  //退款条件编码
	private TextView tv_refresh;			  //网络异常刷新
	private ReboundScrollView sl_content;     //自定义sl填充
	private RelativeLayout rl_network_error;   //网络异常
	private LinearLayout ll_pointAmt;		  //可返以币回布局
	/**
	 * 初始化组件
	 */
	private void initView() {
		refundMoney=(TextView) findViewById(R.id.refundMoney);
		refundTime=(TextView) findViewById(R.id.refundTime);
		refundTypeDesc=(TextView) findViewById(R.id.refundTypeDesc);
		refundMoneytb=(TextView) findViewById(R.id.refundMoneytb);
		cancelTypeCodeDesc1=(TextView) findViewById(R.id.cancelTypeCodeDesc1);
		appServiceCode2=(TextView) findViewById(R.id.appServiceCode);
		applyTime=(TextView) findViewById(R.id.applyTime);
		checkRefundMoney=(Button) findViewById(R.id.checkRefundMoney);
		checkRefundMoney.setOnClickListener(this);
		rl_network_error=(RelativeLayout) findViewById(R.id.rl_network_error);
		sl_content=(ReboundScrollView) findViewById(R.id.sl_content);
		tv_refresh = (TextView)findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		ll_pointAmt = (LinearLayout) findViewById(R.id.ll_pointAmt);
		refund_pointAmt = (TextView) findViewById(R.id.refund_pointAmt);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_money_success);
		orderCode = getIntent().getStringExtra("orderCode");
		appServiceCode = getIntent().getStringExtra("appServiceCode");
		showLoadingDialog("", true);
		getDataFromNet();
		// The fetch starts before the views are bound, and the callbacks use those views, so they
		// rely on initView having run before a reply arrives.
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkRefundMoney:// 查看退款
			MobclickAgentUtil.recordLookRefundMoney(this, "退款详情查看退款");
			// Tapping before a successful load is handled inside showRefundMoneyDetail, which then
			// does nothing.
			showRefundMoneyDetail();
			break;
		case R.id.tv_refresh:	 //网络异常点击刷新
			showLoadingDialog("", true);
			getDataFromNet();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 联网获取
	 */
	private void getDataFromNet() {
		// One key, the callback's hashCode, registers the callback with the message handler,
		// registers the request through addTask and is handed to HttpRequest.
		MyCallBack callBack = new MyCallBack();
		this.getMessageHandler().put(callBack.hashCode(), callBack);
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("orderCode", orderCode));
		paramList.add(new BasicNameValuePair("appServiceCode", appServiceCode));
		String getUrl = Const.URL_REFUND_MONEY_DETAIL
				+ ParamUtil.concatGetParams(paramList)+StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest httpRequest = new HttpRequest(null, callBack.hashCode(), getUrl,
				this.getMessageHandler());
		this.addTask(callBack.hashCode(), httpRequest);
		httpRequest.start();
	}
	
	private class MyCallBack extends AbstractCallback {

		@Override
		public void onConnectFail() { // 请求失败
			// A failed connection shows the error panel without a toast; the user retries through
			// the refresh link inside that panel.
			dismissLoadingDialog();
			sl_content.setVisibility(View.GONE);
			rl_network_error.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			sl_content.setVisibility(View.GONE);
			rl_network_error.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			// The loading dialog is dismissed before the base class processes the OK reply.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			// The content is revealed before parsing, so a non-zero Code still leaves the content
			// area visible, with the toast on top.
			sl_content.setVisibility(View.VISIBLE);
			rl_network_error.setVisibility(View.GONE);
			parseJson(simpleResult.getResultString());
		}
	}
	
	/**
	 * 解析数据
	 * @param json
	 */
	public void parseJson(String json){
		Gson gson = new Gson();
		refundStatusBean = new RefundStatusBean();
		refundStatusBean = gson.fromJson(json,
				new TypeToken<RefundStatusBean>() {}.getType());
		// Code 0 renders the reply; any other code only toasts the server's Message and leaves the
		// views as they were.
		if (refundStatusBean.Code == 0) {
			doWithData();
		}else {
			toast(refundStatusBean.Message);
		}
	}
	
	/**
	 * 对数据进行处理
	 */
	private void doWithData(){
		// Integer.parseInt throws NumberFormatException if RefundConCode is not a plain integer
		// string, and it runs before any view is filled.
		refundConCode = Integer.parseInt(refundStatusBean.Data.RefundConCode);//存入退款条件
		// With code 6 the view-refund button is hidden; any other value leaves its current
		// visibility, since nothing here sets it back to VISIBLE.
		if(refundConCode == 6){
			checkRefundMoney.setVisibility(View.GONE);//隐藏
		}
		DecimalFormat df = new DecimalFormat("0.00");
		refundMoney.setText(df.format(refundStatusBean.Data.MoneyAmt)+"元");//存入退款金额
		refundTime.setText((refundStatusBean.Data.RefundTime));//存入退款时间
		refundTypeDesc.setText((refundStatusBean.Data.RefundTypeDesc));//存入申请类型
		// The same amount fills two views, each formatted to two decimals: 8 shows as 8.00元.
		refundMoneytb.setText(df.format(refundStatusBean.Data.MoneyAmt)+"元");//存入退款金额
		cancelTypeCodeDesc1.setText((refundStatusBean.Data.CancelDesc));//存入取消类型
		// The application number comes from the Intent's service code, not from the reply.
		appServiceCode2.setText(appServiceCode);//存入申请编号
		applyTime.setText((refundStatusBean.Data.ApplyTime));//存入申请时间
		//更改退款显示修改可返以币回显示
		if((int)refundStatusBean.Data.PointAmt > 0){
			// PointAmt is truncated to int before both the test and the display: 2.6 shows as 2,
			// and 0.4 becomes 0, which hides the row.
			ll_pointAmt.setVisibility(View.VISIBLE);
			refund_pointAmt.setText(""+(int)refundStatusBean.Data.PointAmt);	
		}else {
			ll_pointAmt.setVisibility(View.GONE);
		}
	}
	
	//查看退款
	private void showRefundMoneyDetail() {
		// Stops a tap made before any successful load, or after a reply without Data, from going
		// further.
		if (refundStatusBean == null || refundStatusBean.Data == null) {
			return;
		}
		RefundStatusBean.Data data = refundStatusBean.Data;
		// Passes the codes returned by the server, not the Intent extras.
		ActivityUtil.goRefundCheckMoney(RefundScuccesDetailActivity.this, data.OrderCode, data.AppServiceCode);
	}
}
