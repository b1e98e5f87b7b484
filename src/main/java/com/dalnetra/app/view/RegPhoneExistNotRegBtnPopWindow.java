package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.dalnetra.app.R;

/**
 * 注册时手机号已存在、只显示去登录按钮的弹窗.
 */
public class RegPhoneExistNotRegBtnPopWindow extends PopupWindow {

	private RegPhoneExistNotRegBtnPopWindowListener listener;

	public RegPhoneExistNotRegBtnPopWindow(Context context) {
		super(context);
		View view = View.inflate(context, R.layout.dialog_reg_phone_exist, null);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_gray_color)));
		setOutsideTouchable(true);
		view.findViewById(R.id.reg_continue_btn).setVisibility(View.GONE);
		view.findViewById(R.id.imageview_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.login_app_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.loginToApp();
				}
			}
		});
	}

	public void setRegPhoneExistNotRegBtnPopWindowListener(RegPhoneExistNotRegBtnPopWindowListener listener) {
		this.listener = listener;
	}

	public interface RegPhoneExistNotRegBtnPopWindowListener {
		void loginToApp();
	}
}
