/*
 * Lets the user pick weekdays and returns the choice to the caller. The incoming "datas" list
 * holds day numbers as strings ("1" = Monday through "7" = Sunday), and parseData turns it into
 * seven single-entry maps, each keyed by its day number with the value "true" or "false". Tapping
 * a row flips that flag and redraws the list. Both the toolbar's left arrow and the back key
 * collect the selected numbers through getData and return them as RESULT_OK under "datas" before
 * finishing.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;

import java.util.ArrayList;

public class HealthSettingPeriodActivity extends BasicActivity implements View.OnClickListener{

	private ListView listview;
	private KadToolBar mToolBar;
	private PeriodAdapter pAdapter;
	/**
	 * Index i holds one map whose only key is String.valueOf(i + 1); every lookup in this class
	 * depends on that pairing.
	 */
	private ArrayList<ArrayMap<String, String>> dataLists = new ArrayList<ArrayMap<String, String>>(7);
	/**
	 * The caller's selection; it may be null, and parseData handles that by leaving every day
	 * unselected.
	 */
	private ArrayList<String> templist = new ArrayList<String>();
	
	/**
	 * Walks the days in index order, so the result is ascending whatever order the input had; for
	 * example, days 3 and 1 set to true give ["1", "3"].
	 */
	private ArrayList<String> getData() {
		ArrayList<String> selectList = new ArrayList<String>();
		for(int i = 0; i < dataLists.size(); i++){
			ArrayMap<String, String> am = dataLists.get(i);
			if(am.get(String.valueOf(i+1)).equals("true")){
				selectList.add(String.valueOf(i+1));
			}
		}
		return selectList;
	}

	private void getDataFromIntent() {
		templist = getIntent().getStringArrayListExtra("datas");
	}
	
	private void initView() {
		listview = (ListView)findViewById(R.id.lv_period);
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_health_setting_period);
		// The arrow returns the same result as the back key in onKeyDown, so leaving by either
		// path saves the selection.
		mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
			@Override
			public void onClick() {
				ArrayList<String> list = getData();
		        Intent intent = new Intent();
		        intent.putStringArrayListExtra("datas", list);
		        setResult(Activity.RESULT_OK, intent);
		        HealthSettingPeriodActivity.this.finish();		        
			}
		});
	}
	private void parseData() {
		for(int i = 0; i < 7; i++){
			ArrayMap<String, String> am = new ArrayMap<String, String>();
			String flag = "false";
			String key = null;
			// With no incoming list, every day gets "false".
			if(templist != null && templist.size() != 0){
				boolean find = false; 
			    // A duplicate day number in the input only sets find to true again, so it has no
			    // further effect.
			    for(String str:templist){  
			        if(String.valueOf(i+1).equals(str)){  
			        	find = true;
			        }  
			    } 
			    // Both branches use the same key; only the flag differs between a selected and an
			    // unselected day.
			    if(find){
			    	 key = String.valueOf(i+1);
			    	 flag = "true";
			    }
				else{
					key = String.valueOf(i+1);
				}
			}else {
				key = String.valueOf(i+1);
			}
			am.put(key, flag);
			dataLists.add(am);
		}
	}
	
	private void setupData() {
		parseData();
		pAdapter = new PeriodAdapter(HealthSettingPeriodActivity.this);
		 listview.setAdapter(pAdapter);
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 ArrayMap<String, String> am = dataLists.get(position);
				 // Flips the tapped day's flag; for example, tapping position 2 toggles key "3"
				 // (Wednesday).
				 if(am.get(String.valueOf(position+1)).equals("true")){
					 dataLists.get(position).put(String.valueOf(position+1), "false");
				 }else {
					 dataLists.get(position).put(String.valueOf(position+1), "true");
				}
				 // Redraws every row, so the check icon and text colour follow the new flag.
				 pAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_set_period);		
		getDataFromIntent();
		initView();
		setupData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Puts the selection into the result and finishes before the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			ArrayList<String> list = getData();
	        Intent intent = new Intent();
	        intent.putStringArrayListExtra("datas", list);
	        setResult(Activity.RESULT_OK, intent);
	        finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private class PeriodAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater myInflater;

		private PeriodAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return dataLists.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call without reusing convertView; positions 0 to 6 map to
			// the Monday to Sunday strings.
			ViewHolder holder = new ViewHolder();
			myInflater = LayoutInflater.from(context);
			View view = myInflater.inflate(R.layout.item_health_period_setting, null);
			holder.ivselect = (ImageView) view.findViewById(R.id.iv_select);
			holder.tvtitle = (TextView)view.findViewById(R.id.tv_title);
			if(position==0){
				holder.tvtitle.setText(getResources().getString(R.string.monday));
			}else if(1==position){
				holder.tvtitle.setText(getResources().getString(R.string.tuesday));
			}else if(2==position){
				holder.tvtitle.setText(getResources().getString(R.string.wednesday));
			}else if(3==position){
				holder.tvtitle.setText(getResources().getString(R.string.thursday));
			}else if(4==position){
				holder.tvtitle.setText(getResources().getString(R.string.friday));
			}else if(5==position){
				holder.tvtitle.setText(getResources().getString(R.string.saturday));
			}else if(6==position){
				holder.tvtitle.setText(getResources().getString(R.string.sunday));
			}
			// A selected day gets blue text and a visible check; an unselected day hides the check
			// with INVISIBLE, so the row keeps its layout, and uses the normal text colour.
			if(dataLists.get(position).get(String.valueOf(position+1)).equals("true")){	
				holder.tvtitle.setTextColor(getResources().getColor(R.color.global_blue_color));
				holder.ivselect.setVisibility(View.VISIBLE);
			}else{
				holder.ivselect.setVisibility(View.INVISIBLE);
				holder.tvtitle.setTextColor(getResources().getColor(R.color.global_text_color));
			}
			return view;
		}
		class ViewHolder{
			ImageView ivselect;
			TextView tvtitle;
		}
	}
}
