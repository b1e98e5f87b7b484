package com.dalnetra.app.control;

import static com.dalnetra.app.StartApp.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalnetra.app.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher activity is the splash; a first run goes through the privacy terms, the
 * permissions and the welcome page to MainActivity, which shows its tab bar with the home page; a tab switches the
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    private static Fragment shown(Activity main, String className) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getName().equals(className) && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @org.junit.After
    public void close() {
        StartApp.closeAll();
    }

    @Test
    public void firstRunGoesFromTheSplashThroughTheWelcomePageToTheTabsAndTheHomePage() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> visited = new ArrayList<String>();
        final Activity main = StartApp.follow(launch, visited);

        assertEquals(Arrays.asList("com.dalnetra.app.control.SplashActivity", "com.dorsania.kpermissions.PermissionActivity",
                "com.dalnetra.app.control.UpdateGuideActivity", "com.dalnetra.app.control.MainActivity"), visited);
        for (String tab : new String[]{"tab_view_first", "tab_view_second", "tab_view_third", "tab_view_forth", "tab_view_fifth"}) {
            assertTrue(tab, main.findViewById(id(tab)).isShown());
        }
        assertTrue(StartApp.waitFor(() -> shown(main, "com.dorsania.index.CommonIndexFragment") != null));

        assertTrue(StartApp.touch(main.findViewById(id("tab_view_second"))));
        assertTrue("category tab", StartApp.waitFor(() -> shown(main, "com.dalnetra.app.fragment.CategoryFragment") != null));
        assertTrue(shown(main, "com.dorsania.index.CommonIndexFragment") == null);
    }

    @Test
    public void aLaterStartSkipsTheWelcomePage() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity first = StartApp.follow(launch, new ArrayList<String>());
        StartApp.leave(first);
        List<String> visited = new ArrayList<String>();
        StartApp.follow(launch, visited);

        assertEquals(Arrays.asList("com.dalnetra.app.control.SplashActivity", "com.dalnetra.app.control.MainActivity"), visited);
    }
}
