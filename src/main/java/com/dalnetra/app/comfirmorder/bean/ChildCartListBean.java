/*
 * Describes a product nested beneath a CartListBean line, with the same product fields as that
 * line but without cart id, gifts or selection state; values are stored and returned as set, with
 * no checks.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;

public class ChildCartListBean implements Serializable {

	private boolean CanExchange;
	private String Pic;
	private double Price;
	/**
	 * Primitive fields default to 0, 0.0 or false when their setter was never called.
	 */
	private int Qty;
	private String WareName;
	private String WareSkuCode;

	public String getPic() {
		return Pic;
	}

	public double getPrice() {
		return Price;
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


	public boolean isCanExchange() {
		return CanExchange;
	}

	public void setCanExchange(boolean canExchange) {
		CanExchange = canExchange;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public void setPrice(double price) {
		Price = price;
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
