/*
 * Receives results from the WeChat SDK. onCreate builds the API object and hands the launching
 * intent to handleIntent, which calls back onReq or onResp. In onResp, a successful auth response
 * whose state is "wechat_sdk" starts a third-party login request handled by AuthCallback. State
 * "wechat_bind" goes through requestBindCallback to ThirdLoginCallback, and any other success is
 * treated as a finished share and broadcast. Every request is registered with the message handler
 * and task list under its callback's hashCode. The phone-binding popups lead to bindPhone, whose
 * BindPhoneCallback completes the login.
 */
package com.dalnetra.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.wxj.config.Const;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.cache.DeviceDataCache;
import com.dalnetra.app.entity.ThirdLoginEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.shares.callback.ShareTypes;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.BindConfirmPopWindow;
import com.dalnetra.app.view.ChoosePhoneNumberPopWindow;
import com.dalnetra.util.Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信SDK回调
 */
public class WXEntryActivity extends BasicActivity implements View.OnClickListener, IWXAPIEventHandler
{
    private static final String TAG = WXEntryActivity.class.getSimpleName();

    /** 渠道：微信登录 */
    private static final String CHANNEL = "weixin";

    /** 微信APPID */
    public static final String WEIXIN_LOG_APP_ID = "";

    /**
     * Created in onCreate. handleIntent uses it to decode the SDK result carried by the launching
     * intent.
     */
    private IWXAPI api;

    /**
     * Filled by AuthCallback from the login response. Its Key is passed on when the user must bind
     * a phone number.
     */
    private ThirdLoginEntity thirdLoginEntity;

