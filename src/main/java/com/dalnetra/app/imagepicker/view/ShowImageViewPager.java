/*
 * A LoopViewPager that records whether touch interception is currently disallowed and, for
 * multi-finger events in that state, lifts the restriction while it dispatches.
 */
package com.dalnetra.app.imagepicker.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorsania.banner.view.LoopViewPager;

/**
 * 如果有多个手指触碰屏幕的时候，requestDisallowInterceptTouchEvent 不允许父类View拦截事件
 * 这样就能保证多点触碰事件可以获取到多个手指触碰屏幕事件
 */
public class ShowImageViewPager extends LoopViewPager {

    //是否不允许拦截事件
    private boolean mIsDisallowIntercept = false;

    public ShowImageViewPager(Context context) {
        super(context);
    }

    public ShowImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 如果有多个手指接触屏幕的时候，直接让逻辑调用viewpager的dispatchtouch方法
     * 从而实现多个触摸点事件的响应
     */
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev)
    {
        // With two or more pointers and the flag set, the flag is cleared during
        // super.dispatchTouchEvent, so interception is allowed for this event. It is then set
        // again, so the earlier request still holds afterwards.
        if ((ev.getPointerCount() > 1) && (mIsDisallowIntercept)) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        // Mirrors the last request for dispatchTouchEvent; the calls inside dispatchTouchEvent
        // also pass through here.
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

}
