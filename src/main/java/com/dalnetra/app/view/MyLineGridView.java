/*
 * A GridView that can outline each visible child with a 1.5 px stroke rectangle in a colour taken
 * from a resource. The outlines are drawn after the children, so they sit on top of them. The view
 * also measures itself with an unbounded height, so it reports the full height of every row
 * instead of scrolling within itself.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.dalnetra.app.R;

public class MyLineGridView extends GridView {
    private boolean mIsDrawLineEnable = false;
    private int mColorResId = R.color.backgroud_line;

    public MyLineGridView(Context context) {
        super(context);
    }

    public MyLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        // Off by default; setDrawLineEnable turns it on.
        if (mIsDrawLineEnable) {
            int childCount = getChildCount();
            Paint paint = new Paint();
            paint.setStrokeWidth(1.5f);
            paint.setStyle(Paint.Style.STROKE);
            // The colour resource is resolved on every draw, so setPaintColor takes effect on the
            // next draw.
            int chirdViewColorResId = getContext().getResources().getColor(mColorResId);
            paint.setColor(chirdViewColorResId);

            for (int i = 0; i < childCount; i++) {
                View chirdView = getChildAt(i);
                int left = chirdView.getLeft();
                int top = chirdView.getTop();
                int right = chirdView.getRight();
                int bottom = chirdView.getBottom();
                // Drawn on each child's own bounds; where two children touch, their shared edge is
                // stroked twice.
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits in the size bits of a MeasureSpec. With
     * AT_MOST, GridView adds up the heights of all rows.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重写onMeasure方法,测量GridView的实际大小
        heightMeasureSpec = MeasureSpec
                .makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Neither setter invalidates, so a change shows on the next draw.
     */
    public void setDrawLineEnable(boolean isEnable) {
        this.mIsDrawLineEnable = isEnable;
    }

    public void setPaintColor(@ColorRes int colorRes) {
        this.mColorResId = colorRes;
    }
}
