/*
 * Runs the phone-number registration screen. Fields unlock one after another as the user types,
 * and a captcha image is fetched on a pool thread and handed to MyHandler on the main thread
 * through send(). An SMS code is requested next, and the final form is encrypted and posted. HTTP
 * calls go through HttpRequest, with a callback stored in the activity's message handler under its
 * own hashCode. A successful registration sends login and cookie broadcasts, records the time for
 * the five-minute throttle kept by check() and record(), and then shows a coupon popup or a toast.
 * Declining the agreement dialog closes the screen.
 */
package com.dalnetra.app.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsania.wxj.config.App;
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
import com.dalnetra.app.receiver.LoginReceiver;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.request.https.HttpsUtils;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.JsonUtils;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.MultiDownLoadManager;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.PropertiesUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.CouponPopWindow;
import com.dalnetra.app.view.RegPhoneExistNotRegBtnPopWindow;
import com.dalnetra.app.view.RegPhoneExistPopWindow;
import com.dalnetra.app.view.SecretAgreenMentDialog;
import com.dalnetra.app.webview.WebviewClearCookieReceiver;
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
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页
 */
public class RegisterNewActivity extends BasicActivity implements View.OnClickListener, Runnable {
    /**
     * Values for Message.what: run() posts one of these two through send(), and MyHandler either
     * shows the failure image or decodes the bytes.
     */
    private static final int WHAT_OF_FAIL = 4;
    private static final int WHAT_OF_SUCCESS = 5;
    private static final int GET_VERIFY_CODE = 6;
    private static final int CHECK_CODE = 7;
    private static final int COMMIT_REGIST = 8;

    private EditText phoneNum;
    private EditText et_password;
    private EditText et_verify_code;
    private EditText et_verify_code_dx;
    private Button btn_regist;
    private ImageView pic_verify_code;
    private ImageView password_see;
    private Button btn_verify_code_dx;
    /**
     * Last parsed server reply. resultCheckCode keeps the old value when a parse fails, while
     * MyRegisterCallback resets it to null.
     */
    private RegisterResult registResult;
    /**
     * A Handler built with no Looper argument binds to the thread that constructs it, which is the
     * main thread in onCreate, so handleMessage can touch views.
     */
    private MyHandler handler;
    /**
     * Must be ticked before commitRegist submits; a null checkbox skips that test.
     */
    private CheckBox agreeSecretCheckBox;
    private SecretAgreenMentDialog secretAgreenMentDialog;

