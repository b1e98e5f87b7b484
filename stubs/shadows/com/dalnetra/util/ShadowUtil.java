/*
 * Stand-in for the app's native library "util" (libutil.so, not to be had here), as a Robolectric shadow of
 * com.dalnetra.util.Util: no library is loaded, and each toEncrypt* gives the UTF-8 bytes of a JSON object of its
 * named String arguments (no cipher). The app Base64-encodes them into its "text" parameter; the stub shop server
 * (stubs/server/.../AccountHandler) reads them back. Registered for every run in src/test/resources/robolectric.properties.
 */
package com.dalnetra.util;

import android.content.Context;

import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(className = "com.dalnetra.util.Util")
public class ShadowUtil {

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded
    }

    private static byte[] json(String... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            o.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }




    @Implementation
    protected void record() {
    }

    @Implementation
    protected byte[] toEncrypt(String key, String value, String secretCode, String timestamp, Context context) {
        return json("key", key, "value", value, "secretCode", secretCode, "timestamp", timestamp);
    }


    @Implementation
    protected byte[] toEncryptReg(String key, String value, Context context) {
        return json("key", key, "value", value);
    }

    @Implementation
    protected byte[] toEncryptRegisterBind(String phone, String password, String phoneCode, String timeStamp,
            String imeiOrAndroid_id, Context context) {
        return json("phone", phone, "password", password, "phoneCode", phoneCode, "timeStamp", timeStamp,
                "imeiOrAndroid_id", imeiOrAndroid_id);
    }

    @Implementation
    protected byte[] toEncryptLogin(String userName, String passWord, String imei, Context context) {
        return json("userName", userName, "passWord", passWord, "imei", imei);
    }

    @Implementation
    protected byte[] toEncryptCheckStatus(String phoneNumber, String timeStamp, String imeiOrAndroid, Context context) {
        return json("phoneNumber", phoneNumber, "timeStamp", timeStamp, "imeiOrAndroid", imeiOrAndroid);
    }

    @Implementation
    protected byte[] toEncryptThirdLogin(String openId, String imeiOrAndroid_id, String nickName, Context context) {
        return json("openId", openId, "imeiOrAndroid_id", imeiOrAndroid_id, "nickName", nickName);
    }

    @Implementation
    protected byte[] toEncryptThirdLoginWithType(String openId, String imeiOrAndroid_id, String nickName,
            String phoneNumber, Context context) {
        return json("openId", openId, "imeiOrAndroid_id", imeiOrAndroid_id, "nickName", nickName,
                "phoneNumber", phoneNumber);
    }

    @Implementation
    protected byte[] toEncryptBindWithConfrimBind(String verifyCode, String timeStamp, String imei, Context context) {
        return json("verifyCode", verifyCode, "timeStamp", timeStamp, "imei", imei);
    }

    @Implementation
    protected byte[] toEncryptFindPwd(String mobilePhone, String timeStamp, String imeiOrAndroid_id, Context context) {
        return json("mobilePhone", mobilePhone, "timeStamp", timeStamp, "imeiOrAndroid_id", imeiOrAndroid_id);
    }

    @Implementation
    protected byte[] toEncryptRegisterBind1(String verifyCode, String pwd, String timeStamp, String nickName,
            String headPhoto, Context context) {
        return json("verifyCode", verifyCode, "pwd", pwd, "timeStamp", timeStamp, "nickName", nickName,
                "headPhoto", headPhoto);
    }

    @Implementation
    protected byte[] toEncryptRegisterBind2(String verifyCode, String pwd, String timeStamp, String imei, Context context) {
        return json("verifyCode", verifyCode, "pwd", pwd, "timeStamp", timeStamp, "imei", imei);
    }
}
