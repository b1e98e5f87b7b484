package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * One page of content: its text, its name and an image name. All three are plain strings with no
 * defaults, so each is null until set.
 */
public class ScienceDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 每页内容 */
	private String contentOfPage;
	/** 每页内容名称 */
	private String contentY;
	
	private String imageName;

	/**
	 * @return the contentOfPage
	 */
	public String getContentOfPage() {
		return contentOfPage;
	}

	/**
	 * @return the contentY
	 */
	public String getContentY() {
		return contentY;
	}

	/**
	 * @return the imageName
	 */
	public String getImageName() {
		return imageName;
	}

	/**
	 * @param contentOfPage
	 *            the contentOfPage to set
	 */
	public void setContentOfPage(String contentOfPage) {
		this.contentOfPage = contentOfPage;
	}

	/**
	 * @param contentY
	 *            the contentY to set
	 */
	public void setContentY(String contentY) {
		this.contentY = contentY;
	}

	/**
	 * @param imageName the imageName to set
	 */
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
