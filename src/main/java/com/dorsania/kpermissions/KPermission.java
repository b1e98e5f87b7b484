package com.dorsania.kpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorsania.kpermissions.source.Source;

import java.util.List;

/**
 * Entry to the run-time permission helper:
 * {@code KPermission.with(context).permission(...).onGranted(...).onDenied(...).start()}.
 */
public final class KPermission {

    public static MRequest with(Context context) {
        return new MRequest(source(context));
    }

    /**
     * The settings page for permissions that can no longer be asked for.
     */
    public static SettingService permissionSetting(Context context) {
        return new SettingService(source(context));
    }

    /**
     * True when one of the denied permissions was refused for good: the system would no longer
     * show its request (and offers no rationale), so only the settings page can grant it.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        Source source = source(context);
        for (String permission : deniedPermissions) {
            if (!source.isShowRationalePermission(permission)) {
                return true;
            }
        }
        return false;
    }

    static Source source(final Context context) {
        return new Source() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void startActivity(Intent intent) {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    startActivity(intent);
                }
            }
        };
    }

    private KPermission() {
    }
}
