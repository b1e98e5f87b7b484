package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells when its height changes after the first layout, e.g. when the soft
 * keyboard opens or closes.
 */
public class ResizeLinearLayout extends LinearLayout {

	private OnSizeChangedListener onSizeChangedListener;

	public ResizeLinearLayout(Context context) {
		super(context);
	}

	public ResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.onSizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangedListener != null && oldh != 0 && h != oldh) {
			onSizeChangedListener.onSizeChanged();
		}
	}

	public interface OnSizeChangedListener {
		void onSizeChanged();
	}
}
