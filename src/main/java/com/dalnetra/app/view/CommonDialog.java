/*
 * A borderless dialog that shows a message, an optional title and two buttons from the
 * common_dialog layout. Each constructor stores its text and builds the view at once. The
 * single-message constructor hides the title, and null button names keep the layout's labels. The
 * two setters attach click listeners to the buttons, which do not close the dialog by themselves.
 * The public setContentView overloads are empty, so the layout installed in setCustomDialog
 * through super stays the only content.
 */
package com.dalnetra.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalnetra.app.R;

public class CommonDialog extends Dialog {
	private String msg;
	private String title;
	private Context context;
	private String leftBtnName = null;
	private String RightBtnName = null;
	private TextView tvmsg;
	private TextView tvtitle;
	private Button negativeButton;
	private Button positiveButton;
	private boolean hasTitle = true;

	/**
	 * 
	 * @param context
	 * @param msg
	 * @param title
	 * @param leftBtnName 左按钮的文字
	 * @param rightBtnName 右按钮的文字
	 */
	public CommonDialog(Context context, String msg, String title, String leftBtnName, String rightBtnName) {
		/*得到父类要求的style*/
		super(context, R.style.Dialog_No_Border);
		
		// The fields must be set before setCustomDialog runs, because it reads them.
		this.msg = msg;
		this.title = title;
		this.context = context;
		
		this.leftBtnName = leftBtnName;
		this.RightBtnName = rightBtnName;

		/**得到xml布局*/
		setCustomDialog();
	}

	/**
	 * 双按钮对话框,确定, 取消按钮
	 * @param context
	 * @param msg
	 * @param title
	 */
	public CommonDialog(Context context, String msg, String title) {
		super(context, R.style.Dialog_No_Border);
		this.msg = msg;
		this.title = title;
		// Both button names stay null here, so the layout's labels remain. The context field is
		// also left unset, but setCustomDialog uses getContext() instead.
		setCustomDialog();
	}
	
	public CommonDialog(Context context, String msg) {
		super(context, R.style.Dialog_No_Border);
		this.msg = msg;
		this.context = context;
		// Makes setCustomDialog hide the title view with GONE.
		this.hasTitle = false;
		setCustomDialog();
	}

	/**
	 * 根据自定义对话框的xml在java代码中实现自定义对话框
	 */
	private void setCustomDialog() {
		// 加载view
		View view = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog, null);
		
		// 获取控件并设置
		tvtitle = (TextView) view.findViewById(R.id.tv_dialog_title);
		tvmsg = (TextView) view.findViewById(R.id.tv_dialog_msg);

		// 确认按钮一直存在
		positiveButton = (Button) view.findViewById(R.id.btn_confirm);
		negativeButton = (Button) view.findViewById(R.id.btn_cancel);

		// A null name leaves the label from the layout.
		if (RightBtnName != null) {
			positiveButton.setText(RightBtnName);
		}
		if (leftBtnName != null) {
			negativeButton.setText(leftBtnName);
		}

		// 设置标题
		if (hasTitle) {
			tvtitle.setText(title);
		}else{
			tvtitle.setVisibility(View.GONE);
		}
		tvmsg.setText(msg);

		// Calls super because this class's own setContentView overloads do nothing.
		super.setContentView(view);
	}
	
	public void setOnNegativeButtonListener(android.view.View.OnClickListener listener){
		// The listener replaces any earlier one, and the dialog is not dismissed for the caller.
		negativeButton.setOnClickListener(listener);
	}
	
	public void setOnPositiveListener(android.view.View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}
	
    @SuppressWarnings("unused")

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		
	}

	/**
	 * Empty, so callers cannot replace the dialog's content.
	 */
	public void setContentView(View view) {

	}
	
	public void setContentView(int layoutResID) {

	}


}
