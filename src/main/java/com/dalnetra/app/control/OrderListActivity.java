/*
 * Hosts an OrderListFragment built from the key "list" and this activity's intent extras. It is
 * placed into the root container under the class-name tag; replace swaps out any fragment already
 * there.
 */
package com.dalnetra.app.control;

import android.os.Bundle;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.order.fragment.OrderListFragment;

public class OrderListActivity extends BasicActivity{
	private static final String TAG = OrderListActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_order_list);
		OrderListFragment fragment = OrderListFragment.newInstance("list", getIntent().getExtras());
		this.getSupportFragmentManager().beginTransaction().replace(R.id.ll_root_content, fragment,TAG).commit();
	}

}
