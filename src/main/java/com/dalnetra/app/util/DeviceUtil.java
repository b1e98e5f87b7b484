/*
 * Reads device identifiers from several sources and combines them into one persisted ID.
 * getUniqueId tries the telephony device ID, then the wlan0 MAC address, then the Android ID, and
 * stops at the first non-empty value. It hashes that value with MD5 and caches it in the
 * "deviceInfo" preferences. If all three are empty, it falls back to a random UUID that getUUID
 * generates once and keeps in its own "UUID" preferences. The telephony getters need the
 * READ_PHONE_STATE permission.
 */
package com.dalnetra.app.util;

import com.dalnetra.app.imageloader.MD5Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/**
 * 设备唯一标识工具类
 */
public class DeviceUtil {
    public static String getMacAddress() {
        String macAddress = "";
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                List<NetworkInterface> interfaces = Collections.list(networkInterfaces);
                for (int i = 0; i < interfaces.size(); i++) {
                    NetworkInterface intf = interfaces.get(i);
                    if (intf != null) {
                        // Only the interface named wlan0 counts. If none exists, the method
                        // returns an empty string, and any exception is swallowed with the same
                        // result.
                        if ("wlan0".equalsIgnoreCase(intf.getName())) {
                            byte[] mac = intf.getHardwareAddress();
                            if (mac == null) {
                                return "";
                            }

                            StringBuilder buf = new StringBuilder();
                            for (byte aMac : mac) {
                                // Each byte becomes two uppercase hex digits and a colon; the
                                // trailing colon is then removed, so six bytes give a 17-character
                                // string.
                                buf.append(String.format("%02X:", aMac));
                            }

                            if (buf.length() > 0) {
                                buf.deleteCharAt(buf.length() - 1);
                            }
                            macAddress = buf.toString();
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return macAddress;
    }

    /**
     * 获取Android ID
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取UUID
     */
    public static synchronized String getUUID(Context context) {
        // Synchronized so that concurrent first calls cannot each generate and store a different
        // value. commit writes synchronously before the value is returned.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", null);
        if (uuid == null) {
            uuid = MD5Util.MD5Encode(UUID.randomUUID().toString());
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("uuid", uuid);
            edit.commit();
        }
        return uuid;
    }

    /**
     * 返回手机IMEI, 使用前需申请READ_PHONE_STATE权限
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 返回手机IMSI, 使用前需申请READ_PHONE_STATE权限
     */
    public static String getIMSI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    /**
     * 返回手机SimSerialNumber, 使用前需申请READ_PHONE_STATE权限
     */
    public static String getSimSerialNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    /**
     * 返回手机号码, 使用前需申请READ_PHONE_STATE权限
     */
    public static String getSimNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    public static String getUniqueId(Context context) {
        String uuid = "";
        SharedPreferences preferences = context.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        uuid = preferences.getString("deviceId", "");
        // A cached value wins outright, so the sources are consulted only on the first call or
        // after the preference is cleared.
        if (!TextUtil.isEmpty(uuid)) {
        } else {
            try {
                // Exception and Error are both caught, so a failing source, such as a permission
                // failure, only moves the chain on to the next source.
                uuid = getDeviceId(context);
            } catch (Exception | Error e) {
            }
            if (TextUtil.isEmpty(uuid)) {
                try {
                    uuid = getMacAddress();
                } catch (Exception | Error e) {
                }
                if (TextUtil.isEmpty(uuid)) {
                    try {
                        uuid = getAndroidId(context);
                    } catch (Exception | Error e) {
                    }
                    if (TextUtil.isEmpty(uuid)) {
                        uuid = getUUID(context);
                        // Returned without caching under deviceId. getUUID's value is already
                        // MD5-hashed and stored separately, so later calls reach it again through
                        // the same fallback chain.
                        return uuid;
                    }
                }
            }
            // The chosen raw value is hashed before it is stored, so the cache holds only the MD5
            // form; apply writes it asynchronously.
            String deviceId = MD5Util.MD5Encode(uuid);
            preferences.edit().putString("deviceId", deviceId).apply();
            uuid = deviceId;
        }
        return uuid;
    }
}
