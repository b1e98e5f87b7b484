package com.dalnetra.app.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalnetra.app.orderDetail.ui.NewOrderDetailActivity;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.stub.TestSessions;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the orders tests: the signed-in seeded user, waiting for answers, the store. */
public final class OrdersTesting {
    public static final String USER = "10001";

    private OrdersTesting() {
    }

    /** The seeded user signed in, as the app keeps it: the session cookie and the login flag. */
    public static void signIn() {
        String sid = TestSessions.signIn(TestApp.server().store(), USER);
        WebViewCookieManager.setCookieToWebView(Const.BASE_URL, "sid=" + sid + "; domain=.shop.example; path=/");
        WebViewCookieManager.setCookieToWebView(Const.BASE_URL, "UserId=" + USER + "; domain=.shop.example; path=/");
        LoginUtil.getInstance().setLogin(RuntimeEnvironment.getApplication(), true);
    }

    /** Runs the main looper until the condition holds (the stub server answers on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + com.dalnetra.app.StartApp.TIMEOUT_MS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // the screens post some steps a little later (e.g. the refund tabs after 70 ms)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("waited in vain for " + what, condition.getAsBoolean());
    }

    /** The order's detail screen, as its row opens it, once the button showing the text is there. */
    public static Activity detail(String orderId, String button) {
        Activity launcher = launcher();
        ActivityUtil.startOrderDetail(launcher, orderId);
        Activity detail = next(launcher, NewOrderDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitFor("the button " + button, () -> findText(root, button) != null);
        return detail;
    }

    /** Taps the detail screen's button showing the text; the screen it opens, built and shown. */
    public static <T extends Activity> T tapThrough(Activity detail, String button, Class<T> screen) {
        findText(detail.getWindow().getDecorView(), button).performClick();
        return next(detail, screen);
    }

    /** The screen of the intent, built and shown. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Whether the dialog in front is of the type. */
    public static boolean inFront(Class<? extends android.app.Dialog> type) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && type.isInstance(dialog);
    }

    /** A plain activity to start the app's screens from, as a screen of the app would. */
    public static Activity launcher() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next screen the given one started, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started after " + from.getClass().getSimpleName(), intent != null);
        assertTrue("started " + intent.getComponent() + ", not " + type.getSimpleName(),
                intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the view out tall enough for all its rows (lists and recyclers show what fits). */
    public static void layOutTall(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
    }

    /** Drags the list, laid out whole, upwards; letting go leaves it idle at its end (a load-more list loads on). */
    public static void dragToTheEnd(AbsListView list) {
        layOutTall(list);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, 600, 0));
        for (int y = 580; y >= 400; y -= 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // a late answer may have laid the list out anew meanwhile
        layOutTall(list);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 240, 400, 0));
    }

    /** The first view under root showing the text (a button, a row, a tab). */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button showing the text in the dialog or pop-up in front (the app's confirm boxes). */
    public static void tapInFront(String text) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && findText(popup.getContentView(), text) != null) {
            findText(popup.getContentView(), text).performClick();
            return;
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("nothing in front shows " + text, dialog != null && dialog.isShowing()
                && findText(dialog.getWindow().getDecorView(), text) != null);
        findText(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** The stub server's record of the order. */
    public static JsonObject order(String orderId) {
        return TestApp.server().store().find("orders", "OrderId", orderId);
    }

    public static String status(String orderId) {
        return order(orderId).get("OrderStatus").getAsString();
    }

    public static int count(String key) {
        int n = 0;
        for (JsonElement ignored : TestApp.server().store().array(key)) {
            n++;
        }
        return n;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
