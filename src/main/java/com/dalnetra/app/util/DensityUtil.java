package com.dalnetra.app.util;

import android.content.Context;

/**
 * Converts between dp, sp and pixels with the display's density, rounding to the nearest pixel.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		return sp2px(spValue, context.getResources().getDisplayMetrics().scaledDensity);
	}

	/** sp to pixels with the given font scale. */
	public static int sp2px(float spValue, float fontScale) {
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		return px2sp(pxValue, context.getResources().getDisplayMetrics().scaledDensity);
	}

	/** Pixels to sp with the given scale. */
	public static int px2sp(float pxValue, float fontScale) {
		return (int) (pxValue / fontScale + 0.5f);
	}
}
