/*
 * Decodes bitmaps from a file path or a byte array, optionally bounded by a maximum width and
 * height.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;

/**
 * 解码本地Bitmap接口
 */
public interface ILocalBitmap {
	Bitmap decodeBitmap(String path,int maxWidth,int maxHeight); 
	Bitmap decodeBitmap(String path);
	Bitmap decodeBitmap(byte[] data,int maxWidth,int maxHeight); 
	Bitmap decodeBitmap(byte[] data);
}
