/*
 * A Gallery that decides for each gesture whether a touch is a tap or a drag. Once a drag starts
 * it takes over the event stream, and click handlers can read the result through isClickedTag.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {

    private int interceptAction;
    private boolean isClickedTag = true;// 是否为点击（未滑动）的标志
    private float mLastMotionX;
    private float mLastMotionY;

    public CustomGallery(Context context) {
        super(context);
    }

    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否为点击
     *
     * @return true 点击, false 滑动
     */
    public boolean isClickedTag() {
        return isClickedTag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        interceptAction = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        // The state carries over between events, and only a down event resets it.
        switch (interceptAction & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:// 按下时，记录按下的坐标
                mLastMotionX = x;
                mLastMotionY = y;
                isClickedTag = true;
                break;

            case MotionEvent.ACTION_MOVE:// 触发滑动操作
                // Each difference is truncated to int before squaring, so the test is a movement
                // above 10 px. dx 8 and dy 7 give 64 + 49 = 113 and intercept; dx 7.9 and dy 6.9
                // give 49 + 36 = 85 and do not.
                int offset = (int) (mLastMotionX - x) * (int) (mLastMotionX - x)
                        + (int) (mLastMotionY - y) * (int) (mLastMotionY - y);
                if (offset > 100) {// 移动距离的平方超过100，就认定触发了滑动事件
                    isClickedTag = false;// 触发了滑动事件就把此标志设置为false
                    return true;// 拦截触摸事件
                }

                break;

            case MotionEvent.ACTION_UP:// 抬起时，根据是否为点击决定是否拦截
                // An up event after a drag is intercepted; an up event after a tap is passed on,
                // so children still receive the click.
                return !isClickedTag;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
