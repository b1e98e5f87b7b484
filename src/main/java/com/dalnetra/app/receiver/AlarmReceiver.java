/*
 * Turns a fired alarm into a reminder for the user. onReceive takes the wake lock, deserializes
 * the Alarm from the "alarm" byte extra and hands it to showNotify. showNotify builds one
 * notification builder, using a high-importance channel on Android O and later, and dispatches on
 * the alarm's first-level type to the health, seckill or medic handler. Each handler sets its own
 * PendingIntent and then posts the notification, starts a dialog activity, or does both; the
 * health and seckill handlers also reset database records. Five seconds later a handler message
 * sets all alarms again through AlarmUtil.
 */
package com.dalnetra.app.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.dorsania.db.entity.Alarm;
import com.dorsania.db.entity.Healthy;
import com.dorsania.db.entity.MedicRemind;
import com.dorsania.db.entity.Seckill;
import com.dorsania.db.service.AlarmDbService;
import com.dorsania.db.service.HealthyDbService;
import com.dorsania.db.service.MedicRemindDbService;
import com.dorsania.db.service.SeckillDbService;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.control.ActivityManagerImpl;
import com.dalnetra.app.control.AlarmDialogActivity;
import com.dalnetra.app.control.HealthyDetailActivity;
import com.dalnetra.app.control.MainActivity;
import com.dalnetra.app.control.SeckillRemindDialogActivtiy;
import com.dalnetra.app.control.TakeMedicRemindActivity;
import com.dalnetra.app.control.WebviewActivity;
import com.dalnetra.app.push.PushMsgUtil;
import com.dalnetra.app.service.WakefulIntentService;
import com.dalnetra.app.util.AlarmUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.SeckillUtil;
import com.dalnetra.app.util.SerializableUtils;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {


    /**
     * Holds the context of the latest onReceive call, so that the delayed handler message can use
     * it to re-arm alarms.
     */
    private Context context;

    /**
     * No Looper is passed, so the handler binds to the looper of the thread that builds the
     * receiver. Its only message is the delayed one sent from onReceive, and the message contents
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AlarmUtil.getInstance().startAlarmService(context);//重现设置所有的闹钟
        }

    };

    /**
     * Builds the notification body from the alarm name, according to the type. For example, a
     * medic alarm named X gives the "time to take #X#" sentence. Any other type gives an empty
     * string.
     */
    private String getContentName(Alarm alarm) {
        StringBuffer strBuf = new StringBuffer();
        if (alarm.getFTypeName().equals("health")) {
            strBuf.append("亲，#");
            strBuf.append(alarm.getName());
            strBuf.append("#对你的健康有益,完成任务记得签到哦！");
        } else if (alarm.getFTypeName().equals("medic")) {
            strBuf.append("亲，服用#");
            strBuf.append(alarm.getName());
            strBuf.append("#的时间到了哦，按时服药有助于健康！");
        } else if (alarm.getFTypeName().equals("seckill")) {
            strBuf.append(alarm.getName());
            strBuf.append("秒杀即将开始");
        }

        return strBuf.toString();

    }

    /**
     * Picks the title and ticker text for the same three types; an unknown type gives an empty
     * string.
     */
    private String getTickerName(Alarm alarm) {
        StringBuffer strBuf = new StringBuffer();
        if (alarm.getFTypeName().equals("health")) {
            strBuf.append("微健康");
        } else if (alarm.getFTypeName().equals("medic")) {
            strBuf.append("服药提醒");
        } else if (alarm.getFTypeName().equals("seckill")) {
            strBuf.append("立刻秒杀");
        }

        return strBuf.toString();

    }

    /**
     * 获取当天秒杀提醒的数量
     */
    private int getSeckillOpenAlarmNum(Context context) {
        // Counts open seckill alarms whose time string equals the current time as formatted by
        // SeckillUtil. Alarms due at the same moment are therefore reported together; for example,
        // three seckill alarms set for now give 3.
        int num = 0;
        String currentTime = SeckillUtil.getInstence(context).getCurrentStringTime();
        List<Alarm> alarmList = AlarmDbService.getInstance(context).loadOpenAlarms();
        for (int i = 0; i < alarmList.size(); i++) {
            Alarm alarm = alarmList.get(i);
            if ("seckill".equals(alarm.getFTypeName()) && alarm.getTime().equals(currentTime)) {
                num++;
            }
        }
        return num;
    }

    /**
     * 弹出秒杀提醒
     */
    private void showSeckillRemind(NotificationManager notificationManager, NotificationCompat.Builder builder, Alarm alarm, Context context) {
        // While at least one activity is active, a dialog activity is started directly with the
        // count and the seckill URL, and no notification is posted. Otherwise the notification
        // opens the seckill page in the WebView activity.
        if (ActivityManagerImpl.getInstance().getActiveCount() > 0) {//处于活动的可数保持>0
            int openAlarmNum = getSeckillOpenAlarmNum(context);
            String target_url = App.getInstance().getGlobalConfig().getSeckillUrl();
            Intent intent1 = new Intent(context, SeckillRemindDialogActivtiy.class);
            // NEW_TASK is required because the activity is started from a receiver context, not
            // from an activity.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("num", openAlarmNum);
            intent1.putExtra("url", target_url);
            context.startActivity(intent1);
        } else {
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", App.getInstance().getGlobalConfig().getSeckillUrl());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code comes from getUniqueCode. PendingIntents with different request
            // codes are kept apart, so FLAG_UPDATE_CURRENT only replaces the extras of one that
            // has the same code.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, AlarmUtil.getInstance().getUniqueCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            //启动通知(显示在桌面的状态栏)
            int notifyId = AlarmUtil.getInstance().getUniqueCode();
            // The notification id comes from a second getUniqueCode call and differs from the
            // request code. When the manager is null, nothing is posted.
            if (notificationManager != null) {
                notificationManager.notify(notifyId, builder.build());
            }
        }

        //关闭秒杀提醒,修改秒杀状态
        AlarmDbService.getInstance(context.getApplicationContext()).deleteByParams(alarm.getFTypeName(), alarm.getSTypeName(), alarm.getName());

        //秒杀也要更新秒杀提醒状态
        List<Seckill> seckillList = SeckillDbService.getInstance(context.getApplicationContext()).queryByProductId(alarm.getSTypeName());
        // Runs after either branch. The product id is read from the alarm's subtype, and only the
        // first matching seckill record has its remind flag cleared. A null or empty result is
        // skipped.
        if (seckillList != null && seckillList.size() > 0) {
            Seckill healthyRecord = seckillList.get(0);
            healthyRecord.setIsRemind(false);
            SeckillDbService.getInstance(context.getApplicationContext()).update(healthyRecord);
        }

    }

    /**
     * 弹出微健康提醒
     */
    private void showHealthyRemind(NotificationManager notificationManager, NotificationCompat.Builder builder, Alarm alarm, Context context) {
        // Looks up the healthy record by user id, subtype and name. The first match is used, and
        // healthy stays null when there is none.
        List<Healthy> healthyList = HealthyDbService.getInstance(context.getApplicationContext()).queryByParams(alarm.getUserId(), alarm.getSTypeName(), alarm.getName());
        Healthy healthy = null;
        if (healthyList != null && healthyList.size() > 0) {
            healthy = healthyList.get(0);
        }

        //关闭微健康提醒,修改健康状态
        if (healthy != null) {
            // Clears the finish flag, so the task shows as not done once the reminder fires.
            healthy.setIsFinish(false);
            HealthyDbService.getInstance(context.getApplicationContext()).update(healthy);
        }

        Intent intent;
        // A logged-in user goes to the detail screen with the record, possibly null, as the "data"
        // extra. Anyone else lands on the main screen.
        if (LoginUtil.getInstance().isLogin(context.getApplicationContext())) {
            intent = new Intent(context, HealthyDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", healthy);
            intent.putExtras(bundle);
        } else {
            intent = new Intent(context, MainActivity.class);
        }

        MobclickAgentUtil.recordTinyHealthCount(context, "推送提醒点击计数");

        // SINGLE_TOP reuses the target activity when it is already on top, instead of stacking
        // another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, AlarmUtil.getInstance().getUniqueCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        //启动通知(显示在桌面的状态栏)
        int notifyId = AlarmUtil.getInstance().getUniqueCode();
        if (notificationManager != null) {
            notificationManager.notify(notifyId, builder.build());
        }

    }

    /**
     * Starts the medic dialog activity with the id of the notification it belongs to; 0 is passed
     * when no notification was posted.
     */
    private void showMedicDialog(Context context, int notifyId) {
        Intent intent = new Intent(context, AlarmDialogActivity.class);
        intent.putExtra("notifyId", notifyId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 弹出服药提醒界面
     *
     * @param notificationManager
     * @param builder
     * @param alarm
     * @param context
     */
    private void showMedicRemind(NotificationManager notificationManager, NotificationCompat.Builder builder, Alarm alarm, Context context) {

        // With push messages turned off, only the dialog appears and no notification is posted.
        if (PushMsgUtil.getInstance().isClose(context)) {//关闭推送消息
            showMedicDialog(context, 0);
        } else {
            Intent intent = new Intent(context, TakeMedicRemindActivity.class);
            // The medic reminder is matched by alarm name; with no match, the activity gets no
            // "data" extra.
            List<MedicRemind> medicRemindList = MedicRemindDbService.getInstance(context.getApplicationContext()).queryByName(alarm.getName());
            if (medicRemindList != null && medicRemindList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", medicRemindList.get(0));
                intent.putExtras(bundle);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, AlarmUtil.getInstance().getUniqueCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            //启动通知(显示在桌面的状态栏)
            int notifyId = AlarmUtil.getInstance().getUniqueCode();
            if (notificationManager != null) {
                notificationManager.notify(notifyId, builder.build());
            }

            // The dialog receives the same id that was passed to notify, so it can refer to that
            // notification.
            showMedicDialog(context, notifyId);


        }

    }

    /**
     * Every reminder uses this channel id. Creating a channel whose id already exists does not add
     * a second one, so creating it on each alarm is allowed.
     */
    private static final String KAD_CHANNEL_ID = "kadNotification";

    /**
     * 通知
     */
    private void showNotify(Context context, Alarm alarm) {
        // Both texts are computed before dispatch. For an unrecognised type both are empty, no
        // handler runs and nothing is shown.
        String content = getContentName(alarm);
        String ticker = getTickerName(alarm);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // From Android O a notification must name a channel, so the channel is created first;
        // older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(KAD_CHANNEL_ID, "kad", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context,KAD_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // The vibration pattern waits 0 ms, vibrates 300 ms, pauses 200 ms and vibrates 300 ms
        // again. Auto-cancel removes the notification once it is tapped.
        builder.setContentTitle(ticker)                    // required
                .setContentText(content) // required
                .setWhen(System.currentTimeMillis())
                .setTicker(ticker).setOngoing(false).setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_SOUND).setSmallIcon(R.drawable.small_desktop) // required
                .setVibrate(new long[]{0, 300, 200, 300});

        // The same builder is passed on, and each handler sets its own content intent before
        // posting.
        if ("health".equals(alarm.getFTypeName())) {
            showHealthyRemind(notificationManager, builder, alarm, context);
        } else if ("seckill".equals(alarm.getFTypeName())) {
            showSeckillRemind(notificationManager, builder, alarm, context);
        } else if ("medic".equals(alarm.getFTypeName())) {
            showMedicRemind(notificationManager, builder, alarm, context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for the delayed re-arm that the handler performs.
        this.context = context;
        // The wake lock is taken before any other work, so the device stays awake while the
        // reminder is handled.
        WakefulIntentService.acquireStaticLock(context);

        byte[] bundle = intent.getByteArrayExtra("alarm");
        try {
            // Any exception thrown here or in showNotify is caught below and only logged; in that
            // case no re-arm is scheduled.
            Alarm alarm = (Alarm) SerializableUtils.deserialize(bundle);
            if (alarm != null) {
                showNotify(context, alarm);
                // Sends message 0 after 5000 ms, and the handler then calls startAlarmService to
                // set all alarms again.
                handler.sendEmptyMessageDelayed(0, 5000);//可延迟重复设置所有的alarm
            }
        } catch (Exception e) {
            LogUtil.error(AlarmReceiver.class.getSimpleName(), "获取闹钟设置实例失败");
        }


    }


}
