/*
 * Bridges share-success broadcasts to an overridable hook. registerReceiver installs a receiver
 * for the share-success action and an observer on the SMS provider that re-broadcasts that action
 * tagged as an SMS share, so both paths reach onReceiver with sharesType and theRoot already set.
 * unregisterReceiver undoes both and clears every field, context included, so it must follow
 * registerReceiver once and the object can't register again.
 */
package com.dalnetra.app.shares.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.dalnetra.app.cache.DeviceDataCache;
import com.dalnetra.app.util.SmsUtil;

public class ShareCallBack {
	private BroadcastReceiver receiver;
	private ContentObserver smsOberserver;
	private Context context;
	public String sharesType;
	public ShareTypes.ShareRoot theRoot;

	public ShareCallBack(Context context) {
		this.context = context;
	}

	/**
	 * Empty by default; subclasses override it to react to each share.
	 */
	public void onReceiver(Context con, Intent intent) {

	}

	public void registerReceiver() {
		receiver = new ShareSuccessReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				sharesType = shareType;
				theRoot = root;
				onReceiver(context, intent);
			}
		};
		context.registerReceiver(receiver, new IntentFilter("com.dalnetra.app.action.share.success"));
		// A newly sent SMS counts as an SMS share
		smsOberserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				boolean hasSMS = SmsUtil.hasSendSMS(context);
				if (hasSMS && context != null) {
					Intent intent = new Intent("com.dalnetra.app.action.share.success");
					intent.putExtra(ShareTypes.TYPE, ShareTypes.DUANXIN);
					intent.putExtra(ShareTypes.SHARE_ROOT, DeviceDataCache.shareRoot);
					context.sendBroadcast(intent);
				}
			}
		};
		context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsOberserver);
	}

	public void unregisterReceiver() {
		context.unregisterReceiver(receiver);
		context.getContentResolver().unregisterContentObserver(smsOberserver);
		receiver = null;
		smsOberserver = null;
		context = null;
		theRoot = null;
		sharesType = null;
	}

}
