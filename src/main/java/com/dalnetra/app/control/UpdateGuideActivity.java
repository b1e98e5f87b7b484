/*
 * Shows a one-page guide. onCreate inflates the layout, initViewList fills viewList with a single
 * full-screen image that goes home when tapped, and MyViewPagerAdapter serves that list to the
 * ViewPager. The list must exist before the adapter is set, because getCount and instantiateItem
 * read it directly.
 */
package com.dalnetra.app.control;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateGuideActivity extends BasicActivity {
	/**
	 * Shared with the adapter, where each position maps to the view at the same index, so the
	 * order here is the page order.
	 */
	List<View> viewList;
	private ViewPager viewPager;

	private void initViewList() {
		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.startup_01));
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.goHome(UpdateGuideActivity.this);
			}
		});
		viewList.add(iv);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_guide);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Created before initViewList, which adds to it.
		viewList = new ArrayList<View>();
		initViewList();
		MyViewPagerAdapter adapter = new MyViewPagerAdapter();
		viewPager.setAdapter(adapter);
	}

	/**
	 * viewpager适配器
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is attached here and removed again in destroyItem. Returning the view
			// itself as the key lets isViewFromObject compare by identity.
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
