/*
 * Shows the user's delivery addresses from the server and lets them add, edit, delete and set a
 * default address; in choose mode it also hands a picked address back to the caller. Each request
 * registers its callback in the message handler under the callback's hashCode, and
 * AddressListCallback passes the JSON to handleAddressList, which rebuilds addressEntities and
 * binds the adapter. A receiver registered in onCreate and unregistered in onDestroy reacts to
 * login and address-change broadcasts from other screens by refetching or patching the list. The
 * row index checkedItem is shared by the adapter, the row click handler, back handling and
 * handleAddressList. A picked address goes back either as an in-app broadcast carrying only its id
 * (isCallback) or as an activity result carrying the whole entity.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.AddressEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.CustomSwipeListView;
import com.dalnetra.app.view.SwitcherCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表
 */
public class AddressListActivity extends BasicActivity implements
		View.OnClickListener,CustomSwipeListView.OnRefreshListener {
	/** 地址实体列表 */
	private List<AddressEntity> addressEntities;
	/** 收货地址列表适配器 */
	private AddressListAdapter adapter;
	/** 获取了广播 */
	private MyReceiver receiver;
	/** 是否选择(用在订单确认界面) */
	public boolean isChoose;
	/** 是否添加了地址(用在订单确认界面) */
	public boolean isAddAddress;
	/** 默认被选中 */
	public boolean isDefaultChecked;
	/** 被选中的Item(用在订单确认界面) */
	private int checkedItem;
	/** 收获地址ID */
	private String addressId;
	/** checkBox的tag标记，保证单选 */
	private final String token = MD5Util.MD5Encode(UUID.randomUUID().toString());
	/** 是否定单下单回调回去刷新订单界面(某些地方可以不用保存地址对象，传递String回去就行) */
	private boolean isCallback;
	/** 对标题栏返回按钮进行监听的工具条 */
	private KadToolBar mToolBar;
	/** 自定义监听刷新监听器的SwipeListView */
	private CustomSwipeListView swipeListView;

	/**
	 * Both the bottom-bar button and the empty-state button open the add screen, and the retry
	 * button on the failure view fetches the list again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_new_address:
		case R.id.btn_empty_new_address:
			startNewAddress();
			break;
		case R.id.btn_op_fail:
			requestAddressList();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the launch extras first, because they shape everything that follows: isChoose sets the
	 * title and row behaviour, addressId picks which row starts checked once the list arrives, and
	 * isCallback picks broadcast or result for returning a choice.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		// Without the extra this is manage mode, where rows carry delete and set-default controls
		// and no pick checkbox.
		isChoose = getIntent().getBooleanExtra("isChoose", false);
		//创建自定义带标题的工具条
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_address_list);
		mToolBar.setTitleText(!isChoose ? "我的收货地址":"选择收货地址");
		// This may be null; then nothing matches in handleAddressList and checkedItem keeps its
		// default of 0, so the first row starts checked.
		addressId = getIntent().getStringExtra("addressId");
		isCallback = getIntent().getBooleanExtra("isCallback", false);
		findViewById(R.id.btn_new_address).setOnClickListener(this);
		swipeListView = (CustomSwipeListView) findViewById(R.id.slv);
		swipeListView.setonRefreshListener(this);
		// The first fetch starts here, and a pull-to-refresh or retry repeats it later.
		requestAddressList();
		receiver = new MyReceiver();
		// Login results and add, update and delete events from other screens all arrive through
		// this one receiver.
		IntentFilter filter = new IntentFilter("com.dalnetra.app.action.login.cancel");
		filter.addAction("com.dalnetra.app.action.login.success");
		filter.addAction("com.dalnetra.app.action.add.address");
		filter.addAction("com.dalnetra.app.action.update.address");
		filter.addAction("com.dalnetra.app.action.delete.address");
		// On API 33 and above a context-registered receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and the senders in this
		// class address their own package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		//添加返回监听器
		mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
			// Mirrors onBackPressed: in choose mode it returns the entry at checkedItem before
			// closing, and the size check keeps a stale index from going past the end of the list.
			@Override
			public void onClick() {
				if (isChoose && addressEntities != null && !addressEntities.isEmpty()
						&& addressEntities.size() > checkedItem) {
					AddressEntity entity = addressEntities.get(checkedItem);
					Intent intent = new Intent();
					// With isCallback only the id is sent, as a broadcast limited to this app's
					// package; otherwise the whole entity goes into the result intent, which the
					// receiver below reads back as a Serializable.
					if (isCallback) {
						intent.setAction("com.dalnetra.app.action.rx.selected.address.success");
						intent.setPackage(AddressListActivity.this.getPackageName());
						intent.putExtra("addressId", entity.getAddressId());
						sendBroadcast(intent);
					} else {
						intent.putExtra("addressEntity", entity);
						setResult(RESULT_OK, intent);
					}
				}
				finish();
			}
		});
	}

	/**
	 * Pairs with the registration in onCreate; the null check only matters if onCreate did not
	 * reach the registration.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Dispatches on the action string; each branch matches one action added to the filter in
	 * onCreate.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.dalnetra.app.action.login.success".equals(intent.getAction())) {
				onLoginSuccess();
			} else if ("com.dalnetra.app.action.login.cancel".equals(intent.getAction())) {
				onLoginCancel();
			} else if ("com.dalnetra.app.action.update.address".equals(intent.getAction())) {
				AddressEntity entity = (AddressEntity) intent
						.getSerializableExtra("addressEntity");
				onUpdateAddress(entity);
			} else if ("com.dalnetra.app.action.add.address".equals(intent.getAction())) {
				AddressEntity entity = (AddressEntity) intent
						.getSerializableExtra("addressEntity");
				// Stored for handleAddressList, which uses it to choose between the first and the
				// last entry of the refetched list.
				isDefaultChecked = intent.getBooleanExtra("isDefault", false);
				onAddAddress(entity);
			} else if ("com.dalnetra.app.action.delete.address".equals(intent.getAction())) {
				String addressId = intent.getStringExtra("addressId");
				// DeleteCallback also broadcasts this action after a successful delete, so that
				// path reaches this branch as well as its own local removal and refetch.
				deleteItem(addressId);
				requestAddressList();
			}
		}
	}

	/**
	 * 删除某个地址
	 * @param addId
	 */
	public void deleteItem(String addId) {
		// Nothing to remove from an empty or unloaded list; addId must be non-null because equals
		// is called on it.
		if (addressEntities == null || addressEntities.isEmpty()) {
			return;
		}
		AddressEntity deleteAddress = null;
		// Linear search by id; only the first match is removed.
		for (AddressEntity add : addressEntities) {
			if (addId.equals(add.getAddressId())) {
				deleteAddress = add;
				break;
			}
		}
		// An id that is not in the list leaves both the list and the adapter untouched.
		if (deleteAddress != null) {
			addressEntities.remove(deleteAddress);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 当登陆成功时
	 */
	private void onLoginSuccess() {
		// Login is triggered when the list request returns code 1, so a successful login fetches
		// the list again.
		requestAddressList();
	}

	/**
	 * 当登陆取消时
	 */
	private void onLoginCancel() {
		// The list cannot be shown without a login, so cancelling closes the screen.
		toastCenter("登录取消");
		finish();
	}

	/**
	 * 当修改地址时
	 * @param entity
	 */
	private void onUpdateAddress(AddressEntity entity) {
		// A missing entity or an unloaded list leaves everything as it is.
		if (entity == null) {
			return;
		}
		if (addressEntities == null || addressEntities.isEmpty()) {
			return;
		}
		// In one pass, when the incoming address is default every current default is cleared, and
		// the row with the same id receives all the incoming fields. Clearing happens before
		// copying in the same iteration, so a matching row that was default gets false and then
		// the incoming value back.
		for (AddressEntity add : addressEntities) {
			if (add.isDefault() && entity.isDefault()) {
				add.setDefault(false);
			}
			if (add.getAddressId().equals(entity.getAddressId())) {
				add.setDefault(entity.isDefault());
				add.setAreaId(entity.getAreaId());
				add.setAreaName(entity.getAreaName());
				add.setProvinceId(entity.getProvinceId());
				add.setProvinceName(entity.getProvinceName());
				add.setCityId(entity.getCityId());
				add.setCityName(entity.getCityName());
				add.setName(entity.getName());
				add.setNumber(entity.getNumber());
				add.setStreet(entity.getStreet());
				add.setStreetCode(entity.getStreetCode());
				add.setAddress(entity.getAddress());
			}
		}
		// Moves the first default row to the top; if it is already at index 0 nothing moves.
		// Example: with the default at index 2 it is removed and inserted at 0, and the old rows 0
		// and 1 become 1 and 2.
		for (int i = 0; i < addressEntities.size(); i++) {
			AddressEntity addressEntity = addressEntities.get(i);
			if (i == 0 && addressEntity.isDefault()) {
				break;
			}
			if (addressEntity.isDefault()) {
				addressEntities.remove(i);
				addressEntities.add(0, addressEntity);
				break;
			}
		}
		adapter.notifyDataSetChanged();
		// In choose mode, editing an address also picks it: the edited entity is returned and the
		// screen closes.
		if (isChoose) {
			Intent intent = new Intent();
			if (isCallback) {
				intent.setAction("com.dalnetra.app.action.rx.selected.address.success");
				intent.setPackage(getPackageName());
				intent.putExtra("addressId", entity.getAddressId());
				sendBroadcast(intent);
			} else {
				intent.putExtra("addressEntity", entity);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}

	/**
	 * 当添加地址时
	 * 
	 * @param entity
	 */
	private void onAddAddress(AddressEntity entity) {
		// The list is refetched rather than patched with the entity; isAddAddress tells
		// handleAddressList to return the new address and close instead of showing the list.
		isAddAddress = true;
		requestAddressList();
	}

	/**
	 * 跳转新增地址
	 */
	private void startNewAddress() {
		// isChoose is forwarded so the add screen knows it was opened from a picking flow.
		Intent intent = new Intent(this, NewAddressActivity.class);
		intent.putExtra("isChoose", isChoose);
		startActivity(intent);
	}

	/**
	 * 请求地址列表
	 */
	private void requestAddressList() {
		// The callback's hashCode is the single key linking the handler map, the request id and
		// the task table, so the response is routed back to this callback. The statistics string
		// is appended straight after the list URL.
		showLoadingDialog(null, true);
		AddressListCallback callback = new AddressListCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		String statics = StatisticsUtil.getStatisticsEntity(getApplication())
				.toString();
		StringBuffer url = new StringBuffer();
		url.append(Const.URL_ADDRESS_LIST).append(statics);
		HttpRequest request = new HttpRequest(null, callback.hashCode(),
				url.toString(), getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * 请求删除地址
	 */
	private void requestDelete(String addressId) {
		// The single id goes out as the addressIds parameter; the GET parameters and then the
		// statistics string are appended to the delete URL.
		showLoadingDialog(null, false);
		DeleteCallback callback = new DeleteCallback(addressId);
		getMessageHandler().put(callback.hashCode(), callback);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("addressIds", addressId));
		String getParam = ParamUtil.concatGetParams(params);
		String postParam = StatisticsUtil.getStatisticsEntity(getApplication())
				.toPostParamString();
		StringBuffer url = new StringBuffer();
		url.append(Const.URL_DELETE_ADDRESS).append(getParam).append(postParam);
		HttpRequest request = new HttpRequest(null, callback.hashCode(),
				url.toString(), getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * 请求设置默认地址
	 * 
	 * @param id
	 */
	private void requestSetDefault(String id) {
		// Same pattern as the delete request, with the address id sent as addressId to the
		// set-default URL.
		showLoadingDialog("", false);
		SetDefaultCallback callback = new SetDefaultCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("addressId", id));
		String getParams = ParamUtil.concatGetParams(params);
		String postParam = StatisticsUtil.getStatisticsEntity(getApplication())
				.toPostParamString();
		StringBuffer url = new StringBuffer();
		url.append(Const.URL_SET_DEFAULT_ADDRESS).append(getParams)
				.append(postParam);
		HttpRequest request = new HttpRequest(null, callback.hashCode(),
				url.toString(), getMessageHandler());
		addTask(callback.hashCode(), request);
		showLoadingDialog(null, true);
		request.start();
	}

	/**
	 * 处理收货地址列表信息
	 * 
	 * @param jsonStr
	 */
	private void handleAddressList(String jsonStr) {
		// Code 0 means success. Missing, null or empty Data falls through to the empty view; any
		// other code shows Message through handleErrorCode, and code 1 also starts a login. A JSON
		// error is printed and leaves the screen as it was.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int code = jsonObject.getInt("Code");
			if (code == 0) {
				if (jsonObject.has("Data") && !jsonObject.isNull("Data")) {
					JSONArray jsonArray = jsonObject.getJSONArray("Data");
					int length = jsonArray.length();
					if (length > 0) {
						if (addressEntities != null) {
							addressEntities.clear();
						}
						// A new list is built on every successful load, so indexes held from an
						// earlier load point into the new list.
						addressEntities = new ArrayList<AddressEntity>();
						for (int i = 0; i < length; i++) {
							AddressEntity addressEntity = new AddressEntity();
							JSONObject item = jsonArray.getJSONObject(i);
							addressEntity.setAreaId(item.getString("Area"));
							addressEntity
									.setAreaName(item.getString("AreaName"));
							addressEntity.setProvinceId(item
									.getString("Province"));
							addressEntity.setProvinceName(item
									.getString("ProvinceName"));
							addressEntity.setCityId(item.getString("City"));
							addressEntity
									.setCityName(item.getString("CityName"));
							addressEntity.setDefault(item
									.getBoolean("IsDefault"));
							addressEntity.setName(item
									.getString("Consignee"));
							addressEntity.setNumber(item.getString("MobilePhone"));
							addressEntity.setStreet(item.getString("Street"));
							addressEntity.setStreetCode(item.getString("StreetCode"));
							addressEntity.setAddress(item.getString("Address"));
							addressEntity
									.setAddressId(item.getString("AddressId"));
							addressEntities.add(addressEntity);
							// checkedItem follows the address id passed in at launch; if no entry
							// matches, it keeps its previous value.
							if (addressId != null
									&& addressId.equals(addressEntity
											.getAddressId())) {
								checkedItem = i;
							}
						}
						// After an add in choose mode the new address is returned at once: index 0
						// when it was saved as default, otherwise the last index. Example: three
						// entries and a non-default add return entries.get(2).
						if (isAddAddress && isChoose) {
							Intent intent = new Intent();
							if (isCallback) {
								intent.setAction("com.dalnetra.app.action.rx.selected.address.success");
								intent.setPackage(getPackageName());
								intent.putExtra("addressId",
										isDefaultChecked ? addressEntities
												.get(0).getAddressId()
												: addressEntities.get(
														addressEntities.size() - 1)
														.getAddressId());
								sendBroadcast(intent);
							} else {
								intent.putExtra("addressEntity", isDefaultChecked ? addressEntities
										.get(0) : addressEntities
										.get(addressEntities.size() - 1));
								setResult(RESULT_OK, intent);
							}
							finish();
						} else {
							initAddressList();
						}
						// The bottom new-address bar shows only when there are addresses;
						// showEmptyAddress hides it because the empty view has its own button.
						findViewById(R.id.layout_new_address).setVisibility(
								View.VISIBLE);
						return;
					}
				}
				showEmptyAddress();
			} else {
				handleErrorCode(code, jsonObject.getString("Message"));
				if (code == 1) {
					login();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化地址列表
	 */
	private void initAddressList() {
		// Puts the swipe list back into the content area, which the empty or failure view may have
		// replaced, and binds a new adapter to the current list.
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_content.removeAllViews();
		ll_content.addView(swipeListView);
		adapter = new AddressListAdapter();
		swipeListView.setAdapter(adapter);
		swipeListView.setSwipeMode(3);
		swipeListView.setSwipeActionLeft(0);
		// The left offset is the screen width minus 90dp. Example: a 1080px-wide screen where
		// dip2px turns 90dp into 270px gives an offset of 810px.
		int showLongWidth = ScreenUtil.getWidth(this) - DensityUtil.dip2px(this, 90.0F);
		swipeListView.setOffsetLeft(showLongWidth);
		swipeListView.setSwipeCloseAllItemsWhenMoveList(true);
		swipeListView.setAnimationTime(0L);
		swipeListView.setSwipeOpenOnLongPress(false);
	}

	/**
	 * 显示空地址
	 */
	private void showEmptyAddress() {
		// Swaps the content for the empty-state view, whose button opens the add screen through
		// onClick.
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_content.removeAllViews();
		LinearLayout header = (LinearLayout) getLayoutInflater().inflate(
				R.layout.empty_address_list, null);
		SimpleDraweeView simGoodsList = (SimpleDraweeView) header.findViewById(R.id.iv_pic);
		simGoodsList.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_address_list));
		header.findViewById(R.id.btn_empty_new_address).setOnClickListener(
				this);
		findViewById(R.id.layout_new_address).setVisibility(View.GONE);
		ll_content.addView(header);
		// The view was inflated without a parent, so its layout params exist only after addView;
		// they are then widened to fill the content area.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		header.setLayoutParams(params);
	}

	/**
	 * 显示操作失败
	 */
	private void showOpFail() {
		// Swaps the content for the failure view; its retry button reaches onClick and fetches the
		// list again.
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_content.removeAllViews();
		LinearLayout header = (LinearLayout) getLayoutInflater().inflate(
				R.layout.op_fail, null);
		ll_content.addView(header);
		header.findViewById(R.id.btn_op_fail).setOnClickListener(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		header.setLayoutParams(params);
	}

	/**
	 * Keeps the id being deleted, because the server reply does not carry it back.
	 */
	private final class DeleteCallback extends AbstractCallback {
		private String addressId;

		public DeleteCallback(String addId) {
			addressId = addId;
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult rs) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult rs) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(rs);
		}

		@Override
		public void onResponseJson(SimpleResult rs) {
			super.onResponseJson(rs);
			try {
				JSONObject jsonObject = new JSONObject(rs.getResultString());
				int code = jsonObject.getInt("Code");
				String message = jsonObject.getString("Message");
				// The server's message is shown whatever the code.
				toastCenter(message);
				if (code == 0) {
					// On success the row is removed locally at once, other screens are told
					// through the broadcast, and the list is then refetched from the server.
					deleteItem(addressId);
					Intent intent = new Intent("com.dalnetra.app.action.delete.address");
					intent.setPackage(AddressListActivity.this.getPackageName());
					intent.putExtra("addressId", addressId);
					sendBroadcast(intent);
					requestAddressList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both failure paths replace the list with the retry view as well as showing a toast.
	 */
	private class AddressListCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
			showOpFail();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult rs) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
			showOpFail();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult rs) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(rs);
		}

		@Override
		public void onResponseJson(SimpleResult rs) {
			super.onResponseJson(rs);
			String jsonStr = rs.getResultString();
			if (jsonStr != null) {
				LogUtil.info("AddressListActivity", jsonStr);
				handleAddressList(jsonStr);
			}
			// Completes the pull-to-refresh even when the body is null, so the refresh indicator
			// does not stay spinning.
			swipeListView.onRefreshComplete();
		}
	}

	/**
	 * The position is fixed when the row is bound, and the entry at that position is read only
	 * when the dialog is confirmed.
	 */
	private class OnDeleteItemListener implements View.OnClickListener {
		private int position;

		public OnDeleteItemListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			showNegtiveDialog(null, "确定要删除此收货地址吗？", true,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Swiped-open rows are closed before the delete request starts.
							swipeListView.closeOpenedItems();
							requestDelete(addressEntities.get(position)
									.getAddressId());
						}
					});
		}
	}

	/**
	 * Only one checkbox carries the token tag, so finding it finds the previously checked row
	 * without keeping a reference to it.
	 */
	private class OnAddressItemClickListener implements View.OnClickListener {
		private int position;

		public OnAddressItemClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			int lastPosition = checkedItem;
			checkedItem = position;
			// Unticks the previously tagged checkbox and removes its tag.
			if (swipeListView.findViewWithTag(token) != null) {
				SwitcherCheckBox checkBox = (SwitcherCheckBox) swipeListView
						.findViewWithTag(token);
				checkBox.setChecked(!checkBox.isChecked());
				checkBox.setTag(null);
			}
			// Rows are tagged with their position in getView, which is how the newly chosen row's
			// checkbox is found; it is ticked and takes over the token.
			View itemView = swipeListView.findViewWithTag(position);
			if (itemView != null) {
				SwitcherCheckBox checkBox = (SwitcherCheckBox) itemView
						.findViewById(R.id.sv_checked);
				checkBox.setChecked(!checkBox.isChecked());
				checkBox.setTag(token);
			}
			// The chosen entry is returned the same way as on back, and the screen closes straight
			// after the pick.
			if (addressEntities != null && !addressEntities.isEmpty()
					&& addressEntities.size() > checkedItem) {
				AddressEntity entity = addressEntities.get(checkedItem);
				Intent intent = new Intent();
				if (isCallback) {
					intent.setAction("com.dalnetra.app.action.rx.selected.address.success");
					intent.setPackage(AddressListActivity.this.getPackageName());
					intent.putExtra("addressId", entity.getAddressId());
					sendBroadcast(intent);
				} else {
					intent.putExtra("addressEntity", entity);
					setResult(RESULT_OK, intent);
				}
			}
			finish();
		}
	}

	private class OnEditClickListener implements View.OnClickListener {
		private int position;

		public OnEditClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			enterEdit(position);
		}
	}

	/**
	 * Opens the same add screen in edit mode with the entry at this position; the edited result
	 * comes back through the update broadcast.
	 */
	private void enterEdit(int position) {
		Intent intent = new Intent(this, NewAddressActivity.class);
		intent.putExtra("isEdit", true);
		intent.putExtra("isChoose", isChoose);
		intent.putExtra("addressEntity", addressEntities.get(position));
		startActivity(intent);
	}

	/**
	 * Reads addressEntities directly; getItem returns null, so every listener works with positions
	 * instead.
	 */
	private class AddressListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return (addressEntities == null || addressEntities.isEmpty()) ? 0
					: addressEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.address_item,
						null);
			}
			// The position tag is what OnAddressItemClickListener searches for, and the checkbox
			// tag is cleared because a recycled row may still carry the token from the row it
			// showed before.
			convertView.setTag(position);
			SwitcherCheckBox checkBox = (SwitcherCheckBox) convertView
					.findViewById(R.id.sv_checked);
			checkBox.setTag(null);
			LinearLayout ll_address_item = (LinearLayout) convertView
					.findViewById(R.id.ll_address_item);
			LinearLayout Ll_DeleteAddress = (LinearLayout) convertView
					.findViewById(R.id.ll_delete_address);
			LinearLayout ll_EditLayout = (LinearLayout) convertView.findViewById(R.id.ll_edit_layout);
			LinearLayout ll_DeleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete_layout);
			Ll_DeleteAddress.setOnClickListener(
					new OnDeleteItemListener(position));
			ll_EditLayout.setOnClickListener(
					new OnEditClickListener(position));
			ll_DeleteLayout.setOnClickListener(
					new OnDeleteItemListener(position));
			TextView tv_address_name = (TextView) convertView
					.findViewById(R.id.tv_address_name);
			TextView tv_address_number = (TextView) convertView
					.findViewById(R.id.tv_address_number);
			TextView tv_set_default_tip = (TextView) convertView
					.findViewById(R.id.tv_set_default_tip);
			LinearLayout ll_set_default_address = (LinearLayout) convertView.findViewById(R.id.ll_set_default_address);
			SwitcherCheckBox sv_set_default = (SwitcherCheckBox) convertView
					.findViewById(R.id.sv_set_default);
			TextView tv_address_detail = (TextView) convertView
					.findViewById(R.id.tv_address_detail);
			final AddressEntity entity = addressEntities.get(position);
			tv_address_name.setText(entity.getName() == null ? "" : entity
					.getName());
			tv_address_number
					.setText((entity.getNumber() != null) ? entity.getNumber() : ""
			);
			tv_address_detail.setText(AddressEntity.toAddressString(entity));
			// The default row's switch is checked and disabled so it cannot be switched off; every
			// other row gets an enabled, unchecked switch.
			if (entity.isDefault()) {
				tv_set_default_tip.setText("默认");
				tv_set_default_tip.setTextColor(getResources().getColor(R.color.global_blue_color));
				sv_set_default.setChecked(true);
				sv_set_default.setEnabled(false);
			} else {
				tv_set_default_tip.setText("设为默认");
				tv_set_default_tip.setTextColor(getResources().getColor(R.color.gray_orderview));
				sv_set_default.setChecked(false);
				sv_set_default.setEnabled(true);
			}
			// Only switching on sends a request; its callback either refetches the list or rebinds
			// the rows to undo the switch.
			sv_set_default.setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
				@Override
				public void onCheckedChanged(SwitcherCheckBox switcher,
						boolean isChecked) {
					if (isChecked) {
						requestSetDefault(entity.getAddressId());
					}
				}
			});
			// In choose mode both the row and its checkbox pick the address; the set-default area
			// turns INVISIBLE so it keeps its space, while the delete area turns GONE.
			if (isChoose) {
				ll_address_item
						.setOnClickListener(new OnAddressItemClickListener(position));
				ll_set_default_address.setVisibility(View.INVISIBLE);
				ll_DeleteLayout.setVisibility(View.GONE);
				checkBox.setVisibility(View.VISIBLE);
				// The row at checkedItem gets the token, so a later pick can find and untick it.
				if (position == checkedItem) {
					checkBox.setTag(token);
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				checkBox.setOnClickListener(new OnAddressItemClickListener(
						position));
			} else {
				// In manage mode rows do not react to taps, and editing, deleting and setting the
				// default go through their own controls.
				ll_address_item.setClickable(false);
				ll_set_default_address.setVisibility(View.VISIBLE);
				ll_DeleteLayout.setVisibility(View.VISIBLE);
				checkBox.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	

	/**
	 * Same handoff as the toolbar back arrow, so both exits return the current choice.
	 */
	@Override
	public void onBackPressed() {
		if (isChoose && addressEntities != null && !addressEntities.isEmpty()
				&& addressEntities.size() > checkedItem) {
			AddressEntity entity = addressEntities.get(checkedItem);
			Intent intent = new Intent();
			if (isCallback) {
				intent.setAction("com.dalnetra.app.action.rx.selected.address.success");
				intent.setPackage(getPackageName());
				intent.putExtra("addressId", entity.getAddressId());
				sendBroadcast(intent);
			} else {
				intent.putExtra("addressEntity", entity);
				setResult(RESULT_OK, intent);
			}
		}
		finish();
	}

	/**
	 * A successful set-default refetches the list, which moves the new default to the top.
	 */
	class SetDefaultCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult rs) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult rs) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(rs);
		}

		@Override
		public void onResponseJson(SimpleResult rs) {
			super.onResponseJson(rs);
			try {
				JSONObject jsonObject = new JSONObject(rs.getResultString());
				int code = jsonObject.getInt("Code");
				String message = jsonObject.getString("Message");
				if (code == 0) {
					toastCenter(message);
					requestAddressList();
				} else {
					toastCenter(message);
					dismissLoadingDialog();
					// Rebinding the rows turns the switch back off for entries that are not default.
					adapter.notifyDataSetChanged();
					// Code 1 also starts a login, matching handleAddressList.
					if (code == 1) {
						login();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Pull-to-refresh reuses the normal list request, and AddressListCallback ends the refresh
	 * state when the reply arrives.
	 */
	@Override
	public void onRefresh() {
		requestAddressList();
	}
}
