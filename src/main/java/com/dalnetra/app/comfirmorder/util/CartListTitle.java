/*
 * Seller header row of the cart list: tree2List copies the name, selected flag and total product
 * price from a SellerCartsBean and wraps the result under TYPE_CATALOG_TITLE.
 */
package com.dalnetra.app.comfirmorder.util;

import java.io.Serializable;

/**
 * 购物清单抬头类  
 * @文件名称：CartListTitle.java  
 */
public class CartListTitle implements Serializable{

	private String Name;
	private boolean Selected;
	/**
	 * Taken as given from the seller bean; it is never summed from the seller's item prices.
	 */
	private double TotalProductPrice;
	
	
	public String getName() {
		return Name;
	}

	/**
	 * 是否被勾选
	 * @return
	 */
	public boolean isSelected() {
		return Selected;
	}

	public double getTotalProductPrice() {
		return TotalProductPrice;
	}
	public void setName(String name) {
		Name = name;
	}
	/**
	 * 设置是否勾选
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		Selected = selected;
	}
	public void setTotalProductPrice(double totalProductPrice) {
		TotalProductPrice = totalProductPrice;
	}
	
}
