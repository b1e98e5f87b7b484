/*
 * Draws a background image stretched over the whole view and centres three lines of text on it: a
 * fixed label above the centre, the day count at a larger size just below the centre, and a fixed
 * unit word further down. setDays is the only way to change the count; it stores the value and
 * requests a redraw, so the next onDraw paints the new number.
 */
package com.dalnetra.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.dalnetra.app.R;

public class MyphoneImage extends View {
	/**
	 * Day count painted in the middle of the view; it is 0 until setDays is called.
	 */
	private int count = 0;
	/**
	 * Text sizes in dp; onDraw multiplies them by display density, so 14 and 24 become 28px and
	 * 48px at density 2.
	 */
	private int smallSize = 14;
	private int bigSIze = 24;
	private Paint mPaint = new Paint();

	public MyphoneImage(Context context) {
		super(context);
	}

	public MyphoneImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyphoneImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.qiandao_phone);
		canvas.drawBitmap(bm, null,
				new RectF(0, 0, getWidth(), getHeight()), mPaint);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		mPaint.setTextSize(smallSize * dm.density);
		mPaint.setStyle(Paint.Style.FILL);
		// The width comes from mPaint, so centring uses the same text size as the drawn label.
		int width1 = (int) mPaint.measureText("连续签到");

		// x is half the view width minus half the text width, both truncated to int, so a 60px
		// label on a 200px view starts at 70. The baseline sits 26dp above the centre, and the
		// unit word below mirrors it 26dp under the centre.
		canvas.drawText("连续签到", getWidth() / 2 - width1 / 2, getHeight() / 2
				- 26 * dm.density, mPaint);

		int width2 = (int) mPaint.measureText("天");

		canvas.drawText("天", getWidth() / 2 - width2 / 2, getHeight() / 2
				+ 26 * dm.density, mPaint);

		mPaint.setTextSize(bigSIze * dm.density);
		mPaint.setStyle(Paint.Style.FILL);
		// The count is centred by its own width at the big size, and its baseline is 1dp below the
		// centre.
		int width3 = (int) mPaint.measureText(String.valueOf(count));
		canvas.drawText(String.valueOf(count), getWidth() / 2 - width3 / 2,
				getHeight() / 2 + 1 * dm.density, mPaint);
	}

	public void setDays(int count) {
		this.count = count;
		this.invalidate();

	}
}
