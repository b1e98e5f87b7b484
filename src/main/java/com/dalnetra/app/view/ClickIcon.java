package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A clickable icon group (icon and label) in a list row; it takes the row's taps for itself.
 */
public class ClickIcon extends LinearLayout {

	public ClickIcon(Context context) {
		super(context);
		setClickable(true);
	}

	public ClickIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
