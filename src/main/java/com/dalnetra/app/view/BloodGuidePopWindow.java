/*
 * Builds and immediately shows a guide overlay that fills the screen below the status bar, with a
 * full-width rule image and a square image scaled from the screen width. The Context must be an
 * Activity, because every size and the anchor decor view come from casting it. initView sizes the
 * images, sets the popup height and behaviour, shows the popup at the bottom, and then makes a tap
 * on the root dismiss it.
 */
package com.dalnetra.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalnetra.app.R;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatusBarUtil;

/**
 * 血压值对应的引导页
 *
 */
public class BloodGuidePopWindow extends PopupWindow {
	private Context mContext;
	
	public BloodGuidePopWindow(Context context) {
		super(context);
		this.mContext = context;
		
		initView();
	}

	private void initView() {
		
		int screenWidth = ScreenUtil.getWidth((Activity)mContext);
		
		LinearLayout ll_main = (LinearLayout) LinearLayout.inflate(mContext, R.layout.layout_bmi_guide, null);
		ImageView iv_rule = (ImageView) ll_main.findViewById(R.id.iv_rule);
		ViewGroup.LayoutParams params = iv_rule.getLayoutParams();
		params.width = screenWidth;
		// Height follows a 720:454 ratio to the width, so a 720-pixel screen gives 454 and a
		// 1080-pixel screen gives 681.
		params.height = (int) (screenWidth / 720f * 454);
		iv_rule.setLayoutParams(params);
		
		ImageView iv_kangkang_known = (ImageView) ll_main.findViewById(R.id.iv_kanagkang_known);
		ViewGroup.LayoutParams params2 = iv_kangkang_known.getLayoutParams();
		// Both sides are set to a third of the width, 240 pixels on a 720-pixel screen.
		params2.height = params2.width = screenWidth / 3;
		iv_kangkang_known.setLayoutParams(params2);
		
		// The status bar height is subtracted twice when isFlayme is true and once otherwise; with
		// a 1280 screen and a 50 bar that gives 1180 or 1230.
		if (StatusBarUtil.isFlayme()) {
			setHeight(ScreenUtil.getHeight((Activity) mContext) - StatusBarUtil.getstatusBarHeight((Activity)mContext)*2);
		}else{
			setHeight(ScreenUtil.getHeight((Activity) mContext) - StatusBarUtil.getstatusBarHeight((Activity)mContext));
		}
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setTouchable(true);
		setOutsideTouchable(true);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		setContentView(ll_main);
		// Showing the popup inside the constructor means building the object is all a caller does
		// to display it.
		showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

		ll_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
