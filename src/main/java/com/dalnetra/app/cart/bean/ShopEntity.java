/*
 * Holds a shop header row: its name, a selection flag and its product total, which is kept as a
 * String rather than a number, unlike RootEntity's double totals.
 */
package com.dalnetra.app.cart.bean;

public class ShopEntity extends BaseCartEntity {
	private String Name;
	private boolean Selected;
	private String TotalProductPrice;

	public String getName() {
		return Name;
	}

	public String getTotalProductPrice() {
		return TotalProductPrice;
	}

	public boolean isSelected() {
		return Selected;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}

	public void setTotalProductPrice(String totalProductPrice) {
		TotalProductPrice = totalProductPrice;
	}

}
