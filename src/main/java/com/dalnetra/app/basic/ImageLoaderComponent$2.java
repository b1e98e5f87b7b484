package com.dalnetra.app.basic;

import android.view.View;
import android.widget.ImageView;

import com.dalnetra.app.imageloader.ImageLoader$ImageLoaderHandler;
import com.dalnetra.app.imageloader.ImageLoader$ImageLoaderResult;

import java.util.List;
import java.util.Map;

class ImageLoaderComponent$2 extends
		ImageLoader$ImageLoaderHandler {
	final ImageLoaderComponent component;

	ImageLoaderComponent$2(ImageLoaderComponent component) {
		super();
		this.component = component;
	}

	@Override
	public void callback(ImageLoader$ImageLoaderResult result) {
		// Recycled or missing bitmaps are ignored; unlike $1, the result is not added to the
		// loader.
		if (result != null && result.getBitmap() != null
				&& !result.getBitmap().isRecycled()) {
			Map<String, List<Long>> map = this.component.pair.getPair();
			if (map != null && !map.isEmpty()
					&& map.containsKey(result.getUrl())) {
				// Sets the bitmap on every ImageView registered for this url.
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
