/*
 * Reloads the message center's list when the message insert broadcast arrives, by calling readList
 * and then initList on the activity it was built with; any other action is ignored.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息插入广播接收器
 * 
 */
final class MessageReceiver extends BroadcastReceiver {

	final MessageCenterActivity activity;

	MessageReceiver(MessageCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.dalnetra.app.action.message.insert")) {
			activity.initList(activity.readList());
		}

	}
}
