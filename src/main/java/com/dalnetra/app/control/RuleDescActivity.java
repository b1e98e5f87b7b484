/*
 * Shows the rule_explain layout and nothing else: initView is empty and onClick handles no view
 * id, so no click has any effect.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

public class RuleDescActivity extends BasicActivity implements
		View.OnClickListener {
	private TextView tv_title;

	private void initView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rule_explain);
		initView();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}

}
