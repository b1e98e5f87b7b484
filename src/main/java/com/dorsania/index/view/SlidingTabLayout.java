package com.dorsania.index.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorsania.productdetail.customview.BlandPagerSlidingTabStrip;

/**
 * The home page's tab row: a BlandPagerSlidingTabStrip (one tab a page title, a tap shows its page)
 * sized in dp, that scrolls the current tab to its middle. The current tab is marked by the
 * indicator: a line (style 0) or a rounded block behind its title (style 2); tabs are parted by
 * dividers of a width of their own.
 */
public class SlidingTabLayout extends BlandPagerSlidingTabStrip {
    private static final int STYLE_BLOCK = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private int mIndicatorStyle;
    private float mIndicatorCornerRadius;
    private int mIndicatorGravity = Gravity.BOTTOM;
    private float mIndicatorHozPadding;
    private int mIndicatorMarginLeft, mIndicatorMarginTop, mIndicatorMarginRight, mIndicatorMarginBottom;
    private float mDividerWidth;
    private float mMinBlockWidth;
    private float mMinTabWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setIndicatorColor(Color.parseColor("#3F99FF"));
        setDividerColor(Color.TRANSPARENT);
        setDividerPadding(0f);
        setTabPadding(10f);
        setTextSelectColor(Color.WHITE);
        setTextUnselectColor(Color.DKGRAY);
    }

    @Override
    protected void addTab(int position, String title) {
        super.addTab(position, title);
        ((TextView) tabsContainer.getChildAt(position)).setMinWidth(dp(Math.max(mMinTabWidth, mMinBlockWidth)));
    }

    @Override
    protected void updateTabStyles() {
        super.updateTabStyles();
        View tab = tabsContainer.getChildAt(selectedPosition);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        if (pager != null && pager.getAdapter() != null && currentTab < pager.getAdapter().getCount()) {
            pager.setCurrentItem(currentTab);
        }
        selectedPosition = currentTab;
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        mPaint.setColor(dividerColor);
        mPaint.setStrokeWidth(dp(mDividerWidth));
        for (int i = 0; mDividerWidth > 0 && i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, mPaint);
        }
        View current = tabsContainer.getChildAt(selectedPosition);
        if (current == null) {
            return;
        }
        mPaint.setColor(indicatorColor);
        float left = current.getLeft() + mIndicatorMarginLeft + dp(mIndicatorHozPadding);
        float right = current.getRight() - mIndicatorMarginRight - dp(mIndicatorHozPadding);
        float indicatorHeight = Math.min(this.indicatorHeight, height);
        float top;
        if (mIndicatorStyle == STYLE_BLOCK) {
            // the block lies behind the whole title with its padding on each side, at least its minimum width
            TextView title = (TextView) current;
            float half = Math.max(title.getPaint().measureText(title.getText().toString()) / 2f + dp(mIndicatorHozPadding),
                    dp(mMinBlockWidth) / 2f);
            left = (current.getLeft() + current.getRight()) / 2f - half;
            right = left + 2 * half;
            top = (height - indicatorHeight) / 2f;
        } else if (mIndicatorGravity == Gravity.TOP) {
            top = mIndicatorMarginTop;
        } else {
            top = height - indicatorHeight - mIndicatorMarginBottom;
        }
        mRect.set(left, top, right, top + indicatorHeight);
        float radius = Math.min(dp(mIndicatorCornerRadius), indicatorHeight / 2f);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // the block sits behind the title: draw the title again over it
        if (mIndicatorStyle == STYLE_BLOCK) {
            canvas.save();
            canvas.translate(current.getLeft(), current.getTop());
            current.draw(canvas);
            canvas.restore();
        }
    }

    public void setIndicatorStyle(int indicatorStyle) {
        mIndicatorStyle = indicatorStyle;
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        setIndicatorHeight(dp(indicatorHeight));
    }

    public void setIndicatorCornerRadius(float indicatorCornerRadius) {
        mIndicatorCornerRadius = indicatorCornerRadius;
        invalidate();
    }

    public void setIndicatorGravity(int indicatorGravity) {
        mIndicatorGravity = indicatorGravity;
        invalidate();
    }

    public void setmIndicatorHozPadding(float indicatorHozPadding) {
        mIndicatorHozPadding = indicatorHozPadding;
        invalidate();
    }

    public void setIndicatorMargin(int left, int top, int right, int bottom) {
        mIndicatorMarginLeft = dp(left);
        mIndicatorMarginTop = dp(top);
        mIndicatorMarginRight = dp(right);
        mIndicatorMarginBottom = dp(bottom);
        invalidate();
    }

    public void setDividerWidth(float dividerWidth) {
        mDividerWidth = dividerWidth;
        invalidate();
    }

    public void setDividerPadding(float dividerPadding) {
        setDividerPadding(dp(dividerPadding));
    }

    public void setTabPadding(float tabPadding) {
        this.tabPadding = dp(tabPadding);
        notifyDataSetChanged();
    }

    public void setMinBlockWidth(float minBlockWidth) {
        mMinBlockWidth = minBlockWidth;
        notifyDataSetChanged();
    }

    public void setminTabWidth(float minTabWidth) {
        mMinTabWidth = minTabWidth;
        notifyDataSetChanged();
    }

    public void setTextsize(float textsize) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textsize, getResources().getDisplayMetrics());
        setTextSize(px);
        setSelectedTabTextSize(px);
    }

    public void setTextSelectColor(int textSelectColor) {
        setSelectedTextColor(textSelectColor);
    }

    public void setTextUnselectColor(int textUnselectColor) {
        setTextColor(textUnselectColor);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
