/*
 * Fetches the global configuration from the server, stores it and applies it, then stops. onCreate
 * registers ConnectReceiver, and each onStartCommand sends a request. The callback hands a JSON
 * reply to getConfig and calls retry on any failure. retry requests again while the count allows
 * and the device is online, and otherwise stops the service. A change from offline to online
 * resets the count and requests again, while a change to offline stops the service.
 */
package com.dalnetra.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.config.GlobalConfig;
import com.dorsania.wxj.config.GlobalConfigUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.IRequest;
import com.dalnetra.app.request.ITaskManager;
import com.dalnetra.app.request.MessageHandler;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.TaskManager;
import com.dalnetra.app.util.ConnectivityUtil;
import com.dalnetra.app.util.JsonUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class InitGlobalConfigService extends Service {

    /**
     * Limit checked after each increment in retry. Failures 1 to 5 each trigger a new request and
     * the sixth stops the service, so one cycle makes at most six requests.
     */
    private static final int RETRY_COUNT = 5;

    private ITaskManager taskManager;
    private MessageHandler messageHandler;
    private ConnectReceiver mReceiver;

    /**
     * Counts failures since creation or the last reconnect; only onConnected resets it, not
     * onStartCommand.
     */
    private int retryCount = 0;

    public InitGlobalConfigService(){
        this.messageHandler = new MessageHandler();
    }

    private boolean checkRetry(){
        return retryCount <= RETRY_COUNT;
    }

    private void getConfig(SimpleResult sr) throws Exception{
        // The trimmed body goes through JsonUtil.filterJsonObject, and that filtered string is
        // both parsed by Gson and saved as is.
        String jsonObject = JsonUtil.filterJsonObject(sr.getResultString().trim());
        GlobalConfig globalConfig = new Gson().fromJson(jsonObject, GlobalConfig.class);
        GlobalConfigUtil.saveGlobalConfig(getApplicationContext(), jsonObject);
        // App receives the new object before Const.refresh runs, and the single fields are copied
        // into preferences after that.
        App.getInstance().setGlobalConfig(globalConfig);
        Const.refresh();

        //关于我们
        SPUtils.put(this, "aboutkad", globalConfig.getAboutkad());
        //百度地图标签名
        SPUtils.put(this,"baiduMarker",globalConfig.getBaidumapMarker());
        SPUtils.put(this,"mappoint",globalConfig.getMapPoint());
        SPUtils.put(this,"mapTitle",globalConfig.getMapTitle());
        SPUtils.put(this,"mapContent",globalConfig.getMapContent());
        SPUtils.put(this,"mapConvert",globalConfig.getMappointConvert());
        SPUtils.put(this,"isHasHomeTab",globalConfig.isHasHomeTab());

        // Reached only if every step above succeeds. An exception at any point, even after the
        // config was saved, propagates to onResponseJson, which logs it and calls retry.
        stopSelf();
    }

    private void initRegisterReceiver() {
        mReceiver = new ConnectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Called on a change to connected: the failure count starts over and a fresh request is sent.
     */
    private void onConnected(){
        retryCount = 0;
        requestGlobalConfig();
    }

    private void onDisconnected(){
        stopSelf();
    }

    private void requestGlobalConfig(){
        AbstractCallback abstractCallback = new AbstractCallback() {
            @Override
            public void onConnectFail() {
                LogUtil.error(getString(R.string.connection_fail));
                retry();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult sr) {
                LogUtil.error(getString(R.string.request_fail));
                retry();
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult sr) {
                super.onHttpOkSimpleResult(sr);
            }

            @Override
            public void onResponseJson(SimpleResult sr) {
                super.onResponseJson(sr);
                try{
                    getConfig(sr);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtil.error(getString(R.string.connection_fail));
                    retry();
                }
            }

            @Override
            public void onResponseNone(SimpleResult sr) {
                super.onResponseNone(sr);
                LogUtil.error(getString(R.string.response_none));
                retry();
            }

            @Override
            public void onResponseNotJson(SimpleResult sr) {
                super.onResponseNotJson(sr);
                LogUtil.error(getString(R.string.json_fail));
                retry();
            }
        };
        messageHandler.put(abstractCallback.hashCode(),abstractCallback);

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key","android.new.global.config"));
        String url = "https://app.shop.example/config/getconfig" + ParamUtil.concatGetParams(params);

        // The callback's hashCode serves as handler key, request id and task id, linking the reply
        // to this anonymous callback.
        HttpRequest httpRequest = new HttpRequest(null, abstractCallback.hashCode(), url, messageHandler);
        addTask(abstractCallback.hashCode(),httpRequest);

        httpRequest.start();
    }

    private void retry(){
        retryCount++;
        LogUtil.error("===重试次数===：" + retryCount);
        // Tests the count just incremented. A new request is sent only while within the limit and
        // online; otherwise the service stops, and onDestroy then unregisters ConnectReceiver.
        if(checkRetry() && ConnectivityUtil.isConnected(getApplicationContext())){
            requestGlobalConfig();
        }else if(retryCount > RETRY_COUNT || !ConnectivityUtil.isConnected(getApplicationContext())){
            stopSelf();
        }
    }

    public void addTask(int taskId, IRequest request){
        if(taskManager == null){
            taskManager = new TaskManager(messageHandler);
        }
        taskManager.addTask(taskId,request);
    }

    public void cancelTasks(){
        if(taskManager != null){
            taskManager.cancelTasks();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initRegisterReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate before cancelling requests and clearing callbacks
        // and queued messages.
        if(mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        cancelTasks();
        if(messageHandler != null){
            messageHandler.clear();
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command sends a request, even if one is already running, and retryCount is
        // not reset here.
        requestGlobalConfig();
        return super.onStartCommand(intent, flags, startId);
    }

    private class ConnectReceiver extends BroadcastReceiver {

        /**
         * Connectivity when the receiver is created, kept so that it reacts only to changes and
         * not to every broadcast.
         */
        private boolean isConnected = ConnectivityUtil.isConnected(getApplicationContext());

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                boolean connected = ConnectivityUtil.isConnected(context);
                // For example, going from offline to online calls onConnected and sends a request,
                // and going from online to offline stops the service. Repeated broadcasts with the
                // same state do nothing.
                if (connected != isConnected) {
                    if (connected) {
                        onConnected();
                    } else {
                        onDisconnected();
                    }
                    isConnected = connected;
                }
            }
        }
    }
}
