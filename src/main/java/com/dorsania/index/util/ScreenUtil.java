package com.dorsania.index.util;

import android.content.Context;

/**
 * The screen's width and height in pixels.
 */
public class ScreenUtil {

    public static int getW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getHeight(Context context) {
        return getH(context);
    }
}
