/*
 * Same view operations as IBindView: lookup by long tag and binding a bitmap by id or by url.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface IView {
	View getViewByTag(long id);
	void setImageBitmap(long id,Bitmap bitmap);
	void setImageBitmap(String url,Bitmap bitmap);
}
