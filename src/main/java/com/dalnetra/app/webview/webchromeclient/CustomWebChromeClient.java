/*
 * Routes a page's JavaScript alert() and confirm() calls into the app's own dialogs through the
 * IComponent given to the constructor. When no component was supplied, both handlers fall back to
 * Cordova's default behaviour.
 */
package com.dalnetra.app.webview.webchromeclient;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.dalnetra.app.basic.IComponent;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 功能：自定义 WebChromeClient ，重载了 window.alert() 和 window.confirm()方法，使H5页面的alert或confirm能正常弹出
 */
public class CustomWebChromeClient extends CordovaChromeClient {

    /**
     * May be null. Each handler checks it and passes the call to the CordovaChromeClient
     * superclass when it is absent.
     */
    private IComponent component;

    public CustomWebChromeClient(IComponent component, CordovaInterface ctx, CordovaWebView app)
    {
        super(ctx, app);
        this.component = component;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
    {
        // The alert is confirmed as soon as the dialog is shown, so the page's script carries on
        // without waiting for the user to dismiss it. Returning true tells the WebView the alert
        // was handled here.
        if(component != null)
        {
            component.showDialog(message, false);
            result.confirm();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
    {
        if(component != null)
        {
            // The script's confirm() call waits until one of the two listeners settles the
            // JsResult. The first listener confirms it and the second cancels it, so the page gets
            // true or false depending on which button was tapped.
            component.showNegtiveDialog(message, false, new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    result.confirm();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    result.cancel();
                }
            });
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }
}
