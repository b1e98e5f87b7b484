/*
 * Holds one return-reason choice: its code, its display name and whether it is selected, which
 * starts as false.
 */
package com.dalnetra.app.entity.bean;

import java.io.Serializable;

/**
 * 退货原因实体
 */
public class ReturnReasonBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 退货原因代码
	 */
	private String ReasonTypeCode;
	/**
	 * 退货原因名称
	 */
	private String ReasonName;

	/**
	 * 是否选中
	 */
	private boolean isCheck;

	public String getReasonName() {
		return ReasonName;
	}

	public String getReasonTypeCode() {
		return ReasonTypeCode;
	}

	/**
	 * Paired with setCheck, so bean introspection exposes the flag as the property check.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setReasonName(String reasonName) {
		ReasonName = reasonName;
	}

	public void setReasonTypeCode(String reasonTypeCode) {
		ReasonTypeCode = reasonTypeCode;
	}
}
