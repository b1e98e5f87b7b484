/*
 * Plays a start-up advert: each cached image in the "imageLocation" list becomes a full-screen
 * ViewPager page, with dot cursors when there is more than one page and a per-second countdown. A
 * Timer thread decrements countDown and posts it to handler on the main thread, which updates the
 * countdown text or, once the count is below zero, calls goHome and finishes. Tapping an image,
 * tapping the skip frame, pressing back or swiping sets isClick, after which the next tick cancels
 * the timer instead of advancing. Tapping an image also opens its link in a web view and reports
 * the click on a pool thread.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.LaunchADEntity;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LaunchAdActivity extends BasicActivity{

	private FrameLayout fLJump;
	/**
	 * view的集合
	 */
	private List<SimpleDraweeView> sdList = new ArrayList<SimpleDraweeView>();
	/**
	 * 广告页面的viewPager
	 */
	private ViewPager launchAdViewPager;	
	
	private TextView countDownTextView;
	
	private LinearLayout ll_ad_cursor;
	
	// 倒计时秒数
	private int countDown = 4;
	// 用户是否点击了查看广告，如果点击，则手动调到首页，或者广告
	private boolean isClick = false;
	
	/**
	 * 广告地址
	 */
	private ArrayList<LaunchADEntity> imageLocation;
	private Timer timer;
	/**
	 * The branch is chosen from the field countDown; msg.what only supplies the number that is
	 * displayed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 用户点击了广告或者 进到首页 定时器会被取消
			if (isClick) {
				if (timer != null) {
					timer.cancel();
				}
			} else if (countDown < 0) {
				// 用户没有点击广告，等待广告结束进到首页
				if (timer != null) {
					timer.cancel();
				}
				goHome();
				LaunchAdActivity.this.finish();
			} else {
				countDownTextView.setText(String.valueOf(msg.what));
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isClick = true;
		// Dropping queued ticks keeps a pending -1 from calling goHome after back; later ticks
		// still arrive and cancel the timer because isClick is now true.
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * 添加广告跳过的监听
	 */
	private void addJump() {
		fLJump.setClickable(true);
		fLJump.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isClick = true;
				handler.removeCallbacksAndMessages(null);
				goHome();
				finish();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch_ad);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			imageLocation = (ArrayList<LaunchADEntity>) bundle.getSerializable("imageLocation");
		}
		
		//没有广告图片则直接跳过
		if(imageLocation == null){
				goHome();
				return;
		}
		doWithData();
		initView();
		initCursor();
		timer = new Timer();
		// The first tick comes after one second and then one every second; the task only changes
		// countDown and posts, leaving all view work to handler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countDown--;
				handler.sendEmptyMessage(countDown);}}, 1000,1000);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen, for example after an ad link opened a web view, calls goHome
		// and finishes instead of resuming the advert.
		goHome();
		finish();
	}

	/**
	 * 处理数据
	 */
	private void doWithData() {
		if (sdList != null) {
			sdList.clear();
		}
		for (int i = 0; i < imageLocation.size(); i++) {
			SimpleDraweeView sdView = new SimpleDraweeView(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			sdView.setLayoutParams(layoutParams);
			//uri
			Uri uri = Uri.parse("file://" + imageLocation.get(i).getLocalPath());
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
					getResources()).setFadeDuration(0)
					.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
			sdView.setHierarchy(hierarchy);
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setUri(uri).setAutoPlayAnimations(true).build();
			sdView.setController(controller);
			// Copy of the loop index for the listener, so each page opens and counts the link of
			// its own entity.
			final int finalI = i;
			sdView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isClick = true;
					handler.removeCallbacksAndMessages(null);
					// 用户点击了某张图片，则打开相对应的链接
					ActivityUtil.startWebview(LaunchAdActivity.this,
							imageLocation.get(finalI).getLink());
					//完成对某张图片的点击统计
					Runnable task = new MyCountClickTask(imageLocation.get(finalI).getLink());
					ThreadPool.getInstance().execute(task);
				}
			});
			sdList.add(i, sdView);
		}
	}
	/**
	 * 初始化广告cursor
	 */
	private void initCursor() {
		// A single page gets no dots; for more pages the first dot starts selected to match page
		// 0.
		if (sdList != null && sdList.size() > 1) {
			if (ll_ad_cursor.getChildCount() > 0) {
				ll_ad_cursor.removeAllViews();
			}
			for (int i = 0; i < sdList.size(); i++) {
				ImageView cursor = new ImageView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(this, 6), DensityUtil.dip2px(this, 6));
				int margins = DensityUtil.dip2px(this, 2);
				layoutParams.setMargins(margins, margins, margins, margins);
				cursor.setLayoutParams(layoutParams);
				cursor.setBackgroundResource(R.drawable.pic_points_home_selector);
				if (i == 0) {
					cursor.setSelected(true);
				}
				ll_ad_cursor.addView(cursor);
			}
		}
	}
	/**
	 * 初始化广告View
	 */
	private void initView() {
		launchAdViewPager = (ViewPager) findViewById(R.id.viewPager_launch_ad);
		fLJump = (FrameLayout) findViewById(R.id.fl_jump);
		countDownTextView = (TextView) findViewById(R.id.tv_count_down);
		ll_ad_cursor = (LinearLayout) findViewById(R.id.ll_ad_cursor);
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
		launchAdViewPager.setAdapter(myViewPagerAdapter);
		addJump();
		launchAdViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					// Any scroll state change, including the start of a drag, counts as user
					// interaction and stops the countdown from calling goHome.
					@Override
					public void onPageScrollStateChanged(int state) {
						// 用户通过手势滑动进行到其它页面上了，则不进行调到首页
						isClick = true;
					}
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						
					}
					@Override
					public void onPageSelected(int position) {
						// Selects only the dot whose index equals the new page; with one page
						// there are no dots and the loop does nothing.
						for (int i = 0; i < ll_ad_cursor.getChildCount(); i++) {
							View cursor = ll_ad_cursor.getChildAt(i);
							if (i != position) {
								cursor.setSelected(false);
							} else {
								cursor.setSelected(true);
							}
						}
					}
				});
	}
	/**
	 * 点击广告的后台统计
	 */
	class MyCountClickTask implements Runnable {
		/**
		 * 对应图片的link地址
		 */
		private String url_;

		public MyCountClickTask(String url) {
			this.url_ = url;
		}

		@Override
		public void run() {
			String countClickUrl_;
			try {
				// The link is URL-encoded so its own query characters stay inside the utm_url
				// value; the fixed zone and the StatisticsUtil parameters follow it. An encoding
				// failure is only logged and no request is sent.
				countClickUrl_ = "https://app.pharmacy.example/ctr/?utm_url="
						+ URLEncoder.encode(url_, "utf-8")
						+ "&kzone=startpage1"
						+ StatisticsUtil.getStatisticsEntity(
								getApplication()).toPostParamString();
				HttpRequest httpRequest_ = new HttpRequest(countClickUrl_);
				httpRequest_.start();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Serves the views prebuilt in sdList, so pages are added and removed rather than recreated;
	 * isViewFromObject works because instantiateItem returns the view itself.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return sdList == null ? 0 : sdList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) sdList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(sdList.get(position));
			return sdList.get(position);
		}
	}
}
