/*
 * Throttles calls with one shared timestamp, updated on every call: isFastClick returns true only
 * if 1000 ms or more passed since the previous call.
 */
package com.dorsania.productdetail.util;

/**
 * 防止快速点击事件
 */
public class OperationUtil {
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    private static long lastClickTime=0;

    public static synchronized boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if((curClickTime-lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
