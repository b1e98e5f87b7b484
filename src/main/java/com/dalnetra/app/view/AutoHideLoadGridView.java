package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 滚动时自动隐藏Header、滑动到底部加载的GridView, with header and footer rows as wide as the grid.
 * Item clicks report the position in the caller's adapter (headers not counted).
 */
public class AutoHideLoadGridView extends GridView implements View.OnTouchListener {

	private final List<View> headers = new ArrayList<View>();
	private final List<View> footers = new ArrayList<View>();
	private final Map<View, FrameLayout> fullWidthCells = new HashMap<View, FrameLayout>();
	private ListAdapter userAdapter;
	private WrapAdapter wrapAdapter;
	private AutoCallBackListener autoCallBackListener;
	private View header;
	private View placeHolderView;
	private int touchSlop = 10;
	private float downY = -1;
	private boolean isAnim = true;

	public AutoHideLoadGridView(Context context) {
		super(context);
	}

	public AutoHideLoadGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int columns() {
		return Math.max(1, getNumColumns());
	}

	public void addHeaderView(View view) {
		headers.add(view);
		notifyWrapper();
	}

	public void addFooterView(View view) {
		if (!footers.contains(view)) {
			footers.add(view);
		}
		notifyWrapper();
	}

	public boolean removeFooterView(View view) {
		boolean removed = footers.remove(view);
		fullWidthCells.remove(view);
		notifyWrapper();
		return removed;
	}

	public void removeAllFooterView() {
		for (View footer : footers) {
			fullWidthCells.remove(footer);
		}
		footers.clear();
		notifyWrapper();
	}

	private void notifyWrapper() {
		if (wrapAdapter != null) {
			wrapAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (wrapAdapter != null) {
			userAdapter.unregisterDataSetObserver(wrapAdapter.observer);
		}
		userAdapter = adapter;
		wrapAdapter = adapter == null ? null : new WrapAdapter();
		super.setAdapter(wrapAdapter);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int inner = position - headers.size() * columns();
				if (userAdapter != null && inner >= 0 && inner < userAdapter.getCount()) {
					listener.onItemClick(parent, view, inner, id);
				}
			}
		});
	}

	public void setAutoCallBackListener(AutoCallBackListener listener) {
		this.autoCallBackListener = listener;
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					isAnim = true;
				}
				autoCallBackListener.onAutoScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0 && isAnim) {
					animateHeader(0);
				}
				autoCallBackListener.onAutoScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	/**
	 * 滚动时自动隐藏: headerView slides up on a drag up and back on a drag down; placeHolderView (in a
	 * header row) keeps headerViewHeight free at the top of the grid.
	 */
	public void applyAutoHide(Context context, View headerView, View placeHolderView, int headerViewHeight) {
		touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 0.9);
		this.header = headerView;
		this.placeHolderView = placeHolderView;
		setPlaceHolderViewHeight(headerViewHeight);
		setOnTouchListener(this);
	}

	public void setPlaceHolderViewHeight(int height) {
		if (placeHolderView != null) {
			ViewGroup.LayoutParams lp = placeHolderView.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			lp.height = height;
			placeHolderView.setLayoutParams(lp);
		}
	}

	/** 无动画地将Header复位显示 */
	public void setHeaderWithoutAnim() {
		isAnim = false;
		if (header != null) {
			header.animate().cancel();
			header.setTranslationY(0);
		}
	}

	private void animateHeader(float translationY) {
		if (header != null && header.getTranslationY() != translationY) {
			header.animate().translationY(translationY).setDuration(150).start();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = event.getY();
			}
			if (getFirstVisiblePosition() <= 0 || header == null) {
				break;
			}
			float deltaY = event.getY() - downY;
			if (Math.abs(deltaY) > touchSlop) {
				animateHeader(deltaY < 0 ? -header.getHeight() : 0);
				downY = event.getY();
			}
			break;
		default:
			downY = -1;
			break;
		}
		return false;
	}

	private FrameLayout fullWidthCell(View view) {
		FrameLayout cell = fullWidthCells.get(view);
		if (cell == null) {
			cell = new FullWidthLayout(getContext());
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			cell.addView(view);
			fullWidthCells.put(view, cell);
		}
		return cell;
	}

	/** A header or footer cell: as wide as the grid, drawn over the blank cells of its row. */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = AutoHideLoadGridView.this.getMeasuredWidth() - AutoHideLoadGridView.this.getPaddingLeft()
					- AutoHideLoadGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** Header rows, the caller's items (the last row filled up with blanks), footer rows. */
	private class WrapAdapter extends BaseAdapter {

		private final android.database.DataSetObserver observer = new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		WrapAdapter() {
			userAdapter.registerDataSetObserver(observer);
		}

		private int innerEnd() {
			int cols = columns();
			int count = userAdapter.getCount();
			return headers.size() * cols + (count + cols - 1) / cols * cols;
		}

		@Override
		public int getCount() {
			return innerEnd() + footers.size() * columns();
		}

		private int innerPosition(int position) {
			int inner = position - headers.size() * columns();
			return inner >= 0 && inner < userAdapter.getCount() ? inner : -1;
		}

		@Override
		public Object getItem(int position) {
			int inner = innerPosition(position);
			return inner < 0 ? null : userAdapter.getItem(inner);
		}

		@Override
		public long getItemId(int position) {
			int inner = innerPosition(position);
			return inner < 0 ? -1 : userAdapter.getItemId(inner);
		}

		@Override
		public boolean isEnabled(int position) {
			int inner = innerPosition(position);
			return inner >= 0 && userAdapter.isEnabled(inner);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return userAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int inner = innerPosition(position);
			return inner < 0 ? ITEM_VIEW_TYPE_IGNORE : userAdapter.getItemViewType(inner);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int inner = innerPosition(position);
			if (inner >= 0) {
				return userAdapter.getView(inner, convertView, parent);
			}
			int cols = columns();
			int headerCells = headers.size() * cols;
			if (position < headerCells && position % cols == 0) {
				return fullWidthCell(headers.get(position / cols));
			}
			int footerStart = innerEnd();
			if (position >= footerStart && (position - footerStart) % cols == 0) {
				return fullWidthCell(footers.get((position - footerStart) / cols));
			}
			View blank = new View(getContext());
			blank.setVisibility(INVISIBLE);
			return blank;
		}
	}

	public interface AutoCallBackListener {
		void onAutoScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onAutoScrollStateChanged(AbsListView view, int scrollState);
	}
}
