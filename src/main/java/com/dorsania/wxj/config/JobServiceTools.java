/*
 * Schedules one Android JobScheduler job that starts a given service class, either periodically or
 * once after a delay. A lazily created shared instance keeps the scheduler, job id and interval.
 * Each start call first cancels any job under the current id, then schedules a new one. Values set
 * by earlier calls are kept for later ones.
 */
package com.dorsania.wxj.config;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobServiceTools {
    private JobScheduler mJobScheduler;
    private static JobServiceTools instance;
    /**
     * Current time in milliseconds cut to int; startNormalJob replaces it only with a positive id.
     */
    private int JOB_ID = (int) System.currentTimeMillis(); //工作id
    /**
     * Delay or period in milliseconds; only a positive argument replaces it.
     */
    private long TIME_INTERVAL = 300;//工作间隔
    private final static long P_TIME_INTERVAL = 2 * 60 * 1000;//轮训间隔
    private String TAG = JobServiceTools.class.getSimpleName();

    public static JobServiceTools getInstance() {
        if (instance == null) {
            instance = new JobServiceTools();
        }
        return instance;
    }

    private void startJobService(Context context, Class cls, boolean isPeriodic) {
        if (this.mJobScheduler != null) {//非null判断，使任务只执行一次
            mJobScheduler.cancel(JOB_ID);
        }
        this.mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,
                new ComponentName(context.getPackageName(), cls.getName()));
        // From API 24 a periodic request becomes a one-shot job, e.g. 60000 on API 28 runs once
        // after at least 60 s.
        if (isPeriodic && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            builder.setPeriodic(TIME_INTERVAL);
        } else {
            builder.setMinimumLatency(TIME_INTERVAL);
        }
        //满足条件时才会执行该job
        builder.setRequiresCharging(false);//仅充电状态下
        // The platform requires the RECEIVE_BOOT_COMPLETED permission for persisted jobs.
        builder.setPersisted(true);//重启后波执行该任务
        builder.setRequiresDeviceIdle(false);//设备空闲时执行该任务

        mJobScheduler.schedule(builder.build());
    }


    public void cancelJobScheduler() {
        if (this.mJobScheduler != null) {
            mJobScheduler.cancel(JOB_ID);
        }
    }

    /**
     * 启动普通工作
     */
    public void startNormalJob(Context context, Class cls, int jobId, long interval) {
        if (interval > 0) {
            TIME_INTERVAL = interval;
        }
        if (jobId > 0) {
            JOB_ID = jobId;
        }
        startJobService(context, cls, false);
    }

    /**
     * 启动周期性工作
     */
    public void startPeriodicJobScheduler(Context context, Class cls, long interval) {
        if (interval > 0) {
            TIME_INTERVAL = interval;
        }
        startJobService(context, cls, true);
    }
}
