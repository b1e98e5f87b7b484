/*
 * Base handler that unpacks a NetworkBitmap from msg.obj and routes it to onSuccess when its
 * bitmap is present and not recycled, otherwise to onFail; a message with a null obj triggers
 * neither callback.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 抽象的网络图片Handler
 */
public abstract class AbsNetworkBitmapHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Object object=msg.obj;
		if(object!=null){
			NetworkBitmap networkBitmap=(NetworkBitmap)object;
			Bitmap bitmap=networkBitmap.getBitmap();
			if(bitmap!=null&&!bitmap.isRecycled()){
				onSuccess(networkBitmap);
			}else{
				onFail(networkBitmap);
			}
		}
	}
	
	/**
	 * 得到的Bitmap不为空且未被回收时，会回调此方法
	 * @param networkBitmap
	 */
	public abstract void onSuccess(NetworkBitmap networkBitmap);
	
	/**
	 * 得到的Bitmap为空或已被回收时，会回调此方法
	 * @param networkBitmap
	 */
	public abstract void onFail(NetworkBitmap networkBitmap);
}
