/* Stand-in for the Weibo SDK (not served by any registry): a sign-in and share service answered as a user who cancelled; nothing is signed in or shared. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
