package com.dalnetra.app.entity;

import java.io.Serializable;

public class LaunchADEntity implements Serializable {

	private String pic;
	private String link;
	private String localPath;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
