package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.hardware.Camera;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.LoginUtil;
import com.dorsania.wxj.config.Const;
import com.dalnetra.util.ShadowUtil;
import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal centre tab shows the signed-in user's data and counts from the server; the nickname is
 * changed on the server; an avatar chosen on the personal data screen is cropped, uploaded and shown; help and
 * feedback is sent; settings log out and its rows open their screens by touch; a PC log-in is confirmed by scanning
 * its code; the function tiles the server places there each open their screen.
 * The personal custom page lists the shop's columns and keeps the user's choice on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUtil.class)
public class PersonalCenterTest {

    private static String text(Activity screen, int id) {
        TextView view = (TextView) screen.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @org.junit.After
    public void close() {
        StartApp.closeAll();
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void personalCentreTabShowsTheUserAndTheCountsTheServerComputed() throws Exception {
        AccountTests.signIn();
        Intent intent = new Intent();
        intent.putExtra("currentPosition", 4);
        final Activity main = AccountTests.start("com.dalnetra.app.control.MainActivity", intent).get();

        AccountTests.waitUntil("the user's row", () -> "小明".equals(text(main, R.id.tv_pc_user_nick_name)));
        AccountTests.waitUntil("the counts " + text(main, R.id.tv_pc_my_collect_num) + "/" + text(main, R.id.tv_pc_my_coupon_num), () -> "2".equals(text(main, R.id.tv_pc_my_collect_num)));
        assertEquals("2", text(main, R.id.tv_pc_my_coupon_num));
        assertEquals("1200", text(main, R.id.tv_pc_my_score_num));
        // the order badges count the user's orders by state (orders' seed: one unpaid, paid, shipped, received ...)
        assertEquals("1", text(main, R.id.tv_pc_prepay_order_num));
        assertEquals("1", text(main, R.id.tv_pc_predeliver_order_num));
        assertEquals("1", text(main, R.id.tv_pc_prereceive_order_num));
        assertEquals("1", text(main, R.id.tv_pc_pre_evaluate_num));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void eachFunctionTileOpensItsScreen() throws Exception {
        AccountTests.signIn();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        final Activity main = StartApp.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                new java.util.ArrayList<String>());
        final android.view.View tab = main.findViewById(R.id.tab_view_fifth);
        assertTrue(StartApp.waitFor(() -> tab.getWidth() > 0));
        assertTrue(StartApp.touch(tab));
        // the user's row and counts come in (each answer draws the centre anew)
        assertTrue(StartApp.waitFor(() -> "2".equals(text(main, R.id.tv_pc_my_collect_num))));
        for (int i = 0; i < 20; i++) {
            StartApp.idle(50);
        }
        String[][] tiles = {{"我的足迹", "control.FootprintActivity"}, {"每日签到", "control.SignActivity"},
                {"邀请有礼", "control.WebviewActivity"}, {"扫一扫", "com.belnevio.tiaoxingma.CaptureActivity"},
                {"个性定制", "control.PersonalCustomActivity"}, {"账户安全", "control.SecuritySettingActivity"},
                {"健康科普", "control.HealthScienceAcitivity"}};
        for (String[] tile : tiles) {
            assertTrue(tile[0], StartApp.waitFor(() -> StartApp.find(main.getWindow().getDecorView(), tile[0]) != null));
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what opened before (the location permission the signed-in centre asks for)
            }
            assertTrue(tile[0], StartApp.touch(StartApp.find(main.getWindow().getDecorView(), tile[0])));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertTrue(tile[0] + " opened " + next, next != null && next.getComponent().getClassName().endsWith(tile[1]));
            if (tile[0].equals("邀请有礼")) {
                assertEquals("https://m.shop.example/invite", next.getStringExtra("url"));
            } else if (tile[0].equals("账户安全")) {
                assertEquals(AccountTests.PHONE, next.getStringExtra("phone"));
            }
        }
    }

    @Test
    public void nicknameIsSavedOnTheServerAndAnEmptyOneIsNot() throws Exception {
        AccountTests.signIn();
        Activity modify = AccountTests.start("com.dalnetra.app.personalCenter.ui.ModifyNickNameActivity");
        ((EditText) modify.findViewById(R.id.cdt_nickname)).setText("阿明");
        modify.findViewById(R.id.btn_nickname_save).performClick();

        AccountTests.waitUntil("the nickname", () -> "阿明".equals(AccountTests.user().get("nickName").getAsString()));

        assertEquals(2, AccountTests.ask(com.dorsania.wxj.config.Const.URL_USER_EDIT + "?NickName=", null).getInt("Code"));
        assertEquals("阿明", AccountTests.user().get("nickName").getAsString());
    }

    @Test
    public void feedbackIsSentOnceAndASecondOneSoonAfterIsRefused() throws Exception {
        AccountTests.signIn();
        final Activity help = AccountTests.start("com.dalnetra.app.control.HelpAndBackActivity");
        ((EditText) help.findViewById(R.id.edt_content)).setText("希望增加夜间配送");
        // eleven blanks fill the contact field's length but are no phone number
        ((EditText) help.findViewById(R.id.et_contact_details)).setText("           ");
        help.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) help.findViewById(R.id.et_contact_details)).setText(AccountTests.PHONE);
        help.findViewById(R.id.btn_commit).performClick();

