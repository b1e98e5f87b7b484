/* Stand-in for the Weibo SDK (not served by any registry): a sign-in and share service answered as a user who cancelled; nothing is signed in or shared. */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void setProgressColor(int color) {
    }

    /** Weibo is not there: the share comes back cancelled to the activity's callback. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            ((WbShareCallback) activity).onWbShareCancel();
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        callback.onWbShareCancel();
    }
}
