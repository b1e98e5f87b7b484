package com.dalnetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsania.wxj.config.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the program under Robolectric, its host, with the stub shop
 * server (TestApp starts it and points the app's hosts at it). It launches the manifest's launcher
 * activity and follows the activities it starts until MainActivity shows, then prints the texts the
 * screen shows and saves a screenshot to target/start/screen.png. It does the system's part that
 * Robolectric leaves undone (runs the jobs, a JobIntentService's work among them, and the services
 * the app starts; binds the services it binds, found through the manifest by class or action) and,
 * on a first run, the user's answers the app asks for: agreeing to the privacy terms, allowing the
 * permissions, leaving the welcome page.
 * Not a test (no *Test name): run with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final String MAIN = "com.dalnetra.app.control.MainActivity";
    private static final String WELCOME = "com.dalnetra.app.control.UpdateGuideActivity";
    private static final String PERMISSIONS = "com.dorsania.kpermissions.PermissionActivity";
    /**
     * The bound of a wait: a screen, an answer or a worker thread that a test waits for comes in seconds, many
     * more on a machine busy with other builds; only a fault (it never comes) reaches two minutes.
     */
    public static final long TIMEOUT_MS = 120000;

    @Test
    public void start() throws Exception {
        System.out.println("shop server: " + TestApp.server().url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = follow(launch, new ArrayList<String>());
        // the home page's requests come back
        for (int i = 0; i < 40; i++) {
            idle(100);
            host();
        }
        View root = current.getWindow().getDecorView();
        System.out.println("screen of " + current.getClass().getSimpleName() + ":");
        for (String text : texts(root, new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        for (View dialog : dialogs(current)) {
            System.out.println("dialog:");
            for (String text : texts(dialog, new ArrayList<String>())) {
                System.out.println("  " + text);
            }
        }
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Starts the activity of the intent and follows the activities it starts until MainActivity shows
     * (doing the user's first-run taps); visited gets each activity's class name.
     */
    public static Activity follow(Intent launch, List<String> visited) {
        forgetOtherRuns();
        // the jobs that this start schedules run, though an earlier start ran jobs of their ids
        RUN_JOBS.clear();
        java.util.Deque<Activity> stack = new java.util.ArrayDeque<Activity>();
        Activity current = open(launch);
        stack.push(current);
        visited.add(current.getClass().getName());
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!MAIN.equals(current.getClass().getName()) && System.currentTimeMillis() < end) {
            idle(100);
            host();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() == null) {
                // not one of the app's screens (the system's permission dialog, another app)
                System.out.println("system: " + next.getAction());
            } else if (next != null) {
                current = open(next);
                stack.push(current);
                visited.add(current.getClass().getName());
            } else if (current.isFinishing() && stack.size() > 1) {
                stack.pop();
                current = stack.peek();
            } else if (PERMISSIONS.equals(current.getClass().getName()) && !current.isFinishing()) {
                // the system's permission dialog: the user allows what is asked
                String[] asked = current.getIntent().getStringArrayExtra("KEY_INPUT_PERMISSIONS");
                System.out.println("user: allows " + java.util.Arrays.toString(asked));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                int[] results = new int[asked.length];
                current.onRequestPermissionsResult(1, asked, results);
            } else if (tap(current, "btn_agree")) {
                System.out.println("user: agrees to the privacy terms");
            } else if (WELCOME.equals(current.getClass().getName())) {
                System.out.println("user: taps the welcome page");
                ViewGroup pager = (ViewGroup) current.findViewById(id("viewPager"));
                pager.getChildAt(0).performClick();
            }
        }
        if (!MAIN.equals(current.getClass().getName())) {
            throw new AssertionError("MainActivity did not show; stopped at " + current.getClass().getName());
        }
        return current;
    }

    /**
     * A new start is a new process: the app's list of running activities (a static) forgets those of
     * an earlier Application in this JVM (an earlier test).
     */
    @SuppressWarnings("unchecked")
    private static void forgetOtherRuns() {
        // as do the local database's singletons (com.dorsania.db), whose connection was the old
        // run's
        for (String pkg : new String[]{"com/dorsania/db/util", "com/dorsania/db/service"}) {
            List<String> names = new ArrayList<String>();
            try {
                for (java.net.URL dir : java.util.Collections.list(StartApp.class.getClassLoader().getResources(pkg))) {
                    String[] files = new File(dir.getPath()).list();
                    names.addAll(files == null ? new ArrayList<String>() : java.util.Arrays.asList(files));
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            for (int i = 0; i < names.size(); i++) {
                try {
                    java.lang.reflect.Field instance = Class.forName(pkg.replace('/', '.') + "."
                            + names.get(i).replace(".class", "")).getDeclaredField("instance");
                    if (java.lang.reflect.Modifier.isStatic(instance.getModifiers())) {
                        instance.setAccessible(true);
                        instance.set(null, null);
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    // no singleton there
                }
            }
        }
        try {
            Object manager = Class.forName("com.dalnetra.app.control.ActivityManagerImpl").getMethod("getInstance").invoke(null);
            List<Activity> activities = (List<Activity>) manager.getClass().getMethod("getActivities").invoke(manager);
            if (activities != null) {
                activities.removeIf(a -> a.getApplication() != RuntimeEnvironment.getApplication());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity open(Intent intent) {
        // frames come every 16 ms of the (idled) clock, as on a device, not at once: the splash
        // lays out again on every layout
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        // the screens of an earlier run (an earlier test's Application) go first, with their requests
        for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(CONTROLLERS)) {
            if (controller.get().getApplication() != RuntimeEnvironment.getApplication()) {
                CONTROLLERS.remove(controller);
                try {
                    controller.pause().stop().destroy();
                } catch (Throwable e) {
                    // it went with its looper
                }
            }
        }
        String name = intent.getComponent().getClassName();
        System.out.println("start " + name);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            CONTROLLERS.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The frames a device draws for 800 ms, which the host leaves undone: a view's settling, a pager's smooth
     * scroll or a drawer's slide goes on as it is drawn.
     */
    public static void drawFrames(View root) {
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            root.draw(frame);
            idle(20);
        }
    }

    /** Lets the main thread run what is due while the app's timers and requests run. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    private static final java.util.Set<Integer> RUN_JOBS = new java.util.HashSet<Integer>();
    private static final List<ActivityController<? extends Activity>> CONTROLLERS = new ArrayList<ActivityController<? extends Activity>>();

    /**
     * The system's part, which Robolectric leaves undone: runs the jobs the app scheduled (once each,
     * as their conditions are met here) and the services it started.
     */
    public static void host() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a service that the app binds (by its class, or by an action that names none) is resolved through
        // the manifest (the package manager's resolveService), created and bound, as the system does
        System.setProperty("robolectric.bindRealServices", "true");
        android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) app.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
        for (android.app.job.JobInfo job : new ArrayList<android.app.job.JobInfo>(scheduler.getAllPendingJobs())) {
            if (job.isPeriodic() || !RUN_JOBS.add(System.identityHashCode(scheduler) * 31 + job.getId())) {
                continue;
            }
            try {
                final android.app.Service service = Robolectric
                        .buildService(Class.forName(job.getService().getClassName()).asSubclass(android.app.Service.class))
                        .create().get();
                if (service instanceof android.support.v4.app.JobIntentService) {
                    // a JobIntentService's work: its onHandleWork on a worker thread (Robolectric's scheduler
                    // keeps the job, not the work's intent)
                    final java.lang.reflect.Method work = android.support.v4.app.JobIntentService.class
                            .getDeclaredMethod("onHandleWork", Intent.class);
                    work.setAccessible(true);
                    final Intent intent = new Intent().setComponent(job.getService());
                    Thread worker = new Thread(() -> {
                        try {
                            work.invoke(service, intent);
                        } catch (ReflectiveOperationException e) {
                            System.out.println("work of " + job.getService().getShortClassName() + " failed: " + e.getCause());
                        }
                    });
                    worker.start();
                    // the main thread runs on meanwhile, as on a device (the work may wait for an answer it delivers)
                    while (worker.isAlive()) {
                        shadowOf(Looper.getMainLooper()).idle();
                        worker.join(10);
                    }
                } else {
                    ((android.app.job.JobService) service).onStartJob(null);
                }
            } catch (Throwable e) {
                System.out.println("job " + job.getService().getShortClassName() + " failed: " + e);
            }
            scheduler.cancel(job.getId());
        }
        // finished screens are destroyed
        for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(CONTROLLERS)) {
            Activity activity = controller.get();
            if (activity.getApplication() != app) {
                CONTROLLERS.remove(controller);
            } else if (activity.isFinishing()) {
                CONTROLLERS.remove(controller);
                try {
                    controller.pause().stop().destroy();
                } catch (Throwable e) {
                    System.out.println("destroying " + activity.getClass().getSimpleName() + " failed: " + e);
                }
            }
        }
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            // the service that the manifest declares for the intent (one that names no class goes by its action)
            android.content.pm.ResolveInfo declared = app.getPackageManager().resolveService(started, 0);
            String name = declared != null ? declared.serviceInfo.name
                    : started.getComponent() != null ? started.getComponent().getClassName() : started.toString();
            try {
                Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), started)
                        .create().startCommand(0, 1);
            } catch (Throwable e) {
                System.out.println("service " + name + " failed: " + e);
            }
        }
    }

    /** A screen a test builds itself, closed with the run's own screens by closeAll. */
    public static <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        CONTROLLERS.add(controller);
        return controller;
    }

    /**
     * Ends a run: its screens are destroyed while their looper still runs, which drops the answers
     * still on their way (a test's @After). What was already sent to them (a broadcast on its way) reaches them
     * first, while they live; what comes later finds their receivers unregistered (RegisteredReceiverShadow).
     */
    public static void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(CONTROLLERS)) {
            CONTROLLERS.remove(controller);
            Activity activity = controller.get();
            if (activity.getApplication() != RuntimeEnvironment.getApplication() || activity.isDestroyed()) {
                continue;
            }
            try {
                activity.finish();
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                System.out.println("closing " + activity.getClass().getSimpleName() + " failed: " + e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user leaves the app: back pressed twice on the main screen, which closes its screens. */
    public static void leave(Activity main) {
        main.onBackPressed();
        main.onBackPressed();
        if (!waitFor(main::isDestroyed)) {
            throw new AssertionError("the app did not close");
        }
    }

    /** The root views of the dialogs that show (dialogs, dialog fragments, the last popup window). */
    public static List<View> dialogs(Activity activity) {
        List<View> roots = new ArrayList<View>();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** The view showing that text among the roots, or null. */
    public static View find(List<View> roots, String text) {
        for (View root : roots) {
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view under within that shows the text, asserted laid out and, scrolled to, in sight whole. */
    public static View shownWhole(View within, String text) {
        final View[] word = new View[1];
        final android.graphics.Rect shown = new android.graphics.Rect();
        org.junit.Assert.assertTrue(text + " shows whole", waitFor(() -> {
            word[0] = find(within, text);
            if (word[0] == null || word[0].getWidth() == 0 || word[0].getHeight() == 0) {
                return false;
            }
            word[0].requestRectangleOnScreen(new android.graphics.Rect(0, 0, word[0].getWidth(), word[0].getHeight()), true);
            return word[0].getGlobalVisibleRect(shown) && shown.width() == word[0].getWidth() && shown.height() == word[0].getHeight();
        }));
        return word[0];
    }

    /**
     * A finger's tap on the view: a touch down and up at its centre, given to the root of its window,
     * so it reaches the view only where the view shows there (not one of height 0 or covered).
     * Whether the view showed; then the main thread runs what the tap started.
     */
    public static boolean touch(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(50);
        return true;
    }

    /** Idles until the condition holds (at most TIMEOUT_MS); whether it does. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        // the condition is asked once a turn, so one that acts (a tap that lands) acts once
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            idle(50);
            host();
        }
        return true;
    }

    public static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Clicks the view of that id in a dialog fragment that shows, if there is one. */
    public static boolean tap(Activity activity, String idName) {
        if (!(activity instanceof FragmentActivity) || id(idName) == 0) {
            return false;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            View view = fragment.getView() == null ? null : fragment.getView().findViewById(id(idName));
            if (fragment instanceof DialogFragment && view != null && view.isShown()) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /** The texts of the TextViews that show, in the order of the view tree. */
    public static List<String> texts(View view, List<String> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (!(view instanceof TextView)) {
            // views that draw their own text (the tab bar's)
            try {
                Object text = view.getClass().getMethod("getText").invoke(view);
                if (text instanceof CharSequence && ((CharSequence) text).length() > 0) {
                    out.add(text.toString());
                }
            } catch (ReflectiveOperationException e) {
                // no text of its own
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
