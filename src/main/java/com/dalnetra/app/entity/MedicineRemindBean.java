/*
 * Serializable holder for one reminder record whose ten fields, id and counts included, are all
 * kept as strings, so no parsing, range check or format rule runs on set or get. Callers that need
 * numbers or times must convert the text themselves, and any field left unset stays null.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class MedicineRemindBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The four time fields are independent; nothing requires them to be filled in order or to hold
	 * different values.
	 */
	private String firsttime;
	private String fourthtime;
	private String id;
	private String name;
	private String period;
	private String remark;
	private String sectime;
	private String state;
	private String thirtime;
	private String usenum;

	public String getFirsttime() {
		return firsttime;
	}

	public String getFourthtime() {
		return fourthtime;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPeriod() {
		return period;
	}

	public String getRemark() {
		return remark;
	}

	public String getSectime() {
		return sectime;
	}

	public String getState() {
		return state;
	}

	public String getThirtime() {
		return thirtime;
	}

	public String getUsenum() {
		return usenum;
	}

	public void setFirsttime(String firsttime) {
		this.firsttime = firsttime;
	}

	public void setFourthtime(String fourthtime) {
		this.fourthtime = fourthtime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSectime(String sectime) {
		this.sectime = sectime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setThirtime(String thirtime) {
		this.thirtime = thirtime;
	}

	public void setUsenum(String usenum) {
		this.usenum = usenum;
	}

	/**
	 * Lists the fields in its own order, not declaration order, and prints unset fields as the
	 * text null, so this class cannot parse the output back into a bean.
	 */
	@Override
	public String toString() {
		return "MedicineRemindBean [id=" + id + ", name=" + name + ", usenum="
				+ usenum + ", period=" + period + ", firsttime=" + firsttime
				+ ", sectime=" + sectime + ", thirtime=" + thirtime
				+ ", fourthtime=" + fourthtime + ", remark=" + remark
				+ ", state=" + state + "]";
	}

}
