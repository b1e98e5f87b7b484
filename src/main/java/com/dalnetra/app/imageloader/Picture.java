package com.dalnetra.app.imageloader;

import java.io.Serializable;

/**
 * An image to load: its url and the id of the view (tag) it is shown in.
 */
public class Picture implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String url;

	public Picture(long id, String url) {
		this.id = id;
		this.url = url;
	}

	public long getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}
}
