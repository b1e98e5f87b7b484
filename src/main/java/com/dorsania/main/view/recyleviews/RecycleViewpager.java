/*
 * A banner pager that moves on by a timer. At construction it installs an adapter, an internal
 * page listener and a handler, each given this pager, and posts the first delayed message. setData
 * copies in new ads and restarts the timer; detaching cancels and drops the handler, and attaching
 * recreates it if needed and restarts the timer.
 */
package com.dorsania.main.view.recyleviews;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dorsania.main.entity.PictrueAdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:幻灯片
 */
public class RecycleViewpager extends ViewPager {

	List<PictrueAdEntity> ads;// 轮播数据

	public RecycleViewpager(Context context) {
		super(context);
		init();

	}

	public RecycleViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Keeps three pages on each side of the current page alive.
		setOffscreenPageLimit(3);
		setAdapter(adapter);
		// super is called because the overriding setOnPageChangeListener only stores outside
		// listeners in pageListener.
		super.setOnPageChangeListener(internalPageListener);
		// 开始轮播
		loopHandler.sendEmptyMessageDelayed(0, intervalMs);
	}

	/**
	 * 更新轮播
	 * 
	 * @param ads
	 */
	public final void setData(List<PictrueAdEntity> ads) {
		// 移除所有轮播任务
		loopHandler.removeCallbacksAndMessages(null);

		// The items are copied into this pager's own list; a null argument makes addAll throw.
		if (this.ads != null) {
			this.ads.clear();
		} else {
			this.ads = new ArrayList<PictrueAdEntity>();
		}

		this.ads.addAll(ads);

		adapter.notifyDataSetChanged();
		// Jumps to item 1 without animation before the timer is restarted.
		setCurrentItem(1, false);
		// 设置轮播任务
		loopHandler.sendEmptyMessageDelayed(0, intervalMs);
	}

	/**
	 * The delay in milliseconds; a change affects only messages posted after it.
	 */
	public int intervalMs = 5000;// 轮播的时间间隔
	private final int startIndex = 0;
	@SuppressWarnings("unused")
	private final int pageOffset = 1;

	private PagerAdapter adapter = new AdPagerAdapter(this);

	private OnPageChangeListener internalPageListener = new PageChangeListener(
			this);

	OnPageChangeListener pageListener;

	/**
	 * 轮播的handler
	 */
	@SuppressWarnings("deprecation")
	Handler loopHandler = new AutoScrollHandler(this);

	@Override
	protected void onDetachedFromWindow() {
		if (loopHandler != null) {
			// 移除轮播任务
			loopHandler.removeCallbacksAndMessages(null);
			// Setting the handler to null makes onAttachedToWindow build a new one.
			loopHandler = null;
		}
		super.onDetachedFromWindow();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (loopHandler == null) {
			loopHandler = new AutoScrollHandler(this);
		}
		// 重新开始轮播
		loopHandler.removeCallbacksAndMessages(null);
		loopHandler.sendEmptyMessageDelayed(0, intervalMs);
	}
	

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageListener = listener;
	}

}
