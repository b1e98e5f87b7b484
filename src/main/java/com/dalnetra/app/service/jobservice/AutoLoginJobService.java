package com.dalnetra.app.service.jobservice;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dalnetra.app.service.AutoLoginService;

/**
 * The job that logs in again with the stored account (AutoLoginService) from API 26 on, where the
 * splash may not start the service from the background itself.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AutoLoginJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(new Intent(this, AutoLoginService.class));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
