/*
 * Builds a form from a Power record and the device id, then sends it as a POST through HttpRequest
 * to a fixed endpoint. The url and desc fields are URL-encoded as UTF-8 before being added.
 * Duration and length go as decimal strings.
 */
package com.dalnetra.app.util;

import android.content.Context;

import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.Power;
import com.dalnetra.app.request.SimplePower;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpSubmit {
	
	/**
	 * Fixed endpoint that receives every submitted form.
	 */
	public static final String URL_INTERFACE = "http://203.0.113.46:8080/DebugServer/client_add";
	
	public static void post(Context context,Power power){
		SimplePower simplePower = power.getSimplePower();
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("device", DeviceUtil.getUniqueId(context)));
		try {
			// UTF-8 is a standard charset on every Java platform; if encoding did fail, only the
			// url pair would be missing from the form.
			postParams.add(new BasicNameValuePair("url", URLEncoder.encode(simplePower.getUrl(),"utf-8")));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Numbers become decimal text, for example a duration of 350 is sent as "350".
		postParams.add(new BasicNameValuePair("duration", String.valueOf(simplePower.getDuration())));
		postParams.add(new BasicNameValuePair("length", String.valueOf(simplePower.getContentLength())));
		try {
			postParams.add(new BasicNameValuePair("desc", URLEncoder.encode(power.getDes(),"utf-8")));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpRequest httpRequest = new HttpRequest(postParams,0,URL_INTERFACE,null);
		// The method is set to POST before start, so the request goes out with that method.
		httpRequest.setRequestMethod("POST");
		httpRequest.start();
	}

}
