package com.dalnetra.app.shares;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorsania.wxj.config.Const;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.dalnetra.app.util.ToastUtil;

/**
 * 微博登录/绑定：向微博授权，成功时把 token 放进结果（extra "token"）返回，失败或取消时返回 RESULT_CANCELED。
 */
public class LoginWeiboActivity extends Activity {
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		WbSdk.install(this, new AuthInfo(this, ShareConfig.WEIBOAPP_KEY, Const.WEIBO_REDIRECT_URL, ShareConfig.WEIBO_SCOPE));
		mSsoHandler = new SsoHandler(this);
		mSsoHandler.authorize(new WbAuthListener() {

			@Override
			public void onSuccess(final Oauth2AccessToken token) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (token != null && token.isSessionValid()) {
							AccessTokenKeeper.writeAccessToken(LoginWeiboActivity.this, token);
							Intent data = new Intent();
							data.putExtra("token", token.getToken());
							setResult(RESULT_OK, data);
						} else {
							setResult(RESULT_CANCELED);
						}
						finish();
					}
				});
			}

			@Override
			public void onFailure(WbConnectErrorMessage errorMessage) {
				ToastUtil.show("权限不足", LoginWeiboActivity.this);
				setResult(RESULT_CANCELED);
				finish();
			}

			@Override
			public void cancel() {
				ToastUtil.show("授权取消", LoginWeiboActivity.this);
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
}
