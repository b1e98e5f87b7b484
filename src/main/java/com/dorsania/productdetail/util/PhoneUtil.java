/*
 * Reads the device's own line number and opens the system dialer. getPhoneNumber gives an empty
 * string when none of three phone permissions is granted, the number without a leading +86 when
 * one is found, and null when there is no telephony service, no number or a caught failure.
 * goPhone and goPhoneWithTel both launch ACTION_DIAL, which places no call, and show a toast when
 * no activity can handle it; they differ only in whether the tel: scheme is added or expected.
 * isPhoneCode tells whether a string already carries that scheme.
 */
package com.dorsania.productdetail.util;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * 获取本机号码(已做权限判断)
 * <p>
 * 联系电话的方法
 * </p>
 */
public class PhoneUtil {
    /**
     * 获取本机电话号码 (+86开头会自动去掉)
     */
    public static String getPhoneNumber(Context mContext) {
        String phoneNum = null;
        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String str = "";
            //检查权限
            if (mTelephonyMgr != null) {
                int selfPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS);
                int selfPermissionPhone = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_NUMBERS);
                int selfPermissionPhoneState = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
                // Returns early only when all three checks fail; a single granted permission is
                // enough to reach getLine1Number, which can still throw into the catch blocks
                // below.
                if (selfPermission != PackageManager.PERMISSION_GRANTED && selfPermissionPhone != PackageManager.PERMISSION_GRANTED
                        && selfPermissionPhoneState != PackageManager.PERMISSION_GRANTED) {
                    return str;
                }
                phoneNum = mTelephonyMgr.getLine1Number();
            }
            if (phoneNum != null && phoneNum.startsWith("+86")) {
                // Example: "+86123" becomes "123"; other country prefixes are kept unchanged.
                phoneNum = phoneNum.substring(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            // Errors are caught as well as exceptions; both paths return phoneNum as it stood,
            // usually null.
            e.printStackTrace();
        }
        return phoneNum;
    }

    /**
     * 打开拨号界面(Intent.ACTION_DIAL, 不需要权限),
     * 由用户自己在拨号界面做拨打操作.
     * 没有拨号功能时提示.
     */
    public static void goPhone(Context mContext, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The scheme is added here, so phone must be bare digits; a value already starting with
        // tel: belongs in goPhoneWithTel.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext,"平板没有拨打电话功能",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 带有 tel:
     */
    public static void goPhoneWithTel(Context mContext, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Lower-casing lets "TEL:123" parse with a lowercase scheme, matching the case-insensitive
        // check in isPhoneCode.
        Uri data = Uri.parse(phone.toLowerCase());
        intent.setData(data);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext,"平板没有拨打电话功能",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否是电话code
     */
    public static boolean isPhoneCode(String phone) {
        // Example: "Tel:123" gives true, while "123", blank text and null give false.
        if (phone != null && !phone.trim().equals("")
                && phone.toLowerCase().startsWith("tel:")) {
            return true;
        } else {
            return false;
        }
    }
}
