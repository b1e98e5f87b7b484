package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a bitmap in a view: as the image of an ImageView (ImageButton included), as the
 * background of any other view.
 */
public class ViewInstance {

	public void setImageBitmap(View view, Bitmap bitmap) {
		if (view == null || bitmap == null || bitmap.isRecycled()) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
