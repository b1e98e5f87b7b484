/*
 * Starts WeChat OAuth login or account binding through one shared IWXAPI registered with the app
 * id. Both entry points send the same SendAuth request and differ only in the state string,
 * LOGIN_STATE or BIND_STATE. WeChat returns that state with the authorization response, which lets
 * the receiver tell the two flows apart.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */
public class WXLoginUtil {

	private static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	private Context context;
	private boolean wxAppInstalled;

	public static final String LOGIN_STATE = "wechat_sdk";
	public static final String BIND_STATE = "wechat_bind";

	private static WXLoginUtil instance;

	/**
	 * The first caller's context is kept for the life of the singleton, and later contexts are
	 * ignored.
	 */
	public static WXLoginUtil getInstance(Context context) {
		if (instance == null) {
			instance = new WXLoginUtil(context);
		}
		return instance;
	}

	private WXLoginUtil(Context context) {
		this.context = context;
		// The third argument turns on signature checking for this API instance.
		api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, true);
		api.registerApp(WEIXIN_APP_ID);
	}

	/**
	 * 判断微信是否已安装并支持
	 */
	private boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {

		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			wxAppInstalled = true;
		} else {
			wxAppInstalled = false;
		}
		if (!wxAppInstalled) {
			Toast toast = Toast.makeText(context, "您的手机没有安装微信", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return wxAppInstalled;
	}

	/**
	 * 微信绑定
	 */
	public void WXBind() {
		// 判断微信是否已安装并支持
		isWXAppInstalledAndSupported(context, api);
		// The installation check above only shows a toast; the request is built and sent whatever
		// it returns.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// 这里作为一个判断绑定，登陆的标记
		req.state = BIND_STATE;
		// 发送请求获取授权码
		LogUtil.println("登录发送 :" + req.getType());
		api.sendReq(req);
	}

	/**
	 * 微信登录
	 */
	public void login() {
		// 判断微信是否已安装并支持
		isWXAppInstalledAndSupported(context, api);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// 这里作为一个判断绑定，登陆的标记
		req.state = LOGIN_STATE;
		// 发送请求获取授权码
		LogUtil.println("登录发送 :" + req.getType());
		api.sendReq(req);
	}
}
