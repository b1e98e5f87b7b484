/*
 * Serializable product card with a SKU code, a name, two picture URLs and advertisement text, plus
 * sale price, market price and IsRx held as doubles. These are exposed both as public fields and
 * through getters and setters.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class IndexDrugEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String WareSkuCode;
	public String WareName;
	public String Pic180;
	public String Pic800;
	public String Advertisement;
	public double SalePrice;
	public double MarketPrice;
	public double IsRx;

	/**
	 * Leaves the strings null and the numbers 0.0, to be filled later by setters or field writes.
	 */
	public IndexDrugEntity() {
		super();
	}

	/**
	 * Prices and isRx arrive as int and widen to double, so this constructor can set only whole
	 * values, and fractional prices must go through the setters or fields; for example, salePrice
	 * 12 stores 12.0.
	 */
	public IndexDrugEntity(String wareSkuCode, String wareName, String pic180,
			String pic800, String advertisement, int salePrice,
			int marketPrice, int isRx) {
		super();
		WareSkuCode = wareSkuCode;
		WareName = wareName;
		Pic180 = pic180;
		Pic800 = pic800;
		Advertisement = advertisement;
		SalePrice = salePrice;
		MarketPrice = marketPrice;
		IsRx = isRx;
	}

	public String getAdvertisement() {
		return Advertisement;
	}

	public double getIsRx() {
		return IsRx;
	}

	public double getMarketPrice() {
		return MarketPrice;
	}

	public String getPic180() {
		return Pic180;
	}

	public String getPic800() {
		return Pic800;
	}

	public double getSalePrice() {
		return SalePrice;
	}

	public String getWareName() {
		return WareName;
	}

	public String getWareSkuCode() {
		return WareSkuCode;
	}

	public void setAdvertisement(String advertisement) {
		Advertisement = advertisement;
	}

	public void setIsRx(double isRx) {
		IsRx = isRx;
	}

	public void setMarketPrice(double marketPrice) {
		MarketPrice = marketPrice;
	}

	public void setPic180(String pic180) {
		Pic180 = pic180;
	}

	public void setPic800(String pic800) {
		Pic800 = pic800;
	}

	public void setSalePrice(double salePrice) {
		SalePrice = salePrice;
	}

	public void setWareName(String wareName) {
		WareName = wareName;
	}

	public void setWareSkuCode(String wareSkuCode) {
		WareSkuCode = wareSkuCode;
	}

	@Override
	public String toString() {
		// Prints doubles in Java's default form, so a stored 12 appears as SalePrice=12.0.
		return "IndexDrugEntity [WareSkuCode=" + WareSkuCode + ", WareName="
				+ WareName + ", Pic180=" + Pic180 + ", Pic800=" + Pic800
				+ ", Advertisement=" + Advertisement + ", SalePrice="
				+ SalePrice + ", MarketPrice=" + MarketPrice + ", IsRx=" + IsRx
				+ "]";
	}

}
