/*
 * Shows a refund application that is waiting for review, read-only: the only actions are refresh
 * and contact support. The order and service codes from the launching Intent drive a GET request.
 * Its callback reveals the content and hands the JSON to parseJson, which renders a reply with
 * Code 0 through doWithData or toasts the server message otherwise. A connection failure swaps in
 * the error panel with a refresh link. A non-OK HTTP reply only shows a toast and leaves the
 * panels as they are.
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

/**
 * <br>（等待审核页面）
 */
public class RefundWaitActivity extends BasicActivity implements View.OnClickListener{

	private RefundStatusBean refundStatusBean;//退款实体类
	private String orderCode; 				  //订单编码
	private String appServiceCode;            //服务编码
	private TextView tv_refresh;			  //网络异常刷新
	private TextView refundMoney,refundTypeDesc,cancelTypeCodeDesc,appServiceCode2,applyTime,refund_pointAmt;
											  //申请类型、退款金额、取消类型、申请编号、申请时间、可返以币回
	private ReboundScrollView sl_content;     //自定义sl填充
	private RelativeLayout rl_network_error;   //网络异常
	private RelativeLayout rl_btn;			  //底部布局
	private LinearLayout ll_pointAmt;		  //可返以币回布局
	/**
	 * 初始化组件
	 */
	private void initView() {
		// This layout uses the ids ending in 2 for the type and cancel-type views.
		refundTypeDesc=(TextView) findViewById(R.id.refundTypeDesc2);
		refundMoney=(TextView) findViewById(R.id.refundMoney);
		cancelTypeCodeDesc=(TextView) findViewById(R.id.cancelTypeCodeDesc2);
		appServiceCode2=(TextView) findViewById(R.id.appServiceCode);
		applyTime=(TextView) findViewById(R.id.applyTime);
		rl_network_error=(RelativeLayout) findViewById(R.id.rl_network_error);
		sl_content=(ReboundScrollView) findViewById(R.id.sl_content);
		tv_refresh = (TextView)findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
		rl_btn.setOnClickListener(this);
		ll_pointAmt = (LinearLayout) findViewById(R.id.ll_pointAmt);
		refund_pointAmt = (TextView) findViewById(R.id.refund_pointAmt);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_money_wait);
		orderCode = getIntent().getStringExtra("orderCode");
		appServiceCode = getIntent().getStringExtra("appServiceCode");
		showLoadingDialog("", true);
		getDataFromNet();
		// The request is started before initView runs, and the callbacks use the views bound
		// there, so they rely on initView having finished before a reply is delivered.
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh:	 //网络异常点击刷新
			showLoadingDialog("", true);
			getDataFromNet();
			break;
		case R.id.rl_btn:		 //联系客服
			MobclickAgentUtil.recordContactTQ(this, "退款详情联系客服");
			// The fixed string arguments are passed through unchanged, with the device's unique id
			// taken from the application context.
			ActivityUtil.goChat(this, "61", "0", DeviceUtil.getUniqueId(this.getApplicationContext()), "1");
			break;
		default:
			break;
		}
	}

	/**
	 * 联网获取
	 */
	private void getDataFromNet() {
		// The callback's hashCode is the single key for the handler entry, the addTask
		// registration and the HttpRequest.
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
			dismissLoadingDialog();
			sl_content.setVisibility(View.GONE);
			rl_network_error.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			// Unlike a connection failure, a non-OK reply keeps the current panels and only shows
			// a centered request-failed toast.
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
			// The content is revealed before parsing, so a reply with a non-zero Code shows the
			// content area alongside the toast.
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
		// Code 0 renders the fields; any other code shows the server's Message and leaves the
		// views untouched.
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
		refundTypeDesc.setText((refundStatusBean.Data.RefundTypeDesc));//存入申请类型
		DecimalFormat df = new DecimalFormat("0.00");
		// Two fixed decimals plus the yuan suffix: 15 becomes 15.00元 and 0.5 becomes 0.50元.
		refundMoney.setText(df.format(refundStatusBean.Data.MoneyAmt)+"元");//存入退款金额
		cancelTypeCodeDesc.setText(refundStatusBean.Data.CancelDesc);//存入取消类型
		// The application number shown is the Intent's service code, not a value from the reply.
		appServiceCode2.setText(appServiceCode);//存入申请编号
		applyTime.setText((refundStatusBean.Data.ApplyTime));//存入申请时间
		//更改退款显示修改可返以币回显示
		if((int)refundStatusBean.Data.PointAmt > 0){
			// PointAmt is truncated to int for both the check and the text: 5.9 shows as 5, and
			// 0.9 becomes 0, so the row is hidden.
			ll_pointAmt.setVisibility(View.VISIBLE);
			refund_pointAmt.setText(""+(int)refundStatusBean.Data.PointAmt);	
		}else {
			ll_pointAmt.setVisibility(View.GONE);
		}
	}

}
