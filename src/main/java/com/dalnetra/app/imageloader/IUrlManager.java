/*
 * Records url strings with add, remove, membership test and clear.
 */
package com.dalnetra.app.imageloader;

public interface IUrlManager {
	void add(String url);
	void remove(String url);
	boolean exists(String url);
	void clear();
}
