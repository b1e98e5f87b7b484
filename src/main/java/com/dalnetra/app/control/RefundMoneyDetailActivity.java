/*
 * Shows the details of a refund application that can still be edited. The order code and service
 * code from the launching Intent become query parameters of a GET request, and MyCallBack handles
 * the reply. On failure it swaps in the error panel with a refresh link. Otherwise it reveals the
 * content and passes the JSON to parseJson. parseJson keeps the decoded RefundStatusBean in a
 * field, and doWithData fills the text views from it. changeRefund later reads the same field to
 * open RefundSubmitActivity with the order and service codes returned by the server. The refresh
 * link reruns the same request, and the bottom row opens a support chat.
 */
package com.dalnetra.app.control;

import android.content.Intent;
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
import com.dalnetra.app.refund.ui.RefundSubmitActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.ReboundScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款明细(修改页面)
 */
public class RefundMoneyDetailActivity extends BasicActivity implements View.OnClickListener{

	private KadToolBar mToolBar; //自定义通用主题栏
	/**
	 * Set only by parseJson, so it stays null until the first reply has been parsed; changeRefund
	 * reads it when the edit button is tapped.
	 */
	private RefundStatusBean refundStatusBean;//退款实体类
	private String orderCode; 				  //订单编码
	private String appServiceCode; 			  //服务编码
	private Button btn_change_refund; 		  //修改退款按钮
	private TextView tv_refresh;			  //网络异常刷新
	private RelativeLayout rl_btn;			  //底部布局
	private TextView refundTypeDesc,refundMoney,cancelTypeCodeDesc,appServiceCode2,applyTime,refund_pointAmt;
											  //申请类型、退款金额、取消类型、申请编号、申请时间、可返以币回
	private ReboundScrollView sl_content;     //自定义sl填充
	private RelativeLayout rl_network_error;   //网络异常
	private LinearLayout ll_pointAmt;		  //可返以币回布局
		
