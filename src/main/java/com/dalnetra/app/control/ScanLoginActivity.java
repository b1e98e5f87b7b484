/*
 * Confirms or cancels a login authorised by scanning a QR code, using the key and type passed in
 * the launching intent. Type 1 uses the PC endpoints and first loads the current user's name from
 * the personal-center endpoint. Type 2 uses the app endpoints and shows the login name taken from
 * the intent. The two buttons start either the confirm request or the cancel request. Each request
 * shows a loading dialog, registers its callback in the message handler under the callback's hash
 * code, then starts an HttpRequest tagged with that same code.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.tiaoxingma.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.QRCodeConfrimEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.VersionUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanLoginActivity extends BasicActivity implements View.OnClickListener{
    
    private ImageView user_icon;
    private TextView userName_tv;
    private Button user_login_btn,user_login_cancel_btn;
    // 屏幕尺寸相关
    private int width;
    private int height;
    //登录用户名
    private String loginName;
    /**
     * Sent as the "k" query parameter by both the confirm and the cancel request.
     */
    private String key;
    /**
     * Read once in onCreate: 1 selects the PC endpoints and the profile lookup, 2 selects the app
     * endpoints and shows the intent's loginName.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        key = intent.getStringExtra("key");
        loginName = intent.getStringExtra("loginName");
        
        // Measured before initView, because the icon's size and margins are derived from these
        // values.
        height = ScreenUtil.getHeight(this);
        width = ScreenUtil.getWidth(this);
        
        initView();
        // Runs after initView, so the profile response can write into userName_tv.
        if (type == 1) {
            getPersonMessage();
        }
    }
    private void initView(){
        user_icon = (ImageView) findViewById(R.id.user_icon);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) user_icon.getLayoutParams();
        // Width and height are the same fraction of the screen width, giving a square icon; with
        // width 1000 the product 255.55 truncates to 255.
        rl.height = (int) (0.25555555555555553f*width);
        rl.width = (int) (0.25555555555555553f*width);
        // The subtraction is done in ints before the float division. If dip2px returned 100 and
        // height were 1920, this gives 90/1280*1920 = 135.
        rl.topMargin = (int) ((190 - DensityUtil.dip2px(this, 50))/1280f*height);
        // Centres the icon horizontally; with width 1000 and icon 255 this is 745/2 = 372 after
        // integer division.
        rl.leftMargin = (width - rl.width)/2;
        user_icon.setLayoutParams(rl);
        userName_tv = (TextView) findViewById(R.id.userName_tv);
        // For type 1 the label is filled later by the profile response instead.
        if (type == 2) {
            userName_tv.setText(loginName);
        }
        user_login_btn = (Button) findViewById(R.id.user_login_btn);
        user_login_btn.setOnClickListener(this);
        user_login_cancel_btn = (Button) findViewById(R.id.user_login_cancel_btn);
        user_login_cancel_btn.setOnClickListener(this);
    }

    public void getPersonMessage(){
        // Every outcome closes the loading dialog. On success, onResponseJson fills the user name.
        AbstractDialogCallback dialogCallback = new AbstractDialogCallback(this) {
            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                super.onHttpOkSimpleResult(result);
            }
            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toast(R.string.connection_fail);
            }
            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                toast("系统错误");
            }
            @Override
            public void onResponseJson(SimpleResult result) {
                super.onResponseJson(result);
                JSONObject json;
                try {
                    // A UserId of 0 marks the app as logged out and leaves the label unchanged. A
                    // JSONException is only printed, so the label also stays as it was.
                    json = new JSONObject(result.getResultString());
                    int id = json.getInt("UserId");
                    if(id == 0){
                        LoginUtil.getInstance().setLogin(getApplicationContext(), false);
                    } else {
                        String userName = json.getString("UserName");              
                        if(userName_tv != null){
                            userName_tv.setText(userName);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        showLoadingDialog("", true);
        // The handler map, the task and the request all share the callback's hash code as their
        // key.
        getMessageHandler().put(dialogCallback.hashCode(), dialogCallback);
        // The statistics entity's toString() is appended directly to the personal-center URL.
        HttpRequest request = new HttpRequest(null, dialogCallback.hashCode(),
                Const.URL_PERSONAL_CENTER + StatisticsUtil.getStatisticsEntity(getApplication()).toString(),
                getMessageHandler());
        addTask(dialogCallback.hashCode(), request);
        request.start();
    }
    /**
     * 登入
     */
    private void confrimScanLogin() {
        // The dialog is shown before the callback exists; each of the callback's outcomes
        // dismisses it.
        showLoadingDialog("", true);
        AbstractCallback callback = new AbstractCallback() {
            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
            }
            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
            }
            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                super.onHttpOkSimpleResult(result);
            }
            @Override
            public void onResponseJson(SimpleResult result) {
                super.onResponseJson(result);
                Gson gson = new Gson();
                // This local type shadows the field, which is why the branch below reads
                // ScanLoginActivity.this.type.
                Type type = new TypeToken<QRCodeConfrimEntity>() {
                }.getType();
                QRCodeConfrimEntity entity = gson.<QRCodeConfrimEntity> fromJson(result.getResultString(), type);
                // On success both types show a toast. Only type 2 also marks the app as logged in
                // and sends the login-success broadcast.
                if(entity.Result){
                    if (ScanLoginActivity.this.type == 1) {
                        toast("登录成功");
                    } else if (ScanLoginActivity.this.type == 2) {
                        toast("登录成功");
                        LoginUtil.getInstance().setLogin(getApplicationContext(), true);
                        Intent intent = new Intent();
                        intent.setAction("com.dalnetra.app.action.login.success");
                        sendBroadcast(intent);
                    }
                } else {
                    // Code "1" sends the user to the login screen. Codes "203" and "201" send them
                    // back to the scanner, with the server message shown first in both cases.
                    if (entity.Code.equals("1")) {
                        toast(entity.Message);
                        ActivityUtil.startLogin(ScanLoginActivity.this);
                    } else if (entity.Code.equals("203") || entity.Code.equals("201")) {
                        toast(entity.Message);
                        ActivityUtil.startScan(ScanLoginActivity.this);
                    } else {
                        // Any other failure code leaves this screen open, so the user can press a
                        // button again.
                        return;
                    }
                }
                // Reached on success and on the two handled failure branches.
                finish();
            }
        };
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> lngParams = new ArrayList<BasicNameValuePair>();
        // Both confirm and cancel send the same key and version parameters and differ only in the
        // base URL.
        lngParams.add(new BasicNameValuePair("k", key));
        lngParams.add(new BasicNameValuePair("version", ""+VersionUtil.getVersionNo(this)));
        String url = null;
        switch (type) {
        case 1:
            url = Const.URL_SCAN_LOGIN_CONFRIM_PC + ParamUtil.concatGetParams(lngParams);
            break;
        case 2:
            url = Const.URL_SCAN_LOGIN_CONFRIM_APP + ParamUtil.concatGetParams(lngParams);
            break;
        default:
            break;
        }
        
        // The statistics parameters are appended after the query string built above.
        HttpRequest request = new HttpRequest(null, callback.hashCode(),
                url + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }
    /**
     * 取消登入
     */
    private void cancelScanLogin() {
        showLoadingDialog("", true);
        AbstractCallback callback = new AbstractCallback() {
            // Connection failure, a non-OK response and an OK response all dismiss the dialog,
            // reopen CaptureActivity and close this screen. The cancel result is therefore never
            // parsed.
            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                startActivity(new Intent(ScanLoginActivity.this,CaptureActivity.class));
                finish();
            }
            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                startActivity(new Intent(ScanLoginActivity.this,CaptureActivity.class));
                finish();
            }
            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                startActivity(new Intent(ScanLoginActivity.this,CaptureActivity.class));
                finish();
            }
        };
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> lngParams = new ArrayList<BasicNameValuePair>();
        lngParams.add(new BasicNameValuePair("k", key));
        lngParams.add(new BasicNameValuePair("version", ""+VersionUtil.getVersionNo(this)));
        String url = null;
        switch (type) {
        case 1:
            url = Const.URL_SCAN_LOGIN_CANCEL_PC + ParamUtil.concatGetParams(lngParams);
            break;
        case 2:
            url = Const.URL_SCAN_LOGIN_CANCEL_APP  + ParamUtil.concatGetParams(lngParams);
            break;
        default:
            break;
        }
        HttpRequest request = new HttpRequest(null, callback.hashCode(),
                url + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the view id to the confirm or the cancel request; clicks on other views
        // are ignored.
        switch (v.getId()) {
        case R.id.user_login_btn:
            confrimScanLogin();
            break;
        case R.id.user_login_cancel_btn:
            cancelScanLogin();
            break;
        default:
            break;
        }
    }
    
}
