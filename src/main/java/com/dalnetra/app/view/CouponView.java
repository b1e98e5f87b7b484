/*
 * A View whose measured size fits a price string from XML attributes plus padding. It reads its
 * colours and text size from attributes and measures the text once at construction and again in
 * onMeasure.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalnetra.app.R;

public class CouponView extends View {
    private int priceColor;
    private String price;
    private int priceUtilColor;
    private int textSize;
    private Paint mPaint;
    private Rect mBounds;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.coupon_view);
        // Styleable indices are 0 for the price text, 1 for the price colour (default -1, every
        // ARGB bit set), 2 for the unit colour (default opaque yellow) and 3 for the text size in
        // pixels (default 18).
        priceColor = a.getColor(1, -1);
        price = a.hasValue(0) ? a.getString(0) : "";
        priceUtilColor = a.getColor(2, 0xFFFFFF00);
        textSize = a.getDimensionPixelSize(3, 18);
        a.recycle();
        mPaint=new Paint();
        mPaint.setTextSize(textSize);
        mBounds = new Rect();
        // Without the price attribute (as in a view built from a Context alone) the price is
        // empty, so the view wraps its padding.
        mPaint.getTextBounds(price, 0, price.length(), mBounds);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY uses the parent's size. AT_MOST and UNSPECIFIED both take padding plus the
        // text bounds, so the AT_MOST limit is not applied.
        if (specModeW == MeasureSpec.EXACTLY) {
            width = specSizeW;
        } else {
            mPaint.setTextSize(textSize);
            mPaint.getTextBounds(price, 0, price.length(), mBounds);
            float textWidth = mBounds.width();
            // For example, 4 px padding on every side and text bounds of 50 by 13 px measure to 58
            // by 21.
            width = (int) (getPaddingLeft() + textWidth + getPaddingRight());
        }

        if (specModeH == MeasureSpec.EXACTLY) {
            height = specSizeH;
        } else {
            mPaint.setTextSize(textSize);
            mPaint.getTextBounds(price, 0, price.length(), mBounds);
            // getTextBounds gives the tight box around the drawn glyphs, so the height depends on
            // which characters the price holds rather than on the font's line height.
            float textHeight = mBounds.height();
            height = (int) (getPaddingTop() + textHeight + getPaddingBottom());
        }

        setMeasuredDimension(width, height);
    }
}
