/*
 * Base class that loads Picture images through a lazily created ImageLoader and shows each
 * finished bitmap in every ImageView registered for its url. Each load records the url-to-view-id
 * pairing, then returns the loader's bitmap at once if it has a result, else null. When the
 * loader's handler receives a result, it looks up the ids for that url and asks the subclass's
 * findView for each view.
 */
package com.dalnetra.app.basic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dalnetra.app.IImageLoader;
import com.dalnetra.app.Picture;
import com.dalnetra.app.imageloader.ImageLoader;
import com.dalnetra.app.util.LogUtil;

import java.util.List;
import java.util.Map;

public abstract class ImageLoaderComponent implements IImageLoader {

	/**
	 * Shared by both load overloads and both handlers; it is how a result's url is traced back to
	 * the view ids that asked for it.
	 */
	ImageLoader.ImageKeyValuePair pair;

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
				pair = new ImageLoader.ImageKeyValuePair();
			}

			if (loader == null) {
				// Whichever overload runs first creates the loader and fixes its handler; only the
				// CachingImageHandler also adds results to the loader.
				loader = new ImageLoader(new CachingImageHandler(this));
			}

			// Registered before the lookup so a result delivered later through the handler finds
			// this view id.
			pair.put(picture.getUrl(), picture.getId());
			ImageLoader.ImageLoaderResult r = loader.getImageLoaderResult(picture.getUrl(),
					picture.getId());
			// With no result the method returns null and the view is filled only when the handler
			// receives the bitmap.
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
				loader = new ImageLoader(new ImageHandler(this));
			}

			if (pair == null) {
				pair = new ImageLoader.ImageKeyValuePair();
			}

			pair.put(picture.getUrl(), picture.getId());

			ImageLoader.ImageLoaderResult r = loader.getImageLoaderResult(picture.getUrl(),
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
		// Does nothing if no image was ever loaded.
		if (loader != null) {
			loader.shutdown();
		}
	}

	/**
	 * Handler installed when loadImage(Picture) creates the loader; it reaches the loader, pair
	 * and findView through the component.
	 */
	static class CachingImageHandler extends
			ImageLoader.ImageLoaderHandler {
		final ImageLoaderComponent component;

		CachingImageHandler(ImageLoaderComponent component) {
			super();
			this.component = component;
		}

		@Override
		public void callback(ImageLoader.ImageLoaderResult result) {
			long current = System.currentTimeMillis();

			if (result != null && result.getBitmap() != null
					&& !result.getBitmap().isRecycled()) {
				this.component.loader.add(result);

				Map<String, List<Long>> map = this.component.pair.getPair();
				if (map != null && !map.isEmpty()
						&& map.containsKey(result.getUrl())) {
					// Every id registered for the url is updated, e.g. two views that loaded the
					// same url both get the bitmap; ids whose view is missing or not an ImageView
					// are skipped.
					for (long id : map.get(result.getUrl())) {
						View view = this.component.findView(id);
						if (view != null && view instanceof ImageView) {
							((ImageView) view).setImageBitmap(result.getBitmap());
						}
					}
				}
			}

			LogUtil.info("haha", "耗时：" + (System.currentTimeMillis() - current)
					+ "ms");
		}
	}

	/**
	 * Handler installed when the sized loadImage creates the loader.
	 */
	static class ImageHandler extends
			ImageLoader.ImageLoaderHandler {
		final ImageLoaderComponent component;

		ImageHandler(ImageLoaderComponent component) {
			super();
			this.component = component;
		}

		@Override
		public void callback(ImageLoader.ImageLoaderResult result) {
			// Recycled or missing bitmaps are ignored; unlike CachingImageHandler, the result is not
			// added to the loader.
			if (result != null && result.getBitmap() != null
					&& !result.getBitmap().isRecycled()) {
				Map<String, List<Long>> map = this.component.pair.getPair();
				if (map != null && !map.isEmpty()
						&& map.containsKey(result.getUrl())) {
					for (long id : map.get(result.getUrl())) {
						View view = this.component.findView(id);
						if (view != null && view instanceof ImageView) {
							((ImageView) view).setImageBitmap(result.getBitmap());
						}
					}
				}
			}
		}
	}
}
