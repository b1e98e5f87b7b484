package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.StartApp;
import com.dalnetra.app.basic.BasicActivityTest;
import com.dalnetra.app.webview.jsinterface.IJSInterface;
import com.dalnetra.app.webview.jsinterface.JSInterfaceProxy;
import com.dorsania.db.entity.Alarm;
import com.dorsania.db.entity.MedicRemind;
import com.dorsania.db.service.AlarmDbService;
import com.dorsania.db.service.MedicRemindDbService;
import com.dorsania.db.service.ScanHistoryDbService;
import com.dorsania.db.entity.ScanHistory;
import com.dorsania.db.entity.HealthArticle;
import com.dorsania.db.entity.Healthy;
import com.dorsania.db.service.HealthyDbService;
import com.dorsania.wxj.config.Const;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The tools through their screens: medicine reminders, BMI and blood pressure, bar codes, demand, web pages.
 * The screens are looked up by name (AccountTests).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        return AccountTests.start(intent.getComponent().getClassName(), intent).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A medicine reminder is stored with one alarm a time of day, repeating daily; a name is kept once. */
    @Test
    public void medicineReminderIsStoredWithItsDailyAlarm() {
        AccountTests.screen("com.dalnetra.app.control.AddMedicRemindActivity");
        MedicRemindDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        AlarmDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        Activity add = AccountTests.start("com.dalnetra.app.control.AddMedicRemindActivity");
        setText(add, R.id.et_medic_name, "阿莫西林");
        add.findViewById(R.id.tv_right_text).performClick();

        List<MedicRemind> reminds = MedicRemindDbService.getInstance(add).loadAll();
        assertEquals(1, reminds.size());
        assertEquals("阿莫西林", reminds.get(0).getName());
        assertEquals("每天", reminds.get(0).getPeriod());
        List<Alarm> alarms = AlarmDbService.getInstance(add).loadAll();
        assertEquals(1, alarms.size());
        assertEquals(String.valueOf(24L * 60 * 60 * 1000), alarms.get(0).getPeriod());

        Activity again = AccountTests.start("com.dalnetra.app.control.AddMedicRemindActivity");
        setText(again, R.id.et_medic_name, "阿莫西林");
        again.findViewById(R.id.tv_right_text).performClick();
        assertEquals("很抱歉，该药品名称已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MedicRemindDbService.getInstance(add).loadAll().size());

        Activity list = AccountTests.start("com.dalnetra.app.control.TakeMedicRemindActivity");
        ListView listView = (ListView) list.findViewById(R.id.slv_medic_remind);
        assertEquals(1, listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount());
    }

    /** An edited reminder can't take another's name: its save would drop that reminder's alarms with its own. */
    @Test
    public void anEditedReminderKeepsToItsOwnName() {
        MedicRemindDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        AlarmDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        for (String name : new String[] { "阿莫西林", "布洛芬" }) {
            Activity add = AccountTests.start("com.dalnetra.app.control.AddMedicRemindActivity");
            setText(add, R.id.et_medic_name, name);
            add.findViewById(R.id.tv_right_text).performClick();
        }
        MedicRemind second = MedicRemindDbService.getInstance(RuntimeEnvironment.getApplication()).loadAll().get(1);
        Activity edit = AccountTests.start("com.dalnetra.app.control.AddMedicRemindActivity",
                new Intent().putExtra("data", second)).get();
        setText(edit, R.id.et_medic_name, "阿莫西林");
        edit.findViewById(R.id.tv_right_text).performClick();
        assertEquals("很抱歉，该药品名称已存在", ShadowToast.getTextOfLatestToast());
        List<MedicRemind> reminds = MedicRemindDbService.getInstance(edit).loadAll();
        assertEquals("阿莫西林", reminds.get(0).getName());
        assertEquals("布洛芬", reminds.get(1).getName());
        assertEquals(2, AlarmDbService.getInstance(edit).loadAll().size());
    }

    /** The reminder's alarm, as the system delivers it, shows the medicine notice and opens the alarm dialog. */
    @Test
    public void medicineReminderFiresAsANoticeAndOpensTheAlarmDialog() throws Exception {
        MedicRemindDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        AlarmDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        Activity add = AccountTests.start("com.dalnetra.app.control.AddMedicRemindActivity");
        setText(add, R.id.et_medic_name, "阿莫西林");
        add.findViewById(R.id.tv_right_text).performClick();
        // the system starts the alarm service, which sets the alarm; then the alarm goes off
        StartApp.host();
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) add.getSystemService(Context.ALARM_SERVICE));
        AccountTests.waitUntil("the alarm", () -> !alarms.getScheduledAlarms().isEmpty());
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(1, set.size());
        set.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        boolean noticed = false;
        for (Notification notice : shadowOf((NotificationManager) add.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            noticed |= "服药提醒".equals(String.valueOf(shadowOf(notice).getContentTitle()))
                    && String.valueOf(shadowOf(notice).getContentText()).contains("阿莫西林");
        }
        assertTrue(noticed);
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dalnetra.app.control.AlarmDialogActivity", dialog.getComponent().getClassName());
    }

    /** The alarm dialog's sound, stopped by its timer, plays again for the next alarm while its service lives on. */
    @Test
    public void theAlarmSoundPlaysAgainAfterItsTimerStoppedIt() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        AccountTests.start("com.dalnetra.app.control.AlarmDialogActivity");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        org.robolectric.android.controller.ServiceController<? extends android.app.Service> player = org.robolectric.Robolectric
                .buildService(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Service.class), started)
                .create().startCommand(0, 1);
        java.lang.reflect.Field sound = player.get().getClass().getDeclaredField("mediaPlayer");
        sound.setAccessible(true);
        assertTrue(((android.media.MediaPlayer) sound.get(player.get())).isPlaying());
        // the 20 seconds' timer goes off
        java.lang.reflect.Field timer = player.get().getClass().getDeclaredField("handler");
        timer.setAccessible(true);
        ((android.os.Handler) timer.get(player.get())).sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();

        AccountTests.start("com.dalnetra.app.control.AlarmDialogActivity");
        player.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertTrue(((android.media.MediaPlayer) sound.get(player.get())).isPlaying());
        player.destroy();
    }

    /** The medicine alarms that are on, each with the time since it last went off in its period. */
    @Test
    public void theMedicineAlarmsOnGiveTheTimeSinceTheyLastWentOff() {
        com.dalnetra.app.util.DataBaseUtils db = new com.dalnetra.app.util.DataBaseUtils(RuntimeEnvironment.getApplication()).open();
        long now = System.currentTimeMillis();
        String[][] alarms = {{"medic", "true"}, {"medic", "false"}, {"health", "true"}};
        for (String[] kind : alarms) {
            com.dalnetra.app.entity.AlarmRemindTimeBean alarm = new com.dalnetra.app.entity.AlarmRemindTimeBean();
            alarm.setFtype(kind[0]);
            alarm.setName("阿莫西林");
            alarm.setTime(String.valueOf(now - 2 * 24 * 60 * 60 * 1000L - 60 * 60 * 1000L));
            alarm.setPeriod(String.valueOf(24 * 60 * 60 * 1000L));
            alarm.setState(kind[1]);
            db.insertAlarm(alarm);
        }
        android.database.Cursor on = db.queryAllTakeMedicineAlarmTime();
        assertEquals(1, on.getCount());
        on.moveToFirst();
        long since = on.getLong(on.getColumnIndex("c"));
        assertTrue(since >= 60 * 60 * 1000L && since < 61 * 60 * 1000L);
        on.close();
        db.close();
    }

    /** With no reminder left, the start stops the alarm job that an earlier run of the app scheduled. */
    @Test
    public void theStartStopsTheAlarmJobOfAnEarlierRunWhenNoReminderIsLeft() {
        MedicRemindDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        AlarmDbService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobs.schedule(new android.app.job.JobInfo.Builder(201, new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                "com.dalnetra.app.service.JobSchedulerService")).setPeriodic(15 * 60 * 1000L).build());
        AccountTests.launch();
        assertEquals(null, jobs.getPendingJob(201));
    }

    /** The rule: a health reminder repeated on some weekdays gets one alarm a chosen day, each its weekday. */
    @Test
    public void weeklyHealthReminderGetsOneAlarmAChosenDay() {
        AccountTests.screen("com.dalnetra.app.control.HealthAlarmSettingActivity");
        AlarmDbService alarms = AlarmDbService.getInstance(RuntimeEnvironment.getApplication());
        alarms.deleteAll();
        Healthy plan = new Healthy();
        plan.setTitle("每天散步30分钟");
        plan.setType("运动");
        plan.setTime(String.valueOf(System.currentTimeMillis()));
        plan.setIsRemind(true);
        plan.setId(HealthyDbService.getInstance(RuntimeEnvironment.getApplication()).insert(plan));
        Intent intent = new Intent();
        intent.putExtra("data", plan);
        Activity setting = AccountTests.start("com.dalnetra.app.control.HealthAlarmSettingActivity", intent).get();
        Intent days = new Intent();
        days.putStringArrayListExtra("datas", new java.util.ArrayList<>(java.util.Arrays.asList("3", "1")));
        setting.findViewById(R.id.ll_alarm_repeat).performClick();
        Intent periodScreen = shadowOf(setting).getNextStartedActivityForResult().intent;
        shadowOf(setting).receiveResult(periodScreen, Activity.RESULT_OK, days);
        setting.findViewById(R.id.tv_right_text).performClick();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<Alarm> saved = alarms.loadByParams("health", "运动", "每天散步30分钟");
        assertEquals(2, saved.size());
        assertEquals("1", saved.get(0).getPeriod());
        assertEquals("3", saved.get(1).getPeriod());
    }

    private static Intent bmi(String height, String weight) {
        Activity bmi = AccountTests.start("com.dalnetra.app.control.BMIActivity");
        setText(bmi, R.id.tv_value_one, height);
        setText(bmi, R.id.tv_value_two, weight);
        bmi.findViewById(R.id.btn_bmi_summit).performClick();
        Intent intent = shadowOf(bmi).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The BMI result screen shows the band of the height and weight. */
    @Test
    public void bmiResultShowsItsBand() {
        Intent result = bmi("170", "80");
        assertEquals(3, result.getIntExtra("index", 0));
        Activity shown = AccountTests.start(result.getComponent().getClassName(), result).get();
        assertEquals(shown.getString(R.string.bmi_result_abnormal),
                ((TextView) shown.findViewById(R.id.tv_result_bmi)).getText().toString());
    }

    /** The rule: 18.5 starts the normal band (the BMI is rounded up to two places). */
    @Test
    public void bmiBandEdges() {
        assertEquals(1, bmi("170", "53.4").getIntExtra("index", 0));
        assertEquals(2, bmi("170", "53.5").getIntExtra("index", 0));
        assertEquals(4, bmi("160", "90").getIntExtra("index", 0));
    }

    /**
     * By touch, from the launcher through my columns: the blood-pressure rulers dragged (left raises, right
     * lowers) to 120/80 give its band; a systolic value dragged down to the diastolic one is refused; a drag from
     * the screen's left edge closes it.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void bloodPressureRulersDraggedToTheValuesGiveTheBandOrTheRefusal() throws Exception {
        final Activity main = AccountTests.personalCentre(R.id.tv_pc_my_collect_num);
        AccountTests.tap(StartApp.find(main.getWindow().getDecorView(), "个性定制"));
        final Activity custom = AccountTests.next(main, "com.dalnetra.app.control.PersonalCustomActivity");
        assertTrue(StartApp.waitFor(() -> StartApp.find(custom.getWindow().getDecorView(), "血压分析") != null));
        AccountTests.tap(StartApp.find(custom.getWindow().getDecorView(), "血压分析"));
        AccountTests.tap(((com.dalnetra.app.toolbar.KadToolBar) custom.findViewById(R.id.toolbar_personalcustom)).getRightTextView());
        assertTrue(StartApp.waitFor(() -> custom.findViewById(R.id.toolbar_my_custom) != null
                && StartApp.find(custom.getWindow().getDecorView(), "血压分析") != null));
        // my columns are drawn anew as each of the page's requests answers (a tap meanwhile goes nowhere): the user
        // taps once they have settled
        final long[] changed = {System.currentTimeMillis()};
        ((GridView) custom.findViewById(R.id.gv_my_custom)).getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = System.currentTimeMillis();
            }
        });
        assertTrue(StartApp.waitFor(() -> System.currentTimeMillis() - changed[0] > 1000));
        AccountTests.tap(StartApp.find(custom.getWindow().getDecorView(), "血压分析"));
        final Activity pressure = AccountTests.next(custom, "com.dalnetra.app.control.BloodPressureActivity");
        // the first visit's guide, which a tap puts away
        assertTrue(StartApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        android.widget.PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AccountTests.tap(guide.getContentView());
        assertTrue(!guide.isShowing());

        // a ruler's step is 10 dp
        float step = 10 * pressure.getResources().getDisplayMetrics().density;
        View one = pressure.findViewById(R.id.tunewheel_one);
        View two = pressure.findViewById(R.id.tunewheel_two);
        BasicActivityTest.drag(one, 30 * step, 10 * step);
        BasicActivityTest.drag(two, 10 * step, 30 * step);
        assertEquals("120/80", text(pressure, R.id.tv_value_one) + "/" + text(pressure, R.id.tv_value_two));
        AccountTests.tap(pressure.findViewById(R.id.btn_blood_summit));
        Activity result = AccountTests.next(pressure, "com.dalnetra.app.control.BloodPressureResultActivity");
        assertEquals(result.getString(R.string.blood_height), text(result, R.id.tv_result_blood));

        BasicActivityTest.drag(one, 10 * step, 30 * step);
        BasicActivityTest.drag(one, 10 * step, 30 * step);
        assertEquals("80", text(pressure, R.id.tv_value_one));
        AccountTests.tap(pressure.findViewById(R.id.btn_blood_summit));
        assertEquals("收缩压必须大于舒张压", ShadowToast.getTextOfLatestToast());
        // the screen stayed through the rulers' drags; one from its left edge, over a ruler, closes it
        assertTrue(!pressure.isFinishing());
        BasicActivityTest.drag(one, 1, 30 * step);
        assertTrue(pressure.isFinishing());
    }

    /** A health article opens as the shop's health page. */
    @Test
    public void healthArticleOpensItsPage() {
        HealthArticle article = new HealthArticle();
        article.setTitle("感冒了怎么办");
        article.setContentUrl("article/cold.html");
        article.setImageUrl("images/cold.jpg");
        Intent intent = new Intent();
        intent.putExtra("data", article);
        Activity detail = AccountTests.start("com.dalnetra.app.control.ArticleDetailActivity", intent).get();
        WebView page = (WebView) detail.findViewById(R.id.wv_detail);
        assertEquals(Const.HEALTH_BASE_URL + "article/cold.html", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * A habit of the shop's list, on the tab touched, opens with its three related articles; added by the
     * signed-in user (their UserId cookie), it shows in my tiny health and opens its detail from there.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
    public void anAddedHabitShowsInMyTinyHealthAndOpensItsDetail() throws Exception {
        AccountTests.signIn();
        Intent myHealth = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.dalnetra.app.control.MyTinyHealthActivity");
        final Activity mine = StartApp.open(myHealth);
        assertTrue(StartApp.waitFor(() -> mine.findViewById(R.id.btn_add_habit).getWidth() > 0));
        assertTrue(StartApp.touch(mine.findViewById(R.id.btn_add_habit)));
        final Activity add = StartApp.open(shadowOf(mine).getNextStartedActivity());
        final android.support.v4.view.ViewPager tabs = (android.support.v4.view.ViewPager) add.findViewById(R.id.vp_health);
        assertTrue(StartApp.waitFor(() -> StartApp.touch(add.findViewById(R.id.tv_fit_body))));
        // the frames a device draws: the pager's smooth scroll to the tab's page goes on as it is drawn
        final View root = add.getWindow().getDecorView();
        final android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue(StartApp.waitFor(() -> {
            root.draw(frame);
            return tabs.getScrollX() == tabs.getWidth() && StartApp.find(tabs, "晨跑") != null;
        }));

        // (a list's row answers a tap once its pressed state has shown)
        assertTrue(StartApp.touch(StartApp.find(add.getWindow().getDecorView(), "晨跑")));
        assertTrue(StartApp.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        final Activity detail = StartApp.open(shadowOf(add).getNextStartedActivity());
        assertTrue(StartApp.waitFor(() -> detail.findViewById(R.id.btn_join).getWidth() > 0));
        assertEquals("晨跑的注意事项 晨跑前要吃东西吗 跑步后如何拉伸", ((TextView) detail.findViewById(R.id.tv_relate_article_one)).getText()
                + " " + ((TextView) detail.findViewById(R.id.tv_relate_article_two)).getText()
                + " " + ((TextView) detail.findViewById(R.id.tv_relate_article_three)).getText());
        // a pull at the top stretches the page; a gesture the system cancels lets it spring back as a release does
        View page = detail.findViewById(R.id.sc_healthy_detail);
        int[] pageAt = new int[2];
        page.getLocationInWindow(pageAt);
        long now = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 0}, {android.view.MotionEvent.ACTION_MOVE, 100},
                {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_CANCEL, 200}}) {
            page.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step[1], step[0],
                    pageAt[0] + page.getWidth() / 2f, pageAt[1] + 20 + step[1], 0));
        }
        assertTrue(detail.findViewById(R.id.ll_parent).getScrollY() < 0);
        assertTrue(StartApp.waitFor(() -> detail.findViewById(R.id.ll_parent).getScrollY() == 0));
        assertTrue(StartApp.touch(detail.findViewById(R.id.btn_join)));
        // 打卡 shows under its picture, and its touch marks today done; done, the word stays, and the
        // count, drawn white now, reads on its row's backing
        final View punch = detail.findViewById(R.id.iv_finish_state);
        // the picture, which spans its word, takes its width once the code has set it
        assertTrue(StartApp.waitFor(() -> punch.getWidth() > 0));
        assertTrue(StartApp.touch(StartApp.shownWhole((View) punch.getParent(), "打卡")));
        assertEquals("已坚持1天", text(detail, R.id.tv_insist_time));
        TextView count = (TextView) detail.findViewById(R.id.tv_insist_time);
        assertTrue(count.getBackground() instanceof android.graphics.drawable.ColorDrawable
                && android.support.v4.graphics.ColorUtils.calculateContrast(count.getCurrentTextColor(),
                ((android.graphics.drawable.ColorDrawable) count.getBackground()).getColor()) >= 4.5);
        StartApp.shownWhole((View) punch.getParent(), "打卡");

        final Activity again = StartApp.open(myHealth);
        assertTrue(StartApp.waitFor(() -> StartApp.find(again.getWindow().getDecorView(), "晨跑") != null));
        assertTrue(StartApp.touch(StartApp.find(again.getWindow().getDecorView(), "晨跑")));
        assertTrue(StartApp.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertEquals("com.dalnetra.app.control.HealthyDetailActivity", opened.getComponent().getClassName());
        assertTrue(((Healthy) opened.getSerializableExtra("data")).getIsAdd());

        // swiped open, the row shows its actions' words right of the slid front: 提醒 opens the habit's alarm,
        // 删除 asks and deletes the habit
        View title = StartApp.find(again.getWindow().getDecorView(), "晨跑");
        View row = title;
        while (row.getParent() != again.findViewById(R.id.slv_health)) {
            row = (View) row.getParent();
        }
        View alarm = row.findViewById(R.id.iv_slv_alarm);
        BasicActivityTest.drag(title, row.getWidth() * 0.8f, row.getWidth() * 0.2f);
        View front = row.findViewById(R.id.rl_layout);
        int[] frontAt = new int[2];
        front.getLocationOnScreen(frontAt);
        int[] at = new int[2];
        View alarmWord = StartApp.shownWhole((View) alarm.getParent(), "提醒");
        alarmWord.getLocationOnScreen(at);
        assertTrue(at[0] >= frontAt[0] + front.getWidth());
        // joining opened the habit's alarm screen from the detail page: only what 提醒 starts counts here
        shadowOf(again).clearNextStartedActivities();
        assertTrue(StartApp.touch(alarmWord));
        assertEquals("com.dalnetra.app.control.HealthAlarmSettingActivity",
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        View delete = row.findViewById(R.id.iv_slv_delete);
        BasicActivityTest.drag(title, row.getWidth() * 0.8f, row.getWidth() * 0.2f);
        assertTrue(StartApp.touch(StartApp.shownWhole((View) delete.getParent(), "删除")));
        AccountTests.tap(StartApp.find(StartApp.dialogs(again), "删除习惯").getRootView().findViewById(R.id.btn_comfirm));
        assertTrue(StartApp.waitFor(() -> StartApp.find(again.getWindow().getDecorView(), "晨跑") == null));
        assertTrue(again.findViewById(R.id.ll_nodata_layout).isShown());
    }

    /** The health science books come from the shop's configuration, one page a book. */
    @Test
    public void healthScienceShowsTheShopsBooks() {
        Activity science = AccountTests.start("com.dalnetra.app.control.HealthScienceAcitivity");
        final android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) science.findViewById(R.id.view_pager);
        AccountTests.waitUntil("the books", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // a book's cover opens its pages, whose 分享 opens the share window and 返回 closes them
        AccountTests.tap(pager.getChildAt(0));
        Activity book = next(science);
        View share = book.findViewById(R.id.iv_header_share);
        assertTrue(StartApp.touch(StartApp.shownWhole((View) share.getParent(), "分享")));
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_weibo));
        assertTrue(StartApp.touch(StartApp.shownWhole((View) book.findViewById(R.id.iv_header_back).getParent(), "返回")));
        assertTrue(book.isFinishing());
    }

    /** Made again on a turn of the device, the books and a book's pages stay at the page turned to. */
    @Test
    public void healthSciencePagesTurnedToStayWhenTheScreenIsMadeAgain() {
        ActivityController<? extends Activity> science = AccountTests.start("com.dalnetra.app.control.HealthScienceAcitivity", null);
        final android.support.v4.view.ViewPager books = (android.support.v4.view.ViewPager) science.get().findViewById(R.id.view_pager);
        AccountTests.waitUntil("the books", () -> books.getAdapter() != null && books.getAdapter().getCount() == 2);
        AccountTests.tap(books.getChildAt(0));
        Intent opened = shadowOf(science.get()).getNextStartedActivity();
        ActivityController<? extends Activity> book = AccountTests.start(opened.getComponent().getClassName(), opened);
        ((android.support.v4.view.ViewPager) book.get().findViewById(R.id.view_pager)).setCurrentItem(2, false);
        book.recreate();
        assertEquals(2, ((android.support.v4.view.ViewPager) book.get().findViewById(R.id.view_pager)).getCurrentItem());

        books.setCurrentItem(1, false);
        science.recreate();
        final android.support.v4.view.ViewPager again = (android.support.v4.view.ViewPager) science.get().findViewById(R.id.view_pager);
        AccountTests.waitUntil("the books again", () -> again.getAdapter() != null && again.getChildCount() == 2);
        assertEquals(1, again.getCurrentItem());
    }

    /** The recommended goods' loading closes when the shop answers them with a non-zero Code. */
    @Test
    public void recommendedGoodsCloseTheirLoadingOnARefusal() throws Exception {
        com.dalnetra.app.entity.RecommendBean bean = new com.dalnetra.app.entity.RecommendBean();
        bean.setProductId("1001");
        Intent intent = new Intent();
        intent.putExtra("datas", new java.util.ArrayList<>(java.util.Arrays.asList(bean)));
        final Activity screen = AccountTests.start("com.dalnetra.app.control.HealthScienceRecomemdActivity", intent).get();
        AccountTests.waitUntil("the goods", () -> screen.findViewById(R.id.gv_product).isShown());
        com.dalnetra.app.request.MessageHandler handler = ((com.dalnetra.app.basic.BasicActivity) screen).getMessageHandler();
        handler.clear();
        // the retry's answer, as the request layer hands it over: the shop refuses it
        screen.findViewById(R.id.tv_refresh).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        java.lang.reflect.Field map = com.dalnetra.app.request.MessageHandler.class.getDeclaredField("map");
        map.setAccessible(true);
        com.dalnetra.app.request.SimpleResult refusal = new com.dalnetra.app.request.SimpleResult();
        refusal.setResponseCode(200);
        refusal.setResultString("{\"Code\":1,\"Message\":\"系统繁忙\"}");
        for (Object callback : ((java.util.Map<?, ?>) map.get(handler)).values()) {
            ((com.dalnetra.app.request.Callback) callback).handleMsg(com.dalnetra.app.request.MsgFactory.getSimpleResultMsg(refusal));
        }
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** A typed bar code opens its product; an unknown code says so. */
    @Test
    public void typedBarcodeOpensItsProduct() {
        final Activity input = AccountTests.start("com.dalnetra.app.control.InputBarcodeActivity");
        ((EditText) input.findViewById(R.id.et_input_barcode)).setText("6999999999999");
        input.findViewById(R.id.btn_comfirm).performClick();
        AccountTests.waitUntil("the refusal", () -> "未找到相关信息".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) input.findViewById(R.id.et_input_barcode)).setText("6901234567892");
        input.findViewById(R.id.btn_comfirm).performClick();
        AccountTests.waitUntil("the product", () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("1001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("productId"));
    }

    /** Two codes scanned one after the other on the same scan screen open two products. */
    @Test
    public void twoCodesScannedOnTheSameScreenOpenTwoProducts() throws Exception {
        ActivityController<? extends Activity> scanner = AccountTests.start("com.belnevio.tiaoxingma.CaptureActivity", null);
        assertEquals("1001", scan(scanner.get(), "6901234567892"));
        // the product page covers the scan screen, and the user comes back to it
        scanner.pause().stop().restart().resume();
        assertEquals("1010", scan(scanner.get(), "6910000000105"));
        // 返回 shows on the back picture's backing, over the camera's picture, and a touch on it closes the screen
        assertTrue(StartApp.touch(StartApp.shownWhole((View) scanner.get().findViewById(R.id.iv_capture_back).getParent(), "返回")));
        assertTrue(scanner.get().isFinishing());
    }

    /** The screen gets its surface, and its camera's frames show the EAN-13 code; the product the screen opens. */
    private static String scan(final Activity capture, String code) throws Exception {
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        java.lang.reflect.Field field = capture.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = bars.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        shadowOf(camera).invokePreviewCallback(frame);
        AccountTests.waitUntil("the product", () -> shadowOf(capture).peekNextStartedActivity() != null);
        return shadowOf(capture).getNextStartedActivity().getStringExtra("productId");
    }

    /** The scan history lists the stored scans with the shop's product data. */
    @Test
    public void scanHistoryListsStoredScans() {
        AccountTests.screen("com.dalnetra.app.control.ScannerHistoryActivity");
        ScanHistoryDbService scans = ScanHistoryDbService.getInstance(RuntimeEnvironment.getApplication());
        scans.deleteAll();
        for (String id : new String[]{"1001", "1003"}) {
            ScanHistory history = new ScanHistory();
            history.setProductId(id);
            history.setCount(1);
            history.setDate(new java.util.Date());
            scans.checkAndInsert(history, 200);
        }
        Activity screen = AccountTests.start("com.dalnetra.app.control.ScannerHistoryActivity");
        final GridView grid = (GridView) screen.findViewById(R.id.gv_history);
        AccountTests.waitUntil("the two products", () -> {
            ListAdapter adapter = grid.getAdapter();
            int items = 0;
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.isEnabled(i)) {
                    items++;
                }
            }
            return items == 2;
        });
    }

    private static int shownScans(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        int items = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.isEnabled(i)) {
                items++;
            }
        }
        return items;
    }

    /** Twelve stored scans, the history's first page of them shown, and its delete bar open. */
    private static Activity twelveScansToDelete() {
        AccountTests.screen("com.dalnetra.app.control.ScannerHistoryActivity");
        ScanHistoryDbService scans = ScanHistoryDbService.getInstance(RuntimeEnvironment.getApplication());
        scans.deleteAll();
        for (int i = 1; i <= 12; i++) {
            ScanHistory history = new ScanHistory();
            history.setProductId(String.valueOf(1000 + i));
            history.setCount(1);
            history.setDate(new java.util.Date(i * 1000L));
            scans.checkAndInsert(history, 200);
        }
        final Activity screen = AccountTests.start("com.dalnetra.app.control.ScannerHistoryActivity");
        final GridView grid = (GridView) screen.findViewById(R.id.gv_history);
        AccountTests.waitUntil("the first page", () -> shownScans(grid) == 10);
        AccountTests.tap(((com.dalnetra.app.toolbar.KadToolBar) screen.findViewById(R.id.toolbar_scanner_history)).getRightImageView());
        return screen;
    }

    /** Scans deleted from the first page leave the next page, loaded at the grid's end, to show the rest of them. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h4000dp")
    public void scanHistoryShowsEveryScanLeftAfterADelete() {
        Activity screen = twelveScansToDelete();
        final GridView grid = (GridView) screen.findViewById(R.id.gv_history);
        ScanHistoryDbService scans = ScanHistoryDbService.getInstance(screen);
        AccountTests.tap(grid.getChildAt(0).findViewById(R.id.cb_choice));
        AccountTests.tap(grid.getChildAt(1).findViewById(R.id.cb_choice));
        AccountTests.tap(screen.findViewById(R.id.tv_delete));
        assertEquals(10, scans.count());
        assertEquals(8, shownScans(grid));
        com.dalnetra.app.order.OrdersTesting.dragToTheEnd(grid);
        AccountTests.waitUntil("the rest", () -> shownScans(grid) == 10);
    }

    /** With every shown scan selected (全选) and deleted, the history shows the scans still stored. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h4000dp")
    public void scanHistoryShowsTheScansLeftWhenAllShownAreDeleted() {
        Activity screen = twelveScansToDelete();
        final GridView grid = (GridView) screen.findViewById(R.id.gv_history);
        AccountTests.tap(screen.findViewById(R.id.cb_all_select));
        AccountTests.tap(screen.findViewById(R.id.tv_delete));
        assertEquals(2, ScanHistoryDbService.getInstance(screen).count());
        AccountTests.waitUntil("the two left", () -> shownScans(grid) == 2 && grid.isShown());
    }

    /** The demand form shows the product asked for, from the shop. */
    @Test
    public void demandFormShowsTheProductAskedFor() {
        Intent intent = new Intent();
        intent.putExtra("productId", "1002");
        intent.putExtra("type", 1);
        intent.putExtra("quntity", 2);
        final Activity demand = AccountTests.start("com.dalnetra.app.control.NewDemandActivity", intent).get();
        AccountTests.waitUntil("the product", () ->
                ((TextView) demand.findViewById(R.id.tv_goods_title)).getText().toString().startsWith("连花清瘟"));
    }

    /** A region picked in the demand form replaces the default address's: the registration sends the one picked. */
    @Test
    public void demandFormSendsTheRegionPicked() throws Exception {
        AccountTests.signIn();
        Intent intent = new Intent();
        intent.putExtra("productId", "1002");
        intent.putExtra("type", 1);
        intent.putExtra("quntity", 1);
        final Activity demand = AccountTests.start("com.dalnetra.app.control.DemandActivity", intent).get();
        final TextView region = (TextView) demand.findViewById(R.id.tv_address);
        AccountTests.waitUntil("the default address", () -> region.getText().toString().startsWith("广东省、深圳市"));
        region.performClick();
        final android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) demand)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_demand).getChildFragmentManager();
        AccountTests.waitUntil("the picker", () -> fragments.findFragmentByTag("CommonAddressSelectorDialogFragment") != null);
        final android.support.v4.app.DialogFragment picker =
                (android.support.v4.app.DialogFragment) fragments.findFragmentByTag("CommonAddressSelectorDialogFragment");
        for (final String name : new String[]{"广东省", "广州市", "天河区", "石牌街道"}) {
            AccountTests.waitUntil(name, () -> AddressTest.restingRow(picker, name) != null);
            AddressTest.restingRow(picker, name).performClick();
        }
        AccountTests.waitUntil("the region", () -> region.getText().toString().startsWith("广东省、广州市、天河区"));
        setText(demand, R.id.et_name, "王五");
        setText(demand, R.id.et_telephone, "13712345678");
        setText(demand, R.id.et_street, "天河路3号");
        demand.findViewById(R.id.ll_add_shopping_car).performClick();
        final com.google.gson.JsonArray demands = AccountTests.store().getAsJsonArray("demands");
        AccountTests.waitUntil("the registration", () -> demands.size() == 1);
        assertEquals("440106", demands.get(0).getAsJsonObject().get("RegionArea").getAsString());
    }

    /** The picture viewer deletes the shown picture and hands the rest back; the last one closes it. */
    @Test
    public void pictureViewerDeletesAndHandsTheRestBack() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pictures", new java.util.ArrayList<>(java.util.Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        Activity viewer = AccountTests.start("com.dalnetra.app.imagepicker.ui.ShowImageActivity", intent).get();
        View delete = StartApp.shownWhole((View) viewer.findViewById(R.id.iv_delete).getParent(), "删除");
        assertTrue(StartApp.touch(delete));
        assertTrue(StartApp.touch(delete));

        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(0, shadowOf(viewer).getResultIntent().getStringArrayListExtra("pictures").size());
    }

    /** Opened at a chosen picture, the viewer shows that one, and 删除 deletes it. */
    @Test
    public void pictureViewerOpensAtThePictureChosen() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pictures", new java.util.ArrayList<>(java.util.Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")));
        intent.putExtra("position", 1);
        Activity viewer = AccountTests.start("com.dalnetra.app.imagepicker.ui.ShowImageActivity", intent).get();
        assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.vp_goods_pictures)).getCurrentItem());
        assertTrue(StartApp.touch(StartApp.shownWhole((View) viewer.findViewById(R.id.iv_delete).getParent(), "删除")));
        viewer.onBackPressed();
        assertEquals(java.util.Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra("pictures"));
    }

    /** A page's call through the app's JavaScript interface ("kad") opens the product screen. */
    @Test
    public void pageCallOpensProduct() throws Exception {
        Activity web = shopPage();
        IJSInterface kad = kadOf(web);
        kad.goGoodsDetail("1003");
        Intent product = shadowOf(web).getNextStartedActivity();
        assertEquals("1003", product.getStringExtra("productId"));
        assertTrue(kad.getJSInterfaceVersionNo() > 0);
    }

    /** A page's call for a plug-in from outside the shop's hosts starts no plug-in, though one of that name is at hand. */
    @Test
    public void pageCallForAPluginFromOutsideTheShopStartsNone() throws Exception {
        Activity web = shopPage();
        IJSInterface kad = kadOf(web);
        new java.io.File(web.getCacheDir(), "p.zip").createNewFile();
        kad.goDex("https://plugin.example.net/p.zip");
        Activity loading = StartApp.open(shadowOf(web).getNextStartedActivity());
        AccountTests.waitUntil("the loading screen closes", loading::isFinishing);
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    /** A shop page in the app's web screen. */
    private static Activity shopPage() {
        Intent intent = new Intent();
        intent.putExtra("url", "https://m.shop.example/topic/medicine");
        return AccountTests.start("com.dalnetra.app.control.WebviewActivity", intent).get();
    }

    /** The app's JavaScript interface ("kad") that the page's web view is given. */
    private static IJSInterface kadOf(Activity web) throws Exception {
        return new JSInterfaceProxy((IJSInterface) Class.forName(
                "com.dalnetra.app.webview.jsinterface.DefaultJSInterface")
                .getConstructor(android.content.Context.class).newInstance(web));
    }

    /** A module's call on the host for a product's detail opens the product screen. */
    @Test
    public void hostCallOpensProduct() {
        Activity caller = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.dalnetra.app.util.HostPort.getHostPort().goProductDetail(caller, "1003", "");
        Intent product = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.dorsania.productdetail.ui.ProductDetailActivity", product.getComponent().getClassName());
        assertEquals("1003", product.getStringExtra("productId"));
    }

    /**
     * The home notice opens its page, which loads once its service ("kad.h5") is bound; the page sees
     * the user signed out, and signed in after the log-in screen it opens.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theHomeNoticesPageLoadsAndSeesTheSignIn() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        final Activity main = StartApp.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                new java.util.ArrayList<String>());
        assertTrue(StartApp.waitFor(() -> StartApp.find(main.getWindow().getDecorView(), "春节期间正常发货") != null));
        assertTrue(StartApp.touch(StartApp.find(main.getWindow().getDecorView(), "春节期间正常发货")));
        Activity web = StartApp.open(shadowOf(main).getNextStartedActivity());
        final WebView page = (WebView) web.findViewById(R.id.tutorialView);
        assertTrue(StartApp.waitFor(() -> "https://m.shop.example/notice/1".equals(shadowOf(page).getLastLoadedUrl())));
        IJSInterface kad = (IJSInterface) shadowOf(page).getJavascriptInterface("kad");
        assertEquals(0, kad.isLogin());

        kad.goLogin();
        Activity login = StartApp.open(shadowOf(web).getNextStartedActivity());
        setText(login, R.id.et_account, AccountTests.PHONE);
        setText(login, R.id.et_password, AccountTests.PASSWORD);
        StartApp.idle(100);
        assertTrue(StartApp.touch(login.findViewById(R.id.ckb_agree)));
        assertTrue(StartApp.touch(login.findViewById(R.id.btn_login)));
        assertTrue(StartApp.waitFor(login::isFinishing));
        assertEquals(1, kad.isLogin());
    }
}
