/*
 * Full-screen confirmation popup over a half-gray backdrop that shows the phone number to be bound
 * and passes button taps to a listener set by the caller. The constructor stores the context and
 * the number before init inflates the layout, wires the buttons and fills in the description, so
 * the number is fixed at construction. The confirm and change-number buttons only call the
 * listener and leave the popup open; only the close icon dismisses it.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetra.app.R;

public class BindConfirmPopWindow extends PopupWindow {

	private Context context;
	private String phoneNum;
	private Button confirm_btn;
	private Button change_number_btn;
	private BindConfirmListener listener;

	public BindConfirmPopWindow(Context context, String phoneNum) {
		super(context);
		this.context = context;
		this.phoneNum = phoneNum;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.dialog_bind_confirm, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_gray_color)));
		setOutsideTouchable(true);

		confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps before setBindConfirmListener has been called do nothing, and the popup
				// never closes itself here, so closing it is up to the listener.
				if (listener != null) {
					listener.confirmBind();
				}
			}
		});

		change_number_btn = (Button) view.findViewById(R.id.change_number_btn);
		change_number_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.changePhone();
				}
			}
		});

		view.findViewById(R.id.imageview_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing check makes a second tap on close do nothing once the popup is
				// gone.
				if (isShowing()) {
					dismiss();
				}
			}
		});
		TextView desc_phoneTv = (TextView) view.findViewById(R.id.desc_phone);
		// String concatenation writes a null phoneNum as the literal text null.
		desc_phoneTv.setText("绑定后," + "示例商城账号将支持为" + phoneNum + "进行登录");
	}

	/**
	 * Both callbacks run on the main thread, because they are called from view click handlers.
	 */
	public interface BindConfirmListener {

		public void confirmBind();

		public void changePhone();
	}

	public void setBindConfirmListener(BindConfirmListener listener) {
		this.listener = listener;
	}
}
