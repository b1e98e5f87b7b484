package com.dorsania.banner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner library's pager, the base of the app's picture pagers (imagepicker's
 * ShowImageViewPager); it pages a RecyclePagerAdapter like any ViewPager.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
