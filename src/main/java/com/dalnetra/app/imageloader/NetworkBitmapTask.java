/*
 * Loads one picture on the shared thread pool and posts the result to a Handler as a Message whose
 * obj is a NetworkBitmap. Cancelling clears the handler under the same lock used when sending. A
 * result that arrives after cancellation is therefore recycled instead of posted.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class NetworkBitmapTask implements INetworkBitmapTask {

	private Handler handler;
	private Picture picture;
	private boolean cancel; // 是否取消该任务
	private int width, height;

	public NetworkBitmapTask(Handler handler, Picture picture) {
		cancel = false;
		this.handler = handler;
		this.picture = picture;
	}

	public NetworkBitmapTask(Handler handler, Picture picture, int width,
			int height) {
		cancel = false;
		this.handler = handler;
		this.picture = picture;
		this.width = width;
		this.height = height;
	}

	private void recycle(NetworkBitmap networkBitmap) {
		if (networkBitmap != null) {
			Bitmap bitmap = networkBitmap.getBitmap();
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	private void send(NetworkBitmap networkBitmap) {
		synchronized (this) {
			if (handler != null) {
				Message message = handler.obtainMessage();
				message.obj = networkBitmap;
				handler.sendMessage(message);
			} else {
				recycle(networkBitmap);
			}
		}
	}

	@Override
	public void cancel() {
		cancel = true;
		synchronized (this) {
			handler = null;
		}
	}

	@Override
	public void run() {
		if (cancel) { // 此时任务已经取消
			return;
		}
		try {
			INetworkBitmap bitmap = new NetworkBitmapImpl();
			NetworkBitmap networkBitmap = null;
			// The sized load needs both sides positive; the two-argument constructor leaves them
			// at 0, which selects the unsized load.
			if (width > 0 && height > 0) {
				networkBitmap = bitmap.loadNetworkBitmap(picture, width, height);
			} else {
				networkBitmap = bitmap.loadNetworkBitmap(picture);
			}
			// A failed load still posts a record with the picture but no bitmap, so the receiver
			// can tell which picture failed.
			if (networkBitmap == null) {
				networkBitmap = new NetworkBitmap();
				networkBitmap.setPicture(picture);
			}
			send(networkBitmap);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void start() {
		GlobalThreadPool.getInstance().exe(this); // 根据线程池来对线程执行操作
	}
}
