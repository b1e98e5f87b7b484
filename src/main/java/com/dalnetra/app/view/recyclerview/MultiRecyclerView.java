package com.dalnetra.app.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.app.R;

/**
 * RecyclerView with a pull-to-refresh header row and a load-more footer row around the adapter
 * that it is given. LoadingListener.onRefresh runs when the header is released past its height,
 * onLoadMore when scrolling stops on the last row; refreshComplete, loadMoreComplete and setNoMore
 * end them.
 */
public class MultiRecyclerView extends RecyclerView {

	private static final int TYPE_REFRESH_HEADER = -1001;
	private static final int TYPE_FOOTER = -1002;
	/** Header views added with addHeaderView take the types TYPE_HEADER_BASE, +1, ... */
	private static final int TYPE_HEADER_BASE = 10000;
	private static final float DRAG_RATE = 3;

	private boolean pullRefreshEnabled = true;
	private boolean loadingMoreEnabled = true;
	private boolean isLoadingData;
	private boolean isNoMore;
	private LoadingListener loadingListener;
	private OnIndexScrollListener onIndexScrollListener;
	private String refreshingGifName;
	private final RefreshHeader refreshHeader;
	private final TextView footerView;
	private final java.util.List<View> headerViews = new java.util.ArrayList<View>();
	private String loadingText;
	private String noMoreText;
	private Adapter innerAdapter;
	private WrapAdapter wrapAdapter;
	private float lastY = -1;

	public MultiRecyclerView(Context context) {
		this(context, null, 0);
	}

