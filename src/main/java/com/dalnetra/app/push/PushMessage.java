package com.dalnetra.app.push;

import java.io.Serializable;

/**
 * A push message as the push service hands it over (its JSON payload, read with Gson) or as the
 * message list of the server gives it: title, content, the link it opens, a picture, and the
 * item with the ids the feedback and the big-picture notification use.
 */
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String link;
	private String picUrl;
	private MyItem item;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public MyItem getItem() {
		return item;
	}

	public void setItem(MyItem item) {
		this.item = item;
	}

	public static class MyItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public String MsgCode;
		public String TaskId;
		public String Image;
	}
}