    /**
     * Tags telling each MyTextWatcher which field it watches. VERIFY_CODE_DX_TYPE has no case in
     * afterTextChanged, so the SMS field's watcher changes nothing.
     */
    private static final int PHONE_NUM_TYPE = 0;
    private static final int PASSWORD_TYPE = 1;
    private static final int VERIFY_CODE_TYPE = 2;
    private static final int VERIFY_CODE_DX_TYPE = 3;
    /**
     * Built once in showSongQuanPop and reused on any later call.
     */
    private CouponPopWindow mCouponPopWindow;
    /**
     * Current plugin download; downloadJar cancels it before starting a new one.
     */
    private DownloadThread thread;
    /**
     * Kept so onDestroy can detach its listener.
     */
    private MultiDownLoadManager mDownLoadManager;
    /**
     * Null until the coupon image download reports back, the file path on success, and an empty
     * string on failure; showSongQuanPop treats null and empty the same.
     */
    private String mCouponAdPicPath;
    /**
     * Tracks which transformation the password field has, so each tap on the eye icon flips it.
     */
    private boolean passwordCanSee = false;
    /**
     * False until the agreement dialog's agree callback runs; while false, every onResume shows
     * the dialog again.
     */
    private boolean secretAgreed = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        KadMobClickAgentUtil.recordRegisterPage(RegisterNewActivity.this);
        // Order matters: the handler has to exist before initView starts the captcha thread,
        // because send() drops any message while handler is null.
        handler = new MyHandler();
        initView();
        // Started now so the coupon image can be on disk by the time a registration succeeds.
        requestCouponAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!secretAgreed) {
            showSecretDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from writing to the button after the screen is gone, and
        // removing the download listener keeps onFinish and onFailed from reaching this activity.
        timer.cancel();
        if (null != mDownLoadManager)
            mDownLoadManager.removeListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        phoneNum = (EditText) findViewById(R.id.et_phonenum);
        et_password = (EditText) findViewById(R.id.et_password);

        password_see = (ImageView) findViewById(R.id.password_see);
        password_see.setOnClickListener(this);

        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        et_verify_code_dx = (EditText) findViewById(R.id.et_verify_code_dx);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        pic_verify_code = (ImageView) findViewById(R.id.pic_verify_code);
        pic_verify_code.setOnClickListener(this);
        btn_verify_code_dx = (Button) findViewById(R.id.btn_verify_code_dx);
        btn_verify_code_dx.setOnClickListener(this);
        agreeSecretCheckBox = (CheckBox) findViewById(R.id.ckb_agree);

        // Loads the first captcha image in the background as soon as the views exist.
        requestVerfyCode();

        // Listeners are attached first and the three later fields are then disabled, so only the
        // phone field starts out editable.
        addTextChangeListener();
        setViewsetEnabled();

        // A readable number is put into the field. setText fires the phone watcher, which enables
        // the password only for exactly 11 characters, and the next lines then enable it whatever
        // the length.
        String number = getNativePhoneNumber();
        if (number != null) {
            phoneNum.setText(number);
            // Moves the caret to the end of the prefilled number.
            Selection.setSelection(phoneNum.getText(), phoneNum.getText().length());
            et_password.setEnabled(true);
        }

        // Builds the agreement line: a plain prefix, then two bracketed titles. Each title carries
        // a click span that opens a URL from the global config, plus a blue foreground span;
        // LinkMovementMethod is what makes those spans clickable.
        SpannableStringBuilder ssb = new SpannableStringBuilder("登录即代表您已同意");
        SpannableString ss11 = new SpannableString("《隐私政策》");
        ss11.setSpan(new LoginActivity.KadUrlClickSpan(this, ((App) getApplication()).getGlobalConfig().getSecretsPolicy()),
                0, ss11.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss11.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2d8ff4")), 0, ss11.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(ss11).append("和");
        SpannableString ss12 = new SpannableString("《注册协议》");
        ss12.setSpan(new LoginActivity.KadUrlClickSpan(this, ((App) getApplication()).getGlobalConfig().getRegisterAgreen()),
                0, ss12.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss12.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2d8ff4")), 0, ss12.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.append(ss12);
        TextView minHuAgreement = (TextView) findViewById(R.id.tv_secret_title);
        minHuAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        minHuAgreement.setText(ssb);

    }

    /**
     * Posts what and obj to MyHandler from any thread. The method is synchronized, so concurrent
     * captcha threads post one at a time, and a null obj leaves message.obj unset.
     */
    private synchronized void send(int what, Object obj) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            if (obj != null) {
                message.obj = obj;
            }
            message.sendToTarget();
        }
    }

    private final class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // WHAT_OF_SUCCESS carries the raw image bytes. If they can't be decoded,
            // decodeByteArray returns null and setImageBitmap clears the ImageView.
            switch (msg.what) {
                case WHAT_OF_FAIL:
                    pic_verify_code.setImageResource(R.drawable.code_failded);
                    break;
                case WHAT_OF_SUCCESS:
                    byte[] data = (byte[]) msg.obj;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    pic_verify_code.setImageBitmap(bitmap);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each field gets its own watcher tagged with its type, forming the chain phone, then
     * password, then captcha, then SMS code.
     */
    private void addTextChangeListener() {
        phoneNum.addTextChangedListener(new MyTextWatcher(PHONE_NUM_TYPE));
        et_password.addTextChangedListener(new MyTextWatcher(PASSWORD_TYPE));
        et_verify_code.addTextChangedListener(new MyTextWatcher(VERIFY_CODE_TYPE));
        et_verify_code_dx.addTextChangedListener(new MyTextWatcher(VERIFY_CODE_DX_TYPE));
    }

    /**
     * Enables or disables only the next field in the chain. Clearing the phone number therefore
     * disables the password field but leaves the captcha and SMS fields as they were.
     */
    private class MyTextWatcher implements TextWatcher {
        private int type;

        public MyTextWatcher(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            switch (type) {
                case PHONE_NUM_TYPE:
                    // Exactly 11 characters unlock the password; 10 or 12 both disable it.
                    if (!TextUtils.isEmpty(s) && s.length() == 11) {//手机号
                        et_password.setEnabled(true);
                    } else {
                        et_password.setEnabled(false);
                    }
                    break;
                case PASSWORD_TYPE:
                    // isEmpty already covers length zero, so any single character enables the next
                    // field.
                    if (!TextUtils.isEmpty(s) && s.length() > 0) {//密码
                        et_verify_code.setEnabled(true);
                    } else {
                        et_verify_code.setEnabled(false);
                    }
                    break;
                case VERIFY_CODE_TYPE:
                    if (!TextUtils.isEmpty(s) && s.length() > 0) {//图形验证码
                        et_verify_code_dx.setEnabled(true);
                    } else {
                        et_verify_code_dx.setEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 请求验证码
     */
    private void requestVerfyCode() {
        // Runs run() on the shared pool. Each tap on the image starts another download, and
        // whichever result MyHandler handles last sets the picture.
        ThreadPool.getInstance().execute(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_regist:
                // Submits directly; commitRegist repeats every field check itself.
                commitRegist();
                break;
            case R.id.btn_verify_code_dx:
                // SMS button path: checks phone, password and captcha text before asking the
                // server to send a code. The SMS field itself is not needed yet.
                String phoneNumStr;
                String pwdStr;
                phoneNumStr = phoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumStr)) {
                    ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入手机号");
                    return;
                }
                if (!TextUtil.isPhone(phoneNumStr)) {
                    ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入正确手机号");
                    return;
                }

                pwdStr = et_password.getText().toString();

                // The pattern needs 8 to 20 characters with at least one letter and one digit. The
                // first lookahead rejects input with no letter and the second rejects input with
                // no digit, so abcdefgh and 12345678 fail while abc12345 passes.
                if (TextUtils.isEmpty(pwdStr) || pwdStr.length() < 8 || pwdStr.length() > 20 || !pwdStr.matches("^(?![^a-zA-Z]+$)(?!\\D+$).{8,20}")) {
                    ToastUtil.ImageToast(this, R.drawable.warn_white, "请设置8-20位数字+字母或符号组合密码");
                    return;
                }

                String picCode = et_verify_code.getText().toString();
                if (TextUtils.isEmpty(picCode)) {
                    ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入图形验证码");
                    return;
                }

                HideSoftInputUtil.hideSoftInput(RegisterNewActivity.this);

                // confirm is false for a first request; MyCallback may answer with a popup that
                // sends it again with true.
                getSmsCode(phoneNum.getText().toString().trim(), picCode, false);


                break;
            case R.id.pic_verify_code:
                requestVerfyCode();//请求验证码图片
                break;

            case R.id.password_see://密码可见性开关

                // Switches between plain and masked display. Setting a transformation can move the
                // caret, so each branch puts it back at the end.
                if (!passwordCanSee) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                    passwordCanSee = true;
                    password_see.setImageResource(R.drawable.kejian);
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                    passwordCanSee = false;
                    password_see.setImageResource(R.drawable.bukejian);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Handles the SMS-check reply passed on by RegisterCallback: code 0 continues straight into
     * commitRegist, and any other code shows the server message and re-arms the SMS button. A
     * reply that doesn't parse leaves the previous registResult in place, so that older result
     * decides the branch.
     */
    private void resultCheckCode(SimpleResult simpleResult) {
        Object result = JsonUtils.parseJson2Obj(simpleResult.getResultString(), RegisterResult.class);
        if (TextUtil.notNull(result)) {
            registResult = (RegisterResult) result;
        }
        if (TextUtil.notNull(registResult)) {
            if (registResult.getCode() == 0) {
                commitRegist();
            } else {
                ToastUtil.ImageToast(this, R.drawable.warn_white, registResult.getMessage());
                timer.cancel();
                reSetBtnVerifyCode();
            }
        }
    }

    /**
     * 提交注册
     */
    private void commitRegist() {
        String phoneNumStr;
        String pwdStr;
        phoneNumStr = phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumStr)) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入与手机号");
            return;
        }
        if (!TextUtil.isPhone(phoneNumStr)) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入正确手机号");
            return;
        }
        // Here the password is trimmed before the same letter-plus-digit pattern is applied; the
        // SMS button tests it untrimmed.
        pwdStr = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(pwdStr) || !pwdStr.matches("^(?![^a-zA-Z]+$)(?!\\D+$).{8,20}")) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "请设置8-20位数字+字母或符号组合密码");
            return;
        }
        if (TextUtils.isEmpty(et_verify_code.getText().toString())) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入图形验证码");
            return;
        }
        if (TextUtils.isEmpty(et_verify_code_dx.getText().toString())) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入短信验证码");
            return;
        }
        if (agreeSecretCheckBox != null && !agreeSecretCheckBox.isChecked()) {
            ToastUtil.showCenter("请先阅读并勾选页面协议", this);
            return;
        }
        // check() applies the per-device and five-minute limits and shows its own toast when the
        // time limit stops the request.
        if (check()) {
            final String mima = et_password.getText().toString().trim();
            // The password is JSON-escaped before encryption, so a quote character goes in as
            // backslash-quote. The trimmed phone, the trimmed SMS code and the device id go in
            // alongside it.
            byte[] encrypted = Util.getInstance().toEncrypt(phoneNumStr,
                    StringEscapeUtils.escapeJson(mima), et_verify_code_dx.getText().toString().trim(),
                    DeviceUtil.getUniqueId(getApplicationContext()),
                    getApplicationContext());
            // A null result from toEncrypt is reported with the same too-frequent message that
            // check() uses.
            if (encrypted != null) {
                String str = Base64.encode(encrypted);
                try {//对text参数先做URL-Encode
                    // Base64 output can contain plus, slash and equals signs, which URL-encoding
                    // turns into %2B, %2F and %3D. Java always supports UTF-8, so the catch does
                    // not fire in practice.
                    str = URLEncoder.encode(str, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                showLoadingDialog(null, true);

                List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
                param.add(new BasicNameValuePair("text", str));
                // Statistics parameters are appended to the URL, while the encrypted payload
                // travels as the single POST field named text.
                String httpUrl = Const.URL_SECOND_REGISTER + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
                MyRegisterCallback mycallback = new MyRegisterCallback();
                // The callback is stored under its hashCode, and the same number is passed to
                // HttpRequest and addTask, which links this request to this callback.
                getMessageHandler().put(mycallback.hashCode(), mycallback);
                HttpRequest request = new HttpRequest(param, mycallback.hashCode(), httpUrl, getMessageHandler());
                request.setRequestMethod("POST");
                addTask(mycallback.hashCode(), request);
                request.start();
            } else {
                ToastUtil.ImageToast(this, R.drawable.warn_white, "您的操作过于频繁，请稍后再试！");
            }
        }

    }

    private boolean check() {
        // Reads the stored device id and last registration time from a properties file on external
        // storage when it is mounted, and otherwise from private SharedPreferences. Two limits
        // follow: a stored id that differs from the current one returns false with no message, and
        // a registration less than five minutes ago returns false with a toast.
        String path = null;
        String limitUuid = null;
        String lastRegisterTime = null;
        Long limitLastRegisterTime = 0l;
        Properties properties = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = android.os.Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + "kad"
                    + File.separator
                    + "datas"
                    + File.separator
                    + "device_config";
            File file = new File(path);
            // Creates the directory chain and an empty file on first use so PropertiesUtil has
            // something to load; a failed create is only logged.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            properties = PropertiesUtil.getProperties(path);
            limitUuid = properties.getProperty("uuid", null);

            // In this branch the time is kept as a string and parsed further down, so the long
            // stays 0 until then.
            limitLastRegisterTime = 0l;
            lastRegisterTime = properties.getProperty("lastRegisterTime", null);
        } else {
            SharedPreferences sp = getSharedPreferences("device_config", Context.MODE_PRIVATE);
            limitLastRegisterTime = sp.getLong("lastRegisterTime", 0l);
            limitUuid = sp.getString("uuid", null);
        }
        String uuid = DeviceUtil.getUniqueId(getApplicationContext());
        if (limitUuid != null) {
            if (!limitUuid.equals(uuid)) {
                return false;
            }
        } else {
            // First run on this device: the current id is stored so later calls compare against
            // it.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                properties.put("uuid", uuid);
                PropertiesUtil.saveProperties(properties, path);
            } else {
                SharedPreferences sp = getSharedPreferences("device_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("uuid", uuid);
                edit.commit();
            }
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A stored value that isn't a valid long leaves the time at 0, which switches the time
            // limit off.
            if (lastRegisterTime != null && NumberUtil.isLong(lastRegisterTime)) {
                limitLastRegisterTime = Long.parseLong(lastRegisterTime);
            }
        }
        if (limitLastRegisterTime != 0l) {
            // The window is 1000*60*5 = 300000 ms. With a last registration at T, an attempt at
            // T+200000 is refused and one at T+300000 passes.
            if (System.currentTimeMillis() < limitLastRegisterTime + 1000 * 60 * 5) {
                ToastUtil.ImageToast(this, R.drawable.warn_white, "您的操作过于频繁，请稍后再试！");
                return false;
            }
        }
        return true;
    }

    private void record() {
        // Called after a successful registration. It stores the current device id and the current
        // time as the last registration, using the same mounted test and the same storage that
        // check() reads.
        String path = null;
        Properties properties = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = android.os.Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + "kad"
                    + File.separator
                    + "datas"
                    + File.separator
                    + "device_config";
            File file = new File(path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            properties = PropertiesUtil.getProperties(path);
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String uuid = DeviceUtil.getUniqueId(getApplicationContext());
            properties.put("uuid", uuid);
            long currentTimeMillis = System.currentTimeMillis();
            // Stored as a decimal string because Properties values are text; check() parses it
            // back with Long.parseLong.
            properties.put("lastRegisterTime", Long.toString(currentTimeMillis));
            PropertiesUtil.saveProperties(properties, path);
        } else {
            String uuid = DeviceUtil.getUniqueId(getApplicationContext());
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences sp = getSharedPreferences("device_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("uuid", uuid);
            edit.putLong("lastRegisterTime", currentTimeMillis);
            edit.commit();
        }
    }

    private final class MyRegisterCallback extends AbstractCallback {

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            // Both failure paths close the loading dialog, stop the countdown and restore the SMS
            // button so the user can request a new code.
            dismissLoadingDialog();

            String msg = getString(R.string.request_fail);
            toastCenter(msg);
            timer.cancel();
            reSetBtnVerifyCode();
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            String msg = getString(R.string.connection_fail);
            toastCenter(msg);
            timer.cancel();
            reSetBtnVerifyCode();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();

            super.onHttpOkSimpleResult(simpleResult);

        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            // A reply that doesn't parse resets registResult to null, and then none of the
            // branches below run.
            Object result = JsonUtils.parseJson2Obj(simpleResult.getResultString(), RegisterResult.class);
            if (TextUtil.notNull(result)) {
                registResult = (RegisterResult) result;
            } else {
                registResult = null;
            }
            if (TextUtil.notNull(registResult)) {
                // On code 0 the order is: registration and login broadcasts, login flag set,
                // WebView cookies sent to the cookie receiver, analytics, both record calls so
                // check() throttles the next attempt, a bind broadcast, and finally the coupon
                // popup or a toast that closes the screen.
                if (registResult.getCode() == 0) {
                    Intent registSuccessIntent = new Intent("com.dalnetra.app.action.regist.success");
                    sendBroadcast(registSuccessIntent);
                    LoginUtil.getInstance().setLogin(getApplicationContext(), true);
                    Intent intent2 = new Intent("com.dalnetra.app.action.login.success");
                    intent2.setClass(RegisterNewActivity.this, LoginReceiver.class);
                    sendBroadcast(intent2);

                    Intent intent3 = new Intent("com.dalnetra.h5.update.cookie");
                    intent3.setClass(RegisterNewActivity.this, WebviewClearCookieReceiver.class);
                    // Reads the WebView cookies for one domain and sends them as an extra to
                    // WebviewClearCookieReceiver.
                    String cookiesFromWebView = WebViewCookieManager.getCookiesFromWebView(".shop.example");
                    intent3.putExtra(".360kad.com", cookiesFromWebView);
                    sendBroadcast(intent3);
                    String channel = MobclickAgentUtil.getChannelName(getApplicationContext());
                    // The ad SDK event is logged only when the channel name matches, ignoring
                    // case.
                    if ("gdt".equalsIgnoreCase(channel)) {
                        GDTAction.logAction("REGISTER");
                    }
                    MobclickAgentUtil.recordRegisterCount(getApplicationContext());
                    KadMobClickAgentUtil.recordRegisterSucessCount(getApplicationContext());
                    Util.getInstance().record();
                    record();
                    Intent intent4 = new Intent();
                    intent4.setAction("com.dalnetra.app.action.reg.bind");
                    sendBroadcast(intent4);

                    showSongQuanPop(registResult.getMessage());

                } else {
                    KadMobClickAgentUtil.recordRegisterFailCount(getApplicationContext());
                    // Code 4 gets a modal dialog with a single dismiss button, and every other
                    // non-zero code gets a toast. Both paths then stop the countdown and re-arm
                    // the SMS button.
                    if (registResult.getCode() == 4) {
                        showDialog("提示", registResult.getMessage(), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                            }
                        }, "知道了");
                    } else {
                        ToastUtil.ImageToast(RegisterNewActivity.this, R.drawable.warn_white, registResult.getMessage());
                    }
                    timer.cancel();
                    reSetBtnVerifyCode();
                }
            }

        }
    }

    /**
     * Handles the reply to the send-SMS-code request made by getSmsCode; its failures only toast
     * and leave the button as it is.
     */
    private final class MyCallback extends AbstractCallback {

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            toast(R.string.request_fail);
        }

        @Override
        public void onConnectFail() {
            toast(R.string.connection_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {

            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            try {
                JSONObject obj = new JSONObject(simpleResult.getResultString());
                // A missing Code or Message key throws JSONException, which lands in the catch and
                // shows the generic failure toast.
                int code = obj.getInt("Code");
                String message = obj.getString("Message");
                if (code == 0) {
                    ToastUtil.ImageToast(RegisterNewActivity.this, R.drawable.white_right, message);
                    // The keyboard is hidden 500 ms later rather than at once. The 60 s countdown
                    // then starts and its ticks keep the SMS button disabled.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HideSoftInputUtil.hideSoftInput(RegisterNewActivity.this);
                        }
                    }, 500);
                    timer.start();
                } else if (code == 4) {
                    showRegPhoneExistPopWindow();
                } else if (code == 5) {
                    showRegPhoneExistNotRegBtnPopWindow();
                } else {
                    ToastUtil.ImageToast(RegisterNewActivity.this, R.drawable.warn_white, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                toast(R.string.request_fail);
            }
        }
    }


    /**
     * 获取图形验证码
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        HttpsURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            // Runs on a pool thread. It sends a GET for the captcha image with the WebView cookies
            // attached, copies any Set-Cookie headers back into the WebView cookie store, then
            // reads the body into memory and posts it to MyHandler. A non-200 status or any
            // exception posts WHAT_OF_FAIL instead.
            String url = Const.VALIDATE_CODE_PIC + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
            URL u = new URL(url);
            conn = (HttpsURLConnection) u.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // The socket factory and host name verifier come from HttpsUtils, so certificate and
            // host checks follow whatever that class sets up.
            conn.setSSLSocketFactory(HttpsUtils.getInstance().getSslSocketFactory().sSLSocketFactory);
            conn.setHostnameVerifier(HttpsUtils.getInstance().hostnameVerifier());
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);
            // Sending the WebView cookies here and storing the returned ones keeps the WebView
            // cookie store in step with this request.
            conn.addRequestProperty("Cookie", WebViewCookieManager.getCookiesFromWebView(url));
            conn.connect();

            if (conn.getResponseCode() != 200) {
                send(WHAT_OF_FAIL, null);
                return;
            }

            Map<String, List<String>> headerfields = conn.getHeaderFields();
            if (headerfields != null) {
                Set<String> key = headerfields.keySet();
                if (key != null) {
                    for (String k : key) {
                        // Header names are compared ignoring case, and each Set-Cookie value in
                        // the list is stored separately.
                        if (k != null && "set-cookie".equalsIgnoreCase(k)) {
                            List<String> list = headerfields.get(k);
                            for (int i = 0; i < list.size(); i++) {
                                WebViewCookieManager.setCookieToWebView(url, list.get(i));
                            }
                        }
                    }
                }
            }

            is = conn.getInputStream();
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = -1;
            // Copies the body 1024 bytes at a time until read returns -1. A 3000-byte image, for
            // example, comes in reads of 1024, 1024 and 952 bytes.
            while ((length = is.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
                bos.flush();
            }
            bos.close();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the data
            // afterwards.
            send(WHAT_OF_SUCCESS, bos.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
            send(WHAT_OF_FAIL, null);
        } finally {
            // Each resource is closed in its own try, so a failure closing one does not stop the
            // others or the disconnect.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    // 验证短信验证码
    private void validateSMSCode() {
        // Checks the form and then asks the server to verify the SMS code. The reply goes through
        // loadData to RegisterCallback and on to resultCheckCode. This path accepts passwords of 6
        // to 20 characters without the letter-plus-digit rule.
        String phoneNumStr;
        phoneNumStr = phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumStr)) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入手机号");
            return;
        }
        if (!TextUtil.isPhone(phoneNumStr)) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入正确手机号");
            return;
        }

        if (TextUtils.isEmpty(et_password.getText().toString())) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入密码");
            return;
        }

        if (et_password.getText().toString().length() < 6) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能少于6位");
            return;
        }

        if (et_password.getText().toString().length() > 20) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "密码不能多于20位");
            return;
        }

        if (TextUtils.isEmpty(et_verify_code.getText().toString())) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入图形验证码");
            return;
        }

        if (TextUtils.isEmpty(et_verify_code_dx.getText().toString())) {
            ToastUtil.ImageToast(this, R.drawable.warn_white, "请输入短信验证码");
            return;
        }

        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
        param.add(new BasicNameValuePair("mobile", phoneNumStr));
        param.add(new BasicNameValuePair("vcode", et_verify_code_dx.getText().toString().trim()));
        param.add(new BasicNameValuePair("keyType", "3"));
        loadData(param, Const.APP_CHECK_SMS_CAPTCHA, "POST");

    }


    // 获取短信验证码
    private void getSmsCode(String _mobile, String _vCode, boolean _confirm) {
        // Sends the SMS request as a GET. Mobile, captcha text and the confirm flag go into the
        // query string through concatGetParams, followed by the statistics parameters; the body
        // list is null and no request method is set.
        List<BasicNameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("mobile", _mobile));
        param.add(new BasicNameValuePair("vCode", _vCode));
        // confrimReg is sent as the literal string true or false; true comes only from the popup's
        // continueReg.
        if (_confirm) {
            param.add(new BasicNameValuePair("confrimReg", "true"));
        } else {
            param.add(new BasicNameValuePair("confrimReg", "false"));
        }
        MyCallback mycallback = new MyCallback();
        getMessageHandler().put(mycallback.hashCode(), mycallback);

        String httpUrl = Const.SEND_REG_SMS + ParamUtil.concatGetParams(param)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, mycallback.hashCode(), httpUrl,
                getMessageHandler());

        addTask(mycallback.hashCode(), request);
        request.start();
    }

    private void loadData(List<BasicNameValuePair> _param, String httpUrl, String httpMethod) {
        // Shows a loading dialog and sends one request whose reply goes to a new RegisterCallback.
        showLoadingDialog("加载中", true);
        RegisterCallback mycallback = new RegisterCallback();
        getMessageHandler().put(mycallback.hashCode(), mycallback);
        // A URL that already has a query string gets the statistics through toPostParamString, and
        // any other URL gets them through toString.
        if (httpUrl.contains("?")) {
            httpUrl += StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        } else {
            httpUrl += StatisticsUtil.getStatisticsEntity(getApplication()).toString();
        }
        HttpRequest request = new HttpRequest(_param, mycallback.hashCode(), httpUrl, getMessageHandler());
        request.setRequestMethod(httpMethod);

        addTask(mycallback.hashCode(), request);
        request.start();
    }

    private class RegisterCallback extends AbstractCallback {
        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            String msg = getString(R.string.request_fail);
            toastCenter(msg);
            timer.cancel();
            reSetBtnVerifyCode();
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            String msg = getString(R.string.connection_fail);
            toastCenter(msg);
            timer.cancel();
            reSetBtnVerifyCode();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            super.onHttpOkSimpleResult(simpleResult);
            // The dialog is dismissed before resultCheckCode runs, which may start commitRegist
            // and show a new loading dialog.
            dismissLoadingDialog();
            resultCheckCode(simpleResult);
        }
    }

    // 重置获取验证码按钮
    private void reSetBtnVerifyCode() {
        // Used after failures together with timer.cancel(). CountDownTimer.cancel stops the ticks
        // without calling onFinish, so the label has to be restored here.
        btn_verify_code_dx.setEnabled(true);
        btn_verify_code_dx.setText("获取验证码");
    }

    // 短信验证码计时器
    CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_verify_code_dx.setEnabled(false);
            // Integer division shows whole seconds: 59500 ms remaining gives 59s.
            btn_verify_code_dx.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            btn_verify_code_dx.setEnabled(true);
            // After a full countdown the label becomes a get-again prompt rather than the initial
            // text.
            btn_verify_code_dx.setText("再次获取验证码");
        }
    };

    private String getNativePhoneNumber() {
        // Any one of the three permissions is enough; with none of them granted the method returns
        // null and the phone field stays empty.
        boolean hasRequest =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                        == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS)
                        == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED;
        if (!hasRequest) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String phoneNumber = null;
        if (tm != null) {
            @SuppressLint("MissingPermission")
            String num = tm.getLine1Number();
            if (num != null) {
                phoneNumber = num;
            }
        }
        // Keeps only the last 11 characters. A 14-character value drops its first three, so any
        // prefix in front of an 11-digit number is cut; shorter values are kept whole.
        if (phoneNumber != null && (phoneNumber.length() > 11)) {
            phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
        }
        return phoneNumber;
    }

    private void setViewsetEnabled() {
        // Disables the three fields after the phone number; the text watchers re-enable them one
        // by one.
        et_password.setEnabled(false);
        et_verify_code.setEnabled(false);
        et_verify_code_dx.setEnabled(false);
    }

    private void showSongQuanPop(String message) {
        // Without a downloaded image (null, empty after a failed download, or a file that is gone)
        // the server message is toasted and the screen closes. Otherwise the popup's buttons
        // decide when to finish.
        if (TextUtils.isEmpty(mCouponAdPicPath) || !new File(mCouponAdPicPath).exists()) {
            ToastUtil.ImageToast(this, R.drawable.white_right, message);
            finish();
            return;
        }
        // Decoded on every call, but applied only when the popup is first built.
        Bitmap backgroudBmp = BitmapFactory.decodeFile(mCouponAdPicPath);
        if (null == mCouponPopWindow) {
            mCouponPopWindow = new CouponPopWindow(this);
            mCouponPopWindow.setPopBackgroud(backgroudBmp);
            // Each of the three buttons dismisses the popup and finishes; two of them first open
            // another screen.
            mCouponPopWindow.setOnButtonClickListener(new CouponPopWindow.OnButtonClickListener() {
                @Override
                public void OnCloseListener() {
                    mCouponPopWindow.dismiss();
                    finish();
                }

                @Override
                public void OnCheckCouponListener() {
                    ActivityUtil.startMyCoupon(RegisterNewActivity.this);
                    mCouponPopWindow.dismiss();
                    finish();
                }

                @Override
                public void OnShareListener() {
                    ActivityUtil.goInviteCodeActivity(RegisterNewActivity.this);
                    mCouponPopWindow.dismiss();
                    finish();
                }
            });
        }
        mCouponPopWindow.show();
    }

    private void requestCouponAd() {
        // Asks the ads interface for the register coupon dialog entry; the reply goes to
        // CouponAdCallback.
        StringBuffer url = new StringBuffer();
        url.append(Const.URL_ADS_INTERFACE).append("?id=android.register.coupon.dialog").append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        CouponAdCallback callback = new CouponAdCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(), getMessageHandler());
        request.start();
        addTask(callback.hashCode(), request);
    }

    /**
     * HTTP and connection errors are ignored, leaving mCouponAdPicPath null so showSongQuanPop
     * falls back to a toast.
     */
    private class CouponAdCallback extends AbstractCallback {
        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
        }

        @Override
        public void onConnectFail() {
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            parseCouponAdData(simpleResult.getResultString());
        }
    }

    private void parseCouponAdData(String _result) {
        try {
            // Expects a JSON array and uses only the first object's Pic field. An empty array, a
            // missing or null Pic, or malformed JSON starts no download.
            JSONArray jsonArray = new JSONArray(_result);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null && jsonObject.has("Pic") && !jsonObject.isNull("Pic")) {
                    final String imageUrl = jsonObject.getString("Pic");
                    List<String> listStr = new ArrayList<String>();
                    listStr.add(imageUrl);

                    // The image is saved under getLocation(). On success the path is rebuilt from
                    // the MD5 of the image URL rather than taken from PathList, and
                    // showSongQuanPop later checks that this file exists.
                    mDownLoadManager = new MultiDownLoadManager(getLocation(), listStr);
                    mDownLoadManager.setListener(new MultiDownLoadManager.DownloadStateListener() {
                        @Override
                        public void onFinish(List<String> PathList) {
                            // Callbacks that arrive after the screen has started closing are
                            // ignored.
                            if (isFinishing() || isDestroy()) {
                                return;
                            }
                            mCouponAdPicPath = getLocation() + "/" + MD5Util.MD5Encode(imageUrl);
                        }

                        @Override
                        public void onFailed() {
                            if (isFinishing() || isDestroy()) {
                                return;
                            }
                            // An empty string marks a failed download, which showSongQuanPop
                            // treats like no image.
                            mCouponAdPicPath = "";
                        }
                    });
                    mDownLoadManager.startDownload();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getLocation() {
        // External storage when it is mounted, otherwise the app cache directory. The same test
        // decides where the coupon image is saved and where its path is built.
        String loc;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            loc = android.os.Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/kad/image";
        } else {
            loc = getCacheDir().getAbsolutePath();
        }
        return loc;
    }

    private void showRegPhoneExistPopWindow() {
        final RegPhoneExistPopWindow pw = new RegPhoneExistPopWindow(RegisterNewActivity.this);
        pw.setRegPhoneExistListener(new RegPhoneExistPopWindow.RegPhoneExistListener() {
            @Override
            public void continueReg() {
                // Sends the SMS request again for the same number and captcha text, this time with
                // confirm set to true.
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                // 已注册的手机号请求短信验证码
                getSmsCode(phoneNum.getText().toString().trim(), et_verify_code.getText().toString().trim(), true);
            }

            @Override
            public void loginToApp() {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                ActivityUtil.startLogin(RegisterNewActivity.this);
                finish();
            }
        });

        // The keyboard is hidden 500 ms later, while the popup is shown at once in the center of
        // the root view.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                HideSoftInputUtil.hideSoftInput(RegisterNewActivity.this);
            }
        }, 500);
        pw.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 只显示去登录按钮的弹窗
     */
    private void showRegPhoneExistNotRegBtnPopWindow() {
        final RegPhoneExistNotRegBtnPopWindow pw = new RegPhoneExistNotRegBtnPopWindow(RegisterNewActivity.this);
        pw.setRegPhoneExistNotRegBtnPopWindowListener(new RegPhoneExistNotRegBtnPopWindow.RegPhoneExistNotRegBtnPopWindowListener() {
            @Override
            public void loginToApp() {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                ActivityUtil.startLogin(RegisterNewActivity.this);
                finish();
            }
        });
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                HideSoftInputUtil.hideSoftInput(RegisterNewActivity.this);
            }
        }, 500);
        pw.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    // 请求注册页插件配置，在有效期内时下载插件
    private void requestRegisterAd() {
        // Fetches a config entry; its reply calls downloadJar only when the server time falls
        // inside the configured start and end window.
        AbstractCallback callback = new AbstractCallback() {
            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            }

            @Override
            public void onConnectFail() {
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                super.onResponseJson(simpleResult);
                try {
                    JSONObject obj = new JSONObject(simpleResult.getResultString());
                    // getBoolean and getString throw on missing keys, and the outer catch then
                    // skips the download.
                    boolean hasJar = obj.getBoolean("hasJar");
                    String jarUrl = obj.getString("jarUrl");
                    String splashStart = obj.getString("splashStart");
                    String splashEnd = obj.getString("splashEnd");
                    long endTime = 0;
                    long startTime = 0;
                    // Dates use yyyy-MM-dd HH:mm:ss. If either fails to parse, endTime stays 0,
                    // and the test below can't pass for any non-negative server time.
                    try {
                        startTime = DateUtil.stringToLong(splashStart, "yyyy-MM-dd HH:mm:ss");
                        endTime = DateUtil.stringToLong(splashEnd, "yyyy-MM-dd HH:mm:ss");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long serverTime = simpleResult.getServerTime();
                    // Both bounds are strict, so a server time equal to the start or the end does
                    // not download.
                    if (hasJar && startTime < serverTime && endTime > serverTime) {
                        downloadJar(jarUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("key", "android.new.register.ad.config"));
        String httpUrl = Const.URL_CONFIG_INTERFACE + ParamUtil.concatGetParams(param)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callback.hashCode(), httpUrl, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    private void downloadJar(final String _url) {
        // Only one download thread is kept: any previous one is cancelled before a new one is
        // created in the cache directory.
        if (null != thread) {
            thread.cancel();
            thread = null;
        }
        DownloadHandler handler = new DownloadHandler();
        thread = new DownloadThread(_url, getCacheDir().getAbsolutePath(), handler, false);
        // The callback is keyed by the thread's hashCode in a fresh DownloadHandler. Both an
        // existing file and a finished download launch the plugin from the destination path.
        handler.put(thread.hashCode(), new AbsDownloadCallback() {
            @Override
            public void onExists(ProgressEntity progressEntity) {
                String filePath = progressEntity.getDst();
                ActivityUtil.startCustomPlugin(RegisterNewActivity.this, filePath);
            }

            @Override
            public void onStart(ProgressEntity progressEntity) {
                LogUtil.println("dialog下载开始");
            }

            @Override
            public void onDownloading(ProgressEntity progressEntity) {
                LogUtil.println("dialog下载中");
            }

            @Override
            public void onFinish(ProgressEntity progressEntity) {
                String filePath = progressEntity.getDst();
                ActivityUtil.startCustomPlugin(RegisterNewActivity.this, filePath);
            }

            @Override
            public void onMove(ProgressEntity progressEntity) {
                LogUtil.println("dialog下载资源被重定向");
                // A redirect starts over with the new URL, and that call cancels this thread
                // first.
                downloadJar(progressEntity.getUrl());
            }

            @Override
            public void onFail(ProgressEntity progressEntity) {
                LogUtil.println("dialog下载失败");
            }
        });
        thread.start();

    }

    private void showSecretDialog() {
        // Creates the dialog once and reuses it. It returns early when the dialog is already
        // visible, so repeated onResume calls don't show it twice.
        if (null != secretAgreenMentDialog) {
            if (secretAgreenMentDialog.isShowing()) {
                return;
            }
            WindowManager.LayoutParams LayoutParams = secretAgreenMentDialog.getWindow().getAttributes();
            // Height is 0.75 of the screen width, for example 810 px on a 1080 px wide screen.
            LayoutParams.height = (int) (ScreenUtil.getWidth(this) * 0.75);
            secretAgreenMentDialog.show();
        } else {
            secretAgreenMentDialog = new SecretAgreenMentDialog(this, R.style.SecretDialogTheme, agreenmentListener);
            WindowManager.LayoutParams LayoutParams = secretAgreenMentDialog.getWindow().getAttributes();
            LayoutParams.height = (int) (ScreenUtil.getWidth(this) * 0.75);
            secretAgreenMentDialog.show();
        }

    }

    /**
     * Agreeing sets secretAgreed so onResume stops reopening the dialog; declining dismisses it
     * and closes the register screen.
     */
    SecretAgreenMentDialog.IAgreenmentListener agreenmentListener = new SecretAgreenMentDialog.IAgreenmentListener() {
        @Override
        public void agreen() {
            secretAgreed = true;
            if (null != secretAgreenMentDialog && secretAgreenMentDialog.isShowing()) {
                secretAgreenMentDialog.dismiss();
            }
        }

        @Override
        public void notAgreen() {
            if (null != secretAgreenMentDialog && secretAgreenMentDialog.isShowing()) {
                secretAgreenMentDialog.dismiss();
            }
            finish();
        }
    };
}
