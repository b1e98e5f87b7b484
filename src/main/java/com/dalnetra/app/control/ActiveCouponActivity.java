/*
 * Lets the user activate a coupon by entering a number and a password. Two watchers enable the
 * button only while both trimmed fields hold text. A click hides the keyboard and sends both
 * values as GET parameters. The reply reaches a callback registered in the message handler under
 * its hash code. The callback dismisses the loading dialog, shows the server message, and on
 * success broadcasts an activation action and closes the screen.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActiveCouponActivity extends BasicActivity implements View.OnClickListener{

    private ClearEditText etNumber, etPassword;
    private Button btnActiveCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_coupon);

        // The button starts in whatever enabled state the layout gives it, because the watchers
        // change it only after the first edit to either field.
        findViewById(R.id.btn_active_coupon).setOnClickListener(this);

        etNumber = (ClearEditText) findViewById(R.id.et_coupon_number);
        etNumber.addTextChangedListener(new NumberTextWatcher());

        etPassword = (ClearEditText) findViewById(R.id.et_coupon_password);
        etPassword.addTextChangedListener(new PasswordTextWatcher());

        btnActiveCoupon = (Button) findViewById(R.id.btn_active_coupon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_active_coupon:
                HideSoftInputUtil.hideSoftInput(this);
                requestActiveCoupon();
                break;
        }
    }

    private void requestActiveCoupon(){
        // Both values are trimmed here just as in the watchers, so surrounding spaces are never
        // sent, and a blank field never passed the button check.
        String couponNumber = etNumber.getText().toString().trim();
        String couponPassword = etPassword.getText().toString().trim();

        // The success, server-failure and connection-failure hooks of the callback each dismiss
        // this dialog.
        showLoadingDialog(null,true);

        ActiveCouponCallback callback = new ActiveCouponCallback();
        // The same hash code is used as the key for the handler entry, the request and the task,
        // which ties the three together for this one request.
        getMessageHandler().put(callback.hashCode(), callback);

        List<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("CouponNumber", couponNumber));
        list.add(new BasicNameValuePair("CouponPassword", couponPassword));
        // Built from the activation endpoint, then the parameter string made from the two pairs,
        // then the parameter string of the app's statistics entity.
        StringBuilder urlBuffer = new StringBuilder()
                .append(Const.URL_ACTIVE_COUPON).append(ParamUtil.concatGetParams(list))
                .append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), urlBuffer.toString(), getMessageHandler());
        // Registered as a task under the shared key before it starts, so it is tracked while it
        // runs.
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();
    }

    private void onActiveSuccess(){
        // Any receiver registered for this action string is told a coupon was activated; finish
        // then closes this screen after the broadcast is sent.
        sendBroadcast(new Intent("com.dalnetra.app.action.active.success"));
        finish();
    }

    /**
     * An inner, non-static class, so its hooks can call the activity's dismissLoadingDialog,
     * toastCenter and login methods directly.
     */
    private class ActiveCouponCallback extends AbstractCallback {
        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            // A reply with a failing HTTP status shows only the generic failure toast; its body is
            // not read.
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            try {
                // Code 0 activates the coupon and closes the screen, and code 1 asks the user to
                // log in. Any other code only shows the server message. A reply missing Code or
                // Message shows the request failure toast.
                JSONObject jsonResult = new JSONObject(simpleResult.getResultString());
                int code = jsonResult.getInt("Code");
                String message = jsonResult.getString("Message");
                toastCenter(message);
                if (code == 0) {
                    onActiveSuccess();
                } else if (code == 1) {
                    login();
                }
            } catch (Exception e) {
                e.printStackTrace();
                toastCenter(R.string.request_fail);
            }
        }
    }

    /**
     * Checks both fields after each edit to the number field; the password watcher does the same
     * from the other side, so the button always reflects both fields.
     */
    class NumberTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String number = s.toString().trim();
            String password = etPassword.getText().toString().trim();
            // Example: number "12" with an empty password keeps the button disabled; typing a
            // password enables it; a field holding only spaces trims to empty and disables it
            // again.
            if (TextUtils.isEmpty(number) || TextUtils.isEmpty(password)){
                btnActiveCoupon.setEnabled(false);
            } else {
                btnActiveCoupon.setEnabled(true);
            }
        }
    }

    /**
     * Mirror of the number watcher, run after each edit to the password field.
     */
    class PasswordTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = s.toString().trim();
            String number = etNumber.getText().toString().trim();
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(number)){
                btnActiveCoupon.setEnabled(false);
            } else {
                btnActiveCoupon.setEnabled(true);
            }
        }
    }
}
