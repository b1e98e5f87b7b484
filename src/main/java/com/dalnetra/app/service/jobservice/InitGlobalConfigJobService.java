package com.dalnetra.app.service.jobservice;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dalnetra.app.service.InitGlobalConfigService;

/**
 * The job that fetches the global config (InitGlobalConfigService) from API 26 on.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class InitGlobalConfigJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(new Intent(this, InitGlobalConfigService.class));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
