package com.dalnetra.app.view;

import android.content.Context;
import android.view.View;

import com.dalnetra.app.R;

/**
 * 注册时手机号已存在、只显示去登录按钮的弹窗: RegPhoneExistPopWindow without its continue button.
 */
public class RegPhoneExistNotRegBtnPopWindow extends RegPhoneExistPopWindow {

	public RegPhoneExistNotRegBtnPopWindow(Context context) {
		super(context);
		getContentView().findViewById(R.id.reg_continue_btn).setVisibility(View.GONE);
	}

	public void setRegPhoneExistNotRegBtnPopWindowListener(final RegPhoneExistNotRegBtnPopWindowListener listener) {
		setRegPhoneExistListener(listener == null ? null : new RegPhoneExistListener() {
			@Override
			public void continueReg() {
			}

			@Override
			public void loginToApp() {
				listener.loginToApp();
			}
		});
	}

	public interface RegPhoneExistNotRegBtnPopWindowListener {
		void loginToApp();
	}
}
