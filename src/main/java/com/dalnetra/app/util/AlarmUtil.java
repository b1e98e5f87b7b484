/*
 * Schedules reminder alarms through AlarmManager from the open alarms in the database, and starts
 * or stops AlarmService depending on whether any are pending. getRealOpenAlarms loads the open
 * alarms and recomputes each one's milliseconds-until-due according to its type. setAlarm uses
 * checkHasAlarm on that result to start or stop the service. startAlarm cancels the previous
 * batch, sorts by time and schedules only the alarms due within one second of the earliest. It
 * saves the request codes of that batch in SPUtils under "alarmCode", so the next cancelAlarm can
 * rebuild and cancel the same PendingIntents.
 */
package com.dalnetra.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorsania.db.entity.Alarm;
import com.dorsania.db.service.AlarmDbService;
import com.dalnetra.app.receiver.AlarmReceiver;
import com.dalnetra.app.service.AlarmService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 闹钟类
 *
 */
public class AlarmUtil {
    /**
     * Created on the first getInstance call. It holds no state of its own; all state lives in
     * SPUtils and the database.
     */
    private static AlarmUtil instance = null;

    private AlarmUtil() {
    }

    public static AlarmUtil getInstance() {
        if (instance == null) {
            instance = new AlarmUtil();
        }
        return instance;
    }

    /**
     * 设置闹钟,具体逻辑:先查询数据库,如果包含alarm,那么执行startAlarmService方法启动闹钟服务,否则执行stopAlarmService方法关闭闹钟服务
     */
    public void setAlarm(Context context) {
        // The service runs only if the earliest recomputed alarm is still in the future.
        if (checkHasAlarm(context)) {
            startAlarmService(context);
        } else {
            stopAlarmService(context);
        }
    }



