/*
 * Shows the temporary cart and intercepts Back with a dialog warning that the items will be
 * cleared; the screen finishes only if the user confirms.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

/**
 * 临时购物车页面
 *
 */
public class TempCartActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp_cart);

	}

	@Override
	public void onBackPressed() {
		//提醒用户购物车的商品会被清空
		showNegtiveDialog("温馨提示", "返回将会清空商品，确定返回重新操作？",false,new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	
	
	
}
