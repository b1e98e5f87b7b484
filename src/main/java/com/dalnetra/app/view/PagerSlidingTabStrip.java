package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsania.productdetail.customview.BlandPagerSlidingTabStrip;

/**
 * The tab strip of the refund pages: BlandPagerSlidingTabStrip with a text style (Typeface.NORMAL,
 * BOLD ...) for its tab titles.
 */
public class PagerSlidingTabStrip extends BlandPagerSlidingTabStrip {

	private int textStyle = Typeface.NORMAL;

	public PagerSlidingTabStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextStyle(int style) {
		this.textStyle = style;
		applyTextStyle();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		applyTextStyle();
	}

	private void applyTextStyle() {
		if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
			return;
		}
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i) instanceof TextView) {
				((TextView) tabs.getChildAt(i)).setTypeface(null, textStyle);
			}
		}
	}
}
