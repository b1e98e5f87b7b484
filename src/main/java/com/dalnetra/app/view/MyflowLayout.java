/*
 * A ViewGroup that lays out its children in a grid of numColumns equal-width columns, filled row
 * by row. onMeasure measures each child at the column width and adds up the row heights, the
 * vertical spacing and the padding. onLayout repeats the same row arithmetic on the final width
 * and places each child at its column offset. The measured width is the screen width resolved
 * against the parent's spec. The spacing and column count are read in both passes, and the setters
 * ask for a new measure and layout pass.
 */
package com.dalnetra.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.R;

public class MyflowLayout extends ViewGroup {
    /**
     * numColumns divides in both passes, so it must be at least 1. screenWidth is set only in
     * init(), so the one-argument constructor leaves it at 0.
     */
    int verticalSpacing = 0, horizontalSpacing = 0, numColumns = 1, screenWidth;

    public MyflowLayout(Context context) {
        super(context);
    }

    public MyflowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public MyflowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    private void init(AttributeSet attrs, @NonNull Context context) {
        // The cast requires an Activity context.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        screenWidth = metric.widthPixels;

        // Index 2 is the vertical spacing, 0 the horizontal spacing and 1 the column count. The
        // spacings are truncated to int.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyFlowView);
        if (a != null) {
            verticalSpacing = (int) a.getDimension(
                    2, 0);
            horizontalSpacing = (int) a.getDimension(
                    0, 0);
            numColumns = a.getInt(1, 1);
            a.recycle();
        }
    }

    @NonNull
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 布局的起始位子
        int x = this.getPaddingLeft();
        int y = getPaddingTop();

        int width = getWidth();
        int childCount = getChildCount();

        // With a width of 1080, no padding, 20 px spacing and 3 columns, each child is (1080 - 40)
        // / 3 = 346 px wide, leaving 2 px unused at the right.
        int realWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        int childWidth = (realWidth - horizontalSpacing
                * (numColumns - 1))
                / numColumns;
        // 计算行数
        int line = 0;
        // The row count is the ceiling of childCount / numColumns: 7 children in 3 columns give 3
        // rows, and the last row holds 1 child.
        if (childCount % numColumns == 0) {
            line = childCount / numColumns;
        } else {
            line = childCount / numColumns + 1;
        }

        int lineH = 0;
        for (int i = 0; i < line; i++) {
            // 判断是不是最后一行
            int childNum = numColumns;
            if (i == (line - 1)) {
                childNum = childCount - numColumns * i;
            }
            if (i == 0) {
                y = this.getPaddingTop();
            } else {
                // At this point lineH still holds the tallest child of the previous row; it is
                // recalculated just below.
                y = y + lineH + verticalSpacing;
            }

            // 获取该行的最大高度
            for (int j = 0; j < childNum; j++) {
                View v = getChildAt(i * numColumns + j);
                // When j == 0, lineH is reset to the row's first child, so each row starts a fresh
                // maximum.
                if ((j == 0) || (lineH < v.getMeasuredHeight())) {
                    lineH = v.getMeasuredHeight();
                }
            }

            for (int j = 0; j < childNum; j++) {
                View v = getChildAt(i * numColumns + j);

                int position = j * (childWidth + horizontalSpacing)
                        + this.getPaddingLeft();
                // Every child gets the column width but keeps its own measured height, aligned to
                // the top of its row.
                v.layout(position, y, position + childWidth,
                        y + v.getMeasuredHeight());
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With no children the row count is 0 and the height is 0. Two rows of heights 100 and
        // 120, with 10 px top and bottom padding and 20 px spacing, give 110 + 150 = 260.
        int width = 0;
        int height = 0;
        // 获取总个数
        int childCount = getChildCount();
        // 通过列数 / 个数
        int line = 0;
        if (childCount % numColumns == 0) {
            line = childCount / numColumns;
        } else {
            line = childCount / numColumns + 1;
        }

        int lineH = 0;
        // Children are measured at the column width onLayout gives them, so wrapping text gets
        // the height it needs there.
        int childWidth = (resolveSize(screenWidth, widthMeasureSpec) - this.getPaddingLeft()
                - this.getPaddingRight() - horizontalSpacing * (numColumns - 1)) / numColumns;
        for (int i = 0; i < line; i++) {
            int childNum = numColumns;
            // 计算最后一行的个数
            if (i == (line - 1)) {
                childNum = childCount - numColumns * i;
            }

            // 获取宽度 、高度
            for (int j = 0; j < childNum; j++) {
                View childView = getChildAt(i * numColumns + j);// 也就和普通的ListView差不多
                // 测量页面大小，也就和普通的ListView差不多
                measureChild(childView, MeasureSpec.makeMeasureSpec(childWidth + this.getPaddingLeft()
                        + this.getPaddingRight(), MeasureSpec.EXACTLY), heightMeasureSpec);
                if ((j == 0) || (lineH < childView.getMeasuredHeight())) {
                    lineH = childView.getMeasuredHeight();
                }
            }

            if (i == 0) {
                height = height + lineH + this.getPaddingTop();
            } else if (i == line - 1) {
                height = height + lineH + verticalSpacing
                        + this.getPaddingBottom();
            } else {
                height = height + lineH + verticalSpacing;
            }
        }

        width = screenWidth;
        // resolveSize returns the spec size for EXACTLY, the smaller of the two for AT_MOST, and
        // screenWidth for UNSPECIFIED.
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * These setters ask for a new measure and layout pass, where the new values apply.
     */
    public void setNumColumns(int num) {
        // The value must be at least 1 before the next measure pass runs.
        numColumns = num;
        requestLayout();
        invalidate();
    }

    public void setVerticalSpacing(int vspacing) {
        verticalSpacing = vspacing;
        requestLayout();
        invalidate();
    }

    public void setHorizontalSpacing(int hspacing) {
        horizontalSpacing = hspacing;
        requestLayout();
        invalidate();
    }
}
