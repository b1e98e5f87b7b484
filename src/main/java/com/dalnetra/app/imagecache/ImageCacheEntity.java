/*
 * Serializable holder that pairs an image path name with a Handler, exposing both as public fields
 * and through getters and setters.
 */
package com.dalnetra.app.imagecache;

import android.os.Handler;

import java.io.Serializable;

public class ImageCacheEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public Handler handler;
	
	public String pathName;

	public ImageCacheEntity(String pathName, Handler handler) {
		this.pathName = pathName;
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public String getPathName() {
		return pathName;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
	
	
}
