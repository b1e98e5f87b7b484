/*
 * Wraps telephony tasks: reading the SIM line number when a permission allows it, opening the
 * dialer for a number or a "tel:" string, and recognizing "tel:" strings.
 */
package com.dalnetra.app.util;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class PhoneUtil {

    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = null;
        try {
            if (tm != null) {
                // The lookup proceeds if any one of the three permissions is granted; "" is
                // returned only when all three are denied, unlike the null returned when the
                // service is missing or a call throws.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                phoneNumber = tm.getLine1Number();
            }
            // A "+86" prefix is stripped, so "+86123" gives "123"; other formats are returned as
            // read.
            if (phoneNumber != null && phoneNumber.startsWith("+86")) {
                return phoneNumber.substring(3);
            }
            return phoneNumber;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // Reached only after an Exception or Error from the lookup, such as a SecurityException.
        return null;
    }

    /**
     * 拨打电话
     *
     * @param context
     * @param number
     */
    public static void goPhone(Context context, String number) {
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission, so
        // the user still places the call; number is appended after "tel:" without encoding.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Devices with no app for ACTION_DIAL get a toast instead of an uncaught exception.
            Toast.makeText(context, "平板没有拨打电话功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拨打电话
     * @param context
     * @param url 格式为tel:1111111
     */
    public static void goPhoneWithTel(Context context, String url){	
        // A null url makes toLowerCase throw NullPointerException; isPhoneCode can check the
        // string first.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The whole string is lowercased so that a "TEL:" prefix still parses as the tel scheme.
        // As in goPhone, a missing dialer is caught here.
        intent.setData(Uri.parse(url.toLowerCase()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "平板没有拨打电话功能", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 判断是否是电话号码
     * @param code
     * @return
     */
	public static boolean isPhoneCode(String code) {
		// Null or blank gives false; trim is used only for the blank test, so " tel:1" is false
		// while "TEL:1" is true.
		return code != null && !code.trim().equals("") && code.toLowerCase().startsWith("tel:");
	}

}
