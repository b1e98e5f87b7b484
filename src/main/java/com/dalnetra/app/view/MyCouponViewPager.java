package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorsania.productdetail.customview.BlandViewPager;

/**
 * ViewPager whose swiping can be switched off (the tabs still change pages): BlandViewPager under
 * the name the coupon screen uses.
 */
public class MyCouponViewPager extends BlandViewPager {

	public MyCouponViewPager(Context context) {
		super(context);
	}

	public MyCouponViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		setTouchAble(pagingEnabled);
	}
}
