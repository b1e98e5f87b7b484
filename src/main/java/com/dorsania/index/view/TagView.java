/*
 * Draws a text tag with a bar along its bottom edge whose color shows selection. onMeasure stores
 * the content width, and onDraw centers the bar under the text using that width. setTagSelected
 * switches the bar and text colors, then asks for a redraw.
 */
package com.dorsania.index.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dalnetra.app.R;

/**
 * 标签view
 */
public class TagView extends AppCompatTextView {

    //线宽
    private float strokeWidth = 10;

    private Paint mPaint;

    private int defalutPaintColor = getResources().getColor(R.color.transparent);

    private int selectedPaintColor = getResources().getColor(R.color.tag_selected_color);

    private boolean isSelected;

    private int offset = 5;

    private float realWidth;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        // Stroke width 10 sets the bar thickness; onDraw draws the bar centered on the view's
        // bottom edge.
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setTextSize(getTextSize());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Unselected tags paint the bar with the default color resource. Selected tags use the
        // last color passed to setTagSelected(true, ...).
        mPaint.setColor(isSelected ? selectedPaintColor : defalutPaintColor);
        mPaint.setTextSize(getTextSize());
        float measureText = mPaint.measureText(getText().toString());
        // The bar spans the text width plus offset on each side, centered on half of realWidth.
        // With realWidth 100, text width 40, offset 5 and no padding, it runs from x 25 to 75 at y
        // equal to the view height. The right end also adds both paddings.
        canvas.drawLine(realWidth / 2 - measureText / 2 - offset, getMeasuredHeight(),
                realWidth / 2 + measureText / 2 + getPaddingLeft() + getPaddingRight() + offset, getMeasuredHeight(),
                mPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width without horizontal padding, read by onDraw; it stays 0 until the first measure.
        realWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 设置选择状态
     *
     * @param isSelected
     * @param selectedPaintColor
     */
    public void setTagSelected(boolean isSelected, int selectedPaintColor) {
        // A deselect keeps the stored selected color, but the text color is still set to the
        // passed color, so callers pass the unselected text color here.
        if (isSelected) {
            this.selectedPaintColor = selectedPaintColor;
        }
        this.isSelected = isSelected;
        setTextColor(selectedPaintColor);
        invalidate();
    }
}
