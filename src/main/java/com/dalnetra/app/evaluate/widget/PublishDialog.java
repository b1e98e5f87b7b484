/*
 * Wraps an AlertDialog that shows the inflated publish-evaluate layout across the full screen. The
 * constructor inflates the content, points its three buttons at this object's onClick and creates
 * an empty dialog. The custom view is attached to the window only inside show(). Every button
 * dismisses the dialog, and only btn_do_evaluate also calls the listener.
 */
package com.dalnetra.app.evaluate.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalnetra.app.R;

/**
 * @描述 发表评价之后的弹框
 */

public class PublishDialog implements View.OnClickListener
{
	private Activity  mContext;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private View mContentView;

	private OnEvaluateClickListener mListener;

	private PublishDialog(){}

	public PublishDialog(Activity context)
	{
		this.mContext = context;
		mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_publish_evaluate, null);
		initView();
		initData();
	}

	private void initData()
	{
		builder = new AlertDialog.Builder(mContext);
		// The dialog is created without content; the inflated view is put onto its window in
		// show().
		dialog = new AlertDialog.Builder(mContext).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialogInterface)
			{

			}
		});
	}

	private void initView()
	{
		// Each of these ids must exist in the inflated layout, otherwise findViewById returns null
		// and the call throws.
		mContentView.findViewById(R.id.iv_close).setOnClickListener(this);
		mContentView.findViewById(R.id.btn_evaluate_again).setOnClickListener(this);
		mContentView.findViewById(R.id.btn_do_evaluate).setOnClickListener(this);
	}

	public void dismiss()
	{
		dialog.dismiss();
	}

	public boolean isShowing()
	{
		return dialog.isShowing();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_close:
				dismiss();
				break;
			case R.id.btn_evaluate_again:// redo evaluate
                dismiss();
				break;
			case R.id.btn_do_evaluate:// do other evaluate
				// The dialog is dismissed before the callback, so whatever doEvaluate opens
				// appears with the dialog already closing.
				dismiss();
				if (mListener != null)
				{
					mListener.doEvaluate();
				}
				break;
		}

	}

	public void setOnEvaluateClickListener(OnEvaluateClickListener listener)
	{
		this.mListener = listener;
	}

	public void show()
	{
		// The window is configured after show(), so the custom view replaces the content the
		// dialog installs when it is shown.
		dialog.show();
		Window window = dialog.getWindow();
		if (window != null)
		{
			window.setContentView(mContentView);
			// A transparent background and MATCH_PARENT sizing let the inflated layout alone
			// decide what is drawn and where.
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.AnimationRightPop);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}
	}

	public interface OnEvaluateClickListener
	{
		void doEvaluate();
	}
}
