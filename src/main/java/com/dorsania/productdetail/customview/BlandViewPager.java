package com.dorsania.productdetail.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off (setTouchAble(false)); pages still change by code
 * and by its tab strip.
 */
public class BlandViewPager extends ViewPager {
    private boolean touchAble = true;

    public BlandViewPager(Context context) {
        super(context);
    }

    public BlandViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchAble && super.onTouchEvent(ev);
    }
}
