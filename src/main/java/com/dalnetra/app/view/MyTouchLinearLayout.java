/*
 * A LinearLayout whose first child acts as a square icon and whose second child acts as a label.
 * After inflation the icon is sized from the screen width, and touches on the layout are mirrored
 * to the icon's pressed state. setImage and setTextView fill the two children only when they have
 * the expected types.
 */
package com.dalnetra.app.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.UriUtil;

public class MyTouchLinearLayout extends LinearLayout {
    private int screenWidth = 0;

    public MyTouchLinearLayout(Context context) {
        super(context);
        initView();
    }

    public MyTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyTouchLinearLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // The cast requires the view to be built with an Activity context.
        screenWidth = ScreenUtil.getWidth((Activity) getContext());
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            View item = getChildAt(0);
            if (item != null) {
                // Scales 130 px against a 1125 px-wide screen and caps it at 130. A screen 1080 px
                // wide gives 124.8, which the int cast turns into 124.
                float w = (float) screenWidth / 1125 * 130;
                w = w > 130 ? 130 : w;
                ViewGroup.LayoutParams params = item.getLayoutParams();
                // The icon is made square; this relies on the child already having layout params
                // from inflation.
                params.width = params.height = (int) w;
                item.setLayoutParams(params);
            }
        }

        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The catch also covers a layout with no children, where getChildAt(0) returns null.
        try {
            View item = getChildAt(0);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                item.setPressed(true);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP) {
                item.setPressed(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The press is mirrored before super runs, so the icon's state changes even if super does
        // not consume the event.
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing unless the first child is a SimpleDraweeView; the path is converted with
     * UriUtil.parseUriOrNull.
     */
    public void setImage(String path) {
        if (getChildCount() > 0 && getChildAt(0) instanceof SimpleDraweeView) {
            ((SimpleDraweeView) getChildAt(0)).setImageURI(UriUtil.parseUriOrNull(path));
        }
    }

    /**
     * Does nothing unless there is a second child and it is a TextView.
     */
    public void setTextView(CharSequence text) {
        if (getChildCount() > 1 && getChildAt(1) instanceof TextView) {
            ((TextView) getChildAt(1)).setText(text);
        }
    }
}
