/*
 * Lookup and bitmap-binding operations on views addressed by long tag or by url.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface IBindView {
	View getViewByTag(long id);
	void setImageBitmap(long id,Bitmap bitmap);
	void setImageBitmap(String url,Bitmap bitmap);
}
