/*
 * Resolves views by id and loads a picture's bitmap, either unscaled or bounded by a width and
 * height.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface IImageLoader {
	View findView(long id);
	Bitmap loadImage(Picture picture);//不对加载的数据进行缩放
	Bitmap loadImage(Picture picture,int width,int height);
}
