/*
 * Shows one order's details. It reads the order id from the launching intent and fetches the
 * detail JSON, which a parser splits into display rows (dataLists, shared with the recycler
 * adapter) and action buttons (btnLists). Button codes are stored as view tags and routed through
 * doClickActionByBtnTag to a server check, a confirmation dialog or another screen. Each request
 * registers its callback in the message handler under the callback's hash code, adds a task under
 * the same key and starts it. A receiver registered in onCreate re-fetches the detail after login,
 * payment, cancel, comment or edit events; each successful fetch rebuilds the rows, reads the
 * delivery payment name and then redraws the bottom buttons.
 */
package com.dalnetra.app.orderDetail.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.control.CartActivity;
import com.dalnetra.app.control.TempCartActivity;
import com.dalnetra.app.inter.OnItemClickListener;
import com.dalnetra.app.order.view.ConfirmOrderDialog;
import com.dalnetra.app.order.view.DeleteOrderDialog;
import com.dalnetra.app.orderDetail.adapter.NewOrderDetailAdapter;
import com.dalnetra.app.orderDetail.entity.BaseOcEntity;
import com.dalnetra.app.orderDetail.entity.BtnEntity;
import com.dalnetra.app.orderDetail.entity.OcDeliveryWayEntity;
import com.dalnetra.app.orderDetail.entity.OcGiftEntity;
import com.dalnetra.app.orderDetail.entity.OcGiftWithPriceEntity;
import com.dalnetra.app.orderDetail.entity.OcInvoiceDetailEntity;
import com.dalnetra.app.orderDetail.entity.OcPayInfoEntity;
import com.dalnetra.app.orderDetail.entity.OcProductEntity;
import com.dalnetra.app.orderDetail.entity.OcStateEntity;
import com.dalnetra.app.orderDetail.entity.OcTracesEntity;
import com.dalnetra.app.orderDetail.entity.RxPicsEntity;
import com.dalnetra.app.orderDetail.entity.TaoCanItemEntity;
import com.dalnetra.app.orderDetail.support.OrderDetailTypeSupport;
import com.dalnetra.app.orderDetail.util.ParseDataUtil;
import com.dalnetra.app.orderDetail.view.InvoiceListDialog;
import com.dalnetra.app.orderDetail.view.MoreButtonPopupWindow;
import com.dalnetra.app.orderDetail.view.RxPicsListDialog;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
public class NewOrderDetailActivity extends BasicActivity implements View.OnClickListener, NewOrderDetailAdapter.ControllerInvoiceDialogListener{

	/**
	 * Order id from the intent extra "orderId". Most requests send it as the orderId query
	 * parameter, and the receiver compares it against broadcast extras to decide whether an event
	 * concerns this order.
	 */
	private String orderId;
	/**
	 * When true, the first successful detail load opens the payment chooser. It is then cleared so
	 * later refreshes do not open it again.
	 */
	private boolean isShowPay;// 是否是跳转至支付列表

	/**
	 * Holds the network error view while a load has failed. It is hidden again on refresh and on a
	 * successful load.
	 */
	private LinearLayout mLlOtherLayout;// 各种状态的布局容器

	private MultiRecyclerView mRecyclerView;
	private NewOrderDetailAdapter mAdapter;

	/**
	 * The same list instance is handed to the adapter in setupData, so it is cleared and refilled
	 * in place rather than replaced. A new list object would leave the adapter showing stale rows.
	 */
	private List<BaseOcEntity> dataLists = new ArrayList<>();
	/**
	 * Buttons in the order the parser produced them. The last three go on the fixed buttons; with
	 * four or more entries, the earlier ones go into the more popup.
	 */
	private List<BtnEntity> btnLists = new ArrayList<>();

	/**
	 * Created on first use by showMorePopWindow and reused for the rest of the activity's life.
	 */
	private MoreButtonPopupWindow moreBtnPop;// 更多按钮的Popupwindow

	private LinearLayout mLlBottomBtnsLayout;// 底部按钮布局
	private Button mBtnRightFour;// 最多四个按钮的从右至左排序，如果按钮超过4个就是更多按钮
	private Button mBtnRightOne;
	private Button mBtnRightTwo;
	private Button mBtnRightThree;

	// 发票列表弹框
	private InvoiceListDialog invoiceListDialog;
	private RxPicsListDialog rxPicsListDialog;// 处方单
	/**
	 * True while the invoice dialog is closed. onResume shows the dialog again only when this is
	 * false.
	 */
	private boolean isInvoiceClose = true;// 发票弹窗最小化
	private boolean isRxPicsClose = true;// 处方单弹框最小化

	/**
	 * Payment name from the last delivery-way row. setButtonStyle reads it to color the edit
	 * button.
	 */
	private String payConName;// 配送支付方式

