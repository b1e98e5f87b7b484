/*
 * Inflates the demand layout as the whole screen; it reads no intent extras and keeps no state.
 */
package com.dalnetra.app.control;

import android.os.Bundle;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

/**
 * 我的需求
 */
public class DemandActivity extends BasicActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand);

	}

}