	/**
	 * 初始化组件
	 */
	private void initView() {
		mToolBar= (KadToolBar) findViewById(R.id.toolbar_return_money_detail);
		btn_change_refund=(Button) findViewById(R.id.btn_change_refund);
		btn_change_refund.setOnClickListener(this);
		refundTypeDesc=(TextView) findViewById(R.id.refundTypeDesc);
		refundMoney=(TextView) findViewById(R.id.refundMoney);
		cancelTypeCodeDesc=(TextView) findViewById(R.id.cancelTypeCodeDesc);
		appServiceCode2=(TextView) findViewById(R.id.appServiceCode);
		applyTime=(TextView) findViewById(R.id.applyTime);
		sl_content=(ReboundScrollView) findViewById(R.id.sl_content);
		rl_network_error=(RelativeLayout) findViewById(R.id.rl_network_error);	
		tv_refresh = (TextView)findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
		rl_btn.setOnClickListener(this);
		ll_pointAmt = (LinearLayout) findViewById(R.id.ll_pointAmt);
		refund_pointAmt = (TextView) findViewById(R.id.refund_pointAmt);
		// Leaving through the toolbar arrow sends a broadcast with this action string before
		// finishing, so any receiver registered for that action learns the screen was left this
		// way.
		mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
			@Override
			public void onClick() {
				Intent intent = new Intent("com.dalnetra.app.action.apply.refund");
				RefundMoneyDetailActivity.this.sendBroadcast(intent);// 发送一个广播
				finish();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_money_detail);
		// The extras are read once here and reused unchanged by every refresh.
		orderCode = getIntent().getStringExtra("orderCode");
		appServiceCode = getIntent().getStringExtra("appServiceCode");
		showLoadingDialog("", true);
		// The request starts before initView binds the views, and the callbacks use those views,
		// so they rely on initView having run before a reply is delivered.
		getDataFromNet();
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh:	 //网络异常点击刷新
			// A refresh repeats the whole fetch with a new callback and a new request, reopening
			// the loading dialog first.
			showLoadingDialog("", true);
			getDataFromNet();
			break;
		case R.id.btn_change_refund: //修改退款
			MobclickAgentUtil.recordModifyRefund(this);
			changeRefund();
			break;
		case R.id.rl_btn:		 //联系客服
			MobclickAgentUtil.recordContactTQ(this, "退款详情联系客服");
			// The fixed string arguments are passed through unchanged, together with the device's
			// unique id read from the application context.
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
		// The callback's hashCode is the one key used to register the callback with the message
		// handler, to register the request through addTask and to build the HttpRequest.
		MyCallBack callBack = new MyCallBack();
		this.getMessageHandler().put(callBack.hashCode(), callBack);
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("orderCode", orderCode));//获取订单编号
		paramList.add(new BasicNameValuePair("appServiceCode", appServiceCode));//获取服务编号
		// The URL is the refund-detail endpoint, then the two query parameters, then the
		// statistics parameters appended as a string.
		String getUrl = Const.URL_REFUND_MONEY_DETAIL
				+ ParamUtil.concatGetParams(paramList)+StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();//获取URl地址
		HttpRequest httpRequest = new HttpRequest(null, callBack.hashCode(), getUrl,
				this.getMessageHandler());
		this.addTask(callBack.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * 修改退款，跳转到退款申请页面
	 */
	private void changeRefund() {
		//跳转到退款申请页面
		if(refundStatusBean.Data != null){
			// Runs only when the last parsed reply carried Data; the codes passed on come from the
			// server reply rather than from the Intent extras.
			Intent intent = new Intent(this, RefundSubmitActivity.class);
			intent.putExtra("orderCode", refundStatusBean.Data.OrderCode);//订单号
			intent.putExtra("appServiceCode", refundStatusBean.Data.AppServiceCode);//服务编号
			startActivity(intent);
		}
	}
	

	
	/**
	 * 自定义回调
	 *
	 */
	private class MyCallBack extends AbstractCallback {

		@Override
		public void onConnectFail() { // 请求失败
			// Shows the same error panel as a non-OK reply, plus a toast saying the server could
			// not be reached.
			dismissLoadingDialog();
			sl_content.setVisibility(View.GONE);
			rl_network_error.setVisibility(View.VISIBLE);
			toast("链接服务器失败");
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			// A non-OK HTTP reply swaps the content for the error panel, like a failed connection.
			dismissLoadingDialog();
			sl_content.setVisibility(View.GONE);
			rl_network_error.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			// The loading dialog is dismissed before the base class handles the OK reply.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			// The content is made visible before parsing, so a reply whose Code is non-zero still
			// shows the content area with whatever it held before, alongside the toast.
			sl_content.setVisibility(View.VISIBLE);
			rl_network_error.setVisibility(View.GONE);
			parseJson(simpleResult.getResultString());//解析数据
		}
	}
	
	/**
	 * 解析数据
	 * @param json
	 */
	public void parseJson(String json){
		Gson gson = new Gson();
		refundStatusBean = new RefundStatusBean();
		// The freshly built bean is replaced at once by the Gson result, so the field holds
		// whatever the reply decoded to.
		refundStatusBean = gson.fromJson(json,
				new TypeToken<RefundStatusBean>() {}.getType());
		// Code 0 renders the fields; any other code shows the server's Message as a toast and
		// leaves the views untouched.
		if (refundStatusBean.Code == 0) {
			doWithData();
		}else {
			toast(refundStatusBean.Message);									
		}
	}
	
	/**
	 * 对数据进行处理
	 */
	private void doWithData() {
		refundTypeDesc.setText(refundStatusBean.Data.RefundTypeDesc);//修改申请类型
		DecimalFormat df = new DecimalFormat("0.00");
		// Always two decimals plus the yuan suffix: 12.5 becomes 12.50元 and 0 becomes 0.00元.
		refundMoney.setText(df.format(refundStatusBean.Data.MoneyAmt)+"元");//修改退款金额
		cancelTypeCodeDesc.setText(refundStatusBean.Data.CancelDesc);//修改取消类型
		// The application number shown is the service code from the Intent, not a value from the
		// reply.
		appServiceCode2.setText(appServiceCode);//修改申请编号
		applyTime.setText(refundStatusBean.Data.ApplyTime);//修改申请时间
		// The server's BtnEdit flag alone decides whether the edit button shows, so a reload can
		// hide a button that was visible before.
		if(refundStatusBean.Data.BtnEdit){
			btn_change_refund.setVisibility(View.VISIBLE);
		}else {
			btn_change_refund.setVisibility(View.GONE);
		}
		//更改退款显示修改可返以币回显示
		if((int)refundStatusBean.Data.PointAmt > 0){
			// PointAmt is truncated to int both for the test and for the display: 3.7 shows as 3,
			// and 0.9 truncates to 0, so the row is hidden.
			ll_pointAmt.setVisibility(View.VISIBLE);
			refund_pointAmt.setText(""+(int)refundStatusBean.Data.PointAmt);	
		}else {
			ll_pointAmt.setVisibility(View.GONE);
		}
	}
}
