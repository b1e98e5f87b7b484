/*
 * A LinearLayout that adds the custom drawable states color_red and color_blue to its state set,
 * so a state-list background can react to them. The two flags set through the setters decide which
 * states are merged in.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalnetra.app.R;

public class MyPressLinearLayout extends LinearLayout {
    private static final int[] COLOR_RED = {R.attr.color_red};
    private static final int[] COLOR_BLUE = {R.attr.color_blue};

    private boolean mIsRed = false;
    private boolean mIsBlue = false;

    public MyPressLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyPressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPressLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The + 2 reserves room for the two states merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        // color_red is merged when mIsRed is set or when mIsBlue is not, so with both flags false
        // the state set holds red only.
        if (mIsRed) {
            mergeDrawableStates(drawableState, COLOR_RED);
        }
        if (mIsBlue) {
            mergeDrawableStates(drawableState, COLOR_BLUE);
        } else {
            mergeDrawableStates(drawableState, COLOR_RED);
        }
        return drawableState;
    }

    /**
     * These setters do not refresh the drawable state; the flags are read the next time the state
     * is rebuilt.
     */
    public void setColorRed(boolean isRed) {
        this.mIsRed = isRed;
    }

    public void setColorBlue(boolean isRed) {
        this.mIsBlue = isRed;
    }

}