    @Override
    public void finish()
    {
        super.finish();
        // Paired with the same call in onCreate, so this short-lived screen opens and closes
        // without a transition animation.
        overridePendingTransition(0,0);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        // Any click on a view that uses this listener simply closes the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        overridePendingTransition(0,0);
        setContentView(R.layout.activity_weixinshare);
        LogUtil.info(TAG, "WXEntryActivity.onCreate");
        // The third argument turns off the SDK's signature check for the app ID.
        api = WXAPIFactory.createWXAPI(this, WEIXIN_LOG_APP_ID, false);
        // Decodes the result in the intent that started this activity and dispatches it to onReq
        // or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /* (non-Javadoc)
     * @see com.tencent.mm.sdk.openapi.IWXAPIEventHandler#onReq(com.tencent.mm.sdk.modelbase.BaseReq)
     */
    @Override
    public void onReq(BaseReq req)
    {

    }

    /* (non-Javadoc)
     * @see com.tencent.mm.sdk.openapi.IWXAPIEventHandler#onResp(com.tencent.mm.sdk.modelbase.BaseResp)
     */
    @Override
    public void onResp(BaseResp baseResp)
    {
        String result = "";
        // Only ERR_OK does real work. Every other code shows a toast and falls through to finish()
        // at the end.
        switch(baseResp.errCode)
        {
            case BaseResp.ErrCode.ERR_OK:
                SendAuth.Resp resp = null;
                String code = "";
                // Only a response of type 1 is cast to SendAuth.Resp. For any other type, resp
                // stays null and the share branch below runs.
                if(baseResp.getType() == 1)
                {
                    LogUtil.info(TAG, "");
                    resp = (SendAuth.Resp)baseResp;
                    code = resp.code;
                }
                if(resp != null && resp.state.equals("wechat_sdk"))
                {
                    // The auth code is encrypted together with the channel, then Base64-encoded.
                    // The result is URL-encoded because it travels in the query string, where
                    // Base64's '+', '/' and '=' characters would otherwise be altered.
                    String text = Base64.encode(Util.getInstance().toEncryptThirdLogin(CHANNEL, code, "text", this));
                    try
                    {
                        text = URLEncoder.encode(text, "utf-8");
                    }
                    catch(UnsupportedEncodingException e)
                    {
                        // If encoding fails, the unencoded Base64 text is sent as it is.
                        e.printStackTrace();
                    }
                    String url = Const.THIRD_LOGIN_RETURN;
                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("text", text));

                    AuthCallback callback = new AuthCallback();
                    // The callback is stored under its own hashCode. The same key is given to
                    // HttpRequest and addTask, so the message handler can route the response back
                    // to this callback.
                    getMessageHandler().put(callback.hashCode(), callback);
                    // Builds the request URL by appending the query string and then the statistics
                    // parameter string to the endpoint.
                    HttpRequest request = new HttpRequest(null, callback.hashCode(), url + ParamUtil.concatGetParams(params)+
                            StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
                    addTask(callback.hashCode(), request);
                    request.start();
                    showLoadingDialog("", false);

                    // Returns without finishing, so the activity stays open until AuthCallback
                    // ends it.
                    return;
                } else if(resp != null && resp.state.equals("wechat_bind"))
                {
                    // The bind path also returns early, and ThirdLoginCallback calls finish() once
                    // its response arrives.
                    requestBindCallback(code);
                    return;
                } else
                {
                    Intent intent ;
                    // A shake-tree share gets its own broadcast action with no extras. Every other
                    // share uses the success action, which carries the root and type extras.
                    if (DeviceDataCache.shareRoot == ShareTypes.ShareRoot.SHAKE_TREE_SHARE) {
                        intent = new Intent("com.dalnetra.app.action.share.shaketree");
                        sendBroadcast(intent);
                    }else{
                        intent = new Intent("com.dalnetra.app.action.share.success");
                        // Only wxScene values 0 and 1 send the success broadcast, both with the
                        // same extras. For any other value no broadcast is sent, but the toast
                        // below still shows.
                        if (DeviceDataCache.wxScene == 0) {
                            intent.putExtra("type", "");
                            intent.putExtra("root", DeviceDataCache.shareRoot);
                            sendBroadcast(intent);
                        }else if(DeviceDataCache.wxScene == 1){
                            intent.putExtra("root", DeviceDataCache.shareRoot);
                            intent.putExtra("type", "");
                            sendBroadcast(intent);
                        }
                    }
                    ToastUtil.show(R.string.share_ok, this);
                }
                break;
            // The three error branches differ only in the case label. Each one toasts its result
            // and breaks out to finish().
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "";
                ToastUtil.show(result, this);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "";
                ToastUtil.show(result, this);
                break;
            default:
                result = "";
                ToastUtil.show(result, this);
                break;
        }
        // Reached after a share or an error. The login and bind paths returned earlier and finish
        // from their callbacks.
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void onLoginSuccess()
    {
        // Marks the user as logged in before broadcasting, so receivers of the login-success
        // action already see the new state.
        LoginUtil.getInstance().setLogin(getApplicationContext(), true);
        Intent inti = getIntent();
        Intent intent = new Intent();
        // Extras from the intent that launched this activity are copied into the broadcast so
        // receivers get the original parameters. When there are none, nothing is copied.
        if (inti.getExtras() != null) {
            intent.putExtras(inti.getExtras());
        }
        intent.setAction("com.dalnetra.app.action.login.success");
        sendBroadcast(intent);
        // Sets RESULT_OK for the caller before the activity closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Used by AuthCallback's failure paths to end the activity.
     */
    private void close()
    {
        finish();
    }

    /**
     * Handles the bindPhone response. It keeps the login type so that type can be stored when the
     * bind succeeds.
     */
    private class BindPhoneCallback extends AbstractCallback {

        private int loginType;

        public BindPhoneCallback(int loginType) {
            this.loginType = loginType;
        }

        @Override
        public void onConnectFail()
        {
            dismissLoadingDialog();
            toast(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result)
        {
            dismissLoadingDialog();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result)
        {
            super.onHttpOkSimpleResult(result);
            dismissLoadingDialog();
            String json = result.getResultString();
            try
            {
                // The response must hold a "Code" int and a "Message" string. If either is
                // missing, a JSONException is thrown, only its stack trace is printed, and the
                // activity stays open.
                JSONObject dataJson = new JSONObject(json);
                int code = dataJson.getInt("Code");
                String message = dataJson.getString("Message");
                // Code 0 stores the login type and completes the login. Any other code shows the
                // server message and leaves the activity open so the user can retry.
                if(code == 0)
                {
                    ToastUtil.ImageToast(WXEntryActivity.this, R.drawable.white_right, "");
                    LoginUtil.getInstance().setLoginType(getApplicationContext(), loginType);
                    onLoginSuccess();
                } else
                {
                    ToastUtil.ImageToast(WXEntryActivity.this, R.drawable.warn_white, message);
                }

            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseJson(SimpleResult result)
        {

        }
    }

    /**
     * 绑定回调请求
     *
     * @param code 微信授权码
     */
    private void requestBindCallback(String code)
    {
        showLoadingDialog(null, true);
        ThirdLoginCallback callback = new ThirdLoginCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        Util util = Util.getInstance();
        // Mirrors the login path in onResp but uses the typed encryption with an extra argument,
        // sending to the same endpoint.
        String text = Base64.encode(util.toEncryptThirdLoginWithType(CHANNEL, code, "text", "1", this));
        try
        {
            text = URLEncoder.encode(text, "utf-8");
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
        param.add(new BasicNameValuePair("text", text));

        getMessageHandler().put(callback.hashCode(), callback);
        // The callback is keyed by its hashCode, like the other requests, so the response is
        // routed back to ThirdLoginCallback.
        HttpRequest request = new HttpRequest(null, callback.hashCode(),
                Const.THIRD_LOGIN_RETURN + ParamUtil.concatGetParams(param) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());

        addTask(callback.hashCode(), request);

        request.start();
    }

    /**
     * Handles the bind response. Unlike connection or HTTP failures, which only dismiss the
     * loading dialog, a successful HTTP response always ends in finish().
     */
    private final class ThirdLoginCallback extends AbstractCallback
    {

        @Override
        public void onConnectFail()
        {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result)
        {
            dismissLoadingDialog();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result)
        {
            super.onHttpOkSimpleResult(result);
            dismissLoadingDialog();
            JSONObject json;
            try
            {
                json = new JSONObject(result.getResultString());
                // Code and Message fall back to "" when missing. So a reply without a Code is
                // treated as a failure, and one without a Message shows no toast.
                String code = (String) KadJsonUtil.parseJson(json, "Code", "");
                String message = (String) KadJsonUtil.parseJson(json, "Message", "");//第三方接口通用字段
                if("0".equals(code))
                {
                    ToastUtil.ImageToast(WXEntryActivity.this, R.drawable.success_icon, "绑定账号成功！");
                    Intent intent = new Intent("com.dalnetra.appaction.account.bind.success");
                    // Broadcasts bind success so other screens can refresh their account state.
                    sendBroadcast(intent);
                } else if(!TextUtils.isEmpty(message))
                {
                    ToastUtil.ImageToast(WXEntryActivity.this, R.drawable.warn_white, message);
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // Runs after success, after a failure message, and after any parse exception alike.
            finish();
        }
    }

    /**
     * Handles the login response started in onResp. A connection failure or a non-OK HTTP status
     * closes the activity.
     */
    class AuthCallback extends AbstractCallback {

        @Override
        public void onConnectFail()
        {
            dismissLoadingDialog();
            close();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result)
        {
            dismissLoadingDialog();
            close();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result)
        {
            super.onHttpOkSimpleResult(result);
            dismissLoadingDialog();
            Type type = new TypeToken<ThirdLoginEntity>() {
            }.getType();
            // Gson maps the response body onto ThirdLoginEntity using the TypeToken's type.
            thirdLoginEntity = new Gson().fromJson(result.getResultString(), type);
            // When Result is true, the login type is stored as 6 and the login is completed.
            if(thirdLoginEntity.Result)
            {
                LoginUtil.getInstance().setLoginType(getApplicationContext(), 6);
                onLoginSuccess();
            } else if(thirdLoginEntity.Code == -1 || thirdLoginEntity.Code == 1 || thirdLoginEntity.Code == 2 || thirdLoginEntity.Code == 3
                    || thirdLoginEntity.Code == 4 || thirdLoginEntity.Code == 5 || thirdLoginEntity.Code == 99)
            {
                ToastUtil.ImageToast(WXEntryActivity.this, R.drawable.warn_white, thirdLoginEntity.Message);
                finish();
            } else
            {
                ActivityUtil.goBindPhoneActivity(WXEntryActivity.this, thirdLoginEntity.Key, 6);
                finish();
            }
        }
    }

    /**
     * 绑定手机号码
     *
     * @param key
     * @param phoneNumber
     * @param loginType
     */
    private void bindPhone(final String key, final String phoneNumber, int loginType)
    {
        // Sends the key and the chosen number as regMobile to the bind endpoint. BindPhoneCallback
        // receives loginType so it can store it on success.
        showLoadingDialog("", true);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("regMobile", phoneNumber));

        BindPhoneCallback callback = new BindPhoneCallback(loginType);
        getMessageHandler().put(callback.hashCode(), callback);
        HttpRequest request = new HttpRequest(null, callback.hashCode(), Const.BIND_KAD + ParamUtil.concatGetParams(params)+
                StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
        addTask(callback.hashCode(), request);

        request.start();
    }


    /**
     * 确认绑定手机号码
     *
     * @param key
     * @param phoneNumber
     * @param loginType
     */
    private void showBindConfirmPopWindow(final String key, final String phoneNumber, final int loginType)
    {
        // changePhone dismisses the popup and opens the screen for entering another number, then
        // finishes. confirmBind starts bindPhone with the shown number and dismisses the popup.
        final BindConfirmPopWindow bindConfirmPopWindow = new BindConfirmPopWindow(this, phoneNumber);
        bindConfirmPopWindow.setBindConfirmListener(new BindConfirmPopWindow.BindConfirmListener() {
            @Override
            public void changePhone()
            {
                if(bindConfirmPopWindow.isShowing())
                {
                    bindConfirmPopWindow.dismiss();
                }
                ActivityUtil.goBindPhoneNumber(WXEntryActivity.this, key, loginType);
                finish();
            }

            @Override
            public void confirmBind()
            {
                bindPhone(key, phoneNumber, loginType);
                if(bindConfirmPopWindow.isShowing())
                {
                    bindConfirmPopWindow.dismiss();
                }
            }
        });

        // Hides the soft keyboard 500 ms later on the UI thread, after the popup below has been
        // shown.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                HideSoftInputUtil.hideSoftInput(WXEntryActivity.this);
            }
        }, 500);
        // Shows the popup centred over the window's root view.
        bindConfirmPopWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 多手机号码
     *
     * @param key
     * @param firstNumber
     * @param lastNumber
     * @param loginType
     */
    private void showChoosePhoneNumberPopWindow(final String key, final String firstNumber, final String lastNumber, final int loginType)
    {
        // Offers two numbers. The user must tick exactly one before binding.
        final ChoosePhoneNumberPopWindow choosePhoneNumberPopWindow = new ChoosePhoneNumberPopWindow(this, firstNumber, lastNumber);
        choosePhoneNumberPopWindow.setChoosePhoneNumberListener(new ChoosePhoneNumberPopWindow.ChoosePhoneNumberListener() {
            @Override
            public void changePhone()
            {
                if(choosePhoneNumberPopWindow.isShowing())
                {
                    choosePhoneNumberPopWindow.dismiss();
                }
                ActivityUtil.goBindPhoneNumber(WXEntryActivity.this, key, loginType);
                finish();
            }

            @Override
            public void bindConfirmPhone()
            {
                // With both numbers ticked, a warning is shown and no request is made. This early
                // return also means at most one bindPhone call can run below.
                if(choosePhoneNumberPopWindow.getSv_first_phone().isChecked() && choosePhoneNumberPopWindow.getSv_second_phone().isChecked())
                {
                    ToastUtil.ImageToast(WXEntryActivity.this, R.drawable.warn_white, "");
                    return;
                }
                // Exactly one ticked number is bound. If neither is ticked, only the warning in
                // the else branch shows.
                if(choosePhoneNumberPopWindow.getSv_first_phone().isChecked() || choosePhoneNumberPopWindow.getSv_second_phone().isChecked())
                {
                    if(choosePhoneNumberPopWindow.getSv_first_phone().isChecked())
                    {
                        bindPhone(key, firstNumber, loginType);
                    }
                    if(choosePhoneNumberPopWindow.getSv_second_phone().isChecked())
                    {
                        bindPhone(key, lastNumber, loginType);
                    }
                } else
                {
                    ToastUtil.ImageToast(WXEntryActivity.this, R.drawable.warn_white, "");
                }
            }
        });
        // Hides the soft keyboard after the same 500 ms delay as the bind-confirm popup.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                HideSoftInputUtil.hideSoftInput(WXEntryActivity.this);
            }
        }, 500);
        choosePhoneNumberPopWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }
}
