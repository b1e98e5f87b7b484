package com.dorsania.wxj.config;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.dalnetra.app.basic.FrescoInit;
import com.dalnetra.app.control.ActivityManagerImpl;
import com.dalnetra.app.request.https.HttpsUtils;
import com.dalnetra.app.service.jobservice.InitGlobalConfigJobService;
import com.dorsania.wxj.umeng.MobclickAgentUtil;

/**
 * The Application: holds the global config (the last saved one until the server's comes), the
 * time the app was created, and the list of running activities; sets up the image library and the
 * analytics SDK, and from API 26 on schedules the config job at once (SplashActivity schedules it
 * itself only when the app is older than a second).
 */
public class App extends Application {

    private static App instance;
    private GlobalConfig globalConfig;
    private long createTimestamp;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        createTimestamp = System.currentTimeMillis();
        HttpsUtils.routeUrlConnections();
        globalConfig = GlobalConfigUtil.readGlobalConfig(this);
        new FrescoInit().init(this);
        MobclickAgentUtil.preInitUmengConfig(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobServiceTools.getInstance().startNormalJob(this, InitGlobalConfigJobService.class, 101, 300L);
        }
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    /** The same config, under the name the older classes read it by. */
    public GlobalConfig getConfig() {
        return globalConfig;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void add(Activity activity) {
        ActivityManagerImpl.getInstance().add(activity);
    }

    public void remove(Activity activity) {
        ActivityManagerImpl.getInstance().remove(activity);
    }

    public int getActiveCount() {
        return ActivityManagerImpl.getInstance().getActiveCount();
    }

    public Activity getLastActivity() {
        return ActivityManagerImpl.getInstance().getLastActivity();
    }
}
