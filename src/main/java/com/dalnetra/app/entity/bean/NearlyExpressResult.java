/*
 * Carries only a result Code and Message; with no declared serialVersionUID, the runtime derives
 * one from the class layout.
 */
package com.dalnetra.app.entity.bean;

import java.io.Serializable;

public class NearlyExpressResult implements Serializable{
	private int Code;
	private String Message;
	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
	public void setCode(int code) {
		Code = code;
	}
	public void setMessage(String message) {
		Message = message;
	}
}
