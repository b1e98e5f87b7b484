/*
 * Shows a list of invited friends, one padded text row per element of a JSON array string passed
 * in the "invitorsArray" intent extra. When that extra is missing, blank, unparsable or an empty
 * array, the list view is taken out of its layout and a centered placeholder image and message are
 * shown instead.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class InvitorActivity extends BasicActivity {

	/**
	 * Stays null when the extra is absent, blank or not valid JSON, so every reader checks it for
	 * null first.
	 */
	private JSONArray array;
	private LinearLayout llview;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitors);
		Intent intent = getIntent();
		
		String invitors = intent.getStringExtra("invitorsArray");
		if (invitors != null){
			try {
				// Blank text is skipped because the JSONArray constructor would throw on it;
				// invalid JSON is only logged and leaves the array null.
				if (!"".equals(invitors.trim())) {
					array = new JSONArray(invitors);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		listView=(ListView)findViewById(R.id.lv_content);
		if (array == null || array.length() == 0) {
			llview = (LinearLayout)findViewById(R.id.ll_content);
			llview.setGravity(Gravity.CENTER);
			// After removal ll_content holds only the placeholder views added below; the adapter
			// is still set on the detached list, and its count is then zero.
			llview.removeView(listView);
			
			ImageView iv = new ImageView(this);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			iv.setBackgroundColor(Color.parseColor("#EEEEEE"));
			iv.setImageResource(R.drawable.empty_search_icon);
			iv.setScaleType(ScaleType.CENTER_INSIDE);
			iv.setLayoutParams(params);
			llview.addView(iv);
			
			TextView tv = new TextView(this);
			tv.setText("亲，暂无成功邀请的朋友哦！");
			tv.setTextColor(getResources().getColor(R.color.empty_view_text_color));
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			llview.addView(tv);
		}
		
		listView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return (array != null ? array.length() : 0);
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View v, ViewGroup vg) {
				// A new TextView is built for every row and the recycled view v is ignored; each
				// row shows the array element at that position as a string.
				TextView tv = new TextView(InvitorActivity.this);
				tv.setPadding(20, 20, 20, 20);
				if (array != null && array.length() > 0) {
					try {
						tv.setText(array.getString(position));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return tv;
			}

		});
	}

}
