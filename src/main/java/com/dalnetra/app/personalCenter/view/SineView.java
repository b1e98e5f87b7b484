package com.dalnetra.app.personalCenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * @Description 个人中心头部的正弦波浪，动画进行时每帧平移一段相位
 */

public class SineView extends View
{
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mPhase;
    private boolean mAnimating;

    public SineView(Context context)
    {
        this(context, null);
    }

    public SineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
    }

    public boolean isAnimating()
    {
        return mAnimating;
    }

    public void resumeWave()
    {
        mAnimating = true;
        invalidate();
    }

    public void pauseWave()
    {
        mAnimating = false;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0)
        {
            return;
        }
        float amplitude = height / 4f;
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4)
        {
            float y = (float) (amplitude * Math.sin(2 * Math.PI * x / width + mPhase)) + height / 2f;
            mPath.lineTo(x, y);
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        if (mAnimating)
        {
            mPhase += 0.1f;
            postInvalidateOnAnimation();
        }
    }
}
