/*
 * Handles broadcasts from the push SDK, branching on the int "action" extra. For a payload message
 * it sends feedback, parses the bytes as JSON into a PushMessage, stores the message and
 * broadcasts the change when it has a link, and then posts a notification that opens
 * KadSchemeActivity with that link. For a client-id message it saves the id through ClientIdStore.
 */
package com.dorsania.main.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.dorsania.main.storage.ClientIdStore;
import com.dorsania.res.DrawableRes;
import com.dalnetra.app.util.LogUtil;

/**
 * 个推 BroadcastReceiver
 * 
 */
public class GetuiSdkMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			String taskId = bundle.getString("taskid");
			String messageId = bundle.getString("messageid");

			// Feedback is sent before the payload is checked, so it goes out even when the payload
			// is null.
			PushManager.getInstance().sendFeedbackMessage(
					context, taskId, messageId, 90001);

			if (payload != null) {
				// The bytes are decoded with the platform's default charset.
				String data = new String(payload);
				LogUtil.info(data);

				try {
					PushMessage pushMessage = new Gson().fromJson(data,
							PushMessage.class);

					new PushHelper();

					if (pushMessage != null) {
						CustomPushMessage message = new CustomPushMessage();
						message.setMessage(pushMessage);
						message.setRead(false);

						// Only messages that have a link are stored; the notification below is
						// posted in either case.
						if (message.getMessage().getLink() != null) {
							PushMessageDao.getInstance();
							long insertId = PushMessageDao.insert(context, message);
							// On -1 the id stays at 0 and neither broadcast is sent.
							if (insertId != -1) {
								message.setId(insertId);

								Intent tmpIntent = new Intent(
										"com.dalnetra.app.action.message.change");
								context.sendBroadcast(tmpIntent);
								
								tmpIntent = new Intent(
										"com.dalnetra.app.action.message.insert");
								context.sendBroadcast(tmpIntent);
							}
						}

						try {
							Intent tmpIntent = new Intent(context,
									Class.forName("com.dalnetra.app.control.KadSchemeActivity"));
							tmpIntent.putExtra("link",
									pushMessage.getLink());
							tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							// The same pushMessage.hashCode() serves as both the request code and
							// the notification id, so a later message with an equal hash replaces
							// the earlier notification, and FLAG_UPDATE_CURRENT puts its link into
							// the existing PendingIntent.
							PendingIntent i = PendingIntent.getActivity(
									context, pushMessage.hashCode(),
									tmpIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);

							NotificationManager notificationManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);

							NotificationCompat.Builder builder = new NotificationCompat.Builder(
									context);
							builder.setContentTitle(pushMessage.getTitle())
									.setContentText(pushMessage.getContent())
									.setContentIntent(i)
									.setTicker(pushMessage.getTitle())
									.setWhen(System.currentTimeMillis())
									.setDefaults(
											Notification.DEFAULT_SOUND
													| Notification.DEFAULT_VIBRATE
													| Notification.DEFAULT_LIGHTS)
									.setSmallIcon(
											DrawableRes.ic_notification);

							Notification notification = builder.build();
							// With FLAG_AUTO_CANCEL the notification is removed once it is tapped.
							notification.flags = Notification.FLAG_AUTO_CANCEL;

							notificationManager.notify(
									pushMessage.hashCode(), notification);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			if (cid != null) {
				ClientIdStore.getInstance();
				// The id is saved only when it is present, but it is logged in every case, showing
				// "null" when absent.
				ClientIdStore.saveClientId(context, cid);
			}
			LogUtil.info("######################");
			LogUtil.info("my client id is " + cid);
			break;

		default:
			break;
		}
	}

}
