/*
 * Hosts OrderListFragment in search mode and passes it this activity's intent extras unchanged.
 * The fragment is placed in ll_root_content, tagged with the class's simple name.
 */
package com.dalnetra.app.control;

import android.os.Bundle;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.order.fragment.OrderListFragment;

public class SearchOrderListActivity extends BasicActivity {
    private static final String TAG = SearchOrderListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_list);

        OrderListFragment fragment = OrderListFragment.newInstance("search",  getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_root_content, fragment, TAG).commit();
    }
}
