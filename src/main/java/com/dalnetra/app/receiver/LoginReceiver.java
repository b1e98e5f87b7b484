/*
 * Keeps session state in step with login and logout broadcasts. On login success it marks the user
 * as logged in, starts the heartbeat and, when a client id exists, binds the user to a push tag.
 * On logout it clears the login flag, the WebView cookies, the heartbeat and the push tag, and can
 * also return to the home screen.
 */
package com.dalnetra.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnetra.app.push.GetuiStarter;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.ActivityUtil;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.HeartBeatUtil;
import com.dalnetra.app.util.LoginUtil;

public class LoginReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.dalnetra.app.action.login.success".equals(intent.getAction())){
            LoginUtil.getInstance().setLogin(context, true);
			HeartBeatUtil.getInstance().startHeartBeat(context);
			// Binding needs a non-empty client id. Without one the login still stands, but no
			// binding takes place.
			if(ClientUtil.getInstance() != null){
				String clientId = ClientUtil.getInstance().getClientId(context);
				if(!TextUtils.isEmpty(clientId)) {
					if(GetuiStarter.getInstance()!=null){
						GetuiStarter.getInstance().bindUidToTag(context); // 绑定别名
					}
				}
			}
        }else if("com.dalnetra.app.action.logout".equals(intent.getAction())){
        	LoginUtil.getInstance().setLogin(context, false);
        	WebViewCookieManager.clearCookiesFromWebView();
			HeartBeatUtil.getInstance().stopHeartBeat(context);
			if(GetuiStarter.getInstance() != null){
				GetuiStarter.getInstance().clearTag(context);
			}
        	// isGoHome defaults to false, so logout stays on the current screen unless the sender
        	// asks for home.
        	boolean isGoHome = intent.getBooleanExtra("isGoHome", false);
			if(isGoHome){
				ActivityUtil.goHome(context);
			}
        }
    }

}
