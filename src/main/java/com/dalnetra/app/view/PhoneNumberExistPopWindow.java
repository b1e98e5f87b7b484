/*
 * Full-screen popup with a close icon that dismisses it and a bind button that calls onBindPhone
 * on an optional listener; it shows no caller-supplied text. It is focusable, closes on outside
 * touches and sits on a half-gray backdrop, and the bind button does not dismiss it.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.dalnetra.app.R;

public class PhoneNumberExistPopWindow extends PopupWindow {
	private Context context;
	private PhoneNumberExistPopWindowListener listener;

	public PhoneNumberExistPopWindow(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_phone_number_exist,
				null);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(R.color.half_gray_color)));
		this.setOutsideTouchable(true);
		view.findViewById(R.id.imageview_close).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PhoneNumberExistPopWindow.this.isShowing()) {
							PhoneNumberExistPopWindow.this.dismiss();
						}
					}
				});
		view.findViewById(R.id.bind_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read when the button is clicked, so it can be set after
						// construction; while it is null, the click does nothing.
						if (listener != null) {
							listener.onBindPhone();
						}
					}
				});
	}

	public interface PhoneNumberExistPopWindowListener {
		void onBindPhone();
	}

	public void setListener(PhoneNumberExistPopWindowListener listener) {
		this.listener = listener;
	}
}
