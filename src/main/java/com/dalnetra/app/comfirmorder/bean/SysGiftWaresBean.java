/*
 * Describes one ware inside a SysGiftGroupBean, with price and original price, a picture, a
 * quantity, a name, a SKU code and a promotion code; unlike OptGiftWaresBean it has no ID or
 * CanExchange field.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;

public class SysGiftWaresBean implements Serializable {

	private double OriginalPrice;
	private String Pic;
	private double Price;
	/**
	 * Carries the promotion code on each ware, whereas OptGiftPrmsBean keeps its PrmCode on the
	 * offer rather than on its wares.
	 */
	private String PrmCode;
	private int Qty;
	private String WareName;
	private String WareSkuCode;

	public double getOriginalPrice() {
		return OriginalPrice;
	}

	public String getPic() {
		return Pic;
	}

	public double getPrice() {
		return Price;
	}

	public String getPrmCode() {
		return PrmCode;
	}

	public int getQty() {
		return Qty;
	}

	public String getWareName() {
		return WareName;
	}

	public String getWareSkuCode() {
		return WareSkuCode;
	}


	public void setOriginalPrice(double originalPrice) {
		OriginalPrice = originalPrice;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public void setPrmCode(String prmCode) {
		PrmCode = prmCode;
	}

	public void setQty(int qty) {
		Qty = qty;
	}

	public void setWareName(String wareName) {
		WareName = wareName;
	}

	public void setWareSkuCode(String wareSkuCode) {
		WareSkuCode = wareSkuCode;
	}

}
