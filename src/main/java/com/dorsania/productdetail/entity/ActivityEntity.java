/*
 * Serializable holder that pairs a generic activity payload with its description text and integer
 * type code, plus optional purchase limits and a coupon code. Instances are built through one of
 * two constructors and can be changed later through setters.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

/**
 * 活动实体类
 * 
 */
public class ActivityEntity<T> implements Serializable {
	/**
	 * Fixed so serialized instances stay readable while the class shape stays compatible; changing
	 * the value makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = 7428525903439239060L;
	/**
	 * 活动信息
	 */
	private T data;
	/**
	 * 活动描述
	 */
	private String Tips;

	/**
	 * 活动类型
	 */
	private int Type;
	/**
	 * 抢购数量
	 */
	private int LimitedAmount;
	/**
	 * 限购金额
	 */
	private double LimitedAmt;
	/**
	 * 优惠券类型（兑换券）
	 */
	private String PrmCode;

	/**
	 * Leaves LimitedAmount and LimitedAmt at zero and PrmCode null, and readers cannot tell these
	 * apart from zero values passed in explicitly.
	 */
	public ActivityEntity(String tips, int type, T data) {
		this.Tips = tips;
		this.Type = type;
		this.data = data;
	}

	public ActivityEntity(String tips, int type, T data, int limitedAmount, double limitedAmt,
						  String prmCode) {
		this.Tips = tips;
		this.Type = type;
		this.data = data;
		this.LimitedAmount = limitedAmount;
		this.LimitedAmt = limitedAmt;
		this.PrmCode = prmCode;
	}

	public T getData() {
		return data;
	}

	public int getLimitedAmount() {
		return LimitedAmount;
	}

	public double getLimitedAmt() {
		return LimitedAmt;
	}

	public String getPrmCode() {
		return PrmCode;
	}

	public String getTips() {
		return Tips;
	}

	public int getType() {
		return Type;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setLimitedAmount(int limitedAmount) {
		LimitedAmount = limitedAmount;
	}

	public void setLimitedAmt(double limitedAmt) {
		LimitedAmt = limitedAmt;
	}

	public void setPrmCode(String prmCode) {
		PrmCode = prmCode;
	}

	public void setTips(String tips) {
		Tips = tips;
	}

	public void setType(int type) {
		Type = type;
	}
}
