/*
 * Full-screen chooser popup over a half-gray backdrop with camera and photo items, reporting taps
 * and every dismissal to one optional listener. initView inflates the layout and wires both items
 * in the constructor. The item handlers do not close the popup, so the listener decides when to
 * call dismiss. The overridden dismiss closes the window first and then notifies the listener.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalnetra.app.R;

/**
 * 拍照或选择照相
 *
 */
public class CameraOrPhotoPopWindow extends PopupWindow {

	private View view;
	private LinearLayout llCamera;
	private LinearLayout llPhoto;

	private Context context;

	private OnCameraOrPhotoPopupWindowClickListener listener;

	public CameraOrPhotoPopWindow(Context context) {
		super(context);
		this.context = context;

		initView();
	}

	private void initView() {
		view = View.inflate(context, R.layout.webview_camera_photo, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_gray_color)));
		setOutsideTouchable(true);

		llCamera = (LinearLayout) view.findViewById(R.id.ll_camera);
		llPhoto = (LinearLayout) view.findViewById(R.id.ll_photo);

		llCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps made before setListener is called are ignored, and the popup stays open.
				if (listener != null) {
					listener.onCameraItemClick();
				}
			}
		});

		llPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPhotoItemClick();
				}
			}
		});

		update();
	}

	@Override
	public void dismiss() {
		// Because super runs first, the listener sees the popup already closed; the callback runs
		// on every dismiss call, even when nothing was showing.
		super.dismiss();
		if (listener != null) {
			listener.onPopuWindowDissmissCallBack();
		}
	}


	public interface OnCameraOrPhotoPopupWindowClickListener {
		void onCameraItemClick();

		void onPhotoItemClick();

		void onPopuWindowDissmissCallBack();
	}

	public void setListener(OnCameraOrPhotoPopupWindowClickListener listener) {
		this.listener = listener;
	}
}
