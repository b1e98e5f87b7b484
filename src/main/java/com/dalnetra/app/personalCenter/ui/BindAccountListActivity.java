/*
 * Shows the signed-in user's linked third-party accounts and lets them link or unlink each one. A
 * server list request fills dataLists, which the adapter shares and shows. A bind tap starts that
 * channel's sign-in flow: an SDK, a login activity or an Alipay sign request. The channel's token
 * then goes back to the server through requestBindAccount, or the list is simply reloaded. Each
 * HTTP request registers its callback in the message handler and its task under the callback's
 * hashCode, and those callbacks run the dialog, toast and refresh steps. Unbinding,
 * pull-to-refresh, the error view's refresh button and a bind-success broadcast all end by
 * requesting the list again.
 */
package com.dalnetra.app.personalCenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.sdk.app.AuthTask;
import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.wxj.config.Const;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.control.EKaTongLoginActivity;
import com.dalnetra.app.control.TaobaoLoginActivity;
import com.dalnetra.app.entity.AuthResult;
import com.dalnetra.app.personalCenter.adapter.BindAccountAdapter;
import com.dalnetra.app.personalCenter.entity.BindAccountEntity;
import com.dalnetra.app.personalCenter.view.UnBindConfirmDialog;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.shares.LoginWeiboActivity;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.WXLoginUtil;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;
import com.dalnetra.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity owns all shared state: the list data, the QQ SDK instance and its login flag, the
 * lazily built unbind dialog and the broadcast receiver.
 */
