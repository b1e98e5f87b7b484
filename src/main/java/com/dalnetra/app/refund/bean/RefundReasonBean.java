/*
 * Holds one refund reason (its code, its name and whether it is selected) through private fields
 * and plain accessors.
 */
package com.dalnetra.app.refund.bean;

import java.io.Serializable;

public class RefundReasonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CancelTypeCode; // 理由编码
	private String ReasonName; // 理由名称
	private boolean isCheck; // 是否选择
	
	public String getCancelTypeCode() {
		return CancelTypeCode;
	}
	public String getReasonName() {
		return ReasonName;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCancelTypeCode(String cancelTypeCode) {
		// Needs no this because the parameter name differs in case from the field.
		CancelTypeCode = cancelTypeCode;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setReasonName(String reasonName) {
		ReasonName = reasonName;
	}
	
}
