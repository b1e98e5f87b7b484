/*
 * A ViewPager that takes every touch for itself and asks an ancestor five levels up not to
 * intercept during DOWN and MOVE. It reports a tap to a listener when the release lands within 5
 * px of the press. downPoint is recorded on DOWN and compared with currentPoint, which is updated
 * on every event.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    OnSingleTouchListener singleTouchListener;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }

    /**
     * Because this returns true even for ACTION_DOWN, whole gestures go to this pager's
     * onTouchEvent and its page children receive no touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 不能拦截时间 child view 拦截，自己 onTouchEvent 方法也不会执行了
        return true;
    }

    /**
     * Distances are squared in pixels and measured in this view's coordinates.
     */
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();

    public void onSingleTouch() {
        if (singleTouchListener != null) {
            singleTouchListener.onSingleTouch();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            // Walks five levels up, so the hierarchy above must be at least that deep.
            getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        // A squared distance of at most 25 means the release is within 5 px of the press. A press
        // at (100, 100) and a release at (103, 104) give 9 + 16 = 25, a tap; a release at (104,
        // 104) gives 32, not a tap.
        if ((event.getAction() == MotionEvent.ACTION_UP)
                && (downPoint.x - currentPoint.x) * (downPoint.x - currentPoint.x)
                + (downPoint.y - currentPoint.y) * (downPoint.y - currentPoint.y) <= 25) {
            onSingleTouch();
            // super still gets the UP, so the pager settles its page after a tap.
            super.onTouchEvent(event);
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.singleTouchListener = onSingleTouchListener;
    }
}