	private OrderDetailReceiver mReceiver;

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_oc_right_one:
			doOnButtonClickAction(mBtnRightOne);
			break;
		case R.id.btn_oc_right_two:
			doOnButtonClickAction(mBtnRightTwo);
			break;
		case R.id.btn_oc_right_three:
			doOnButtonClickAction(mBtnRightThree);
			break;
		case R.id.btn_oc_right_four:
			// Button four is the more button once there are four or more entries. With fewer
			// entries it acts on its own tag like the other buttons.
			int count = btnLists.size();
			if (count >= 4) {
				showMorePopWindow(count);
			} else {
				doOnButtonClickAction(mBtnRightFour);
			}
			break;
		case R.id.tv_refresh:
			// Hides the error layout and reloads. The detail callback shows the list again on
			// success, or rebuilds the error layout on connection failure.
			mLlOtherLayout.setVisibility(View.GONE);
			showLoadingDialog("刷新中", false);
			requestOrderDetail();
			break;
		}
	}

	/**
	 * Creates the popup once, anchored on button four, and reuses it. Each call recomputes the
	 * listed entries from the current btnLists.
	 */
	private void showMorePopWindow(int size) {
		if (moreBtnPop == null) {
			moreBtnPop = new MoreButtonPopupWindow(NewOrderDetailActivity.this, mBtnRightFour);
			moreBtnPop.setOnItemClickListener(new MoreButtonPopupWindow.OnItemClickListener() {
				@Override
				public void onClick(String btnTag) {
					doClickActionByBtnTag(btnTag);
				}
			});
		}
		// 前三个以外的按钮放入更多弹框
		List<BtnEntity> needShowButtons = new ArrayList<BtnEntity>();
		// Takes indices 0 to size-4, which are the entries not placed on buttons one to three.
		// With size 5, i runs over 0 and 1, while entries 2, 3 and 4 sit on buttons three, two and
		// one.
		for (int i = 0; i <= size - 1 - 3; i++) {
			needShowButtons.add(btnLists.get(i));
		}
		// The only caller passes a count of at least four, so at least one entry is listed. A
		// smaller size would leave the list empty and show nothing.
		if (needShowButtons.size()>0) {
			moreBtnPop.show(needShowButtons);
		}
	}

	/**
	 * 按钮的点击事件
	 * 
	 * @param btn
	 */
	private void doOnButtonClickAction(Button btn) {
		// The tag is the button code written by setButtonStyle, so a button acts only after
		// updataBottomButtons has styled it.
		String btnTag = (String) btn.getTag();
		doClickActionByBtnTag(btnTag);
	}

	/**
	 * Dispatches on the server's button code; an unknown code does nothing. Delete and
	 * confirm-receipt first show a confirmation dialog, cancel and pay first ask the server
	 * whether the order is locked, and the remaining codes open another screen directly.
	 */
	private void doClickActionByBtnTag(String btnTag){
		if (btnTag.equals("BtnDel")) {
			deleteOrder(orderId);
		} else if (btnTag.equals("BtnCancel")) {
			checkCancelOrder(orderId);
		} else if (btnTag.equals("BtnEdit")) {
			ActivityUtil.startModifyOrderDetail(this, orderId);
		} else if (btnTag.equals("BtnRxBuyAgain")) {// 处方药重新购买
			if (dataLists == null || dataLists.size() <= 0) {
				return;
			}
			// Only the first row is checked for a state entity. If it is another type, or its
			// reorder link is empty, control falls through to the ordinary reorder request.
			BaseOcEntity ocEntity = dataLists.get(0);
			if (ocEntity != null && ocEntity instanceof OcStateEntity) {
				String rxOrderAgainUrl = ((OcStateEntity) ocEntity).getRxOrderAgainUrl();
				if (!TextUtils.isEmpty(rxOrderAgainUrl)) {
					ActivityUtil.startWebview(this, rxOrderAgainUrl);
					return;
				}
			}
			// 没有处方药重新购买地址时按普通重新购买处理
			requestOrderAgain(orderId);

		} else if (btnTag.equals("BtnNoRxBuyAgain")) {// 非处方药重新购买
			requestOrderAgain(orderId);

		} else if (btnTag.equals("BtnExpress")) {// 快递信息
			onExpressClick();

		} else if (btnTag.equals("BtnConfirm")) {// 确认收货
			onComfirmClick();

		} else if (btnTag.equals("BtnPay")) {// 去支付
			checkPayOrder(orderId);
		}else if (btnTag.equals("BtnRefundMoney")) {// 申请退货退款
			// Records a refund event labelled with this screen before opening the refund form.
			MobclickAgentUtil.recordRefund(NewOrderDetailActivity.this, "订单详情");
			ActivityUtil.goRefundSubmitActivity(this, orderId);
		}else if (btnTag.equals("BtnRefundWare")) {// 申请退货
			MobclickAgentUtil.recordExchange(NewOrderDetailActivity.this, "订单详情");
			ActivityUtil.goExchangeOrderDetailActivity(this, orderId);
		}else if (btnTag.equals("BtnComment")) {// 发表评价
			ActivityUtil.startPublishEvaluateActivity(this, orderId);
		} else if (btnTag.equals("BtnRefundDetail")) {//退货详情
			doBtnRefundDetailAction();

		}
	}

	/**
	 * 退货详情
	 */
	private void doBtnRefundDetailAction() {
		// Scans rows from the end and takes the code from the last payment-info row. If there is
		// no such row or its code is empty, nothing opens.
		String refundServiceCode = "";
		if (dataLists != null && dataLists.size() > 0) {
			for (int i = dataLists.size() - 1; i >= 0; i--) {
				BaseOcEntity ocEntity = dataLists.get(i);
				if (ocEntity instanceof OcPayInfoEntity) {
					OcPayInfoEntity ocPayInfoEntity = (OcPayInfoEntity) ocEntity;
					refundServiceCode = ocPayInfoEntity.getRefundServiceCode();
					break;
				}
			}
		}
		if (!TextUtils.isEmpty(refundServiceCode))
			ActivityUtil.goRefundStatusActivity(NewOrderDetailActivity.this, orderId, refundServiceCode);
	}

	private void getDataFromIntent() {
		// Both extras are read once in onCreate, before the first request. A missing orderId
		// leaves the field null.
		orderId = getIntent().getStringExtra("orderId");
		isShowPay = getIntent().getBooleanExtra("isShowPay", false);
	}

	/**
	 * Binds the list, the containers and the four fixed buttons. All four buttons share this
	 * activity as click listener, and onClick routes by view id.
	 */
	private void initView() {
		mLlOtherLayout = (LinearLayout) findViewById(R.id.ll_other_container);

		mRecyclerView = (MultiRecyclerView) findViewById(R.id.rv_new_order_detial);

		mLlBottomBtnsLayout = (LinearLayout) findViewById(R.id.ll_btn_layout);
		mBtnRightFour = (Button) findViewById(R.id.btn_oc_right_four);
		mBtnRightOne = (Button) findViewById(R.id.btn_oc_right_one);
		mBtnRightTwo = (Button) findViewById(R.id.btn_oc_right_two);
		mBtnRightThree = (Button) findViewById(R.id.btn_oc_right_three);
		mBtnRightOne.setOnClickListener(this);
		mBtnRightTwo.setOnClickListener(this);
		mBtnRightThree.setOnClickListener(this);
		mBtnRightFour.setOnClickListener(this);
	}

	private void setupData() {
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		// Passes in the shared dataLists, and this activity as the invoice listener, which is how
		// the adapter reaches showInvoiceDialog.
		mAdapter = new NewOrderDetailAdapter(this, dataLists, new OrderDetailTypeSupport(), this);
		mRecyclerView.setAdapter(mAdapter);
		// Pull-to-refresh is off. Reloads come only from the error view's refresh button and from
		// broadcast events.
		mRecyclerView.setPullRefreshEnabled(false);

		// 通用的点击事件
		mAdapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, Object data,
					int position) {
				return false;
			}

			@Override
			public void onItemClick(ViewGroup parent, View view, Object data,
					int position) {
				// Position 0 is never handled. Other positions index dataLists directly, so
				// adapter positions must match list indexes.
				if (position > 0) {
					BaseOcEntity ocEntity = dataLists.get(position);
					if (ocEntity instanceof OcProductEntity) {
						// 1商品
						OcProductEntity pEntity = (OcProductEntity) ocEntity;
						ActivityUtil.goProductDetailActivity(NewOrderDetailActivity.this,
								pEntity.getWareSkuCode());

					} else if (ocEntity instanceof OcGiftEntity) {
						// 2赠品
						OcGiftEntity pEntity = (OcGiftEntity) ocEntity;
						ActivityUtil.goProductDetailActivity(NewOrderDetailActivity.this,
								pEntity.getWareSkuCode());
					} else if (ocEntity instanceof OcGiftWithPriceEntity) {
						// 3换购
						OcGiftWithPriceEntity pEntity = (OcGiftWithPriceEntity) ocEntity;
						ActivityUtil.goProductDetailActivity(NewOrderDetailActivity.this,
								pEntity.getWareSkuCode());
					} else if (ocEntity instanceof OcTracesEntity) {
						// 9.物流信息
						OcTracesEntity tracesEntity = (OcTracesEntity) ocEntity;
						ActivityUtil.gotoOrderOverViewActivity(
								NewOrderDetailActivity.this, tracesEntity.getConsignCode(), orderId);
					} else if (ocEntity instanceof RxPicsEntity) {
						// 处方单页面
						RxPicsEntity rxPicsEntity = (RxPicsEntity) ocEntity;
						List<String> rxPics = rxPicsEntity.getRxPics();
						// Several prescription images open the list dialog. A single image opens
						// in a web view if its URL is non-empty, and an empty list does nothing.
						if (rxPics.size() > 1) {// 显示处方单列表
							showRxPicsListDialog(rxPics);
						} else if (rxPics.size() == 1) {
							String rxUrl = rxPics.get(0);
							if (!TextUtils.isEmpty(rxUrl))
								ActivityUtil.startWebview(NewOrderDetailActivity.this, rxUrl);
						}
					}
				}

			}
		});
		// 详情items的点击事件
		mAdapter.setOnTypeItemListener(new NewOrderDetailAdapter.OnTypeItemListener() {

			@Override
			public void onTypeItemClickListener(BaseOcEntity baseOcEntity, int position) {
				// Package sub-items report through this separate listener. Only package item rows
				// open a product page.
				if (baseOcEntity instanceof TaoCanItemEntity) {
					TaoCanItemEntity taoItemEntity = (TaoCanItemEntity) baseOcEntity;
					ActivityUtil.goProductDetailActivity(NewOrderDetailActivity.this,
							taoItemEntity.getWareSkuCode());
				}
			}
		});

	}

	/**
	 * 改变数据后获取一下默认值,此处只获取了默认的配送支付方式
	 */
	private void setupDefaultData() {
		// Walks every row, so when there are several delivery-way rows the last one wins. When
		// there are none, payConName keeps its value from an earlier load.
		for (int i = 0; i < dataLists.size(); i++) {
			BaseOcEntity entity = dataLists.get(i);
			if (entity instanceof OcDeliveryWayEntity) {
				payConName = ((OcDeliveryWayEntity) entity).getPayConName();
			}
		}
	}

	/**
	 * The URL is the detail endpoint plus the orderId GET parameter and the statistics parameters.
	 * The callback only dismisses the loading dialog, so callers that want one must show it before
	 * calling.
	 */
	private void requestOrderDetail() {
		OrderDetailCallback mCallback = new OrderDetailCallback();
		getMessageHandler().put(mCallback.hashCode(), mCallback);
		List<BasicNameValuePair> extra = new ArrayList<BasicNameValuePair>();
		extra.add(new BasicNameValuePair("orderId", orderId));
		HttpRequest request = new HttpRequest(null, mCallback.hashCode(),
				Const.URL_NEW_ORDER_DETAIL + ParamUtil.concatGetParams(extra) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(mCallback.hashCode(), request);
		request.start();
	}

	// 订单详情回调
	private class OrderDetailCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			// On connection failure, the network error view replaces the list and the buttons.
			super.onConnectFail();
			dismissLoadingDialog();
			showNetworkErrorLayout();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			dismissLoadingDialog();
			try {
				JSONObject jsonObject = new JSONObject(result.getResultString());
				// Code and Message are read as strings. If either is missing, the exception is
				// caught and logged; the loading dialog is already dismissed and the screen keeps
				// its previous state.
				String code = jsonObject.getString("Code");
				String msg = jsonObject.getString("Message");
				if (code.equals("0")) {
                    // Both lists are cleared and the adapter is notified before parsing, so the
                    // adapter never works from rows that are gone. The parser then appends into
                    // the same list instances.
                    dataLists.clear();
					btnLists.clear();
                    mAdapter.notifyDataSetChanged();
                    ParseDataUtil.ParseOrderDetail(jsonObject.getString("Data"), dataLists, btnLists, false);
                    // After this notify the next steps must keep their order: setupDefaultData
                    // sets payConName, which setButtonStyle reads inside updataBottomButtons when
                    // styling the edit button.
                    mAdapter.notifyDataSetChanged();
					//获取默认的相关数据--改变数据列表后重新获取一次
					setupDefaultData();
					//刷新下面的按钮数据
					updataBottomButtons();
					//显示正常的加载布局
					showNormalLayout();
					//需要跳转到支付
					if (isShowPay) {
						// Cleared before navigating, so a refresh triggered by a later broadcast
						// does not open the payment chooser again.
						isShowPay = false;
						ActivityUtil.startChoosePay(NewOrderDetailActivity.this, orderId);
					}
				} else {
					// A non-zero code shows the server message and closes the screen.
					toast(msg);
					finish();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/** 刷新底部按钮数据 */
	private void updataBottomButtons() {
		// Buttons fill from the right, so the last entry always lands on button one. With three
		// entries, index 0 goes to button three, index 1 to button two and index 2 to button one.
		if (btnLists != null && btnLists.size() > 0) {
			int count = btnLists.size();
			// 显示按钮容器
			mLlBottomBtnsLayout.setVisibility(View.VISIBLE);
			//一个按钮
			if (count == 1) {
				mBtnRightOne.setVisibility(View.VISIBLE);
				mBtnRightTwo.setVisibility(View.GONE);
				mBtnRightThree.setVisibility(View.GONE);
				mBtnRightFour.setVisibility(View.GONE);

				BtnEntity oneBtn = btnLists.get(0);
				setButtonStyle(oneBtn, mBtnRightOne);

			} else if (count == 2) {
				mBtnRightOne.setVisibility(View.VISIBLE);
				mBtnRightTwo.setVisibility(View.VISIBLE);
				mBtnRightThree.setVisibility(View.GONE);
				mBtnRightFour.setVisibility(View.GONE);

				BtnEntity twoBtn = btnLists.get(0);
				setButtonStyle(twoBtn, mBtnRightTwo);
				BtnEntity oneBtn = btnLists.get(1);
				setButtonStyle(oneBtn, mBtnRightOne);

			} else if (count == 3) {
				mBtnRightOne.setVisibility(View.VISIBLE);
				mBtnRightTwo.setVisibility(View.VISIBLE);
				mBtnRightThree.setVisibility(View.VISIBLE);
				mBtnRightFour.setVisibility(View.GONE);

				BtnEntity threeBtn = btnLists.get(0);
				setButtonStyle(threeBtn, mBtnRightThree);
				BtnEntity twoBtn = btnLists.get(1);
				setButtonStyle(twoBtn, mBtnRightTwo);
				BtnEntity oneBtn = btnLists.get(2);
				setButtonStyle(oneBtn, mBtnRightOne);

			} else {
				mBtnRightOne.setVisibility(View.VISIBLE);
				mBtnRightTwo.setVisibility(View.VISIBLE);
				mBtnRightThree.setVisibility(View.VISIBLE);
				mBtnRightFour.setVisibility(View.VISIBLE);

				BtnEntity oneBtn = btnLists.get(count - 1);
				setButtonStyle(oneBtn, mBtnRightOne);
				BtnEntity twoBtn = btnLists.get(count - 2);
				setButtonStyle(twoBtn, mBtnRightTwo);
				BtnEntity threeBtn = btnLists.get(count - 3);
				setButtonStyle(threeBtn, mBtnRightThree);

				mBtnRightFour.setBackgroundResource(R.color.transparent);
				mBtnRightFour.setText("更多");

			}
		} else {
			// 不显示自己的按钮容器
			mLlBottomBtnsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the button code as the view tag and picks colors by code. The non-prescription
	 * reorder gets the blue filled style, pay the red filled style, and comment and confirm a blue
	 * outline. Edit gets a blue outline only when payConName contains the cash-on-delivery text;
	 * every other code keeps the gray outline.
	 */
	private void setButtonStyle(BtnEntity btnEntity, Button button) {
		String tag = btnEntity.getBtnCode();
		button.setText(btnEntity.getBtnText());
		button.setTag(tag);
		if (tag.equals("BtnNoRxBuyAgain")) {
			button.setBackgroundResource(R.drawable.btn_blue_bg);
			button.setTextColor(getResources().getColor(R.color.white));
		} else {
			// 默认按钮样式
			button.setBackgroundResource(R.drawable.btn_oc_gray_line_bg);
			button.setTextColor(getResources().getColor(R.color.global_text_color));

			if (tag.equals("BtnComment") || tag.equals("BtnConfirm")) {
				button.setTextColor(getResources().getColor(R.color.global_blue_color));
				button.setBackgroundResource(R.drawable.btn_oc_blue_line_bg);

			} else if (tag.equals("BtnPay")) {
				button.setTextColor(getResources().getColor(R.color.white));
				button.setBackgroundResource(R.drawable.btn_red_bg);

			} else if (tag.equals("BtnEdit") && !TextUtils.isEmpty(payConName)) {
				if (payConName.contains("货到付款")) {// 修改按钮变为蓝色
					button.setTextColor(getResources().getColor(R.color.global_blue_color));
					button.setBackgroundResource(R.drawable.btn_oc_blue_line_bg);
				}
			}
		}
	}

	/**
	 * 重新购买
	 */
	private void requestOrderAgain(final String orderId) {
		showLoadingDialog(null, false);
		AbstractCallback mCallback = new AbstractCallback() {

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();
				toast(R.string.request_fail);
			}

			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toast(R.string.connection_fail);
			}

			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				dismissLoadingDialog();
				try {
					final JSONObject object = new JSONObject(result.getResultString());
					// Code is read as an int here, unlike the detail response, which reads it as a
					// string.
					int code = object.getInt("Code");
					String msg = object.getString("Message");
					Intent intent;
					if (code != 0) {
						toast(msg);
					} else {
						// An empty AddCartErrTips opens the cart straight away. Otherwise the tip
						// is shown first, and the cart opens only when the user confirms.
						String errMessage = object.getJSONObject("Data").getString("AddCartErrTips");
						if (errMessage == null || errMessage.equals("")) {
							// HasRX picks the cart: true opens the temporary cart with cartType
							// "2", and false opens the regular cart with cartType "0".
							boolean hasRx = object.getJSONObject("Data").getBoolean("HasRX");
							if (hasRx) {
								intent = new Intent(NewOrderDetailActivity.this, TempCartActivity.class);
								intent.putExtra("cartType", "2");
								startActivity(intent);
							} else {
								intent = new Intent(NewOrderDetailActivity.this,CartActivity.class);
								intent.putExtra("cartType", "0");
								startActivity(intent);
							}
						} else {
							showNegtiveDialog(errMessage, false, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										Intent intent;
										// Reads HasRX again from the captured response when the
										// dialog is confirmed, which is why object is declared
										// final.
										boolean hasRx = object.getJSONObject("Data").getBoolean("HasRX");
										if (hasRx) {
											intent = new Intent(NewOrderDetailActivity.this, TempCartActivity.class);
											intent.putExtra("cartType", "2");
											startActivity(intent);
										} else {
											intent = new Intent(NewOrderDetailActivity.this,CartActivity.class);
											intent.putExtra("cartType", "0");
											startActivity(intent);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, null);
						}
					}
				} catch (Exception e) {
					// Any parse failure, including a missing Data object, ends with the JSON error
					// toast.
					e.printStackTrace();
					toast(R.string.json_fail);
				}
			}

		};
		getMessageHandler().put(mCallback.hashCode(), mCallback);
		List<BasicNameValuePair> extra = new ArrayList<BasicNameValuePair>();
		extra.add(new BasicNameValuePair("orderId", orderId));
		HttpRequest request = new HttpRequest(null, mCallback.hashCode(), Const.URL_ORDER_AGAIN
				+ ParamUtil.concatGetParams(extra) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(mCallback.hashCode(), request);
		request.start();
	}

	/**
	 * 取消订单流程开始前判断订单是否被锁定
	 */
	private void checkCancelOrder(final String orderId) {
		showLoadingDialog(null, true);
		AbstractCallback mCallback = new AbstractCallback() {

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();
				toast(R.string.request_fail);
			}

			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toast(R.string.connection_fail);
			}

			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				dismissLoadingDialog();
				try {
					JSONObject object = new JSONObject(result.getResultString());
					// All three fields are read before branching, so a missing one throws before
					// either path runs and the failure is only logged.
					final boolean isLock = object.getBoolean("Result");
					final String cancelTips = object.getString("CancelTips");
					final String tel = object.getString("TEL");
					if (isLock) {
						showNegtiveDialog(cancelTips, false, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PhoneUtil.goPhone(NewOrderDetailActivity.this, tel);
							}
						}, null, "联系客服", "取消");
					} else {
						ActivityUtil.startOrderCancel(NewOrderDetailActivity.this, orderId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getMessageHandler().put(mCallback.hashCode(), mCallback);
		List<BasicNameValuePair> extra = new ArrayList<BasicNameValuePair>();
		extra.add(new BasicNameValuePair("orderId", orderId));
		HttpRequest request = new HttpRequest(null, mCallback.hashCode(), Const.URL_ORDER_IS_LOCK
				+ ParamUtil.concatGetParams(extra) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(mCallback.hashCode(), request);
		request.start();
	}

	/**
	 * 付款 流程开始前判断是否可以付款
	 */
	private void checkPayOrder(final String orderId) {
		showLoadingDialog(null, true);
		AbstractCallback mCallback = new AbstractCallback() {

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();
				toast(R.string.request_fail);
			}

			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toast(R.string.connection_fail);
			}

			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				dismissLoadingDialog();
				try {
					JSONObject object = new JSONObject(result.getResultString());
					final boolean isLock = object.getBoolean("Result");
					final String payTips = object.getString("PayTips");
					final String tel = object.getString("TEL");
					if (isLock) {
						showNegtiveDialog(payTips, false, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PhoneUtil.goPhone(NewOrderDetailActivity.this, tel);
							}
						}, null, "联系客服", "取消");
					} else {
						ActivityUtil.startChoosePay(NewOrderDetailActivity.this, orderId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getMessageHandler().put(mCallback.hashCode(), mCallback);
		List<BasicNameValuePair> extra = new ArrayList<BasicNameValuePair>();
		extra.add(new BasicNameValuePair("orderId", orderId));
		HttpRequest request = new HttpRequest(null, mCallback.hashCode(), Const.URL_ORDER_IS_LOCK
				+ ParamUtil.concatGetParams(extra) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(mCallback.hashCode(), request);
		request.start();
	}

	/** 快递信息 */
	private void onExpressClick() {
		ActivityUtil.startTransport(this, orderId);
	}

	/** 确认收货 */
	private void onComfirmClick() {
		// The receipt request is sent only from the dialog's confirm callback.
		ConfirmOrderDialog confirmOrderDialog = new ConfirmOrderDialog(this);
		confirmOrderDialog.setConfirmOrderListener(new ConfirmOrderDialog.ConfirmOrderListener() {

			@Override
			public void onConfirm() {
				requestComfirmReceiver();
			}
		});
		confirmOrderDialog.show();
	}

	/**
	 * 请求确认收货
	 */
	private void requestComfirmReceiver() {
		showLoadingDialog(null, false);
		ComfirmReceiverCallback mCallback = new ComfirmReceiverCallback();
		getMessageHandler().put(mCallback.hashCode(), mCallback);
		List<BasicNameValuePair> extra = new ArrayList<BasicNameValuePair>();
		extra.add(new BasicNameValuePair("orderId", orderId));
		HttpRequest request = new HttpRequest(null, mCallback.hashCode(),
				Const.URL_COMFIRM_RECEIVER + ParamUtil.concatGetParams(extra) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(mCallback.hashCode(), request);
		request.start();
	}

	/**
	 * 确认收货回调
	 */
	private class ComfirmReceiverCallback extends AbstractCallback {

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			dismissLoadingDialog();
			try {
				JSONObject object = new JSONObject(result.getResultString());
				// The server message is toasted for every code. Code 0 refreshes the order and
				// notifies other receivers. Code 1 marks the user logged out, broadcasts the
				// logout action and starts login. Any other code only shows the message.
				int code = object.getInt("Code");
				String msg = object.getString("Message");
				toastCenter(msg);
				if (code == 0) {
					onComfirmOrderSuccess();
				} else if (code == 1) {
					LoginUtil.getInstance().setLogin(NewOrderDetailActivity.this,false);
					sendBroadcast(new Intent("com.dalnetra.app.action.logout"));
					login();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}
	}

	/**
	 * 确认收获成功<br/>
	 * 刷新订单列表状态<br/>
	 * 然后刷新自己的界面<br/>
	 * 因为存在点击和状态处理，代码可能经常这样搭配
	 */
	private void onComfirmOrderSuccess() {
		// Refetches this order without showing a loading dialog, then broadcasts the
		// confirm-receipt action for other receivers.
		requestOrderDetail();
		sendBroadcast(new Intent("com.dalnetra.app.action.comfirm.receive"));
	}

	/** 删除订单 */
	private void deleteOrder(final String orderCode) {
		// The delete request is sent only from the dialog's delete callback.
		DeleteOrderDialog deleteOrderDialog = new DeleteOrderDialog(this);
		deleteOrderDialog.setConfirmDeleteOrderListener(new DeleteOrderDialog.ConfirmDeleteOrderListener() {

			@Override
			public void onDelete() {
				requestDeleteOrder(orderCode);

			}
		});
		deleteOrderDialog.show();
	}

	/**
	 * 删除订单网络请求
	 * 
	 * @param orderCode
	 *            订单号
	 */
	private void requestDeleteOrder(String orderCode) {
		showLoadingDialog(null, false);
		String url = Const.URL_ORDER_DEL;
		DeleteOrderCallback callback = new DeleteOrderCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> extra = new ArrayList<BasicNameValuePair>();
		// This endpoint takes the id under orderCode rather than orderId.
		extra.add(new BasicNameValuePair("orderCode", orderCode));
		HttpRequest request = new HttpRequest(null, callback.hashCode(), url
				+ ParamUtil.concatGetParams(extra) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * 删除订单回调
	 */
	private final class DeleteOrderCallback extends AbstractCallback {

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			// The loading dialog is dismissed here, before the superclass handling of a successful
			// response; onResponseJson below does not dismiss it.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(result);
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			try {
				JSONObject object = new JSONObject(result.getResultString());
				// When Result is true, the deletion is broadcast and the screen closes. When it is
				// false, only the message is shown.
				boolean isSuccess = object.getBoolean("Result");
				String msg = object.getString("Message");
				if (msg != null) {
					toast(msg);
				}
				if (isSuccess) {
					sendBroadcast(new Intent("com.dalnetra.app.action.delete.order.success"));
					// 返回上一页
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Login success, login cancel and comment success refresh unconditionally. Cancel and pay
	 * success refresh only when the intent's orderId equals this order's. Edit success also shows
	 * a loading dialog first; the other refreshes run without one.
	 */
	class OrderDetailReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.dalnetra.app.action.login.success".equals(intent.getAction())
					|| "com.dalnetra.app.action.login.cancel".equals(intent.getAction())) {
				requestOrderDetail();
			} else if ("com.dalnetra.app.action.cancel.order".equals(intent.getAction())) {
				String cancelOdCode = intent.getStringExtra("orderId");
				// Both ids must be non-null, so a broadcast without an orderId extra is ignored.
				if (orderId != null && cancelOdCode!= null && orderId.equals(cancelOdCode)) {
					requestOrderDetail();
				}
			} else if ("com.dalnetra.app.action.pay.success".equals(intent.getAction())) {
				// 支付成功--如果是当前订单更新页面
				String paySuccessCode = intent.getStringExtra("orderId");
				if (orderId != null && paySuccessCode!= null && orderId.equals(paySuccessCode)) {
					requestOrderDetail();
				}
			} else if ("com.dalnetra.app.action.order.comment.success".equals(intent.getAction())) {
				// 评价成功--刷新一下当前页面
				requestOrderDetail();
			} else if ("com.dalnetra.app.action.modify.orderdetail.success".equals(intent.getAction())) {
				showLoadingDialog("", false);
				requestOrderDetail();
			}
		}
	}

	/** 无网络点击刷新的布局 */
	private void showNetworkErrorLayout() {
		mRecyclerView.setVisibility(View.GONE);
		mLlBottomBtnsLayout.setVisibility(View.GONE);
		
		mLlOtherLayout.setVisibility(View.VISIBLE);
		// Removing the old children first keeps repeated failures from stacking error views.
		mLlOtherLayout.removeAllViews();
		View netErrView = LayoutInflater.from(this).inflate(R.layout.network_error, null);
		// The refresh text uses the activity's onClick, which hides this layout and reloads.
		netErrView.findViewById(R.id.tv_refresh).setOnClickListener(this);
		mLlOtherLayout.addView(netErrView);
	}

	/** 显示正常的布局 */
	private void showNormalLayout() {
		// The bottom bar is left alone here; updataBottomButtons sets its visibility.
		mRecyclerView.setVisibility(View.VISIBLE);
		mLlOtherLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_new_order_detail);
		// The receiver is registered before the first request and unregistered in onDestroy, so it
		// is active only while this activity exists.
		mReceiver = new OrderDetailReceiver();
		IntentFilter filter = new IntentFilter("com.dalnetra.app.action.login.success");
		filter.addAction("com.dalnetra.app.action.login.cancel");
		filter.addAction("com.dalnetra.app.action.cancel.order");
		filter.addAction("com.dalnetra.app.action.pay.success");
		filter.addAction("com.dalnetra.app.action.order.comment.success");
		filter.addAction("com.dalnetra.app.action.modify.orderdetail.success");
		registerReceiver(mReceiver, filter);

		// The intent must be read before requestOrderDetail, which sends orderId. initView must
		// run before setupData, which uses the recycler view.
		getDataFromIntent();//能否跳转到选择支付方式页面
        //init view
        initView();
		setupData();

		showLoadingDialog("刷新中", false);
		requestOrderDetail();
		// Runs alongside the detail request, without a loading dialog of its own.
		loadExchangeWarnInfo();
	}

	/**
	 * Fetches a config value by key and passes the raw response text to the adapter as the
	 * return-and-exchange description. Every failure callback is empty, so an error leaves the
	 * description unset and shows no message.
	 */
	private void loadExchangeWarnInfo() {
		AbstractCallback mCallback = new AbstractCallback() {

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
			}

			@Override
			public void onConnectFail() {
			}

			@Override
			public void onResponseNotJson(SimpleResult result) {
			}

			@Override
			public void onResponseJson(SimpleResult result) {
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				super.onHttpOkSimpleResult(result);
				// Works on the raw body in the HTTP-ok callback, since onResponseJson is
				// overridden empty. An empty body is ignored, and the adapter is checked for null
				// before use.
				String jsonStr = result.getResultString();
				if (TextUtils.isEmpty(jsonStr))
					return;

				if (mAdapter != null)
					mAdapter.setTuihuanDescription(jsonStr);
			}
		};
		getMessageHandler().put(mCallback.hashCode(), mCallback);

		List<BasicNameValuePair> extra = new ArrayList<BasicNameValuePair>();
		extra.add(new BasicNameValuePair("key", "android.exchange.warn.info"));
		String url = "https://app.shop.example/config/getconfig";
		HttpRequest request = new HttpRequest(null, mCallback.hashCode(), url
			+ ParamUtil.concatGetParams(extra) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString()
			, getMessageHandler());
		addTask(mCallback.hashCode(), request);
		request.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses both dialogs so they do not outlive the window, then unregisters the receiver
		// registered in onCreate.
		if (invoiceListDialog != null) {
			invoiceListDialog.dismiss();
			invoiceListDialog = null;
		}
		if (rxPicsListDialog != null) {
			rxPicsListDialog.dismiss();
			rxPicsListDialog = null;
		}
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows again any dialog whose close flag is still false, meaning its close listener has
		// not fired since it was last shown.
		if (invoiceListDialog != null && !isInvoiceClose) {// 未处于关闭状态
			invoiceListDialog.show();
		}
		if (rxPicsListDialog != null && !isRxPicsClose) {// 处方单列表同样处理
			rxPicsListDialog.show();
		}

	}

	/**
	 * 显示多张发票的弹框
	 * 
	 * @param invoices
	 */
	@Override
	public void showInvoiceDialog(List<OcInvoiceDetailEntity> invoices) {
		// The dialog is built once, with the first invoice list, and reused afterwards, so the
		// list argument matters only on the first call. It is made full width and bottom-aligned
		// before each show, and isInvoiceClose is cleared so onResume can restore it.
		if (invoiceListDialog == null) {
			invoiceListDialog = new InvoiceListDialog(this,
					R.style.dialog, invoices, new InvoiceListDialog.CloseStateListener() {

						@Override
						public void closeAction() {
							isInvoiceClose = true;
						}
					});
			Window win = invoiceListDialog.getWindow();
			win.getAttributes().width = LayoutParams.MATCH_PARENT;
			invoiceListDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
			invoiceListDialog.show();
			isInvoiceClose=false;
		} else {
			// A dialog already on screen is left as it is.
			if (invoiceListDialog.isShowing()) {// 如果已经显示则不采取任何
				return;
			} else {
				Window win = invoiceListDialog.getWindow();
				win.getAttributes().width = LayoutParams.MATCH_PARENT;
				invoiceListDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
				invoiceListDialog.show();
				isInvoiceClose=false;
			}
		}
	}

	/**
	 * 多张处方单时显示处方列表
	 * 
	 * @param rxPicsList
	 *            处方单列表
	 */
	private void showRxPicsListDialog(List<String> rxPicsList) {
		// Follows the same pattern as showInvoiceDialog: built once with the first image list,
		// reused afterwards, shown full width at the bottom, and marked open so onResume can
		// restore it.
		if (rxPicsListDialog == null) {
			rxPicsListDialog = new RxPicsListDialog(this,
					R.style.dialog, rxPicsList, new RxPicsListDialog.CloseStateListener() {

						@Override
						public void closeAction() {
							isRxPicsClose = true;
						}
					});
			Window win = rxPicsListDialog.getWindow();
			win.getAttributes().width = LayoutParams.MATCH_PARENT;
			rxPicsListDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
			rxPicsListDialog.show();
			isRxPicsClose = false;
		} else {
			if (rxPicsListDialog.isShowing()) {// 如果已经显示则不采取任何
				return;
			} else {
				Window win = rxPicsListDialog.getWindow();
				win.getAttributes().width = LayoutParams.MATCH_PARENT;
				rxPicsListDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
				rxPicsListDialog.show();
				isRxPicsClose = false;
			}
		}
	}


}
