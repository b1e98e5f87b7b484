/*
 * Sends one heartbeat request for each enqueued work item on the JobIntentService worker thread,
 * and blocks that thread until the request ends. sendHeartBeat enqueues an intent, and
 * onHandleWork calls heartBeat. heartBeat builds the query from the client, insight and device ids
 * plus statistics, registers a MyCallback with messageHandler and starts an HttpRequest tracked by
 * the lazily created TaskManager. MyCallback releases the waiting worker on success, connection
 * failure or a non-OK reply, and logs the user out when the JSON body carries Code 1.
 */
package com.dalnetra.app.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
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
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class HeartBeatOnTimeService extends JobIntentService {

    /**
     * Fixed job id given to enqueueWork; every enqueue for this service uses this same id.
     */
    private static final int JOB_ID = 10010;

    private ITaskManager taskManager;
    private MessageHandler messageHandler;

    /**
     * Counts heartbeats sent by this service object and is only logged; it starts at zero each
     * time the object is created.
     */
    private int count;

    public HeartBeatOnTimeService() {
        this.messageHandler = new MessageHandler();
    }

    private void heartBeat() {
        MyCallback myCallback = new MyCallback();
        // The callback's hashCode is also passed to HttpRequest and addTask as the request and
        // task id, which ties the reply to this callback.
        messageHandler.put(myCallback.hashCode(), myCallback);

        List<BasicNameValuePair> params = new ArrayList<>();
        String clientId =  ClientUtil.getInstance().getClientId(getApplicationContext());
        // uuid is added when the id is non-null, even if it is empty, while the insight and device
        // ids are skipped when empty.
        if(clientId != null){
            params.add(new BasicNameValuePair("uuid", clientId));
        }
        String insightId = GInsightEventReceiver.getInsightId(getApplicationContext());
        if(!TextUtils.isEmpty(insightId)){
            params.add(new BasicNameValuePair("g_insight_id", insightId));
        }
        // Any exception while reading the device id is swallowed, so the heartbeat is still sent
        // without deviceId.
        try{
            String androidId = DeviceUtil.getUniqueId(this);
            if(!TextUtil.isEmpty(androidId)){
                params.add(new BasicNameValuePair("deviceId", androidId));
            }
        }catch (Exception e){
        }

        String url = Const.URL_HEART_BEAT + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest httpRequest = new HttpRequest(null, myCallback.hashCode(), url, messageHandler);
        addTask(myCallback.hashCode(), httpRequest);
        httpRequest.start();

        count++;
        LogUtil.info("心跳次数：" + count);

        // Keeps onHandleWork from returning as soon as the request starts. There is no timeout, so
        // the worker waits until one of the three terminating callbacks counts down.
        try {
            myCallback.done.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, then stops waiting.
            Thread.currentThread().interrupt();
        }
    }

    public static void sendHeartBeat(Context context, Intent intent){
        enqueueWork(context, HeartBeatOnTimeService.class, JOB_ID, intent);
    }

    public void addTask(int taskId, IRequest request){
        if(taskManager == null){
            taskManager = new TaskManager(messageHandler);
        }
        taskManager.addTask(taskId, request);
    }
    public void cancelTasks(){
        if(taskManager != null){
            taskManager.cancelTasks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight, then drops registered callbacks and queued messages so
        // that none runs on a destroyed service.
        cancelTasks();
        if(messageHandler != null){
            messageHandler.clear();
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    private final class MyCallback extends AbstractCallback {
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onHttpOkSimpleResult(SimpleResult sr) {
            super.onHttpOkSimpleResult(sr);
            stopSelf();
            done.countDown();
        }

        @Override
        public void onConnectFail() {
            stopSelf();
            done.countDown();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult sr) {
            stopSelf();
            done.countDown();
        }

        @Override
        public void onResponseJson(SimpleResult sr) {
            super.onResponseJson(sr);
            try{
                JSONObject json = new JSONObject(sr.getResultString());
                int code = json.getInt("Code");
                // For example, a body {"Code":1} marks the user logged out and sends the logout
                // action explicitly to LoginReceiver. Other non-zero codes are ignored, and a body
                // that is not JSON or lacks Code is only printed.
                if(code != 0){
                    switch (code){
                        case 1:
                            LogUtil.info("登录已失效");
                            LoginUtil.getInstance().setLogin(getApplicationContext(), false);
                            Intent intent = new Intent("com.dalnetra.app.action.logout");
                            intent.setClass(HeartBeatOnTimeService.this, LoginReceiver.class);
                            sendBroadcast(intent);
                            break;
                        default:
                            break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        heartBeat();
    }
}
