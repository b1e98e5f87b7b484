/*
 * Reacts to the end of a network bitmap load. On failure it only drops the picture's URL from the
 * URL manager. On success it drops the URL and caches the bitmap unless the cache already holds
 * that URL. It then passes the bitmap to the bound view by URL and then to the callback, skipping
 * any step whose collaborator is null.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;

public class NetworkBitmapHandler extends AbsNetworkBitmapHandler {

	private IBindView iView;
	private IUrlManager iUrlManager;
	private ICacheManager iCacheManager;
	private OnBitmapReceived onBitmapReceived;

	public NetworkBitmapHandler(IBindView iView, IUrlManager iUrlManager,
			ICacheManager iCacheManager, OnBitmapReceived onBitmapReceived) {
		this.iView = iView;
		this.iUrlManager = iUrlManager;
		this.iCacheManager = iCacheManager;
		this.onBitmapReceived = onBitmapReceived;
	}

	@Override
	public void onFail(NetworkBitmap networkBitmap) {
		if (networkBitmap != null) {
			Picture picture = networkBitmap.getPicture();
			if (picture != null) {
				if (iUrlManager != null) {
					iUrlManager.remove(picture.getUrl());
				}
			}
		}
	}

	@Override
	public void onSuccess(NetworkBitmap networkBitmap) {
		// Unlike onFail, this expects both the record and its picture to be non-null.
		Picture picture = networkBitmap.getPicture();
		if (iUrlManager != null) {
			iUrlManager.remove(picture.getUrl());
		}
		Bitmap bitmap = networkBitmap.getBitmap();
		if (iCacheManager != null) {
			if (!iCacheManager.exists(picture.getUrl())) {
				iCacheManager.put(picture.getUrl(), bitmap);
			}
		}
		if (iView != null) {
			iView.setImageBitmap(picture.getUrl(), bitmap);
		}
		if (onBitmapReceived != null) {
			onBitmapReceived.onReceived(networkBitmap);
		}
	}

}
