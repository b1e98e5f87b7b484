/*
 * A LinearLayout that paints a filled circle behind its content and switches the circle's colour
 * between a normal and a pressed colour during a touch. Both colours start at 0, which is fully
 * transparent, so no circle shows until setCircleBackgroundColor or
 * setCirclePressedBackgroundColor is called.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ClickableLinearLayout extends LinearLayout {
    private Paint paint;
    private int circleBackgroundColor = 0;
    private int circlePressedBackgroundColor = 0;

    public ClickableLinearLayout(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(circleBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // ViewGroups skip onDraw by default, so without this the circle would never be painted.
        setWillNotDraw(false);
    }

    public ClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(circleBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public ClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(circleBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is centred with a radius of half the width. For example, a 100×60 layout gets
        // a circle at (50, 30) with radius 50, so its top and bottom are cut off by the view
        // bounds.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        // The circle is painted before super.onDraw, so it stays underneath the layout's own
        // content.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            paint.setColor(circlePressedBackgroundColor);
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            paint.setColor(circleBackgroundColor);
            invalidate();
        }
        // The colour switch above happens whatever super returns.
        return super.onTouchEvent(event);
    }

    public void setCircleBackgroundColor(int circleBackgroundColor) {
        this.circleBackgroundColor = circleBackgroundColor;
        // Takes effect at once. The pressed colour, by contrast, is only applied at the next
        // ACTION_DOWN.
        paint.setColor(circleBackgroundColor);
        invalidate();
    }

    public void setCirclePressedBackgroundColor(int circlePressedBackgroundColor) {
        // No invalidate: the value is stored and used at the next press.
        this.circlePressedBackgroundColor = circlePressedBackgroundColor;
    }
}
