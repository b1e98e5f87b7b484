/*
 * Describes one line of a seller's cart: product identity, picture, price, quantity and a
 * selection flag, plus nested child lines and two kinds of gift groups. SellerCartsBean holds a
 * list of these, and each one can in turn hold ChildCartListBean, OptGiftPrmsBean and
 * SysGiftGroupBean objects, so the order data forms a tree rooted at DataBean.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;
import java.util.List;

public class CartListBean implements Serializable {

	private boolean CanExchange;
	private String CartId;
	/**
	 * Stays null until set; the getter returns this same list reference, so a caller that changes
	 * the list changes this bean.
	 */
	private List<ChildCartListBean> ChildCartList;
	private List<OptGiftPrmsBean> OptGiftPrms;
	private String Pic;
	private String PicTips;
	private double Price;
	private int Qty;
	private double Save;
	private boolean Selected;
	/**
	 * Gift group carried per line, of the same type that DataBean carries at order level.
	 */
	private SysGiftGroupBean SysGiftGroup;
	private String WareName;
	private String WareSkuCode;

	public String getCartId() {
		return CartId;
	}

	public List<ChildCartListBean> getChildCartList() {
		return ChildCartList;
	}

	public List<OptGiftPrmsBean> getOptGiftPrms() {
		return OptGiftPrms;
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

	/**
	 * Uses a get prefix for a boolean, unlike isCanExchange; both return false for a bean whose
	 * setter never ran.
	 */
	public boolean getSelected() {
		return Selected;
	}

	public SysGiftGroupBean getSysGiftGroup() {
		return SysGiftGroup;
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

	public void setCartId(String cartId) {
		CartId = cartId;
	}

	public void setChildCartList(List<ChildCartListBean> childCartList) {
		ChildCartList = childCartList;
	}

	public void setOptGiftPrms(List<OptGiftPrmsBean> optGiftPrms) {
		OptGiftPrms = optGiftPrms;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public void setPicTips(String picTips) {
		PicTips = picTips;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public void setQty(int qty) {
		Qty = qty;
	}

	public void setSave(double save) {
		Save = save;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}

	public void setSysGiftGroup(SysGiftGroupBean sysGiftGroup) {
		SysGiftGroup = sysGiftGroup;
	}

	public void setWareName(String wareName) {
		WareName = wareName;
	}

	public void setWareSkuCode(String wareSkuCode) {
		WareSkuCode = wareSkuCode;
	}

}
