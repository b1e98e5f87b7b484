package com.dalnetra.app.entity;

import com.dalnetra.app.imageloader.Picture;

import java.util.List;
import java.io.Serializable;

public class ComfirmOrderItem implements Serializable {

	private String productId;
	private String productName;
	private int productType;
	private int quantity;
	private double unitTotalPrice;
	private Picture picture;
	private boolean rx;
	private List<LargessItem> list;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getUnitTotalPrice() {
		return unitTotalPrice;
	}

	public void setUnitTotalPrice(double unitTotalPrice) {
		this.unitTotalPrice = unitTotalPrice;
	}

	public Picture getPicture() {
		return picture;
	}

	public void setPicture(Picture picture) {
		this.picture = picture;
	}

	public boolean isRx() {
		return rx;
	}

	public void setRx(boolean rx) {
		this.rx = rx;
	}

	public List<LargessItem> getList() {
		return list;
	}

	public void setList(List<LargessItem> list) {
		this.list = list;
	}
}
