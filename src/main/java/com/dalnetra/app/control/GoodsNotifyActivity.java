/*
 * Shows the goods notification layout, with one transition pair on entry and another on finish.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

public class GoodsNotifyActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_notify);
		overridePendingTransition(R.anim.translate_right_in,
				R.anim.translate_left_out);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.translate_left_in,
				R.anim.translate_right_out);
	}
	
	/**
	 * Returns null for every id.
	 */
	@Override
	public View findView(long customId) {
		return null;
	}
}
