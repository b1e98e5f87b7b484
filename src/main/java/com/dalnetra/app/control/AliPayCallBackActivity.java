/*
 * Turns an Alipay authorization result into an app login. onCreate reads the "authCode" and
 * "resultStatus" extras, and aliPaylogIn either starts alipayLogin or shows a message and closes.
 * The login request sends the encrypted auth code to the third-party login endpoint, and
 * ThirdLoginCallback reads the JSON reply. On success it marks the user logged in and broadcasts;
 * on some failure codes it shows the server message, and on any other code it hands off to a
 * bind-phone screen. Each request pairs a callback with its HttpRequest through the callback's
 * hashCode, which is the key in both the message handler and the task list.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.ThirdLoginEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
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

public class AliPayCallBackActivity extends BasicActivity {
    /**
     * Set once in onCreate; alipayLogin reads this field, not a parameter, so it must be assigned
     * before the login starts.
     */
    private String authCode;
    /**
     * Stays null until the first successful HTTP reply is parsed in ThirdLoginCallback.
     */
    private ThirdLoginEntity thirdLoginEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animations here and in finish make the activity open and close without a visible
        // transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_alpay_callback);
        authCode = getIntent().getStringExtra("authCode");
        String resultStatus = getIntent().getStringExtra("resultStatus");

        LogUtil.info("支付宝登陆", "返回状态码: " + resultStatus + " |||authCode : " + authCode);

        aliPaylogIn(authCode, resultStatus);
    }

    private void aliPaylogIn(String authCode, String resultStatus) {
        // resultStatus must be numeric text: 9000, 6003 and 200 go to the server login, while
        // 6001, 150, 1005 and every other value toast and finish. For example "6001" parses to
        // 6001, shows the cancel message and closes.
        switch (Integer.parseInt(resultStatus)) {
            case 9000:
                alipayLogin();
                break;
            case 6001://取消授权
                toastCenter("取消授权");
                this.finish();
                break;
            case 6003:
                alipayLogin();
                break;
            case 150://授权失败
                toastCenter("授权失败");
                this.finish();
                break;
            case 200:
                alipayLogin();
                break;
            case 1005://账号冻结
                toastCenter("账号冻结");
                this.finish();
                break;
            default:
                toastCenter("授权失败");
                this.finish();
                break;
        }
    }

    private void alipayLogin() {
        // Every ThirdLoginCallback path dismisses this dialog before doing anything else.
        showLoadingDialog(null, true);
        String type = "alipay";
        // The auth code is encrypted with the type "alipay" and then Base64-encoded, so the server
        // receives only the encoded ciphertext.
        String text = Base64.encode(Util.getInstance().toEncryptThirdLogin(type, authCode, "text", this));
        ThirdLoginCallback callback = new ThirdLoginCallback();
        // The same hashCode keys the handler entry, the HttpRequest and the task, so the reply is
        // delivered to this callback.
        getMessageHandler().put(callback.hashCode(), callback);
        try {
            // Base64 output can contain '+', '/' and '=', which would be altered in a query
            // string; if encoding throws, the unencoded text is sent.
            text = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        List<BasicNameValuePair> listgetParams = new ArrayList<>();
        listgetParams.add(new BasicNameValuePair("text", text));
        // The URL is the endpoint, then the "text" GET parameter, then the statistics parameters
        // appended as one string.
        HttpRequest httpReq = new HttpRequest(null, callback.hashCode(), Const.THIRD_LOGIN_RETURN + ParamUtil.concatGetParams(listgetParams) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
        addTask(callback.hashCode(), httpReq);
        httpReq.start();
    }

    /**
     * Connection failures and non-OK HTTP replies dismiss the dialog, toast and close the
     * activity, so the user is never left on the blank callback screen.
     */
    class ThirdLoginCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            finish();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string. module_connection_error);
            finish();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
            dismissLoadingDialog();
            Gson gson = new Gson();
            Type type = new TypeToken<ThirdLoginEntity>() {
            }.getType();
            // The reply is mapped onto the entity's Result, Code, Message and Key fields.
            thirdLoginEntity = gson.fromJson(result.getResultString(), type);
            if (thirdLoginEntity.Result) {
                // Type 3 marks this login route; the bind screens below receive the same 3.
                LoginUtil.getInstance().setLoginType(getApplicationContext(), 3);
                onLoginSuccess();
            } else {
                // Codes -1, 1 to 5 and 99 show the server Message and leave the activity open. Any
                // other code, for example 0 or 6, opens the bind-phone screen with the returned
                // Key and then finishes.
                if (thirdLoginEntity.Code == -1 || thirdLoginEntity.Code == 1 || thirdLoginEntity.Code == 2 || thirdLoginEntity.Code == 3 || thirdLoginEntity.Code == 4 || thirdLoginEntity.Code == 5 || thirdLoginEntity.Code == 99) {
                    ToastUtil.ImageToast(AliPayCallBackActivity.this, R.drawable.warn_white, thirdLoginEntity.Message);
                } else {
                    ActivityUtil.goBindPhoneActivity(AliPayCallBackActivity.this, thirdLoginEntity.Key, 3);
                    finish();
                }
            }
        }
    }

    private void onLoginSuccess() {
        LoginUtil.getInstance().setLogin(getApplicationContext(), true);
        Intent intent = getIntent();
        Intent i = new Intent();
        // The launching intent's extras, including authCode and resultStatus, are copied into the
        // success broadcast so receivers get the same data.
        if (intent.getExtras() != null) {
            i.putExtras(intent.getExtras());
        }
        i.setAction("com.dalnetra.app.action.login.success");
        sendBroadcast(i);
        Intent i2 = new Intent();
        // The second broadcast carries no extras, only the action.
        i2.setAction("com.dalnetra.app.action.reg.bind");

        sendBroadcast(i2);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 绑定手机号码
     *
     * @param kad
     * @param regMobile
     */
    private void bindPhone(final String kad, String regMobile) {
        // Sends the key and chosen number to the bind endpoint, using the same hashCode pairing as
        // the login request; the result arrives in BindPhoneCallback.
        showLoadingDialog("", true);
        List<BasicNameValuePair> listgetParams = new ArrayList<>();
        listgetParams.add(new BasicNameValuePair("key", kad));
        listgetParams.add(new BasicNameValuePair("regMobile", regMobile));

        BindPhoneCallback callback = new BindPhoneCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        String url =
                Const.BIND_KAD + ParamUtil.concatGetParams
                        (listgetParams) + StatisticsUtil.getStatisticsEntity
                        (getApplication()).toPostParamString();

        HttpRequest httpReq = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(), httpReq);
        httpReq.start();
    }

    /**
     * Unlike the login callback, failures here do not finish the activity, so the user can retry
     * from the popup.
     */
    private class BindPhoneCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toast(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            // The dialog is closed before the base class handles the reply.
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            // Code 0 means the number was bound: a success toast is shown and the activity closes.
            // Any other code shows the server Message and stays open. Malformed JSON or a missing
            // "Code" or "Message" key only prints a stack trace, with no toast.
            String json = result.getResultString();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int Code = jsonObject.getInt("Code");
                String Message = jsonObject.getString("Message");
                if (Code == 0) {
                    ToastUtil.ImageToast(AliPayCallBackActivity.this, R.drawable.white_right, "绑定成功");
                    finish();
                    return;
                } else {
                    ToastUtil.ImageToast(AliPayCallBackActivity.this, R.drawable.warn_white, Message);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * changePhone opens the manual number screen with the key and type 3 and then closes.
     * confirmBind starts the request for bindMobile before dismissing the popup.
     */
    private void showBindConfirmPopWindow(final String key, final String bindMobile) {
        final BindConfirmPopWindow popWindow = new BindConfirmPopWindow(this, bindMobile);
        popWindow.setBindConfirmListener(new BindConfirmPopWindow.BindConfirmListener() {
            @Override
            public void changePhone() {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                ActivityUtil.goBindPhoneNumber(AliPayCallBackActivity.this, key, 3);
                finish();
            }

            @Override
            public void confirmBind() {
                bindPhone(key, bindMobile);
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });

        // Posting on the decor view runs the keyboard hide on the UI thread half a second later,
        // after the popup has been shown.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                HideSoftInputUtil.hideSoftInput(AliPayCallBackActivity.this);
            }
        }, 500);

        popWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * The user picks between the number already tied to the key and the one from the third-party
     * account; only one may be bound.
     */
    private void showChoosePhoneNumberPopWindow(
            final String key, final String kadMobile, final String thirdMobile) {

        final ChoosePhoneNumberPopWindow popWindow = new ChoosePhoneNumberPopWindow
                (this, kadMobile, thirdMobile);
        popWindow.setChoosePhoneNumberListener(new ChoosePhoneNumberPopWindow
                .ChoosePhoneNumberListener() {
            @Override
            public void bindConfirmPhone() {
                // Both checked gives a warning. Exactly one checked binds that number. None
                // checked asks for a choice. The popup stays open while the bind runs.
                if (popWindow.getSv_first_phone().isChecked() && popWindow.getSv_second_phone()
                        .isChecked()) {
                    ToastUtil.ImageToast(AliPayCallBackActivity.this, R.drawable.warn_white,
                            "只能选择绑定一个手机号码");
                } else if (popWindow.getSv_first_phone().isChecked() || popWindow
                        .getSv_second_phone().isChecked()) {
                    if (popWindow.getSv_first_phone().isChecked()) {
                        bindPhone(key, kadMobile);
                    }
                    if (popWindow.getSv_second_phone().isChecked()) {
                        bindPhone(key, thirdMobile);
                    }
                } else {
                    ToastUtil.ImageToast(AliPayCallBackActivity.this, R.drawable.warn_white,
                            "请选择一个需要绑定的手机号码");
                }
            }

            @Override
            public void changePhone() {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                ActivityUtil.goBindPhoneNumber(AliPayCallBackActivity.this, key, 3);
                finish();
            }
        });

        // Same delayed keyboard hide as the confirm popup, so the popup is not covered by the soft
        // keyboard.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                HideSoftInputUtil.hideSoftInput(AliPayCallBackActivity.this);
            }
        }, 500);

        popWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }
}
