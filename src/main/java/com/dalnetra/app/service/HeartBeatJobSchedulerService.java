/*
 * Job that, while the user is logged in, sends one heartbeat request per run and reports the job
 * done when that request ends. onStartJob hands the JobParameters to a handler, which either
 * finishes the job at once when the user is logged out or stores the parameters in mParams and
 * sends the request. The request's callback is keyed by its hash code in MessageHandler and
 * TaskManager. It calls finishJob, which reports completion once and, from Android N, schedules
 * the next run. A response Code of 1 marks the user logged out and broadcasts the logout action to
 * LoginReceiver.
 */
package com.dalnetra.app.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.push.ginsight.GInsightEventReceiver;
import com.dalnetra.app.receiver.LoginReceiver;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.IRequest;
import com.dalnetra.app.request.ITaskManager;
import com.dalnetra.app.request.MessageHandler;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.TaskManager;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.HeartBeatUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName HeartBeatJobSchedulerService
 * @Description 心跳JobScheduler
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HeartBeatJobSchedulerService extends JobService {

    private static final String TAG = HeartBeatJobSchedulerService.class.getSimpleName();

    /**
     * Built with only a callback, so it uses the looper of the thread that constructs the service.
     * Message what 1 carries the JobParameters.
     */
    private Handler mJobHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (LoginUtil.getInstance().isLogin(getApplicationContext())) {
                // Kept so that finishJob can report this run when the request's callback fires.
                mParams = (JobParameters) msg.obj;
                heartBeat();
                return true;
            }
            // Completion is reported with no retry so the system can release the job; after a
            // beat it is reported when the request ends.
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });

    private MessageHandler messageHandler = new MessageHandler();

    private JobParameters mParams;

    private void finishJob() {
        // mParams is cleared before reporting, so a second finishJob for the same run reports
        // nothing more and only reschedules.
        if (mParams != null) {
            JobParameters params = mParams;
            mParams = null;
            jobFinished(params, false);
        }
        // From N on, the next run is scheduled again after each beat while the user is logged
        // in; only once the beat has ended, as scheduling the same job id stops a running one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            scheduler();
        }
    }

    private ITaskManager taskManager;

    /**
     * Heartbeats sent by this service instance; used only in the log line.
     */
    private int count;

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTasks();
        // Cancels the tasks, then clears the stored callbacks and drops every queued message,
        // including a start message not yet handled.
        if (null != messageHandler) {
            messageHandler.clear();
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.error(TAG, "开始执行任务");
        Message m = Message.obtain(mJobHandler, 1, params);
        mJobHandler.sendMessage(m);
        // True tells the system the work goes on after return, so the job stays held until
        // jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Drops a start message not yet handled. Returning false asks the system not to retry this
        // run.
        mJobHandler.removeMessages(1);
        return false;
    }

    private void heartBeat() {

        MyCallback myCallback = new MyCallback();
        messageHandler.put(myCallback.hashCode(), myCallback);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        // Each of the three parameters is added only when present, so the query may carry any
        // subset of uuid, g_insight_id and deviceId.
        String clientId = ClientUtil.getInstance().getClientId(getApplicationContext());
        if (null != clientId) {
            params.add(new BasicNameValuePair("uuid", clientId));
        }

        String insightId = GInsightEventReceiver.getInsightId(getApplicationContext());
        if (!TextUtils.isEmpty(insightId)) {
            params.add(new BasicNameValuePair("g_insight_id", insightId));
        }

        // A failure to read the device id is ignored, and the parameter is left out.
        try {
            String uniqueId = DeviceUtil.getUniqueId(this);
            if (!TextUtil.isEmpty(uniqueId)) {
                params.add(new BasicNameValuePair("deviceId", uniqueId));
            }
        } catch (Exception e) {
        }

        // Parameters go in the query string, followed by the statistics parameters.
        String url = Const.URL_HEART_BEAT + ParamUtil.concatGetParams(params)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();

        HttpRequest request = new HttpRequest(null, myCallback.hashCode(), url, messageHandler);
        addTask(myCallback.hashCode(), request);
        request.start();

        // Counts requests sent, not requests that succeeded.
        LogUtil.info("心跳次数：" + (++count));
    }

    private void scheduler() {
        // Once the stored state says logged out, no further run is scheduled, and the chain of
        // runs ends.
        if (LoginUtil.getInstance().isLogin(getApplicationContext())) {
            HeartBeatUtil.getInstance().startJobScheduler(this);
        }
    }

    /**
     * Each handled outcome ends the run through finishJob and then stops the service.
     */
    private final class MyCallback extends AbstractCallback {
        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            finishJob();
            stopSelf();
        }

        @Override
        public void onConnectFail() {
            finishJob();
            stopSelf();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
            finishJob();
            stopSelf();
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            try {
                JSONObject json = new JSONObject(result.getResultString());
                // Only Code 1 is acted on. Other codes and parse errors leave the login state
                // unchanged.
                int code = json.getInt("Code");
                if (code == 1) {
                    LogUtil.info("登录已失效");
                    LoginUtil.getInstance().setLogin(getApplicationContext(), false);
                    Intent intent = new Intent("com.dalnetra.app.action.logout");
                    intent.setClass(HeartBeatJobSchedulerService.this, LoginReceiver.class);
                    sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addTask(int taskId, IRequest request) {
        // Creates the TaskManager on first use, sharing messageHandler with the requests.
        if (taskManager == null) {
            taskManager = new TaskManager(messageHandler);
        }
        taskManager.addTask(taskId, request);
    }

    public void cancelTasks() {
        if (taskManager != null) {
            taskManager.cancelTasks();
        }
    }
}
