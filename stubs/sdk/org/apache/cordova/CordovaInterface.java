/* Stand-in for Apache Cordova (not served by any registry): the members the app calls, over Android's own WebView; no cordova.js bridge, so no page binds the back button. */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/** What a Cordova host (an activity of the app) offers its plug-ins. */
public interface CordovaInterface {
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}
