package com.dalnetra.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnetra.app.StartApp;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.IRequest;
import com.dalnetra.app.request.MessageHandler;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.LoginUtil;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.config.TestApp;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

/**
 * What the account tests share: starting a screen of the app by its name, waiting for the stub server's
 * answers on the main looper, signing the seed user in and asking the server directly.
 */
final class AccountTests {
    static final String PHONE = "13800138000";
    static final String PASSWORD = "abc12345";

    private AccountTests() {
    }

    /** A screen of the app by its class name. */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String className) {
        try {
            return (Class<? extends Activity>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no such screen in the build: " + className, e);
        }
    }

    static ActivityController<? extends Activity> start(String className, Intent intent) {
        Class<? extends Activity> type = screen(className);
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), className);
        return Robolectric.buildActivity(type, intent).setup();
    }

    static Activity start(String className) {
        return start(className, null).get();
    }

    /**
     * Runs the main looper until the condition holds (the app's requests answer on it), at most TIMEOUT_MS. Its clock goes
     * on as a device's does (StartApp.idle): a launched app's frames come on the clock, and an answer waits behind
     * the frame that a layout asked for. The condition is looked at after what is due has run, not in the middle of
     * a screen's update.
     */
    static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + StartApp.TIMEOUT_MS;
        try {
            do {
                StartApp.idle(20);
            } while (!condition.call() && System.currentTimeMillis() < end);
            assertTrue("timed out waiting for " + what, condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets answers in flight arrive for a moment (for checks that nothing changed). */
    static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            StartApp.idle(20);
        }
    }

    /** Asks the stub server through the app's request layer (its cookies go along) and returns the answer's JSON. */
    static JSONObject ask(String url, String method) {
        final SimpleResult[] answer = new SimpleResult[1];
        AbstractCallback callback = new AbstractCallback() {
            @Override
            public void onResponseJson(SimpleResult result) {
                answer[0] = result;
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                answer[0] = result;
            }
        };
        MessageHandler handler = new MessageHandler();
        handler.put(callback.hashCode(), callback);
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, handler);
        if (method != null) {
            request.setRequestMethod(method);
        }
        request.start();
        waitUntil(url, () -> answer[0] != null);
        try {
            return new JSONObject(answer[0].getResultString());
        } catch (Exception e) {
            throw new AssertionError(answer[0].getResultString(), e);
        }
    }

    /** Asks the stub server for a page (not JSON) through the app's request layer and returns its text. */
    static String askText(String url) {
        final SimpleResult[] answer = new SimpleResult[1];
        AbstractCallback callback = new AbstractCallback() {
            @Override
            public void onResponseNotJson(SimpleResult result) {
                answer[0] = result;
            }

            @Override
            public void onResponseJson(SimpleResult result) {
                answer[0] = result;
            }
        };
        MessageHandler handler = new MessageHandler();
        handler.put(callback.hashCode(), callback);
        new HttpRequest(null, callback.hashCode(), url, handler).start();
        waitUntil(url, () -> answer[0] != null);
        return answer[0].getResultString();
    }

    /** Signs the seed user in the way LoginActivity does (the log-in request, then LoginUtil's flag). */
    static void signIn() throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("userName", PHONE);
        fields.addProperty("passWord", PASSWORD);
        String text = Base64.getEncoder().encodeToString(fields.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject answer = ask(Const.URL_SYCLOGIN_V2 + "?text=" + URLEncoder.encode(text, "utf-8"), IRequest.REQUEST_METHOD_POST);
        assertTrue(answer.toString(), answer.getInt("Code") == 0);
        LoginUtil.getInstance().setLogin(RuntimeEnvironment.getApplication(), true);
        // as the log-in screen keeps them, for the auto log-in at the next start
        LoginUtil.getInstance().setLastLoginUserName(RuntimeEnvironment.getApplication(), PHONE);
        LoginUtil.getInstance().setLastLoginPassword(RuntimeEnvironment.getApplication(), PASSWORD);
    }

    /** From the launcher to the main screen, as the user starts the app. */
    static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return StartApp.follow(launch, new java.util.ArrayList<String>());
    }

    /**
     * The seed user signed in, from the launcher by touch to the personal centre tab, once the count of that row has
     * come in (each answer draws the centre anew) and what the centre opened before (the location permission) is put by.
     */
    static Activity personalCentre(final int countId) throws Exception {
        signIn();
        final Activity main = launch();
        tap(main.findViewById(com.dalnetra.app.R.id.tab_view_fifth));
        assertTrue(StartApp.waitFor(() -> main.findViewById(countId) != null
                && "2".equals(((android.widget.TextView) main.findViewById(countId)).getText().toString())));
        StartApp.idle(1000);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what opened before
        }
        return main;
    }

    /** A finger's tap on the view, once it shows on the laid-out screen; then a user's pause (a list's row clicks late). */
    static void tap(final View view) {
        assertTrue(StartApp.waitFor(() -> view.getWidth() > 0 && view.isShown()));
        assertTrue(StartApp.touch(view));
        StartApp.idle(250);
    }

    /** The screen that the screen started, opened. */
    static Activity next(final Activity screen, String className) {
        assertTrue(className, StartApp.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(className, next.getComponent().getClassName());
        return StartApp.open(next);
    }

    /**
     * Waits until the list has not changed for a second: a page whose list is bound anew as each of its requests
     * answers settles before the user taps it (a tap just before would go with the old row).
     */
    static void settles(RecyclerView list) {
        final long[] changed = {System.currentTimeMillis()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = System.currentTimeMillis();
            }
        });
        assertTrue(StartApp.waitFor(() -> System.currentTimeMillis() - changed[0] > 1000));
    }

    /** The picture code the server drew last for this device, once a screen has fetched the picture. */
    static String pictureCode() {
        final JsonObject codes = TestApp.server().store().object("pictureCodes");
        waitUntil("the picture code", () -> codes.size() > 0);
        return codes.entrySet().iterator().next().getValue().getAsString();
    }

    /** The stub server's store. */
    static JsonObject store() {
        return TestApp.server().store().data;
    }

    static JsonObject user() {
        return TestApp.server().store().find("users", "userId", "10001");
    }
}
