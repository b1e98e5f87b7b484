package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetra.app.R;

/**
 * 图形验证码弹窗: the code picture (a tap loads a new one, turning until setCode or clearAnimation),
 * a field for the code, an error line and a confirm button that hands the typed code on.
 */
public class VerificationCodePopupWindow extends PopupWindow {

	private final ImageView ivCode;
	private final EditText etCode;
	private final TextView tvError;
	private OnPopupWindowPositiveClickListener listener;

	public VerificationCodePopupWindow(Context context) {
		super(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		content.setBackgroundColor(context.getResources().getColor(R.color.white));
		ivCode = new ImageView(context);
		ivCode.setMinimumHeight(padding * 3);
		etCode = new EditText(context);
		etCode.setHint("请输入图形验证码");
		tvError = new TextView(context);
		tvError.setTextColor(0xFFE53935);
		Button btnConfirm = new Button(context);
		btnConfirm.setText("确定");
		content.addView(ivCode);
		content.addView(etCode);
		content.addView(tvError);
		content.addView(btnConfirm);

		LinearLayout root = new LinearLayout(context);
		root.setGravity(Gravity.CENTER);
		root.setPadding(padding * 2, 0, padding * 2, 0);
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_gray_color)));

		ivCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RotateAnimation turning = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				turning.setDuration(800);
				turning.setRepeatCount(Animation.INFINITE);
				ivCode.startAnimation(turning);
				if (listener != null) {
					listener.onPopupWindowRefreshClick();
				}
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPopupWindowPositiveClick(etCode.getText().toString().trim());
				}
			}
		});
	}

	public void setListener(OnPopupWindowPositiveClickListener listener) {
		this.listener = listener;
	}

	public void setCode(Bitmap code) {
		ivCode.setImageBitmap(code);
	}

	/** Stops the picture's turning. */
	public void clearAnimation() {
		ivCode.clearAnimation();
	}

	/** An empty message asks for the code; any other is shown as it is. */
	public void setError(String error) {
		tvError.setText(error == null || error.length() == 0 ? "请输入图形验证码" : error);
	}

	/** Empties the field and the error line for a new try. */
	public void clear() {
		etCode.setText("");
		tvError.setText("");
	}

	public interface OnPopupWindowPositiveClickListener {
		void onPopupWindowPositiveClick(String vcode);

		void onPopupWindowRefreshClick();
	}
}