	public MultiRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadingText = context.getString(R.string.loading_more);
		noMoreText = context.getString(R.string.no_more_data);
		refreshHeader = new RefreshHeader(context);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		int padding = dp(12);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		footerView.setVisibility(GONE);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		loadingMoreEnabled = enabled;
		if (!enabled) {
			footerView.setVisibility(GONE);
		}
	}

	public void setLoadingListener(LoadingListener listener) {
		loadingListener = listener;
	}

	public void setOnIndexScrollListener(OnIndexScrollListener listener) {
		onIndexScrollListener = listener;
	}

	/** The animation shown while refreshing; the header shows its refreshing text with it. */
	public void setRefreshingGifNameFormAssets(String gifName) {
		refreshingGifName = gifName;
	}

	/** A row shown below the refresh header, above the adapter's items. */
	public void addHeaderView(View view) {
		headerViews.add(view);
		if (wrapAdapter != null) {
			wrapAdapter.notifyDataSetChanged();
		}
	}

	/** The footer's texts while loading and when there is no more. */
	public void setFootViewText(String loading, String noMore) {
		loadingText = loading;
		noMoreText = noMore;
	}

	public void setMinFooterHeight(int height) {
		footerView.setMinHeight(height);
	}

	/** Shows an empty footer row (no "loading" or "no more" text). */
	public void setFooterEmptyText() {
		footerView.setText("");
		footerView.setVisibility(VISIBLE);
	}

	public void refreshComplete() {
		refreshHeader.refreshComplete();
		setNoMore(false);
		if (onIndexScrollListener != null) {
			onIndexScrollListener.refershHeaderHideComplete();
		}
	}

	public void loadMoreComplete() {
		isLoadingData = false;
		footerView.setVisibility(GONE);
	}

	public void setNoMore(boolean noMore) {
		isLoadingData = false;
		isNoMore = noMore;
		if (noMore) {
			footerView.setText(noMoreText);
			footerView.setVisibility(VISIBLE);
		} else {
			footerView.setVisibility(GONE);
		}
	}

	public void reset() {
		setNoMore(false);
		loadMoreComplete();
		refreshComplete();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		innerAdapter = adapter;
		wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
		super.setAdapter(wrapAdapter);
	}

	@Override
	public Adapter getAdapter() {
		return innerAdapter;
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		super.setLayoutManager(layout);
		if (layout instanceof GridLayoutManager) {
			final GridLayoutManager grid = (GridLayoutManager) layout;
			final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
			grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					if (wrapAdapter != null && wrapAdapter.isWrapperRow(position)) {
						return grid.getSpanCount();
					}
					return inner.getSpanSize(wrapAdapter == null ? position : position - 1 - headerViews.size());
				}
			});
		}
	}

	private int lastVisiblePosition() {
		LayoutManager layoutManager = getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		}
		return layoutManager == null ? NO_POSITION : layoutManager.getItemCount() - 1;
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (onIndexScrollListener != null && getLayoutManager() instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
			onIndexScrollListener.onScollState(layoutManager.findFirstVisibleItemPosition(),
					layoutManager.findLastVisibleItemPosition(), state);
		}
		if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled && !isLoadingData
				&& !isNoMore && !refreshHeader.isRefreshing() && getLayoutManager() != null
				&& getLayoutManager().getItemCount() > headerViews.size() + 2
				&& lastVisiblePosition() >= getLayoutManager().getItemCount() - 1) {
			isLoadingData = true;
			footerView.setText(loadingText);
			footerView.setVisibility(VISIBLE);
			loadingListener.onLoadMore();
		}
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		if (onIndexScrollListener != null && getLayoutManager() instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
			View first = getChildAt(0);
			onIndexScrollListener.isShowFirstAndLastVisibleItem(layoutManager.findFirstVisibleItemPosition(),
					layoutManager.findLastVisibleItemPosition(), first == null ? 0 : first.getTop());
			onIndexScrollListener.setActionBarHideOrVisible(layoutManager.findLastVisibleItemPosition());
		}
	}

	private boolean isOnTop() {
		return refreshHeader.getParent() != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pullRefreshEnabled || loadingListener == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (isOnTop() && !refreshHeader.isRefreshing()) {
				refreshHeader.onMove(deltaY / DRAG_RATE);
				if (refreshHeader.getVisibleHeight() > 0) {
					return false;
				}
			}
			break;
		default:
			lastY = -1;
			if (isOnTop() && refreshHeader.releaseAction()) {
				loadingListener.onRefresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** The header row: its height follows the pull, its text tells the state. */
	private class RefreshHeader extends TextView implements BaseRefreshHeader {

		private int state = STATE_NORMAL;
		private final int refreshHeight;

		RefreshHeader(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			refreshHeight = dp(50);
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			setText(R.string.pull_to_refresh);
		}

		int getVisibleHeight() {
			return getLayoutParams().height;
		}

		private void setVisibleHeight(int height) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = Math.max(0, height);
			setLayoutParams(lp);
		}

		boolean isRefreshing() {
			return state == STATE_REFRESHING;
		}

		private void setState(int newState) {
			state = newState;
			if (state == STATE_RELEASE_TO_REFRESH) {
				setText(R.string.release_to_refresh);
			} else if (state == STATE_REFRESHING) {
				setText(R.string.refreshing);
			} else {
				setText(R.string.pull_to_refresh);
			}
		}

		@Override
		public void onMove(float offSet) {
			if (getVisibleHeight() > 0 || offSet > 0) {
				setVisibleHeight(getVisibleHeight() + (int) offSet);
				setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
			}
		}

		@Override
		public boolean releaseAction() {
			boolean refresh = state == STATE_RELEASE_TO_REFRESH;
			if (refresh) {
				setState(STATE_REFRESHING);
				setVisibleHeight(refreshHeight);
			} else if (state != STATE_REFRESHING) {
				setVisibleHeight(0);
			}
			return refresh;
		}

		@Override
		public void refreshComplete() {
			setState(STATE_DONE);
			setVisibleHeight(0);
			setState(STATE_NORMAL);
		}
	}

	/** Puts the header row first and the footer row last around the caller's adapter. */
	private class WrapAdapter extends Adapter<ViewHolder> {

		private final Adapter adapter;

		WrapAdapter(Adapter adapter) {
			this.adapter = adapter;
			adapter.registerAdapterDataObserver(new AdapterDataObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount) {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
					notifyDataSetChanged();
				}
			});
		}

		boolean isWrapperRow(int position) {
			return position <= headerViews.size() || position == getItemCount() - 1;
		}

		@Override
		public int getItemCount() {
			return adapter.getItemCount() + headerViews.size() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_REFRESH_HEADER;
			}
			if (position <= headerViews.size()) {
				return TYPE_HEADER_BASE + position - 1;
			}
			if (position == getItemCount() - 1) {
				return TYPE_FOOTER;
			}
			return adapter.getItemViewType(position - 1 - headerViews.size());
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_REFRESH_HEADER) {
				return new SimpleViewHolder(refreshHeader);
			}
			if (viewType == TYPE_FOOTER) {
				return new SimpleViewHolder(footerView);
			}
			if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
				return new SimpleViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
			}
			return adapter.onCreateViewHolder(parent, viewType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (!isWrapperRow(position)) {
				adapter.onBindViewHolder(holder, position - 1 - headerViews.size());
			}
		}
	}

	private static class SimpleViewHolder extends ViewHolder {
		SimpleViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnIndexScrollListener {
		void isShowFirstAndLastVisibleItem(int firstvisibleItem, int lastItem, int top);

		void onScollState(int firstvisibleItem, int lastItem, int newState);

		void setActionBarHideOrVisible(int lastVisibleItem);

		void refershHeaderHideComplete();
	}
}
