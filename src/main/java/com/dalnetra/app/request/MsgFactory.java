/*
 * Builds the two Msg kinds HttpRequest sends: a connection error without content, and a result
 * wrapping a SimpleResult.
 */
package com.dalnetra.app.request;

public class MsgFactory {

	public static Msg getConnectionErrorMsg() {
		Msg msg = new Msg();
		msg.setType(Msg.MsgType.CONNECTION_ERROR);
		return msg;
	}

	public static Msg getSimpleResultMsg(SimpleResult result) {
		Msg msg = new Msg();
		msg.setType(Msg.MsgType.SIMPLE_RESULT);
		msg.setContent(result);
		return msg;
	}

}
