package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.dalnetra.app.pullfactory.Pullable;

/**
 * GridView that a pull layout may pull down at its top and up at its bottom.
 */
public class PullGridView extends GridView implements Pullable {

	public PullGridView(Context context) {
		super(context);
	}

	public PullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isTop() {
		return getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
	}

	public boolean isBottom() {
		return getChildCount() == 0 || getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight();
	}

	@Override
	public boolean canPullDown() {
		return isTop();
	}

	@Override
	public boolean canPullUp() {
		return isBottom();
	}
}
