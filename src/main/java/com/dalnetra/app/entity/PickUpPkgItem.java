/*
 * Serializable summary of one package group in an order: order and consign codes, two counts, a
 * pay status name, a double sum, and lists of quantities, ware codes and Picture objects. Every
 * list is stored and returned by reference with no length check, so nothing here keeps Qty,
 * WareCodes and pictures the same size or in matching order.
 */
package com.dalnetra.app.entity;

import com.dalnetra.app.imageloader.Picture;

import java.io.Serializable;
import java.util.List;

public class PickUpPkgItem implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static accessor for the serialization id, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	private String ConsignCode;
	private int ConsignSubCount;
	private String OrderCode;
	private String PayStatusName;
	
	/**
	 * PackageCount and ConsignSubCount are set independently and are never derived from the list
	 * sizes.
	 */
	private int PackageCount;
	private List<Integer> Qty;
	private List<String> WareCodes;
	
	private double SumAmt;
	private List<Picture> pictures;
	
	public String getConsignCode() {
		return ConsignCode;
	}
	
	
	public int getConsignSubCount() {
		return ConsignSubCount;
	}


	public String getOrderCode() {
		return OrderCode;
	}


	public int getPackageCount() {
		return PackageCount;
	}


	public String getPayStatusName() {
		return PayStatusName;
	}


	public List<Picture> getPictures() {
		return pictures;
	}
	public List<Integer> getQty() {
		return Qty;
	}
	public double getSumAmt() {
		return SumAmt;
	}
	
	
	public List<String> getWareCodes() {
		return WareCodes;
	}
	public void setConsignCode(String consignCode) {
		ConsignCode = consignCode;
	}
	
	
	public void setConsignSubCount(int consignSubCount) {
		ConsignSubCount = consignSubCount;
	}
	
	
	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}
	

	public void setPackageCount(int packageCount) {
		PackageCount = packageCount;
	}


	public void setPayStatusName(String payStatusName) {
		PayStatusName = payStatusName;
	}


	public void setPictures(List<Picture> pictures) {
		this.pictures = pictures;
	}
	public void setQty(List<Integer> qty) {
		Qty = qty;
	}
	public void setSumAmt(double sumAmt) {
		SumAmt = sumAmt;
	}
	public void setWareCodes(List<String> wareCodes) {
		WareCodes = wareCodes;
	}
}
