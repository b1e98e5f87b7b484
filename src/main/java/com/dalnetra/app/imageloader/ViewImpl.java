/*
 * Sets a bitmap on every view registered for a URL. The pair's map gives the tags for that URL,
 * and each tag is looked up under the root view. The bitmap is set on each view found that is an
 * ImageView; other views are left alone.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

public class ViewImpl implements IView {

	private View view;
	private KeyValuePair pair;

	public ViewImpl(View view, KeyValuePair pair) {
		this.view = view;
		this.pair = pair;
	}

	@Override
	public View getViewByTag(long tag) {
		if (view != null) {
			// The long is boxed to a Long and matched with equals, so a view is found only if it
			// carries a Long tag.
			return view.findViewWithTag(tag);
		} else {
			return null;
		}
	}

	@Override
	public void setImageBitmap(long tag, Bitmap bitmap) {
		View view = getViewByTag(tag);
		if (view != null) {
			if (view instanceof ImageView) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(bitmap);
			} else if (view instanceof ImageButton) {
				ImageButton imageButton = (ImageButton) view;
				imageButton.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void setImageBitmap(String url, Bitmap bitmap) {
		if (pair != null) {
			Map<String, List<Long>> map = pair.getPair();
			if (map != null) {
				List<Long> tags = map.get(url);
				if (tags != null && !tags.isEmpty()) {
					for (long tag : tags) {
						setImageBitmap(tag, bitmap);
					}
				}
			}
		}
	}
}
