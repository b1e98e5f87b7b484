/*
 * Carries one product chosen for return or exchange: its picture, name, price and count, reason
 * code and name, description, order and service codes, ware code, detail type, quantity and refund
 * type. Fields are private with plain accessors and no checks, and any value, including null, is
 * stored as given.
 */
package com.dalnetra.app.refund.bean;

import com.dalnetra.app.imageloader.Picture;

import java.io.Serializable;

public class ReturnProductBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * productNum and productCode sit beside Qty and WareCode as separate fields with their own
	 * accessors, so setting one pair leaves the other unchanged.
	 */
	private Picture picture;
	private String productName;
	private double price;
	private int productNum; // 商品数量
	private String productCode; // 商品编号
	private String ReasonTypeCode; // 理由编码
	private String ReasonName; // 理由名称
	private String desc; // 描述
	private String orderCode;
	private String serviceAppCode; // 返回退货单号
	private String WareCode;
	private String DetailType;
	private int Qty;
	private int RefundTypeCode;// 更换商品

	/**
	 * Static, so it returns the class constant 1 without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getDesc() {
		return desc;
	}

	public String getDetailType() {
		return DetailType;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public Picture getPicture() {
		return picture;
	}

	public double getPrice() {
		return price;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductName() {
		return productName;
	}

	public int getProductNum() {
		return productNum;
	}

	public int getQty() {
		return Qty;
	}

	public String getReasonName() {
		return ReasonName;
	}

	public String getReasonTypeCode() {
		return ReasonTypeCode;
	}

	public int getRefundTypeCode() {
		return RefundTypeCode;
	}

	public String getServiceAppCode() {
		return serviceAppCode;
	}

	public String getWareCode() {
		return WareCode;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDetailType(String detailType) {
		DetailType = detailType;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setPicture(Picture picture) {
		this.picture = picture;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public void setQty(int qty) {
		Qty = qty;
	}

	public void setReasonName(String reasonName) {
		ReasonName = reasonName;
	}

	public void setReasonTypeCode(String reasonTypeCode) {
		ReasonTypeCode = reasonTypeCode;
	}

	public void setRefundTypeCode(int refundTypeCode) {
		RefundTypeCode = refundTypeCode;
	}

	public void setServiceAppCode(String serviceAppCode) {
		this.serviceAppCode = serviceAppCode;
	}

	/**
	 * @param wareCode 要设置的 wareCode
	 */
	public void setWareCode(String wareCode) {
		// Assigns without this because Java names are case-sensitive, so the parameter wareCode
		// does not hide the field WareCode; the other capitalised fields use the same pattern.
		WareCode = wareCode;
	}
}
