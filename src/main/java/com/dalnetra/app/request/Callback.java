/*
 * Receives each Msg that MessageHandler dispatches for a registered uuid.
 */
package com.dalnetra.app.request;

public interface Callback {
	public void handleMsg(Msg msg);
}
