/*
 * Loads one order's detail by the id passed in the intent and shows it as a multi-type list. The
 * user can change the delivery address and the invoice, then submit the edit. onCreate wires the
 * views and the adapter, then starts the detail request and a separate config request for a
 * description text. When the detail arrives, the list is rebuilt and the starting address and
 * invoice values are saved in the default fields. Confirm compares the adapter's current values
 * with those defaults, and getParamsString turns the difference into request parameters.
 */
package com.dalnetra.app.orderDetail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.control.AddressListActivity;
import com.dalnetra.app.entity.AddressEntity;
import com.dalnetra.app.inter.OnItemClickListener;
import com.dalnetra.app.orderDetail.adapter.NewOrderDetailAdapter;
import com.dalnetra.app.orderDetail.entity.BaseOcEntity;
import com.dalnetra.app.orderDetail.entity.BtnEntity;
import com.dalnetra.app.orderDetail.entity.OcGiftEntity;
import com.dalnetra.app.orderDetail.entity.OcGiftWithPriceEntity;
import com.dalnetra.app.orderDetail.entity.OcModifyAddressEntity;
import com.dalnetra.app.orderDetail.entity.OcModifyInvoiceEntity;
import com.dalnetra.app.orderDetail.entity.OcProductEntity;
import com.dalnetra.app.orderDetail.entity.TaoCanItemEntity;
import com.dalnetra.app.orderDetail.support.OrderDetailTypeSupport;
import com.dalnetra.app.orderDetail.util.ParseDataUtil;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ModifyOrderDetailActivity extends BasicActivity implements View.OnClickListener {
	
	/**
	 * Request code that links the address picker started from the list to its result in
	 * onActivityResult.
	 */
	private static final int REQUEST_ADDRESS = 123;
	
	private LinearLayout mLlOtherLayout;
	private MultiRecyclerView mRecyclerView;
	private LinearLayout mLlBottomBtnsLayout;
	private Button mBtnCancel;
	private Button mBtnConfirm;
	
	private NewOrderDetailAdapter mAdapter;
	/**
	 * The adapter is built on this same list. Changes made here show up once the adapter is
	 * notified.
	 */
	private List<BaseOcEntity> dataLists = new ArrayList<BaseOcEntity>();
	private List<BtnEntity> btnLists = new ArrayList<BtnEntity>();
	
	/********************* data ******************************/
	private String orderId;
	/**
	 * The default fields hold the server's values and are set by setupDefaultEditData after each
	 * detail load. Until then they stay null or false.
	 */
	private String defaultAddressId;
	private String defaultInvoiceTitle;
	private String defaultInvoiceTypeName;
	private boolean defaultHasOldInoive;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ADDRESS) {
				// A picker that returns without an "addressEntity" extra leaves the list
				// unchanged.
				if (data != null && data.hasExtra("addressEntity")) {
					AddressEntity addressEntity = (AddressEntity) data.getSerializableExtra("addressEntity");
					OcModifyAddressEntity entity = null;
					// Only the first address-edit entry in the list gets the chosen address.
					for (int i = 0; i < dataLists.size(); i++) {
						if (dataLists.get(i) instanceof OcModifyAddressEntity) {
							entity = (OcModifyAddressEntity) dataLists.get(i);
							break;
						}
					}
					if (entity != null) {
						entity.setId(addressEntity.getAddressId());
						entity.setDefault(addressEntity.isDefault());
						entity.setConsignee(addressEntity.getName());
						// The address parts are joined with no separator, and null parts become
						// empty. For example, province "A", city null, area "B", street null and
						// address "C" give "ABC".
						entity.setAddress((addressEntity.getProvinceName() == null ? "" : addressEntity.getProvinceName())
								+ (addressEntity.getCityName() == null ? "" : addressEntity.getCityName())
								+ (addressEntity.getAreaName() == null ? "" : addressEntity.getAreaName())
								+ (addressEntity.getStreet() == null ? "" : addressEntity.getStreet())
								+ (addressEntity.getAddress() == null ? "" : addressEntity.getAddress()));
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_moc_cancel:
			finish();
			break;
		case R.id.btn_moc_confirm:
			// Blocks the submit when the invoice is switched on but its title is empty.
			if (mAdapter.isHasInoive() && TextUtils.isEmpty(mAdapter.getInvoiceTitle())) {
				toast("发票抬头不能为空");
				return;
			}
			// The order counts as unchanged only if all of these hold: the invoice on/off state
			// matches the default, a default address id exists and equals the current one, and the
			// default title is null or equals the current title. In that case the screen just
			// closes.
			if (mAdapter.isHasInoive() == defaultHasOldInoive && 
					defaultAddressId != null && 
					defaultAddressId.equals(mAdapter.getAddressId())&&
					(defaultInvoiceTitle == null || defaultInvoiceTitle.equals(mAdapter.getInvoiceTitle()))) {
				toast("您还没有修改任何内容哦！");
				finish();
				return;
			}
			// The dialog cannot be dismissed by the user. It closes only in the edit callback.
			showLoadingDialog("", false);
			HideSoftInputUtil.hideSoftInput(this);
			requestEditOrderDetail();
			break;
		// This id belongs to the refresh view inside the inflated network-error layout.
		case R.id.tv_refresh:
			showLoadingDialog("刷新中", false);
			requestOrderDetail();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_order_detail);
		// The order matters. orderId must be set before the request, the views must exist before
		// setupData uses them, and the adapter must exist before any callback touches it.
		getDataFromIntent();
		initView();
		setupData();
		showLoadingDialog("刷新中", false);
		requestOrderDetail();
		// The description request runs alongside the detail request. Its callback checks mAdapter
		// before using it.
		loadExchangeWarnInfo();
	}
	
	private void getDataFromIntent() {
		orderId = getIntent().getStringExtra("orderId");
	}
	
	private void initView() {
		mLlOtherLayout = (LinearLayout) findViewById(R.id.ll_other_container);
		mRecyclerView = (MultiRecyclerView) findViewById(R.id.rv_modify_order_detial);
		mLlBottomBtnsLayout = (LinearLayout) findViewById(R.id.ll_btn_layout);
		mBtnCancel = (Button) findViewById(R.id.btn_moc_cancel);
		mBtnConfirm = (Button) findViewById(R.id.btn_moc_confirm);
		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}
	
	private void setupData() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mAdapter = new NewOrderDetailAdapter(this, dataLists, new OrderDetailTypeSupport(), null);
		mRecyclerView.setAdapter(mAdapter);
		// Pull-to-refresh is turned off. Reloading happens only through the error view's refresh
		// button.
		mRecyclerView.setPullRefreshEnabled(false);
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, Object entity, int pos) {
				return false;
			}
			
			@Override
			public void onItemClick(ViewGroup parent, View view, Object entity, int pos) {
				// The position is used directly as an index into dataLists, so it relies on the
				// adapter's positions matching that list.
				if (pos >= 0) {
					BaseOcEntity tmpEntity = dataLists.get(pos);
					if (tmpEntity instanceof OcProductEntity) {
						ActivityUtil.goProductDetailActivity(ModifyOrderDetailActivity.this
								, ((OcProductEntity)tmpEntity).getWareSkuCode());
					} else if (tmpEntity instanceof OcGiftEntity) {
						ActivityUtil.goProductDetailActivity(ModifyOrderDetailActivity.this
								, ((OcGiftEntity)tmpEntity).getWareSkuCode());
					}else if(tmpEntity instanceof OcGiftWithPriceEntity){
						ActivityUtil.goProductDetailActivity(ModifyOrderDetailActivity.this
								, ((OcGiftWithPriceEntity)tmpEntity).getWareSkuCode());
					}  else if (tmpEntity instanceof OcModifyAddressEntity) {
						Intent intent = new Intent(ModifyOrderDetailActivity.this, AddressListActivity.class);
						// The picker gets the current address id and returns its choice under
						// REQUEST_ADDRESS.
						intent.putExtra("isChoose", true);
						intent.putExtra("addressId", mAdapter.getAddressId());
						startActivityForResult(intent, REQUEST_ADDRESS);
					}
				}
			}
		});
		mAdapter.setOnTypeItemListener(new NewOrderDetailAdapter.OnTypeItemListener() {
			
			@Override
			public void onTypeItemClickListener(BaseOcEntity entity, int position) {
				 
			     // Only set-meal entries reported through this listener open a product page. Other
			     // entity types are ignored.
			     if (entity instanceof TaoCanItemEntity) {
					ActivityUtil.goProductDetailActivity(ModifyOrderDetailActivity.this
							, ((TaoCanItemEntity)entity).getWareSkuCode());
				}
			} 
		});
	}
	
	private void requestOrderDetail() {
		OrderDetailCallback callback = new OrderDetailCallback();
		// The callback is registered with the message handler under its hashCode. The same key is
		// given to the request and to addTask, so the response is routed back to this callback.
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		parameters.add(new BasicNameValuePair("orderId", orderId));
		// The URL is the endpoint, then the GET parameters, then the statistics parameters.
		String urlString = Const.URL_NEW_ORDER_DETAIL 
				+ ParamUtil.concatGetParams(parameters)
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), urlString, getMessageHandler());
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}
	
	private void requestEditOrderDetail() {
		EditOrderDetailCallback callback = new EditOrderDetailCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		String urlString = Const.URL_ORDER_EDIT
				+ ParamUtil.concatGetParams(getParamsString());
		System.out.println("edit========"+urlString);
		// getParamsString is called a second time here, so the parameters actually sent are built
		// anew for this request.
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), Const.URL_ORDER_EDIT 
				+ ParamUtil.concatGetParams(getParamsString())
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), 
				getMessageHandler());
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}
	
	 /** 获取退還無憂描述信息 */
    private void loadExchangeWarnInfo() {
        AbstractCallback callback = new AbstractCallback() {
            @Override
            public void onResponseNotJson(SimpleResult simpleResult) {
            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
            }

            // Only a successful HTTP result is used. Every other outcome is ignored, and the
            // description keeps its existing value.
            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                super.onHttpOkSimpleResult(simpleResult);
                String result = simpleResult.getResultString();
                // An empty response leaves the adapter's description unchanged.
                if (!TextUtils.isEmpty(result) && mAdapter != null) {
                    mAdapter.setTuihuanDescription(result);
                }
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            }

            @Override
            public void onConnectFail() {
            }
        };
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        // The config service is asked for a single key. The raw response string is used as the
        // description text.
        paramsList.add(new BasicNameValuePair("key", "android.exchange.warn.info"));
        String urlString = "https://app.example/config/getconfig"
                + ParamUtil.concatGetParams(paramsList)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), urlString, getMessageHandler());
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();
    }
	
	private List<BasicNameValuePair> getParamsString() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// orderId is always sent. The address and invoice fields are added only when they look
		// changed.
		list.add(new BasicNameValuePair("orderId", orderId));
		if (defaultAddressId != mAdapter.getAddressId()) {
			list.add(new BasicNameValuePair("addressId", mAdapter.getAddressId()));
		}
		// This branch is entered when the order already had an invoice or when the invoice switch
		// has moved. Otherwise the else branch sends 0. Example: no old invoice, and the user
		// turns the invoice on with title "X". The first test fails, 337 fails, and 339 holds, so
		// 2 is sent along with the title.
		if (defaultHasOldInoive || defaultHasOldInoive != mAdapter.isHasInoive()) {
			if (defaultHasOldInoive && defaultHasOldInoive == mAdapter.isHasInoive()&&defaultInvoiceTitle == mAdapter.getInvoiceTitle()) {
				list.add(new BasicNameValuePair("editInvoiceType", "0")); // 0不变，1取消，2修改
			} else {
				// Switching off an invoice the order already had sends 1 with no title.
				if (defaultHasOldInoive && !mAdapter.isHasInoive()) {
					list.add(new BasicNameValuePair("editInvoiceType", "1"));
				}else if (mAdapter.isHasInoive() && defaultInvoiceTitle != mAdapter.getInvoiceTitle()) {
					list.add(new BasicNameValuePair("editInvoiceType", "2"));
					try {
						// The title is URL-encoded as UTF-8. If encoding throws, 2 is still sent
						// but without a title.
						list.add(new BasicNameValuePair("invoiceTitle", URLEncoder.encode(mAdapter.getInvoiceTitle(), "utf-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			list.add(new BasicNameValuePair("editInvoiceType", "0"));
		}
		return list;
	}
	
	private void setupDefaultEditData() {
		// The whole list is scanned. If an entity type appears more than once, the last one's
		// values win. If the invoice entry is missing, the invoice defaults keep their earlier
		// values.
		for (int i = 0; i < dataLists.size(); i++) {
			BaseOcEntity entity = dataLists.get(i);
			if (entity instanceof OcModifyAddressEntity) {
				defaultAddressId = ((OcModifyAddressEntity)entity).getId();
			} else if (entity instanceof OcModifyInvoiceEntity) {
				defaultInvoiceTitle = ((OcModifyInvoiceEntity)entity).getTitle();
				defaultInvoiceTypeName = ((OcModifyInvoiceEntity)entity).getTypeName();
				defaultHasOldInoive = ((OcModifyInvoiceEntity)entity).getHasOldInVoice();
			}
		}
	}
	
	private void showNormalLayout() {
		mRecyclerView.setVisibility(View.VISIBLE);
		mLlOtherLayout.setVisibility(View.GONE);
		mLlBottomBtnsLayout.setVisibility(View.VISIBLE);
	}
	
	private void showNetworkErrorLayout() {
		mRecyclerView.setVisibility(View.GONE);
		mLlBottomBtnsLayout.setVisibility(View.GONE);
		mLlOtherLayout.setVisibility(View.VISIBLE);
		// Clearing the container first stops repeated failures from stacking error views.
		mLlOtherLayout.removeAllViews();
		View errorView = LayoutInflater.from(this).inflate(R.layout.network_error, null);
		View refreshView = errorView.findViewById(R.id.tv_refresh);
		// A tap on refresh goes to onClick, which reloads the detail.
		refreshView.setOnClickListener(this);
		mLlOtherLayout.addView(errorView);
	}
	
	// 处理订单详情返回数据
	private class OrderDetailCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			// A failed connection swaps the list for the error layout so the user can retry.
			super.onConnectFail();
			dismissLoadingDialog();
			showNetworkErrorLayout();
			toastCenter(R.string.request_fail);
		}
		
		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			dismissLoadingDialog();
			try {
				JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
				String code = jsonObject.getString("Code");
				String message = jsonObject.getString("Message");
				if (code.equals("0")) {
					// The list is cleared and the adapter notified before reparsing, so old rows
					// are gone before the same list is filled again.
					dataLists.clear();
					mAdapter.notifyDataSetChanged();
					String orderInfoData = jsonObject.getString("Data");
					ParseDataUtil.ParseOrderDetail(orderInfoData, dataLists, null, true);
					mAdapter.notifyDataSetChanged();
					showNormalLayout();
					// The defaults are captured only after parsing, so they reflect the server's
					// state before the user makes any edit.
					setupDefaultEditData();
				} else {
					// A nonzero Code shows the server message and closes the screen.
					toast(message);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	private class EditOrderDetailCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			// The screen stays open after a failed connection, so the user can press confirm
			// again.
			super.onConnectFail();
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}
		
		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			dismissLoadingDialog();
			try {
				JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
				String code = jsonObject.getString("Code");
				String message = jsonObject.getString("Message");
				if (code.equals("0")) {
					toast("修改订单成功！");
					// Success is announced with this broadcast action before the screen closes.
					sendBroadcast(new Intent("com.dalnetra.app.action.modify.orderdetail.success"));
					finish();
				} else {
					// On a rejected edit the screen stays open. A message is shown only if the
					// server sent one.
					if (!TextUtils.isEmpty(message)) {
						toast(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
}
