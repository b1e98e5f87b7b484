/*
 * Serializable holder for one drug listing: an id, a name, two picture strings, a promotion line,
 * sale and market prices and an IsRx value. The fields are public, so callers can read and write
 * them directly or through the matching getters and setters, which do nothing more than that.
 */
package com.dorsania.main.entity;

import java.io.Serializable;

public class IndexDrugEntity implements Serializable {

	/**
	 * Java serialization checks this value when reading, and it rejects copies that were written
	 * under a different value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 药品id
	 */
	public String WareSkuCode;

	/**
	 * 药品名称
	 */
	public String WareName;

	/**
	 * 180*180图片
	 */
	public String Pic180;

	/**
	 * 800*800*图片
	 */
	public String Pic800;

	/**
	 * 促销语句
	 */
	public String Advertisement;

	/**
	 * 卖出价
	 */
	public double SalePrice;

	/**
	 * 市场价
	 */
	public double MarketPrice;

	/**
	 * Held as a double like the two prices, while the eight-argument constructor fills it from an
	 * int.
	 */
	public double IsRx;

	public IndexDrugEntity() {
		super();
	}

	/**
	 * The three int arguments are widened to double, so values passed here can only be whole
	 * numbers; for example, a SalePrice of 12 is stored as 12.0.
	 */
	public IndexDrugEntity(String WareSkuCode, String WareName, String Pic180,
			String Pic800, String Advertisement, int SalePrice,
			int MarketPrice, int IsRx) {
		super();
		this.WareSkuCode = WareSkuCode;
		this.WareName = WareName;
		this.Pic180 = Pic180;
		this.Pic800 = Pic800;
		this.Advertisement = Advertisement;
		this.SalePrice = SalePrice;
		this.MarketPrice = MarketPrice;
		this.IsRx = IsRx;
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
		return "IndexDrugEntity [WareSkuCode=" + WareSkuCode + ", WareName="
				+ WareName + ", Pic180=" + Pic180 + ", Pic800=" + Pic800
				+ ", Advertisement=" + Advertisement + ", SalePrice="
				+ SalePrice + ", MarketPrice=" + MarketPrice + ", IsRx="
				+ IsRx + "]";
	}

}
