package com.dalnetra.app.entity;

import java.io.Serializable;

public class SeckillEntity implements Serializable {

	private String productId;
	private String productName;
	private String isAlarmRemind;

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

	public String getIsAlarmRemind() {
		return isAlarmRemind;
	}

	public void setIsAlarmRemind(String isAlarmRemind) {
		this.isAlarmRemind = isAlarmRemind;
	}
}
