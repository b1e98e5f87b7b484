/*
 * Horizontal layout that sizes its first child (an icon) as a square scaled to screen width, and
 * mirrors its own press state onto that child. The screen width is read once, at construction, and
 * used when inflation finishes.
 */
package com.dorsania.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsania.main.util.ScreenUtil2;

public class MyTouchLinearLayout extends LinearLayout
{

    private int screenWidth = 0;  //屏幕显示宽度

    public MyTouchLinearLayout(Context context)
    {
        super(context);
        initScreenWidth();
    }

    public MyTouchLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initScreenWidth();
    }

    public MyTouchLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);
        initScreenWidth();
    }

    private void initScreenWidth()
    {
        // The context must be an Activity, or this cast throws while the view is being
        // constructed.
        screenWidth = ScreenUtil2.getScreenWidth(((Activity) getContext()));
    }

    @Override
    protected void onFinishInflate()
    {
        //有子视图
        if (getChildCount() > 0)
        {
            //获取图标
            View view = getChildAt(0);
            if (view != null)
            {
                // Scales 130 px at a 1125 px wide screen. Example: width 1080 gives 124.8, cast to
                // 124 px. Width 1440 gives 166.4, which is capped at 130.
                float size = screenWidth / 1125.0f * 130;
                if (size > 130) size = 130;
                //修改图标
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = (int) size;
                params.height = (int) size;
                view.setLayoutParams(params);
            }
        }
        // The child is resized before super runs, so the new size is in place for the first
        // layout.
        super.onFinishInflate();
    }

    /**
     * 视图触摸
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            //获取子视图（图标）
            View view = getChildAt(0);
            // The child's pressed state follows down, cancel and up only. If there is no child,
            // the NullPointerException is caught and printed below.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {//按下时设置点击状态
                view.setPressed(true);
            }
            else if (event.getAction() == MotionEvent.ACTION_CANCEL)
            {//取消时去掉点击状态
                view.setPressed(false);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {//抬起时去掉点击状态
                view.setPressed(false);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The return value always comes from LinearLayout, whatever happened to the child.
        return super.onTouchEvent(event);
    }


}
