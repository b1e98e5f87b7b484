/*
 * Turns a scheduled job into a start of AlarmService. onStartJob posts the job parameters to
 * mJobHandler, which starts the service and finishes the job without asking for a reschedule.
 */
package com.dalnetra.app.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.dalnetra.app.util.LogUtil;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    /**
     * Created with the looper of the thread that builds the service, so the message is handled on
     * that thread and not inside onStartJob.
     */
    private Handler mJobHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.debug(JobSchedulerService.class.getSimpleName(), "闹钟作业执行了");
            //Android 8.0 及以上需以前台服务方式启动
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                startForegroundService(new Intent(JobSchedulerService.this, AlarmService.class));
            }else{
                startService(new Intent(JobSchedulerService.this, AlarmService.class));
            }
            //此方法告诉系统已经执行完定义的作业，释放资源并销毁执行中的Service
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });


    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // What value 1 is the code onStopJob removes, and obj carries the parameters that
        // jobFinished needs.
        mJobHandler.sendMessage(Message.obtain(mJobHandler,1,jobParameters));
        // 返回True：系统假定应用在执行一些操作，需等应用调用jobFinished()释放 Wake Lock
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        //移除尚未处理的作业消息
        mJobHandler.removeMessages(1);
        //返回后：系统释放 Wake Lock
        return false;
    }

}
