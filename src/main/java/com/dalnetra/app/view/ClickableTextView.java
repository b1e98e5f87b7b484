/*
 * A text view that tints its text with a pressed colour while touched and calls its click listener
 * itself when the finger lifts inside its bounds. setOnClickListener is overridden to keep the
 * listener in a private field instead of handing it to View, so the framework's own click handling
 * never reaches it; the only call is in onTouchEvent. Every constructor makes the view clickable
 * so that it keeps receiving the whole gesture.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClickableTextView extends AppCompatTextView {

    private static final String TAG = ClickableTextView.class.getSimpleName();

    /**
     * Defaults are black and gray. The setters only store new values, which apply at the next
     * touch.
     */
    private int textNormalColor = Color.BLACK;
    private int textPressedColor = Color.GRAY;
    private View.OnClickListener onClickListener;

    public ClickableTextView(Context context) {
        super(context);
        this.setClickable(true);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setClickable(true);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Not passed to super, so View never calls this listener. Clickability stays as the
        // constructors set it.
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setTextColor(textPressedColor);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // keep the pressed color while moving
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setTextColor(textNormalColor);
            // This fires only when the UP ends inside the view's bounds.
            if (onClickListener != null && event.getX() >= 0 && event.getX() < getWidth()
                    && event.getY() >= 0 && event.getY() < getHeight()) {
                onClickListener.onClick(this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture restores the colour without firing the listener.
            setTextColor(textNormalColor);
        }
        // super still handles every event; because the view is clickable, the rest of the gesture
        // keeps arriving here.
        return super.onTouchEvent(event);
    }

    public int getTextNormalColor() {
        return textNormalColor;
    }

    public int getTextPressedColor() {
        return textPressedColor;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public void setTextPressedColor(int textPressedColor) {
        this.textPressedColor = textPressedColor;
    }
}
