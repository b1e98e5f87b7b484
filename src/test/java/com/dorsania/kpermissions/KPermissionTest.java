package com.dorsania.kpermissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorsania.kpermissions.service.IPermissionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The run-time permission helper: held permissions pass at once, the others go through the system's answer. */
@RunWith(RobolectricTestRunner.class)
public class KPermissionTest {
    private Application app;
    private Activity activity;
    private List<String> granted;
    private List<String> denied;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // IPermissionService answers the permission screen's binding, as the system would
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IPermissionService.class),
                Robolectric.setupService(IPermissionService.class).onBind(null));
    }

    private void request(String... permissions) {
        KPermission.with(activity).permission(permissions)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> list) {
                        granted = list;
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> list) {
                        denied = list;
                    }
                })
                .start();
    }

    /** The user answers on the permission screen: the request then learns what is held. */
    private void answer(Intent screen, int result) {
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, screen).setup().get();
        String[] asked = screen.getStringArrayExtra(MRequest.KEY_INPUT_PERMISSIONS);
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        permissionActivity.onRequestPermissionsResult(1, asked, results);
        ShadowLooper.idleMainLooper();
        assertTrue(permissionActivity.isFinishing());
    }

    @Test
    public void heldPermissionsAreGrantedWithoutAsking() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        request(Manifest.permission.CAMERA);
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), granted);
        assertNull(denied);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsAreAskedAndRefusalsReported() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request(Permission.Group.STORAGE);
        assertNull(granted);
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), screen.getComponent().getClassName());
        // only the permission not yet held is asked for
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                screen.getStringArrayExtra(MRequest.KEY_INPUT_PERMISSIONS));

        answer(screen, PackageManager.PERMISSION_DENIED);
        assertNull(granted);
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), denied);
    }

    @Test
    public void permissionsAllowedOnTheScreenAreGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        request(Manifest.permission.CAMERA);
        Intent screen = shadowOf(activity).getNextStartedActivity();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), granted);
        assertNull(denied);
    }

    @Test
    public void alwaysDeniedWhenTheSystemNoLongerAsks() {
        List<String> refused = Collections.singletonList(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertFalse(KPermission.hasAlwaysDeniedPermission(activity, refused));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        assertTrue(KPermission.hasAlwaysDeniedPermission(activity, refused));
    }

    @Test
    public void settingsPageOpensForTheApp() {
        KPermission.permissionSetting(activity).execute(100);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
