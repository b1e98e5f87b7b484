/*
 * Represents one selectable cancel or refund reason: a display name, a type code and an isCheck
 * flag. isCheck starts false until setCheck changes it.
 */
package com.dalnetra.app.entity.bean;

import java.io.Serializable;

/**
 * 实体类用于生成取消和退款原因的单个item
 */
public class RefundReasonBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 是否选中状态 */
	private boolean isCheck;
	/** 退换货原因描述 */
	private String ReasonName;
	
	private String CancelTypeCode;

	public String getCancelTypeCode() {
		return CancelTypeCode;
	}

	/**
	 * Stores the value unchanged, with no check for null.
	 */
	public void setCancelTypeCode(String cancelTypeCode) {
		CancelTypeCode = cancelTypeCode;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}


	public String getReasonName() {
		return ReasonName;
	}

	public void setReasonName(String reasonName) {
		ReasonName = reasonName;
	}

}
