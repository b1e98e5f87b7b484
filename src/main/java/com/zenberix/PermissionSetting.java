/*
 * Shows a CommonDialog saying the given permissions keep being denied, and offers either to cancel
 * or to open the permission settings through the SettingService obtained for the same Context.
 */
package com.zenberix;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dorsania.kpermissions.KPermission;
import com.dorsania.kpermissions.Permission;
import com.dorsania.kpermissions.SettingService;
import com.dalnetra.app.R;
import com.dalnetra.app.control.SplashActivity;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.view.CommonDialog;

import java.util.List;

/**
 * <p>权限设置提示框</p>
 *
 */
public final class PermissionSetting {

    private final Context mContext;
    private SettingService settingService;

    /**
     * The value 100 handed to settingService.execute when the user taps 去允许.
     */
    public static final int REQUEST_CODE = 100;

    public PermissionSetting(Context mContext) {
        this.mContext = mContext;
        this.settingService = KPermission.permissionSetting(mContext);
    }

    public void showSetting(List<String> permissions) {
        final List<String> permissionNames =
                Permission.transformText(this.mContext, permissions);
        // The readable permission names fill the placeholder in the string resource.
        String message = this.mContext.getString(R.string.message_permission_always_failed, permissionNames);
        final CommonDialog dialog = new CommonDialog(mContext, message, "提示",
                "取消", "去允许");
        dialog.setOnNegativeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingService.cancel();
                // Cancelling from SplashActivity also calls goHome; from any other context only
                // the dialog closes.
                if (mContext instanceof SplashActivity) {
                    ActivityUtil.goHome(mContext);
                }
                dialog.dismiss();
            }
        });

        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingService.execute(REQUEST_CODE);
                dialog.dismiss();
            }
        });
        // Shown only for an Activity that is not finishing; for any other Context nothing appears,
        // and settingService is neither cancelled nor executed.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            dialog.show();
        }
    }

}
