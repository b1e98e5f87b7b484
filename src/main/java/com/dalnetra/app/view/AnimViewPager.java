/*
 * A ViewPager whose setPageTransformer still installs the transformer on platforms older than
 * Honeycomb.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class AnimViewPager extends ViewPager {
    public AnimViewPager(Context context) {
        super(context);
    }

    public AnimViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                // getSuperclass is ViewPager only when this object is exactly an AnimViewPager.
                final Class<?> viewpagerClass = this.getClass().getSuperclass();
                // Below Honeycomb the transformer is written by reflection straight into
                // ViewPager's private mPageTransformer field, bypassing the superclass method;
                // reverseDrawingOrder is ignored on this path, and any reflection failure is only
                // printed.
                final Field mPageTransformer = viewpagerClass.getDeclaredField("mPageTransformer");
                mPageTransformer.setAccessible(true);
                mPageTransformer.set(this, transformer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.setPageTransformer(reverseDrawingOrder, transformer);
        }
    }
}
