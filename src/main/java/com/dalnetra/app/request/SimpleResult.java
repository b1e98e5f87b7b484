package com.dalnetra.app.request;

/**
 * The answer of one request: status, message, body (for 200) or error text, and the server's
 * Date header in milliseconds (0 when missing).
 */
public class SimpleResult extends AbsContent {
	private static final long serialVersionUID = 1L;

	private int responseCode;
	private String responseMessage;
	private String resultString;
	private String errorMessage;
	private long serverTime;

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getResultString() {
		return resultString;
	}

	public void setResultString(String resultString) {
		this.resultString = resultString;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

}
