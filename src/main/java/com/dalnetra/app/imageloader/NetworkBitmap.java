package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;

/**
 * A loaded bitmap together with the picture it was loaded for (the bitmap is null when loading
 * failed).
 */
public class NetworkBitmap {
	private Bitmap bitmap;
	private Picture picture;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Picture getPicture() {
		return picture;
	}

	public void setPicture(Picture picture) {
		this.picture = picture;
	}
}
