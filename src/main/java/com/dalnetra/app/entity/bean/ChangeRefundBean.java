/*
 * Carries what a user enters on a return form: order and service numbers, a reason code with its
 * text, the refund account, bank and account holder, and an int link code. Every accessor stores
 * or returns the field as given, with no checks.
 */
package com.dalnetra.app.entity.bean;

import java.io.Serializable;

/**
 * 填写退货单实体类
 */
public class ChangeRefundBean implements Serializable {

	
	/**
	 * Kept fixed so serialized instances stay readable after edits; changing it makes instances
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 订单号
	 */
	private String ordercode;
	/**
	 * 服务单号
	 */
	private String appServiceCode;
	/**
	 * 原因编号
	 */
	private String cancelTypeCode;
	/**
	 * 原因描述
	 */
	private String cancelDesc;
	/**
	 * 退款账户
	 */
	private String accountNo;
	/**
	 * 开户行
	 */
	private String bankName;
	/**
	 * 账户名称
	 */
	private String accountName;
	/**
	 * 退货关联代码
	 */
	private int refundConCode;

	public String getAccountName() {
		return accountName;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getAppServiceCode() {
		return appServiceCode;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCancelDesc() {
		return cancelDesc;
	}

	public String getCancelTypeCode() {
		return cancelTypeCode;
	}

	public String getOrdercode() {
		return ordercode;
	}

	/**
	 * Returns 0 when setRefundConCode was never called. RefundBean.Data carries RefundConCode as a
	 * String, so copying between the two needs a conversion.
	 */
	public int getRefundConCode() {
		return refundConCode;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setAppServiceCode(String appServiceCode) {
		this.appServiceCode = appServiceCode;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCancelDesc(String cancelDesc) {
		this.cancelDesc = cancelDesc;
	}

	public void setCancelTypeCode(String cancelTypeCode) {
		this.cancelTypeCode = cancelTypeCode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public void setRefundConCode(int refundConCode) {
		this.refundConCode = refundConCode;
	}

}
