/*
 * A grid view for the pull-to-refresh framework that reports whether its content sits fully at the
 * top or the bottom, and refuses touch moves that are more horizontal than vertical.
 * dispatchTouchEvent keeps the last raw touch point in downX/downY and updates it on every move,
 * so each move is compared with the previous event rather than with the original press.
 */
package com.dalnetra.app.view.recycleviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalnetra.app.pullfactory.Pullable;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.view.PullGridView;

/**
 * 首页内置的gridView
 */
public class MyIndexInnerGridView extends PullGridView implements Pullable {
	int downX = 0;
	int downY = 0;

	public MyIndexInnerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyIndexInnerGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyIndexInnerGridView(Context context) {
		super(context);
	}

	@Override
	public final boolean isTop() {
		boolean isTop = false;
		// && binds tighter than ||, so an empty grid counts as top on its own; otherwise item 0
		// must be visible with its top edge not cut off above the view.
		if (getChildCount() == 0
				|| getFirstVisiblePosition() == 0
				&& getChildAt(0).getTop() >= 0) {
			isTop = true;
		}
		return isTop;
	}

	@Override
	public final boolean isBottom() {
		boolean isBottom = false;
		// The last visible child is found by subtracting the first visible position, e.g.
		// positions 4 to 9 visible gives child index 5; it counts as bottom only when it is the
		// adapter's last item and its bottom fits within the measured height.
		if (getChildCount() == 0
				|| (getLastVisiblePosition() == getCount() - 1)
				&& (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null)
				&& getChildAt(
						getLastVisiblePosition() - getFirstVisiblePosition())
						.getBottom() <= getMeasuredHeight()) {
			isBottom = true;
		}
		return isBottom;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 水平方向移动大于垂直方向时不处理
			float speed = Math.abs(downX - ev.getRawX())
					- Math.abs(downY - ev.getRawY());
			// For example dx 30 and dy 10 give 20 > 0, so the move is returned unhandled without
			// reaching the superclass and the grid does not scroll for it.
			if (speed > 0) {
				LogUtil.debug("内部", "disa move  fasle");
				downX = (int) ev.getRawX();
				downY = (int) ev.getRawY();
				return false;
			}
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
