/*
 * A ScrollView that watches each gesture for net rightward movement larger than its total vertical
 * movement. When it sees one, it reports it through the RightToch callback and stops treating the
 * gesture as a scroll. Intercept and touch handling share the same running totals, which reset on
 * each down event.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 滑动时候右滑解决
 */
public class CustomScrollView extends ScrollView {

    private float xDistance;
    private float yDistance;
    private float xLast;
    private float yLast;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = e.getX();
                yLast = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = e.getX();
                final float curY = e.getY();
                // x is signed, so rightward travel adds and leftward travel subtracts, while y
                // adds absolute steps. A move from (0, 0) to (30, 10) gives 30 against 10 and
                // triggers; the same move leftward gives -30 and never does.
                xDistance += curX - xLast;
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // The callback fires on every move event that still meets the test, so it can run
                // many times in one gesture.
                if (xDistance > yDistance) {
                    if (rightEvent != null) {
                        rightEvent.rightTouch();
                    }
                    // Intercepting takes the gesture from child views, and later events go to
                    // onTouchEvent.
                    return true;
                }
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = event.getX();
                yLast = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = event.getX();
                final float curY = event.getY();
                xDistance += curX - xLast;
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if (xDistance > yDistance) {
                    if (rightEvent != null) {
                        rightEvent.rightTouch();
                    }
                    // Returning false leaves the move unconsumed, so the scroll does not act on
                    // it.
                    return false;
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * This callback is optional; when it is null it is skipped and the gesture is still taken.
     */
    public RightToch rightEvent;

    public void setRightTouch(RightToch rightToch) {
        this.rightEvent = rightToch;
    }

    interface RightToch {
        void rightTouch();
    }
}
