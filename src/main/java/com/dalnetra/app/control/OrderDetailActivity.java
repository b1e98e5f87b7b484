/*
 * Shows one order's details, loaded from the server by the "orderId" intent extra, and offers the
 * actions the server enables for that order. requestOrderDetail sends the request, and its
 * callback passes the JSON to showContent. showContent fills the payment and delivery, address,
 * order info, price, button, goods and invoice sections in that order. The same load runs again
 * when a broadcast reports login success, or a cancel or payment of this same order, and after
 * receipt is confirmed. Action buttons either start more requests (a lock check before pay or
 * cancel, buy again, confirm receipt) or open other screens. Every request registers a callback
 * under its hashCode with the message handler and then starts an HttpRequest.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.AddressEntity;
import com.dalnetra.app.entity.ComfirmOrderItem;
import com.dalnetra.app.entity.PickupAddressEntity;
import com.dalnetra.app.imageloader.IdFactoryUtil;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.ClickableTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the failure panel's retry button and for the address
 * row, and onClick tells them apart by view id.
 */
public class OrderDetailActivity extends BasicActivity implements
		OnClickListener {
	/**
	 * Log tag, used only by requestOrderAgain's response logging.
	 */
	private static final String TAG = OrderDetailActivity.class.getSimpleName();
	/**
	 * The order shown here, read once from the "orderId" extra. It may be null, and then the
	 * cancel and pay broadcasts never match it.
	 */
	private String orderId;
	private MyReceiver receiver;
	/**
	 * The arrow on the address row. setAddress shows it for DeliveryType 0 and hides it for 1; any
	 * other value leaves it as it was.
	 */
	private TextView tv_arrow;
	/**
	 * Set by setAddress from OrderAddressInfo and 0 until the first successful load. onClick
	 * starts the store lookup only while it is 0.
	 */
	private int DeliveryType;
	private double Lat, Lng;
	/**
	 * Store code from the order's address. setAddrData compares it with each store's shop code
	 * after parsing that code to an int.
	 */
	private int ShopCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		orderId = getIntent().getStringExtra("orderId");
		receiver = new MyReceiver();
		// MyReceiver handles all four actions. Only the cancel and pay actions are checked against
		// this screen's orderId.
		IntentFilter filter = new IntentFilter("com.dalnetra.app.action.login.success");
		filter.addAction("com.dalnetra.app.action.login.cancel");
		filter.addAction("com.dalnetra.app.action.cancel.order");
		filter.addAction("com.dalnetra.app.action.pay.success");
		// Registered here and unregistered in onDestroy. The filter lists login success, login
		// cancel, order cancel and pay success.
		registerReceiver(receiver, filter);
		requestOrderDetail();
		tv_arrow = (TextView) findViewById(R.id.tv_arrow);
		// Only the address row gets its listener here. The retry button is bound in
		// showNetworkFail, when the failure panel is shown.
		findViewById(R.id.ll_default_address).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver lives exactly as long
		// as the activity.
		unregisterReceiver(receiver);
	}

	/**
	 * Reacts to app-wide broadcasts. Login success reloads the order and login cancel closes the
	 * screen. Order cancel and payment success reload it only when the broadcast names this same
	 * order.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.dalnetra.app.action.login.success".equals(intent.getAction())) {
				// 刷新
				refresh();
			} else if ("com.dalnetra.app.action.login.cancel".equals(intent.getAction())) {
				// showContent asks for a login when the server answers Code 1. If the user cancels
				// that login, the screen closes instead of staying on an order that never loaded.
				finish();
			} else if ("com.dalnetra.app.action.cancel.order".equals(intent.getAction())) {
				String orderId = intent.getStringExtra("orderId");
				// A null on either side counts as no match, so a broadcast without an orderId
				// extra, or one for another order, is ignored.
				if (OrderDetailActivity.this.orderId == null || orderId == null
						|| !OrderDetailActivity.this.orderId.equals(orderId)) {
					return;
				}
				refresh();
			} else if ("com.dalnetra.app.action.pay.success".equals(intent.getAction())) {
				String orderId = intent.getStringExtra("orderId");
				if (OrderDetailActivity.this.orderId == null || orderId == null
						|| !OrderDetailActivity.this.orderId.equals(orderId)) {
					return;
				}
				refresh();
			}
		}
	}

	/**
	 * Reloads the whole page with the same request as the first load. It is used by the receiver
	 * and after receipt is confirmed.
	 */
	private void refresh() {
		requestOrderDetail();
	}

	@Override
	public void onClick(View v) {
		// Retry hides both the failure panel and the content before reloading, so neither shows
		// while the request runs. A failed request brings the panel back through showNetworkFail.
		switch (v.getId()) {
		case R.id.btn_op_fail:
			findViewById(R.id.ll_op_fail).setVisibility(View.GONE);
			findViewById(R.id.ll_content).setVisibility(View.GONE);
			requestOrderDetail();
			break;
		case R.id.ll_default_address:
			// The store lookup runs only for DeliveryType 0. Each tap restarts from page 1, so a
			// page index left by an earlier search doesn't carry over.
			if (DeliveryType == 0) {
				storePageIndex = 1;
				requestStoreAddrList();
			}
			break;
		}

	}

	/**
	 * The stores parsed from the latest page only; each page response replaces it.
	 */
	List<PickupAddressEntity> addrList;
	/**
	 * The 1-based page of the store list being requested. setAddrData raises it while the order's
	 * store is still not found.
	 */
	private int storePageIndex = 1;

	/**
	 * 获取门店列表
	 * 
	 * */
	private void requestStoreAddrList() {
		// Every page shows the loading dialog again, including follow-up pages started from
		// setAddrData, and every callback path dismisses it.
		showLoadingDialog(null, true);
		AbstractCallback requestCallback = new AddrListCallback();
		// The callback is stored under its hashCode, and the same key goes to HttpRequest and
		// addTask, which ties the response to this callback.
		getMessageHandler().put(requestCallback.hashCode(), requestCallback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Stores come five a page; setAddrData asks for the next page while the store isn't found.
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(storePageIndex)));
		params.add(new BasicNameValuePair("pageSize", "5"));
		// The URL is the endpoint, then the GET params, then the statistics parameter string. With
		// storePageIndex 2 it asks for the second page of five stores.
		HttpRequest request = new HttpRequest(null, requestCallback.hashCode(),
				Const.URL_GET_STOREADDRESS
						+ ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(requestCallback.hashCode(), request);
		request.start();

	}

	/**
	 * Callback for one page of the store list. Each page's result goes to setAddrData, which may
	 * start the request for the next page.
	 */
	class AddrListCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			// Every failure path dismisses the loading dialog itself. On HTTP success the dialog
			// is dismissed before the parent class handles the result.
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);

		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			// The result string is parsed by Gson as a JSON array of store entries.
			setAddrData(simpleResult.getResultString());
		}
	}

	/**
	 * Parses the store list and opens the map for the store whose code matches the order's
	 * ShopCode; if none matches, asks for the next page after a full one, else shows a toast.
	 */
	private void setAddrData(String result) {
		addrList = new ArrayList<PickupAddressEntity>();
		Gson gson = new Gson();
		addrList = gson.fromJson(result,
				new TypeToken<List<PickupAddressEntity>>() {
				}.getType());
		PickupAddressEntity addr = null;
		// The loop has no break, so if several stores on one page share the code, the last one
		// wins.
		for (int i = 0; i < addrList.size(); i++) {
			// Shop codes arrive as strings: "0042" parses to 42 and matches ShopCode 42. A
			// non-numeric code throws NumberFormatException out of this method.
			int shopCode = Integer.parseInt(addrList.get(i).getShopCode());
			if (ShopCode == shopCode) {
				addr = addrList.get(i);
			}
		}
		// Example: page 1 has 5 stores and none match, so page 2 is requested. If page 2 has 3
		// stores and none match, the toast below ends the search. A last page of exactly 5
		// triggers one more request, and that empty list also ends at the toast.
		if (addr == null && addrList.size() == 5) {
			storePageIndex++;
			requestStoreAddrList();
			return;
		}
		if (addr == null) {
			// The toast says that all stores were searched and this store was not found.
			ToastUtil.showCenter("遍历所有门店,没有找到该门店", this);
			return;
		}
		ActivityUtil.toCheckMap(this, addr);
	}

	/**
	 * 设置订单编号，订单状态，添加备注
	 * 
	 * @throws JSONException
	 */
	private void setOrderInfo(JSONObject OrderInfo) throws JSONException {

		LogUtil.info("haha", OrderInfo.toString());
		// showContent calls this after setAddress. A missing key makes getString or getInt throw
		// JSONException, and the sections after this one are not filled.
		String orderStatus = OrderInfo.getString("OrderStatusName");
		TextView tv_status = (TextView) findViewById(R.id.tv_order_status);
		// The order id is drawn in red through a font tag rendered by Html.fromHtml. It is the
		// intent's orderId, not a value from the response.
		String orderString = "订单ID:" + "<font color=\"#ea4429\">" + orderId
				+ "</font>";
		TextView tv_orderId = (TextView) findViewById(R.id.tv_order_id);
		tv_orderId.setText(Html.fromHtml(orderString));
		tv_status.setText(orderStatus);
		int PayType = OrderInfo.getInt("PayType");
		// For PayType 4, the address text gets a pickup-location label in front. This reads what
		// setAddress just wrote, so it relies on setAddress running first. Because setAddress
		// rewrites the text on every load, a refresh doesn't add the label twice.
		if (PayType == 4) {
			TextView tv_addr = (TextView) findViewById(R.id.tv_address);
			String temp = tv_addr.getText().toString();
			tv_addr.setText("自提地点：" + temp);
		}
		TextView tv_extra = (TextView) findViewById(R.id.tv_extra);
		View dividerView = findViewById(R.id.view_extra_divider);
		String remark = OrderInfo.getString("Remark");
		if (remark == null || remark.equals("")) {
			dividerView.setVisibility(View.GONE);
			tv_extra.setVisibility(View.GONE);
		} else {
			tv_extra.setText("订单备注：" + remark);
		}
		String timeString = OrderInfo.getString("CreateTime");
		timeString = TextUtil.getTimeString(timeString);
		TextView tv_time = (TextView) findViewById(R.id.tv_order_create_time);
		tv_time.setText("下单时间：" + timeString);
	}

	private void setAddress(JSONObject OrderAddressInfo) throws JSONException {
		// Both values are kept in fields for the address-row tap and for setAddrData. getInt
		// throws JSONException if either key is missing.
		DeliveryType = OrderAddressInfo.getInt("DeliveryType");
		ShopCode = OrderAddressInfo.getInt("ShopCode");
		// Only 0 and 1 change the arrow.
		if (DeliveryType == 1) {
			tv_arrow.setVisibility(View.GONE);
		} else if (DeliveryType == 0) {
			tv_arrow.setVisibility(View.VISIBLE);
		}
		// The four parts go into an AddressEntity, whose toAddressString builds the single line
		// that is shown.
		AddressEntity address = new AddressEntity();

		String province = OrderAddressInfo.getString("ProvinceName");
		String city = OrderAddressInfo.getString("CityName");
		String district = OrderAddressInfo.getString("AreaName");
		String detail = OrderAddressInfo.getString("Address");
		address.setProvinceName(province);
		address.setCityName(city);
		address.setAreaName(district);
		address.setStreet(detail);
		String addressString = address.toAddressString();
		TextView tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(addressString);
		String username = OrderAddressInfo.getString("Consignee");
		String phone = OrderAddressInfo.getString("MobilePhone");
		TextView tv_name = (TextView) findViewById(R.id.tv_username);
		TextView tv_phone = (TextView) findViewById(R.id.tv_number);
		tv_name.setText(username);
		tv_phone.setText(phone);
	}

	private void setMethod(JSONObject PayAndDelivery) throws JSONException {
		// The three names come from the server ready to show and are displayed unchanged.
		// DeliveryDateType goes into tv_time.
		String pay = PayAndDelivery.getString("PayTypeName");
		String transport = PayAndDelivery.getString("DeliveryTypeName");
		String time = PayAndDelivery.getString("DeliveryDateType");
		TextView tv_pay = (TextView) findViewById(R.id.tv_pay_method);
		TextView tv_transport = (TextView) findViewById(R.id.tv_transport_method);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_pay.setText(pay);
		tv_transport.setText(transport);
		tv_time.setText(time);
	}

	private void setPrice(JSONObject OrderPriceInfo) throws JSONException {
		// Each amount is shown through TextUtil.twoFormat after a ¥ sign. The concession also gets
		// a leading minus.
		double goodsValue = OrderPriceInfo.getDouble("ItemTotalPrice");
		double freightValue = OrderPriceInfo.getDouble("Freight");
		double couponValue = OrderPriceInfo.getDouble("Concession");
		double totalPriceValue = OrderPriceInfo.getDouble("OrderTotalPrice");
		TextView tv_goods = (TextView) findViewById(R.id.tv_goods_price);
		TextView tv_freight = (TextView) findViewById(R.id.tv_freight_price);
		TextView tv_coupon = (TextView) findViewById(R.id.tv_coupon_value);
		TextView tv_totalPrice = (TextView) findViewById(R.id.tv_total_price);
		TextView tv_point = (TextView) findViewById(R.id.tv_get_point);
		tv_goods.setText("¥" + TextUtil.twoFormat(goodsValue));
		tv_freight.setText("¥" + TextUtil.twoFormat(freightValue));
		tv_coupon.setText("-¥" + TextUtil.twoFormat(couponValue));
		// Only the paid total goes through Html.fromHtml, so that the amount can be colored red.
		String temp = "实付款：" + "<font color=\"#ea4429\">¥"
				+ TextUtil.twoFormat(totalPriceValue) + "</font>";
		tv_totalPrice.setText(Html.fromHtml(temp));
		// Integral is shown as a plain integer with no currency sign.
		int integral = OrderPriceInfo.getInt("Integral");
		tv_point.setText(integral + "");
	}

	private void setButton(JSONObject Button) throws JSONException {
		LogUtil.info("haha", Button.toString());
		// All seven flags are read with getBoolean, so one missing key throws before any button is
		// rebuilt. The flags go to the seven-argument showButton.
		boolean express = Button.getBoolean("BtnExpress");
		boolean pay = Button.getBoolean("BtnPay");
		boolean comfirm = Button.getBoolean("BtnConfirm");
		boolean cancel = Button.getBoolean("BtnCancel");
		boolean again = Button.getBoolean("BtnBuyAgain");
		boolean refundMoney = Button.getBoolean("BtnRefundMoney");
		boolean refundWare = Button.getBoolean("BtnRefundWare");
		showButton(express, pay, comfirm, cancel, again, refundMoney,
				refundWare);

	}

	/**
	 * Prescription items of the current load. The list is created on first use and cleared, not
	 * replaced, on each later load.
	 */
	private List<ComfirmOrderItem> rxList;

	/**
	 * Non-prescription items of the current load, kept and cleared the same way as rxList.
	 */
	private List<ComfirmOrderItem> otcList;

	/**
	 * Turns OrderItemList into items. It returns null, not an empty list, for a null or empty
	 * array, and setGoodsList treats both the same way.
	 */
	private List<ComfirmOrderItem> parseList(JSONArray productList)
			throws JSONException {
		List<ComfirmOrderItem> list = null;
		if (productList == null || productList.length() <= 0) {
			return null;
		}
		list = new ArrayList<ComfirmOrderItem>();

		for (int i = 0; i < productList.length(); i++) {
			JSONObject product = productList.getJSONObject(i);
			LogUtil.info("haha", product.toString());
			ComfirmOrderItem item = new ComfirmOrderItem();

			String id = product.getString("ProductId");
			String name = product.getString("ProductWebTitle");
			// ProductType, rxotc and ProductThumb all sit inside the nested ProductInfo object,
			// with rxotc one level deeper in ProductDetailInfo.
			int type = product.getJSONObject("ProductInfo").getInt(
					"ProductType");
			int quantity = product.getInt("Quantity");
			String otcrx = product.getJSONObject("ProductInfo")
					.getJSONObject("ProductDetailInfo").getString("rxotc");
			boolean rx = isRx(otcrx);

			item.setProductId(id);
			item.setProductName(name);
			item.setProductType(type);
			item.setQuantity(quantity);
			item.setRx(rx);

			String url = product.getJSONObject("ProductInfo").getString(
					"ProductThumb");
			// Each item gets a fresh id from IdFactoryUtil, paired with the URL after
			// URLUtil.handleImageUrl.
			long resId = IdFactoryUtil.getInstance().genId();
			Picture picture = new Picture(resId, URLUtil.handleImageUrl(url));
			item.setPicture(picture);

			double unitPrice = product.getDouble("UnitPrice");
			double concession = product.getDouble("Concession");
			// The stored unit price already has the item's Concession taken off. UnitPrice 12.5
			// with Concession 2.5 stores 10.0, and computeTotalPrice later multiplies that by the
			// quantity.
			item.setUnitTotalPrice(unitPrice - concession);

			list.add(item);
		}

		return list;
	}

	/**
	 * A case-insensitive substring test. "RX" and "otc/rx" count as prescription; "OTC" and null
	 * do not.
	 */
	private boolean isRx(String otcrx) {
		if (otcrx == null) {
			return false;
		}
		otcrx = otcrx.toLowerCase();
		if (otcrx.contains("rx")) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike the other section setters, this one catches every exception itself and only prints
	 * the trace. A bad InvoiceInfo therefore leaves the invoice block's visibility as it was.
	 */
	private void setReceipt(JSONObject InvoiceInfo) {
		try {
			// HasValue decides whether the invoice block is shown. Type and title are read only
			// when it is true.
			boolean hasValue = InvoiceInfo.getBoolean("HasValue");
			if (hasValue) {
				findViewById(R.id.ll_receipt).setVisibility(View.VISIBLE);
				String receiptClass = InvoiceInfo.getString("InvoiceType");
				String receiptTitle = InvoiceInfo.getString("InvoiceTitle");
				TextView tv_class = (TextView) findViewById(R.id.tv_receipt_class);
				TextView tv_title = (TextView) findViewById(R.id.tv_receipt_title);
				tv_class.setText("发票类型：" + receiptClass);
				tv_title.setText("发票抬头：" + receiptTitle);
			} else {
				findViewById(R.id.ll_receipt).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the order with URL_ORDER_IS_LOCK before paying. If Result is true, the server's
	 * PayTips appear in a dialog whose button dials TEL. If false, the payment-choice screen opens
	 * for this order.
	 */
	private void checkPayOrder(final String orderId) {
		showLoadingDialog(null, true);
		AbstractCallback requestCallback = new AbstractCallback() {

			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toast(R.string.connection_fail);
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				dismissLoadingDialog();
				super.onHttpOkSimpleResult(simpleResult);
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				dismissLoadingDialog();
				toast(R.string.request_fail);
			}

			@Override
			public void onResponseJson(SimpleResult simpleResult) {
				super.onResponseJson(simpleResult);
				try {
					JSONObject json = new JSONObject(
							simpleResult.getResultString());
					// Result, PayTips and TEL are all required. A missing key or bad JSON is
					// caught below and only printed, so the user gets neither a dialog nor
					// navigation.
					boolean Result = json.getBoolean("Result");
					final String PayTips = json.getString("PayTips");
					final String TEL = json.getString("TEL");
					if (Result) {
						showNegtiveDialog(
								PayTips,
								false,
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										// TEL is final so that the dial listener can still use it
										// when tapped, after this callback has returned.
										PhoneUtil.goPhone(
												OrderDetailActivity.this, TEL);
									}
								}, null, "联系客服", "取消");
					} else {
						ActivityUtil.startChoosePay(OrderDetailActivity.this,
								orderId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		getMessageHandler().put(requestCallback.hashCode(), requestCallback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		HttpRequest request = new HttpRequest(null, requestCallback.hashCode(),
				Const.URL_ORDER_IS_LOCK
						+ ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(requestCallback.hashCode(), request);
		request.start();

	}

	/**
	 * The same lock check as checkPayOrder, against the same endpoint. It reads CancelTips into a
	 * local still named PayTips. When Result is false it opens the cancel screen through
	 * startCancelOrder.
	 */
	private void checkCancelOrder(final String orderId) {
		showLoadingDialog(null, true);
		AbstractCallback requestCallback = new AbstractCallback() {

			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toast(R.string.connection_fail);
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				dismissLoadingDialog();
				super.onHttpOkSimpleResult(simpleResult);
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				dismissLoadingDialog();
				toast(R.string.request_fail);
			}

			@Override
			public void onResponseJson(SimpleResult simpleResult) {
				super.onResponseJson(simpleResult);
				try {
					JSONObject json = new JSONObject(
							simpleResult.getResultString());
					boolean Result = json.getBoolean("Result");
					final String PayTips = json.getString("CancelTips");
					final String TEL = json.getString("TEL");
					if (Result) {
						showNegtiveDialog(
								PayTips,
								false,
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										PhoneUtil.goPhone(
												OrderDetailActivity.this, TEL);
									}
								}, null, "联系客服", "取消");
					} else {
						startCancelOrder(orderId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		getMessageHandler().put(requestCallback.hashCode(), requestCallback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		HttpRequest request = new HttpRequest(null, requestCallback.hashCode(),
				Const.URL_ORDER_IS_LOCK
						+ ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(requestCallback.hashCode(), request);
		request.start();

	}

	/**
	 * Clears the goods area first, so a reload doesn't stack sections. With no items the area
	 * stays empty, and rxList and otcList keep the previous load's items until the next non-empty
	 * load.
	 */
	private void setGoodsList(JSONArray OrderItemList) throws JSONException {
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_goods_list);
		ll_content.removeAllViews();
		List<ComfirmOrderItem> list = parseList(OrderItemList);
		if (list == null || list.isEmpty()) {
			return;
		}
		initGoodsList(list);
	}

	/**
	 * Splits the items by isRx into the two reused lists, keeping the server's order. It then adds
	 * the OTC section above the Rx one; an empty group adds no section.
	 */
	private void initGoodsList(List<ComfirmOrderItem> list) {
		// The lists are cleared rather than recreated, so items from an earlier load don't mix
		// with this one.
		if (rxList != null) {
			rxList.clear();
		}
		if (otcList != null) {
			otcList.clear();
		}
		for (ComfirmOrderItem item : list) {
			boolean rx = item.isRx();
			List<ComfirmOrderItem> target = null;
			if (rx) {
				if (rxList == null) {
					rxList = new ArrayList<ComfirmOrderItem>();
				}
				target = rxList;
			} else {
				if (otcList == null) {
					otcList = new ArrayList<ComfirmOrderItem>();
				}
				target = otcList;
			}
			target.add(item);
		}

		addOtc();
		addRx();
	}

	/**
	 * Builds the prescription section: a header with the rx_name title and the group total, then
	 * one row per item in ll_sub_list.
	 */
	private void addRx() {
		if (rxList == null || rxList.isEmpty()) {
			return;
		}
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_goods_list);
		View inflate = getLayoutInflater().inflate(
				R.layout.comfirm_order_goods_list, null);
		ll_content.addView(inflate);

		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) inflate.findViewById(R.id.tv_price);

		tv_title.setText(getString(R.string.rx_name));
		// The header total is computeTotalPrice over this group only, not the order's total.
		tv_price.setText("合计：¥"
				+ TextUtil.twoFormat(computeTotalPrice(rxList)));

		LinearLayout ll_sub_list = (LinearLayout) inflate
				.findViewById(R.id.ll_sub_list);
		ll_sub_list.removeAllViews();

		for (ComfirmOrderItem item : rxList) {
			addItem(ll_sub_list, item);
		}
	}

	/**
	 * Same layout and steps as addRx, but for otcList with the otc_name title. Because
	 * initGoodsList calls it first, this section sits on top.
	 */
	private void addOtc() {
		if (otcList == null || otcList.isEmpty()) {
			return;
		}
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_goods_list);
		View inflate = getLayoutInflater().inflate(
				R.layout.comfirm_order_goods_list, null);
		ll_content.addView(inflate);

		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		TextView tv_price = (TextView) inflate.findViewById(R.id.tv_price);

		tv_title.setText(getString(R.string.otc_name));
		tv_price.setText("合计：¥"
				+ TextUtil.twoFormat(computeTotalPrice(otcList)));

		LinearLayout ll_sub_list = (LinearLayout) inflate
				.findViewById(R.id.ll_sub_list);
		ll_sub_list.removeAllViews();

		for (ComfirmOrderItem item : otcList) {
			addItem(ll_sub_list, item);
		}
	}

	/**
	 * Inflates one goods row into rootLayout and loads the thumbnail into the drawee view. Both
	 * the name and the whole row open the product detail for the item's id.
	 */
	private void addItem(LinearLayout rootLayout, ComfirmOrderItem item) {
		View inflate = getLayoutInflater().inflate(
				R.layout.comfirm_order_goods_item, null);
		rootLayout.addView(inflate);

		SimpleDraweeView iv_good_pic = (SimpleDraweeView) inflate
				.findViewById(R.id.iv_good_pic);
		ClickableTextView tv_name = (ClickableTextView) inflate
				.findViewById(R.id.tv_name);
		TextView tv_unit_price = (TextView) inflate
				.findViewById(R.id.tv_unit_price);
		TextView tv_quantity = (TextView) inflate
				.findViewById(R.id.tv_quantity);

		iv_good_pic.setImageURI(UriUtil.parseUriOrNull(item.getPicture()
				.getUrl()));
		tv_name.setOnClickListener(new ProductDetailClickListener(item
				.getProductId()));
		LinearLayout ll_product_item = (LinearLayout) inflate
				.findViewById(R.id.ll_product_item);
		ll_product_item.setOnClickListener(new ProductDetailClickListener(item
				.getProductId()));
		// The name text is #222222 when idle and #898989 while pressed.
		tv_name.setTextColor(Color.parseColor("#222222"));
		tv_name.setTextNormalColor(Color.parseColor("#222222"));
		tv_name.setTextPressedColor(Color.parseColor("#898989"));

		String source = item.getProductName();
		// A leading four-character tag is rewritten so that only the word inside the brackets is
		// red. "[秒杀]ABC" becomes "[", the red word, "]ABC", since substring(4) drops the bracket,
		// the two characters and the closing bracket. After one rewrite the name starts with
		// "[<font", so the later checks can't match again.
		if (source != null) {
			if (source.startsWith("[秒杀]")) {
				source = "[<font color='#ea4529'>秒杀</font>]"
						+ source.substring(4);
			}

			if (source.startsWith("[套餐]")) {
				source = "[<font color='#ea4529'>套餐</font>]"
						+ source.substring(4);
			}

			if (source.startsWith("[赠品]")) {
				source = "[<font color='#ea4529'>赠品</font>]"
						+ source.substring(4);
			}
		}
		// Every name goes through Html.fromHtml, not only tagged ones, so any other markup in a
		// name is rendered as well.
		tv_name.setText(Html.fromHtml(source));
		// Shows the net unit price from parseList and the quantity with an x in front, for example
		// x3.
		tv_unit_price
				.setText("¥" + TextUtil.twoFormat(item.getUnitTotalPrice()));
		tv_quantity.setText("x" + item.getQuantity());
	}

	/**
	 * Sums quantity times net unit price. Items (3, 10.0) and (1, 4.5) give 34.5; a null or empty
	 * list gives 0.
	 */
	private double computeTotalPrice(List<ComfirmOrderItem> list) {
		double sum = 0;
		if (list == null || list.isEmpty()) {
			return sum;
		}
		for (ComfirmOrderItem item : list) {
			double quantity = item.getQuantity();
			double price = item.getUnitTotalPrice();
			sum += (quantity * price);
		}
		return sum;
	}

	private void startProductDetail(String productId) {
		ActivityUtil.goProductDetailActivity(this, productId);
	}

	/**
	 * Handles the detail response. Code 0 fills every section, Code 1 asks for login again, and
	 * any other code shows the failure panel. handleErrorCode runs first for every non-zero code.
	 */
	private void showContent(String s) throws JSONException {
		LogUtil.info("haha", s);
		// The content is made visible before parsing. If a later key is missing, the sections
		// filled before it stay on screen and the rest keep their earlier values.
		findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_op_fail).setVisibility(View.GONE);
		JSONObject json = new JSONObject(s);
		int code = json.getInt("Code");
		String message = json.getString("Message");
		if (code == 0) {
			JSONObject Data = json.getJSONObject("Data");
			JSONObject PayAndDelivery = Data
					.getJSONObject("PayAndDelivery");
			setMethod(PayAndDelivery);
			JSONObject OrderAddressInfo = Data
					.getJSONObject("OrderAddressInfo");
			setAddress(OrderAddressInfo);
			JSONObject OrderInfo = Data.getJSONObject("OrderInfo");
			setOrderInfo(OrderInfo);
			JSONObject OrderPriceInfo = Data.getJSONObject("OrderPrice");
			setPrice(OrderPriceInfo);
			TextView tv_pointDeduction = (TextView) findViewById(R.id.tv_integral_deduction);
			// PointsAmt is read as a string and shown with a minus sign, like the concession.
			tv_pointDeduction.setText("-¥" + TextUtil.twoFormat(Data.getString("PointsAmt")));
			JSONObject Button = Data.getJSONObject("Button");
			setButton(Button);
			JSONArray OrderItemList = Data.getJSONArray("OrderItemList");
			setGoodsList(OrderItemList);
			JSONObject InvoiceInfo = Data.getJSONObject("InvoiceInfo");
			setReceipt(InvoiceInfo);
		} else {
			handleErrorCode(code, message);
			if (code == 1) {
				// Code 1 marks the user logged out, tells other screens through the logout
				// broadcast, and then calls login().
				LoginUtil.getInstance().setLogin(getApplicationContext(), false);
				sendBroadcast(new Intent("com.dalnetra.app.action.logout"));
				login();
			} else {
				showNetworkFail();
			}
		}
	}

	/**
	 * Shows the retry panel instead of the content and binds the retry button to this activity's
	 * onClick.
	 */
	private void showNetworkFail() {
		View ll_op_fail = findViewById(R.id.ll_op_fail);
		ll_op_fail.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_content).setVisibility(View.GONE);
		findViewById(R.id.btn_op_fail).setOnClickListener(this);
	}

	/**
	 * Loads the details for orderId. The first load, the retry button and refresh all use it.
	 */
	private void requestOrderDetail() {
		showLoadingDialog("加载中", true);
		AbstractCallback requestCallback = new AbstractCallback() {

			@Override
			public void onResponseJson(SimpleResult simpleResult) {
				super.onResponseJson(simpleResult);
				try {
					showContent(simpleResult.getResultString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				// onResponseJson doesn't dismiss the loading dialog; this HTTP-ok path dismisses
				// it before handing the result on.
				dismissLoadingDialog();
				super.onHttpOkSimpleResult(simpleResult);
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				// Both failure paths here show the retry panel, because without details the page
				// has nothing to show. The other requests in this class only toast on failure.
				dismissLoadingDialog();
				toastCenter(R.string.request_fail);
				showNetworkFail();
			}

			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toastCenter(R.string.connection_fail);
				showNetworkFail();
			}
		};

		getMessageHandler().put(requestCallback.hashCode(), requestCallback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		HttpRequest request = new HttpRequest(null, requestCallback.hashCode(),
				Const.URL_ORDER_DETAIL
						+ ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(requestCallback.hashCode(), request);
		request.start();

	}

	/**
	 * Rebuilds the action bar from the seven server flags in a fixed order: refund money, refund
	 * or exchange, logistics, confirm receipt, cancel, pay, buy again. If all seven are false the
	 * bar is hidden; otherwise it is made visible again.
	 */
	private void showButton(boolean express, boolean pay, boolean confirm,
			boolean cancel, boolean again, boolean refundMoney,
			boolean refundWare) {
		LinearLayout ll_button = (LinearLayout) findViewById(R.id.ll_order_button);
		ll_button.removeAllViews();
		if (refundMoney) {
			View inflate = getRefundMoney();
			// addView must come before getLayoutParams. The button was inflated with a null
			// parent, so it has no layout params until LinearLayout gives it default ones on add,
			// and the cast and edits below rely on that.
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			// Each button is 44dp tall, as wide as its text, and 10dp from the button before it.
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}
		if (refundWare) {
			View inflate = getRefundWare();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}
		if (express) {
			View inflate = genExpressButton();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}

		if (confirm) {
			View inflate = genComfirmButton();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}

		if (cancel) {
			View inflate = genCancelButton();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}

		if (pay) {
			View inflate = genPayButton();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}

		if (again) {
			View inflate = genBuyAgainButton();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}

		if (!cancel && !confirm && !express && !pay && !again && !refundWare
				&& !refundMoney) {
			ll_button.setVisibility(View.GONE);
		} else {
			ll_button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Five-flag variant without the refund buttons, in the order confirm, logistics, cancel, pay,
	 * buy again. It sets the bar to GONE when all flags are false and doesn't set it to VISIBLE.
	 */
	private void showButton(boolean express, boolean pay, boolean confirm,
			boolean cancel, boolean again) {
		LinearLayout ll_button = (LinearLayout) findViewById(R.id.ll_order_button);
		ll_button.removeAllViews();
		if (confirm) {
			View inflate = genComfirmButton();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}

		if (express) {
			View inflate = genExpressButton();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}

		if (cancel) {
			View inflate = genCancelButton();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}

		if (pay) {
			View inflate = genPayButton();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}

		if (again) {
			View inflate = genBuyAgainButton();
			ll_button.addView(inflate);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate
					.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = DensityUtil.dip2px(this, 44);
			inflate.setLayoutParams(layoutParams);
		}

		if (!cancel && !confirm && !express && !pay && !again) {
			ll_button.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the buy-again request first, then records the event with the order-detail page label.
	 */
	private void onBuyAgainClick() {
		requestOrderAgain(orderId);
		MobclickAgentUtil.recordOrderAgain(getApplicationContext(), "订单详情页");
	}

	/**
	 * Sends the order to URL_ORDER_AGAIN. On Code 0 it opens a cart screen: TempCartActivity with
	 * cartType "2" when Data.HasRX is true, otherwise CartActivity with cartType "0".
	 */
	private void requestOrderAgain(String orderId) {
		showLoadingDialog(null, false);
		AbstractCallback requestCallback = new AbstractCallback() {

			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toast(R.string.connection_fail);
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				dismissLoadingDialog();
				super.onHttpOkSimpleResult(simpleResult);
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				dismissLoadingDialog();
				toast(R.string.request_fail);
			}

			@Override
			public void onResponseJson(SimpleResult simpleResult) {
				super.onResponseJson(simpleResult);
				LogUtil.info(TAG, simpleResult.getResultString());
				try {
					// json is final so that the dialog listener below can read HasRX again when
					// tapped.
					final JSONObject json = new JSONObject(
							simpleResult.getResultString());
					int code = json.getInt("Code");
					String message = json.getString("Message");
					if (code == 0) {
						String tips = json.getJSONObject("Data").getString(
								"AddCartErrTips");
						// An empty AddCartErrTips opens the cart at once. Otherwise the tips are
						// shown first, and the same cart choice runs when the dialog's button is
						// tapped.
						if (tips == null || tips.equals("")) {
							Intent intent = null;
							if (json.getJSONObject("Data").getBoolean("HasRX")) {
								intent = new Intent(OrderDetailActivity.this,
										TempCartActivity.class);
								intent.putExtra("cartType", "2");
								startActivity(intent);
							} else {
								intent = new Intent(OrderDetailActivity.this,
										CartActivity.class);
								intent.putExtra("cartType", "0");
								startActivity(intent);
							}
						} else {
							showNegtiveDialog(tips, false,
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Intent intent = null;
												// HasRX is read again at tap time from the captured
												// json, and a JSONException here is only printed.
												if (json.getJSONObject("Data")
														.getBoolean("HasRX")) {
													intent = new Intent(
															OrderDetailActivity.this,
															TempCartActivity.class);
													intent.putExtra("cartType",
															"2");
													startActivity(intent);
												} else {
													intent = new Intent(
															OrderDetailActivity.this,
															CartActivity.class);
													intent.putExtra("cartType",
															"0");
													startActivity(intent);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}, null);
						}
					} else {
						// Any non-zero Code only toasts the server's Message. A parse error above
						// toasts json_fail instead.
						toast(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					toast(R.string.json_fail);
				}
			}
		};

		getMessageHandler().put(requestCallback.hashCode(), requestCallback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		HttpRequest request = new HttpRequest(null, requestCallback.hashCode(),
				Const.URL_ORDER_AGAIN
						+ ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(requestCallback.hashCode(), request);
		request.start();

	}

	/**
	 * Cancel doesn't act directly; it goes through the lock check first.
	 */
	private void onCancelClick() {
		checkCancelOrder(orderId);
	}

	/**
	 * Pay also goes through the lock check before the payment-choice screen.
	 */
	private void onPayClick() {
		checkPayOrder(orderId);
	}

	/**
	 * Logistics opens straight away, with no server check.
	 */
	private void onExpressClick() {
		ActivityUtil.startTransport(this, orderId);
	}

	/**
	 * Asks the user to confirm receipt before the request is sent.
	 */
	private void onComfirmClick() {
		showNegtiveDialog("是否确认收货？", true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestComfirmReceiver();
			}
		});
	}

	/**
	 * Confirms receipt of orderId through URL_COMFIRM_RECEIVER, and the result goes to
	 * ComfirmReceiverCallback.
	 */
	private void requestComfirmReceiver() {
		showLoadingDialog(null, false);
		ComfirmReceiverCallback requestCallback = new ComfirmReceiverCallback();
		getMessageHandler().put(requestCallback.hashCode(), requestCallback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		HttpRequest request = new HttpRequest(null, requestCallback.hashCode(),
				Const.URL_COMFIRM_RECEIVER
						+ ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(requestCallback.hashCode(), request);
		request.start();

	}

	/**
	 * Handles the confirm-receipt response. Code 0 reloads this page and broadcasts the receipt;
	 * Code 1 logs out and asks for login.
	 */
	class ComfirmReceiverCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			try {
				JSONObject json = new JSONObject(simpleResult.getResultString());
				int code = json.getInt("Code");
				String message = json.getString("Message");
				// Message is toasted before the code is checked, so the user sees it for every
				// code, including success.
				toastCenter(message);
				if (code == 0) {// 确认收货成功
					onComfirmOrderSuccess();
				} else if (code == 1) {
					LoginUtil.getInstance().setLogin(OrderDetailActivity.this,
							false);
					sendBroadcast(new Intent("com.dalnetra.app.action.logout"));
					OrderDetailActivity.this.login();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Each button generator inflates R.layout.btn_order, casts the root to Button, and sets text,
	 * background and a click handler. showButton sizes the button after adding it.
	 */
	private Button genComfirmButton() {
		View inflate = getLayoutInflater().inflate(R.layout.btn_order, null);
		Button button = (Button) inflate;
		button.setBackgroundResource(R.drawable.selector_comfirm_receive_button_bg);
		button.setText("确认收货");
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onComfirmClick();
			}
		});
		return button;
	}

	private Button genPayButton() {
		View inflate = getLayoutInflater().inflate(R.layout.btn_order, null);
		Button button = (Button) inflate;
		button.setBackgroundResource(R.drawable.selector_comfirm_receive_button_bg);
		button.setText("去付款");
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onPayClick();
			}
		});
		return button;
	}

	private Button genExpressButton() {
		View inflate = getLayoutInflater().inflate(R.layout.btn_order, null);
		Button button = (Button) inflate;
		button.setBackgroundResource(R.drawable.shape_goods_bg);
		button.setText("查看物流");
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.parseColor("#222222"));
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onExpressClick();
			}
		});
		return button;
	}

	private Button genBuyAgainButton() {
		View inflate = getLayoutInflater().inflate(R.layout.btn_order, null);
		Button button = (Button) inflate;
		button.setBackgroundResource(R.drawable.selector_comfirm_receive_button_bg);
		button.setText("再次下单");
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBuyAgainClick();
			}
		});
		return button;
	}

	private Button genCancelButton() {
		View inflate = getLayoutInflater().inflate(R.layout.btn_order, null);
		Button button = (Button) inflate;
		button.setBackgroundResource(R.drawable.shape_order_cancel_button_bg);
		button.setText("取消订单");
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.parseColor("#ea4529"));
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onCancelClick();
			}
		});
		return button;
	}

	/**
	 * Records the refund event with the order-detail label, then opens the refund form for this
	 * order.
	 */
	private Button getRefundMoney() {
		View inflate = getLayoutInflater().inflate(R.layout.btn_order, null);
		Button button = (Button) inflate;
		button.setBackgroundResource(R.drawable.shape_goods_bg);
		button.setText("申请退款");
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.BLACK);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgentUtil.recordRefund(OrderDetailActivity.this,
						"订单详情");
				ActivityUtil.goRefundSubmitActivity(OrderDetailActivity.this,
						orderId);
			}
		});
		return button;
	}

	/**
	 * Records the exchange event with the order-detail label, then opens the exchange screen for
	 * this order.
	 */
	private Button getRefundWare() {
		View inflate = getLayoutInflater().inflate(R.layout.btn_order, null);
		Button button = (Button) inflate;
		button.setBackgroundResource(R.drawable.shape_goods_bg);
		button.setText("申请退换货");
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.parseColor("#222222"));
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgentUtil.recordExchange(OrderDetailActivity.this,
						"订单详情");
				ActivityUtil.goExchangeOrderDetailActivity(
						OrderDetailActivity.this, orderId);
			}
		});
		return button;
	}

	/**
	 * Reloads first so this screen shows the new state, then broadcasts comfirm.receive for other
	 * listeners.
	 */
	private void onComfirmOrderSuccess() {
		// refresh
		refresh();
		sendBroadcast(new Intent("com.dalnetra.app.action.comfirm.receive"));
	}

	/**
	 * Reached only when the lock check's Result is false.
	 */
	private void startCancelOrder(String orderId) {
		ActivityUtil.startOrderCancel(this, orderId);
	}

	/**
	 * Holds one row's product id, so that each row opens its own product detail.
	 */
	private final class ProductDetailClickListener implements OnClickListener {
		private String productId;

		public ProductDetailClickListener(String productId) {
			super();
			this.productId = productId;
		}

		@Override
		public void onClick(View v) {
			startProductDetail(productId);
		}
	}
}
