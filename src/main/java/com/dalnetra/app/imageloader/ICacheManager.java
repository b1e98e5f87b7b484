/*
 * Contract for a url-keyed in-memory bitmap cache with lookup, insertion and removal.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;

public interface ICacheManager {
	/**
	 * 清除内存缓存中的资源
	 */
	void clear();
	void remove(String url);
	boolean exists(String url);
	Bitmap get(String url);
	void put(String url,Bitmap bitmap);
}
