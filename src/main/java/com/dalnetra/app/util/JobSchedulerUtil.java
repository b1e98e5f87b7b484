package com.dalnetra.app.util;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.dalnetra.app.service.JobSchedulerService;

/**
 * The periodic job that wakes the medicine-alarm service (JobSchedulerService starts AlarmService),
 * so alarms keep ringing while the app is in the background.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerUtil {
	private static final int JOB_ID = 201;
	/** The shortest period the system allows. */
	private static final long PERIOD = 15 * 60 * 1000L;

	private static JobSchedulerUtil instance;
	private JobScheduler jobScheduler;

	public static synchronized JobSchedulerUtil getInstance() {
		if (instance == null) {
			instance = new JobSchedulerUtil();
		}
		return instance;
	}

	public void startJobScheduler(Context context) {
		jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (jobScheduler == null) {
			return;
		}
		JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,
				new ComponentName(context.getPackageName(), JobSchedulerService.class.getName()));
		builder.setPeriodic(PERIOD);
		jobScheduler.schedule(builder.build());
	}

	public void cancelJsonScheduler(Context context) {
		jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (jobScheduler != null) {
			jobScheduler.cancel(JOB_ID);
		}
	}
}
