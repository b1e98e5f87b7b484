/*
 * Stores and reads a long timestamp per library name in a shared preferences file opened with
 * MODE_MULTI_PROCESS, so that other processes of the app reload it. It also holds a logging switch
 * and a static class loader reference.
 */
package com.dalnetra.app.dynamicload.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

public class DLConfigs {

    public static final boolean LOG = false;

    public static ClassLoader sPluginClassloader = DLConstants.class.getClassLoader();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static long getSoLastModifiedTime(Context context, String soname) {
        SharedPreferences preferences = context.getSharedPreferences("dynamic_load_configs", Context.MODE_MULTI_PROCESS);
        // Returns 0 when no time has been stored yet for this name.
        return preferences.getLong(soname, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setSoLastModifiedTime(Context context, String soname, long lastModified) {
        SharedPreferences preferences = context.getSharedPreferences("dynamic_load_configs", Context.MODE_MULTI_PROCESS);
        Editor edit = preferences.edit();
        edit.putLong(soname, lastModified);
        // apply() writes in the background and reports no failure to the caller.
        edit.apply();
    }
}
