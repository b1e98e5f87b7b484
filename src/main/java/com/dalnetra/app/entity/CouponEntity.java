package com.dalnetra.app.entity;

import java.io.Serializable;

public class CouponEntity implements Serializable {

	private String couponId;
	private double couponMoney;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public double getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(double couponMoney) {
		this.couponMoney = couponMoney;
	}
}
