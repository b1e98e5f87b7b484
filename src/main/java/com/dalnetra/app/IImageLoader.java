/*
 * Declares Bitmap loading for a Picture, optionally sized, and view lookup by long id.
 */
package com.dalnetra.app;

import android.graphics.Bitmap;
import android.view.View;

import com.dalnetra.app.imageloader.Picture;

public interface IImageLoader {
	Bitmap loadImage(Picture picture);
	
	Bitmap loadImage(Picture picture, int w, int h);
	
	View findView(long id);
}
