package com.dalnetra.app.basic;

import android.graphics.Bitmap;
import android.view.View;

import com.dalnetra.app.IImageLoader;
import com.dalnetra.app.Picture;
import com.dalnetra.app.imageloader.ImageLoader;
import com.dalnetra.app.imageloader.ImageLoader$ImageKeyValuePair;
import com.dalnetra.app.imageloader.ImageLoader$ImageLoaderResult;
import com.dalnetra.app.util.LogUtil;

public abstract class ImageLoaderComponent implements IImageLoader {

	/**
	 * pair maps each url to the view ids waiting for it.
	 */
	ImageLoader$ImageKeyValuePair pair;

	ImageLoader loader;

	public ImageLoaderComponent() {
	}

	@Override
	public abstract View findView(long id);

	@Override
	public Bitmap loadImage(Picture picture) {
		Bitmap bitmap = null;
		if (picture != null) {
			if (pair == null) {
				pair = new ImageLoader$ImageKeyValuePair();
			}

			if (loader == null) {
				// Whichever overload runs first creates the loader and fixes its handler; only the
				// $1 handler also adds results to the loader.
				loader = new ImageLoader(new ImageLoaderComponent$1(this));
			}

			// The view id is registered before the request, so the callback can find the view.
			pair.put(picture.getUrl(), picture.getId());
			ImageLoader$ImageLoaderResult r = loader.getImageLoaderResult(picture.getUrl(),
					picture.getId());
			// A null result returns null here; the views in pair are set later from the handler
			// callback.
			if (r != null) {
				LogUtil.info("haha", "缓存中");
				bitmap = r.getBitmap();
			}
		}

		return bitmap;
	}

	@Override
	public Bitmap loadImage(Picture picture, int w, int h) {
		Bitmap bitmap = null;
		if (picture != null) {
			if (loader == null) {
				loader = new ImageLoader(new ImageLoaderComponent$2(this));
			}

			if (pair == null) {
				pair = new ImageLoader$ImageKeyValuePair();
			}

			pair.put(picture.getUrl(), picture.getId());

			ImageLoader$ImageLoaderResult r = loader.getImageLoaderResult(picture.getUrl(),
					picture.getId(), w, h);
			if (r != null) {
				bitmap = r.getBitmap();
			}
		}

		return bitmap;
	}

	/**
	 * 回收图片和消息队列
	 */
	public void recycleBitmap() {
		// Shuts down the loader; the bitmaps in pair are not touched here.
		if (loader != null) {
			loader.shutdown();
		}
	}
}
