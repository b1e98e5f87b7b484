/*
 * Shows a download's progress as a status-bar notification built on a custom RemoteViews layout.
 * onStart creates the notification and stores it in a field. onDownloading, onFinish, onFail and
 * onExists only update that stored object and re-post it, and they do nothing if onStart has not
 * run. Every post uses entity.getHashCode() as the notification id. Its click intent is a
 * package-limited broadcast carrying the latest entity, which DownloadReceiver turns into a retry
 * or an open. Because one field holds the notification, one instance follows one download at a
 * time.
 */
package com.dalnetra.app.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ViewerUtil;

public class DefaultDownloadCallback extends AbsDownloadCallback {
    /**
     * Used both to register the channel and to build the notification on Android O and later, so
     * the two uses must stay equal.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "kad";
    private Context        context;
    /**
     * Null until onStart runs; every later hook changes this same object and re-posts it under the
     * entity's id.
     */
    private Notification   notification;

    public DefaultDownloadCallback(Context context) {
        this.context = context;
    }

    /**
     * Only called behind the SDK_INT >= O check in onStart, since NotificationChannel exists only
     * from that level on.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel(String channelId, String channelName) {
        NotificationChannel channel           = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        int                 DEFAULT_COLOR     = Color.RED;
        boolean             ENABLE_LIGHTS     = true;
        boolean             ENABLE_SHOW_BADGE = true;
        channel.setLightColor(DEFAULT_COLOR); // 通知显示的灯光颜色
        channel.enableLights(ENABLE_LIGHTS); // 是否显示通知指示灯
        channel.setShowBadge(ENABLE_SHOW_BADGE); // 是否在久按桌面图标时显示此渠道的通知
        return channel;
    }


    @Override
    public void onStart(ProgressEntity entity) {
        int   version = Build.VERSION.SDK_INT;
        NotificationManager    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // From Android O a notification needs a registered channel; registering an id that already
        // exists does not add a second channel, so repeating this on each start is harmless.
        if (version >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(this.createNotificationChannel(NOTIFICATION_CHANNEL_ID, "channelName"));
            }
            builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        } else {
            // Below O the channel id is ignored, so an empty one is passed.
            builder = new NotificationCompat.Builder(context, "");
        }
        notification = builder.build();
        notification.icon = android.R.drawable.stat_sys_download;
        // FLAG_NO_CLEAR stops the user from clearing the notification while the download runs; the
        // end-state hooks replace the flags.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.remote_views);
        // Shows the text after the last slash, e.g. dir/sub/file.zip gives file.zip; a URL with no
        // slash gives lastIndexOf -1 and so the whole string.
        views.setTextViewText(R.id.tv_name, entity.getUrl().substring(entity.getUrl().lastIndexOf("/") + 1));
        views.setTextViewText(R.id.tv_progress, "0%");
        views.setTextViewText(R.id.tv_state, "正在下载");
        views.setProgressBar(R.id.progress_bar, 100, 0, false);
        views.setImageViewResource(R.id.iv_pic, R.drawable.desktop);
        notification.contentView = views;
        Intent intent = new Intent("com.dalnetra.app.action.download");
        intent.setPackage(context.getPackageName());
        intent.putExtra("info", entity);
        // The entity hash code is both the request code and the notification id, so each download
        // has its own notification and pending intent. FLAG_CANCEL_CURRENT replaces the old
        // pending intent, so a tap delivers the newest entity and its state.
        notification.contentIntent = PendingIntent.getBroadcast(context, entity.getHashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (notificationManager != null) {
            notificationManager.notify(entity.getHashCode(), notification);
        }
    }

    @Override
    public void onDownloading(ProgressEntity entity) {
        if (notification != null) {
            // Progress is read as a percent of the bar maximum of 100, e.g. 42 shows 42% and fills
            // the bar to 42.
            String progress = entity.getProgress() + "%";
            notification.contentView.setTextViewText(R.id.tv_progress, progress);
            notification.contentView.setProgressBar(R.id.progress_bar, 100, entity.getProgress(), false);
            Intent intent = new Intent("com.dalnetra.app.action.download");
            intent.setPackage(context.getPackageName());
            intent.putExtra("info", entity);
            notification.contentIntent = PendingIntent.getBroadcast(context, entity.getHashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (systemService != null) {
                // Notifying with the same id updates the shown notification in place instead of
                // adding a new one.
                systemService.notify(entity.getHashCode(), notification);
            }
        }
    }

    @Override
    public void onFinish(ProgressEntity entity) {
        if (notification != null) {
            // Assigning the flags rather than OR-ing them drops FLAG_NO_CLEAR, so the finished
            // notification can be cleared and disappears when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.contentView.setTextViewText(R.id.tv_progress, "100%");
            notification.contentView.setProgressBar(R.id.progress_bar, 100, 100, false);
            notification.contentView.setTextViewText(R.id.tv_state, "下载完成");
            notification.contentView.setImageViewResource(R.id.iv_pic, R.drawable.desktop);
            Intent intent = new Intent("com.dalnetra.app.action.download");
            intent.setPackage(context.getPackageName());
            intent.putExtra("info", entity);
            notification.contentIntent = PendingIntent.getBroadcast(context, entity.getHashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (systemService != null) {
                systemService.notify(entity.getHashCode(), notification);
            }
            // The lower-cased copy is used only for the suffix test, so FILE.APK matches too,
            // while ViewerUtil gets the path as stored.
            String dst = entity.getDst().toLowerCase();
            if (dst.endsWith(".apk")) {
                ViewerUtil.view(context, entity.getDst());
            }
        }
    }

    @Override
    public void onFail(ProgressEntity entity) {
        if (notification != null) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.contentView.setTextViewText(R.id.tv_progress, "0%");
            notification.contentView.setProgressBar(R.id.progress_bar, 100, 0, false);
            // The re-posted entity carries the fail state, so a tap reaches
            // DownloadReceiver.onFailClick, which starts the same download again.
            notification.contentView.setTextViewText(R.id.tv_state, "下载失败，点击可重新下载");
            notification.contentView.setImageViewResource(R.id.iv_pic, R.drawable.desktop);
            Intent intent = new Intent("com.dalnetra.app.action.download");
            intent.setPackage(context.getPackageName());
            intent.putExtra("info", entity);
            notification.contentIntent = PendingIntent.getBroadcast(context, entity.getHashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (systemService != null) {
                systemService.notify(entity.getHashCode(), notification);
            }
        }
    }

    @Override
    public void onMove(ProgressEntity entity) {
        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (systemService != null) {
            // Removes the notification with this download's id before the same URL is downloaded
            // again with the same overwrite flag; this hook does not use the notification field.
            systemService.cancel(entity.getHashCode());
        }
        String url = entity.getUrl();
        DownloadUtil.startDownload(context, url, entity.isOverWrite());
    }

    @Override
    public void onExists(ProgressEntity entity) {
        if (notification != null) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.contentView.setTextViewText(R.id.tv_progress, "100%");
            notification.contentView.setProgressBar(R.id.progress_bar, 100, 100, false);
            // Handled like a finish except for the state text: the bar shows full, and an .apk
            // destination is passed to ViewerUtil.view.
            notification.contentView.setTextViewText(R.id.tv_state, "文件已存在");
            notification.contentView.setImageViewResource(R.id.iv_pic, R.drawable.desktop);
            Intent intent = new Intent("com.dalnetra.app.action.download");
            intent.setPackage(context.getPackageName());
            intent.putExtra("info", entity);
            notification.contentIntent = PendingIntent.getBroadcast(context, entity.getHashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (systemService != null) {
                systemService.notify(entity.getHashCode(), notification);
            }
            String dst = entity.getDst().toLowerCase();
            if (dst.endsWith(".apk")) {
                ViewerUtil.view(context, entity.getDst());
            }
        }
    }
}
