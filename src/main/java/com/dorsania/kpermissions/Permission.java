package com.dorsania.kpermissions;

import android.Manifest;
import android.content.Context;

import com.dalnetra.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of dangerous permissions that are asked for together, and their readable names.
 */
public final class Permission {

    public static final class Group {
        public static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};

        public static final String[] LOCATION = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * The readable name of each permission's group, each name once, in the order first met.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            int resId = nameOf(permission);
            String name = resId == 0 ? permission : context.getString(resId);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private static int nameOf(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return R.string.permission_name_camera;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return R.string.permission_name_location;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return R.string.permission_name_storage;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.READ_PHONE_NUMBERS:
                return R.string.permission_name_phone;
            case Manifest.permission.READ_SMS:
                return R.string.permission_name_sms;
            default:
                return 0;
        }
    }

    private Permission() {
    }
}
