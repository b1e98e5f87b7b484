/*
 * Draws a bottom divider line split by a raised arc. Two line segments run along the bottom edge
 * with a centred gap between them, and a circle filled with the background colour and outlined in
 * the line colour bulges up through that gap. The segments are placed by screen width while the
 * circle is centred on the view's width, so they line up when the view spans the screen.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.util.DensityUtil;

public class DividerView extends View {
	
	private int mLineColor;
	private Paint paint;
	private String mBgColor;
	private int lineWidth;
	private Rect aRect;
	private Rect bRect;

	public DividerView(Context context) {
		super(context);
		init();
	}

	public DividerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DividerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mLineColor = Color.BLACK;
		paint = new Paint();
		paint.setColor(Color.BLACK); // 颜色随意。
		paint.setAntiAlias(true);
		lineWidth=DensityUtil.dip2px(getContext(), 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(mLineColor);
		paint.setStyle(Paint.Style.FILL);
		int centerWidth=(int) (getResources().getDimension(R.dimen.center_tab_height)*2/3);
		int singleWidth=(getResources().getDisplayMetrics().widthPixels-centerWidth)/2;  //横向上两个线条的宽度
		if (aRect==null){
			// Both rectangles are built on the first draw and reused, so later changes in height
			// or screen width do not move them.
			aRect=new Rect(0,getHeight()-lineWidth,singleWidth+lineWidth,getHeight());
		}
		canvas.drawRect(aRect,paint);

		if (bRect==null){
			bRect=new Rect(centerWidth+singleWidth-1,getHeight()-lineWidth,getResources().getDisplayMetrics().widthPixels,getHeight());
		}
		canvas.drawRect(bRect,paint);

		// 圆弧：半径 assceptHeight/2 + 宽度*宽度/（8*assceptHeight）   宽度：centerWidth
		int assceptHeight=getHeight();
		// This is the radius of the circle whose arc is as tall as the view and as wide as
		// centerWidth at the bottom edge. For height 40 and centre width 120 it gives 20 + 14400 /
		// 320 = 65, and the half chord at the bottom is the square root of 65 squared minus 25
		// squared, which is 60.
		float assceptRadius=assceptHeight/2.0f+(centerWidth*centerWidth)/(float)(8*assceptHeight);
		// setBgColor must supply a string that Color.parseColor accepts before the first draw.
		paint.setColor(Color.parseColor(mBgColor));
		canvas.drawCircle(getWidth()/2,assceptRadius+lineWidth/2,assceptRadius,paint);

		// The fill is drawn first and the outline on top of it; the next pass sets the style back
		// to FILL before drawing the segments.
		paint.setColor(mLineColor);
		paint.setStrokeWidth(lineWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(getWidth()/2,assceptRadius+lineWidth/2,assceptRadius,paint);

	}

	public void setBgColor(String mBgColor) {
		this.mBgColor = mBgColor;
		invalidate();
	}

	public void setTopLineColor(int color){
		mLineColor=color;
		invalidate();
	}

}
