/*
 * Watches a content source. On each change it asks SmsUtil whether an SMS has been sent, and if so
 * it broadcasts the share-success action with the SMS-share type label and the share root from
 * DeviceDataCache.
 */
package com.dalnetra.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.dalnetra.app.cache.DeviceDataCache;
import com.dalnetra.app.util.SmsUtil;

import java.lang.ref.WeakReference;

public class SmsOberserver extends ContentObserver {
	
	private Handler mHandler;
	/**
	 * The context is held weakly so the observer does not keep it alive; once the context has been
	 * collected, changes are ignored.
	 */
	private WeakReference<Context> contextRef;
	public SmsOberserver(Handler handler,Context context) {
		super(handler);
		mHandler = handler;
		contextRef = new WeakReference<Context>(context);
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Context context = contextRef.get();
		if(null == context) {
			return;
		}
		mHandler.obtainMessage();
		if(SmsUtil.hasSendSMS(context)){
			Intent successIntent = new Intent("com.dalnetra.app.action.share.success");
			successIntent.putExtra("type", "短信分享");
			successIntent.putExtra("root", DeviceDataCache.shareRoot);
			context.sendBroadcast(successIntent);
		}
	}
}
