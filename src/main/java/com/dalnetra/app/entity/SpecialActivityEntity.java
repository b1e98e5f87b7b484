/*
 * Holds the reply to a special-activity request: a status code, a success flag and a message, plus
 * display strings for the title, the colours and the stock figures. It is a plain serializable
 * bean whose fields are read and written only through getters and setters. toString prints most
 * fields on one line for logging.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * 专场活动返回
 */
public class SpecialActivityEntity implements Serializable {

	/**
	 * Fixed serialization version: changing it stops instances serialized under the old value from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;

	//专场活动进度
	private String ActivityStockNum;
	//背景色
	private String BackColor;
	//状态码
	private int Code;
	//剩余
	private String LeftStockNum;
	//消息
	private String Message;
	//可抢百分比颜色
	private String StockColor;
	//是否成功
	private boolean Success;
	//标题
	private String Title;
	//标题颜色
	private String TitleColor;

	/**
	 * Both stock figures are kept as strings, so a caller that needs numbers must parse them
	 * first.
	 */
	public String getActivityStockNum() {
		return ActivityStockNum;
	}

	public String getBackColor() {
		return BackColor;
	}

	public int getCode() {
		return Code;
	}

	public String getLeftStockNum() {
		return LeftStockNum;
	}

	public String getMessage() {
		return Message;
	}

	public String getStockColor() {
		return StockColor;
	}

	public String getTitle() {
		return Title;
	}

	public String getTitleColor() {
		return TitleColor;
	}

	public boolean isSuccess() {
		return Success;
	}

	public void setActivityStockNum(String activityStockNum) {
		ActivityStockNum = activityStockNum;
	}

	public void setBackColor(String backColor) {
		BackColor = backColor;
	}

	public void setCode(int code) {
		Code = code;
	}

	public void setLeftStockNum(String leftStockNum) {
		LeftStockNum = leftStockNum;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public void setStockColor(String stockColor) {
		StockColor = stockColor;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setTitleColor(String titleColor) {
		TitleColor = titleColor;
	}

	@Override
	public String toString() {
		return "SpecialActivityEntity [Code=" + Code + ", ActivityStockNum=" + ActivityStockNum + ", LeftStockNum="
				+ LeftStockNum + ", Title=" + Title + ", BackColor=" + BackColor + ", TitleColor=" + TitleColor
				+ ", StockColor=" + StockColor + ", Success=" + Success + "]";
	}

	
}
