/*
 * Builds and posts Android notifications for incoming push messages through the system
 * NotificationManager. Most entry points register a high-importance channel on Android O and
 * later, fill a NotificationCompat builder from the message's title and content, attach a
 * PendingIntent, and post under an id taken from a hash code or from uptime. The picture path
 * downloads the message image into a folder chosen by getLocation. Its download callback then
 * decodes the file and posts a big-picture notification whose tap opens KadSchemeActivity. The
 * other paths route the tap through a broadcast action that carries the message as the "msg"
 * extra.
 */
package com.dalnetra.app.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.dalnetra.app.R;
import com.dalnetra.app.control.KadSchemeActivity;
import com.dalnetra.app.util.ImageUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.MultiDownLoadManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtil {
	
	/**
	 * Values accepted by the style argument of showBigPicNotification; they are compared with
	 * equals, so case must match exactly.
	 */
	public static final String STYLE_INSTYLE = "instyle";// 大片样式
	public static final String STYLE_INBOX = "inbox";// 收件箱样式
	
	/**
	 * Channel id used only by getDefaultNotification; the show methods post to a separate
	 * "notification" channel.
	 */
	private static final  String KAD_CHANNEL_ID = "kadNotification";

	/**
	 * Fills the Notification fields directly instead of using a builder, and shows one fixed
	 * custom layout for the collapsed view and, from Jelly Bean, the expanded view; the title
	 * appears only as ticker text.
	 */
	public static void showNotificationTest(Context context, final PushMessage message){
		LogUtil.println("开始创建notifiCATION");
		NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.small_desktop;// 设置图标

		RemoteViews remoteView = new RemoteViews(context.getPackageName(),R.layout.layout_notification__test_item);
		// 在通知栏上显示的内容
		notification.tickerText = message.getTitle();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			notification.bigContentView = remoteView;
		}
		// 指定小的View用于在通知中显示
		notification.contentView = remoteView;
		// 通知的默认效果
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		Intent intent = new Intent("com.dalnetra.app.action.notification");
		intent.putExtra("msg", message);
		// The request code and the notification id are both message.hashCode(), so a message with
		// the same hash replaces the earlier notification, and FLAG_UPDATE_CURRENT swaps the
		// matching broadcast intent's extras for the new message.
		notification.contentIntent = PendingIntent.getBroadcast(context, message.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (nm != null) {
			nm.notify(message.hashCode(), notification);
		}
		LogUtil.println("发送延迟意图");
	}

	/**
	 * 获取默认的 notification
	 * @param context
	 * @return
	 */
	public static Notification getDefaultNotification(Context context) {
		Notification notification;
		NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		// From Android O a notification needs a channel to be shown, so the channel is registered
		// first and the empty notification is built bound to it for the caller to fill in; older
		// versions get a bare Notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(KAD_CHANNEL_ID, "kad", NotificationManager.IMPORTANCE_HIGH);
			if (nm != null) {
				nm.createNotificationChannel(channel);
			}
			notification = new Notification.Builder(context, KAD_CHANNEL_ID).build();
		} else {
			notification = new Notification();
		}
		return notification;
	}

	/**
	 * Shows title and content with vibrate and sound; a tap fires the notification broadcast
	 * carrying the message.
	 */
	public static void showNotification(Context context, final PushMessage message){
		NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Registered on every call; creating a channel id that already exists does not reset
			// its importance, so repeat calls are harmless.
			NotificationChannel channel = new NotificationChannel("notification", "通知", NotificationManager.IMPORTANCE_HIGH);
			if (nm != null) {
				nm.createNotificationChannel(channel);
			}
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification");

		Intent in = new Intent("com.dalnetra.app.action.notification");
		in.putExtra("msg", message);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message.hashCode(), in, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentTitle(message.getTitle()) //通知标题
				.setContentText(message.getContent()) //通知内容
				.setContentIntent(pendingIntent)
				.setTicker(message.getTitle()) //状态栏显示的通知文本提示
				.setWhen(System.currentTimeMillis()) //通知显示时间
				.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND) //默认提示模式
				.setSmallIcon(R.drawable.desktop); //通知图标

		Notification notification = builder.build();
		// Plain assignment replaces every flag the builder set, leaving only auto-cancel so that a
		// tap dismisses the notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		if (nm != null) {
			nm.notify(message.hashCode(), notification);
		}
	}

	/**
	 * Same as the two-argument form plus lights, but the caller's PendingIntent is the tap action.
	 */
	public static void showNotification(Context context, final PushMessage message, PendingIntent pendingIntent){
		NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("notification", "通知", NotificationManager.IMPORTANCE_HIGH);
			if (nm != null) {
				nm.createNotificationChannel(channel);
			}
		}

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "notification");
		notificationBuilder.setContentTitle(message.getTitle()) //通知标题
				.setContentText(message.getContent()) //通知内容
				.setContentIntent(pendingIntent)
				.setTicker(message.getTitle()) //状态栏显示的通知文本提示
				.setWhen(System.currentTimeMillis()) //通知显示时间
				.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS) //默认提示模式
				.setSmallIcon(R.drawable.desktop); //通知图标

		Notification notification = notificationBuilder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		if (nm != null) {
			// The id is uptime truncated to int, so each call adds a separate notification unless
			// two calls fall in the same millisecond; an uptime of 3,000,000,000 ms casts to
			// -1,294,967,296, which is still a valid id.
			nm.notify((int) SystemClock.uptimeMillis(), notification);
		}
	}

	/**
	 * Posts an ongoing, insistent notification with a custom layout, and for the instyle style it
	 * also shows the given bitmap as a big picture. style must be non-null because equals is
	 * called on it, and any value other than the two constants adds no style.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void showBigPicNotification(final Context context, final PushMessage message,final Bitmap bitmap,String style){
		LogUtil.println("开始创建notifiCATION");
		NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("notification", "通知", NotificationManager.IMPORTANCE_HIGH);
			if (nm != null) {
				nm.createNotificationChannel(channel);
			}
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification");
		RemoteViews bigRv = new RemoteViews(context.getPackageName(),R.layout.layout_notification__test_item);
		bigRv.setScrollPosition(0, 0);
		//设置常驻通知栏
		builder.setOngoing(true).setContent(bigRv)
				.setSmallIcon(R.drawable.add) //通知图标
				.setContentTitle(message.getTitle()) //通知标题
				.setContentText(message.getContent()) //通知内容
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_MAX)
				.setTicker("KAD送好礼");//状态栏显示的通知文本提示
		if(style.equals(NotificationUtil.STYLE_INBOX)){
			// 收件箱样式不设置额外的 style
		}else if(style.equals(NotificationUtil.STYLE_INSTYLE)){
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
			bigPictureStyle.bigPicture(bitmap)
					.setBigContentTitle(message.getTitle())
					.setSummaryText(message.getContent());
			builder.setStyle(bigPictureStyle);
		}

		Intent in = new Intent("com.dalnetra.app.action.notification");
		in.putExtra("msg", message);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message.hashCode(), in, PendingIntent.FLAG_UPDATE_CURRENT);

		// The tap action, the extra defaults and the icon are written onto the built Notification,
		// so they override what the builder produced.
		Notification notification = builder.build();
		notification.contentIntent = pendingIntent;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		// FLAG_INSISTENT is added to the flags the builder set, keeping the ongoing flag from
		// setOngoing. FLAG_INSISTENT then repeats the sound until the notification is handled.
		notification.flags |= Notification.FLAG_INSISTENT;
		notification.icon = R.drawable.small_desktop;// 设置图标
		if (nm != null) {
			nm.notify(nm.hashCode(), notification);
		}
		LogUtil.println("发送延迟意图");
	}

	/**
	 * Picks the download folder: a fixed subfolder of external storage when storage is mounted,
	 * else the app cache directory. It is called both to start the download and to rebuild the
	 * file path, so both calls must resolve to the same folder.
	 */
	private static String getLocation(Context context){
		String cacheFolder = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kad/notification";
		} else {
			cacheFolder = context.getCacheDir().getAbsolutePath();
		}
		return cacheFolder;
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)//此方法需要 Android 4.1 及以上
	private static void showBigPic(Context context,String bitPath,final PushMessage message){
		// Decodes the downloaded file sampled toward 640 by 300 instead of at full size.
		Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFile(bitPath, 640, 300);
		NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

		NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
		bigPictureStyle.bigPicture(bitmap);
		bigPictureStyle.setBigContentTitle(message.getTitle());

		// Unlike the broadcast paths, a tap here opens KadSchemeActivity directly with link,
		// msgCode and taskId, so getItem() must be non-null.
		Intent in = new Intent(context, KadSchemeActivity.class);
		in.putExtra("link", message.getLink());
		in.putExtra("msgCode", message.getItem().MsgCode);
		in.putExtra("taskId", message.getItem().TaskId);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Uptime as the request code gives each PendingIntent its own slot, so a later
		// notification does not overwrite the extras of this one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)SystemClock.uptimeMillis(), in, PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("notification", "通知", NotificationManager.IMPORTANCE_HIGH);
			if (nm != null) {
				nm.createNotificationChannel(channel);
			}
		}


		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification");
		builder.setSmallIcon(R.drawable.desktop) //通知图标
				.setContentTitle(message.getTitle()) //通知标题
				.setContentText(message.getContent()) //通知内容
				.setTicker(message.getTitle()) //状态栏显示的通知文本提示
				.setWhen(System.currentTimeMillis()) //通知显示时间
				.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS) //默认提示模式
				.setStyle(bigPictureStyle)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setPriority(Notification.PRIORITY_MAX);
		if(nm != null) {
			nm.notify((int)SystemClock.uptimeMillis(), builder.build());
		}
	}
	
	/**
	 *  大推送 图片推送
	 */
	public static void showBigPicNotification(final Context context,final PushMessage message){
		// Downloads the one image URL into the getLocation folder and shows the picture
		// notification from the callback, so nothing is posted until the download ends.
		final String location = getLocation(context);
		List<String> needFile = new ArrayList<String>();
		needFile.add(message.getItem().Image);
		MultiDownLoadManager multiDownLoadManager = new MultiDownLoadManager(location, needFile);
		multiDownLoadManager.setListener(new MultiDownLoadManager.DownloadStateListener() {
			@Override
			public void onFinish(List<String> item) {
				// The file is looked up under the MD5 of the image URL, so it is found only if the
				// download saved it under that name.
				String bitName = MD5Util.MD5Encode(message.getItem().Image);
				String bitPath = getLocation(context)+"/"+bitName;
				// showBigPic needs Jelly Bean, so on older versions a finished download posts
				// nothing.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					showBigPic(context,bitPath,message);
				}
			}

			@Override
			public void onFailed() {
				Log.i("mzh","pic download failed..."+message.getItem().Image);
			}
		});
		multiDownLoadManager.startDownload();
	}
}
