/* Stand-in for Apache Cordova (not served by any registry): the members the app calls, over Android's own WebView; no cordova.js bridge, so no page binds the back button. */
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CordovaWebView extends WebView {
    public CordovaWebView(Context context) {
        super(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrlIntoView(String url) {
        loadUrl(url);
    }

    /** Goes one page back; false when there is no page to go back to. */
    public boolean backHistory() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Whether a page script bound the back button through cordova.js; the stand-in has no bridge. */
    public boolean isBackButtonBound() {
        return false;
    }

    /** Leaves the page, so its scripts stop before the view is destroyed. */
    public void handleDestroy() {
        loadUrl("about:blank");
    }
}
