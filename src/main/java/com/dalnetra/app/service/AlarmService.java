package com.dalnetra.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import com.dalnetra.app.R;
import com.dalnetra.app.util.AlarmUtil;

/**
 * Schedules the next batch of the reminders (medicine, health, seckill) kept in the database, each
 * time it is started: at start-up, by the alarm job and after an alarm went off.
 */
public class AlarmService extends WakefulIntentService {
    private static final String CHANNEL_ID = "alarm";

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // started with startForegroundService from API 26 on: it has to show itself
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "提醒", NotificationManager.IMPORTANCE_LOW));
            }
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.small_desktop).setContentTitle("健康提醒").build();
            startForeground(1, notification);
        }
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        AlarmUtil.getInstance().startAlarm(getApplicationContext());
    }
}
