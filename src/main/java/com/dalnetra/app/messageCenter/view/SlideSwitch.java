package com.dalnetra.app.messageCenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 消息设置页的滑动开关：点一下在开、关之间切换，并告诉 SlideListener
 */
public class SlideSwitch extends View implements View.OnClickListener {

    public interface SlideListener {
        void open(SlideSwitch slideSwitch);

        void close(SlideSwitch slideSwitch);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpen = true;
    private SlideListener mListener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setState(boolean open) {
        mOpen = open;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setState(!mOpen);
        if (mListener != null) {
            if (mOpen) {
                mListener.open(this);
            } else {
                mListener.close(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        mPaint.setColor(mOpen ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xCC, 0xCC, 0xCC));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mOpen ? w - r : r, r, r - 2, mPaint);
    }
}
