/*
 * Hosts two swipeable pages under a tab strip, refund orders first and exchange orders second.
 * onCreate caches the display metrics and finds the views. initData runs 70 ms later through the
 * ViewPager's message queue; it builds the fragments and the adapter, binds the tabs and then
 * styles them.
 */
package com.dalnetra.app.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.adapter.PagerSlidingTabStripAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.refund.fragment.ExchangeFragment;
import com.dalnetra.app.refund.fragment.RefundFragment;
import com.dalnetra.app.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class RefundActivity extends BasicActivity implements View.OnClickListener{

	private ViewPager mViewPager;
	private DisplayMetrics dm;
	private List<BasicFragment> fragmentList;
	private PagerSlidingTabStrip tabs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		// Kept so setTabsValue can convert dp and sp sizes to pixels.
		dm = getResources().getDisplayMetrics();
		initView();
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Until this runs, fragmentList is null and the pager has no adapter.
		mViewPager.postDelayed(new Runnable() {
			public void run() {
				initData();
			}
		}, 70);
	}

	private void setTabsValue() {
		// 是否充满父布局
		tabs.setShouldExpand(true);
		// 设置Tab文字粗细
		tabs.setTextStyle(0);
		// 设置Tab下划线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, dm));
		// 设置Tab标题文字大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#2D8EF3"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#2D8EF3"));
		// 设置分割线颜色
		tabs.setDividerColor(0);
	}

	/**
	 * 初始化Viewpager页
	 */
	protected void initData() {
		fragmentList = new ArrayList<BasicFragment>();
		RefundFragment refundOrder = new RefundFragment();
		ExchangeFragment exchangeOrder = new ExchangeFragment();
		fragmentList.add(refundOrder);
		fragmentList.add(exchangeOrder);

		// Titles pair with fragmentList by index, so reordering one means reordering the other.
		String[] title = { "退款订单", "退换货订单" };
		PagerSlidingTabStripAdapter myPagerAdapter = new PagerSlidingTabStripAdapter(
				getSupportFragmentManager(), title, fragmentList);
		mViewPager.setAdapter(myPagerAdapter);

		// 将ViewPager和Tabs关联绑定
		tabs.setViewPager(mViewPager);
		// 设置Tabs各个属性值
		setTabsValue();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
}