        AccountTests.waitUntil("the answer", () -> "您的意见已经提交成功！感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray feedbacks = AccountTests.store().getAsJsonArray("feedbacks");
        assertEquals(1, feedbacks.size());

        help.findViewById(R.id.btn_commit).performClick();
        AccountTests.waitUntil("the refusal", () -> "发送过于频繁，请10分钟后再来".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, feedbacks.size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void settingsRowsShowTheirWordsAndOpenTheirScreensByTouch() throws Exception {
        AccountTests.signIn();
        Context app = RuntimeEnvironment.getApplication();
        final Activity main = StartApp.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), new java.util.ArrayList<String>());
        // (a tap lands once the tab bar, and then the personal centre, is laid out)
        assertTrue(StartApp.waitFor(() -> StartApp.touch(main.findViewById(StartApp.id("tab_view_fifth")))));
        assertTrue(StartApp.waitFor(() -> main.findViewById(R.id.tv_pc_setting) != null && StartApp.touch(main.findViewById(R.id.tv_pc_setting))));
        final Activity settings = StartApp.open(shadowOf(main).getNextStartedActivity());

        String[][] rows = {{"个人资料", "personalCenter.ui.PersonalDataActivity"}, {"收货地址", "control.AddressListActivity"},
                {"账户与安全", "personalCenter.ui.AccountAndSecurityActivity"}};
        Intent opened = null;
        for (String[] row : rows) {
            assertTrue(row[0], StartApp.waitFor(() -> StartApp.touch(StartApp.find(settings.getWindow().getDecorView(), row[0]))));
            opened = shadowOf(settings).getNextStartedActivity();
            assertEquals("com.dalnetra.app." + row[1], opened.getComponent().getClassName());
        }
        // 关于我们 opens the shop's about page, which the global config names
        assertTrue(StartApp.touch(StartApp.find(settings.getWindow().getDecorView(), "关于我们")));
        final android.webkit.WebView about = (android.webkit.WebView) StartApp.open(shadowOf(settings).getNextStartedActivity())
                .findViewById(R.id.tutorialView);
        assertTrue(StartApp.waitFor(() -> "https://m.shop.example/help/about".equals(shadowOf(about).getLastLoadedUrl())));
        assertTrue(StartApp.touch(StartApp.find(settings.getWindow().getDecorView(), "清除缓存")));
        assertTrue(StartApp.find(StartApp.dialogs(settings), "清除") != null);

        final Activity account = StartApp.open(opened);
        final View accountRoot = account.getWindow().getDecorView();
        assertTrue(StartApp.waitFor(() -> StartApp.find(accountRoot, "138****8000") != null));
        assertTrue(StartApp.waitFor(() -> StartApp.touch(StartApp.find(accountRoot, "修改密码"))));
        assertEquals("com.dalnetra.app.control.ModifyPasswordActivity", shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether the picture view asks for the picture at the URL (Fresco has no native memory here to draw it). */
    private static boolean asksFor(Activity screen, int id, String url) {
        com.facebook.drawee.view.SimpleDraweeView view = (com.facebook.drawee.view.SimpleDraweeView) screen.findViewById(id);
        return view != null && view.getController() != null && view.getController().toString().contains("uri=" + url + ",");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anAvatarChosenOnThePersonalDataScreenIsCroppedStoredOnTheServerAndShown() throws Exception {
        AccountTests.signIn();
        final Activity main = AccountTests.launch();
        AccountTests.tap(main.findViewById(R.id.tab_view_fifth));
        assertTrue(StartApp.waitFor(() -> main.findViewById(R.id.tv_pc_setting) != null));
        AccountTests.tap(main.findViewById(R.id.tv_pc_setting));
        final Activity settings = AccountTests.next(main, "com.dalnetra.app.control.SettingActivity");
        AccountTests.tap(StartApp.find(settings.getWindow().getDecorView(), "个人资料"));
        final Activity data = AccountTests.next(settings, "com.dalnetra.app.personalCenter.ui.PersonalDataActivity");
        AccountTests.tap(data.findViewById(R.id.ll_pd_user_logo));
        AccountTests.tap(StartApp.find(StartApp.dialogs(data), "从相册选择"));

        // the system's picker hands back the photo the user chose; the crop screen offers its square, which the user takes
        java.io.File photo = new java.io.File(data.getExternalFilesDir(null), "photo.png");
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = shadowOf(data).getNextStartedActivityForResult().intent;
        shadowOf(data).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Intent cropping = shadowOf(data).getNextStartedActivityForResult().intent;
        assertTrue(data.getPackageManager().resolveActivity(cropping, 0) != null);
        final Activity crop = StartApp.open(cropping);
        // the square shows once the screen's "please wait" dialog goes (before that, its done button does nothing)
        final android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof android.app.ProgressDialog);
        assertTrue(StartApp.waitFor(() -> !wait.isShowing()));
        AccountTests.tap(crop.findViewById(StartApp.id("btn_done")));
        assertTrue(StartApp.waitFor(crop::isFinishing));
        shadowOf(data).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // uploaded (the square), kept as the user's avatar, and shown on the screen and on the personal centre
        final String url = "https://m.shop.example/images/upload/1.png";
        assertTrue(StartApp.waitFor(() -> url.equals(AccountTests.user().get("cusPic").getAsString())));
        byte[] stored = java.util.Base64.getDecoder().decode(AccountTests.store().getAsJsonObject("uploads").get("upload/1.png").getAsString());
        android.graphics.Bitmap avatar = android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(avatar.getWidth(), avatar.getHeight());
        assertTrue(StartApp.waitFor(() -> asksFor(data, R.id.sdv_pd_user_logo, url)));
        assertTrue(StartApp.waitFor(() -> asksFor(main, R.id.sdv_user_logo, url)));
    }

    @Test
    public void logOutInSettingsEndsTheSessionAndOpensLogIn() throws Exception {
        AccountTests.signIn();
        Activity settings = AccountTests.start("com.dalnetra.app.control.SettingActivity");
        // the heart beat job that an earlier run of the app scheduled
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) settings.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobs.schedule(new android.app.job.JobInfo.Builder(2, new android.content.ComponentName(settings,
                "com.dalnetra.app.service.HeartBeatJobSchedulerService")).setMinimumLatency(120000).build());
        settings.findViewById(R.id.btn_login_out).performClick();
        // the app's own confirm window (a PopupWindow): "去意已决"
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_comfirm).performClick();
        StartApp.idle(0);
        assertEquals(null, jobs.getPendingJob(2));

        assertFalse(LoginUtil.getInstance().isLogin(settings));
        assertEquals("com.dalnetra.app.control.LoginActivity",
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, AccountTests.ask(Const.URL_ADDRESS_LIST, null).getInt("Code"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void settingsShowTheCacheSizeWhereTheDecimalMarkIsAComma() throws Exception {
        // a cropped avatar of 2 KB is part of the cache that settings measure
        Context app = RuntimeEnvironment.getApplication();
        java.nio.file.Files.write(new java.io.File(app.getCacheDir(), "user_logo_cropped.jpg").toPath(), new byte[2048]);
        Activity settings = AccountTests.start("com.dalnetra.app.control.SettingActivity");
        assertEquals("2.00 KB", text(settings, R.id.tv_cache_size));
    }

    /** A preview frame of the camera (NV21: light and dark, then neutral colour) that shows the QR code of the text. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 230);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[((height - code.getHeight()) / 2 + y) * width + (width - code.getWidth()) / 2 + x] = 20;
                }
            }
        }
        return frame;
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void scanningAPcsLogInCodeOpensItsConfirmationWhichLogsThePcIn() throws Exception {
        AccountTests.signIn();
        Activity capture = StartApp.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.belnevio.tiaoxingma.CaptureActivity"));
        // the camera hands the scanner a frame showing the PC's log-in code
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        ((Camera.PreviewCallback) capture).onPreviewFrame(frameShowing("http://app.shop.example/QRCode/LoginPC?k=pc-7f3a",
                size.width, size.height), camera);

        final Activity scan = AccountTests.next(capture, "com.dalnetra.app.control.ScanLoginActivity");
        assertTrue(StartApp.waitFor(() -> "testuser".equals(text(scan, R.id.userName_tv))));
        AccountTests.tap(scan.findViewById(R.id.user_login_btn));
        final com.google.gson.JsonObject scanned = com.dorsania.wxj.config.TestApp.server().store().object("scanLogins");
        assertTrue(StartApp.waitFor(() -> scanned.has("pc-7f3a")));
        assertEquals("10001", scanned.get("pc-7f3a").getAsString());
        assertTrue(StartApp.waitFor(scan::isFinishing));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void thePersonalCustomPageListsTheShopsColumnsAndKeepsTheChosenOnes() throws Exception {
        AccountTests.signIn();
        final Activity custom = StartApp.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.dalnetra.app.control.PersonalCustomActivity"));
        final GridView columns = (GridView) custom.findViewById(R.id.gv_pers_custom);
        assertTrue(StartApp.waitFor(() -> columns.getAdapter().getCount() == 14 && columns.getChildCount() > 3));
        AccountTests.tap(StartApp.find(columns, "BMI计算"));
        AccountTests.tap(StartApp.find(columns, "血压分析"));
        AccountTests.tap(((KadToolBar) custom.findViewById(R.id.toolbar_personalcustom)).getRightTextView());

        final com.google.gson.JsonObject chosen = com.dorsania.wxj.config.TestApp.server().store().object("myCustoms");
        assertTrue(StartApp.waitFor(() -> chosen.has("10001")));
        assertEquals("[\"bmi\",\"analyze\"]", chosen.get("10001").toString());
        // the page of my columns shows them, from the server
        assertTrue(StartApp.waitFor(() -> custom.findViewById(R.id.toolbar_my_custom) != null
                && StartApp.find(custom.getWindow().getDecorView(), "血压分析") != null));
        assertTrue(StartApp.find(custom.getWindow().getDecorView(), "BMI计算") != null);
        assertTrue(StartApp.find(custom.getWindow().getDecorView(), "服药提醒") == null);
    }
}
