/*
 * Callback pair that receives the string carried by a success or failure message.
 */
package com.dalnetra.app.handler;

public interface IAlipay {
	void onAlipaySuccess(String data);
	void onAlipayFail(String data);
}