    /**
     * 取消全部闹钟
     *
     * @param context
     */
    private void cancelAlarm(Context context) {
        // Reads the comma-separated codes saved by startAlarm. For example, "1234567,1234568,"
        // splits into two codes, because split drops the trailing empty string. Each PendingIntent
        // is rebuilt with the same request code and the same AlarmReceiver target so that cancel
        // matches it. Intent extras play no part in that match.
        String codes = (String) SPUtils.get(context, "alarmCode", "");
        if (!TextUtils.isEmpty(codes)) {
            String[] split = codes.split(",");
            for (int i = 0; i < split.length; i++) {
                AlarmManager systemService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, AlarmReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(split[i]), intent, 0);
                if (systemService != null) {
                    systemService.cancel(pendingIntent);
                }
            }
            // Removing the key makes a repeat call do nothing until startAlarm saves a new batch.
            SPUtils.remove(context, "alarmCode");
        }

    }

    /**
     * 检查数据库中是否含有alarm
     *
     * @param context
     */
    private boolean checkHasAlarm(Context context) {
        List<Alarm> openAlarms = getRealOpenAlarms(context);
        if (openAlarms != null && openAlarms.size() > 0) {
            // The sort puts the smallest distTime first, so this returns true only when every kept
            // alarm is due after now.
            Collections.sort(openAlarms, new ComparatorByDistTime());
            long distTime = openAlarms.get(0).getDistTime();
            if (distTime > 0) {
                return true;
            }
        }

        return false;
    }


    /**
     * 启动最近一批闹钟
     */
    public void startAlarm(Context context) {
        // Cancelling first stops the previous batch from firing alongside the new one.
        cancelAlarm(context);
        List<Alarm> openAlarms = getRealOpenAlarms(context);
        if (openAlarms != null && openAlarms.size() > 0) {
            int alarmCount = 1;
            int size = openAlarms.size();
            Collections.sort(openAlarms, new ComparatorByDistTime());
            // If the earliest alarm is already past, the method returns after the cancel above,
            // with nothing scheduled and no codes saved.
            if (openAlarms.get(0).getDistTime() < 0) {
                return;
            }
            // Counts the alarms due within 1000 ms of the earliest. For example, with distTimes
            // 5000, 5800 and 7000: 5000 < 4800 is false, so the count becomes 2; 5000 < 6000 is
            // true, so the loop stops. The sort guarantees that nothing after the break can fall
            // back inside the window.
            for (int i = 1; i < size; i++) {
                if (openAlarms.get(0).getDistTime() < openAlarms.get(i).getDistTime() - 1000) {
                    break;
                } else {
                    alarmCount++;
                }
            }
            StringBuffer stringBuffer=new StringBuffer();
            for (int i = 0; i < alarmCount; i++) {
                // Each code is the current mmssSSS value plus i. For example, at 12 min 34.567 s
                // the code is 1234567 for i = 0 and 1234568 for i = 1.
                int uniqueCode = getUniqueCode() + i;
                stringBuffer.append(uniqueCode).append(",");
                initAlarmManager(context, openAlarms.get(i), uniqueCode);
            }
            SPUtils.put(context,"alarmCode",stringBuffer.toString());
        } else {
            // With no open alarms, the hasAlarm flag is cleared and the service is stopped.
            LogUtil.print("size为0");
            SPUtils.put(context, "hasAlarm", false);
            stopAlarmService(context);
        }
    }

    /**
     * Returns a new list holding the alarms worth scheduling, each with distTime overwritten in
     * memory. Long.parseLong throws NumberFormatException when a health or medic alarm's time is
     * empty or not numeric.
     */
    private List<Alarm> getRealOpenAlarms(Context context) {
        List<Alarm> alarmList=new ArrayList<>();
        List<Alarm> openAlarms = AlarmDbService.getInstance(context.getApplicationContext()).loadOpenAlarms();
        if (openAlarms != null && openAlarms.size() > 0) {

            for (Alarm openAlarm : openAlarms) {
                long distTime = openAlarm.getDistTime();
                String period = openAlarm.getPeriod();
                String time = openAlarm.getTime();

                if("seckill".equals(openAlarm.getFTypeName())){
                    //秒杀提醒,提前10分钟
                    if(!TextUtils.isEmpty(time)){
                        // time is parsed as epoch milliseconds, and the alarm fires 10 minutes
                        // early. For example, a time 20 minutes ahead gives a distTime of 600000
                        // ms.
                        distTime=Long.parseLong(time)-System.currentTimeMillis()-10*60*1000;
                        if(distTime<=0){
                            continue;
                        }
                    }else{
                        // Without a time, the stored distTime is kept only if it is positive.
                        if(distTime<=0){
                            continue;
                        }
                    }


                }else if(distTime!=-1 && "health".equals(openAlarm.getFTypeName())){
                    //健康提醒
                    distTime=Long.parseLong(time)-System.currentTimeMillis();
                    if(distTime<=0){
                        continue;
                    }
                }else if("medic".equals(openAlarm.getFTypeName())&&"-1".equals(period)){

                    //吃药提醒
                    distTime=Long.parseLong(time)-System.currentTimeMillis();
                    if(distTime<=0){
                        continue;
                    }
                }else{
                    // Unlike the branches above, this result is kept even when it is zero or
                    // negative.
                    distTime = PublicUtil.getDistTime(time, period,openAlarm.getFTypeName());
                }
                openAlarm.setDistTime(distTime);
                alarmList.add(openAlarm);
            }
        }
        return alarmList;
    }


    /**
     * Range 0 to 5959999 fits in an int. Leading zeros vanish, so minute 05 gives "0503123", which
     * becomes 503123. The value repeats every hour.
     */
    public int getUniqueCode(){
        return Integer.parseInt(DateUtil.dateToString(new Date(),"mmssSSS"));
    }



    /**
     * The alarm travels as serialized bytes under "alarm". If serialization fails, the alarm is
     * still scheduled but without that extra.
     */
    private void initAlarmManager(Context context, Alarm alarm, int requestCode) {

        Intent intent = new Intent(context, AlarmReceiver.class);

        Bundle bundle = new Bundle();
        try {
            bundle.putByteArray("alarm", SerializableUtils.serialize(alarm));
        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.putExtras(bundle);

        // The request code keeps the PendingIntents of one batch distinct; with equal codes and
        // the same target, one would replace another.
        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(),
                requestCode, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // Since KITKAT, set is inexact, so setExact is needed for on-time delivery. Both calls
            // count from the boot clock plus distTime and wake the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + alarm.getDistTime(), pi);
            } else {
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + alarm.getDistTime(), pi);
            }
        }
    }

    /**
     * Sorts by distTime ascending. Comparing instead of subtracting avoids narrowing a long
     * difference to int.
     */
    private static final class ComparatorByDistTime implements Comparator<Alarm> {

        @Override
        public int compare(Alarm openAlarm, Alarm openAlarm2) {
            int ret = 0;
            ret = openAlarm.getDistTime() < openAlarm2.getDistTime() ? -1 : ret;
            ret = openAlarm.getDistTime() > openAlarm2.getDistTime() ? 1 : ret;
            return ret;
        }
    }

    /**
     * 启动闹钟Service服务
     *
     * @param context
     */
    public void startAlarmService(Context context) {
        // From API 26, starting a service from the background requires startForegroundService, and
        // that service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobSchedulerUtil.getInstance().startJobScheduler(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, AlarmService.class));
        } else {
            context.startService(new Intent(context, AlarmService.class));
        }
    }

    /**
     * 停止闹钟Service服务
     *
     * @param context
     */
    public void stopAlarmService(Context context) {
        // Cancels the job scheduled by startAlarmService on API 21 and above, then stops the
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobSchedulerUtil.getInstance().cancelJsonScheduler(context);
        }
        context.stopService(new Intent(context, AlarmService.class));
    }
}
