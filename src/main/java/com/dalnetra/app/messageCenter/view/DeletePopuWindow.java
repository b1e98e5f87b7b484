package com.dalnetra.app.messageCenter.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalnetra.app.R;
import com.dalnetra.app.messageCenter.interfaces.DeletePopWindowListener;

/**
 * 长按消息弹出的删除确认框：取消、确定按钮交给 DeletePopWindowListener
 */
public class DeletePopuWindow extends PopupWindow implements View.OnClickListener {
    private DeletePopWindowListener mListener;

    public DeletePopuWindow(Activity context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_delete_message, null);
        contentView.findViewById(R.id.btn_delete_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_delete_confirm).setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    public void setDeletePopuWindowListener(DeletePopWindowListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.btn_delete_confirm) {
            mListener.onConfirmClick();
        } else {
            mListener.onCancelClick();
        }
    }
}
