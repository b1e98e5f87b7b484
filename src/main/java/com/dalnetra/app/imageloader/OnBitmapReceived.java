/*
 * Callback that NetworkBitmapHandler invokes last, after a successful load.
 */
package com.dalnetra.app.imageloader;

public interface OnBitmapReceived {
	
	public void onReceived(NetworkBitmap networkBitmap);
}
