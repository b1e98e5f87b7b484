/*
 * Sends one heartbeat when the service is created while the user is logged in; otherwise it stops
 * itself, and it also stops once the request finishes. heartBeat builds the query from client,
 * insight and device ids plus statistics. It registers a MyCallback with messageHandler under its
 * hashCode, which also serves as request and task id, and starts the request without waiting.
 * MyCallback stops the service on success, connection failure or a non-OK reply, and logs the user
 * out when the JSON body carries Code 1.
 */
package com.dalnetra.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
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

import org.json.JSONObject;

public class HeartBeatService extends Service {

    private ITaskManager taskManager;
    private MessageHandler messageHandler;
    /**
     * Counts heartbeats sent by this service object and is only logged; it starts over with each
     * new object.
     */
    private int count;

    public HeartBeatService() {
        this.messageHandler = new MessageHandler();
    }

    private void heartBeat(){
        MyCallback myCallback = new MyCallback();
        messageHandler.put(myCallback.hashCode(), myCallback);

        List<BasicNameValuePair> params = new ArrayList<>();
        String clientId =  ClientUtil.getInstance().getClientId(getApplicationContext());
        // uuid is added when the id is non-null, even if it is empty; the insight and device ids
        // are skipped when empty.
        if(clientId != null){
            params.add(new BasicNameValuePair("uuid", clientId));
        }

        String insightId = GInsightEventReceiver.getInsightId(getApplicationContext());
        if(!TextUtils.isEmpty(insightId)){
            params.add(new BasicNameValuePair("g_insight_id", insightId));
        }

        // A failure while reading the device id is swallowed, so the request still goes out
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
        // Returns right after starting the request; the outcome is handled later in MyCallback.
        httpRequest.start();

        count++;
        LogUtil.info("心跳次数：" + count);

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
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs only when the service is created, so a start request to an instance that is already
        // running sends no further heartbeat until the service stops and is created again.
        if(LoginUtil.getInstance().isLogin(getApplicationContext())) {
            heartBeat();
        }else{
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests and clears registered callbacks and queued messages so that
        // none runs after destruction.
        cancelTasks();
        if(messageHandler != null){
            messageHandler.clear();
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    private final class MyCallback extends AbstractCallback {
        @Override
        public void onHttpOkSimpleResult(SimpleResult sr) {
            super.onHttpOkSimpleResult(sr);
            stopSelf();
        }

        @Override
        public void onConnectFail() {
            stopSelf();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult sr) {
            stopSelf();
        }

        @Override
        public void onResponseJson(SimpleResult sr) {
            super.onResponseJson(sr);
            try{
                JSONObject json = new JSONObject(sr.getResultString());
                int code = json.getInt("Code");
                // Code 0 is ignored. Code 1 marks the user logged out and sends the logout action
                // explicitly to LoginReceiver, and other codes do nothing. Unparsable bodies or a
                // missing Code are only printed.
                if(code != 0){
                    switch (code){
                        case 1:
                            LogUtil.info("登录已失效");
                            LoginUtil.getInstance().setLogin(getApplicationContext(), false);
                            Intent intent = new Intent("com.dalnetra.app.action.logout");
                            intent.setClass(HeartBeatService.this, LoginReceiver.class);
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

}
