/*
 * Shows a three-wheel picker for province, city and area, built from one flat list of AddressBean
 * passed in the launching Intent, and returns the chosen names and ids as the activity result.
 * onCreate reads the extras and wires the adapters and change listeners. setupData then puts
 * entries whose parent id is "0" into provinces, and cascades down: each lower list is filled by
 * scanning the flat list for children of the selected item above. The provinces, cities and areas
 * lists are shared by the adapters, the listeners and onComplete. A list is always cleared and
 * refilled before its wheel gets a fresh adapter. Scrolling a wheel resets each wheel below it to
 * its first item.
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

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.AddressBean;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.view.ClickableTextView;
import com.dalnetra.app.view.wheelview.AbstractWheelAdapter;
import com.dalnetra.app.view.wheelview.OnWheelChangedListener;
import com.dalnetra.app.view.wheelview.WheelView;

import java.util.ArrayList;

public class StoreRegionActivity extends BasicActivity implements View.OnClickListener{
	private WheelView wvFirst, wvSecond, wvThird;	
	/**
	 * Flat list of every level, with entries linked to their parent through getParentId. It is
	 * replaced by the "data" extra when extras exist.
	 */
	private ArrayList<AddressBean> dataList = new ArrayList<AddressBean>();
	private ArrayList<AddressBean> provinces = new ArrayList<AddressBean>();
	private ArrayList<AddressBean> cities = new ArrayList<AddressBean>();
	private ArrayList<AddressBean> areas = new ArrayList<AddressBean>();
	/**
	 * Ids to preselect on open. A null extra becomes "" so the equals calls in the find methods
	 * never see null.
	 */
	private String selectPId = "";
	private String selectCId = "";
	private String selectAId = "";	
	
	@Override
	public void finish() {
		// Runs the exit animation that pairs with the slide-in set in onCreate.
		super.finish();
		overridePendingTransition(0, R.anim.translate_bottom_out);
	}
	@Override
	public void onBackPressed() {
		// Back goes through onCancel, so it yields the same canceled result as the cancel button.
		onCancel();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.view 
				|| R.id.ctv_cancel == id) {
			onCancel();
		} else if (id == R.id.ctv_complete) {	///完成
			onComplete();
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.translate_bottom_in, 0);
		setContentView(R.layout.address_wheel_pop);
		
		getDataFromIntent();	//获取传过来的地址数据
		
		// A tap on the view with id view, or on cancel, ends the picker as canceled.
		findViewById(R.id.view).setOnClickListener(this);				
		findViewById(R.id.ctv_cancel).setOnClickListener(this);
		((ClickableTextView)findViewById(R.id.ctv_complete)).setOnClickListener(this);		
		wvFirst = (WheelView) findViewById(R.id.wv_first);
         wvSecond = (WheelView) findViewById(R.id.wv_second);
         wvThird = (WheelView) findViewById(R.id.wv_third);
		
		// These adapters wrap still-empty lists. setupData sets new adapters once the lists are
		// filled.
		wvFirst.setViewAdapter(new ProvinceAdapter());
         wvSecond.setViewAdapter(new CityAdapter());		
         wvThird.setViewAdapter(new AreaAdapter());
         
         // Only the first two wheels get listeners, because the area wheel has no level below it.
         wvFirst.addChangingListener(new ProvinceChangedListener());
         wvSecond.addChangingListener(new CityChangedListener());
         
         setupData();
	}
	/**
	 * 取得Id相同的省份
	 */
	private int findProvincePosition(){
		// Linear scan for selectPId. It returns 0 when the list is empty or no id matches, so the
		// wheel then starts on its first item.
		if(provinces == null || provinces.size() <= 0){
			return 0;
		}
		for(int index = 0;index < provinces.size();index++){
			AddressBean model = provinces.get(index);
			if(selectPId.equals(model.getId())){
				return index;
			}
		}
		return 0;
	}
	/**
	 * 取得Id相同的城市
	 */
	private int findCityPosition(){
		if(cities == null || cities.size() <= 0){
			return 0;
		}
		for(int index = 0;index < cities.size();index++){
			AddressBean model = cities.get(index);
			if(selectCId.equals(model.getId())){
				return index;
			}
		}
		return 0;
	}
	/**
	 * 取得Id相同的地区
	 */
	private int findAreaPosition(){
		if(areas == null || areas.size() <= 0){
			return 0;
		}
		for(int index = 0;index < areas.size();index++){
			AddressBean model = areas.get(index);
			if(selectAId.equals(model.getId())){
				return index;
			}
		}
		return 0;
	}
	/**
	 * 根据当前省份请求城市
	 * @param provinceId 省份ID
	 */
	private void requestCity(String provinceId){
		// Appends without clearing, so callers clear cities first, or the entries would pile up
		// across calls. Matches keep their dataList order.
		for(int index = 0;index < dataList.size();index++){
			if(provinceId.equals(dataList.get(index).getParentId())){
				cities.add(dataList.get(index));
			}
		}
	}
	/**
	 * 根据当前城市请求地区
	 * @param cityId 城市ID
	 */
	private void requestArea(String cityId){
		// Like requestCity, this only appends, so areas must be cleared first.
		for(int index = 0;index < dataList.size();index++){
			if(cityId.equals(dataList.get(index).getParentId())){
				areas.add(dataList.get(index));
			}
		}
	}
	/** 
	 * 1.调用省份数据到wheel中
	 */
	 private void onProvinceComplete(){
		 // A new adapter makes the wheel read the now-filled provinces list.
		 wvFirst.setViewAdapter(new ProvinceAdapter());
		 //找到传过来的省份的位置
		 int provincePos = findProvincePosition();
		 wvFirst.setCurrentItem(provincePos);
		 //清空原来的城市的数据
		 cities.clear();
		 //请求城市数据
		 if(!provinces.isEmpty()){
			 requestCity(provinces.get(provincePos).getId());
		 }
	 }		 
	/**
	 * 2.调用城市数据到wheel
	 */
	private void onCityComplete(){	
		wvSecond.setViewAdapter(new CityAdapter());
		//找到传过来的城市的位置
		int cityPos = findCityPosition();
		wvSecond.setCurrentItem(cityPos);
		//清空原来的地区的数据
		areas.clear();
		if(!cities.isEmpty()){
			requestArea(cities.get(cityPos).getId());
		}
	 }
	/**
	 * 3.调用地区数据到wheel
	 */
	private void onAreaComplete(){
		wvThird.setViewAdapter(new AreaAdapter());
		//找到传过来的地区的位置
		int areaPos = findAreaPosition();
		wvThird.setCurrentItem(areaPos);
	}
	
	/**
	 * 地区选取取消
	 * 
	 */
	private void onCancel(){
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Builds a new row on every call and never reuses a cached view. tv.getLayoutParams is only
	 * non-null after addView gives the TextView default LinearLayout params, so addView must come
	 * before the cast. The row height is 48dp, converted to pixels.
	 */
	private LinearLayout getAddressItem(String contentName){
		TextView tv = new TextView(this);
		tv.setText(contentName);
		tv.setMaxLines(2);
		tv.setGravity(Gravity.CENTER);
		
		LinearLayout layout = new LinearLayout(this);
		layout.addView(tv);
		layout.setGravity(Gravity.CENTER);			
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tv.getLayoutParams();
		lp1.height = DensityUtil.dip2px(this, 48);
		tv.setLayoutParams(lp1);					
		tv.setTextSize(16);
		tv.setTextColor(Color.parseColor("#222222"));
		return layout;			
	}
	/** Address省适配器 */
	 private final class ProvinceAdapter extends AbstractWheelAdapter {
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The wheel passes indexes between 0 and getItemsCount() minus 1.
			String contentName = provinces.get(index).getName();
			return getAddressItem(contentName);
		}
		@Override
		public int getItemsCount() {
			return provinces == null ? 0 : provinces.size();
		}
	}
	/** Address市适配器 */
	private final class CityAdapter extends AbstractWheelAdapter {		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			String contentName = cities.get(index).getName();
			return getAddressItem(contentName);
		}
		@Override
		public int getItemsCount() {
			return cities == null ? 0 : cities.size();
		}
	}
	/** Address区域/县适配器 */
	private final class AreaAdapter extends AbstractWheelAdapter {		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			String contentName = areas.get(index).getName();
			return getAddressItem(contentName);
		}
		@Override
		public int getItemsCount() {
			return areas == null ? 0 : areas.size();
		}
	}
	
	private final class ProvinceChangedListener implements OnWheelChangedListener {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// For example, scrolling to province 3 loads the children of provinces[3] into cities
			// and moves the city wheel to 0. Areas then load for cities[0], because that is where
			// the city wheel now sits.
			if(cities != null){ //加载某个省份对应的市时,把原市的市数据和地区数据清空
				cities.clear();					
				requestCity(provinces.get(newValue).getId());
				wvSecond.setViewAdapter(new CityAdapter());
				wvSecond.setCurrentItem(0);										
			}
			if(areas != null){
				areas.clear();
				// The new province may have no cities, and cities.get(0) would then throw.
				if(!cities.isEmpty()){
					requestArea(cities.get(0).getId());
				}
				wvThird.setViewAdapter(new AreaAdapter());
				wvThird.setCurrentItem(0);
			}
		}
	}
	private final class CityChangedListener implements OnWheelChangedListener {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if(areas != null){
				areas.clear();					
				// newValue indexes cities, the list this wheel's adapter shows. The area wheel
				// returns to its first entry.
				requestArea(cities.get(newValue).getId());
				wvThird.setViewAdapter(new AreaAdapter());
				wvThird.setCurrentItem(0);										
			}
		}
	}
	/**
	 * 获取 上个记录选择的省份ID、城市ID、地区ID和
	 * AddressBean列表
	 */
	private void getDataFromIntent(){
		// Extras carry the "data" list and the three previously selected ids.
		Bundle bundle = getIntent().getExtras();
		 if(bundle != null){
			 dataList = (ArrayList<AddressBean>) bundle.getSerializable("data");
			 selectPId = bundle.getString("selectPId");
			 selectCId = bundle.getString("selectCId");
			 selectAId = bundle.getString("selectAId");
		 }
		 if(selectPId == null){
			 selectPId = "";
		 }
		 if(selectCId == null){
			 selectCId = "";
		 }
		 if(selectAId == null){
			 selectAId = "";
		 }
	}

	/**
	 * 地区选取完成后按钮触发事件
	 */
	private void onComplete() {	
		// With no provinces there is nothing to return, so the picker stays open.
		if(provinces == null || provinces.isEmpty()){
			return ;
		}
		// Each wheel's current item indexes the list its adapter currently shows.
		String provinceName = provinces.get(wvFirst.getCurrentItem()).getName();
		String provinceId = provinces.get(wvFirst.getCurrentItem()).getId();
		String cityName = null;
		// If the chosen province has no cities, or the city has no areas, that level's id stays
		// "0" and its name stays null.
		String cityId = "0";
		String areaName = null;
		String areaId = "0";
		if(cities != null && !cities.isEmpty()){
			cityName = cities.get(wvSecond.getCurrentItem()).getName();
			cityId = cities.get(wvSecond.getCurrentItem()).getId();
		}
		if(areas != null && !areas.isEmpty()){
			areaName = areas.get(wvThird.getCurrentItem()).getName();
			areaId = areas.get(wvThird.getCurrentItem()).getId();
		}
		Intent intent = new Intent(); 
		intent.putExtra("provinceName", provinceName);
		intent.putExtra("cityName", cityName);
		intent.putExtra("areaName", areaName);
		intent.putExtra("areaId", areaId);
		intent.putExtra("cityId", cityId);
		intent.putExtra("provinceId", provinceId);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 设置省市区/或者设置部分类容信息
	 */
	private void setupData() {
		// Top-level entries are the ones whose parent id is "0".
		for(int index = 0;index < dataList.size();index++){
			AddressBean model = dataList.get(index);   //省份封装的Model
			if("0".equals(model.getParentId())){
				provinces.add(model);
			}
		}
		// The order matters, because each step loads the list that the next step reads.
		onProvinceComplete();	///选择省份相对应的数据填充城市

		onCityComplete();	//填充市所对应的数据

		onAreaComplete();	//填充地区数据
	}
}
