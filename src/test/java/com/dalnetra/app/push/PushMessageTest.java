package com.dalnetra.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.app.StartApp;
import com.dalnetra.app.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A push message handed to the app's push service (GetuiIntentService, as the push SDK hands
 * it) shows a notification that opens the message's link and counts as unread; the messages the
 * server keeps for this device come as notifications at start, once a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushMessageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @org.junit.After
    public void close() {
        StartApp.closeAll();
    }

    /** Hands the payload to the app's push service the way the push SDK does. */
    private void deliver(String payload) throws Exception {
        Class<?> messageType = Class.forName("com.igexin.sdk.message.GTTransmitMessage");
        Object message = messageType.getConstructor(String.class, String.class, byte[].class)
                .newInstance("task-7", "msg-7", payload.getBytes(StandardCharsets.UTF_8));
        Service service = Robolectric.buildService(Class.forName("com.dalnetra.app.push.GetuiIntentService")
                .asSubclass(Service.class)).create().get();
        Method receive = service.getClass().getMethod("onReceiveMessageData", Context.class, messageType);
        receive.invoke(service, context, message);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushShowsANotificationThatOpensItsLink() throws Exception {
        deliver("{\"title\":\"血压计特惠\",\"content\":\"直降100元\",\"link\":\"kad://webview?mode=goGoodsDetail&productId=1010\"}");

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("血压计特惠", shadowOf(notification).getContentTitle().toString());
        assertEquals("直降100元", shadowOf(notification).getContentText().toString());
        assertEquals(1, SPUtils.get(context, "message_center_unreadcount", 0));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.dalnetra.app.control.KadSchemeActivity", open.getComponent().getClassName());
        // a message without its own item gets the push's ids, for the read report
        assertEquals("msg-7", open.getStringExtra("msgCode"));
        assertEquals("task-7", open.getStringExtra("taskId"));

        Activity scheme = StartApp.open(open);
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.dorsania.productdetail.ui.ProductDetailActivity", next.getComponent().getClassName());
        assertEquals("1010", next.getStringExtra("productId"));
        assertEquals(0, SPUtils.get(context, "message_center_unreadcount", 0));
    }

    /** A page link whose address has its own url= parameter opens that whole address. */
    @Test
    public void aPushOpensAPageWhoseAddressHasItsOwnUrl() throws Exception {
        String page = "https://m.shop.example/go?url=https://m.shop.example/topic/cold";
        deliver("{\"title\":\"感冒专题\",\"content\":\"满99减10\",\"link\":\"kad://webview?mode=openUrl&url=" + page + "\"}");

        Activity scheme = StartApp.open(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals("com.dalnetra.app.control.WebviewActivity", next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("url"));
    }

    /** A plug-in link whose address is not the shop's opens nothing. */
    @Test
    public void aPluginLinkFromOutsideTheShopOpensNothing() throws Exception {
        deliver("{\"title\":\"新功能\",\"content\":\"插件\",\"link\":\"kad://webview?mode=startCustomPlugin&url=https://plugin.example.net/p.zip\"}");

        Activity scheme = StartApp.open(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        assertNull(shadowOf(scheme).getNextStartedActivity());
    }

    @Test
    public void aPayloadThatIsNotAMessageShowsNothing() throws Exception {
        deliver("not json");

        assertTrue(notifications().isEmpty());
        assertEquals(0, SPUtils.get(context, "message_center_unreadcount", 0));
    }

    @Test
    public void theServersMessagesComeAsNotificationsAtStartOnceADay() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = StartApp.follow(launch, new ArrayList<String>());
        assertTrue(StartApp.waitFor(() -> notifications().size() == 2));
        StartApp.leave(main);

        // a new message on the server waits for tomorrow's start
        com.google.gson.JsonObject message = new com.google.gson.JsonObject();
        message.addProperty("Id", "M3");
        message.addProperty("Title", "新品上架");
        message.addProperty("Desc", "电子体温计到货");
        message.addProperty("Link", "kad://webview?mode=goGoodsDetail&productId=1012");
        com.dorsania.wxj.config.TestApp.server().store().array("pushMessages").add(message);
        StartApp.follow(launch, new ArrayList<String>());
        for (int i = 0; i < 20; i++) {
            StartApp.idle(100);
        }
        assertEquals(2, notifications().size());
    }
}
