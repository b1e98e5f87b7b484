/*
 * Checks on a phone number string: emptiness, a pattern of eleven digits starting with 1, and
 * length.
 */
package com.dalnetra.app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号验证类
 *
 */
public class ValidateUtil {


    /**
     * 是否为空
     *
     * @param phone 手机号
     */
    public static boolean isPhoneNull(String phone) {
        if (phone == null || phone.equals("") || phone.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否正确
     *
     * @param phone 手机号
     */
    public static boolean isPhoneTrue(String phone) {
        // matches() needs the whole trimmed string to be a 1 followed by ten digits, so
        // "12345678901" passes and "02345678901" fails. A null phone throws at trim().
        Pattern pattern = Pattern.compile("([1]{1})([0-9]{10})");
        Matcher matcher = pattern.matcher(phone.trim());
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 长度是否为11位
     *
     * @param phone 手机号
     */
    public static boolean isPhonelength(String phone) {
        // Length is checked without trimming, and a null phone throws.
        if (phone.length() == 11) {
            return true;
        }
        return false;
    }
}
