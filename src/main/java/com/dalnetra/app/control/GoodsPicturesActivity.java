/*
 * Shows the goods pictures layout, with the scale entry animation set before super.onCreate; it
 * reads no extras and keeps no state.
 */
package com.dalnetra.app.control;

import android.os.Bundle;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

/**
 * 商品图片展示
 */
public class GoodsPicturesActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.scale_entry, 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_pictures);
	}
}
