/*
 * Shows the account-security screen, where a logged-in user can change their password or bind or
 * change a phone number. onCreate masks the phone number passed in the intent and fills the two
 * labels. It enables the two rows only when the user is logged in. It also registers a
 * BinderPhoneReceiver for the bind-success broadcast, which onDestroy unregisters.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.receiver.BinderPhoneReceiver;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.ValidateUtil;

public class SecuritySettingActivity extends BasicActivity implements View.OnClickListener {

    private TextView mTvPhone = null;
    private TextView mTvBind = null;
    private String bindPhone;
    private BinderPhoneReceiver receiver;
    boolean isNobind = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 is the one used to launch ModifyPasswordActivity, so a successful
        // password change also closes this screen.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_modify_password:
                startActivityForResult(new Intent(this, ModifyPasswordActivity.class), 8);
                break;
            case R.id.ll_bind_phone:
                String eventName = "";
                // A non-empty number opens BindPhoneActivity in change mode with the current
                // number. Otherwise it gets an empty string, and the analytics event label differs
                // between the two branches.
                if (bindPhone != null && !bindPhone.equals("")) {
                    Intent changeBindIntent = new Intent(this, BindPhoneActivity.class);
                    changeBindIntent.putExtra("phone", bindPhone);
                    startActivity(changeBindIntent);
                    eventName = "更改绑定点击";
                } else {
                    Intent changeBindIntent = new Intent(this, BindPhoneActivity.class);
                    changeBindIntent.putExtra("phone", "");
                    startActivity(changeBindIntent);
                    eventName = "未绑定点击";
                }
                MobclickAgentUtil.recordBindGoBind(this, eventName);// 去绑定
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting);
        // May be null when the caller passed no extra, which the checks below treat the same as an
        // empty number.
        bindPhone = getIntent().getStringExtra("phone");
        mTvPhone = (TextView) findViewById(R.id.tv_bind_phone);
        mTvBind = (TextView) findViewById(R.id.tv_bind);
        // The substring calls below need at least seven characters, so they rely on isPhonelength
        // rejecting shorter input.
        if (bindPhone != null && !bindPhone.equals("") && ValidateUtil.isPhonelength(bindPhone)) {
            String phone1 = bindPhone.substring(0, 3);
            String phone2 = bindPhone.substring(7, bindPhone.length());
            // Keeps the first three characters and everything from index 7, hiding the four in
            // between, e.g. "13812345678" becomes "138****5678".
            String phone3 = phone1 + "****" + phone2;
            mTvPhone.setText(Html.fromHtml("已绑定手机: <font  color ='#898989'>" + phone3 + "</font>"));
            mTvBind.setText("更换");
            isNobind = false;
        } else {
            mTvPhone.setText("绑定手机");
            mTvBind.setText("未绑定");
            isNobind = true;
        }
        // When logged out, no click listeners are attached and both rows are disabled, so neither
        // screen can be opened.
        if (LoginUtil.getInstance().isLogin(getApplicationContext())) {
            findViewById(R.id.ll_modify_password).setOnClickListener(this);
            findViewById(R.id.ll_bind_phone).setOnClickListener(this);
        } else {
            findViewById(R.id.ll_bind_phone).setEnabled(false);
            findViewById(R.id.ll_modify_password).setEnabled(false);
        }
        // The receiver is registered for the whole life of the activity and must be unregistered
        // in onDestroy to avoid leaking it.
        receiver = new BinderPhoneReceiver(this);
        IntentFilter filter = new IntentFilter("com.dalnetra.app.action.bins.success");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
