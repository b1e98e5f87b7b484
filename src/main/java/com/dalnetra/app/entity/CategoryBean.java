/*
 * A Serializable bean for one category: its own code, its parent's code, a name, an image, a
 * description, two ad links and a selection flag. The fields are private and are reached through
 * the getters and setters.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class CategoryBean implements Serializable {

	/**
	 * Fixed version id. Keep it when fields change if beans serialized earlier must still load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts false, so a new bean is unselected until setSelect(true) is called.
	 */
	private boolean isSelect;//false未选中, true 选中

	private  String ParentCode;

	private String WebChannelCode;//代码
	private String WebChannelName;//名称
	private String WebChannelImg;//Logo图片
	private String WebChannelDesc;//描述
	private String WebChannelAdUrl;//广告图片链接地址
	private String WebChannelAdImgUrl;//分类广告图片
	
	public String getParentCode() {
		return ParentCode;
	}

	public String getWebChannelAdImgUrl() {
		return WebChannelAdImgUrl;
	}

	public String getWebChannelAdUrl() {
		return WebChannelAdUrl;
	}

	public String getWebChannelCode() {
		return WebChannelCode;
	}

	public String getWebChannelDesc() {
		return WebChannelDesc;
	}

	public String getWebChannelImg() {
		return WebChannelImg;
	}

	public String getWebChannelName() {
		return WebChannelName;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * These setters store any value unchanged, null included, and do no checking.
	 */
	public void setParentCode(String parentCode) {
		ParentCode = parentCode;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setWebChannelAdImgUrl(String webChannelAdImgUrl) {
		WebChannelAdImgUrl = webChannelAdImgUrl;
	}

	public void setWebChannelAdUrl(String webChannelAdUrl) {
		WebChannelAdUrl = webChannelAdUrl;
	}

	public void setWebChannelCode(String webChannelCode) {
		WebChannelCode = webChannelCode;
	}

	public void setWebChannelDesc(String webChannelDesc) {
		WebChannelDesc = webChannelDesc;
	}

	public void setWebChannelImg(String webChannelImg) {
		WebChannelImg = webChannelImg;
	}

	public void setWebChannelName(String webChannelName) {
		WebChannelName = webChannelName;
	}

	@Override
	public String toString() {
		// Includes every field, selection flag last, so the text grows long once the URLs and
		// description are set.
		return "CategoryBean [ParentCode=" + ParentCode + ", WebChannelCode="
				+ WebChannelCode + ", WebChannelName=" + WebChannelName
				+ ", WebChannelImg=" + WebChannelImg + ", WebChannelDesc="
				+ WebChannelDesc + ", WebChannelAdUrl=" + WebChannelAdUrl
				+ ", WebChannelAdImgUrl=" + WebChannelAdImgUrl + ", isSelect="
				+ isSelect + "]";
	}



}
