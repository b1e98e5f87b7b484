/*
 * Shows the account and security screen: it fetches user info on creation, and again after a
 * bind-success broadcast or a retry tap. The reply sets a masked phone number and shows or hides
 * the bind-account row. The isNetworkError flag and the stored phone string link the fetch to the
 * click handler, which opens phone binding only after a successful reply. A receiver registered in
 * onCreate and removed in onDestroy closes the screen on logout.
 */
package com.dalnetra.app.personalCenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.control.BindPhoneActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAndSecurityActivity extends BasicActivity implements View.OnClickListener {

    private LinearLayout mLlBindLayout;
    private ImageView driverLine;
    /**
     * Stays empty until a reply carries a usable phone number, and then it is passed unmasked to
     * BindPhoneActivity.
     */
    private String mPhoneNumStr = "";
    private TextView mTvPhoneNum;
    private MyReceiver receiver;
    /**
     * Starts true, so a phone-verify tap before the first reply triggers a new fetch instead of
     * opening BindPhoneActivity.
     */
    private boolean isNetworkError = true;

    private void initView() {
        mTvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        mLlBindLayout = (LinearLayout) findViewById(R.id.ll_bind_account);
        driverLine = (ImageView) findViewById(R.id.iv_driver_line);
        findViewById(R.id.ll_bind_account).setOnClickListener(this);
        findViewById(R.id.ll_destroy_account).setOnClickListener(this);
        findViewById(R.id.ll_modify_password).setOnClickListener(this);
        findViewById(R.id.ll_phone_verify).setOnClickListener(this);
    }

    private void requestUserInfoData() {
        showLoadingDialog("", false);
        AbstractCallback callback = new UserInfoCallback();
        // The callback is registered with the message handler and the task list under its
        // hashCode. The request gets that same key, so its result is routed back to this callback.
        getMessageHandler().put(callback.hashCode(), callback);
        // The URL is the personal-center address followed by the string form of the statistics
        // entity.
        HttpRequest request = new HttpRequest(null, callback.hashCode(), Const.URL_PERSONAL_CENTER + StatisticsUtil.getStatisticsEntity(getApplication()).toString(), getMessageHandler());
        request.start();
        addTask(callback.hashCode(), request);
    }

    private void setupData() {
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_phone_verify:
                if(!isLogin()){
                    goLogin();
                }else{
                    // Retry loading the user info first if the previous request failed
                    if (isNetworkError) {
                        requestUserInfoData();
                    } else {
                        intent = new Intent(this, BindPhoneActivity.class);
                        intent.putExtra("phone", mPhoneNumStr);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_modify_password:
                if(!isLogin()){
                    goLogin();
                }else{
                    ActivityUtil.startModifyPassword(this);
                }
                break;
            case R.id.ll_bind_account:
                // Unlike the phone and password rows, this row opens without a login check.
                intent = new Intent(this, BindAccountListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_destroy_account:
                String accountLoginOutUrl = ((App)this.getApplication()).getGlobalConfig().getAccountLoginOutUrl();
                // If the configured URL is null or empty, a toast is shown instead of opening a
                // web page.
                if(!TextUtils.isEmpty(accountLoginOutUrl)){
                    ActivityUtil.startWebview(this,accountLoginOutUrl);
                }else {
                    ToastUtil.show("账号注销入口未配置",this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_security);
        initView();
        setupData();
        // The fetch starts before the receiver is registered, so a broadcast sent during onCreate
        // before registration is not seen.
        requestUserInfoData();
        this.receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalnetra.app.action.bins.success");
        filter.addAction("com.dalnetra.app.action.logout");
        registerReceiver(this.receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering only when no receiver was created.
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }

    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.dalnetra.app.action.logout".equals(intent.getAction())){
                AccountAndSecurityActivity.this.finish();
            }else if("com.dalnetra.app.action.bins.success".equals(intent.getAction())){
                // A bind-success broadcast refetches user info, so the phone label and the row
                // visibility reflect the new binding.
                AccountAndSecurityActivity.this.requestUserInfoData();
            }
        }
    }

    private class UserInfoCallback extends AbstractCallback {
        private UserInfoCallback() {
        }

        @Override
        public void onConnectFail() {
            toast(R.string.network_error);
            dismissLoadingDialog();
            // Marks the failure so the next phone-verify tap retries the fetch.
            isNetworkError = true;
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            // Only hides the dialog and leaves isNetworkError unchanged, so after a first-time
            // non-OK reply it is still true and a tap refetches.
            dismissLoadingDialog();
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            // Cleared before parsing, so even if the JSON fails to parse, a later tap opens
            // BindPhoneActivity with whatever phone string is already stored.
            isNetworkError = false;
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(result.getResultString());
                // getString throws JSONException when the key is missing. That skips both the
                // visibility update and the phone label, and the catch below only logs it.
                String phoneNum = jsonObject.getString("Mobilephone");
                // Defaults to false when the key is absent, which hides the bind row and its
                // divider.
                boolean isShowAccountManage = (Boolean) KadJsonUtil.parseJson(jsonObject,"IsShowAccountManage",false);
                if(isShowAccountManage){
                    mLlBindLayout.setVisibility(View.VISIBLE);
                    driverLine.setVisibility(View.VISIBLE);
                }else{
                    mLlBindLayout.setVisibility(View.GONE);
                    driverLine.setVisibility(View.GONE);
                }
                // An empty value or the text "null" leaves the previous label and the stored
                // number unchanged.
                if (!(TextUtils.isEmpty(phoneNum) || "null".equals(phoneNum))) {
                    mPhoneNumStr = phoneNum;
                    // Mask the middle digits of the phone number
                    mTvPhoneNum.setText(new StringBuilder(String.valueOf(mPhoneNumStr.substring(0, Math.min(3, mPhoneNumStr.length())))).append("****").append(mPhoneNumStr.substring(Math.min(7, mPhoneNumStr.length()), mPhoneNumStr.length())).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
