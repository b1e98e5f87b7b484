/*
 * Groups the cart lines of one seller under a name, a selection flag and a product total; DataBean
 * holds a list of these in SellerCarts.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;
import java.util.List;

public class SellerCartsBean implements Serializable {

	private List<CartListBean> CartList;
	private String Name;
	private boolean Selected;
	/**
	 * Stored as given, not summed from the prices and quantities in CartList.
	 */
	private double TotalProductPrice;

	public List<CartListBean> getCartList() {
		return CartList;
	}

	public String getName() {
		return Name;
	}

	public boolean getSelected() {
		return Selected;
	}

	public double getTotalProductPrice() {
		return TotalProductPrice;
	}

	public void setCartList(List<CartListBean> cartList) {
		CartList = cartList;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}

	public void setTotalProductPrice(double totalProductPrice) {
		TotalProductPrice = totalProductPrice;
	}

}
