/*
 * Shows a full-size centred "测试" label on a translucent black background, and tapping it finishes
 * the host activity.
 */
package com.dalnetra.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.app.basic.BasicFragment;

public class TestFragment extends BasicFragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built in code rather than inflated, and the fragment itself is its click
		// listener.
		TextView tv = new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setText("测试");
		tv.setBackgroundColor(Color.parseColor("#cc000000"));
		tv.setTextColor(Color.WHITE);
		tv.setClickable(true);
		tv.setOnClickListener(this);
		return tv;
	}

}
