/*
 * Loads the returnable items of one order, identified by the "ordercode" intent extra, and lets
 * the user send all of them on to a return application. The server reply is parsed into an
 * ExchangeOrderDetailBean. Its items are then sorted into an ExchangeSubmitBean, which holds
 * prescription, non-prescription, gift and redemption lists, and the list adapter draws from that
 * bean. A single switch checks or unchecks every prescription and non-prescription item and
 * enables the submit button. Submit copies the checked, returnable items into a new bean and hands
 * it to ActivityUtil.
 */
package com.dalnetra.app.refund.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.refund.adapter.ExchangeOrderAdapter;
import com.dalnetra.app.refund.bean.ExchangeOrderDetailBean;
import com.dalnetra.app.refund.bean.ExchangeOrderDetailBean.Data.ReProduct;
import com.dalnetra.app.refund.bean.ExchangeOrderDetailBean.Data.ReRxProduct;
import com.dalnetra.app.refund.bean.ExchangeSubmitBean;
import com.dalnetra.app.refund.bean.ProductInfoBean;
import com.dalnetra.app.refund.view.SwitcherCheckBox;
import com.dalnetra.app.refund.view.SwitcherCheckBox.OnCheckedChangedListener;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class ExchangeOrderDetailActivity extends BasicActivity implements
		OnClickListener {

	private KadToolBar mToolBar;
	private ListView listView;
	public SwitcherCheckBox exchange_order_sv;
	public Button exchange_submit_btn_submit;
	private String ordercode;
	private LinearLayout content_below_ll;
	private ExchangeOrderAdapter adapter;
	/**
	 * Holds the parsed server reply. It stays null until parseJson runs, and it is null again if
	 * Gson returns null.
	 */
	private ExchangeOrderDetailBean exchangeOrderDetailBean;
	// 提交实体
	private ExchangeSubmitBean exchangeSubmitBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refundorgoods_order);
		// The order code goes into the request URL and the order header. A missing extra leaves it
		// null.
		ordercode = getIntent().getStringExtra("ordercode");
		showLoadingDialog("", true);
		// The request starts before initView runs. doWithTheData uses listView and
		// content_below_ll from initView, so it relies on the response being handled after
		// onCreate has finished.
		getDataFromNet();
		initTitle();
		initView();
	}


	/**
	 * 初始化标题
	 */
	private void initTitle() {
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_refundorgoods_order);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		((TextView) findViewById(R.id.order_id)).setText("订单号 " + ordercode);
		listView = (ListView) findViewById(R.id.listView);
		exchange_order_sv = (SwitcherCheckBox) findViewById(R.id.exchange_order_sv);
		exchange_order_sv.setChecked(false);
		exchange_order_sv
				.setOnCheckedChangedListener(new OnCheckedChangedListener() {

					@Override
					public void onCheckedChanged(SwitcherCheckBox sv_,
							boolean isChecked) {
						// Toggling applies the state to every item in the non-prescription and
						// prescription lists, and to both group flags. Gift and redemption items
						// are left unchanged.
						exchange_order_sv.setChecked(isChecked);
						if (null != exchangeSubmitBean) {
							for (ProductInfoBean info : exchangeSubmitBean
									.getNoRxProductList()) {

								info.setCheck(isChecked);

							}
							for (ProductInfoBean info : exchangeSubmitBean
									.getRxProductList()) {
								info.setCheck(isChecked);
							}
							exchangeSubmitBean.setRxCheck(isChecked);
							exchangeSubmitBean.setNoRxCheck(isChecked);
						}
						
						// The button follows the switch even when no data has loaded and
						// exchangeSubmitBean is still null.
						exchange_submit_btn_submit.setEnabled(isChecked);
		
						if (null != exchangeSubmitBean) {
							// The counts are all or nothing. For example, with 3 non-prescription
							// and 2 prescription items, turning the switch on sets them to 3 and
							// 2, and turning it off sets both to 0. doWithData reads these counts
							// to decide which groups to scan.
							exchangeSubmitBean
									.setNoRxCheckCount(isChecked ? exchangeSubmitBean
											.getNoRxProductList().size() : 0);
							exchangeSubmitBean
									.setRxCheckCount(isChecked ? exchangeSubmitBean
											.getRxProductList().size() : 0);
						}
						// The adapter exists only after a response has been processed, so a toggle
						// made before then updates no list.
						if (null != adapter)
							adapter.notifyDataSetChanged();

					}
				});
		exchange_submit_btn_submit = (Button) findViewById(R.id.exchange_submit_btn_submit);
		exchange_submit_btn_submit.setEnabled(false);
		exchange_submit_btn_submit.setOnClickListener(this);
		content_below_ll=(LinearLayout) findViewById(R.id.below_ll);
	}

	/**
	 * 网络请求数据
	 */
	private void getDataFromNet() {
		showLoadingDialog("", true);
		AbstractCallback callback = new MyCallBack();
		// The callback's hashCode is the shared key for the handler map, the HttpRequest and
		// addTask, so that the response is routed back to this callback.
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("ordercode", ordercode));
		// The URL is the apply endpoint, then the query string built from the order code, then the
		// statistics parameters.
		String url = Const.URL_EXCHANGE_APPLY
				+ ParamUtil.concatGetParams(paramList)
				+ StatisticsUtil.getStatisticsEntity(getApplication())
						.toPostParamString();
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
				url, getMessageHandler());
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != mToolBar)
			mToolBar.dismissMorePop();
	}

	/**
	 * 联网回调处理
	 */
	private class MyCallBack extends AbstractCallback {

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			
			// The dialog is dismissed before parsing, so it closes even if parsing fails.
			dismissLoadingDialog();
		
			parseJson(simpleResult.getResultString());

		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			// Failure paths only close the dialog. The list stays empty and the bottom area keeps
			// its layout visibility.
			dismissLoadingDialog();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();

			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			
		}

	}

	/**
	 * Gson returns null for null or empty input. In that case doWithTheData does nothing.
	 */
	public void parseJson(String checkJson) {
		// 数据解析
		Gson gson=new Gson();
		
		exchangeOrderDetailBean = gson
				.fromJson(checkJson,new TypeToken<ExchangeOrderDetailBean>(){}.getType());
		doWithTheData();

	}

	/**
	 * 数据处理
	 */
	private void doWithTheData() {
		
		if (null != exchangeOrderDetailBean) {
			// A fresh bean replaces any earlier one, which drops all previous check state.
			exchangeSubmitBean= new ExchangeSubmitBean();
			
			if(null!=exchangeOrderDetailBean.Data){
				if(null!=exchangeOrderDetailBean.Data.ReRxProductList){
					// The flag turns true when any item has a quantity above 0 and BtnRtn set.
					// Gift and redemption rows count too, because the check runs before the item
					// is routed to its list.
					boolean canRxReturn=false;
					for(ReRxProduct rxProduct:exchangeOrderDetailBean.Data.ReRxProductList){
						ProductInfoBean infoBean=new ProductInfoBean();
						infoBean.setProductTitle(rxProduct.WareName);
						infoBean.setProductImage(rxProduct.Pic180);
						infoBean.setDetailType(rxProduct.DetailType);
						infoBean.setProductNum(rxProduct.CanReturnQty);
						infoBean.setProductPrice(rxProduct.CanRtnPrice);
						infoBean.setWareCode(rxProduct.WareCode);
						infoBean.setCanReturn(rxProduct.BtnRtn);
						infoBean.setCheck(false);
						
						//判断是否有可退的
						
						if(rxProduct.CanReturnQty>0&&rxProduct.BtnRtn==true&&canRxReturn==false){
							canRxReturn=true;
						}
						
						
						// DetailType "2" goes to the shared gift list and "3" to the shared
						// redemption list. Anything else, including an empty value, goes to the
						// prescription list.
						if(!TextUtils.isEmpty(rxProduct.DetailType)&&Integer.parseInt(rxProduct.DetailType)==2)
							exchangeSubmitBean.getGiftProductList().add(infoBean);
						else if(!TextUtils.isEmpty(rxProduct.DetailType)&&Integer.parseInt(rxProduct.DetailType)==3)
							exchangeSubmitBean.getRedemptionProductList().add(infoBean);
						else
							exchangeSubmitBean.getRxProductList().add(infoBean);
					}
					// The flag and seller name are set only when the prescription list is present.
					exchangeSubmitBean.setRxProductCanReturn(canRxReturn);
					exchangeSubmitBean.setRxSellerName(exchangeOrderDetailBean.Data.RxSellerName);
					
				}
				
			}
			if(null!=exchangeOrderDetailBean.Data){
				if(null!=exchangeOrderDetailBean.Data.ReProductList){
					boolean canNoRxReturn=false;
					// This mirrors the prescription loop, but items fall through to the
					// non-prescription list.
					for(ReProduct noRxProduct:exchangeOrderDetailBean.Data.ReProductList){
						ProductInfoBean infoBean=new ProductInfoBean();
						infoBean.setProductTitle(noRxProduct.WareName);
						infoBean.setProductImage(noRxProduct.Pic180);
						infoBean.setDetailType(noRxProduct.DetailType);
						infoBean.setProductNum(noRxProduct.CanReturnQty);
						infoBean.setProductPrice(noRxProduct.CanRtnPrice);
						infoBean.setWareCode(noRxProduct.WareCode);
						infoBean.setCanReturn(noRxProduct.BtnRtn);
						infoBean.setCheck(false);
						
						
					
						//判断是否有可退的
						
						if(noRxProduct.CanReturnQty>0&&noRxProduct.BtnRtn==true&&canNoRxReturn==false){
							canNoRxReturn=true;
						}
						
						if(!TextUtils.isEmpty(noRxProduct.DetailType)&&Integer.parseInt(noRxProduct.DetailType)==2)
							exchangeSubmitBean.getGiftProductList().add(infoBean);
						else if(!TextUtils.isEmpty(noRxProduct.DetailType)&&Integer.parseInt(noRxProduct.DetailType)==3)
							exchangeSubmitBean.getRedemptionProductList().add(infoBean);
						else
							exchangeSubmitBean.getNoRxProductList().add(infoBean);
					}
					exchangeSubmitBean.setNoRxProductCanReturn(canNoRxReturn);
					exchangeSubmitBean.setNoRxSellerName(exchangeOrderDetailBean.Data.NoRxSellerName);
					
				}
				
				
			}
			
			
			
			
			// The adapter reads the same bean that the switch listener changes, so
			// notifyDataSetChanged is enough to redraw.
			adapter=new ExchangeOrderAdapter(this,exchangeSubmitBean);
			listView.setAdapter(adapter);
			//判断几个是否没有显示需要隐藏
			if(exchangeSubmitBean.isRxProductCanReturn()||exchangeSubmitBean.isNoRxProductCanReturn()){
				content_below_ll.setVisibility(View.VISIBLE);
			}else{
				content_below_ll.setVisibility(View.GONE);
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_submit_btn_submit:

			
			doWithData();
			break;

		default:
			break;
		}
	}
	/**
	 * 停靠于后面做提交的数据
	 */
	private void doWithData() {
		// Nothing happens before data has loaded.
		if(null!=exchangeSubmitBean){
			ExchangeSubmitBean singleApplyBean=new ExchangeSubmitBean();
			singleApplyBean.setOrderCode(ordercode);
			// A group is scanned only if its check count is positive. Only items that are checked,
			// have a positive quantity and can be returned are copied.
			if(exchangeSubmitBean.getNoRxCheckCount()>0&&exchangeSubmitBean.getNoRxProductList().size()>0){
				//noprescription
				for(ProductInfoBean productInfoBean: exchangeSubmitBean.getNoRxProductList()){
					if(productInfoBean.isCheck()&&productInfoBean.getProductNum()>0&&productInfoBean.isCanReturn()){
						// The return quantity is the full available quantity, so an item with
						// productNum 2 is submitted with returnQty 2. The item is the same object
						// held in the displayed list.
						productInfoBean.setReturnQty(productInfoBean.getProductNum());
						singleApplyBean.getNoRxProductList().add(productInfoBean);
					}
				}
				singleApplyBean.setNoRxSellerName(exchangeSubmitBean.getNoRxSellerName());
			}
			if(exchangeSubmitBean.getRxCheckCount()>0&&exchangeSubmitBean.getRxProductList().size()>0){
				for(ProductInfoBean productRxInfoBean: exchangeSubmitBean.getRxProductList()){
					if(productRxInfoBean.isCheck()&&productRxInfoBean.getProductNum()>0&&productRxInfoBean.isCanReturn()){
						productRxInfoBean.setReturnQty(productRxInfoBean.getProductNum());
						singleApplyBean.getRxProductList().add(productRxInfoBean);
					}
				}
				singleApplyBean.setRxSellerName(exchangeSubmitBean.getRxSellerName());
			}

			// The new bean is passed on even when no item qualified. Gift and redemption items are
			// never included.
			ActivityUtil.goApplyReturnproduct(this, singleApplyBean);
		}
	}
}
