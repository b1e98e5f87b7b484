/*
 * Schedules a heartbeat service to run every two minutes, using JobScheduler on Android 5.0 (API
 * 21) and later and a repeating AlarmManager alarm on older versions. On API 21 and later,
 * startHeartBeat first sends one heartbeat at once through HeartBeatOnTimeService and then
 * registers the job. On older versions it cancels any earlier alarm before setting a new one, so
 * repeated starts don't add alarms. The single shared instance keeps the scheduler reference that
 * cancelJobScheduler needs. stopHeartBeat cancels whichever mechanism the version uses and then
 * stops HeartBeatService.
 */
package com.dalnetra.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;

import com.dalnetra.app.service.HeartBeatJobSchedulerService;
import com.dalnetra.app.service.HeartBeatOnTimeService;
import com.dalnetra.app.service.HeartBeatService;

public class HeartBeatUtil {
	private JobScheduler mJobScheduler;

	/**
	 * 定时任务代码(Android 5.0以下)
	 */
	private static int ALARM_CODE = 1024;

	/** 间隔消息2分钟 */
	private static final long TIME_INTERVAL = 2 * 60 * 1000L;

	/**
	 * Job id; scheduling again with this id replaces the existing job, and cancel uses it to
	 * remove the job.
	 */
	private static final int JOB_ID = 2;

	private static HeartBeatUtil instance;
	private HeartBeatUtil (){}
	public static HeartBeatUtil getInstance(){
		if(instance ==null){
			instance = new HeartBeatUtil();
		}
		return instance;
	}
	public void startHeartBeat(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Android 5.0以上使用JobScheduler
			HeartBeatOnTimeService.sendHeartBeat(context,new Intent());
			startJobScheduler(context);
		} else {
			// 5.0以下使用AlarmManager
			cannelAlarmManager(context);
			initAlarmManager(context);
		}
	}
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void startJobScheduler(Context context) {
		try {
			// On the first call mJobScheduler is still null, so nothing is cancelled here;
			// scheduling under the same JOB_ID still replaces any job left from before.
			cancelJobScheduler();
			mJobScheduler = (JobScheduler) context
					.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,
					new ComponentName(context.getPackageName(),
							HeartBeatJobSchedulerService.class.getName()));
			// Android 7.0以上延迟间隔
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// From API 24, periodic jobs can't run more often than every 15 minutes, so a
				// one-shot delay of at least 120000 ms is used instead. This job runs once per
				// schedule call.
				builder.setMinimumLatency(TIME_INTERVAL);
			} else {
				builder.setPeriodic(TIME_INTERVAL);
			}
			builder.setRequiresCharging(false); // 是否插入设备，true的话在插入时执行，false则无限制
			// A persisted job needs the RECEIVE_BOOT_COMPLETED permission; without it schedule
			// throws, and the catch below handles that.
			builder.setPersisted(true); // 设置设备重启后，是否重新执行任务
			builder.setRequiresDeviceIdle(false); // 设置是否在设备闲置时执行
			mJobScheduler.schedule(builder.build());
		} catch (final Exception e) {
			// Any scheduling failure is only logged, and startHeartBeat returns normally with no
			// job registered.
			e.printStackTrace();
		}
	}

	/**
	 * 使用AlarmManager方式启动服务(Android 5.0以下)
	 */
	private void initAlarmManager(Context context) {
		Intent i = new Intent(context, HeartBeatService.class);
		// Flags 0 reuse a matching PendingIntent if one exists. Identity depends on the request
		// code and intent, not on which Context created it.
		PendingIntent pi = PendingIntent.getService(context.getApplicationContext(),
				ALARM_CODE, i, 0);
		AlarmManager amr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 立即启动一次定时器，以后每隔TIME_INTERVAL启动一次service
		if (amr != null) {
			// The first trigger is the current elapsed time, so the service starts at once and
			// then every 120000 ms; the WAKEUP type wakes the device from sleep.
			amr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime(), TIME_INTERVAL, pi);
		}
	}

	/**
	 * 使用AlarmManager方式取消服务(Android 5.0以下)
	 */
	private void cannelAlarmManager(Context context) {
		AlarmManager amr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, HeartBeatService.class);
		PendingIntent pi = PendingIntent.getService(context, ALARM_CODE, i, 0);
		if (amr != null) {
			amr.cancel(pi);
		}
	}

	/**
	 * 使用JobScheduler方式取消任务(Android 5.0以上)
	 */
	private void cancelJobScheduler() {
		// A null scheduler means none has been fetched yet in this instance; the version check
		// keeps the JobScheduler call off pre-21 devices.
		if (mJobScheduler != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mJobScheduler.cancel(JOB_ID);
		}
	}

	public void stopHeartBeat(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Fetches the scheduler here so the cancel works even if startJobScheduler never ran
			// in this process.
			mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			cancelJobScheduler();
		} else {
			cannelAlarmManager(context);
		}
		Intent intent = new Intent(context, HeartBeatService.class);
		// Runs for both branches and stops a HeartBeatService that is already running, besides
		// cancelling future runs.
		context.stopService(intent);
	}
}
