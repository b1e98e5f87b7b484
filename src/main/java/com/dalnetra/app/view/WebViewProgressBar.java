package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin loading bar above a web page: a bar as wide as the page's progress (0 to 100).
 */
public class WebViewProgressBar extends View {

	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WebViewProgressBar(Context context) {
		super(context);
		paint.setColor(Color.BLUE);
	}

	public WebViewProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLUE);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
	}
}
