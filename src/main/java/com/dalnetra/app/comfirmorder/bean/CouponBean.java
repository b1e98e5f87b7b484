/*
 * Carries the order's coupon figures as stored values: a name, a usable count, a discount amount
 * and a used flag; DataBean holds one in its Coupon field.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {

	private int CanUseCount;
	private double DisAmt;
	private boolean IsUsed;
	private String Name;

	public int getCanUseCount() {
		return CanUseCount;
	}

	public double getDisAmt() {
		return DisAmt;
	}

	/**
	 * Boolean getter keeps both the get prefix and the Is of the field name.
	 */
	public boolean getIsUsed() {
		return IsUsed;
	}

	public String getName() {
		return Name;
	}

	public void setCanUseCount(int canUseCount) {
		CanUseCount = canUseCount;
	}

	public void setDisAmt(double disAmt) {
		DisAmt = disAmt;
	}

	public void setIsUsed(boolean isUsed) {
		IsUsed = isUsed;
	}

	public void setName(String name) {
		Name = name;
	}

}
