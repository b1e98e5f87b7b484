/*
 * Shows the coupon usage rules screen by inflating a fixed layout; it reads no extras and keeps no
 * state.
 */
package com.dalnetra.app.control;

import android.os.Bundle;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

/**
 * 优惠券使用规则
 */
public class CouponRuleActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_rule);
    }
}
