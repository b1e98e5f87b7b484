/*
 * Service that, on each start, signs a logged-in user back in with the stored user name and
 * password when the saved login type is 0; for any other type it restarts the heartbeat and stops.
 * It also stops at once when no user is logged in or no credentials are stored. The login request
 * is keyed by its callback's hash code, which is both the id under which MessageHandler holds the
 * callback and the task id in TaskManager. Each handled outcome stops the service. A server Code
 * of 0 marks the user logged in and any other code marks them logged out, and each case sends an
 * explicit broadcast to LoginReceiver.
 */
package com.dalnetra.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.push.NotificationUtil;
import com.dalnetra.app.receiver.LoginReceiver;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.IRequest;
import com.dalnetra.app.request.ITaskManager;
import com.dalnetra.app.request.MessageHandler;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.TaskManager;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.HeartBeatUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName AutoLoginService
 * @Description 自动登录服务
 */
public class AutoLoginService extends Service {

    /**
     * Holds the login callback under its hash-code id and is shared with HttpRequest and
     * TaskManager; it is emptied in onDestroy.
     */
    private MessageHandler msgHandler = new MessageHandler();

    private ITaskManager taskManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the service is promoted to the foreground with notification id 109
            // and the default notification; older versions skip this.
            startForeground(109, NotificationUtil.getDefaultNotification(getApplicationContext()));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so repeated starts each issue a new login request while an
        // earlier one may still be running.
        startLogin();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTasks();
        // Cancels the tasks, then clears the stored callbacks and drops every queued message, so a
        // response already queued is not handed to the destroyed service.
        if (null != msgHandler) {
            msgHandler.clear();
            msgHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 开始登陆
     */
    private void startLogin() {
        if (LoginUtil.getInstance().isLogin(getApplicationContext())) {
            // Type 0 is the login that is replayed here; any other stored type only restarts the
            // heartbeat, and the service ends.
            if (LoginUtil.getInstance().getLoginType(getApplicationContext()) == 0) {
                autoLogin();
            } else {
                HeartBeatUtil.getInstance().startHeartBeat(this);
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        String lastLoginUserName = LoginUtil.getInstance().getLastLoginUserName(getApplicationContext());
        String lastLoginPassword = LoginUtil.getInstance().getLastLoginPassword(getApplicationContext());
        // Both stored values must be non-null; empty strings still go through to login.
        if (null != lastLoginUserName && null != lastLoginPassword) {
            login(lastLoginUserName, lastLoginPassword);
        } else {
            stopSelf();
        }
    }

    private void login(String userName, String password) {

        AbstractCallback callback = new AbstractCallback() {
            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                stopSelf();
            }

            @Override
            public void onConnectFail() {
                stopSelf();
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                onLoginResult(result);
                stopSelf();
            }
        };
        // This hash code is reused below as the request id and the task id, tying the response
        // back to this callback.
        msgHandler.put(callback.hashCode(), callback);

        byte[] encrypted = Util.getInstance().toEncryptLogin(userName, password, null, getApplicationContext());
        String text = Base64.encode(encrypted);
        try {
            // A null or empty Base64 result becomes an empty text parameter. If encoding throws,
            // the unencoded Base64 string is kept.
            text = TextUtils.isEmpty(text) ? "" : URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The encrypted credentials travel as the text query parameter, followed by the statistics
        // parameters.
        String url = Const.URL_SYCLOGIN + "?text=" + text + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();

        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, msgHandler);
        request.setRequestMethod("POST");

        // The task is registered before start so that cancelTasks in onDestroy can reach it.
        addTask(callback.hashCode(), request);

        request.start();
    }

    /**
     * 处理自动登录返回结果
     *
     * @param result
     */
    private void onLoginResult(SimpleResult result) {
        String jsonStr = result.getResultString();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing Code or malformed JSON is only printed and leaves the login state as it
            // was; the caller still stops the service afterwards.
            int code = json.getInt("Code");
            if (code == 0) {
                LoginUtil.getInstance().setLoginType(getApplicationContext(), 0);
                onLoginSuccess();
            } else {
                onLoginFail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onLoginFail() {
        LoginUtil.getInstance().setLogin(getApplicationContext(), false);
        Intent intent = new Intent("com.dalnetra.app.action.logout");
        // The explicit class limits the broadcast to LoginReceiver.
        intent.setClass(this, LoginReceiver.class);
        sendBroadcast(intent);
    }

    private void onLoginSuccess() {
        LoginUtil.getInstance().setLogin(getApplicationContext(), true);
        Intent intent = new Intent("com.dalnetra.app.action.login.success");
        intent.setClass(this, LoginReceiver.class);
        sendBroadcast(intent);
    }

    /**
     * Creates the TaskManager on first use, sharing msgHandler with the requests.
     */
    public void addTask(int taskId, IRequest request) {
        if (taskManager == null) {
            taskManager = new TaskManager(msgHandler);
        }
        taskManager.addTask(taskId, request);
    }

    public void cancelTasks() {
        if (taskManager != null) {
            taskManager.cancelTasks();
        }
    }
}
