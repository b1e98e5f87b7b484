/*
 * Full-screen popup over a half-gray backdrop that offers two ways forward, continuing
 * registration or logging in to bind, and passes each to an optional listener. init inflates and
 * wires everything in the constructor. The listener can be attached later, because each handler
 * reads the field at click time. Only the close icon dismisses the popup; the two action buttons
 * leave closing it to the listener.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalnetra.app.R;

public class BindPhoneExistAndRegPopWindow extends PopupWindow {

	private Context context;

	private BindPhoneExistAndRegListener listener;

	public BindPhoneExistAndRegPopWindow(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_bind_phone_exist, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_gray_color)));
		setOutsideTouchable(true);

		view.findViewById(R.id.imageview_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guarding with isShowing means a repeated tap on close does nothing after the
				// popup has been dismissed.
				if (isShowing()) {
					dismiss();
				}
			}
		});

		view.findViewById(R.id.reg_continue_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the tap is ignored and the popup stays open.
				if (listener != null) {
					listener.continueReg();
				}
			}
		});

		view.findViewById(R.id.login_bind_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.loginToBind();
				}
			}
		});

	}

	public interface BindPhoneExistAndRegListener {

		public void continueReg();

		public void loginToBind();
	}

	public void setBindPhoneExistAndRegListener(BindPhoneExistAndRegListener listener) {
		this.listener = listener;
	}
}
