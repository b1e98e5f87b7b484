/*
 * Full-screen popup that shows caller-supplied text, closes itself from a close icon, and forwards
 * the bind button to goToReg on an optional listener. It is focusable, dismissed by outside
 * touches and laid over a half-gray backdrop; the bind button leaves the window open.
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

public class PhoneNumberConfirmToRegPopWindow extends PopupWindow {
	private Context context;
	private String text;
	private TextView textView;
	private PhoneNumberConfirmToRegPopWindowListener listener;

	public PhoneNumberConfirmToRegPopWindow(Context context, String text) {
		super(context);
		this.context = context;
		this.text = text;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_phonenumber_confirm,
				null);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(R.color.half_gray_color)));
		this.setOutsideTouchable(true);
		// The text is set once here; nothing else in the class writes to textView afterwards.
		textView = (TextView) view.findViewById(R.id.text);
		
		textView.setText(text);
		
		view.findViewById(R.id.imageview_close).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The isShowing check turns a close click on a window that is not showing
						// into a no-op.
						if (PhoneNumberConfirmToRegPopWindow.this.isShowing()) {
							PhoneNumberConfirmToRegPopWindow.this.dismiss();
						}
					}
				});
		view.findViewById(R.id.bind_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read at click time, so setListener may be called after
						// construction; while it is null, the click is ignored.
						if (listener != null) {
							listener.goToReg();
						}
					}
				});
	}

	public void setListener(PhoneNumberConfirmToRegPopWindowListener listener) {
		this.listener = listener;
	}

	public interface PhoneNumberConfirmToRegPopWindowListener {
		void goToReg();
	}
}
