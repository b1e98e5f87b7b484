/*
 * Image downscaling helpers: a fit ratio, a sample size derived from it, and the largest square
 * side a memory budget allows.
 */
package com.dalnetra.app.util;

public class ScaleUtil {
	// 获取缩放比,小图于原图的比例
	public static float getScale(int outWidth, int outHeight, int width,
			int height) {
		float scale0 = (float) width / (float) outWidth;
		float scale1 = (float) height / (float) outHeight;

		// The smaller ratio wins, so both sides fit inside the target.
		return scale1 > scale0 ? scale0 : scale1;
	}

	// 获取缩放比例倍数
	public static int getSampleSize(float scale) {
		int sampleSize = 1;

		if (scale <= 0.5) {
			// A scale of 0.3 gives (int)3.33 = 3. A scale of 1 or more keeps 1.
			sampleSize = (int) (1 / scale);
		} else if (scale > 0.5 && scale < 1) {
			sampleSize = 2;
		}

		return sampleSize;
	}

	/**
	 * 获取图片最大边
	 * 
	 * @param maxMemory
	 * @return
	 */
	public static int getMaxPixel(long maxMemory) {
		// At 4 bytes per pixel, 4000000 bytes gives a side of 1000.
		return (int) Math.sqrt(maxMemory / 4.0d);
	}

}
