/* Stand-in for Apache Cordova (not served by any registry): the members the app calls, over Android's own WebView; no cordova.js bridge, so no page binds the back button. */
package org.apache.cordova;

import android.content.Intent;

public class CordovaPlugin {
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
