/*
 * A ViewPager that, when constructed, installs a loop adapter and an internal page-change
 * listener, both built with this pager, and then schedules the first auto-scroll message on its
 * own handler. The handler and its pending messages are dropped on detach and recreated on
 * reattach. Listeners set from outside are stored for the internal listener instead of replacing
 * it.
 */
package com.dalnetra.app.view.recycleviews;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dalnetra.app.entity.PictrueAdEntity;

import java.util.List;

/**
 * @ClassName RecycleViewpager
 * @Description 轮播图之ViewPager
 */
public class RecycleViewpager extends ViewPager {

	/**
	 * Field initializers run before the constructor body, so the adapter and pageListener already
	 * exist here; calling super bypasses the override below.
	 */
	private void startAutoScroll() {
		setOffscreenPageLimit(3);
		setAdapter(adapter);
		super.setOnPageChangeListener(pageListener);
		autoScrollHandler.sendEmptyMessageDelayed(0, autoScrollDelay);
	}

	/**
	 * The caller's listener is only stored, so the internal listener stays installed on the pager.
	 */
	@Override
	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener userPageListener) {
		this.userPageListener = userPageListener;
	}

	List<PictrueAdEntity> ads;

	OnPageChangeListener userPageListener;

	Handler autoScrollHandler;

	/**
	 * Milliseconds, read each time a message is scheduled, so a change only affects later
	 * messages.
	 */
	public int autoScrollDelay = 5000;

	private final int startPage = 0;
	private final int stepPage = 1;
	private PagerAdapter adapter = new LoopPagerAdapter(this);

	private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(
			this);

	public RecycleViewpager(Context context, AttributeSet attrs) {

		super(context, attrs);

		autoScrollHandler = new AutoScrollHandler(this);

		startAutoScroll();

	}

	public RecycleViewpager(Context context) {

		super(context);

		autoScrollHandler = new AutoScrollHandler(this);

		startAutoScroll();

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The handler exists from the constructor on the first attach, so the message is posted
		// again only after a detach has cleared it.
		if (autoScrollHandler == null) {

			autoScrollHandler = new AutoScrollHandler(this);
			autoScrollHandler.sendEmptyMessageDelayed(0, autoScrollDelay);
		}
	}

	@Override
	protected void onDetachedFromWindow() {

		if (autoScrollHandler != null) {

			// A null token removes every pending message and callback, so no auto-scroll runs
			// after detach.
			autoScrollHandler.removeCallbacksAndMessages(null);
			autoScrollHandler = null;
		}

		super.onDetachedFromWindow();
	}

}
