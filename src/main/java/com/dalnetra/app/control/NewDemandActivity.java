/*
 * Shows the new-demand screen by inflating its layout and does nothing else.
 */
package com.dalnetra.app.control;

import android.os.Bundle;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

public class NewDemandActivity extends BasicActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand_new);
	}
}
