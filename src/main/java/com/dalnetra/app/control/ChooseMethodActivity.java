/*
 * Lets the user pick express delivery or self-pickup, a payment method and a delivery time, plus a
 * pickup store and contact details for self-pickup, then returns the choices to the calling
 * activity. onCreate reads the caller's extras, and init wires each option group and applies those
 * starting values. In each group the single checked CheckedTextView is marked by a tag equal to
 * its parent LinearLayout's hashCode(), so findViewWithTag on the parent finds the current choice.
 * Store details come from HTTP requests whose callbacks fill the store views and fields. Pressing
 * save runs validate, which turns the tagged views back into type codes, and back() then packs
 * every field into a RESULT_OK intent.
 */
package com.dalnetra.app.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.AddressBean;
import com.dalnetra.app.entity.PickupAddressEntity;
import com.dalnetra.app.entity.StoreInfo;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.CheckedTextView;
import com.dalnetra.app.view.JustifyTextView;
import com.dalnetra.app.view.wheelview.AbstractWheelAdapter;
import com.dalnetra.app.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送方式，支付方式，配送时间选择
 */
public class ChooseMethodActivity extends BasicActivity implements
		View.OnClickListener {

	/**
	 * 选择区域请求码
	 * */
	private static final int REGION_CODE = 0;
	/**
	 * Request code for ChoosePickupAddress; its result carries a PickupAddressEntity that
	 * onActivityResult reads.
	 */
	private static final int PickupAddr_Code = 2;

	/** 配送时间 */
	private TextView peisong_time;

	/** 配送写消息 **/
	private EditText etName, etNumber;

	/**
	 * 界面布局
	 */
	/** 配送时间 **/
	private LinearLayout llTime;
	/** 选择门店 **/
	private TextView tvStore;
	/** 门店详细信息的布局 **/
	private LinearLayout ll_store_address_info;
	/** 门店地址 **/
	private JustifyTextView tvYaoDianAddress;
	/** 门店公交 **/
	private JustifyTextView tvYaoDianBus;
	/** 门店电话 **/
	private JustifyTextView tvYaoDianNumber;
	/** 门店地铁 **/
	private JustifyTextView tvYaoDianSubway;
	/** 门店时间 **/
	private JustifyTextView tvYaoDianTime;

	/**
	 * Parents of the transport and payment groups; each parent's hashCode() is the tag value that
	 * marks that group's checked option.
	 */
	private LinearLayout llTransportMethod, llPayMethod;
	/**
	 * ctvKuaidi and ctvZiti are the transport options; ctvOnline, ctvArrive and ctvXianjin are the
	 * payment options (codes 0, 2 and 4 in validate); ctvAnytime, ctvWeekday and ctvWeekend are
	 * the time options (codes 3, 2 and 1).
	 */
	private CheckedTextView ctvKuaidi, ctvOnline, ctvAnytime, ctvWeekday,
			ctvWeekend, ctvXianjin, ctvArrive, ctvZiti;

	/**
	 * 选择的事件标志 状态值： 配送 0：自提，1：快递；支付 0：在线支付 2：货到付款 4：到店付款；时间 3：任意 1；周末 2；周间
	 * **/
	private int transportMethod_type = 1;

	/**
	 * These start from the intent extras and are rewritten by validate; pay_type is also reset to
	 * 0 when a transport option is checked, but the payment listeners never write it.
	 */
	private int pay_type = 0;
	private int time_type = 3;

	/** 状态值传递 */
	private String name;
	/**
	 * Contact values taken from the intent and overwritten by validate only for self-pickup; a
	 * null value makes initNameAndPhone fall back to the defaults.
	 */
	private String number;

	/** 地址 id 门店名称 门店简短地址 地址 */
	private String StoreAddressId = "0", ShopCode;
	/**
	 * Store values returned to the caller by back(); they are set by setSelectedStore,
	 * setLastStoreData and onActivityResult, and storeName also by the saved preference read in
	 * onCreate.
	 */
	private String storeName, storeShortAddress, storeAddress;

	/**
	 * Region entries filled by StoreRegionCallback and handed to StoreRegionActivity by
	 * showStoreReginPop.
	 */
	private ArrayList<AddressBean> addressList = new ArrayList<AddressBean>();
	/**
	 * Stores for the chosen area, filled by getStoreInfoList; the wheel adapter and
	 * findStorePosition index directly into this list.
	 */
	private ArrayList<StoreInfo> storeInfoList = new ArrayList<StoreInfo>();

	/**
	 * 门店地址 ： 省，市，区
	 */
	private String selectPId = "", selectCId = "", selectAId = "";

	/** 是否已经选择门店 */
	private boolean isStoreEnble = false;

	/**
	 * 地址选择
	 */
	private WheelView wvStore;

	/**
	 * Fallback contact values from the intent, used when name or number is null.
	 */
	private String defaultName;
	private String defaultMobileNumber;
	/**
	 * Latest store details parsed by setStoreData.
	 */
	PickupAddressEntity entity;

	/** 是否能到店付款 **/
	private boolean CanStorePay;

	/**
	 * Label for the self-pickup option; it is read in onCreate before init applies it.
	 */
	private String StoreSupportTips;

	/**
	 * Fits the payment options to the transport: express shows cash on delivery and hides
	 * pay-at-store, while pickup hides cash on delivery and shows pay-at-store only when
	 * CanStorePay. A payment choice that is about to be hidden is unchecked and untagged first, so
	 * the pay group can be left with no tagged option.
	 */
	private void chooseKuaidi(boolean isKD) {
		if (isKD) {

			if (llPayMethod.findViewWithTag(llPayMethod.hashCode()) != null) {

				CheckedTextView ctv = (CheckedTextView) llPayMethod.findViewWithTag(llPayMethod.hashCode());

				// Pay-at-store is not offered with express; clearing the tag as well keeps
				// findViewWithTag from still reporting it as chosen.
				if (ctv == ctvXianjin) {
					ctv.setChecked(false);
					ctv.setTag(null);
				}

			}

			ctvArrive.setVisibility(View.VISIBLE);
			ctvXianjin.setVisibility(View.GONE);

			peisong_time.setText("配送时间");
		} else {

			if (llPayMethod.findViewWithTag(llPayMethod.hashCode()) != null) {
				CheckedTextView ctv = (CheckedTextView) llPayMethod
						.findViewWithTag(llPayMethod.hashCode());

				// Cash on delivery is not offered with pickup, so it is deselected the same way.
				if (ctv == ctvArrive) {
					ctv.setChecked(false);
					ctv.setTag(null);
				}

			}

			ctvArrive.setVisibility(View.GONE);
			if (CanStorePay) {
				ctvXianjin.setVisibility(View.VISIBLE);
			}
			peisong_time.setText("自提时间:  短信通知(请留意信息)");
		}

	}

	/**
	 * Looks up the views and installs the single-choice listeners for the three groups, then
	 * checks the options that match the starting codes.
	 */
	private void init() {
		peisong_time = (TextView) findViewById(R.id.peisong_time);
		etName = (EditText) findViewById(R.id.et_name);
		etNumber = (EditText) findViewById(R.id.et_number);
		llTime = (LinearLayout) findViewById(R.id.ll_time);
		tvStore = (TextView) findViewById(R.id.tv_store);
		tvYaoDianAddress = (JustifyTextView) findViewById(R.id.tv_yaodian_address);
		tvYaoDianBus = (JustifyTextView) findViewById(R.id.tv_yaodian_bus);
		tvYaoDianNumber = (JustifyTextView) findViewById(R.id.tv_yaodian_number);
		tvYaoDianSubway = (JustifyTextView) findViewById(R.id.tv_yaodian_subway);
		tvYaoDianTime = (JustifyTextView) findViewById(R.id.tv_yaodian_time);
		llTransportMethod = (LinearLayout) findViewById(R.id.ll_transport_method);
		llPayMethod = (LinearLayout) findViewById(R.id.ll_pay_method);
		ctvKuaidi = (CheckedTextView) findViewById(R.id.checked_tv_kuaidi);
		ctvKuaidi
				.setOnTextCheckedChange(new CheckedTextView.OnTextCheckedChange() {

					@Override
					public void onTextCheckedChange(CheckedTextView ctv,
							boolean isChecked) {
						// The previous choice, found by the group tag, is unchecked and untagged
						// before this view takes the tag, so each group holds at most one tagged
						// child. Every listener below repeats this pattern.
						if (isChecked) {
							if (llTransportMethod
									.findViewWithTag(llTransportMethod
											.hashCode()) != null) {
								CheckedTextView lastTv = (CheckedTextView) llTransportMethod
										.findViewWithTag(llTransportMethod
												.hashCode());
								lastTv.setChecked(false);
								lastTv.setTag(null);
							}
							ctv.setTag(llTransportMethod.hashCode());

							// Switching to express updates the payment options, selects online
							// payment and hides the pickup contact and store panels.
							chooseKuaidi(true);

							if (pay_type != 0 || pay_type != 2) {
								pay_type = 0;
								ctvOnline.setChecked(true);
								ctvOnline.setTag(llPayMethod.hashCode());
							}

							findViewById(R.id.ll_ziti_info).setVisibility(
									View.GONE);
							ll_store_address_info.setVisibility(View.GONE);

						} else {
							ctv.setTag(null);
						}
					}
				});
		ctvZiti = (CheckedTextView) findViewById(R.id.checked_tv_ziti);
		ctvZiti.setText(StoreSupportTips);
		ctvZiti.setOnTextCheckedChange(new CheckedTextView.OnTextCheckedChange() {
			@Override
			public void onTextCheckedChange(CheckedTextView ctv,
					boolean isChecked) {
				if (isChecked) {
					if (llTransportMethod.findViewWithTag(llTransportMethod
							.hashCode()) != null) {
						CheckedTextView lastTv = (CheckedTextView) llTransportMethod
								.findViewWithTag(llTransportMethod.hashCode());
						lastTv.setChecked(false);
						lastTv.setTag(null);
					}
					ctv.setTag(llTransportMethod.hashCode());

					// Switching to pickup shows the contact and store panels, restores the store
					// label and the contact fields, and fetches the last store only when no shop
					// code is known yet.
					chooseKuaidi(false);

					if (pay_type != 0 || pay_type != 4) {
						pay_type = 0;
						ctvOnline.setChecked(true);
						ctvOnline.setTag(llPayMethod.hashCode());
					}
					findViewById(R.id.ll_ziti_info)
							.setVisibility(View.VISIBLE);
					ll_store_address_info.setVisibility(View.VISIBLE);
					LogUtil.info("setVisibility(View.VISIBLE)");
					resumeStoreView();
					initNameAndPhone();

					// ShopCode is null only when neither an extra nor a successful last-store
					// reply has set it, because setLastStoreData stores optString's result, which
					// is never null.
					if (ShopCode == null) {
						requestLastStore();
					}

				} else {
					ctv.setTag(null);
				}
			}
		});
		ctvOnline = (CheckedTextView) findViewById(R.id.checked_tv_online);
		ctvOnline.setOnTextCheckedChange(new CheckedTextView.OnTextCheckedChange() {

			@Override
			public void onTextCheckedChange(CheckedTextView ctv,
					boolean isChecked) {
				if (isChecked) {
					if (llPayMethod.findViewWithTag(llPayMethod.hashCode()) != null) {
						CheckedTextView lastTv = (CheckedTextView) llPayMethod
								.findViewWithTag(llPayMethod.hashCode());
						lastTv.setChecked(false);
						lastTv.setTag(null);
					}
					ctv.setTag(llPayMethod.hashCode());
				} else {
					ctv.setTag(null);
				}
			}
		});
		ctvArrive = (CheckedTextView) findViewById(R.id.checked_tv_arrive);
		ctvArrive.setOnTextCheckedChange(new CheckedTextView.OnTextCheckedChange() {

			@Override
			public void onTextCheckedChange(CheckedTextView ctv,
					boolean isChecked) {
				if (isChecked) {
					if (llPayMethod.findViewWithTag(llPayMethod.hashCode()) != null) {
						CheckedTextView lastTv = (CheckedTextView) llPayMethod
								.findViewWithTag(llPayMethod.hashCode());
						lastTv.setChecked(false);
						lastTv.setTag(null);
					}
					ctv.setTag(llPayMethod.hashCode());
				} else {
					ctv.setTag(null);
				}
			}
		});
		ctvXianjin = (CheckedTextView) findViewById(R.id.checked_tv_daodian);
		ctvXianjin.setOnTextCheckedChange(new CheckedTextView.OnTextCheckedChange() {

			@Override
			public void onTextCheckedChange(CheckedTextView ctv,
					boolean isChecked) {
				if (isChecked) {
					if (llPayMethod.findViewWithTag(llPayMethod.hashCode()) != null) {
						CheckedTextView lastTv = (CheckedTextView) llPayMethod
								.findViewWithTag(llPayMethod.hashCode());
						lastTv.setChecked(false);
						lastTv.setTag(null);
					}
					ctv.setTag(llPayMethod.hashCode());
				} else {
					ctv.setTag(null);
				}
			}
		});
		ctvAnytime = (CheckedTextView) findViewById(R.id.checked_tv_anytime);
		ctvAnytime.setOnTextCheckedChange(new CheckedTextView.OnTextCheckedChange() {

			@Override
			public void onTextCheckedChange(CheckedTextView ctv,
					boolean isChecked) {
				if (isChecked) {
					if (llTime.findViewWithTag(llTime.hashCode()) != null) {
						CheckedTextView lastTv = (CheckedTextView) llTime
								.findViewWithTag(llTime.hashCode());
						lastTv.setChecked(false);
						lastTv.setTag(null);
					}
					ctv.setTag(llTime.hashCode());
				} else {
					ctv.setTag(null);
				}
			}
		});
		ctvWeekday = (CheckedTextView) findViewById(R.id.checked_tv_weekday);
		ctvWeekday.setOnTextCheckedChange(new CheckedTextView.OnTextCheckedChange() {

			@Override
			public void onTextCheckedChange(CheckedTextView ctv,
					boolean isChecked) {
				if (isChecked) {

					if (llTime.findViewWithTag(llTime.hashCode()) != null) {
						CheckedTextView lastTv = (CheckedTextView) llTime
								.findViewWithTag(llTime.hashCode());
						lastTv.setChecked(false);
						lastTv.setTag(null);
					}
					ctv.setTag(llTime.hashCode());
				} else {
					ctv.setTag(null);
				}

			}
		});
		ctvWeekend = (CheckedTextView) findViewById(R.id.checked_tv_weekend);
		ctvWeekend.setOnTextCheckedChange(new CheckedTextView.OnTextCheckedChange() {

			@Override
			public void onTextCheckedChange(CheckedTextView ctv,
					boolean isChecked) {
				if (isChecked) {

					if (llTime.findViewWithTag(llTime.hashCode()) != null) {
						CheckedTextView lastTv = (CheckedTextView) llTime
								.findViewWithTag(llTime.hashCode());
						lastTv.setChecked(false);
						lastTv.setTag(null);
					}

					ctv.setTag(llTime.hashCode());
				} else {
					ctv.setTag(null);
				}
			}
		});
		etName.addTextChangedListener(new NameTextWatcher());
		etNumber.addTextChangedListener(new NumberTextWatcher());

		/** ----------------------初始化操作---------------------------------- */

		if (transportMethod_type == 0) {
			ctvZiti.setChecked(true);
			ctvZiti.setTag(llTransportMethod.hashCode());

			chooseKuaidi(false);

			findViewById(R.id.ll_ziti_info).setVisibility(View.VISIBLE);
			ll_store_address_info.setVisibility(View.VISIBLE);

			initNameAndPhone();
			// Fetches details for the shop code the caller passed, or the last store when none
			// was passed.
			if (ShopCode == null) {
				requestLastStore();
			} else {
				requestStoreInfo(ShopCode);
			}
		} else if (transportMethod_type == 1) {
			ctvKuaidi.setChecked(true);
			ctvKuaidi.setTag(llTransportMethod.hashCode());
		}

		// An unrecognised code leaves its group with nothing checked, which validate then reports
		// with a toast.
		if (pay_type == 0) {
			ctvOnline.setChecked(true);
			ctvOnline.setTag(llPayMethod.hashCode());
		} else if (pay_type == 2) {
			ctvArrive.setChecked(true);
			ctvArrive.setTag(llPayMethod.hashCode());
		} else if (pay_type == 4) {
			ctvXianjin.setChecked(true);
			ctvXianjin.setTag(llPayMethod.hashCode());
		}

		if (time_type == 3) {
			ctvAnytime.setChecked(true);
			ctvAnytime.setTag(llTime.hashCode());
		} else if (time_type == 2) {
			ctvWeekday.setChecked(true);
			ctvWeekday.setTag(llTime.hashCode());
		} else if (time_type == 1) {
			ctvWeekend.setChecked(true);
			ctvWeekend.setTag(llTime.hashCode());
		}
	}

	/**
	 * Prefers values already entered or passed in; a null field falls back to the intent default,
	 * which may itself be null.
	 */
	private void initNameAndPhone() {
		etName.setText(name == null ? defaultName : name);
		etNumber.setText(number == null ? defaultMobileNumber : number);
	}

	/**
	 * Starts a GET for the last-used store. The callback is put in the message handler under its
	 * hashCode, and the same key goes to HttpRequest and addTask, so request, task and callback
	 * share one key. Every LastStoreCallback outcome dismisses the loading dialog shown here.
	 */
	private void requestLastStore() {
		showLoadingDialog(null, true);
		LastStoreCallback callback = new LastStoreCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		String params = StatisticsUtil.getStatisticsEntity(getApplication())
				.toString();
		String url = Const.URL_GET_LASTSTORE + params;
		HttpRequest task = new HttpRequest(null, callback.hashCode(), url,
				getMessageHandler());
		addTask(callback.hashCode(), task);
		task.start();
	}

	/**
	 * Fetches full details for one shop; the code is sent as the shopcode query parameter, and
	 * StoreAddrCallback passes the reply to setStoreData.
	 */
	private void requestStoreInfo(String code) {
		showLoadingDialog(null, true);
		StoreAddrCallback callback = new StoreAddrCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("shopcode", String.valueOf(code)));
		String url = Const.URL_GET_STORE + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest task = new HttpRequest(null, callback.hashCode(), url,
				getMessageHandler());
		addTask(callback.hashCode(), task);
		task.start();
	}

	/**
	 * 获取门店信息列表
	 */
	private void requestStoreListByArea(String area) {
		// No loading dialog is shown here, so StoreCallback has none to dismiss.
		StoreCallback callback = new StoreCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		// The area id is appended to the query string as given, with no encoding.
		String url = Const.GET_STORER_BY_AREA_URL + "?areaIds=" + area;
		LogUtil.info("门店信息：" + url);
		HttpRequest task = new HttpRequest(null, callback.hashCode(), url
				+ StatisticsUtil.getStatisticsEntity(getApplication())
						.toPostParamString(), getMessageHandler());
		addTask(callback.hashCode(), task);
		task.start();
	}

	/**
	 * 请求门店城市信息
	 */
	private void requestStoreRegion() {

		// The reply fills addressList through StoreRegionCallback; like the area request, this
		// shows no loading dialog.
		StoreRegionCallback callback = new StoreRegionCallback();
		getMessageHandler().put(callback.hashCode(), callback);

		String params = StatisticsUtil.getStatisticsEntity(getApplication())
				.toString();
		String url = Const.GET_STORE_REGION_URL + params;

		HttpRequest task = new HttpRequest(null, callback.hashCode(), url,
				getMessageHandler());
		addTask(callback.hashCode(), task);
		task.start();
	}

	// 请求上一次门店信息的回调
	class LastStoreCallback extends AbstractCallback {

		@Override
		public void onResponseJson(SimpleResult result) {
			// setLastStoreData checks the Code and Result fields itself, so the raw body is passed
			// on unchanged.
			super.onResponseJson(result);
			setLastStoreData(result.getResultString());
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

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			// The dialog is closed before the base class handles the result.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(result);
		}

	}

	// 请求门店详细信息的回调
	class StoreAddrCallback extends AbstractCallback {

		@Override
		public void onResponseJson(SimpleResult result) {
			// The body is parsed as a PickupAddressEntity by setStoreData.
			super.onResponseJson(result);
			setStoreData(result.getResultString());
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

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(result);
		}
	}

	/**
	 * 显示门店信息
	 * 
	 * @param resultString
	 */
	private void setStoreData(String resultString) {

		entity = new PickupAddressEntity();

		Gson gson = new Gson();

		// Gson maps the reply onto PickupAddressEntity. Only the views are updated here;
		// storeName, ShopCode and StoreAddressId keep their values.
		entity = gson.fromJson(resultString,
				new TypeToken<PickupAddressEntity>() {
				}.getType());

		// Province, city, area and street are joined with no separator; for example, names A, B
		// and C with street D give ABCD.
		tvYaoDianAddress.setText(entity.getProvinceName()
				+ entity.getCityName() + entity.getAreaName()
				+ entity.getAddress());

		tvYaoDianBus.setText(entity.getBusStop());
		tvYaoDianSubway.setText(entity.getMetroStop());
		tvYaoDianTime.setText(entity.getBusinessHours());
		tvYaoDianNumber.setText(entity.getTelephone());
		tvStore.setText(entity.getShopName());

	}

	/**
	 * Called when pickup is checked; it shows the remembered store name, or the hint when that
	 * name is empty.
	 */
	private void resumeStoreView() {
		if (TextUtil.isEmpty(storeName)) {
			tvStore.setHint("请选择药店");
		} else {
			tvStore.setText(storeName);
		}
	}

	// 给门店id赋值，选择当前选择的门店
	private void setSelectedStore(StoreInfo item) {
		// Copies a list entry into the store panel and into the fields back() returns; ShopCode
		// and storeShortAddress are left unchanged.
		tvYaoDianAddress.setText(item.getProvinceName() + item.getCityName()
				+ item.getAreaName() + item.getAddress());
		tvYaoDianBus.setText(item.getBusStop());
		tvYaoDianNumber.setText(item.getTel());
		tvYaoDianSubway.setText(item.getSubway());
		tvYaoDianTime.setText(item.getBusinessHours());
		StoreAddressId = item.getAddressId();
		storeAddress = item.getProvinceName() + item.getCityName()
				+ item.getAreaName() + item.getAddress();
		storeName = item.getName();
		tvStore.setText(item.getName());

	}

	// 请求地址信息返回
	private class StoreRegionCallback extends AbstractCallback {

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			try {
				// Each element carries the keys P, N and R, mapped to parent id, name and id. The
				// list is cleared first, so a JSONException partway through leaves only the
				// entries parsed before it.
				JSONArray array = new JSONArray(result.getResultString());
				addressList.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					AddressBean address = new AddressBean();
					address.setParentId(item.getString("P"));
					address.setName(item.getString("N"));
					address.setId(item.getString("R"));
					addressList.add(address);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onConnectFail() {
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			toastCenter("获取数据失败，请稍后重试");
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			super.onHttpOkSimpleResult(result);
		}
	}

	private void setLastStoreData(String resultString) {
		try {
			JSONObject obj = new JSONObject(resultString);
			String resultCode = obj.optString("Code");
			boolean result = obj.optBoolean("Result");

			// Both Code equal to "0" and a true Result are required; optString and optBoolean give
			// an empty string and false for missing keys, so a reply without them shows the
			// failure toast. A missing Data object throws instead and is only printed.
			if (resultCode.equals("0") && result) {
				JSONObject json = obj.getJSONObject("Data");

				String address = json.optString("ProvinceName")
						+ json.optString("CityName")
						+ json.optString("AreaName") + json.optString("Address");
				String bus = json.optString("BusStop");
				String subway = json.optString("MetroStop");
				String storeName1 = json.optString("ShopName");

				tvYaoDianAddress.setText(address);
				tvYaoDianBus.setText(bus);
				tvYaoDianSubway.setText(subway);
				tvYaoDianTime.setText(json.optString("BusinessHours"));
				tvYaoDianNumber.setText(json.optString("Telephone"));

				tvStore.setText(storeName1);

				// optString returns an empty string rather than null when ShopCode is absent, so
				// after any successful reply ShopCode is non-null and a tap on ll_store opens the
				// picker.
				ShopCode = json.optString("ShopCode");

				storeName = storeName1;
				storeAddress = address;
				// The short address gets the same full joined address, and StoreAddressId is not
				// touched on this path.
				storeShortAddress = address;

			} else {
				ToastUtil.showCenter("请求上一次门店信息失败", ChooseMethodActivity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 获取门店信息列表的回调
	private class StoreCallback extends AbstractCallback {

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			getStoreInfoList(result.getResultString());

			// When at least one store comes back, the entry matching StoreAddressId (or the first
			// one) is selected at once, so the panel shows a store after every non-empty reply.
			if (storeInfoList.size() > 0) {
				int position = findStorePosition();
				setSelectedStore(storeInfoList.get(position));
				findViewById(R.id.ll_store_address_info).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.ll_store_address_info).setVisibility(
						View.GONE);
			}
		}

		@Override
		public void onConnectFail() {
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			toastCenter("获取数据失败，请稍后重试");
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			super.onHttpOkSimpleResult(result);
		}

	}

	/**
	 * Returns the index of the first store whose AddressId equals StoreAddressId, or 0 when none
	 * matches or the list is empty; for example, the default id "0" with no such store selects
	 * index 0. StoreAddressId must be non-null, because equals is called on it.
	 */
	private int findStorePosition() {
		int position = 0;
		// 如果对应的门店列表信息不为空，就将和当前选中的id相比较。
		// 相同的显示在中间
		if (storeInfoList != null && storeInfoList.size() > 0) {
			for (int i = 0; i < storeInfoList.size(); i++) {
				StoreInfo item = storeInfoList.get(i);
				if (StoreAddressId.equals(item.getAddressId())) {
					position = i;
					break;
				}
			}
		}
		return position;
	}

	/**
	 * 解析门店信息列表
	 */
	private void getStoreInfoList(String str) {
		try {
			// getString, getBoolean and getInt throw on a missing or mistyped key, and the catch
			// keeps whatever stores were added before the failure.
			storeInfoList.clear();
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				StoreInfo store = new StoreInfo();

				store.setAddress(item.getString("Address"));
				store.setAddressId(item.getString("AddressId"));
				store.setAreaId(item.getString("Area"));
				store.setAreaName(item.getString("AreaName"));
				store.setBusinessHours(item.getString("Businesshours"));
				store.setBusStop(item.getString("BusStop"));
				store.setCityId(item.getString("City"));
				store.setCityName(item.getString("CityName"));
				store.setCarryPoint(item.getBoolean("IsCarryPoint"));
				store.setCarryAble(item.getBoolean("IsCarryAble"));
				store.setLat(item.getString("Lat"));
				store.setLng(item.getString("Lng"));
				store.setName(item.getString("Name"));
				store.setPicUrl(item.getString("PicUrl"));
				store.setProvinceId(item.getString("Province"));
				store.setProvinceName(item.getString("ProvinceName"));
				// The shop code is read as a number here, while the intent extras and the other
				// replies carry it as a string.
				store.setShopCode(item.getInt("ShopCode"));
				store.setShortName(item.getString("ShortName"));
				store.setSubway(item.getString("Subway"));
				store.setTel(item.getString("Tel"));
				storeInfoList.add(store);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开地区选择界面
	 */
	private void showStoreReginPop() {

		// Sends the region list and the current province, city and area ids to
		// StoreRegionActivity; its answer arrives in onActivityResult under REGION_CODE.
		Intent intent = new Intent(ChooseMethodActivity.this,
				StoreRegionActivity.class);
		Bundle bundle = new Bundle();

		bundle.putSerializable("data", addressList);
		bundle.putString("selectPId", selectPId);
		bundle.putString("selectCId", selectCId);
		bundle.putString("selectAId", selectAId);
		intent.putExtras(bundle);
		startActivityForResult(intent, REGION_CODE);
	}

	private class StorePopupWindow extends PopupWindow {

		/**
		 * 取消、完成按钮
		 */
		private TextView ctvCencle, ctvComplete;

		/**
		 * Builds the popup and shows it at once as a full-screen transparent window anchored to
		 * the bottom of ll_root, so constructing it is enough to display it. It also assigns the
		 * outer wvStore field.
		 */
		public StorePopupWindow(Context context) {
			super(context);

			View view = View.inflate(context, R.layout.popup_store, null);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			setFocusable(true);
			setOutsideTouchable(true);

			setContentView(view);/* 设置弹出窗口的布局界面 */

			showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
			update();

			ctvCencle = (TextView) view.findViewById(R.id.ctv_cancel);
			ctvComplete = (TextView) view.findViewById(R.id.ctv_complete);

			/**
			 * 门店选择，wvStore
			 */
			wvStore = (WheelView) view.findViewById(R.id.wv_store);
			wvStore.setViewAdapter(new StoreAdapter());// 门店选择器
			LogUtil.info("......");
			// The wheel opens on the store that is currently chosen.
			int position = findStorePosition();
			LogUtil.info("position = " + position);
			wvStore.setCurrentItem(position);

			ctvCencle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StorePopupWindow.this.dismiss();
				}
			});
			ctvComplete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The wheel position indexes storeInfoList directly, so the list must still
					// hold the entries the adapter showed when Complete is pressed.
					tvStore.setText(storeInfoList.get(
							wvStore.getCurrentItem()).getName());

					setSelectedStore(storeInfoList.get(wvStore
							.getCurrentItem()));
					StorePopupWindow.this.dismiss();

				}
			});
		}
	}

	/**
	 * 门店选择器数据适配器
	 */
	private final class StoreAdapter extends AbstractWheelAdapter {
		@Override
		public View getItem(int position, View convertView, ViewGroup parent) {
			String itemName = storeInfoList.get(position).getName();
			return getAddressItem(itemName);
		}

		@Override
		public int getItemsCount() {
			// The count follows storeInfoList, so the wheel reflects the last list parsed.
			return storeInfoList != null ? storeInfoList.size() : 0;
		}
	}

	private LinearLayout getAddressItem(String ItemText) {

		TextView tv = new TextView(ChooseMethodActivity.this);
		tv.setText(ItemText);
		tv.setMaxLines(2);
		tv.setGravity(Gravity.CENTER);
		LinearLayout ll = new LinearLayout(this);
		ll.addView(tv);
		ll.setGravity(Gravity.CENTER);
		// The cast works only because addView without parameters gives tv
		// LinearLayout.LayoutParams from ll; before addView, getLayoutParams would return null.
		LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) tv
				.getLayoutParams();
		// Each row is 48dp tall, converted to pixels for the current screen density.
		llParams.height = DensityUtil.dip2px(this, 48);
		tv.setLayoutParams(llParams);
		// The value 16 is in sp, the unit TextView.setTextSize(float) uses.
		tv.setTextSize(16);
		tv.setTextColor(Color.parseColor("#222222"));

		return ll;
	}

	private final class NameTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			s.toString().trim();
		}
	}

	private final class NumberTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			s.toString().trim();
		}
	}

	/**
	 * Checks the groups in the order transport, payment, contact (pickup only) and time, showing a
	 * toast and returning false at the first gap. Each group's code is written to its field as
	 * soon as that group passes, so a false result can still leave earlier codes updated.
	 */
	private boolean validate() {

		if (llTransportMethod
				.findViewWithTag(llTransportMethod.hashCode()) == null) {
			toastCenter("请选择配送方式");
			return false;
		} else {
			CheckedTextView ctv = (CheckedTextView) llTransportMethod
					.findViewWithTag(llTransportMethod.hashCode());
			if (ctv == ctvKuaidi) {
				transportMethod_type = 1;
			} else if (ctv == ctvZiti) {
				transportMethod_type = 0;
			}

			if (llPayMethod.findViewWithTag(llPayMethod.hashCode()) == null) {
				toastCenter("请选择支付方式");
				return false;
			} else {
				CheckedTextView ctvPay = (CheckedTextView) llPayMethod
						.findViewWithTag(llPayMethod.hashCode());
				if (ctvPay == ctvOnline) {
					pay_type = 0;
				} else if (ctvPay == ctvArrive) {
					pay_type = 2;
				} else if (ctvPay == ctvXianjin) {
					pay_type = 4;
				}

				if (transportMethod_type == 0) {

					// With express these fields are not read, so name and number keep their intent
					// values.
					name = etName.getText().toString().trim();
					number = etNumber.getText().toString().trim();

					if (name.equals("")) {
						toastCenter("请输入收货人姓名");
						return false;
					}
					if (number.equals("")) {
						toastCenter("请输入手机号");
						return false;
					}
					// Only the length is checked: a 10-character number is rejected, while any 11
					// characters pass.
					if (number.length() != 11) {
						toastCenter("手机号必须为11位数字");
						return false;
					}
				}

				if (llTime.findViewWithTag(llTime.hashCode()) == null) {
					toastCenter("请选择配送时间");
					return false;
				} else {
					CheckedTextView ctvTime = (CheckedTextView) llTime
							.findViewWithTag(llTime.hashCode());
					if (ctvTime == ctvAnytime) {
						time_type = 3;
					} else if (ctvTime == ctvWeekday) {
						time_type = 2;
					} else if (ctvTime == ctvWeekend) {
						time_type = 1;
					}
				}
			}
		}

		return true;
	}

	@Override
	public void back() {
		// Every choice, store and region field goes back with RESULT_OK. A call that does not pass
		// through validate returns the values from onCreate or from the last validation.
		Intent intent = new Intent();
		intent.putExtra("payMethod", pay_type);
		intent.putExtra("transportMethod", transportMethod_type);
		intent.putExtra("time", time_type);

		intent.putExtra("name", name);
		intent.putExtra("number", number);
		intent.putExtra("StoreAddress", storeAddress);
		intent.putExtra("StoreAddressId", StoreAddressId);
		intent.putExtra("storeName", storeName);
		intent.putExtra("storeShortAddress", storeShortAddress);
		intent.putExtra("ShopCode", ShopCode);
		intent.putExtra("selectPId", selectPId);
		intent.putExtra("selectCId", selectCId);
		intent.putExtra("selectAId", selectAId);

		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for both request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REGION_CODE:
				selectAId = data.getStringExtra("areaId");
				selectPId = data.getStringExtra("provinceId");
				// 保存区域id

				// 门店处理
				String provinceName = data.getStringExtra("provinceName");
				String cityName = data.getStringExtra("cityName");
				String areaName = data.getStringExtra("areaName");

				// Missing names are dropped; for example, province A, no city and area C give AC,
				// which becomes the short store address.
				String address = (TextUtil.isEmpty(provinceName) ? "" : provinceName)
						+ (TextUtil.isEmpty(cityName) ? "" : cityName)
						+ (TextUtil.isEmpty(areaName) ? "" : areaName);

				selectCId = data.getStringExtra("cityId");
				selectPId = data.getStringExtra("provinceId");

				storeShortAddress = address;
				isStoreEnble = true;
				// 发送消息，请求门店信息
				storeInfoList.clear();
				// The store list was cleared just above, so once StoreCallback parses the reply,
				// the wheel and findStorePosition see only this area's stores.
				requestStoreListByArea(selectAId);

				break;
			case PickupAddr_Code:
				PickupAddressEntity pickUp = (PickupAddressEntity) data
						.getSerializableExtra("PickupAddressEntity");

				// The picked shop code goes into both ShopCode and StoreAddressId, and the full
				// details are then fetched again through requestStoreInfo to fill the panel.
				storeName = pickUp.getShopName();
				ShopCode = pickUp.getShopCode();
				storeAddress = pickUp.getAddress();
				StoreAddressId = pickUp.getShopCode();
				storeShortAddress = pickUp.getShortName();

				ll_store_address_info.setVisibility(View.VISIBLE);
				tvStore.setText(storeName);

				requestStoreInfo(StoreAddressId);
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:

			// Results are returned only after every group passes validation.
			if (validate()) {
				back();
			}
			break;
		case R.id.ll_store:

			Intent intent = new Intent(this, ChoosePickupAddress.class);
			
			// The picker opens only when a shop code is known from the intent, a last-store reply
			// or an earlier pickup result.
			if(ShopCode != null){
				intent.putExtra("ShopCode", ShopCode);
				startActivityForResult(intent, PickupAddr_Code);
			}else{
				ToastUtil.showCenter("请求失败，请重试", this);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_method);

		Intent intent = getIntent();

		// When the caller passes no extras, the codes default to express, online payment and any
		// time.
		transportMethod_type = intent.getIntExtra("transportMethod_type", 1);
		pay_type = intent.getIntExtra("pay_type", 0);
		time_type = intent.getIntExtra("time_type", 3);
		name = intent.getStringExtra("name");
		number = intent.getStringExtra("number");
		storeAddress = intent.getStringExtra("storeAddress");
		// The store name comes from saved preferences rather than the intent, and an empty default
		// makes resumeStoreView show the hint.
		storeName = (String) SPUtils.get(this, "CheckedStoreName", "");
		LogUtil.info("门店地址：" + storeShortAddress);
		LogUtil.info("门店地址：" + storeAddress);
		LogUtil.info("门店名称：" + storeName);
		StoreAddressId = intent.getStringExtra("StoreAddressId");
		ShopCode = intent.getStringExtra("ShopCode");
		// A non-null default keeps the equals call in findStorePosition from failing.
		if (StoreAddressId == null) {
			StoreAddressId = "0";
		}

		LogUtil.info("门店地址id：" + StoreAddressId);

		// These become null when the caller omits them, replacing the empty-string initial values.
		selectPId = intent.getStringExtra("selectPId");
		selectCId = intent.getStringExtra("selectCId");
		selectAId = intent.getStringExtra("selectAId");
		defaultName = intent.getStringExtra("DefaultName");
		defaultMobileNumber = intent.getStringExtra("DefaultMobileNumber");
		CanStorePay = intent.getBooleanExtra("CanStorePay", false);
		StoreSupportTips = intent.getStringExtra("StoreSupportTips");

		// Assigned before init, whose pickup paths set this panel's visibility.
		ll_store_address_info = (LinearLayout) findViewById(R.id.ll_store_address_info);

		init();

		// Both save and the store row are handled by onClick.
		findViewById(R.id.btn_save).setOnClickListener(this);

		findViewById(R.id.ll_store).setOnClickListener(this);

	}
}
