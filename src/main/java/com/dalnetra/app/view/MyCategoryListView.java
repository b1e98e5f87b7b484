/*
 * ListView that measures to its full content height instead of scrolling within a limited height.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyCategoryListView extends ListView {
    public MyCategoryListView(Context context) {
        super(context);
    }

    public MyCategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCategoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // 以最大高度测量，使列表完全展开
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside a MeasureSpec's two mode
        // bits; with AT_MOST, ListView measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
