/*
 * Shows the items of one exchange order. onCreate reads the order code from the intent extra
 * "ordercode", shows a loading dialog and starts a GET request, then sets up the title and views.
 * The request's callback is registered in the activity's message handler and task list under its
 * own hashCode. Every reply path dismisses the dialog, and a JSON reply goes to parseJson, which
 * builds the list adapter from the parsed Data. Two buttons each log an analytics event, then
 * either open online chat or dial the service phone.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.ApiUrls;
import com.dorsania.wxj.umeng.ChannelUtil;
import com.dorsania.wxj.umeng.UmengAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.ExchangeOrderDetailAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.bean.ExchangeOrderDetailBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 退换货订单详情
 */
public class ExchangeOrderDetailActivity extends BasicActivity implements View.OnClickListener {
	private KadToolBar mToolBar;
	
	
	private ListView listView;
	private String ordercode;
	
	private ExchangeOrderDetailBean exchangeOrderDetailBean ;
	private ExchangeOrderDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_order_detail);
		ordercode = getIntent().getStringExtra("ordercode");
		showLoadingDialog("", true);
		// The request starts before initView runs, but parseJson needs listView from initView, so
		// the reply must arrive after onCreate returns.
		getDataFromNet();
		initTitle();
		initView();
	}

	private void initTitle() {
		mToolBar = (KadToolBar) this.findViewById(R.id.exchangeordetail_toolbar);
	}

	private void initView() {
		
		TextView tv_title = (TextView) findViewById(R.id.exchangeordetail_title);
		// If the extra is missing, the title shows the text null.
		tv_title.setText("订单号："+ordercode);
		
		findViewById(R.id.exchangeordetail_shenqing).setOnClickListener(this);
		findViewById(R.id.exchangeordetail_phone).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.exchangeordetail_lv);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.exchangeordetail_shenqing:
				UmengAnalytics.onContactServiceEvent(this, "申请退换货联系客服");
				contactCustomerServiceOnline();
				break;
			case R.id.exchangeordetail_phone:
				// The event attributes carry only the install channel, under the key channel.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("channel", ChannelUtil.getChannel(this));
				MobclickAgent.onEvent(this, "call_service_phone", map);
				getPhoneToCustomerSevice();
				break;
				
			default:
				break;
		}
	}

	/**
	 * 拨打客服电话
	 */
	private void getPhoneToCustomerSevice() {
		PhoneUtil.goPhone(this, "400-0000-000");
	}
	
	/**
	 * 联系在线客服
	 */
	private void contactCustomerServiceOnline() {
		// 联系在线客服
		String deviceid = DeviceUtil.getUniqueId(getApplicationContext());

		// Passes the device's unique id along with fixed arguments defined by ActivityUtil.goChat.
		ActivityUtil.goChat(this, "61", "0", deviceid, "1");
	}

	private void getDataFromNet()
	{
		AbstractCallback callback = new MyCallBack(this);
		// The same hashCode keys the handler entry, the HttpRequest and the addTask entry, which
		// ties the reply back to this callback.
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("ordercode", ordercode));
		// The URL is the base address, then the ordercode query parameters, then the statistics
		// parameter string appended as is.
		String url = ApiUrls.EXCHANGE_ORDER_DETAIL_URL+ParamUtil.concatGetParams(params)+StatisticsUtil.getStatisticsEntity(this.getApplication()).toPostParamString();
		HttpRequest mHttpRequest = new HttpRequest(null, callback.hashCode(),
				url, getMessageHandler());
		addTask(callback.hashCode(), mHttpRequest);
		mHttpRequest.start();
	}
	

	static class MyCallBack extends AbstractCallback {
		
		/**
		 * Holds a strong reference to the activity, used to dismiss its dialog and to hand over
		 * the JSON.
		 */
		final ExchangeOrderDetailActivity activity;

		MyCallBack(ExchangeOrderDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConnectFail() {
			activity.dismissLoadingDialog();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			activity.dismissLoadingDialog();
		}


		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			activity.dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			String json =simpleResult.getResultString(); 
			activity.parseJson(json);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mToolBar != null) {
			mToolBar.onPause();
		}
	}
	
	
	/**
	 * Gson maps the JSON onto ExchangeOrderDetailBean by field name, and the adapter receives only
	 * Data plus the order code. The JSON must not be empty, because Gson returns null for empty
	 * input and the next line reads Data from the result.
	 */
	public void parseJson(String json)
	{
		exchangeOrderDetailBean =new ExchangeOrderDetailBean();
		exchangeOrderDetailBean = new Gson().fromJson(json, new TypeToken<ExchangeOrderDetailBean>() {}.getType());
		adapter = new ExchangeOrderDetailAdapter(this, exchangeOrderDetailBean.Data,ordercode);
		listView.setAdapter(adapter);
	}
	
	
}
