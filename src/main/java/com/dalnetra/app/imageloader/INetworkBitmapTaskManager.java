/*
 * Collects network bitmap tasks and cancels all of them together.
 */
package com.dalnetra.app.imageloader;

public interface INetworkBitmapTaskManager {
	void add(INetworkBitmapTask task);
	void cancelAll();
}
