/*
 * ViewPager that still lets the pager see touch events with two or more pointers while a child has
 * disallowed interception. Each disallow request is mirrored in a flag, and dispatch briefly lifts
 * the request around multi-pointer events and then restores it.
 */
package com.dalnetra.app.scaleview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决缩放图片与viewPager左右滑动的冲突
 */
public class MultiTouchViewPager extends ViewPager {
    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mIsDisallowIntercept = false;

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Single-pointer events keep the child's request. Both calls go through the override
        // below, so the flag reads true again after the restore.
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        mIsDisallowIntercept = b;
        super.requestDisallowInterceptTouchEvent(b);
    }
}
