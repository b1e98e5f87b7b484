/*
 * Serializable holder for one package listing: id, title, image and rxtype strings, two double
 * amounts and the hasRx and isNoStock flags, all set and read through plain accessors with no
 * validation.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class Package implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	private boolean hasRx;
	private String imageUrl;
	
	/**
	 * Unlike hasRx this is a Boolean wrapper with three states: true, false, and null when never
	 * set; unboxing a null from getIsNoStock into a boolean throws NullPointerException.
	 */
	private Boolean isNoStock ;
	
	private String packageId;
	/**
	 * Prices are doubles, so sums of them can carry binary rounding error, e.g. 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double packagePrice;
	private String packageTitle;
	private double preferential;
	private String rxtype;
	
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public Boolean getIsNoStock() {
		return isNoStock;
	}
	public String getPackageId() {
		return packageId;
	}
	public double getPackagePrice() {
		return packagePrice;
	}
	public String getPackageTitle() {
		return packageTitle;
	}
	public double getPreferential() {
		return preferential;
	}
	public String getRxtype() {
		return rxtype;
	}
	public boolean isHasRx() {
		return hasRx;
	}
	public void setHasRx(boolean hasRx) {
		this.hasRx = hasRx;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setIsNoStock(Boolean isNoStock) {
		this.isNoStock = isNoStock;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public void setPackagePrice(double packagePrice) {
		this.packagePrice = packagePrice;
	}
	public void setPackageTitle(String packageTitle) {
		this.packageTitle = packageTitle;
	}
	public void setPreferential(double preferential) {
		this.preferential = preferential;
	}
	public void setRxtype(String rxtype) {
		this.rxtype = rxtype;
	}
}
