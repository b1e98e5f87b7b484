/*
 * Android Handler that passes each Message to the Callback registered under its what value, which
 * HttpRequest sets to the request's uuid. Messages whose uuid has no callback are ignored. The
 * HashMap is touched by put, remove and handleMessage without locking.
 */
package com.dalnetra.app.request;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class MessageHandler extends Handler {

	private Map<Integer, com.dalnetra.app.request.Callback> map = new HashMap<Integer, com.dalnetra.app.request.Callback>();

	public void clear() {
		map.clear();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(map.containsKey(msg.what)) {
			com.dalnetra.app.request.Callback c = map.get(msg.what);
			if(c != null) {
				// A null obj is passed on as a null Msg, which AbstractCallback ignores.
				Msg m = msg.obj == null ? null : (Msg) msg.obj;
				c.handleMsg(m);
			}
		}
	}
	
	public void put(int uuid, com.dalnetra.app.request.Callback callback) {
		map.put(uuid, callback);
	}
	
	public void remove(int uuid) {
		if(map.containsKey(uuid)) {
			map.remove(uuid);
		}
	}

}
