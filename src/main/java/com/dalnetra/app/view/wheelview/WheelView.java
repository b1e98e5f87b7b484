package com.dalnetra.app.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the adapter's items in a column, the middle row is the current item; a scroll
 * snaps to the nearest item and makes it current.
 */
public class WheelView extends ScrollView {

	private final LinearLayout container;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private OnCurrentItemChangedListener currentItemChangedListener;
	private AbstractWheelAdapter adapter;
	/** Blank rows above the first and below the last item, so each item can reach the middle. */
	private int offset = 2;
	private int currentItem;
	private int itemHeight;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	protected void setVisibleOffset(int offset) {
		this.offset = offset;
		rebuild();
	}

	public void setViewAdapter(AbstractWheelAdapter adapter) {
		this.adapter = adapter;
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setOnCurrentItemChangedListener(OnCurrentItemChangedListener listener) {
		this.currentItemChangedListener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Makes index (limited to the items) current and scrolls it to the middle row. */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		scrollToItem(index);
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			if (currentItemChangedListener != null) {
				currentItemChangedListener.onChanged(index);
			}
		}
	}

	private void scrollToItem(final int index) {
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, index * itemHeight);
			}
		});
	}

	private void rebuild() {
		container.removeAllViews();
		int count = itemsCount();
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			View item = adapter.getItem(i, null, container);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = Math.max(itemHeight, item.getMeasuredHeight());
			container.addView(item);
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setLayoutParams(
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		for (int i = 0; i < offset; i++) {
			container.addView(new View(getContext()), 0,
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			container.addView(new View(getContext()),
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollToItem(currentItem);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			postDelayed(new Runnable() {
				private int lastY = getScrollY();

				@Override
				public void run() {
					if (getScrollY() != lastY) {
						lastY = getScrollY();
						postDelayed(this, 100);
					} else {
						snap();
					}
				}
			}, 100);
		}
		return super.onTouchEvent(ev);
	}

	/** The item nearest to the middle row becomes current. */
	private void snap() {
		if (itemHeight > 0) {
			setCurrentItem(Math.round(getScrollY() / (float) itemHeight));
		}
	}

	public interface OnCurrentItemChangedListener {
		void onChanged(int currentItem);
	}
}
