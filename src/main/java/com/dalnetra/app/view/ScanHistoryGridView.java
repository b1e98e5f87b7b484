package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of the scan history: a grid with a footer row (AutoHideLoadGridView's).
 */
public class ScanHistoryGridView extends AutoHideLoadGridView {

	public ScanHistoryGridView(Context context) {
		super(context);
	}

	public ScanHistoryGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
