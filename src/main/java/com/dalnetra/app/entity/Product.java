/*
 * Serializable holder for one product listing: its id, title, thumbnail, display strings for
 * market, store and member-level prices, ad text, spec, badge images and two flags for a bundled
 * package and prescription status. Each value is set and read through plain accessors with no
 * checks. Prices stay strings, so any formatting or arithmetic is left to callers.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * 商品
 */
public class Product implements Serializable {
	/**
	 * Fixed at 1L; changing it makes previously serialized Product objects fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String itemID;// 商品ID
	private String title;// 标题
	private String productThumb;// 图片地址
	/**
	 * Prices are kept as strings exactly as received, so a value such as 12.50 or an empty string
	 * passes through untouched.
	 */
	private String pricemarket;// 市场价
	private String price;// 本店价
	private String promotionLevel;// 会员等级
	private String pricediff;// 与会员价的差价
	private String adv;// 广告词
	private String spec;// 产品规格
	private boolean isPhonePackage;// 是否含套餐
	private boolean isRx;// 是否处方药（false== 无处方,true== 处方药）
	private String acitivtyIcon;// 活动角标
	/**
	 * Capitalised unlike the other fields; its setter assigns without this because the parameter
	 * iconImg differs only by case.
	 */
	private String IconImg;
	private String minPrice;
	//无价说明
	private String noPriceDesc;
	
	public String getAcitivtyIcon() {
		return acitivtyIcon;
	}

	public String getAdv() {
		return adv;
	}


	public String getIconImg() {
		return IconImg;
	}

	public String getItemID() {
		return itemID;
	}
	
	public String getMinPrice() {
		return minPrice;
	}
	
	public String getNoPriceDesc() {
		return noPriceDesc;
	}

	public String getPrice() {
		return price;
	}

	public String getPricediff() {
		return pricediff;
	}

	public String getPricemarket() {
		return pricemarket;
	}

	public String getProductThumb() {
		return productThumb;
	}

	public String getPromotionLevel() {
		return promotionLevel;
	}

	public String getSpec() {
		return spec;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Because the field is named isPhonePackage, JavaBeans introspection sees a property called
	 * phonePackage through isPhonePackage() and setPhonePackage(); isRx maps to rx the same way.
	 */
	public boolean isPhonePackage() {
		return isPhonePackage;
	}

	public boolean isRx() {
		return isRx;
	}

	public void setAcitivtyIcon(String acitivtyIcon) {
		this.acitivtyIcon = acitivtyIcon;
	}

	public void setAdv(String adv) {
		this.adv = adv;
	}

	public void setIconImg(String iconImg) {
		IconImg = iconImg;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public void setNoPriceDesc(String noPriceDesc) {
		this.noPriceDesc = noPriceDesc;
	}

	public void setPhonePackage(boolean isPhonePackage) {
		this.isPhonePackage = isPhonePackage;
	}

	public void setPrice(String price) {
		this.price = price;
	}


	public void setPricediff(String pricediff) {
		this.pricediff = pricediff;
	}

	public void setPricemarket(String pricemarket) {
		this.pricemarket = pricemarket;
	}

	public void setProductThumb(String productThumb) {
		this.productThumb = productThumb;
	}

	public void setPromotionLevel(String promotionLevel) {
		this.promotionLevel = promotionLevel;
	}

	public void setRx(boolean isRx) {
		this.isRx = isRx;
	}
	
	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	/**
	 * Prints the fields from itemID through IconImg in declaration order; minPrice and noPriceDesc
	 * are not included.
	 */
	@Override
	public String toString() {
		return "Product [itemID=" + itemID + ", title=" + title
				+ ", productThumb=" + productThumb + ", pricemarket="
				+ pricemarket + ", price=" + price + ", promotionLevel="
				+ promotionLevel + ", pricediff=" + pricediff
				+ ", adv=" + adv
				+ ", spec=" + spec + ", isPhonePackage="
				+ isPhonePackage + ", isRx=" + isRx + ", acitivtyIcon="
				+ acitivtyIcon + ", IconImg=" + IconImg + "]";
	}

}
