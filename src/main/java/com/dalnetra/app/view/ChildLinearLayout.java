/*
 * A LinearLayout that passes its selected state on to each direct child whenever its own selected
 * state is set. Grandchildren change only if a child passes the state on in turn.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChildLinearLayout extends LinearLayout {
    public ChildLinearLayout(Context context) {
        super(context);
    }

    public ChildLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public ChildLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelected(boolean selected){
        super.setSelected(selected);
        int childCount = 0;
        try {
            childCount = this.getChildCount();
        }catch (Exception e){
            e.printStackTrace();
        }
        // If getChildCount throws, the count stays 0, so an error and an empty layout both return
        // here, after only the layout itself is updated.
        if(childCount==0){
            return;
        }
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setSelected(selected);
        }
    }
}
