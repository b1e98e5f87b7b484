/*
 * Draws a dark rounded bubble with a triangular pointer below it and a white label centered in the
 * bubble. onMeasure stores the size in mWidth and mHeight for onDraw to read, so drawing depends
 * on a measure pass having run; an axis without an exact spec falls back to 200 by 100 pixels.
 */
package com.dalnetra.app.messageCenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DeleteView extends View {
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private Context context;

    public DeleteView(Context context) {
        this(context, null);
    }

    public DeleteView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#222222"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, mWidth, mHeight - 30);
        // The paint is still white from the text step of the previous draw, so the fill color is
        // restored before the body and pointer are painted.
        mPaint.setColor(Color.parseColor("#222222"));
        canvas.drawRoundRect(rect, 20, 20, mPaint);
        Path path = new Path();
        // The pointer is a triangle with a 100-pixel base in the bottom 30 pixels the body leaves
        // free; at 200 by 100 its corners are (50,70), (100,90) and (150,70).
        path.moveTo(mWidth / 2 - 50, mHeight - 30);
        path.lineTo(mWidth / 2, mHeight - 10);
        path.lineTo(mWidth / 2 + 50, mHeight - 30);
        canvas.drawPath(path, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(50);
        String text = "删除";
        float textWidth = mPaint.measureText(text);
        // Ascent is negative, so this centers the glyphs in the body; for example a body height of
        // 70 with ascent -46 and descent 12 gives a baseline of (70 - 12 + 46) / 2 = 52.
        canvas.drawText(text, (mWidth - textWidth) / 2, (mHeight - 30 - mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent) / 2, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            mWidth = 200;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            mHeight = 100;
        }
        setMeasuredDimension(mWidth, mHeight);
    }
}
