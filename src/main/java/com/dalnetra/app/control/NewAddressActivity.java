/*
 * Creates or edits a shipping address. onCreate reads the "isEdit" flag and a serialized
 * AddressEntity from the intent, copies the entity's region ids and names into mAddressInfo, and
 * fills the form. The region picker dialog replaces mAddressInfo and refreshes the region label.
 * Save validates the form and posts an add or modify request; on Code 0 its callback broadcasts
 * the entity built by getAddressEntity and finishes. In edit mode, checking the default switch
 * sends a set-default request at once, and the toolbar's right icon confirms and then deletes.
 * Each request stores its callback in the message handler under the callback's hashCode, which
 * also keys the HttpRequest and its task.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.address.entity.AddressInfo;
import com.dalnetra.app.address.view.CommonAddressSelectorDialogFragment;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.AddressEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.SwitcherView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BasicActivity implements View.OnClickListener {
	private static final int REQUEST_ADDRESS = 1;
	/**
	 * Region selection (province, city, area, street). It starts empty, so in new mode validate
	 * rejects the form until the picker supplies a province id. The picker listener replaces the
	 * whole object.
	 */
	private AddressInfo mAddressInfo = new AddressInfo();
	private KadToolBar mToolBar;
	private EditText etName;
	private EditText etNumber;
	private EditText etAddress;
	/**
	 * Read from the "isEdit" extra, defaulting to false. It picks modify over add, sets the edit
	 * title, shows the delete icon, and makes checking the switch send set-default at once.
	 */
	private boolean isEdit;
	/**
	 * The address passed in for editing. In edit mode getAddressEntity changes and returns this
	 * same object instead of a copy.
	 */
	private AddressEntity entity;
	private LoginReceiver receiver;
	/**
	 * Last state reported by the switch listener; sent as the "isDefault" extra of the add
	 * broadcast.
	 */
	public boolean isCheckDefault;
	private SwitcherView sv;
	/**
	 * Created lazily and reused, so repeated set-default requests register under the same hashCode
	 * key.
	 */
	private SetDefaultCallback callback;

	/**
	 * Builds the entity broadcast after a successful save, looking up the form views again. In
	 * edit mode the region fields are overwritten only when mAddressInfo has a non-empty province
	 * id; otherwise the entity keeps its old region. Name, number, address and default always come
	 * from the form.
	 */
	private AddressEntity getAddressEntity() {
		SwitcherView sv = (SwitcherView) findViewById(R.id.sv_set_default);
		EditText etName = (EditText) findViewById(R.id.et_name);
		EditText etNumber = (EditText) findViewById(R.id.et_number);
		EditText etAddress = (EditText) findViewById(R.id.et_street);
		AddressEntity entity = null;
		if (this.isEdit) {
			entity = this.entity;
			if (!TextUtils.isEmpty(mAddressInfo.getProvince().getId())) {
				entity.setProvinceId(mAddressInfo.getProvince().getId());
				entity.setProvinceName(mAddressInfo.getProvince().getName());
				entity.setCityId(mAddressInfo.getCity().getId());
				entity.setCityName(mAddressInfo.getCity().getName());
				entity.setAreaId(mAddressInfo.getArea().getId());
				entity.setAreaName(mAddressInfo.getArea().getName());
				entity.setStreetCode(mAddressInfo.getStreet().getId());
				entity.setStreet(mAddressInfo.getStreet().getName());
			}
		} else {
			entity = new AddressEntity();
			entity.setProvinceId(mAddressInfo.getProvince().getId());
			entity.setProvinceName(mAddressInfo.getProvince().getName());
			entity.setCityId(mAddressInfo.getCity().getId());
			entity.setCityName(mAddressInfo.getCity().getName());
			entity.setAreaId(mAddressInfo.getArea().getId());
			entity.setAreaName(mAddressInfo.getArea().getName());
			entity.setStreetCode(mAddressInfo.getStreet().getId());
			entity.setStreet(mAddressInfo.getStreet().getName());
		}
		entity.setName(etName.getText().toString().trim());
		entity.setNumber(etNumber.getText().toString().trim());
		entity.setAddress(etAddress.getText().toString().trim());
		entity.setDefault(sv.isChecked());
		return entity;
	}

	/**
	 * Fills the form from entity in edit mode, so it must run after the layout is set and the
	 * EditText fields are assigned. An address that is already default gets a locked, checked
	 * switch and its row hidden, so it cannot be unset here.
	 */
	private void init() {
		etName.setText(entity.getName());
		etNumber.setText(entity.getNumber());
		etAddress.setText(entity.getAddress());
		SwitcherView sv = (SwitcherView) findViewById(R.id.sv_set_default);
		sv.setChecked(entity.isDefault());
		if (entity.isDefault()) {
			sv.setEnabled(false);
			findViewById(R.id.ll_set_default_address).setVisibility(View.GONE);
		}
		setCommonAddress();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		entity = (AddressEntity) getIntent().getSerializableExtra("addressEntity");
		// Ids are copied only when non-null, and any exception from an id setter is swallowed, so
		// a bad id stays unset while the names are still copied.
		if (isEdit && entity != null) {
			if (entity.getProvinceId() != null) {
				try {
					mAddressInfo.getProvince().setId(entity.getProvinceId());
				} catch (Exception e) {
				}
			}
			mAddressInfo.getProvince().setName(entity.getProvinceName());
			if (entity.getCityId() != null) {
				try {
					mAddressInfo.getCity().setId(entity.getCityId());
				} catch (Exception e) {
				}
			}
			mAddressInfo.getCity().setName(entity.getCityName());
			if (entity.getAreaId() != null) {
				try {
					mAddressInfo.getArea().setId(entity.getAreaId());
				} catch (Exception e) {
				}
			}
			mAddressInfo.getArea().setName(entity.getAreaName());
			if (entity.getStreetCode() != null) {
				try {
					mAddressInfo.getStreet().setId(entity.getStreetCode());
				} catch (Exception e) {
				}
			}
			mAddressInfo.getStreet().setName(entity.getStreet());
		}
		// Views can only be found after this, so the region copy above touches no views.
		setContentView(R.layout.activity_new_address);
		// isChoose only changes the save button's label.
		boolean isChoose = getIntent().getBooleanExtra("isChoose", false);
		if (isChoose) {
			Button btnSave = (Button) findViewById(R.id.btn_save);
			btnSave.setText("保存并使用");
		}

		sv = (SwitcherView) findViewById(R.id.sv_set_default);
		sv.setBitmapOff(BitmapFactory.decodeResource(getResources(), R.drawable.circle_checked_false));
		sv.setBitmapOn(BitmapFactory.decodeResource(getResources(), R.drawable.circle_checked_true));
		// Set before the listener is attached, so this initial state does not trigger set-default.
		sv.setChecked(false);
		sv.setOnCheckedChangedListener(new SwitcherView.OnCheckedChangedListener() {

			@Override
			public void onCheckedChanged(SwitcherView view, boolean isChecked) {
				isCheckDefault = isChecked;
				// Only checking in edit mode sends a request, and the switch is disabled first so
				// it cannot be toggled back. Unchecking merely records the state.
				if (isEdit && isChecked) {
					view.setEnabled(false);
					requestSetDefault();
				}

			}
		});
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_new_address);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.ll_root_address).setOnClickListener(this);
		findViewById(R.id.ll_choose_province).setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_name);
		etNumber = (EditText) findViewById(R.id.et_number);
		etAddress = (EditText) findViewById(R.id.et_street);

		// Registered here and unregistered in onDestroy; both login actions go to LoginReceiver.
		receiver = new LoginReceiver();
		IntentFilter filter = new IntentFilter("com.dalnetra.app.action.login.cancel");
		filter.addAction("com.dalnetra.app.action.login.success");
		registerReceiver(receiver, filter);

		// INVISIBLE hides the delete icon in new mode but keeps its space in the toolbar.
		if (isEdit) {
			mToolBar.setTitleText("编辑收货地址");
			mToolBar.getRightImageView().setVisibility(View.VISIBLE);
			init();
		} else {
			mToolBar.setTitleText("新建收货地址");
			mToolBar.getRightImageView().setVisibility(View.INVISIBLE);
		}
		// Attached in both modes. After confirmation, requestDeleteAddress sends nothing when
		// entity is null.
		mToolBar.setOnRightImageViewListener(new KadToolBar.OnRightImageViewListener() {

			@Override
			public void onClick() {
				HideSoftInputUtil.hideSoftInput(NewAddressActivity.this);
				showNegtiveDialog(null, "确定要删除此收货地址吗？", true, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestDeleteAddress();
					}
				});
			}
		});
	}

	/**
	 * Checks in order name, phone, detailed address, then province id. Only the first failure is
	 * toasted, and false is returned. Text is trimmed, so whitespace-only input counts as empty.
	 * City, area and street ids are not checked.
	 */
	private boolean validate() {
		String text = "";
		if (((EditText) findViewById(R.id.et_name)).getText().toString().trim().equals("")) {
			text = "收件人姓名不能为空";
		} else if (((EditText) findViewById(R.id.et_number)).getText().toString().trim().equals("")) {
			text = "收件人手机号码不能为空";
		} else if (((EditText) findViewById(R.id.et_street)).getText().toString().trim().equals("")) {
			text = "收件人详细地址不能为空";
		} else if (TextUtils.isEmpty(mAddressInfo.getProvince().getId())) {
			text = "请选择收货地址";
		} else {
			return true;
		}
		toastCenter(text);
		return false;
	}

	@Override
	public void onClick(View view) {
		// Save sends the switch state as the string "true" or "false". Edit mode also sends
		// entity's address id. Tapping the root layout only hides the keyboard.
		int id = view.getId();
		if (id == R.id.btn_save) {
			if (validate()) {
				if (isEdit) {
					requestModifyAddress(Boolean.toString(sv.isChecked()), etName.getText().toString().trim(), etNumber.getText().toString().trim(), 
							mAddressInfo.getProvince().getId(),mAddressInfo.getCity().getId(), 
							mAddressInfo.getArea().getId(), mAddressInfo.getStreet().getId(), 
							etAddress.getText().toString().trim(), entity.getAddressId());
				} else {
					requestAddAddress(Boolean.toString(sv.isChecked()), etName.getText().toString().trim(), etNumber.getText().toString().trim(), 
							mAddressInfo.getProvince().getId(), mAddressInfo.getCity().getId(), 
							mAddressInfo.getArea().getId(), mAddressInfo.getStreet().getId(), 
							etAddress.getText().toString().trim());
					
				}
			}
		} else if (id == R.id.ll_choose_province) {
			HideSoftInputUtil.hideSoftInput(NewAddressActivity.this);
			showSelectedAddress();
		} else if (id == R.id.ll_root_address) {
			HideSoftInputUtil.hideSoftInput(NewAddressActivity.this);
		}
	}

	/**
	 * Looks up the dialog by its class-name tag and shows the existing one instead of adding a
	 * second. A new dialog is seeded with the current mAddressInfo, and its listener replaces the
	 * field. commitAllowingStateLoss avoids an exception when state is already saved.
	 */
	private void showSelectedAddress() {
		FragmentManager manager = getSupportFragmentManager();
		Fragment fragment = manager.findFragmentByTag(CommonAddressSelectorDialogFragment.class.getSimpleName());
		if (fragment == null) {
			CommonAddressSelectorDialogFragment dialogFragment = CommonAddressSelectorDialogFragment.newInstance(mAddressInfo);
			dialogFragment.setmAddressChangeListener(new CommonAddressSelectorDialogFragment.IAddressChangeListener() {

				@Override
				public void onAddressChange(AddressInfo address) {
					mAddressInfo = address;
					setCommonAddress();
				}
			});
			dialogFragment.show(manager, CommonAddressSelectorDialogFragment.class.getSimpleName());
		} else {
			manager.beginTransaction().show(fragment).commitAllowingStateLoss();
		}

	}

	/**
	 * Joins the four names with no separator, and null parts become empty. For example province
	 * "A", city null, area "C" and street "D" give "ACD".
	 */
	private void setCommonAddress() {
		String province = mAddressInfo.getProvince().getName();
		String city = mAddressInfo.getCity().getName();
		String area = mAddressInfo.getArea().getName();
		String street = mAddressInfo.getStreet().getName();
		StringBuilder sb = new StringBuilder();
		sb.append(province == null ? "" : province).append(city == null ? "" : city).append(area == null ? "" : area).append(street != null ? street : "");
		TextView tvCommonAddress3 = (TextView) findViewById(R.id.tv_province);
		tvCommonAddress3.setText(sb.toString());
	}

	/**
	 * Email and Postcode are always sent empty. Statistics are appended to the URL with toString
	 * before the POST. The loading dialog shown here is dismissed by each of the callback's fail,
	 * not-ok and ok handlers.
	 */
	private void requestAddAddress(String defaults, String name, String phone, String provinceId,String cityId
			, String areaid, String street,String address) {
		showLoadingDialog(null, true);
		AddAddressCallback callback = new AddAddressCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("Email", ""));
		list.add(new BasicNameValuePair("Postcode", ""));
		list.add(new BasicNameValuePair("IsDefault", defaults));
		list.add(new BasicNameValuePair("Consignee", name));
		list.add(new BasicNameValuePair("MobilePhone", phone));
		list.add(new BasicNameValuePair("ProvinceId", provinceId));
		list.add(new BasicNameValuePair("CityId", cityId));
		list.add(new BasicNameValuePair("AreaId", areaid));
		list.add(new BasicNameValuePair("StreetCode", street));
		list.add(new BasicNameValuePair("Address", address));
		
		HttpRequest request = new HttpRequest(list, callback.hashCode(), 
				Const.URL_ADD_ADDRESS + StatisticsUtil.getStatisticsEntity(getApplication()).toString(), getMessageHandler());
		request.setRequestMethod("POST");
		addTask(callback.hashCode(), request);
		request.start();

	}

	/**
	 * A Code of 0 toasts the message and runs the add success path. Any other code goes to
	 * handleErrorCode, and Code 1 also starts login. A JSONException from bad JSON or a missing
	 * key is only printed, with no toast.
	 */
	class AddAddressCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult httpResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult httpResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(httpResult);
		}

		@Override
		public void onResponseJson(SimpleResult httpResult) {
			super.onResponseJson(httpResult);
			try {
				JSONObject jo = new JSONObject(httpResult.getResultString());
				int errorCode = jo.getInt("Code");
				String message = jo.getString("Message");
				if (errorCode == 0) {
					toastCenter(message);
					onAddAddressSuccess();
				} else {
					handleErrorCode(errorCode, message);
					if (errorCode == 1) {
						login();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the same fields as add plus AddressId, posted to the modify URL.
	 */
	private void requestModifyAddress(String defaults, String name, String phone
			, String provinceId,String cityId, String areaid, String street,String address , String addressid) {
		showLoadingDialog(null, true);
		ModifyAddressCallback callback = new ModifyAddressCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("Email", ""));
		list.add(new BasicNameValuePair("Postcode", ""));
		list.add(new BasicNameValuePair("IsDefault", defaults));
		list.add(new BasicNameValuePair("Consignee", name));
		list.add(new BasicNameValuePair("MobilePhone", phone));
		list.add(new BasicNameValuePair("ProvinceId", provinceId));
		list.add(new BasicNameValuePair("CityId", cityId));
		list.add(new BasicNameValuePair("AreaId", areaid));
		list.add(new BasicNameValuePair("StreetCode", street));
		list.add(new BasicNameValuePair("Address", address));
		list.add(new BasicNameValuePair("AddressId", addressid));
		HttpRequest request = new HttpRequest(list, callback.hashCode(),
				Const.URL_MODIFY_ADDRESS + StatisticsUtil.getStatisticsEntity(getApplication()).toString(), getMessageHandler());
		request.setRequestMethod("POST");
		addTask(callback.hashCode(), request);
		request.start();

	}
	
	private void requestDeleteAddress(){
		if(entity != null){
			requestDelete(entity.getAddressId());
		}
	}

	/**
	 * Handles responses like AddAddressCallback, but success runs onModifyAddressSuccess.
	 */
	class ModifyAddressCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult httpResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult httpResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(httpResult);
		}

		@Override
		public void onResponseJson(SimpleResult httpResult) {
			super.onResponseJson(httpResult);
			try {
				JSONObject jo = new JSONObject(httpResult.getResultString());
				int errorCode = jo.getInt("Code");
				String message = jo.getString("Message");
				if (errorCode == 0) {
					toastCenter(message);
					onModifyAddressSuccess();
				} else {
					handleErrorCode(errorCode, message);
					if (errorCode == 1) {
						login();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * The id goes into the query string and the statistics are appended with toPostParamString. No
	 * body list is passed and no method is set here.
	 */
	private void requestDelete(String id) {
		showLoadingDialog(null, false);
		DeleteCallback callback = new DeleteCallback(id);
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("addressIds", id));
		HttpRequest request = new HttpRequest(null, callback.hashCode(), Const.URL_DELETE_ADDRESS+ParamUtil.concatGetParams(list)
				+StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	private class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Dispatches by action; other actions are ignored.
			if ("com.dalnetra.app.action.login.success".equals(intent
					.getAction())) {
				onLoginSuccess();
			} else if ("com.dalnetra.app.action.login.cancel".equals(intent
					.getAction())) {
				onLoginCancel();

			}
		}

	}

	private void onLoginSuccess() {
	}

	/**
	 * Cancelling login closes the screen without saving.
	 */
	private void onLoginCancel() {
		toastCenter("登录取消");
		finish();
	}

	/**
	 * The broadcast entity comes from the current form and mAddressInfo, not from the server
	 * response.
	 */
	private void onAddAddressSuccess() {
		Intent intent = new Intent("com.dalnetra.app.action.add.address");
		intent.putExtra("addressEntity", getAddressEntity());
		intent.putExtra("isDefault", isCheckDefault);
		sendBroadcast(intent);
		finish();
	}

	private void onModifyAddressSuccess() {
		// Uses the same update action as a successful set-default.
		Intent intent = new Intent("com.dalnetra.app.action.update.address");
		intent.putExtra("addressEntity", getAddressEntity());
		sendBroadcast(intent);
		finish();
	}

	/**
	 * Only the switch listener calls this, and only in edit mode, so entity holds the address
	 * whose id is sent as a query parameter.
	 */
	private void requestSetDefault() {
		if (callback == null) {
			callback = new SetDefaultCallback();
		}
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("addressId", this.entity
				.getAddressId()));
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
				Const.URL_SET_DEFAULT_ADDRESS
						+ ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(callback.hashCode(), httpRequest);
		showLoadingDialog(null, true);
		httpRequest.start();
	}

	/**
	 * On Code 0 it marks entity default and broadcasts an update, but the activity stays open.
	 * Errors toast the message directly instead of calling handleErrorCode.
	 */
	class SetDefaultCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult httpResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult httpResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(httpResult);
		}

		@Override
		public void onResponseJson(SimpleResult httpResult) {
			super.onResponseJson(httpResult);
			try {
				JSONObject jo = new JSONObject(httpResult.getResultString());
				int errorCode = jo.getInt("Code");
				String message = jo.getString("Message");
				if (errorCode == 0) {
					toastCenter(message);
					Intent intent = new Intent(
							"com.dalnetra.app.action.update.address");
					entity.setDefault(true);
					intent.putExtra("addressEntity", entity);
					sendBroadcast(intent);
				} else {
					toastCenter(message);
					if (errorCode == 1) { // 如果未登录或登录过期
						login();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Keeps the address id so the delete broadcast can carry it. The server message is toasted for
	 * every code, but only Code 0 broadcasts and finishes. Any exception while parsing is printed.
	 */
	private final class DeleteCallback extends AbstractCallback {
		private String addressId;

		public DeleteCallback(String addressId) {
			this.addressId = addressId;
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult httpResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult httpResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(httpResult);
		}

		@Override
		public void onResponseJson(SimpleResult httpResult) {
			super.onResponseJson(httpResult);
			try {
				JSONObject jo = new JSONObject(httpResult.getResultString());
				int errorCode = jo.getInt("Code");
				String message = jo.getString("Message");
				toastCenter(message);
				if (errorCode == 0) {
					Intent intent = new Intent(
							"com.dalnetra.app.action.delete.address");
					intent.putExtra("addressId", this.addressId);
					sendBroadcast(intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


}
