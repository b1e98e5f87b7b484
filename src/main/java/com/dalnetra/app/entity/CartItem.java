package com.dalnetra.app.entity;

import com.dalnetra.app.imageloader.Picture;

import java.util.List;
import java.io.Serializable;

public class CartItem implements Serializable {

	private String cartId;
	private String cartName;
	private String productId;
	private int productType;
	private String specification;
	private int quantity;
	private double unitPrice;
	private double preferentialPrice;
	private Picture picture;
	private long createTime;
	private boolean checked;
	private boolean delete;
	private boolean rx;
	private List<LargessItem> largessItems;

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getCartName() {
		return cartName;
	}

	public void setCartName(String cartName) {
		this.cartName = cartName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public double getPreferentialPrice() {
		return preferentialPrice;
	}

	public void setPreferentialPrice(double preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}

	public Picture getPicture() {
		return picture;
	}

	public void setPicture(Picture picture) {
		this.picture = picture;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isRx() {
		return rx;
	}

	public void setRx(boolean rx) {
		this.rx = rx;
	}

	public List<LargessItem> getLargessItems() {
		return largessItems;
	}

	public void setLargessItems(List<LargessItem> largessItems) {
		this.largessItems = largessItems;
	}
}
