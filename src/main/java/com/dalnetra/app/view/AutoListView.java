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
 * 下拉刷新、滑动到底部自动加载的ListView. The footer (listview_footer) shows while more pages are
 * expected; setResultSize tells after each page whether another one follows.
 */
public class AutoListView extends MyListView implements AbsListView.OnScrollListener {

	private View footer;
	private ProgressBar loading;
	private TextView more;
	private OnLoadListener onLoadListener;
	private boolean loadEnable = true;
	private boolean isLoading;
	private boolean isLoadFull;
	private int pageSize = 10;

	public AutoListView(Context context) {
		super(context);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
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

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		setonRefreshListener(onRefreshListener);
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.loadEnable = true;
		this.onLoadListener = onLoadListener;
	}

	/** 设置是否可以加载; the footer leaves the list only when loading is disabled. */
	public void setLoadEnable(boolean loadEnable) {
		this.loadEnable = loadEnable;
		if (!loadEnable) {
			removeFooterView(footer);
		}
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** Must follow every onLoad, or no further page loads. */
	public void onLoadComplete() {
		isLoading = false;
	}

	/**
	 * 每次加载结束后设置结果集数量: -1 (failed) allows loading again, fewer than a page marks the
	 * list full, a whole page shows the footer.
	 */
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
		if (!loadEnable || onLoadListener == null) {
			return;
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isLoading && !isLoadFull
				&& view.getLastVisiblePosition() == view.getPositionForView(footer)) {
			isLoading = true;
			loading.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
