/*
 * A ListView with a footer row that asks a listener for the next page when scrolling stops with
 * the footer as the last visible row. The view registers itself as its own scroll listener, so
 * onScrollStateChanged drives the load check. isLoading blocks repeat requests until
 * onLoadComplete, and isLoadFull, set through setResultSize, stops loading once a page comes back
 * short. setLoadEnable adds or removes the footer, and OnFirstVisibleListener receives the first
 * visible position and the start of each drag.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnetra.app.R;

public class OnLoadListView extends ListView implements OnScrollListener {
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private boolean isLoadFull, isLoading;
	private OnFirstVisibleListener onFirstVisibleListener;
	/**
	 * Expected rows per page; setResultSize compares each result count with it to decide whether
	 * more pages remain.
	 */
	private int pageSize = 12;
	public static final int LOAD = 1;
	private TextView more;
	private int firstVisibleItem, scrollState;
	private LayoutInflater inflater;
	private View footer;
	private ProgressBar loading;
	private OnLoadListener onLoadListener;
	private boolean loadEnable = true;

	public OnLoadListView(Context context) {
		super(context);
		initView(context);
	}

	public OnLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OnLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void ifNeedLoad(AbsListView view, int scrollState) {
		if (!loadEnable) {
			return;
		}
		// Any exception from the check or from the listener's onLoad is caught and dropped, so if
		// onLoad throws, isLoading stays true.
		try {
			// A load starts only when all four hold: scrolling has come to rest, no load is
			// pending, the last visible position equals the footer's position, and the list is not
			// marked full.
			if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE)
					&& !isLoading
					&& view.getLastVisiblePosition() == view
							.getPositionForView(footer) && !isLoadFull) {
				loading.setVisibility(View.VISIBLE);
				more.setVisibility(View.VISIBLE);
				// This is set before onLoad, so an onLoadComplete call made inside onLoad takes
				// effect; it stays true until onLoadComplete, which blocks further loads until then.
				isLoading = true;
				onLoad();
			} else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				if (onFirstVisibleListener != null) {
					onFirstVisibleListener.onScrollChange(true);
				}
			}
		} catch (Exception e) {
		}
	}

	private void initView(Context context) {
		animation = new RotateAnimation(0, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(100);
		reverseAnimation.setFillAfter(true);
		inflater = LayoutInflater.from(context);
		// Inflated without a parent and added as the footer; more and loading are the parts
		// setResultSize shows or hides.
		footer = inflater.inflate(R.layout.listview_footer, null);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (ProgressBar) footer.findViewById(R.id.loading);
		addFooterView(footer);
		// The list listens to its own scroll events; a later setOnScrollListener call from outside
		// would replace this and stop automatic loading.
		setOnScrollListener(this);
	}

	public int getPageSize() {
		return pageSize;
	}

	public boolean isLoadEnable() {
		return loadEnable;
	}

	public void onLoad() {
		if (onLoadListener != null) {
			onLoadListener.onLoad();
		}
	}

	public void onLoadComplete() {
		isLoading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		if (onFirstVisibleListener != null) {
			onFirstVisibleListener.onFirstVisible(firstVisibleItem);

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		ifNeedLoad(view, scrollState);
	}

	private int startY;
	private boolean isRecorded;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && firstVisibleItem == 0) {
			this.isRecorded = true;
			this.startY = (int) event.getY(); // 手指按下时记录当前位置
		}
		return super.onTouchEvent(event);
	}

	public void setLoadEnable(boolean loadEnable) {
		this.loadEnable = loadEnable;
		// Any call removes the footer; enabling adds it back, as a load waits for it to show.
		removeFooterView(footer);
		if (loadEnable) {
			addFooterView(footer);
		}
	}

	public void setOnFirstVisibleListener(
			OnFirstVisibleListener onFirstVisibleListener) {
		this.onFirstVisibleListener = onFirstVisibleListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		// Sets only the flag; the footer stays as setLoadEnable last left it.
		loadEnable = true;
		this.onLoadListener = onLoadListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setResultSize(int resultSize) {
		// With pageSize 12: -1 clears the full flag and hides the footer parts; 0 to 11 marks the
		// list full and hides them; exactly 12 keeps loading possible and shows them; 13 or more,
		// or negatives other than -1, change nothing.
		if (resultSize == -1) {
			isLoadFull = false;
		} else if (resultSize == 0 || (resultSize > 0 && resultSize < pageSize)) {
			isLoadFull = true;
		} else if (resultSize == pageSize) {
			isLoadFull = false;
			loading.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
			return;
		} else {
			return;
		}
		loading.setVisibility(View.GONE);
		more.setVisibility(View.GONE);
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	public interface OnFirstVisibleListener {
		public void onFirstVisible(int firstVisible);

		public void onScrollChange(boolean isFling);
	}
}
