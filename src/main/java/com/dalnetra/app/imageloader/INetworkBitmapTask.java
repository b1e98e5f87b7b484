/*
 * A runnable network image task that can also be started and cancelled.
 */
package com.dalnetra.app.imageloader;

public interface INetworkBitmapTask extends Runnable {
	void cancel();
	void start();
}
