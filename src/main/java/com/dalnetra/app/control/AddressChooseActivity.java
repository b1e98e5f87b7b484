/*
 * Lets the user pick a province, city and area on three linked wheels, then returns the chosen
 * names and ids to the calling activity. Each level is fetched from the same address endpoint,
 * with the parent's id as parentId; provinces use "0". A JSON reply fills that level's list and
 * resets its wheel adapter. It then requests the next level for the selected item. Turning the
 * first or second wheel clears the lower lists, cancels pending tasks and requests the children of
 * the new item.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.ClickableTextView;
import com.dalnetra.app.view.wheelview.AbstractWheelAdapter;
import com.dalnetra.app.view.wheelview.OnWheelChangedListener;
import com.dalnetra.app.view.wheelview.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressChooseActivity extends BasicActivity implements View.OnClickListener {
	private WheelView wvFirst;
	private WheelView wvSecond;
	private WheelView wvThird;

	/**
	 * Each list is replaced as a whole when its level's reply arrives. The adapters read these
	 * fields on every call, so a fresh adapter must be set after a list changes. Null until the
	 * first reply that fills the level.
	 */
	private List<AddressItem> provinces;
	private List<AddressItem> cities;
	private List<AddressItem> areas;

	/**
	 * Ids to preselect, taken from the intent extras; "0" or null means no preselection. A bundle
	 * lacking one of the keys sets that id to null, which the later checks and equals calls
	 * tolerate.
	 */
	private String provinceId = "0";
	private String cityId = "0";
	private String areaId = "0";
	/**
	 * The city and area callbacks are created once and reused, so each level keeps a single
	 * hashCode key in the message handler and task table across requests.
	 */
	private CityCallback cityCallback;
	private AreaCallback areaCallback;

	// the preselected city is restored only on the first city load
	boolean isFirst = true;

	/**
	 * Plays the slide-down exit animation on close paths that end here, which includes onCancel
	 * and onComplete.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.translate_bottom_out);
	}

	private final class AddressItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String name;

		public AddressItem() {

		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * The adapters show the current contents of their level's list. A null list counts as zero
	 * items, so a wheel can get an adapter before any data arrives.
	 */
	private final class ProvinceAdapter extends AbstractWheelAdapter {
		public ProvinceAdapter() {
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			String name = provinces.get(index).getName();
			return getAddressItem(name);
		}

		@Override
		public int getItemsCount() {
			return provinces == null ? 0 : provinces.size();
		}
	}

	private final class CityAdapter extends AbstractWheelAdapter {
		public CityAdapter() {
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			String name = cities.get(index).getName();
			return getAddressItem(name);
		}

		@Override
		public int getItemsCount() {
			return cities == null ? 0 : cities.size();
		}
	}

	private final class AreaAdapter extends AbstractWheelAdapter {
		public AreaAdapter() {
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			String name = areas.get(index).getName();
			return getAddressItem(name);
		}

		@Override
		public int getItemsCount() {
			return areas == null ? 0 : areas.size();
		}
	}

	/**
	 * Builds one wheel row: a centred TextView of up to two lines, 48dp tall, wrapped in a
	 * LinearLayout. The layout params are read after addView because adding the view to the
	 * LinearLayout is what gives it LinearLayout.LayoutParams to cast and resize.
	 */
	private LinearLayout getAddressItem(String name) {
		TextView textView = new TextView(this);
		textView.setText(name);
		textView.setMaxLines(2);
		textView.setGravity(Gravity.CENTER);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.addView(textView);
		linearLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView
				.getLayoutParams();
		layoutParams.height = DensityUtil.dip2px(this, 48);
		textView.setLayoutParams(layoutParams);
		textView.setTextSize(16);
		textView.setTextColor(Color.parseColor("#222222"));
		return linearLayout;
	}

	/**
	 * Runs when the province wheel turns. The city and area wheels are emptied at once, so no
	 * stale items show while the new cities load. In-flight tasks are cancelled so a late reply
	 * for the old province cannot fill the wheels.
	 */
	private final class ProvinceChangedListener implements
			OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			if (cities != null) {
				cities.clear();
				wvSecond.setViewAdapter(new CityAdapter());
			}
			if (areas != null) {
				areas.clear();
				wvThird.setViewAdapter(new AreaAdapter());
			}
			cancelTasks();
			requestCity(provinces.get(newValue).getId());
		}

	}

	/**
	 * Works like the province listener one level down: only the area wheel is emptied before the
	 * new city's areas are requested.
	 */
	private final class CityChangedListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (areas != null) {
				areas.clear();
				wvThird.setViewAdapter(new AreaAdapter());
			}
			cancelTasks();
			requestArea(cities.get(newValue).getId());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.translate_bottom_in, 0);
		setContentView(R.layout.address_wheel_pop);

		// Extras are read once; onProvinceComplete, onCityComplete and onAreaComplete use them to
		// position the wheels.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			provinceId = bundle.getString("provinceId");
			cityId = bundle.getString("cityId");
			areaId = bundle.getString("areaId");
		}

		findViewById(R.id.view).setOnClickListener(this);
		findViewById(R.id.ctv_cancel).setOnClickListener(this);
		ClickableTextView ctvComplete = (ClickableTextView) findViewById(R.id.ctv_complete);
		ctvComplete.setOnClickListener(this);

		wvFirst = (WheelView) findViewById(R.id.wv_first);
		wvSecond = (WheelView) findViewById(R.id.wv_second);
		wvThird = (WheelView) findViewById(R.id.wv_third);

		// Adapters are set before any data so the wheels start empty. Only the first two wheels
		// get listeners because the area level has no children to load.
		wvFirst.setViewAdapter(new ProvinceAdapter());
		wvSecond.setViewAdapter(new CityAdapter());
		wvThird.setViewAdapter(new AreaAdapter());

		wvFirst.addChangingListener(new ProvinceChangedListener());
		wvSecond.addChangingListener(new CityChangedListener());

		// Starts the chain: the province reply triggers the city request, whose reply triggers the
		// area request.
		requestProvince();
	}

	@Override
	public void onBackPressed() {
		onCancel();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tapping the backdrop view counts as cancel.
		if (id == R.id.view || R.id.ctv_cancel == id) {
			onCancel();
		} else if (id == R.id.ctv_complete) {
			onComplete();
		}
	}

	private void onCancel() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	private void onComplete() {
		// Does nothing until provinces have loaded, so a tap on done during the first request is
		// ignored.
		if (provinces == null || provinces.isEmpty()) {
			return;
		}

		String provinceName = provinces.get(wvFirst.getCurrentItem()).getName();
		String provinceId = provinces.get(wvFirst.getCurrentItem()).getId();
		String cityName = null;
		// City and area fall back to a null name and id "0" when their lists are null or empty.
		// For example, a province whose cities never loaded yields cityName null and cityId "0".
		String cityId = "0";
		if (cities != null && !cities.isEmpty()) {
			cityName = cities.get(wvSecond.getCurrentItem()).getName();
			cityId = cities.get(wvSecond.getCurrentItem()).getId();
		}
		String areaName = null;
		String areaId = "0";
		if (areas != null && !areas.isEmpty()) {
			areaName = areas.get(wvThird.getCurrentItem()).getName();
			areaId = areas.get(wvThird.getCurrentItem()).getId();
		}

		Intent intent = new Intent();
		intent.putExtra("provinceName", provinceName);
		intent.putExtra("provinceId", provinceId);
		intent.putExtra("cityName", cityName);
		intent.putExtra("cityId", cityId);
		intent.putExtra("areaName", areaName);
		intent.putExtra("areaId", areaId);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void onProvinceComplete() {
		wvFirst.setViewAdapter(new ProvinceAdapter());

		String pageId;
		// A passed provinceId is selected. Otherwise the first province is used, and an empty
		// list closes the picker.
		if (provinceId != null && !"0".equals(provinceId)) {
			// getProPosById returns 0 when the id is absent, so an unknown preselected province
			// shows the first row while the city request still uses the passed id.
			wvFirst.setCurrentItem(getProPosById(provinceId));
			pageId = provinceId;
		} else if (provinces.isEmpty()) {
			onCancel();
			return;
		} else {
			wvFirst.setCurrentItem(0);
			pageId = provinces.get(0).getId();
		}
		requestCity(pageId);
	}

	/**
	 * Preselects the passed city only on the first city load. After that, every new city list,
	 * such as one loaded after the province wheel turns, starts at row 0. Called only with a
	 * non-empty list, so cities.get(0) exists.
	 */
	private void onCityComplete() {
		wvSecond.setViewAdapter(new CityAdapter());

		if (cityId != null && !"0".equals(cityId) && isFirst) {
			wvSecond.setCurrentItem(getCityPosById(cityId));
			requestArea(cityId);
			isFirst = false;
		} else {
			wvSecond.setCurrentItem(0);
			requestArea(cities.get(0).getId());
		}
	}

	/**
	 * An empty or missing city list makes no area request. If a wheel change already cleared the
	 * lower lists, those wheels stay blank.
	 */
	private void onCityEmpty() {

	}

	/**
	 * Looks for the passed areaId in every area list, not only the first. When it is absent or
	 * null, the wheel falls to row 0.
	 */
	private void onAreaComplete() {
		wvThird.setViewAdapter(new AreaAdapter());
		wvThird.setCurrentItem(getAreaPosById(areaId));
	}

	private void onAreaEmpty() {

	}

	/**
	 * Linear scan that keeps the last index whose id matches, or 0 with no match or a null id. For
	 * ids ["1","5","5"] and "5" the result is 2. getCityPosById and getAreaPosById work the same
	 * on their lists.
	 */
	public int getProPosById(String id) {
		int n = 0;
		for (int i = 0; i < provinces.size(); i++) {
			String providerId = provinces.get(i).getId();
			if (providerId.equals(id)) {
				n = i;
			}
		}
		return n;
	}

	public int getCityPosById(String id) {
		int n = 0;
		for (int i = 0; i < cities.size(); i++) {
			String cityId = cities.get(i).getId();
			if (cityId.equals(id)) {
				n = i;
			}
		}
		return n;
	}

	public int getAreaPosById(String id) {
		int n = 0;
		for (int i = 0; i < areas.size(); i++) {
			String areaId = areas.get(i).getId();
			if (areaId.equals(id)) {
				n = i;
			}
		}
		return n;
	}

	/**
	 * The callback's hashCode is the one key shared by the message handler entry, the task entry
	 * and the HttpRequest, which ties this request to its callback.
	 */
	private void requestProvince() {
		ProvinceCallback provinceCallback = new ProvinceCallback();
		getMessageHandler().put(provinceCallback.hashCode(), provinceCallback);
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("parentId", "0"));
		// The URL is the address endpoint, then the GET parameters, then the app's statistics
		// parameter string, appended in that order.
		HttpRequest httpRequest = new HttpRequest(null,
				provinceCallback.hashCode(), Const.URL_GET_ADDRESS
						+ ParamUtil.concatGetParams(nameValuePairs)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(provinceCallback.hashCode(), httpRequest);
		httpRequest.start();
	}

	private void requestCity(String proId) {
		if (cityCallback == null) {
			cityCallback = new CityCallback();
		}
		// Re-registering the same cityCallback puts it under the same key each time, rather than
		// adding a new entry per request.
		getMessageHandler().put(cityCallback.hashCode(), cityCallback);

		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("parentId", proId));
		HttpRequest httpRequest = new HttpRequest(null,
				cityCallback.hashCode(), Const.URL_GET_ADDRESS
						+ ParamUtil.concatGetParams(nameValuePairs)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(cityCallback.hashCode(), httpRequest);
		httpRequest.start();
	}

	private void requestArea(String cityId) {
		if (areaCallback == null) {
			areaCallback = new AreaCallback();
		}
		getMessageHandler().put(areaCallback.hashCode(), areaCallback);

		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("parentId", cityId));
		HttpRequest httpRequest = new HttpRequest(null,
				areaCallback.hashCode(), Const.URL_GET_ADDRESS
						+ ParamUtil.concatGetParams(nameValuePairs)
						+ StatisticsUtil.getStatisticsEntity(getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(areaCallback.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * Network and HTTP errors on the area level only show a toast. The picker stays open with
	 * whatever the wheels already hold.
	 */
	private final class AreaCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);

			try {
				// Replies are read as {Code, Message, Data:[{Id, Name}, ...]}. Code 0 means
				// success, and any other code shows Message. A JSONException, for example from an
				// entry without Id, is only logged, and no complete callback runs.
				JSONObject jsonObject = new JSONObject(
						simpleResult.getResultString());
				int resultCode = jsonObject.getInt("Code");
				String msg = jsonObject.getString("Message");
				if (resultCode == 0) {
					if (jsonObject.has("Data")
							&& !jsonObject.isNull("Data")) {
						JSONArray jsonArray = jsonObject.getJSONArray("Data");
						if (jsonArray.length() > 0) {
							// A new list is built only for a non-empty array; an empty one leaves
							// areas as it was and calls onAreaEmpty.
							if (areas != null) {
								areas.clear();
							}
							areas = new ArrayList<AddressChooseActivity.AddressItem>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject addressObj = jsonArray
										.getJSONObject(i);
								AddressItem addressItem = new AddressItem();
								addressItem.setId(addressObj.getString("Id"));
								addressItem.setName(addressObj.getString("Name"));
								areas.add(addressItem);
							}
							onAreaComplete();
						} else {
							onAreaEmpty();
						}
					} else {
						onAreaEmpty();
					}
				} else {
					toastCenter(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onResponseNotJson(SimpleResult simpleResult) {
			super.onResponseNotJson(simpleResult);
		}
	}

	/**
	 * Handles replies for cities the same way AreaCallback handles areas. A non-empty list goes to
	 * onCityComplete, which in turn requests areas.
	 */
	private final class CityCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);

			try {
				JSONObject jsonObject = new JSONObject(
						simpleResult.getResultString());
				int resultCode = jsonObject.getInt("Code");
				String msg = jsonObject.getString("Message");
				if (resultCode == 0) {
					if (jsonObject.has("Data")
							&& !jsonObject.isNull("Data")) {
						JSONArray jsonArray = jsonObject.getJSONArray("Data");
						if (jsonArray.length() > 0) {
							if (cities != null) {
								cities.clear();
							}
							cities = new ArrayList<AddressChooseActivity.AddressItem>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject addressObj = jsonArray
										.getJSONObject(i);
								AddressItem addressItem = new AddressItem();
								addressItem.setId(addressObj.getString("Id"));
								addressItem.setName(addressObj.getString("Name"));
								cities.add(addressItem);
							}
							onCityComplete();
						} else {
							onCityEmpty();
						}
					} else {
						onCityEmpty();
					}
				} else {
					toastCenter(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the lower levels, every failure here also closes the picker as canceled: connection,
	 * HTTP status, non-zero Code, missing Data or bad JSON.
	 */
	private final class ProvinceCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			toastCenter(R.string.connection_fail);
			onCancel();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			toastCenter(R.string.connection_fail);
			onCancel();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);

			try {
				JSONObject jsonObject = new JSONObject(
						simpleResult.getResultString());
				int resultCode = jsonObject.getInt("Code");
				String msg = jsonObject.getString("Message");
				if (resultCode == 0) {
					if (jsonObject.has("Data")
							&& !jsonObject.isNull("Data")) {
						JSONArray jsonArray = jsonObject.getJSONArray("Data");
						// Unlike cities and areas, an empty Data array still replaces provinces
						// and reaches onProvinceComplete. That method cancels only when no
						// province id was passed.
						provinces = new ArrayList<AddressChooseActivity.AddressItem>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject addressObj = jsonArray.getJSONObject(i);
							AddressItem addressItem = new AddressItem();
							addressItem.setId(addressObj.getString("Id"));
							addressItem.setName(addressObj.getString("Name"));
							provinces.add(addressItem);
						}
						onProvinceComplete();
					} else {
						onCancel();
					}
				} else {
					toastCenter(msg);
					onCancel();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onCancel();
			}
		}
	}
}
