/*
 * Handles the result of an Alipay authorization with no transition animation. A result status of
 * 9000 sends the auth code to the server to bind the third-party account. Any other status shows a
 * failure toast and closes. The request is tracked by the callback's hashCode, which keys the
 * message handler entry, the request id and the task. Every callback outcome dismisses the loading
 * dialog and finishes the activity.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.Base64;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AliPayBindActivity extends BasicActivity{
	private String authCode;
	@Override
	public void finish() {
		super.finish();
		// Suppresses the exit animation to match the entry animation suppressed in onCreate.
		overridePendingTransition(0, 0);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_alpay_callback);
		authCode = getIntent().getStringExtra("authCode");
		String resultStatus = getIntent().getStringExtra("resultStatus");
		LogUtil.info("支付宝登陆", "返回状态码: "+resultStatus);
		aliPaylogIn(resultStatus);
	}

	private void aliPaylogIn(String resultState){
		// resultStatus must be a numeric string. A missing extra or non-numeric text makes
		// parseInt throw NumberFormatException.
		int state = Integer.parseInt(resultState);
		// 9000 means success, anything else is treated as a failed authorization
		switch(state){
		case 9000:
			alipayLogin();
			break;
		default:
			toastCenter("授权失败");
			finish();
			break;
		}
	}
	
	private void alipayLogin(){
		showLoadingDialog(null, true);

		ThirdLoginCallback mThirdLoginCallback = new ThirdLoginCallback ();
		// The same hashCode is passed as the HttpRequest id and to addTask, which ties the handler
		// entry, the request and the task together.
		getMessageHandler().put(mThirdLoginCallback.hashCode(), mThirdLoginCallback);

		// The login payload for type alipay with the auth code is encrypted by Util,
		// Base64-encoded, then URL-encoded so it can travel as a GET parameter.
		String text = Base64.encode(Util.getInstance().toEncryptThirdLoginWithType("alipay", authCode , "text", "1", this));
		try {
			// Java always supports UTF-8, so the catch branch does not run in practice. If it did,
			// the Base64 text would be sent without URL encoding.
			text = URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("text", text));
		// The request URL is the third-login endpoint, then the query string built from params,
		// then the statistics parameters.
		HttpRequest hq = new HttpRequest(null, mThirdLoginCallback.hashCode(), Const.THIRD_LOGIN_RETURN +ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(AliPayBindActivity.this.getApplication()).toPostParamString(), getMessageHandler());
		addTask(mThirdLoginCallback.hashCode(), hq);
		hq.start() ;
	}
	
	class ThirdLoginCallback extends AbstractCallback{
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
			finish();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult sr) {
			dismissLoadingDialog();
			toastCenter(R.string.module_connection_error);
			finish();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult sr) {
			super.onHttpOkSimpleResult(sr);
			dismissLoadingDialog();
			try{
				JSONObject jsonObject = new JSONObject(sr.getResultString());
				String code = (String) KadJsonUtil.parseJson(jsonObject, "Code", "");
				String message = (String) KadJsonUtil.parseJson(jsonObject, "Message", "");
				// Server Code "0" means the account is bound, which shows a success toast and
				// sends a bind-success broadcast. Any other code shows the server's Message, but
				// only if it is non-empty.
				if("0".equals(code)){
					ToastUtil.ImageToast(AliPayBindActivity.this, R.drawable.success_icon, "绑定账号成功！");
					sendBroadcast(new Intent("com.dalnetra.appaction.account.bind.success"));
				}else{
					if(!TextUtils.isEmpty(message)){
						ToastUtil.ImageToast(AliPayBindActivity.this, R.drawable.warn_white, message);
					}
				}
			}catch(Exception e){
				// A malformed response is only logged, and the activity still finishes below.
				e.printStackTrace();
			}
			finish();
		}
	}

}
