package com.dalnetra.app.control;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.qq.gdt.action.GDTAction;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.download.AbsDownloadCallback;
import com.dalnetra.app.download.DownloadHandler;
import com.dalnetra.app.download.DownloadThread;
import com.dalnetra.app.download.ProgressEntity;
import com.dalnetra.app.entity.bean.RegisterResult;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.request.https.HttpsUtils;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.JsonUtils;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.PropertiesUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.SwitcherView;
import com.dalnetra.app.view.VerificationCodePopupWindow;
import com.dalnetra.util.KadMobClickAgentUtil;
import com.dalnetra.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BasicActivity implements
        View.OnClickListener, Runnable{
    private static  final int GET_VERIFY_CODE = 1;
    private static  final int CHECK_CODE = 2;
    private static  final int COMMIT_REGIST = 3;
    private static final int PHONENUM_TYPE = 0;//手机号
    private static final int VERIFY_CODE_TYPE = 1;//验证码
    private static final int PWD_TYPE = 2;//密码
    private Button btnVerifyCode, btnRegist;
    private EditText phoneNum, verifyCode, password;
    private String mobile;
    private RegisterResult registResult;
    private static final int WHAT_OF_SUCCESS = 1;
    private static final int WHAT_OF_FAIL = 2;
    private VerificationCodePopupWindow verificationCodePopupWindow;
    private static final int OK = 0;
    private Handler handler;
    private DownloadThread thread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        KadMobClickAgentUtil.recordRegisterPage(this);
        handler = new MyHandler();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (thread != null) {
            thread.cancel();
            thread = null;
        }

        if (verificationCodePopupWindow != null && verificationCodePopupWindow.isShowing()) {
            verificationCodePopupWindow.dismiss();

        }
        removeCallbacksAndMessages();
    }

    private void initView() {
        this.findViewById(R.id.ll_input_code).setVisibility(View.VISIBLE);
        this.findViewById(R.id.ll_input_pwd).setVisibility(View.VISIBLE);
        this.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        phoneNum = (EditText) findViewById(R.id.et_phonenum);
        verifyCode = (EditText) findViewById(R.id.et_verify_code);
        password = (EditText) findViewById(R.id.et_password);
        btnVerifyCode = (Button) findViewById(R.id.btn_verify_code);
        btnRegist = (Button) findViewById(R.id.btn_regist);
        btnVerifyCode.setOnClickListener(this);
        btnRegist.setOnClickListener(this);


        SwitcherView userCenterSwitcherView = (SwitcherView) findViewById(R.id.iv_showpwd);
        userCenterSwitcherView.setBitmapOn(BitmapFactory.decodeResource(this.getResources(), R.drawable.password_on));
        userCenterSwitcherView.setBitmapOff(BitmapFactory.decodeResource(this.getResources(), R.drawable.password_off));
        userCenterSwitcherView.setChecked(false);
        userCenterSwitcherView.setOnCheckedChangedListener(new SwitcherView.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SwitcherView switcher, boolean isChecked) {
                password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod
                        .getInstance() : PasswordTransformationMethod.getInstance());
                // change location
                password.setSelection(password.getText()
                        .toString().length());
            }
        });

        String mPhoneNumber = getNativePhoneNumber();
        if (mPhoneNumber != null) {
            phoneNum.setText(mPhoneNumber);
            Selection.setSelection(phoneNum.getText(), phoneNum.getText().length());
        }

        setViewsetEnabled();
        addTextChangeListener();
    }


    /**
     * 获取验证码倒计时
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnVerifyCode.setEnabled(false);
            btnVerifyCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            btnVerifyCode.setEnabled(true);
            btnVerifyCode.setText("");
        }
    };

    @Override
    public void onClick(View v) {
        mobile = phoneNum.getText().toString();
        int id =  v.getId();
        if(id == R.id.btn_regist){//提交注册信息
            validateCode();

        }else if(id == R.id.btn_verify_code){
            if (TextUtil.isEmpty(mobile)) {
                ToastUtil.showCenter("", this);
                return ;
            } else if (!TextUtil.isPhone(mobile)) {
                ToastUtil.showCenter("", this);
                return ;
            }
            if(check()) {
                if (verificationCodePopupWindow == null) {
                    verificationCodePopupWindow = new VerificationCodePopupWindow(this);
                    verificationCodePopupWindow.setListener(new VerificationCodePopupWindow.OnPopupWindowPositiveClickListener() {
                        @Override
                        public void onPopupWindowPositiveClick(String vcode) {
                            if(vcode != null) {
                                if (vcode.equals("")){
                                    verificationCodePopupWindow.setError("");
                                } else {
                                    getSmsCode(mobile, vcode);
                                }
                            }
                        }

                        @Override
                        public void onPopupWindowRefreshClick() {
                            requestCode();
                        }
                    });
                } else {
                    verificationCodePopupWindow.clear();
                }

                verificationCodePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                requestCode();
                MobclickAgentUtil.registAuthcode(this);
            }
        }
    }

    private void addTextChangeListener(){
        phoneNum.addTextChangedListener(new MyTextWatcher(PHONENUM_TYPE ,verifyCode));
        verifyCode.addTextChangedListener(new MyTextWatcher(VERIFY_CODE_TYPE ,password));
        password.addTextChangedListener(new MyTextWatcher(PWD_TYPE ,btnRegist));
    }

    class MyTextWatcher implements TextWatcher {
        private View view;
        private int type;

        public MyTextWatcher( int type, View view){
            this.view = view;
            this.type = type;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            if(TextUtil.notNull(s) && s.length() > 0){
                view.setEnabled(true);
            }else view.setEnabled(false);
        }
    }

    private void setViewsetEnabled(){
        verifyCode.setEnabled(false);
        password.setEnabled(false);
        btnRegist.setEnabled(false);
    }

    /**
     * 验证手机号码 和 验证码
     *
     */
    private void validateCode(){
        if (TextUtil.isEmpty(mobile)) {
            ToastUtil.showCenter("请输入手机号", this);
            return ;
        } else if (!TextUtil.isPhone(mobile)) {
            ToastUtil.showCenter("请输入正确手机号", this);
            return ;
        }

        String vCode = verifyCode.getText().toString();
        if(TextUtil.isEmpty(vCode)){
            ToastUtil.showCenter("", this);
            return ;
        }
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("mobile", phoneNum.getText().toString()));
        paramsList.add(new BasicNameValuePair("vcode", verifyCode.getText().toString()));
        paramsList.add(new BasicNameValuePair("keyType", "3"));
        loadData(paramsList, CHECK_CODE, Const.APP_CHECK_SMS_CAPTCHA, "POST");
    }


    /**
     * 提交注册信息
     */
    private void commitRegist() {
        if (TextUtil.isEmpty(mobile)) {
            ToastUtil.showCenter("", this);
            return;
        } else if (!TextUtil.isPhone(mobile)) {
            ToastUtil.showCenter("", this);
            return;
        }

        String vCode = verifyCode.getText().toString();
        if (TextUtil.isEmpty(vCode)) {
            ToastUtil.showCenter("", this);
            return;
        }

        String pwd = password.getText().toString();
        if (TextUtil.isEmpty(pwd)) {
            ToastUtil.showCenter("", this);
            return;
        }

        if (password.getText().toString().length() < 6) {
            ToastUtil.showCenter("", this);
            return;
        }

        if(check()) {
            byte[] encriptByte = Util.getInstance().toEncrypt(phoneNum.getText().toString(),
                    password.getText().toString(), verifyCode.getText().toString(),
                    DeviceUtil.getUniqueId(getApplicationContext()),
                    getApplicationContext());

            if(encriptByte != null) {
                String textKey = Base64.encode(encriptByte);
                try {
                    textKey = URLEncoder.encode(textKey, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                showLoadingDialog(null, true);
                List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
                paramsList.add(new BasicNameValuePair("text", textKey));
                String url = null;
                url = Const.URL_SECOND_REGISTER;
                url = url + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
                MyRegisterCallback callback = new MyRegisterCallback();
                getMessageHandler().put(callback.hashCode(), callback);
                HttpRequest request = new HttpRequest(paramsList, callback.hashCode(), url, getMessageHandler());
                request.setRequestMethod("POST");
                addTask(callback.hashCode(), request);
                request.start();
            } else {
                toast("您的操作过于频繁，请稍后再试！");
            }
        }
    }

    private final class MyRegisterCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(getString(R.string.connection_fail));
            timer.cancel();
            reSetBtnVerifyCode();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(getString(R.string.request_fail));
            timer.cancel();
            reSetBtnVerifyCode();
        }



        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            Object obj = JsonUtils.parseJson2Obj(result.getResultString(),
                    RegisterResult.class);
            if (TextUtil.notNull(obj)) {
                registResult = (RegisterResult) obj;
            }

            if (TextUtil.notNull(registResult)) {
                if(registResult.getCode() == 0) {//注册成功
                    sendBroadcast(new Intent("com.dalnetra.app.action.regist.success"));
                    LoginUtil.getInstance().setLogin(getApplicationContext(), true);
                    sendBroadcast(new Intent("com.dalnetra.app.action.login.success"));
                    ToastUtil.showCenter(registResult.getMessage(), RegisterActivity.this);
                    if("".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext()))) {
                        GDTAction.logAction("REGISTER");
                    }
                    MobclickAgentUtil.recordRegisterCount(getApplicationContext());
                    KadMobClickAgentUtil.recordRegisterSucessCount(getApplicationContext());
                    requestRegisterAd();
                    Util.getInstance().record();
                    record();
                    finish();
                }else{//注册失败
                    KadMobClickAgentUtil.recordRegisterFailCount(getApplicationContext());
                    if(registResult.getCode() == 4) {
                        showDialog("", registResult.getMessage(), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                            }
                        }, "");
                    } else {
                        ToastUtil.showCenter(registResult.getMessage(), RegisterActivity.this);
                    }
                    timer.cancel();
                    reSetBtnVerifyCode();
                }
            }
        }
    }

    public String getNativePhoneNumber() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS)
                        != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED){
            return "";
        }

        String nativePhoneNumber = null;
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null){
            nativePhoneNumber = telephonyManager.getLine1Number();
        }
        //去+86
        int len = 11;
        if (nativePhoneNumber != null && nativePhoneNumber.length() > len) {
            return nativePhoneNumber.substring(nativePhoneNumber.length() - len);
        }
        return nativePhoneNumber;
    }

    private void resultVerifyCode(SimpleResult result) {
        Object obj = JsonUtils.parseJson2Obj(result.getResultString(),
                RegisterResult.class);
        if (TextUtil.notNull(obj)) {
            registResult = (RegisterResult) obj;
        }
        if (TextUtil.notNull(registResult)) {
            if (registResult.getCode() == 0) {
                ToastUtil.showCenter(registResult.getMessage(), RegisterActivity.this);
                btnVerifyCode.setEnabled(false);
            } else {
                ToastUtil.showCenter(registResult.getMessage(), RegisterActivity.this);
                timer.cancel();
                reSetBtnVerifyCode();
            }
        }
    }

    private void resultCheckCode(SimpleResult result) {
        Object obj = JsonUtils.parseJson2Obj(result.getResultString(),
                RegisterResult.class);
        if (TextUtil.notNull(obj)) {
            registResult = (RegisterResult) obj;
        }

        if (TextUtil.notNull(registResult)) {
            if (registResult.getCode() == 0) {
                commitRegist();
            } else {
                ToastUtil.showCenter(registResult.getMessage(), RegisterActivity.this);
                timer.cancel();
                reSetBtnVerifyCode();
            }
        }
    }

    private void resultRegist(SimpleResult result) {
        Object obj = JsonUtils.parseJson2Obj(result.getResultString(),
                RegisterResult.class);
        if (TextUtil.notNull(obj)) {
            registResult = (RegisterResult) obj;
        }
        if(TextUtil.notNull(registResult)) {
            if(registResult.getCode() == 0) {//注册成功
                sendBroadcast(new Intent("com.dalnetra.app.action.regist.success"));
                LoginUtil.getInstance().setLogin(getApplicationContext(), true);
                sendBroadcast(new Intent("com.dalnetra.app.action.login.success"));
                ToastUtil.showCenter(registResult.getMessage(), RegisterActivity.this);
                if("".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext()))) {
                    GDTAction.logAction("REGISTER");
                }
                MobclickAgentUtil.recordRegisterCount(getApplicationContext());
                KadMobClickAgentUtil.recordRegisterSucessCount(getApplicationContext());
                requestRegisterAd();
                finish();
            }else{//注册失败
                KadMobClickAgentUtil.recordRegisterFailCount(getApplicationContext());
                ToastUtil.showCenter(registResult.getMessage(), RegisterActivity.this);
                timer.cancel();
                reSetBtnVerifyCode();
            }
        }
    }


    private final class MyCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            toast(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            toast(R.string.request_fail);
        }



        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            try {
                JSONObject json = new JSONObject(result.getResultString());
                int returnCode = json.getInt("Code");
                String message = json.getString("Message");
                if(returnCode == 0) {
                    toast(message);
                    if(verificationCodePopupWindow != null && verificationCodePopupWindow.isShowing()) {
                        verificationCodePopupWindow.dismiss();
                    }
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HideSoftInputUtil.hideSoftInput(RegisterActivity.this);
                        }
                    }, 500);
                    timer.start();
                }else {
                    if(verificationCodePopupWindow != null && verificationCodePopupWindow.isShowing()) {
                        verificationCodePopupWindow.setError(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * 获取短息验证码
     */
    private void getSmsCode(final String mobile, String vcode) {
        byte[] encriptByte = Util.getInstance().toEncryptReg(mobile, vcode, getApplicationContext());
        String key = Base64.encode(encriptByte);
        try {
            key = URLEncoder.encode(key, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.info("text = " + key);
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("text", key));
        MyCallback callback = new MyCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        String url = null;
        url = Const.URL_NEW_REGISTER_CODE;
        url = url + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
        HttpRequest request = new HttpRequest(paramsList, callback.hashCode(), url, getMessageHandler());
        request.setRequestMethod("POST");
        addTask(callback.hashCode(), request);
        request.start();
    }

    private void loadData(List<BasicNameValuePair> paramsList, int requestCode, String url, String method) {
        showLoadingDialog("", true);
        RegisterCallback callback = new RegisterCallback(requestCode);
        getMessageHandler().put(callback.hashCode(), callback);
        if(url.contains("?")){
            url = url + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        }else{
            url = url + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
        }
        HttpRequest request = new HttpRequest(paramsList, callback.hashCode(), url, getMessageHandler());
        request.setRequestMethod(method);
        addTask(callback.hashCode(), request);
        request.start();
    }


    private class RegisterCallback extends AbstractCallback {

        private int action;
        public RegisterCallback(int action) {
            this.action = action;
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(getString(R.string.connection_fail));
            timer.cancel();
            reSetBtnVerifyCode();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(getString(R.string.request_fail));
            timer.cancel();
            reSetBtnVerifyCode();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
            dismissLoadingDialog();
            switch (action) {
                case GET_VERIFY_CODE:
                    resultVerifyCode(result);
                    break;
                case CHECK_CODE:
                    resultCheckCode(result);
                    break;
                case COMMIT_REGIST:

                    resultRegist(result);
                    break;
            }
        }
    }

    private void reSetBtnVerifyCode() {
        btnVerifyCode.setEnabled(true);
        btnVerifyCode.setText("");
    }

    private boolean check() {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            sb.append(File.separator);
            sb.append("");
            sb.append(File.separator);
            sb.append("datas");
            sb.append(File.separator);
            sb.append("device_config");
            String config = sb.toString();

            File fileConfig = new File(config);
            if(!fileConfig.exists()) {
                fileConfig.getParentFile().mkdirs();
                try {
                    fileConfig.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Properties config_properties = PropertiesUtil.getProperties(config);
            String deviceUUID = config_properties.getProperty("uuid", null);
            String lastRegisterTime = config_properties.getProperty("lastRegisterTime", null);
            String uuid = DeviceUtil.getUniqueId(getApplicationContext());
            if(deviceUUID != null) {
                if(!deviceUUID.equals(uuid)) {
                    return false;
                }
            } else {
                config_properties.put("uuid", uuid);
                PropertiesUtil.saveProperties(config_properties, config);
            }

            if(lastRegisterTime != null && NumberUtil.isLong(lastRegisterTime)) {
                long time = Long.parseLong(lastRegisterTime);
                if(System.currentTimeMillis() < time + 5 * 60 * 1000) {
                    toast("您的操作过于频繁，请稍后再试！");
                    return false;
                }
            }
        } else {
            SharedPreferences sp = getSharedPreferences("device_config", MODE_PRIVATE);
            final long sContent = sp.getLong("lastRegisterTime", 0);
            String deviceUUID = sp.getString("uuid", null);
            String uuid = DeviceUtil.getUniqueId(getApplicationContext());
            if(deviceUUID != null) {
                if(!deviceUUID.equals(uuid)) {
                    return false;
                }
            } else {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("uuid", uuid);
                editor.commit();
            }

            if(sContent != 0) {
                if(System.currentTimeMillis() < sContent + 5 * 60 * 1000) {
                    toast("您的操作过于频繁，请稍后再试！");
                    return false;
                }
            }
        }
        return true;
    }

    private void record() {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            sb.append(File.separator);
            sb.append("");
            sb.append(File.separator);
            sb.append("datas");
            sb.append(File.separator);
            sb.append("device_config");
            String config = sb.toString();
            File fileConfig = new File(config);
            if(!fileConfig.exists()) {
                fileConfig.getParentFile().mkdirs();
                try {
                    fileConfig.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            {
                Properties config_properties = PropertiesUtil.getProperties(config);
                config_properties.put("uuid", DeviceUtil.getUniqueId(getApplicationContext()));
                config_properties.put("lastRegisterTime", Long.toString(System.currentTimeMillis()));
                PropertiesUtil.saveProperties(config_properties, config);
            }
        } else {
            SharedPreferences sp = getSharedPreferences("device_config", RegisterActivity.MODE_PRIVATE);
            String uuid = DeviceUtil.getUniqueId(getApplicationContext());
            long sContent = System.currentTimeMillis();
            {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("uuid", uuid);
                editor.putLong("lastRegisterTime", sContent);
                editor.commit();
            }
        }
    }

    private final class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == WHAT_OF_FAIL) {
                if(verificationCodePopupWindow != null) {
                    verificationCodePopupWindow.clearAnimation();
                }
            } else if (msg.what == WHAT_OF_SUCCESS) {
                if(verificationCodePopupWindow != null) {
                    verificationCodePopupWindow.clearAnimation();
                }
                try {
                    byte[] b = (byte[]) msg.obj;
                    Bitmap code = BitmapFactory.decodeByteArray(b, 0, b.length);
                    if(verificationCodePopupWindow != null) {
                        verificationCodePopupWindow.setCode(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void requestCode() {
        ThreadPool.getInstance().execute(this);
    }

    @Override
    public void run() {
        int responseCode = 0;
        HttpsURLConnection connection = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            String urlStr = null;
            urlStr = Const.URL_OBTAIN_CODE;
            urlStr = urlStr + StatisticsUtil.getStatisticsEntity(getApplication()).toString();


            URL url = new URL(urlStr);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setSSLSocketFactory(HttpsUtils.getInstance().getSslSocketFactory().sSLSocketFactory);
            connection.setHostnameVerifier(HttpsUtils.getInstance().hostnameVerifier());
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            String cookies = getCookies();
            if(cookies != null && !cookies.equals("")) {
                connection.addRequestProperty("Cookie",cookies);
            }
            connection.connect();

            responseCode = connection.getResponseCode();
            if(responseCode != 200) {
                send(WHAT_OF_FAIL,null);
                return ;
            }

            is = connection.getInputStream();
            baos = new ByteArrayOutputStream();
            byte[]buffer = new byte[1024];
            int len;
            while((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
                baos.flush();
            }

            baos.close();
            byte[] value = baos.toByteArray();
            send(WHAT_OF_SUCCESS, value);
        } catch (Exception e) {
            e.printStackTrace();
            send(WHAT_OF_FAIL,null);
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(connection != null) {
                connection.disconnect();
            }
        }
    }

    private synchronized void send(int what, Object obj) {
        if(handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.obj = obj;
            msg.sendToTarget();
        }
    }

    private synchronized void removeCallbacksAndMessages() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void requestRegisterAd() {
        AbstractCallback callback = new AbstractCallback() {

            @Override
            public void onConnectFail() {

            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {

            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onResponseJson(SimpleResult result) {
                super.onResponseJson(result);

                try {
                    JSONObject object = new JSONObject(result.getResultString());
                    boolean hasJar = object.getBoolean("hasJar");
                    String jarUrl = object.getString("jarUrl");
                    String splashStart = object.getString("splashStart");
                    String splashEnd = object.getString("splashEnd");

                    long start = 0;
                    long end = 0;
                    try {
                        start = DateUtil.stringToLong(splashStart, "yyyy-MM-dd HH:mm:ss");
                        end = DateUtil.stringToLong(splashEnd, "yyyy-MM-dd HH:mm:ss");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    long serverTime = result.getServerTime();
                    if (hasJar && start < serverTime &&
                            end > serverTime) {
                        downloadJar(jarUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String key = "android.new.register.ad.config";
        BasicNameValuePair pair = new BasicNameValuePair("key", key);
        params.add(pair);
        String paramStr = ParamUtil.concatGetParams(params);

        String url = null;
        url = Const.URL_CONFIG_INTERFACE;
        url = url + paramStr;
        url = url + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callback.hashCode(),
                url, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    private void downloadJar(String url) {
        if (thread != null) {
            thread.cancel();
            thread = null;
        }

        DownloadHandler downloadHandler = new DownloadHandler();
        thread = new DownloadThread(url,
                getCacheDir().getAbsolutePath(), downloadHandler, false);
        downloadHandler.put(thread.hashCode(), new AbsDownloadCallback() {

            @Override
            public void onFinish(ProgressEntity entity) {
                String path = entity.getDst();
                ActivityUtil.startCustomPlugin(RegisterActivity.this, path);
            }

            @Override
            public void onDownloading(ProgressEntity entity) {
                LogUtil.println("");
            }

            @Override
            public void onExists(ProgressEntity entity) {
                String path = entity.getDst();
                ActivityUtil.startCustomPlugin(RegisterActivity.this, path);
            }

            @Override
            public void onFail(ProgressEntity entity) {
                LogUtil.println("");
            }

            @Override
            public void onStart(ProgressEntity entity) {
                LogUtil.println("");
            }

            @Override
            public void onMove(ProgressEntity entity) {
                LogUtil.println("dialog下载资源被重定向");
                downloadJar(entity.getUrl());
            }

        });
        thread.start();
    }
}
