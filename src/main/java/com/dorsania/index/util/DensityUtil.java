package com.dorsania.index.util;

import android.content.Context;

/**
 * dp and sp to pixels and back, for the home page's views.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** pixels to sp, with the given scale (the display's density) */
    public static int px2sp(float pxValue, float scale) {
        return (int) (pxValue / scale + 0.5f);
    }
}
