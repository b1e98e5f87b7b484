/*
 * A grid that does not pass on a move event when the finger has moved more sideways than up or
 * down since the last event. It also reports, through TopAware, whether its content is scrolled
 * fully to the top.
 */
package com.dorsania.main.view.recyleviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorsania.main.interfaces.TopAware;
import com.dorsania.main.view.BaseGridView;
import com.dalnetra.app.util.LogUtil;

/**
 * 首页子GridView
 */
public class MyIndexInnerGridView extends BaseGridView implements TopAware {

	public MyIndexInnerGridView(Context context) {
		super(context);
	}

	public MyIndexInnerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyIndexInnerGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final boolean isAtTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
	}

	/**
	 * These are the raw screen coordinates of the previous event. They are updated on DOWN and on
	 * every MOVE, so each comparison covers only the latest step.
	 */
	int touchX = 0;
	int touchY = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = (int) ev.getRawX();
			touchY = (int) ev.getRawY();

			break;

		case MotionEvent.ACTION_MOVE:

			float _x = Math.abs(touchX - ev.getRawX());
			float _y = Math.abs(touchY - ev.getRawY());

			// 横向滑动时不分发事件
			if (_x - _y > 0) {
				LogUtil.debug("内部", "disa move  fasle");
				touchX = (int) ev.getRawX();
				touchY = (int) ev.getRawY();
				return false;
			}
			touchX = (int) ev.getRawX();
			touchY = (int) ev.getRawY();
			break;

		case MotionEvent.ACTION_UP:

			break;

		case MotionEvent.ACTION_CANCEL:

			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
