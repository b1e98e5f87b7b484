/*
 * Full-screen popup that shows a caller-supplied description and two buttons, one forwarding to
 * loginApp and one to changePhone on an optional listener. The window is focusable, closes on
 * outside touches and sits over a half-gray backdrop. Neither button dismisses it, so the listener
 * or caller has to.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetra.app.R;

public class PhoneIsBindAccountPopWindow extends PopupWindow {

	private Context context;
	private PhoneIsBindAccountPopWindowListener phoneIsBindAccountPopWindowListener;
	private String desc;

	public PhoneIsBindAccountPopWindow(Context context, String desc) {
		super(context);
		this.context = context;
		this.desc = desc;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_confirm_phone_isbind,
				null);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(R.color.half_gray_color)));
		this.setOutsideTouchable(true);
		((TextView)view.findViewById(R.id.popu_desc)).setText(desc);
		// Both click handlers read the listener field at click time, so it may be set after
		// construction; while it is null, clicks do nothing.
		view.findViewById(R.id.login_app_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (phoneIsBindAccountPopWindowListener != null) {
							phoneIsBindAccountPopWindowListener.loginApp();
						}
					}
				});
		view.findViewById(R.id.changePhone_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (phoneIsBindAccountPopWindowListener != null) {
							phoneIsBindAccountPopWindowListener.changePhone();
						}
					}
				});

	}

	public void setPhoneIsBindAccountPopWindowListener(
			PhoneIsBindAccountPopWindowListener phoneIsBindAccountPopWindowListener) {
		this.phoneIsBindAccountPopWindowListener = phoneIsBindAccountPopWindowListener;
	}

	public interface PhoneIsBindAccountPopWindowListener {
		void loginApp();

		void changePhone();
	}
}
