/*
 * Decodes an image file or byte array into a bitmap shrunk to fit the heap still free. Each public
 * decode reads only the image bounds, turns free heap into a square pixel cap, and picks a target
 * size. The target is the caller's size when both sides are below the cap, otherwise the cap. It
 * then turns the ratio of target to real size into a sample step and decodes again with that step.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class LocalBitmap implements ILocalBitmap {

	/**
	 * 获得可用的内存，超出此内存的区域是不可用的。
	 */
	private long getAvailableMemory() {
		// Heap the VM may still grow into: the ceiling, minus what is claimed, plus what is free
		// within it; a 64 MB ceiling with 40 MB claimed and 10 MB free gives 34 MB.
		final long availableMemory = Runtime.getRuntime().maxMemory()
				- Runtime.getRuntime().totalMemory()
				+ Runtime.getRuntime().freeMemory();
		return availableMemory;
	}

	/**
	 * 以模版方式获取图片的宽和高，而不获取位图。
	 */
	private void getBounds(String path, BitmapFactory.Options opts) {
		// With this flag set the decoder only fills outWidth and outHeight and returns no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 以模版方式获取图片的宽和高，而不解码原始图片。
	 */
	private void getBounds(byte[] data, BitmapFactory.Options opts) {
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/**
	 * 计算此内存下图片能达到的最大宽度和高度，单位为像素。
	 */
	private int getMaxPixel(long availableMemory) {
		// Counts four bytes per pixel and takes the side of a square that fits; 34 MB (35651584
		// bytes) gives 8912896 pixels, a side of 2985.
		return (int) Math.sqrt((double) availableMemory / 4);
	}

	/**
	 * 根据缩放比例来计算出每隔多少个像素采样。
	 */
	private int getSampleSize(float scale) {
		int sampleSize = 1;
		// At or below one half the step is the truncated inverse, so 0.3 gives 3; from 0.5 to 0.75
		// it is 2; at 0.75 and above, including enlargements, it stays 1.
		if (scale <= 0.5f) {
			sampleSize = (int) (1 / scale);
		} else if (scale > 0.5f && scale < 0.75f) {
			sampleSize = 2;
		}
		return sampleSize;
	}

	/**
	 * 计算目标尺寸相对原始图片的缩放比例，取宽高比例中较小的一个。
	 */
	private float getScale(int w1, int h1, int w2, int h2) {
		float scale;
		float xScale = (float) w2 / w1;
		float yScale = (float) h2 / h1;
		// The smaller ratio makes both sides fit; 4000 by 3000 against a 2985 square gives 0.746
		// and 0.995, so 0.746 and a step of 2.
		scale = yScale > xScale ? xScale : yScale;
		return scale;
	}

	public LocalBitmap() {

	}

	@Override
	public Bitmap decodeBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		getBounds(path, opts);
		long availableMemory = getAvailableMemory();
		int width = getMaxPixel(availableMemory);
		int height = width;
		float scale = getScale(opts.outWidth, opts.outHeight, width, height);
		int sampleSize = getSampleSize(scale);
		// Must be cleared before the second pass, or the decoder again returns only bounds.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, opts);
	}

	@Override
	public Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		getBounds(path, opts);
		long availableMemory = getAvailableMemory();
		int maxWidth = getMaxPixel(availableMemory);
		int maxHeight = maxWidth;
		float scale = 0f;
		// If either requested side reaches the memory cap, the cap square replaces both.
		if (width < maxWidth && height < maxHeight) {
			scale = getScale(opts.outWidth, opts.outHeight, width, height);
		} else {
			scale = getScale(opts.outWidth, opts.outHeight, maxWidth, maxHeight);
		}
		int sampleSize = getSampleSize(scale);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, opts);
	}

	@Override
	public Bitmap decodeBitmap(byte[] data) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		getBounds(data, opts);
		long availableMemory = getAvailableMemory();
		int width = getMaxPixel(availableMemory);
		int height = width;
		float scale = getScale(opts.outWidth, opts.outHeight, width, height);
		int sampleSize = getSampleSize(scale);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length,
				opts);
	}

	@Override
	public Bitmap decodeBitmap(byte[] data, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		getBounds(data, opts);
		long availableMemory = getAvailableMemory();
		int maxWidth = getMaxPixel(availableMemory);
		int maxHeight = maxWidth;
		float scale = 0f;
		if (width < maxWidth && height < maxHeight) {
			scale = getScale(opts.outWidth, opts.outHeight, width, height);
		} else {
			scale = getScale(opts.outWidth, opts.outHeight, maxWidth, maxHeight);
		}
		int sampleSize = getSampleSize(scale);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length,
				opts);
	}
}
