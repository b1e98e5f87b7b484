/*
 * Serializable data for one eye product option: image URL, stock state text, guide name, pricing
 * style from PriceInfo.StyleInfo, colour spec and a virtual main ware SKU flag. The constructor
 * sets all six fields at once, and setters allow later changes.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

public class EyeProductEntity implements Serializable {


	private String imgUrl;
	private String stockState;
	private String eyeGuideName;
	/**
	 * Held by reference, so later changes to the StyleInfo object that was passed in also appear
	 * here.
	 */
	private PriceInfo.StyleInfo styleInfo;
	private String colorSpec;
	private boolean isVirtualMainWareSku;

	public EyeProductEntity(String imgUrl, String stockState, String eyeGuideName,
							PriceInfo.StyleInfo styleInfo, String colorSpec,
							boolean isVirtualMainWareSku) {
		this.imgUrl = imgUrl;
		this.stockState = stockState;
		this.eyeGuideName = eyeGuideName;
		this.styleInfo = styleInfo;
		this.colorSpec = colorSpec;
		this.isVirtualMainWareSku = isVirtualMainWareSku;
	}

	public String getColorSpec() {
		return colorSpec;
	}

	public String getEyeGuideName() {
		return eyeGuideName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getStockState() {
		return stockState;
	}

	public PriceInfo.StyleInfo getStyleInfo() {
		return styleInfo;
	}

	public boolean isVirtualMainWareSku() {
		return isVirtualMainWareSku;
	}

	public void setColorSpec(String colorSpec) {
		this.colorSpec = colorSpec;
	}

	public void setEyeGuideName(String eyeGuideName) {
		this.eyeGuideName = eyeGuideName;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setStockState(String stockState) {
		this.stockState = stockState;
	}

	public void setStyleInfo(PriceInfo.StyleInfo styleInfo) {
		this.styleInfo = styleInfo;
	}

	/**
	 * The setter and getter drop the is prefix of the field, which gives the bean property name
	 * virtualMainWareSku.
	 */
	public void setVirtualMainWareSku(boolean virtualMainWareSku) {
		isVirtualMainWareSku = virtualMainWareSku;
	}
}
