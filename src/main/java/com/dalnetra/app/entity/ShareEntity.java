/*
 * Serializable set of values for sharing one item: description, picture URL, name, link, activity
 * content and an invitor flag. The values are exposed both as public fields and through accessors.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * 分享对象的实体
 */
public class ShareEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 产品描述 如果是支付宝红包分享 为红包金额*/
	public String productDiscription = "";
	/** 图片链接*/
	public String picUrl;
	/** 产品名称*/
	public String productName = "";
	/** 产品展示链接*/
	public String productLink;
	/** 活动内容 银联卡活动或红包活动内容*/
	public String actvityContent = "";
	/** 是否是邀请好友链接 邀好右上角分享 除支付宝红包后面不拼接红包口令*/
	public boolean isInvitor = false;
	/**
	 * Static accessor that returns the constant 1L and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getActvityContent() {
		return actvityContent;
	}
	/**
	 * picUrl and productLink have no initial value and read null until set, unlike
	 * productDiscription, productName and actvityContent, which start as empty strings.
	 */
	public String getPicUrl() {
		return picUrl;
	}
	public String getProductDiscription() {
		return productDiscription;
	}
	public String getProductLink() {
		return productLink;
	}
	public String getProductName() {
		return productName;
	}
	public boolean isInvitor() {
		return isInvitor;
	}
	public void setActvityContent(String actvityContent) {
		this.actvityContent = actvityContent;
	}
	/**
	 * isInvitor starts false; as a public field it can also be written directly, which skips this
	 * setter.
	 */
	public void setInvitor(boolean isInvitor) {
		this.isInvitor = isInvitor;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public void setProductDiscription(String productDiscription) {
		this.productDiscription = productDiscription;
	}
	public void setProductLink(String productLink) {
		this.productLink = productLink;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * Prints all six instance fields, so a null picUrl or productLink appears as the text null.
	 */
	@Override
	public String toString() {
		return "ShareEntity [productDiscription=" + productDiscription
				+ ", picUrl=" + picUrl + ", productName=" + productName
				+ ", productLink=" + productLink + ", actvityContent="
				+ actvityContent + ", isInvitor=" + isInvitor + "]";
	}
	
}
