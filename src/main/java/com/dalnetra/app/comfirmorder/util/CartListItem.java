/*
 * Holds one main-product row of the cart list as plain Serializable data: setters store values as
 * given and getters return them, with no checks or derived values. tree2List fills one per cart
 * entry from its CartListBean, copying every field, and wraps it in an Item of type
 * TYPE_MAIN_PRODUCT.
 */
package com.dalnetra.app.comfirmorder.util;

import java.io.Serializable;

/**
 * 购物清单项类 
 * @文件名称：CartListItem.java  
 */
public class CartListItem implements Serializable{
	/**
	 * 购物车ID
	 */
	private String CartId;
	
	/**
	 * 图片
	 */
	private String Pic;
	
	/**
	 * 图片角标
	 */
	private String PicTips;
	
	/**
	 * 价格
	 */
	private double Price;
	
	/**
	 * QTY
	 */
	private int Qty;
	
	/**
	 * 节省
	 */
	private double Save;
	
	/**
	 * 是否被勾选
	 */
	private boolean Selected;
	
	/**
	 * 商品名称
	 */
	private String WareName;
	
	/**
	 * 商品编号
	 */
	private String WareSkuCode;
	
	private boolean CanExchange;

	public String getCartId() {
		return CartId;
	}

	public String getPic() {
		return Pic;
	}

	public String getPicTips() {
		return PicTips;
	}

	public double getPrice() {
		return Price;
	}

	public int getQty() {
		return Qty;
	}

	public double getSave() {
		return Save;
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

	/**
	 * 是否被勾选
	 * @return
	 */
	public boolean isSelected() {
		return Selected;
	}

	public void setCanExchange(boolean canExchange) {
		CanExchange = canExchange;
	}

	public void setCartId(String cartId) {
		CartId = cartId;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public void setPicTips(String picTips) {
		PicTips = picTips;
	}

	/**
	 * Price and Save are kept as the double values received from the cart bean; no currency
	 * rounding is applied here.
	 */
	public void setPrice(double price) {
		Price = price;
	}

	/**
	 * Stored without a range check, so zero or negative quantities pass through unchanged.
	 */
	public void setQty(int qty) {
		Qty = qty;
	}

	public void setSave(double save) {
		Save = save;
	}

	/**
	 * 是否被勾选
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		Selected = selected;
	}

	public void setWareName(String wareName) {
		WareName = wareName;
	}

	public void setWareSkuCode(String wareSkuCode) {
		WareSkuCode = wareSkuCode;
	}
	
}
