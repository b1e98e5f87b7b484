/* Stand-in for Apache Cordova (not served by any registry): the members the app calls, over Android's own WebView; no cordova.js bridge, so no page binds the back button. */
package org.apache.cordova;

import android.webkit.WebChromeClient;

public class CordovaChromeClient extends WebChromeClient {
    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView appView) {
        this.cordova = cordova;
        this.appView = appView;
    }
}
