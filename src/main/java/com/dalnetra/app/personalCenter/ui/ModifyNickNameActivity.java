/*
 * Lets the user edit a nickname and send it to the user-edit endpoint, then hands the new name
 * back to the activity that opened this screen. onCreate reads the current name from the
 * "NickName" extra, puts it in the text field and moves the cursor to its end. Tapping save trims
 * the input and rejects an empty result with a toast. Otherwise it shows a loading dialog and
 * starts the request. ModifyNickNameCallback dismisses the dialog; when the reply's Code is "0" it
 * puts the name back under "NickName" and finishes with RESULT_OK.
 */
package com.dalnetra.app.personalCenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dorsania.index.util.KadJsonUtil;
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

public class ModifyNickNameActivity extends BasicActivity implements View.OnClickListener {


    private ClearEditText mEtNickName;
    private Button mBtnSave;
    /**
     * Starts as the value passed in by the caller; onClick overwrites it with the trimmed input,
     * and the success path returns that value.
     */
    private String mNickName;//昵称


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        // Must run before setupData, which reads mNickName to fill the field.
        getDataFromIntent();
        initView();
        setupData();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        mNickName = intent.getStringExtra("NickName");

    }

    private void initView() {
        mBtnSave = (Button) findViewById(R.id.btn_nickname_save);
        mBtnSave.setOnClickListener(this);
        mEtNickName = (ClearEditText) findViewById(R.id.cdt_nickname);
    }

    private void setupData() {
        mBtnSave.setEnabled(true);
        mEtNickName.setText(mNickName);
        // Guards the length() call, since mNickName is null when the caller passed no "NickName"
        // extra.
        if (!TextUtils.isEmpty(mNickName)) {
            mEtNickName.setSelection(mNickName.length());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nickname_save:
                // Trimming makes an input of only spaces, such as "   ", count as empty, so it is
                // rejected below.
                mNickName = mEtNickName.getText().toString().trim();
                if (TextUtils.isEmpty(mNickName)) {
                    toast("昵称不能为空");
                    return;
                } else {
                    // The dialog stays up until the callback dismisses it, on either a connection
                    // failure or a reply.
                    showLoadingDialog("", false);
                    HideSoftInputUtil.hideSoftInput(ModifyNickNameActivity.this);
                    requestModifyNickName();//修改个人信息
                }
                break;
        }
    }


    private void requestModifyNickName() {
        ModifyNickNameCallback modifyCallback = new ModifyNickNameCallback();
        // The callback is registered under its hashCode, the same key given to the HttpRequest and
        // addTask, which ties this request to this callback.
        getMessageHandler().put(modifyCallback.hashCode(), modifyCallback);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("NickName", mEtNickName.getText().toString().trim()));

        StringBuilder url = new StringBuilder();
        url.append(Const.URL_USER_EDIT);
        // The parameters go into the query string, followed by the statistics parameters.
        url.append(ParamUtil.concatGetParams(params));
        //params for statistics
        url.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        HttpRequest request = new HttpRequest(null, modifyCallback.hashCode(),
                url.toString(), getMessageHandler());
        addTask(modifyCallback.hashCode(), request);
        request.start();
    }

    private class ModifyNickNameCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            super.onConnectFail();
            dismissLoadingDialog();
            toast(R.string.connection_fail);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(result.getResultString());
                String code = (String) KadJsonUtil.parseJson(json, "Code", "");
                String message = (String) KadJsonUtil.parseJson(json, "Message", "");
                if (!TextUtils.isEmpty(code)) {
                    // Any Code other than "0" leaves the screen open so the user can try again.
                    if (code.equals("0")) {
                        Intent intent = getIntent();
                        intent.putExtra("NickName", mNickName);
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                }
                // The server's Message is shown whatever the Code is, including just after
                // finish() on success.
                if (!TextUtils.isEmpty(message)) {
                    toast(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
