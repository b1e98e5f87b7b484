/*
 * Declares storing bitmaps by long id and recycling one or all.
 */
package com.dalnetra.app.basic;

import android.graphics.Bitmap;

public interface IBitmapManager {
	void put(long resId, Bitmap bitmap);
	
	void recycle();
	
	void recycle(long resId);
}
