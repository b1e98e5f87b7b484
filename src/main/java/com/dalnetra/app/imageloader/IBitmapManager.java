package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;

/**
 * 图片管理接口
 * <li>纳入管理的Bitmap对象在静止或消亡时需要释放内存<li>
 */
public interface IBitmapManager {
	/**
	 * Ids are long keys; BitmapManager recycles bitmaps on recycle.
	 */
	void put(long id,Bitmap bitmap);
	
	/**
	 * 回收管理的Bitmap的资源
	 */
	void recycle();
	
	/**
	 * 回收指定的某张bitmap的资源
	 * @param id
	 */
	void recycle(long id);
}
