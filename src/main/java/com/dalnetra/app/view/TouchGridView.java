/*
 * A GridView that always measures against an AT_MOST height of Integer.MAX_VALUE >> 2, whatever
 * height the parent offers, so it sizes to all of its rows.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 自定义GridView，使其高度为包裹内容
 */
public class TouchGridView extends GridView {
	public Boolean isSelfTouch ;
	public TouchGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TouchGridView(Context context) {
		super(context);
	}

	public TouchGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size clear of the two top bits that MeasureSpec uses for the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
