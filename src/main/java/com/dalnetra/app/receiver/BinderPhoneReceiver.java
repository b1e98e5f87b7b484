package com.dalnetra.app.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 手机绑定（或找回密码）成功的广播：收到后关闭注册它的页面
 */
public class BinderPhoneReceiver extends BroadcastReceiver {
	private Activity activity;

	public BinderPhoneReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.dalnetra.app.action.bins.success".equals(intent.getAction()) && activity != null) {
			activity.finish();
		}
	}
}
