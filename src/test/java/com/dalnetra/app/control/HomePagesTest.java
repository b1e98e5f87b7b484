package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.app.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The shake page (from a health result) shows the products of the result's range after a
 * shake, and the one it shows opens under its own name; the sales promotion page, reached from the home page's quick bar, lists the running
 * promotions; the text page shows its title and detail; the search bar opens the shop's search page
 * that the global config names, and its bell, 消息, the message centre; the home page's notice takes
 * its ad's background colour, and a day of the morning seckill alone, without goods, shows its tab alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @org.junit.After
    public void close() {
        StartApp.closeAll();
    }

    private static Intent intent(String className) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
    }

    private static void shake(ShadowSensorManager sensors, Sensor accelerometer, float value) {
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{value, value, value})
                .setTimestamp(System.nanoTime()).build();
        sensors.sendSensorEventToListeners(event);
    }

    @Test
    public void aShakeShowsTheProductsOfTheResultsRange() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        Activity shark = StartApp.open(intent("com.dalnetra.app.control.SharkActivity")
                .putExtra("from", "blood").putExtra("range", "高血压"));

        shake(sensors, accelerometer, 0);
        Thread.sleep(100);
        shake(sensors, accelerometer, 60);
        // (the shake's page is read as soon as it starts: the shark page clears the list when it goes)
        Intent dialog = null;
        for (long end = System.currentTimeMillis() + StartApp.TIMEOUT_MS; dialog == null && System.currentTimeMillis() < end; ) {
            StartApp.idle(50);
            dialog = shadowOf(shark).getNextStartedActivity();
        }
        assertNotNull(dialog);
        assertTrue(shark.isFinishing());
        assertEquals("com.dalnetra.app.control.ProductDialogActivity", dialog.getComponent().getClassName());
        List<String> ids = new ArrayList<String>();
        for (Object entity : (List<?>) dialog.getSerializableExtra("entityList")) {
            ids.add((String) entity.getClass().getMethod("getProductId").invoke(entity));
        }
        assertEquals("[1010, 1011]", ids.toString());

        // the product it shows opens at a touch, and its page bears the name that the dialog showed
        Activity shown = StartApp.open(dialog);
        String name = ((TextView) shown.findViewById(com.dalnetra.app.R.id.tv_product_name)).getText().toString();
        AccountTests.tap(shown.findViewById(com.dalnetra.app.R.id.btn_goto_product));
        Intent product = shadowOf(shown).getNextStartedActivity();
        assertEquals("com.dorsania.productdetail.ui.ProductDetailActivity", product.getComponent().getClassName());
        assertTrue(ids.contains(product.getStringExtra("productId")));
        final Activity page = StartApp.open(product);
        assertTrue(name, StartApp.waitFor(() -> page.findViewById(com.dalnetra.app.R.id.module_tv_drugname) != null
                && ((TextView) page.findViewById(com.dalnetra.app.R.id.module_tv_drugname)).getText().length() > 0));
        assertEquals(name, ((TextView) page.findViewById(com.dalnetra.app.R.id.module_tv_drugname)).getText().toString());
    }

    @Test
    public void theQuickBarOpensThePromotionsThatRunNow() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity main = StartApp.follow(launch, new ArrayList<String>());
        assertTrue(StartApp.waitFor(() -> StartApp.find(main.getWindow().getDecorView(), "促销") != null));
        View item = StartApp.find(main.getWindow().getDecorView(), "促销");
        while (!(item.getParent() instanceof com.dorsania.index.view.CommonGridLayout)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.dalnetra.app.control.SalesPromotionActivity", next.getComponent().getClassName());

        final Activity promotions = StartApp.open(next);
        assertTrue(StartApp.waitFor(() -> StartApp.find(promotions.getWindow().getDecorView(), "维生素专场 满100减20") != null));
        assertNotNull(StartApp.find(promotions.getWindow().getDecorView(), "血压计 第二件半价"));
        assertFalse(StartApp.texts(promotions.getWindow().getDecorView(), new ArrayList<String>()).toString().contains("已结束"));
    }

    @Test
    public void theSearchBarOpensTheSearchPageOfTheGlobalConfigAndItsBellTheMessageCentre() {
        // a push counted earlier: the bell's unread dot
        com.dalnetra.app.util.SPUtils.put(context, "message_center_unreadcount", 1);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity main = StartApp.follow(launch, new ArrayList<String>());
        final View search = main.findViewById(StartApp.id("kadindex_tv_search"));
        assertTrue(StartApp.waitFor(() -> search.isShown() && search.getWidth() > 0));

        assertTrue(StartApp.touch(search));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), next);
        assertEquals("com.dalnetra.app.control.WebviewActivity", next.getComponent().getClassName());
        assertEquals("https://m.shop.example/search", next.getStringExtra("url"));

        // the bell beside it reads 消息 with the dot beside the word, all within the bar; a touch opens the message centre
        View bell = main.findViewById(StartApp.id("kadindex_fl_message"));
        View word = StartApp.shownWhole(bell, "消息");
        View dot = main.findViewById(StartApp.id("kadindex_v_unread"));
        android.graphics.Rect bar = new android.graphics.Rect(), shown = new android.graphics.Rect(), red = new android.graphics.Rect();
        ((View) bell.getParent()).getGlobalVisibleRect(bar);
        word.getGlobalVisibleRect(shown);
        assertTrue(dot.isShown() && dot.getGlobalVisibleRect(red) && red.width() == dot.getWidth() && red.height() == dot.getHeight());
        assertTrue(bar.contains(shown) && bar.contains(red) && !android.graphics.Rect.intersects(shown, red));
        assertTrue(StartApp.touch(bell));
        assertEquals("com.dalnetra.app.messageCenter.ui.MessageCenterActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dot.isShown());
    }

    @Test
    public void theNoticeShowsTheBackgroundColourOfItsAd() {
        com.dorsania.wxj.config.TestApp.server().store().array("ads", "android.index.text.notice").get(0)
                .getAsJsonObject().addProperty("BgColor", "#FFF5E1");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity main = StartApp.follow(launch, new ArrayList<String>());
        assertTrue(StartApp.waitFor(() -> StartApp.find(main.getWindow().getDecorView(), "春节期间正常发货，订单满99元包邮") != null));
        android.graphics.drawable.Drawable background = main.findViewById(StartApp.id("ll_text_notice_root")).getBackground();
        assertTrue(String.valueOf(background), background instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) background).getColor() == 0xFFFFF5E1);
    }

    @Test
    public void aDayOfOnlyTheMorningSeckillWithNoGoodsShowsTheMorningTabAlone() {
        com.google.gson.JsonArray games = com.dorsania.wxj.config.TestApp.server().store().array("seckill", "games");
        games.remove(1);
        games.get(0).getAsJsonObject().add("wares", new com.google.gson.JsonArray());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity main = StartApp.follow(launch, new ArrayList<String>());
        android.support.v7.widget.RecyclerView home = (android.support.v7.widget.RecyclerView) main.findViewById(StartApp.id("kadindex_recyclerview"));
        assertTrue(StartApp.waitFor(() -> StartApp.find(main.getWindow().getDecorView(), "感冒发烧") != null));
        home.scrollToPosition(9);
        // the evening tab, with no game of its own, goes; the morning tab stays
        assertTrue(StartApp.waitFor(() -> main.findViewById(StartApp.id("ll_am_timer")) != null
                && main.findViewById(StartApp.id("ll_am_timer")).isShown() && !main.findViewById(StartApp.id("ll_pm_timer")).isShown()));
    }

    @Test
    public void theTextPageShowsItsTitleAndDetail() {
        Activity text = StartApp.open(intent("com.dalnetra.app.control.TextActivity")
                .putExtra("title", "配送说明").putExtra("detail", "满<b>99</b>元包邮"));

        List<String> shown = StartApp.texts(text.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("配送说明"));
        assertTrue(shown.toString(), shown.contains("满99元包邮"));
    }
}
