/*
 * Turns an incoming push message into local state changes and a notification. It broadcasts that
 * the message list changed, increments the unread counter kept through SPUtils, and then picks
 * between the big-picture download path and a plain notification.
 */
package com.dalnetra.app.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dalnetra.app.control.KadSchemeActivity;
import com.dalnetra.app.util.SPUtils;

public class PushMessageHandler {

	/**
	 * 处理接收过来的notification消息，这里的msg代表notification本身要显示的msg
	 * 
	 * @param context
	 * @param message
	 */
	public void handle(Context context, PushMessage message) {
		// A null message sends no broadcasts and leaves the unread count unchanged.
		if (message == null) {
			return;
		}
		Intent msgUpdateIntent = new Intent("com.dalnetra.app.action.message.change");
		context.sendBroadcast(msgUpdateIntent);
		context.sendBroadcast(new Intent("com.dalnetra.app.action.message.insert"));


		Intent in = new Intent(context, KadSchemeActivity.class);
		in.putExtra("link", message.getLink());
		// Extras are added only when non-empty, so the activity finds them absent rather than
		// empty.
		if(message.getItem() != null){
			if(!TextUtils.isEmpty(message.getItem().MsgCode)){
				in.putExtra("msgCode", message.getItem().MsgCode);
			}
			if(!TextUtils.isEmpty(message.getItem().TaskId)){
				in.putExtra("taskId", message.getItem().TaskId);
			}
		}
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)SystemClock.uptimeMillis(), in, PendingIntent.FLAG_UPDATE_CURRENT);

		Log.i("mzh","pendingCode:"+pendingIntent.hashCode());

		// Read as an int that defaults to 0, so a stored 4 is written back as 5.
		int unreadCount = (int) SPUtils.get(context,"message_center_unreadcount",0);
		//未读消息数增1
		unreadCount++;
		SPUtils.put(context,"message_center_unreadcount",unreadCount);
		SPUtils.put(context,"new_message_isClick",false);

		// The big picture needs an item with both Image and MsgCode plus Jelly Bean. That path
		// builds its own tap intent, so pendingIntent is used only by the plain notification.
		if(message.getItem()!= null && !TextUtils.isEmpty(message.getItem().Image) && !TextUtils.isEmpty(message.getItem().MsgCode)){//大片
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				Log.i("mzh","bigPic");
				NotificationUtil.showBigPicNotification(context,message);
			}else{
				Log.i("mzh","normal");
				NotificationUtil.showNotification(context, message, pendingIntent);
			}
		}else{//普通标题+内容
			Log.i("mzh","normal");
			NotificationUtil.showNotification(context, message, pendingIntent);
		}
	}
}
