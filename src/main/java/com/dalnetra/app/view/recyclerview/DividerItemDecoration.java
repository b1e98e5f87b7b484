/*
 * Draws solid dividers between the items of a RecyclerView laid out in one direction.
 * getItemOffsets reserves mItemSize pixels after every item, below it when vertical and to its
 * right when horizontal, and onDraw fills that gap with mPaint across the list's padded width or
 * height. The orientation is fixed at construction, and any value other than the two
 * LinearLayoutManager constants is rejected with an exception.
 */
package com.dalnetra.app.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private float mItemSize = 0.5f;
    private Paint mPaint;
    private int mOrientation = LinearLayoutManager.VERTICAL;

    public DividerItemDecoration(Context ctx, int mOrientation) {
        this.mOrientation = mOrientation;
        if (mOrientation != LinearLayoutManager.VERTICAL && mOrientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // With the field's initial 0.5 this works out to 1 pixel: the unit argument becomes (int)
        // 0.5 = 0, which is pixels, and the value passed is 1.
        mItemSize = (int) TypedValue.applyDimension((int) mItemSize, 1, ctx.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ctx.getResources().getColor(R.color.backgroud_line));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public DividerItemDecoration(Context ctx, int mOrientation, int mItemSize, int mColor) {
        this.mOrientation = mOrientation;
        if (mOrientation != LinearLayoutManager.VERTICAL && mOrientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // Here the size is taken as pixels without conversion, and mColor is a color resource id
        // rather than a color value.
        this.mItemSize = mItemSize;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ctx.getResources().getColor(mColor));
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void drawHorizontal(Canvas c, RecyclerView mRecyclerView) {
        final int top = mRecyclerView.getPaddingTop();
        final int bottom = mRecyclerView.getMeasuredHeight() - mRecyclerView.getPaddingBottom();

        final int childCount = mRecyclerView.getChildCount();
        // Stops before the last visible child, so no divider is drawn after it even though
        // getItemOffsets still reserves space there; with zero or one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = mRecyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts at the child's right edge plus its right margin and spans the
            // list's height between its top and bottom padding.
            final float left = child.getRight() + params.rightMargin;
            final float right = left + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    private void drawVertical(Canvas c, RecyclerView mRecyclerView) {
        final int left = mRecyclerView.getPaddingLeft();
        final int right = mRecyclerView.getMeasuredWidth() -
                mRecyclerView.getPaddingRight();
        final int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = mRecyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider sits just below the child and its bottom margin and spans the padded
            // width.
            final float top = child.getBottom() + params.bottomMargin;
            final float bottom = top + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }


    //设置Item的偏移量
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last included, gets the gap below it; the size is cast to whole
            // pixels.
            outRect.set(0, 0, 0, (int) mItemSize);

        } else {
            outRect.set(0, 0, (int) mItemSize, 0);
        }

    }

    //绘制
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


}
