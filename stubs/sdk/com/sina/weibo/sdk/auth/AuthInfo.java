/* Stand-in for the Weibo SDK (not served by any registry): a sign-in and share service answered as a user who cancelled; nothing is signed in or shared. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
