/*
 * Shows a full-window popup with a coupon-guide layout whose image area is scaled from an image
 * file's pixel size. A go-register button and a close icon report to an OnButtonClickListener. The
 * constructor reads the file bounds and then sizes everything from the activity's decor view, so
 * the context must be an Activity whose window is already laid out. Building the popup records a
 * register-popup event, and show() anchors it at the bottom of that same decor view.
 */
package com.dorsania.index.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.util.KadMobClickAgentUtil;

public class CouponGuidePopWindow extends PopupWindow{
	
	/**
	 * Static, so it holds the file size from the most recently built popup and is null until one
	 * is built.
	 */
	private static int[]  bitmapWidthHeight;
	
	public static int[] getImageWidthHeight(){
		return bitmapWidthHeight;
	}
	
	private int bitmapWidth;
	private int bitmapHeight;
	
	private Context mContext;
	private Button mBtnGoRegister;
	private ImageView mIvClose;
	private RelativeLayout mRelativeLayout;
	private LinearLayout mContainer;
	private OnButtonClickListener mListener;
	private ViewGroup.LayoutParams params;
	public CouponGuidePopWindow(Context context,String filePath) {
		super(context);
		mContext = context;
		setBitmapWidthHeight(filePath);
		initView();
		
		KadMobClickAgentUtil.recordRegisterPopup(context.getApplicationContext());
	}
	public void setBitmapWidthHeight(String filePath){

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so the image sizes are read without loading its pixels.
		options.inJustDecodeBounds = true;
		// Returns null, sizes are in the options variable
		BitmapFactory.decodeFile(filePath, options);
		bitmapWidth = options.outWidth;
		bitmapHeight = options.outHeight;
		bitmapWidthHeight = new int[]{bitmapWidth, bitmapHeight};
		LogUtil.debug(options.outHeight + " -- "+options.outWidth);
	}
	private void initView(){
		// Before the window is laid out this returns 0, which collapses the image area to zero
		// size.
		int screenWidth = ((Activity)mContext).getWindow().getDecorView().getWidth();
		mContainer = (LinearLayout) LinearLayout.inflate(mContext, R.layout.layout_coupon_guide_pop,null);
		mBtnGoRegister = (Button) mContainer.findViewById(R.id.btn_go_walk);
		mIvClose = (ImageView) mContainer.findViewById(R.id.iv_close);
		mRelativeLayout = (RelativeLayout) mContainer.findViewById(R.id.rl_root);
		params = mRelativeLayout.getLayoutParams();
		double ds = 1.4;
		// Scale is screenWidth * 1.4 / 1080. A 1080-wide screen and a 600 x 800 image give 840 x
		// 1120.
		params.width = (int) (bitmapWidth * (screenWidth * ds / 1080));
		params.height = (int) (bitmapHeight * (screenWidth * ds / 1080));
		mRelativeLayout.setLayoutParams(params);
		// The popup spans the whole decor view, so the translucent background covers the window
		// around the content.
		setWidth(((Activity)mContext).getWindow().getDecorView().getWidth());
		setHeight(((Activity)mContext).getWindow().getDecorView().getHeight());
		setTouchable(true);
		setOutsideTouchable(false);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
		setContentView(mContainer);
		mBtnGoRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The handlers only notify the listener. Neither one dismisses the popup itself.
				if(mListener != null){
					mListener.OnGoRegisterListener();
				}
			}
		});
		mIvClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.OnCloseListener();
				}
			}
		});
		
	}
	
	/**
	 * 设置Pop的背景
	 * @param bm
	 */
	public void setPopBackgroud(Bitmap bm){

		if(mRelativeLayout != null){
			mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(
					mContext.getResources(),
					bm));
		}
	}
	/**
	 * 设置按钮监听器
	 * @param listener
	 */
	public void setOnButtonClickListener(OnButtonClickListener listener){
		mListener = listener;
	}
	
	public void show(){
		Activity window = (Activity) mContext;
		// With a height equal to the decor view's, bottom gravity makes the popup fill the window.
		showAtLocation(window.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 弹出窗点击事件回调接口
	 */
	public interface OnButtonClickListener {
		/**
		 * 去注册按钮监听
		 */
		public void OnGoRegisterListener();
		/**
		 * 关闭按钮监听
		 */
		public void OnCloseListener();
	}

}