public class BindAccountListActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Used as Message.what for mHandler. It shares the value 3 with REQUEST_EKATONG_BIND, but one
     * travels through Handler messages and the other through activity result codes, so they never
     * meet.
     */
    private static final int ALPAY_SDK_AUTH_FLAG = 3;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_TAOBAO_BIND = 1;
    private static final int REQUEST_WEIBO_BIND = 2;
    private static final int REQUEST_EKATONG_BIND = 3;

    private MultiRecyclerView mRecyclerView;
    private LinearLayout mLlNetworkError;
    private BindAccountAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so parsing clears and refills it in place and
     * then only notifyDataSetChanged is needed, not a new adapter.
     */
    private ArrayList<BindAccountEntity> dataLists = new ArrayList<>();

    private Tencent mTencent;
    /**
     * Starts true so that, on a valid QQ session, the first bind tap logs out and then logs in
     * again; qqBind sets it to false after any login it starts.
     */
    private boolean isServerSideLogin = true;

    private UnBindConfirmDialog mUnBindDialog;
    private RefreshReceiver mReceiver;

    /**
     * Built during activity construction on the main thread, so the Alipay result posted from the
     * worker thread is handled on the UI thread.
     */
    private final MyHandler mHandler = new MyHandler();

    /**
     * Maps the server's channel string to an action index first, then runs the flow for that
     * index. An unknown or unexpected channel keeps -1 and does nothing. For example "weibo" gives
     * 1 and opens LoginWeiboActivity for a result.
     */
    private void chooseChannelAction(String channel) {
        int action = -1;
        switch (channel) {
            case "qq":
                action = 0;
                break;
            case "weibo":
                action = 1;
                break;
            case "alipay":
                action = 2;
                break;
            case "weixin":
                action = 3;
                break;
            case "taobao":
                action = 4;
                break;
            case "ebaolife":
                action = 5;
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
                qqBind();
                break;
            case 1:
                Intent weiboLogin = new Intent(this, LoginWeiboActivity.class);
                startActivityForResult(weiboLogin, REQUEST_WEIBO_BIND);
                break;
            case 2:
                requestAlipayAuthSign();
                break;
            case 3:
                // WeChat binding returns no activity result here; the list is refreshed when the
                // bind-success broadcast arrives at RefreshReceiver.
                WXLoginUtil.getInstance(this).WXBind();
                break;
            case 4:
                goTaobaoBind();
                break;
            case 5:
                Intent ekatongLogin = new Intent(this, EKaTongLoginActivity.class);
                // The login page gets type "1" and the bind URL as its target. On RESULT_OK only
                // the list is reloaded; no bind request is sent from here.
                ekatongLogin.putExtra("type", "1");
                ekatongLogin.putExtra("linkUrl", Const.URL_EKATONG_LOGIN_V2);
                startActivityForResult(ekatongLogin, REQUEST_EKATONG_BIND);
                break;
            default:
                break;
        }
    }

    private void goTaobaoBind() {
        Intent taobaoIntent = new Intent(this, TaobaoLoginActivity.class);
        startActivityForResult(taobaoIntent, REQUEST_TAOBAO_BIND);
    }

    //====================================================初始化方法
    private void initView() {
        mRecyclerView = (MultiRecyclerView) findViewById(R.id.rv_bing_account);
        mLlNetworkError = (LinearLayout) findViewById(R.id.ll_root_network_error);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
    }

    private void onEKaTongBindSuccess() {
        requestGetBindAccountList();
    }

    /**
     * Sends whatever token extra arrived, with no emptiness check, and uses server source code 4
     * for Taobao.
     */
    private void onTaoBaoBindSuccess(Intent data) {
        String token = data.getStringExtra("token");
        showLoadingDialog("", true);
        requestBindAccount("taobao", token, 4);
    }

    /**
     * An empty token only shows a warning. Otherwise it binds with source code 2.
     */
    private void onWeiBoBindSuccess(Intent data) {
        String token = data.getStringExtra("token");
        if (TextUtils.isEmpty(token)) {
            ToastUtil.ImageToast(BindAccountListActivity.this,
                    R.drawable.warn_white, "微博登陆异常，请稍后重试！");
        } else {
            requestBindAccount("weibo", token, 2);
        }
    }

    /**
     * Expects returnString to be a JSON array of account objects. Missing fields take defaults
     * such as false, "" or 0. An empty array returns before clear, so the previous entries stay on
     * screen. An exception partway through leaves only the entries parsed before it.
     */
    private void parseGetBindAccountListData(String returnString) {
        try {
            JSONArray jsonArray = new JSONArray(returnString);
            if (jsonArray.length() > 0) {
                int size = jsonArray.length();
                // Clearing happens only when at least one entry arrived, so a reply that parses to
                // an empty array never blanks the list.
                dataLists.clear();
                for (int i = 0; i < size; i++) {
                    JSONObject jO = jsonArray.getJSONObject(i);
                    BindAccountEntity entity = new BindAccountEntity();
                    entity.setAlreadyBind((Boolean) KadJsonUtil.parseJson(jO, "AlreadyBind", false));
                    entity.setShowButton((Boolean) KadJsonUtil.parseJson(jO, "IsShowButton", false));
                    entity.setSlaveSourceName((String) KadJsonUtil.parseJson(jO, "SlaveSourceName", ""));
                    entity.setCusSlaveSource((Integer) KadJsonUtil.parseJson(jO, "CusSlaveSource", 0));
                    entity.setSlaveSourceLogo((String) KadJsonUtil.parseJson(jO, "SlaveSourceLogo", ""));
                    entity.setChannel((String) KadJsonUtil.parseJson(jO, "Channel", ""));
                    dataLists.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //qq绑定
    private void qqBind() {
        // There are three cases. With no valid session it starts a login and clears the flag. With
        // a valid session and the flag still true, it logs out, logs in again and clears the flag.
        // With a valid session and the flag false, it only logs out and starts no login on this
        // tap.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", new QQLoginUIListener());
            isServerSideLogin = false;
        } else {
            if (isServerSideLogin) {
                mTencent.logout(this);
                mTencent.login(this, "all", new QQLoginUIListener());
                isServerSideLogin = false;
            } else mTencent.logout(this);
        }
    }

    /**
     * Fetches the signed auth string for the Alipay SDK. The callback's hashCode is the one id
     * that links the registered callback, the task and the HttpRequest.
     */
    private void requestAlipayAuthSign() {
        showLoadingDialog("", true);
        AlipayAuthSignCallBack alipayAuthSignCallBack = new AlipayAuthSignCallBack();
        getMessageHandler().put(alipayAuthSignCallBack.hashCode(), alipayAuthSignCallBack);
        List<BasicNameValuePair> basicNameValuePairsSign = new ArrayList<BasicNameValuePair>();
        basicNameValuePairsSign.add(new BasicNameValuePair("signType", "2"));
        StringBuilder URLSign = new StringBuilder();
        URLSign.append(Const.URL_ALIPAY_ORDERINFO);
        URLSign.append(ParamUtil.concatGetParams(basicNameValuePairsSign));
        // Statistics parameters go after the request's own query parameters.
        URLSign.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        HttpRequest httpRequestSign = new HttpRequest(null, alipayAuthSignCallBack.hashCode(),
                URLSign.toString(), getMessageHandler());
        addTask(alipayAuthSignCallBack.hashCode(), httpRequestSign);
        httpRequestSign.start();
    }

    /**
     * Sends a channel's token to the server to link it to the current user. The channel, token and
     * fixed fields are encrypted to bytes, Base64-encoded and then URL-encoded, because Base64
     * output can contain '+', '/' and '=', which would break the query string. cusSource goes to
     * the callback so QQ failures can log out of the SDK.
     */
    private void requestBindAccount(String channel, String token, int cusSource) {
        showLoadingDialog(null, true);
        BindAccountCallback bindAccountCallback = new BindAccountCallback(cusSource);
        getMessageHandler().put(bindAccountCallback.hashCode(), bindAccountCallback);
        byte[] mapString = Util.getInstance().toEncryptThirdLoginWithType(channel, token, "text", "1", this);
        String encodeMapByBase64 = Base64.encode(mapString);
        try {
            // UTF-8 is a charset every Java platform must support. If the exception did happen,
            // the unescaped Base64 string would be sent.
            encodeMapByBase64 = URLEncoder.encode(encodeMapByBase64, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        List<BasicNameValuePair> basicNameValuePair = new ArrayList<BasicNameValuePair>();
        basicNameValuePair.add(new BasicNameValuePair("text", encodeMapByBase64));
        StringBuffer url = new StringBuffer();
        url.append(Const.THIRD_LOGIN_RETURN);
        url.append(ParamUtil.concatGetParams(basicNameValuePair));
        url.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        HttpRequest httpRequest = new HttpRequest(null, bindAccountCallback.hashCode(), url.toString(), getMessageHandler());
        addTask(bindAccountCallback.hashCode(), httpRequest);
        httpRequest.start();
    }

    /**
     * Loads the bound-account list. It runs on first open, on pull-to-refresh, on the error view's
     * refresh button, after a bind or unbind succeeds, and on the bind-success broadcast.
     */
    private void requestGetBindAccountList() {
        showLoadingDialog("", true);
        GetBindAccountListCallback callback = new GetBindAccountListCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        StringBuilder URL = new StringBuilder();
        URL.append(Const.URL_USER_ACCOUNT_MANAGE);
        URL.append(StatisticsUtil.getStatisticsEntity(getApplication()).toString());
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), URL.toString(), getMessageHandler());
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();
    }

    /**
     * Unbinds the account with the given server source id, the same number the adapter passes to
     * doUnBindClick.
     */
    private void requestUnBindAccount(int cusSource) {
        showLoadingDialog("", true);
        UnBindAccountCallback callback = new UnBindAccountCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        StringBuilder URL = new StringBuilder();
        URL.append(Const.URL_USER_UNBIND);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cusSource", String.valueOf(cusSource)));
        URL.append(ParamUtil.concatGetParams(params));
        URL.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), URL.toString(), getMessageHandler());
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();
    }

    /**
     * Must run after initView, because it uses mRecyclerView, and before the first list request,
     * so the adapter exists when notifyDataSetChanged is called.
     */
    private void setupData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new BindAccountAdapter(this, dataLists);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(new MultiRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestGetBindAccountList();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mAdapter.setOnButtonClickListener(new BindAccountAdapter.OnButtonClickListener() {
            @Override
            public void doBindClick(String channel) {
                chooseChannelAction(channel);
            }

            @Override
            public void doUnBindClick(int sourceId) {
                showUnBindDialog(sourceId);
            }
        });
    }

    /**
     * Builds the confirm dialog once and reuses it. Its confirm listener receives the source id
     * back from the dialog, not from this method's parameter.
     */
    private void showUnBindDialog(int sourceId) {
        if (mUnBindDialog == null) {
            mUnBindDialog = new UnBindConfirmDialog(this);
            mUnBindDialog.setOnConfirmClickListener(new UnBindConfirmDialog.OnConfirmClickListener() {
                @Override
                public void doUnBind(int sourceId) {
                    requestUnBindAccount(sourceId);
                }
            });
        }
        // A call while the dialog is showing closes it instead of showing it again with the new
        // id.
        if (mUnBindDialog.isShowing()) {
            mUnBindDialog.dismiss();
        } else {
            mUnBindDialog.show(sourceId);
        }
    }

    //====================================================回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch, including the QQ SDK branch, runs only for RESULT_OK. Cancelled or failed
        // child activities are ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_TAOBAO_BIND:
                onTaoBaoBindSuccess(data);
                break;
            case REQUEST_WEIBO_BIND:
                onWeiBoBindSuccess(data);
                break;
            case REQUEST_EKATONG_BIND:
                ToastUtil.ImageToast(this, R.drawable.success_icon, "绑定账号成功！");
                onEKaTongBindSuccess();
                break;
            case 11101:
                // Hands the raw result to the Tencent SDK, which calls a new listener. That
                // listener's onComplete leads to onQQBindSuccess.
                Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginUIListener());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                requestGetBindAccountList();
                break;
            default:
                break;
        }
    }

    //===========================================================生命周期方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account_list);
        initView();
        setupData();
        // The first list load starts only after the views and adapter are in place.
        requestGetBindAccountList();
        // Another screen can signal a finished bind with this action; the receiver then reloads
        // the list. The receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.dalnetra.appaction.account.bind.success");
        mReceiver = new RefreshReceiver();
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    //===========================================================内部类
    //QQ登录需要执行的类
    final class QQLoginUIListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            try {
                // The response is cast to JSONObject, and its openid is used as the bind token. If
                // openid is missing, the JSONException is only printed and nothing is shown to the
                // user.
                JSONObject jsonObject = (JSONObject) response;
                String openId = jsonObject.getString("openid");
                onQQBindSuccess(openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            toastCenter(e.errorMessage);
            // Logs out after an error or a cancel, so the next bind tap finds no valid session and
            // starts a new login.
            mTencent.logout(BindAccountListActivity.this);
        }

        @Override
        public void onCancel() {
            toastCenter("QQ取消登录");
            mTencent.logout(BindAccountListActivity.this);
        }
    }

    /**
     * Public so it can be called outside the listener. An empty openid shows a warning; otherwise
     * it binds with source code 1, which BindAccountCallback treats as QQ.
     */
    public void onQQBindSuccess(String token) {
        if (TextUtils.isEmpty(token)) {
            ToastUtil.ImageToast(BindAccountListActivity.this,
                    R.drawable.warn_white, "QQ登录异常，请稍后重试");
        } else {
            requestBindAccount("qq", token, 1);
        }
    }

    /**
     * Handles the sign request's reply. On Result true it runs the Alipay auth flow with the
     * returned SignData; on false it shows the server's Message.
     */
    private class AlipayAuthSignCallBack extends AbstractCallback {
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            dismissLoadingDialog();
            LogUtil.info(result.getResultString());
            JSONObject job;
            try {
                job = new JSONObject(result.getResultString());
                String message = job.getString("Message");
                boolean isSuccess = job.getBoolean("Result");
                String signData = "";
                // A null or absent Model leaves signData empty, and that empty string still goes
                // to the SDK if Result is true.
                if (!job.isNull("Model")) {
                    JSONObject modelJob = job.getJSONObject("Model");
                    if (modelJob != null) {
                        signData = modelJob.getString("SignData");
                    }
                }
                if (isSuccess) {
                    final String authInfo = signData;
                    // authV2 blocks until the user finishes in the Alipay flow, so it runs on the
                    // thread pool. The result map returns to the UI thread through mHandler.
                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {
                            AuthTask authTask = new AuthTask(BindAccountListActivity.this);
                            Map<String, String> result = authTask.authV2(authInfo, true);
                            Message msg = new Message();
                            msg.what = ALPAY_SDK_AUTH_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    ThreadPool.getInstance().execute(authRunnable);
                } else if (message != null) {
                    toast(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the bind reply for every channel. loginType holds the source code passed to
     * requestBindAccount, and 1 is the QQ case.
     */
    private final class BindAccountCallback extends AbstractCallback {
        private int loginType;

        public BindAccountCallback(int loginType) {
            this.loginType = loginType;
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            // After a failed QQ bind it logs out of the SDK, so the next attempt starts a new QQ
            // login instead of using the old session.
            if ((loginType == 1) && (mTencent != null)) {
                mTencent.logout(BindAccountListActivity.this);
            }
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            if ((loginType == 1) && (mTencent != null)) {
                mTencent.logout(BindAccountListActivity.this);
            }
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
            dismissLoadingDialog();
            try {
                JSONObject job = new JSONObject(result.getResultString());
                // Code "0" means success, and the list is reloaded to show the new binding. Any
                // other code shows the server's Message if there is one, or nothing at all.
                String code = (String) KadJsonUtil.parseJson(job, "Code", "");
                String msg = (String) KadJsonUtil.parseJson(job, "Message", "");
                if ("0".equals(code)) {
                    ToastUtil.ImageToast(BindAccountListActivity.this, R.drawable.success_icon, "绑定账号成功！");
                    requestGetBindAccountList();
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.ImageToast(BindAccountListActivity.this, R.drawable.warn_white, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles only ALPAY_SDK_AUTH_FLAG. If authorization succeeds, it opens the Alipay bind screen
     * with the auth code; further binding is left to that screen.
     */
    private final class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALPAY_SDK_AUTH_FLAG:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且resultCode为“200”则代表授权成功，其他状态码则失败
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        //授权成功
                        ActivityUtil.startAliPayBindActivity(BindAccountListActivity.this, authResult.getAuthCode(), authResult.getResultStatus());
                    } else {
                        // 授权失败
                        toast("授权失败");
                    }
                    break;
            }
        }
    }

    /**
     * Handles the list reply. Every path ends the pull-to-refresh spinner. A connection failure
     * also swaps the list for the network-error view, whose refresh button calls the request
     * again.
     */
    private class GetBindAccountListCallback extends AbstractCallback {
        @Override
        public void onConnectFail() {
            super.onConnectFail();
            dismissLoadingDialog();
            mRecyclerView.refreshComplete();
            toast("刷新列表失败，请稍后重试");
            mRecyclerView.setVisibility(View.GONE);
            mLlNetworkError.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            super.onHttpNotOkSimpleResult(result);
            dismissLoadingDialog();
            mRecyclerView.refreshComplete();
            toast("刷新列表失败，请稍后重试");
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            dismissLoadingDialog();
            // Any parsed response puts the list back in view, so a retry from the error view
            // recovers the screen.
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlNetworkError.setVisibility(View.GONE);
            mRecyclerView.refreshComplete();
            try {
                JSONObject jsonObject = new JSONObject(result.getResultString());
                String code = (String) KadJsonUtil.parseJson(jsonObject, "Code", "");
                String msg = (String) KadJsonUtil.parseJson(jsonObject, "Message", "");
                // On success Data is read as a string that itself holds the JSON array. It is
                // parsed into dataLists, and the adapter is notified.
                if ("0".equals(code)) {
                    String data = (String) KadJsonUtil.parseJson(jsonObject, "Data", "");
                    parseGetBindAccountListData(data);
                    mAdapter.notifyDataSetChanged();
                } else if (!TextUtil.isEmpty(msg)) {
                    toast(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the unbind reply. Connection and HTTP failures only close the loading dialog. The
     * server's Message is shown on success and failure alike, and only success reloads the list.
     */
    private class UnBindAccountCallback extends AbstractCallback {
        @Override
        public void onConnectFail() {
            super.onConnectFail();
            dismissLoadingDialog();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            super.onHttpNotOkSimpleResult(result);
            dismissLoadingDialog();
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(result.getResultString());
                String code = (String) KadJsonUtil.parseJson(jsonObject, "Code", "");
                String msg = (String) KadJsonUtil.parseJson(jsonObject, "Message", "");
                if ("0".equals(code)) {
                    requestGetBindAccountList();
                }
                if (!TextUtil.isEmpty(msg)) {
                    toast(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the list when a bind finishes in another screen. The action check skips any other
     * broadcast.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.dalnetra.appaction.account.bind.success".equals(action)) {
                requestGetBindAccountList();
            }
        }
    }
}
