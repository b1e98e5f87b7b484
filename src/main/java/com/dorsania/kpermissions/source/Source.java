/*
 * Supplies a Context and activity launching from whatever host a subclass wraps; its one concrete
 * method asks that Context's PackageManager, by reflection, whether a permission rationale should
 * be shown, and answers false whenever this cannot be determined.
 */
package com.dorsania.kpermissions.source;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Rationale checks only apply from {@link Build.VERSION_CODES#M} (android 6.0) on.
 */

public abstract class Source {

    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent,int requestCode);

    /**
     * Reflection Method invoke【shouldShowRequestPermissionRationale】
     */
    public final boolean isShowRationalePermission(String permissions) {
        // Below Android 6.0 no reflection is attempted and the answer is always false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        PackageManager packageManager = getContext().getPackageManager();

        Method mShouldShowRequestPermissionRationale = null;
        Class pMClass = packageManager.getClass();
        try {
            // getMethod sees only public methods; a failed lookup, access change, invocation or
            // cast is caught by the empty catch and falls through to return false.
            mShouldShowRequestPermissionRationale = pMClass.getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!mShouldShowRequestPermissionRationale.isAccessible()) {
                mShouldShowRequestPermissionRationale.setAccessible(true);
            }
            return (Boolean) mShouldShowRequestPermissionRationale.invoke(packageManager, permissions);
        } catch (Exception e) {
        }
        return false;
    }
}
