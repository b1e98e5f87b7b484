/*
 * Bottom-anchored share sheet built on an AlertDialog whose window content is replaced with a
 * custom panel of share targets. The constructor inflates the panel and wires every item to
 * onClick. It then creates the dialog and, only when the entity has a non-empty product link, a
 * SharesMegerUtil that does the sharing. onClick passes a per-item code to singleShare and closes
 * the dialog; when util is null, the items only close it. The util is shut down when the dialog is
 * dismissed, and shutDownImageLoder can also shut it down.
 */
package com.dalnetra.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.ShareEntity;
import com.dalnetra.app.shares.SharesMegerUtil;
import com.dalnetra.app.shares.callback.ShareTypes;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.ToastUtil;

/**
 * 底部分享Dialog
 */
public class BottomShareDialog implements android.view.View.OnClickListener {
	private Activity mContext;
	private View mContentView;
	private ShareEntity entity;
	private AlertDialog dialog;
	private android.app.AlertDialog.Builder builder;
	private SharesMegerUtil util;

	private BottomShareDialog() {
	}

	public BottomShareDialog(Activity mContext, ShareEntity entity,
			ShareTypes.ShareRoot flag) {
		super();
		this.mContext = mContext;
		this.entity = entity;
		this.mContentView = LayoutInflater.from(mContext).inflate(
				R.layout.popup_share, null);
		initView();
		initData(flag);
	}

	private void initData(ShareTypes.ShareRoot flag) {
		builder = new AlertDialog.Builder(mContext);
		// The dialog exists from construction on, so once the public constructor returns, dismiss,
		// isShowing and show never see a null dialog.
		dialog = builder.create();
		// Sharing is set up only when the product link is non-null and non-empty.
		// Otherwise util stays null, and every share item only closes the dialog.
		if (entity != null && entity.getProductLink() != null
				&& !entity.getProductLink().equals("")) {
			util = new SharesMegerUtil(mContext, entity.getPicUrl(),
					entity.getProductDiscription(), entity.getProductName(),
					entity.getProductLink(), entity.getActvityContent(),
					entity.isInvitor(), flag);
		} else {
			// A null entity also reaches this branch, so the user gets the toast as soon as the
			// dialog is constructed, before it is shown.
			LogUtil.println("未传分享链接");
			ToastUtil.show("网络加载缓慢", mContext);
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// The listener runs after the dialog has closed, so this check normally passes and
				// shutDown is called on the util.
				boolean nowStaue = BottomShareDialog.this.isShowing();
				if (!nowStaue) {
					if (util != null) {
						util.shutDown();
					}
				}

			}
		});
	}

	private void initView() {
		mContentView.findViewById(R.id.v_close).setOnClickListener(this);
		mContentView.findViewById(R.id.ll_weibo).setOnClickListener(this);
		mContentView.findViewById(R.id.ll_weixin).setOnClickListener(this);
		mContentView.findViewById(R.id.ll_qq).setOnClickListener(this);
		mContentView.findViewById(R.id.ll_pengyouquan).setOnClickListener(this);
		mContentView.findViewById(R.id.ll_duanxin).setOnClickListener(this);
		mContentView.findViewById(R.id.ll_qqkongjian).setOnClickListener(this);
		mContentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	@Override
	public void onClick(View v) {
		// Each share item starts its share before dismissing the dialog, whether or not util
		// exists; views not listed reach default and do nothing.
		switch (v.getId()) {
		case R.id.v_close:
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.ll_weibo:
			// 分享微博
			if (util != null) {
				util.singleShare(2);
			}
			dialog.dismiss();
			break;
		case R.id.ll_weixin:
			// 分享微信
			if (util != null) {
				util.singleShare(1);
			}
			dialog.dismiss();
			break;
		case R.id.ll_qq:
			// 分享qq
			if (util != null) {
				util.singleShare(3);
			}
			dialog.dismiss();
			break;
		case R.id.ll_qqkongjian:
			// qq空间
			if (util != null) {
				util.singleShare(6);
			}
			dialog.dismiss();
			break;
		case R.id.ll_duanxin:
			// 短信
			if (util != null) {
				util.singleShare(5);
			}
			dialog.dismiss();
			break;
		case R.id.ll_pengyouquan:
			// 朋友圈
			if (util != null) {
				util.singleShare(4);
			}
			dialog.dismiss();
			break;
		default:
			break;

		}
	}

	public void show() {
		// The dialog is shown before its window is set up, because an AlertDialog builds its own
		// content when it is first shown and would replace a content view set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		if (window != null) {
			// 设置对话框的内容
			window.setContentView(mContentView);
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setGravity(Gravity.BOTTOM);
			// 设置动画效果
			window.setWindowAnimations(R.style.AnimationPreview);
			// 设置dialog的宽和高
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/*
	 * 用完ImageLoder之后 必须关闭
	 */
	public void shutDownImageLoder() {
		// This can run in addition to the dismiss listener, so shutDown may be called twice on the
		// same util.
		if (util != null) {
			util.shutDown();
		}
	}
}
