/*
 * Base image loader that records which view ids want each url in an ImageKeyValuePair, asks an
 * ImageLoader for the bitmap, and returns it at once when the result is available. The loader is
 * built on first use with a callback that, for a live bitmap, looks up every id registered for the
 * result's url and sets the bitmap on each view that findView resolves to an ImageView. Subclasses
 * supply findView.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

public abstract class ImageLoaderComponent implements IImageLoader {
	private ImageLoader loader;
	private ImageLoader.ImageKeyValuePair pair;
	

	@Override
	public abstract View findView(long id);

	@Override
	public Bitmap loadImage(Picture picture) {
		if (picture == null) {
			return null;
		}

		if (pair == null) {
			pair = new ImageLoader.ImageKeyValuePair();
		}

		// Whichever loadImage variant runs first fixes the callback, since the loader is built
		// only once; for example, calling the sized variant first means later unscaled loads never
		// reach loader.add.
		if (loader == null) {
			loader = new ImageLoader(new ImageLoader.ImageLoaderHandler() {

				@Override
				public void callback(ImageLoader.ImageLoaderResult result) {
					if (result != null && result.getBitmap() != null
							&& !result.getBitmap().isRecycled()) {
						loader.add(result);
						Map<String, List<Long>> map = pair.getPair();

						if (map != null && !map.isEmpty()
								&& map.containsKey(result.getUrl())) {
							List<Long> list = map.get(result.getUrl());

							for (long id : list) {
								View view = findView(id);
								if (view != null && view instanceof ImageView) {
									((ImageView) view).setImageBitmap(result.getBitmap());
								}
							}
						}
					}
				}
			});
		}

		// Registering before the lookup means a later callback for this url can find this id in
		// the pair.
		pair.put(picture.getUrl(), picture.getId());
		ImageLoader.ImageLoaderResult result = loader.getImageLoaderResult(
				picture.getUrl(), picture.getId());
		if (result != null) {
			return result.getBitmap();
		}

		return null;
	}

	@Override
	public Bitmap loadImage(Picture picture, int width, int height) {
		if (picture == null) {
			return null;
		}

		if (loader == null) {
			loader = new ImageLoader(new ImageLoader.ImageLoaderHandler() {

				@Override
				public void callback(ImageLoader.ImageLoaderResult result) {
					if (result != null && result.getBitmap() != null
							&& !result.getBitmap().isRecycled()) {
						Map<String, List<Long>> map = pair.getPair();

						if (map != null && !map.isEmpty()
								&& map.containsKey(result.getUrl())) {
							List<Long> list = map.get(result.getUrl());

							for (long id : list) {
								View view = findView(id);
								if (view != null && view instanceof ImageView) {
									((ImageView) view).setImageBitmap(result.getBitmap());
								}
							}
						}
					}
				}

			});
		}

		if (pair == null) {
			this.pair = new ImageLoader.ImageKeyValuePair();
		}

		pair.put(picture.getUrl(), picture.getId());
		ImageLoader.ImageLoaderResult result = loader.getImageLoaderResult(picture.getUrl(), picture.getId(), width, height);
		if (result != null) {
			return result.getBitmap();
		}

		return null;
	}
	
	/**
	 * Delegates to the loader's shutdown; does nothing if no image was ever loaded.
	 */
	public void recycleBitmap(){
		if(loader!=null){
			loader.shutdown();
		}
	}

}
