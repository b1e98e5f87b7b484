/*
 * A blank View that calls a caller-supplied hook every time it draws, so outside code can run once
 * the view has been laid out and is being drawn.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class CustomView extends View {

    private MyCallback callback;

    public CustomView(Context context) {
        super(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The hook runs on each draw pass, not just once; with no callback set, nothing extra
        // happens.
        if (callback != null) {
            callback.measure();
        }
    }

    public MyCallback getCallback() {
        return callback;
    }

    public void setCallback(MyCallback callback) {
        this.callback = callback;
    }

    public interface MyCallback {
        void measure();
    }
}
