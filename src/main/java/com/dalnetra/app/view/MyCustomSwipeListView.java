package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnetra.app.R;

/**
 * 侧滑ListView that also loads the next page when scrolled to its footer (listview_footer);
 * setResultSize tells after each page whether another one follows.
 */
public class MyCustomSwipeListView extends CustomSwipeListView implements AbsListView.OnScrollListener {

	private View footer;
	private ProgressBar loading;
	private TextView more;
	private OnLoadListener onLoadListener;
	private boolean isLoading;
	private boolean isLoadFull;
	private int pageSize = 10;

	public MyCustomSwipeListView(Context context) {
		super(context);
		initView(context);
	}

	public MyCustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (ProgressBar) footer.findViewById(R.id.loading);
		addFooterView(footer);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** Must follow every onLoad, or no further page loads. */
	public void onLoadComplete() {
		isLoading = false;
	}

	/** -1 (failed) allows loading again, fewer than a page marks the list full. */
	public void setResultSize(int count) {
		if (count == -1) {
			isLoadFull = false;
		} else if (count == 0 || (count > 0 && count < pageSize)) {
			isLoadFull = true;
		} else if (count == pageSize) {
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onLoadListener != null && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isLoading
				&& !isLoadFull && view.getLastVisiblePosition() == view.getPositionForView(footer)) {
			isLoading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface OnLoadListener {
		void onLoad();
	}

	/** 下拉刷新回调 of this list (the same as MyListView's). */
	public interface OnRefreshListener extends CustomSwipeListView.OnRefreshListener {
	}
}
