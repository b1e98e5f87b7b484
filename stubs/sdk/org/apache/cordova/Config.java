/* Stand-in for Apache Cordova (not served by any registry): the members the app calls, over Android's own WebView; no cordova.js bridge, so no page binds the back button. */
package org.apache.cordova;

import android.app.Activity;

public final class Config {
    private Config() {
    }

    /** Cordova reads its whitelist and preferences here; the stand-in has none, so every URL may load. */
    public static void init(Activity activity) {
    }
}
