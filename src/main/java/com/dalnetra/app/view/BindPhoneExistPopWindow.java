/*
 * Full-screen popup over a half-gray backdrop with a close icon that dismisses it and one action,
 * logging in to bind, which is passed to an optional listener. Everything is inflated and wired in
 * the constructor. The handler reads the listener field at click time, so setting the listener
 * after construction still works.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalnetra.app.R;

public class BindPhoneExistPopWindow extends PopupWindow {

	private Context context;
	private BindPhoneExistListener listener;

	public BindPhoneExistPopWindow(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_bindphone_exist, null);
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
				if (isShowing()) {
					dismiss();
				}
			}
		});
		view.findViewById(R.id.login_bind_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap does nothing, and in either case the popup stays
				// open.
				if (listener != null) {
					listener.loginToBind();
				}
			}
		});

	}

	public interface BindPhoneExistListener {
		public void loginToBind();
	}

	public void setBindPhoneExistListener(BindPhoneExistListener listener) {
		this.listener = listener;
	}
}
