/*
 * Builds the settings screen, which has navigation rows, two push-message switches, cache-size
 * display and clearing, and logout. initView wires the clicks and switches, then setupData shows
 * the cache size; this order is needed because initView assigns tvCacheSize. A LoginReceiver
 * registered in onCreate shows or hides the logout button as login and logout broadcasts arrive.
 * Logout sends a server request, then clears local login state and cookies at once without waiting
 * for the reply, and returns to LoginActivity.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.dorsania.db.entity.RecordPushEntity;
import com.dorsania.db.service.RecordPushService;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.personalCenter.view.ClearCacheDialog;
import com.dalnetra.app.push.PushMsgUtil;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.SwitcherView;
import com.dalnetra.app.webview.WebviewClearCookieReceiver;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SettingActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Only assigned here.
     */
    private boolean isLoad = false;
    private TextView tvCacheSize;
    private LoginReceiver receiver;
    private ClearCacheDialog mClearCacheDialog;
    /**
     * Hidden until initView finds the user logged in; after that LoginReceiver toggles its
     * visibility.
     */
    private Button btnLoginOut;

    private void initView() {
        findViewById(R.id.rl_delivery_address).setOnClickListener(this);
        findViewById(R.id.rl_account_and_security).setOnClickListener(this);
        findViewById(R.id.rl_about_us).setOnClickListener(this);
        findViewById(R.id.rl_secrets_policy).setOnClickListener(this);
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_personal_data).setOnClickListener(this);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        btnLoginOut = (Button) findViewById(R.id.btn_login_out);
        btnLoginOut.setOnClickListener(this);
        final SwitcherView sv = (SwitcherView) findViewById(R.id.iv_msg_switch);
        sv.setBitmapOn(BitmapFactory.decodeResource(getResources(), R.drawable.msg_on));
        sv.setBitmapOff(BitmapFactory.decodeResource(getResources(), R.drawable.msg_off));
        // The switch shows the opposite of the stored "closed" flag, so an unset or false flag
        // shows as on.
        sv.setChecked(!PushMsgUtil.getInstance().isClose(getApplicationContext()));
        sv.setOnCheckedChangedListener(new SwitcherView.OnCheckedChangedListener() {

            @Override
            public void onCheckedChanged(SwitcherView v, boolean isChecked) {
                if (isChecked) {
                    PushMsgUtil.getInstance().setClose(getApplicationContext(), false);
                    PushMsgUtil.getInstance().turnOn(getApplicationContext());
                } else {
                    // Switching off only asks for confirmation. The flag is stored and push turned
                    // off only when the user confirms, while cancelling writes the open state back
                    // and flips the switch on again so UI and storage agree.
                    showNegtiveDialog("关闭后你可能会错过促销信息或者物流信息的提醒，是否关闭？", false, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            PushMsgUtil.getInstance().setClose(getApplicationContext(), true);
                            PushMsgUtil.getInstance().turnOff(getApplicationContext());
                            MobclickAgentUtil.recordPersonalCloseMessage(SettingActivity.this);
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            PushMsgUtil.getInstance().setClose(getApplicationContext(), false);
                            PushMsgUtil.getInstance().turnOn(getApplicationContext());
                            sv.setChecked(true);
                        }
                    }, "是的", "取消");
                }
            }
        });
        final SwitcherView personal = (SwitcherView) findViewById(R.id.iv_personal_switch);
        personal.setBitmapOn(BitmapFactory.decodeResource(getResources(), R.drawable.msg_on));
        personal.setBitmapOff(BitmapFactory.decodeResource(getResources(), R.drawable.msg_off));
        // Works like the push switch above, but it only stores the personal-push flag and turns no
        // push service on or off.
        personal.setChecked(!PushMsgUtil.getInstance().isPersonalClose(getApplicationContext()));
        personal.setOnCheckedChangedListener(new SwitcherView.OnCheckedChangedListener() {

            @Override
            public void onCheckedChanged(SwitcherView v, boolean isChecked) {
                if (isChecked) {
                    PushMsgUtil.getInstance().setPersonalClose(getApplicationContext(), false);
                } else {
                    showNegtiveDialog("关闭后你可能会错过个性化推送功能，是否关闭？", false, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            PushMsgUtil.getInstance().setPersonalClose(getApplicationContext(), true);
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            PushMsgUtil.getInstance().setPersonalClose(getApplicationContext(), false);
                            personal.setChecked(true);
                        }
                    }, "是的", "取消");
                }
            }
        });
        // The remote global config decides whether the personal-push row and its divider are shown
        // at all.
        boolean isShowPersonal = ((App) getApplication()).getGlobalConfig().isShowPersonal();
        if (isShowPersonal) {
            findViewById(R.id.personal_switch_area).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_personal_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.personal_switch_area).setVisibility(View.GONE);
            findViewById(R.id.iv_personal_line).setVisibility(View.GONE);
        }
        findViewById(R.id.ll_container).setOnClickListener(this);
        if (isLogin()) {
            btnLoginOut.setVisibility(View.VISIBLE);
        }
    }

    private void logout() {
        showNegtiveDialog(null, "您真的要离开康康吗？", true, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The response is not used: logout goes ahead locally whatever the server answers
                // or if the connection fails.
                AbstractCallback callback = new AbstractCallback() {

                    @Override
                    public void onResponseJson(SimpleResult simpleResult) {

                    }

                    @Override
                    public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {

                    }

                    @Override
                    public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                        super.onHttpOkSimpleResult(simpleResult);
                    }

                    @Override
                    public void onResponseNotJson(SimpleResult simpleResult) {
                        int code = simpleResult.getResponseCode();
                    }

                    @Override
                    public void onConnectFail() {

                    }
                };
                // The callback's hashCode is the key that joins the message handler, the request
                // and the task list, so all three must use the same value.
                getMessageHandler().put(callback.hashCode(), callback);
                // The statistics entity's string form is appended directly to the logout URL.
                String url = Const.URL_LOGIN_OUT + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
                HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
                addTask(callback.hashCode(), request);
                request.start();

                // Local state is cleared right after the request starts, not in the callback, so
                // the user is logged out even when offline.
                LoginUtil.getInstance().setLogin(getApplicationContext(), false);
                WebViewCookieManager.clearCookiesFromWebView();
                // This implicit broadcast also reaches this activity's own LoginReceiver, which
                // hides the logout button.
                sendBroadcast(new Intent().setAction("com.dalnetra.app.action.logout"));
                Intent intent = new Intent().setAction("com.dalnetra.h5.clear.cookie");
                // The cookie-clear intent names WebviewClearCookieReceiver explicitly, so only
                // that receiver gets it.
                intent.setClass(SettingActivity.this,WebviewClearCookieReceiver.class);
                sendBroadcast(intent);
                Intent intentLogin = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intentLogin);
                finish();
            }
        }, null, "去意已决", "我再想想");
    }

    private void setupData() {
        showCacheSize();
    }

    /**
     * 计算缓存文件的大小
     */
    private void showCacheSize() {
        tvCacheSize.setVisibility(View.VISIBLE);
        // Trimming the disk cache first makes the size reported next reflect what remains after
        // the trim.
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        long u = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        final File addressFile = new File(getCacheDir(), "user_logo_cropped.jpg");
        // The cropped avatar file in the cache directory is counted on top of the image cache.
        if (addressFile.exists())
            u = u + addressFile.length();
        if (u <= 0)
            tvCacheSize.setText("0.00B");
        else {
            // Locale.US forces '.' as the decimal separator, so Double.parseDouble can read the
            // formatted text back in any device locale.
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            double tmp = u / 1024.0;
            String capacity = df.format(tmp);
            double size = Double.parseDouble(capacity);
            df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            String capacity1 = df.format(tmp / 1024);
            double size1 = Double.parseDouble(capacity1);
            // The choice is made on the rounded values. 500 B gives 0.49 KB, so it shows "500 B".
            // 2048 B shows "2.00 KB". 3145728 B gives 3072 KB and 3.00 MB, so it shows "3.00 MB".
            // 1023 B rounds to "1.00", so it shows "1.00 KB" rather than bytes.
            if (size < 1)
                tvCacheSize.setText(u + " B");
            else if (size >= 1 && size1 < 1)
                tvCacheSize.setText(capacity + " KB");
            else if (size1 >= 1)
                tvCacheSize.setText(capacity1 + " MB");
        }
    }

    /**
     * 清楚缓存
     */
    private void showClearCacheDialog() {
        // The dialog and its confirm listener are created once and reused; each later call toggles
        // between showing and dismissing it.
        if (mClearCacheDialog == null) {
            mClearCacheDialog = new ClearCacheDialog(this);
            mClearCacheDialog.setOnConfirmClickListener(new ClearCacheDialog.OnConfirmClickListener() {
                @Override
                public void doClear() {
                    showLoadingDialog("", false);
                    ImagePipeline pipeline = Fresco.getImagePipeline();
                    pipeline.clearMemoryCaches();
                    pipeline.clearDiskCaches();
                    pipeline.clearCaches();
                    // After a one-second delay the loading dialog is dismissed and the size is
                    // measured again, so the label shows the cache after clearing.
                    tvCacheSize.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showCacheSize();
                        }
                    }, 1000);
                }
            });
        }
        if (mClearCacheDialog.isShowing()) {
            mClearCacheDialog.dismiss();
        } else {
            mClearCacheDialog.show();
        }
    }

    private void updateTheMessageData() {
        RecordPushService recordPushService = RecordPushService.getInstance(this);
        // Every stored push record has its push flag reset to false and is saved one at a time.
        for (RecordPushEntity recordPushEntity : recordPushService.loadAll()) {
            recordPushEntity.setIsPush(false);
            recordPushService.update(recordPushEntity);
        }
    }

    private final class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Cancel is also registered in the filter but is ignored here. On login success the
            // button is shown only if the stored login state agrees.
            if (!"com.dalnetra.app.action.login.cancel".equals(intent.getAction())) {
                if ("com.dalnetra.app.action.login.success".equals(intent.getAction())) {
                    if (!isLogin()) {
                        return;
                    }
                    btnLoginOut.setVisibility(View.VISIBLE);
                } else if ("com.dalnetra.app.action.logout".equals(intent.getAction())) {
                    btnLoginOut.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView must run before setupData, because showCacheSize uses tvCacheSize, which
        // initView assigns.
        initView();
        setupData();
        receiver = new LoginReceiver();
        IntentFilter loginFilter = new IntentFilter("com.dalnetra.app.action.login.success");
        loginFilter.addAction("com.dalnetra.app.action.login.cancel");
        loginFilter.addAction("com.dalnetra.app.action.logout");
        registerReceiver(receiver, loginFilter);
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is always non-null here, so it is always
        // unregistered.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public void ThirdClick(View v) {
        // Shifts the array left by one so that it always holds the times of the last three taps,
        // oldest first, with the newest in the last slot.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);// 数组，起始位置（哪个数组，从哪个位置开始），要复制的数组，从哪里开始复制，复制几个
        // uptimeMillis does not count deep sleep and is not changed by wall-clock adjustments, so
        // gaps between taps stay consistent.
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();// 开机到现在的毫秒数
    }

    long[] mHits = new long[3];

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_delivery_address:
                // Tapping the delivery-address row when logged out opens LoginActivity instead of
                // the address list.
                Intent intent = null;
                boolean isLogin = LoginUtil.getInstance().isLogin(getApplicationContext());
                if (isLogin) {
                    intent = new Intent(this, AddressListActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_account_and_security:
                if (LoginUtil.getInstance().isLogin(getApplicationContext())) {
                    ActivityUtil.startAccountAndSecurityActivity(this);
                } else {
                    goLogin();
                }
                break;
            case R.id.rl_about_us:
                // The about-us page address is read from shared preferences under "aboutkad" and
                // defaults to an empty string if it was never stored.
                String title = (String) SPUtils.get(this, "aboutkad", "");
                ActivityUtil.startWebview(this, title);
                break;
            case R.id.rl_secrets_policy:
                String secretsPolicy = ((App) getApplication()).getGlobalConfig().getSecretsPolicy();
                ActivityUtil.startWebview(this, secretsPolicy);
                break;
            case R.id.ll_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.btn_login_out:
                logout();
                break;
            case R.id.rl_personal_data:
                if (LoginUtil.getInstance().isLogin(getApplicationContext())) {
                    ActivityUtil.startPersonalDataActivity(this);
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_container:
                ThirdClick(v);
                break;
            default:
                break;
        }
    }
}
