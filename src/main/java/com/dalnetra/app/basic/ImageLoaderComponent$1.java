package com.dalnetra.app.basic;

import android.view.View;
import android.widget.ImageView;

import com.dalnetra.app.imageloader.ImageLoader$ImageLoaderHandler;
import com.dalnetra.app.imageloader.ImageLoader$ImageLoaderResult;
import com.dalnetra.app.util.LogUtil;

import java.util.List;
import java.util.Map;

class ImageLoaderComponent$1 extends
		ImageLoader$ImageLoaderHandler {
	final ImageLoaderComponent component;

	ImageLoaderComponent$1(ImageLoaderComponent component) {
		super();
		this.component = component;
	}

	@Override
	public void callback(ImageLoader$ImageLoaderResult result) {
		long current = System.currentTimeMillis();

		if (result != null && result.getBitmap() != null
				&& !result.getBitmap().isRecycled()) {
			// Adds the result to the loader before the views are updated.
			this.component.loader.add(result);

			Map<String, List<Long>> map = this.component.pair.getPair();
			if (map != null && !map.isEmpty()
					&& map.containsKey(result.getUrl())) {
				// Every view id registered for this url gets the same bitmap, e.g. two rows
				// showing one image.
				for (long id : map.get(result.getUrl())) {
					View view = this.component.findView(id);
					// Ids with no view, or a view that is not an ImageView, are skipped.
					if (view != null && view instanceof ImageView) {
						((ImageView) view).setImageBitmap(result.getBitmap());
					}
				}
			}
		}

		// Logs the time taken by the callback in milliseconds.
		LogUtil.info("haha", "耗时：" + (System.currentTimeMillis() - current)
				+ "ms");
	}
}
