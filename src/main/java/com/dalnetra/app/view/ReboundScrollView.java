package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled past its ends and springs back when released.
 */
public class ReboundScrollView extends ScrollView {

	/** A finger move of 2 px moves the content 1 px past an end. */
	private static final float MOVE_FACTOR = 0.5f;

	private View contentView;
	private float startY;
	private boolean moved;

	public ReboundScrollView(Context context) {
		super(context);
	}

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	private boolean atTop() {
		return getScrollY() == 0;
	}

	private boolean atBottom() {
		return contentView != null && contentView.getHeight() <= getHeight() + getScrollY();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - startY;
			if ((atTop() && deltaY > 0) || (atBottom() && deltaY < 0)) {
				contentView.setTranslationY(deltaY * MOVE_FACTOR);
				moved = true;
				return true;
			}
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (moved) {
				contentView.animate().translationY(0).setDuration(300).start();
				moved = false;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
