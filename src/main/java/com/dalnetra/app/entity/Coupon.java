/*
 * Serializable bean holding a coupon type string, three int values and a used flag, with plain
 * getters and setters; the no-arg constructor leaves type null, the ints at 0 and isUsed false.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class Coupon implements Serializable {
	private String type;
	private int bills;
	private int inday;
	private int limit;
	private boolean isUsed;

	public Coupon() {
		super();
	}

	public Coupon(String type, int bills, int inday, int limit, boolean isUsed) {
		super();
		this.type = type;
		this.bills = bills;
		this.inday = inday;
		this.limit = limit;
		this.isUsed = isUsed;
	}

	public int getBills() {
		return bills;
	}

	public int getInday() {
		return inday;
	}

	public int getLimit() {
		return limit;
	}

	public String getType() {
		return type;
	}

	public boolean isUsed() {
		return isUsed;
	}

	public void setBills(int bills) {
		this.bills = bills;
	}

	public void setInday(int inday) {
		this.inday = inday;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Together with the getter isUsed(), this setter forms a bean property named used, not isUsed.
	 */
	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	@Override
	public String toString() {
		return "Coupon [type=" + type + ", bills=" + bills + ", inday=" + inday
				+ ", limit=" + limit + ", isUsed=" + isUsed + "]";
	}

}
