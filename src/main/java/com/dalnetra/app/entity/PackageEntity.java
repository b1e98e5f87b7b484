/*
 * Serializable row for a package list: besides the package's own fields it carries a list of
 * PackageItemEntity children and an isChecked flag that starts false and changes only through
 * setChecked. The list is stored by reference, so changes made through getItems are seen by every
 * holder of this object.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 *  Function : 套餐列表实体类
 * 	
 */

public class PackageEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private boolean hasRx;
	/**
	 * Boolean wrapper, null until set, so callers must test for null before using it as a boolean.
	 */
	private Boolean isNoStock ;
	private String packageId;
	/**
	 * The only field given an initial value; it is read through isChecked() and written through
	 * setChecked, not through names built from the field name.
	 */
	private boolean isChecked = false;
	private double marketPrice;
	private double price;
	private String recommend;
	private double reduce;
	private String rxOtcType;
	
	private String title;
	private List<PackageItemEntity> items;
	public Boolean getIsNoStock() {
		return isNoStock;
	}

	public List<PackageItemEntity> getItems() {
		return items;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public String getPackageId() {
		return packageId;
	}

	public double getPrice() {
		return price;
	}

	public String getRecommend() {
		return recommend;
	}

	public double getReduce() {
		return reduce;
	}

	public String getRxOtcType() {
		return rxOtcType;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isHasRx() {
		return hasRx;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setHasRx(boolean hasRx) {
		this.hasRx = hasRx;
	}

	public void setIsNoStock(Boolean isNoStock) {
		this.isNoStock = isNoStock;
	}

	public void setItems(List<PackageItemEntity> items) {
		this.items = items;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public void setReduce(double reduce) {
		this.reduce = reduce;
	}

	public void setRxOtcType(String rxOtcType) {
		this.rxOtcType = rxOtcType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
	
}
