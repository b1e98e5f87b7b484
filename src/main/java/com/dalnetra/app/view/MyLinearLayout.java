/*
 * A LinearLayout that paints a filled circle behind its children and switches the circle's colour
 * while it is pressed. The normal and pressed colours come from styled attributes or from the
 * setters. onTouchEvent swaps the paint colour on ACTION_DOWN and restores it on UP or CANCEL, and
 * onDraw draws the circle with that paint.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dalnetra.app.R;

/**
 * 自定义线性布局
 * 
 */
public class MyLinearLayout extends LinearLayout {


	/**
	 * A colour of 0 is fully transparent; the one-argument constructor keeps both values at 0.
	 */
	private int circleBackgroundColor = 0;// 背景颜色
	private int circlePressedBackgroundColor = 0;// 按下后的背景颜色
	private Paint paint;

	public MyLinearLayout(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(circleBackgroundColor);
		paint.setStyle(Paint.Style.FILL);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyLinearLayout);
		// Index 1 is the normal colour and index 0 the pressed colour, with gray as the default
		// for both.
		circleBackgroundColor = typedArray.getColor(1,
                        Color.GRAY);
		circlePressedBackgroundColor = typedArray.getColor(
                0, Color.GRAY);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(circleBackgroundColor);
		paint.setStyle(Paint.Style.FILL);
		typedArray.recycle();
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyLinearLayout);
		circleBackgroundColor = typedArray.getColor(1, Color.GRAY);
		circlePressedBackgroundColor = typedArray.getColor(
                0, Color.GRAY);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(circleBackgroundColor);
		paint.setStyle(Paint.Style.FILL);
		typedArray.recycle();
	}

	public int getCircleBackgroundColor() {
		return circleBackgroundColor;
	}

	public int getcirclePressedBackgroundColor() {
		return circlePressedBackgroundColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		// The circle is centred and its radius is half the width. A 100x60 view gets radius 50 at
		// (50, 30), so the circle runs past the top and bottom edges. It is drawn before the
		// children, which appear on top of it.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pressed colour lasts from DOWN until UP or CANCEL; moves leave it unchanged.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			paint.setColor(circlePressedBackgroundColor);
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
			paint.setColor(circleBackgroundColor);
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	public void setCircleBackgroundColor(int circleBackgroundColor) {
		this.circleBackgroundColor = circleBackgroundColor;
		paint.setColor(circleBackgroundColor);
		invalidate();
	}

	/**
	 * Does not repaint; the new colour appears on the next press.
	 */
	public void setCirclePressedBackgroundColor(int color) {
		this.circlePressedBackgroundColor = color;
	}

}
