package com.dorsania.productdetail.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The banner module's tab row: a BlandPagerSlidingTabStrip whose tabs stand on a background
 * colour of their own (setBackgroundPaint), with divider colours.
 */
public class SlidingTabLayout extends BlandPagerSlidingTabStrip {
    private final Paint backgroundPaint = new Paint();
    private boolean hasBackgroundPaint;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShouldExpand(true);
    }

    public void setDividerColors(int... colors) {
        if (colors != null && colors.length > 0) {
            setDividerColor(colors[0]);
        }
    }

    public void setBackgroundPaint(int color) {
        backgroundPaint.setColor(color);
        hasBackgroundPaint = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasBackgroundPaint && getChildCount() > 0) {
            canvas.drawRect(0, 0, getChildAt(0).getWidth(), getHeight(), backgroundPaint);
        }
        super.onDraw(canvas);
    }
}
