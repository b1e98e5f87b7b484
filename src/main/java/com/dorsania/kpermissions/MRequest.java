package com.dorsania.kpermissions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dorsania.kpermissions.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One request for permissions. Those already held are granted at once; the others are asked for
 * on PermissionActivity, whose answer comes back as the broadcast {@link #ACTION} (sent by
 * IPermissionService). Then onGranted gets all the permissions if every one is held, else
 * onDenied gets the refused ones.
 */
public class MRequest {
    public static final String ACTION = "com.dorsania.kpermissions.action.PERMISSIONS_RESULT";
    static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";

    private final Source source;
    private String[] permissions = new String[0];
    private Action granted;
    private Action denied;

    MRequest(Source source) {
        this.source = source;
    }

    public MRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public MRequest onGranted(Action granted) {
        this.granted = granted;
        return this;
    }

    public MRequest onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        final List<String> deniedList = deniedPermissions();
        if (deniedList.isEmpty()) {
            dispatch();
            return;
        }
        final String[] asked = deniedList.toArray(new String[0]);
        final Context app = source.getContext().getApplicationContext();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Arrays.equals(asked, intent.getStringArrayExtra(KEY_INPUT_PERMISSIONS))) {
                    app.unregisterReceiver(this);
                    dispatch();
                }
            }
        }, new IntentFilter(ACTION));
        Intent intent = new Intent(source.getContext(), PermissionActivity.class);
        intent.putExtra(KEY_INPUT_PERMISSIONS, asked);
        source.startActivity(intent);
    }

    private List<String> deniedPermissions() {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(source.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    private void dispatch() {
        List<String> deniedList = deniedPermissions();
        if (deniedList.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }
}
