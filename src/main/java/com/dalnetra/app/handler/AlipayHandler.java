/*
 * Relays result messages to an IAlipay listener: what 1 goes to onAlipaySuccess and what 2 to
 * onAlipayFail, both with msg.obj cast to String; other codes are dropped.
 */
package com.dalnetra.app.handler;

import android.os.Handler;
import android.os.Message;

public class AlipayHandler extends Handler {
	private IAlipay alipay;
	
	public AlipayHandler(IAlipay alipay){
		super();
		this.alipay=alipay;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String data=(String)msg.obj;
		if(msg.what==1){//成功
			if(alipay!=null){
				alipay.onAlipaySuccess(data);
			}
		}else if(msg.what==2){//失败
			if(alipay!=null){
				alipay.onAlipayFail(data);
			}
		}
	}
	
	
}
