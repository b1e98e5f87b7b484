/*
 * Carries a registration response: Code, Message, a Result flag and the new user's UserInfoResult
 * in Data.
 */
package com.dalnetra.app.entity.bean;

import java.io.Serializable;

public class RegisterResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private int	Code;
	private String Message;
	private UserInfoResult Data;
	
	private boolean Result;
	
	public int getCode() {
		return Code;
	}
	public UserInfoResult getData() {
		return Data;
	}
	public String getMessage() {
		return Message;
	}
	/**
	 * Named isResult, so bean tools see the property as result.
	 */
	public boolean isResult() {
		return Result;
	}
	public void setCode(int code) {
		Code = code;
	}
	public void setData(UserInfoResult data) {
		Data = data;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public void setResult(boolean result) {
		Result = result;
	}
	
	@Override
	public String toString() {
		// UserInfoResult defines no toString, so Data prints in the default class-name-and-hash
		// form, or as null.
		return "RegisterResult [Code=" + Code + ", Message=" + Message
				+ ", Data=" + Data + ", Result=" + Result + "]";
	}
	
	
}
