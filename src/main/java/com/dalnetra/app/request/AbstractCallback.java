/*
 * Routes a delivered Msg to one of several empty hooks that subclasses override. A
 * CONNECTION_ERROR goes to onConnectFail, and a result with any code other than 200 goes to
 * onHttpNotOkSimpleResult. A 200 result is then split by its body into empty, JSON or non-JSON. A
 * null Msg or a result with no content reaches no hook.
 */
package com.dalnetra.app.request;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractCallback implements Callback {

	/**
	 * Returns true if either the org.json object parser or the array parser accepts the text, so
	 * both {"a":1} and [1,2] count as JSON. Parse errors are swallowed.
	 */
	private boolean isJson(String content) {
		boolean flag = false;
		try {
			JSONObject jo = new JSONObject(content);
			flag = true;
		} catch(Exception e) {
		}
		try {
			JSONArray jaon = new JSONArray(content);
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

	@Override
	public void handleMsg(final Msg msg) {
		if(msg == null) return;
		if(msg.getType() == Msg.MsgType.SIMPLE_RESULT) {
			AbsContent c = msg.getContent();
			if(c != null) {
				// SIMPLE_RESULT content is cast to SimpleResult, which is how MsgFactory builds
				// it.
				SimpleResult sr = (SimpleResult) c;
				if(sr.getResponseCode() == HttpURLConnection.HTTP_OK) {
					onHttpOkSimpleResult(sr);
				} else {
					onHttpNotOkSimpleResult(sr);
				}
			}
		} else if(msg.getType() == Msg.MsgType.CONNECTION_ERROR) {
			onConnectFail();
		}
	}

	public void onHttpOkSimpleResult(SimpleResult simpleResult) {
		String resultString = simpleResult.getResultString();
		// Null and "" are both treated as no response body.
		if(resultString == null || resultString.equals("")) {
			onResponseNone(simpleResult);
		} else {
			if(isJson(resultString)) {
				onResponseJson(simpleResult);
			} else {
				onResponseNotJson(simpleResult);
			}
		}
	}

	public void onResponseNone(SimpleResult simpleResult) {
	}

	public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
	}
	
	public void onConnectFail() {
	}

	public void onResponseJson(SimpleResult simpleResult) {
	}

	public void onResponseNotJson(SimpleResult simpleResult) {
	}

}
