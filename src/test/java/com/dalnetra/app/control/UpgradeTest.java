package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalnetra.app.StartApp;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;

/**
 * At start MainActivity asks the server's upgrade entry; a version newer than the app's
 * offers the upgrade, whose package downloads (DownloadService) and opens for installing; the
 * start's background config job brings the server's global config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpgradeTest {

    private static Activity startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return StartApp.follow(launch, new ArrayList<String>());
    }

    @org.junit.After
    public void close() {
        StartApp.closeAll();
    }

    private static int appVersion() {
        return com.dalnetra.app.util.VersionUtil.getVersionNo(RuntimeEnvironment.getApplication());
    }

    private static JsonObject upgradeEntry() {
        return TestApp.server().store().object("configs").getAsJsonObject("android.upgrade.config");
    }

    @Test
    public void aNewerVersionIsOfferedAndItsPackageDownloadsAndOpensForInstalling() {
        upgradeEntry().addProperty("versionNo", appVersion() + 1);
        upgradeEntry().addProperty("versionName", "3.22.0");
        final Activity main = startMain();

        assertTrue(StartApp.waitFor(() -> StartApp.find(StartApp.dialogs(main), "发现新版本") != null));
        // the entry's notes show in the offer
        assertNotNull(StartApp.find(StartApp.dialogs(main), "修复已知问题"));

        final ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // off wifi the offer downloads on "立即更新"; on wifi the package came first and the offer installs
        if (StartApp.find(StartApp.dialogs(main), "立即更新") != null) {
            StartApp.find(StartApp.dialogs(main), "立即更新").performClick();
        }
        // off wifi the download shows in a notification; tapped when done, it opens the package
        final android.app.NotificationManager notifications = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue("the package opens for installing", StartApp.waitFor(() -> {
            if (StartApp.find(StartApp.dialogs(main), "立即安装") != null) {
                StartApp.find(StartApp.dialogs(main), "立即安装").performClick();
            }
            for (android.app.Notification n : org.robolectric.Shadows.shadowOf(notifications).getAllNotifications()) {
                Intent tap = n.contentIntent == null ? null : org.robolectric.Shadows.shadowOf(n.contentIntent).getSavedIntent();
                Object info = tap == null ? null : tap.getSerializableExtra("info");
                if (info instanceof com.dalnetra.app.download.ProgressEntity
                        && ((com.dalnetra.app.download.ProgressEntity) info).getState() == com.dalnetra.app.download.ProgressEntity.STATE_FINISH) {
                    try {
                        n.contentIntent.send();
                    } catch (android.app.PendingIntent.CanceledException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            Intent next = app.peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }));
        Intent install = app.getNextStartedActivity();
        assertTrue(install.getData().toString(), install.getData().toString().contains("app-3.22.0.apk"));
    }

    @Test
    public void aDeclinedVersionIsNotOfferedAgainTheSameDayButANewerOneIs() {
        upgradeEntry().addProperty("versionNo", appVersion() + 1);
        final Activity first = startMain();
        assertTrue(StartApp.waitFor(() -> StartApp.find(StartApp.dialogs(first), "狠心放弃") != null));
        StartApp.find(StartApp.dialogs(first), "狠心放弃").performClick();
        StartApp.leave(first);

        final Activity again = startMain();
        for (int i = 0; i < 20; i++) {
            StartApp.idle(100);
        }
        assertNull(StartApp.find(StartApp.dialogs(again), "发现新版本"));
        StartApp.leave(again);

        upgradeEntry().addProperty("versionNo", appVersion() + 2);
        final Activity newer = startMain();
        assertTrue(StartApp.waitFor(() -> StartApp.find(StartApp.dialogs(newer), "发现新版本") != null));
    }

    @Test
    public void noOfferWhenTheServersVersionIsNotNewer() {
        final Activity main = startMain();
        for (int i = 0; i < 20; i++) {
            StartApp.idle(100);
        }
        assertNull(StartApp.find(StartApp.dialogs(main), "发现新版本"));
    }

    @Test
    public void aHeartBeatWithoutASessionLogsTheAppOut() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.dalnetra.app.util.LoginUtil.getInstance().setLogin(context, true);
        org.robolectric.Robolectric.buildService(Class.forName("com.dalnetra.app.service.HeartBeatService")
                .asSubclass(android.app.Service.class)).create().startCommand(0, 1);

        assertTrue(StartApp.waitFor(() -> !com.dalnetra.app.util.LoginUtil.getInstance().isLogin(context)));
        assertEquals(1, TestApp.server().store().array("heartBeats").size());
    }

    @Test
    public void theStartsConfigJobBringsTheServersGlobalConfig() {
        assertTrue(!App.getInstance().getGlobalConfig().isShowHeadLine());
        startMain();
        assertTrue(StartApp.waitFor(() -> App.getInstance().getGlobalConfig().isShowHeadLine()));
        assertEquals("https://m.shop.example/help/about", App.getInstance().getGlobalConfig().getAboutkad());
    }
}
