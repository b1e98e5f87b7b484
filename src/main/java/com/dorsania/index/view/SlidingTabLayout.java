package com.dorsania.index.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one for each page title of a ViewPager, that scrolls sideways. The current tab is
 * marked by the indicator: a line (style 0) or a rounded block behind its title (style 2); tabs
 * are parted by dividers. A tap on a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_BLOCK = 2;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ViewPager mViewPager;
    private int mCurrentTab;

    private int mIndicatorStyle = STYLE_NORMAL;
    private int mIndicatorColor = Color.parseColor("#3F99FF");
    private float mIndicatorHeight = 2;
    private float mIndicatorCornerRadius;
    private int mIndicatorGravity = Gravity.BOTTOM;
    private float mIndicatorHozPadding;
    private int mIndicatorMarginLeft, mIndicatorMarginTop, mIndicatorMarginRight, mIndicatorMarginBottom;
    private int mDividerColor = Color.TRANSPARENT;
    private float mDividerWidth;
    private float mDividerPadding;
    private float mTabPadding = 10;
    private float mMinBlockWidth;
    private float mMinTabWidth;
    private float mTextsize = 14;
    private int mTextSelectColor = Color.WHITE;
    private int mTextUnselectColor = Color.DKGRAY;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /** Builds the tabs anew from the pager's page titles. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextsize);
            int padding = dp(mTabPadding);
            tab.setPadding(padding, 0, padding, 0);
            tab.setMinWidth(dp(Math.max(mMinTabWidth, mMinBlockWidth)));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                    select(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    public void setCurrentTab(int currentTab) {
        if (mViewPager != null && mViewPager.getAdapter() != null && currentTab < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(currentTab);
        }
        select(currentTab);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void select(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == position ? mTextSelectColor : mTextUnselectColor);
        }
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        mDividerPaint.setColor(mDividerColor);
        mDividerPaint.setStrokeWidth(dp(mDividerWidth));
        for (int i = 0; mDividerWidth > 0 && i < mTabsContainer.getChildCount() - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dp(mDividerPadding), tab.getRight(),
                    height - dp(mDividerPadding), mDividerPaint);
        }
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current == null) {
            return;
        }
        mIndicatorPaint.setColor(mIndicatorColor);
        float left = current.getLeft() + mIndicatorMarginLeft + dp(mIndicatorHozPadding);
        float right = current.getRight() - mIndicatorMarginRight - dp(mIndicatorHozPadding);
        float indicatorHeight = Math.min(dp(mIndicatorHeight), height);
        float top;
        if (mIndicatorStyle == STYLE_BLOCK) {
            top = (height - indicatorHeight) / 2f;
        } else if (mIndicatorGravity == Gravity.TOP) {
            top = mIndicatorMarginTop;
        } else {
            top = height - indicatorHeight - mIndicatorMarginBottom;
        }
        mRect.set(left, top, right, top + indicatorHeight);
        float radius = Math.min(dp(mIndicatorCornerRadius), indicatorHeight / 2f);
        canvas.drawRoundRect(mRect, radius, radius, mIndicatorPaint);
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

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
        invalidate();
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

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        invalidate();
    }

    public void setDividerWidth(float dividerWidth) {
        mDividerWidth = dividerWidth;
        invalidate();
    }

    public void setDividerPadding(float dividerPadding) {
        mDividerPadding = dividerPadding;
        invalidate();
    }

    public void setTabPadding(float tabPadding) {
        mTabPadding = tabPadding;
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
        mTextsize = textsize;
        notifyDataSetChanged();
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        select(mCurrentTab);
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        select(mCurrentTab);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
