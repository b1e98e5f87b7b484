/*
 * Holds one product picked for a return or exchange. It carries product and order codes, name,
 * unit price, counts, refund type, reason and an optional image descriptor. Each value is read and
 * written through a plain getter and setter that store it unchanged.
 */
package com.dalnetra.app.entity.bean;

import com.dalnetra.app.imageloader.Picture;

import java.io.Serializable;

public class ReturnProductBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Picture picture;// 网络图片描述
	/**
	 * Returns the literal 1 instead of reading serialVersionUID, so the two must be changed
	 * together.
	 */
	public static long getSerialversionuid() { // 取serialVersionUID值
		return 1l;
	}

	private String productCode; // 商品code
	private String productName; // 商品名称
	/**
	 * Price is a double here, while the response beans use float for prices.
	 */
	private double price; // 商品单价
	private String desc; // 有差异的描述
	/**
	 * This is an int, while RefundDetailBean and ReturnProductDetailBean hold RefundTypeCode as a
	 * String, so copying between them needs a conversion.
	 */
	private int RefundTypeCode; // 退换货类型编码
	private String ReasonTypeCode; // 原因类型编码，以前是退换货原因
	private String ReasonName; // 原因类型描述
	private String orderCode; // 订单号
	private String WareCode; // 商品编码
	/**
	 * productNum and Qty are separate counts. Qty holds the quantity bought in the order, and
	 * nothing in this class limits productNum to it.
	 */
	private int productNum; // 商品数
	private String serviceAppCode; // 售后服务单号
	private int Qty; //订单中购买数量
	private String DetailType; // 套装标识
	
	public String getDetailType() {
		return DetailType;
	}
	public void setDetailType(String detailType) {
		DetailType = detailType;
	}
	public int getQty() {
		return Qty;
	}
	public void setQty(int qty) {
		Qty = qty;
	}
	public String getServiceAppCode() {
		return serviceAppCode;
	}
	public void setServiceAppCode(String serviceAppCode) {
		this.serviceAppCode = serviceAppCode;
	}
	public int getProductNum() {
		return productNum;
	}
	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getWareCode() {
		return WareCode;
	}
	public void setWareCode(String wareCode) {
		WareCode = wareCode;
	}

	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getRefundTypeCode() {
		return RefundTypeCode;
	}
	public void setRefundTypeCode(int refundTypeCode) {
		RefundTypeCode = refundTypeCode;
	}
	public String getReasonTypeCode() {
		return ReasonTypeCode;
	}
	public void setReasonTypeCode(String reasonTypeCode) {
		ReasonTypeCode = reasonTypeCode;
	}
	public String getReasonName() {
		return ReasonName;
	}
	public void setReasonName(String reasonName) {
		ReasonName = reasonName;
	}
	public Picture getPicture() {
		return picture;
	}
	public void setPicture(Picture picture)
	{
		this.picture = picture;
	}

}
