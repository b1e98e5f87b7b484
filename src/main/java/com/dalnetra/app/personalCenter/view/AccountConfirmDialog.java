package com.dalnetra.app.personalCenter.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.dalnetra.app.R;

/**
 * @Description 手机号已被其他账户绑定时，确认是否本人的弹框
 */

public class AccountConfirmDialog implements View.OnClickListener
{

    public interface OnConfirmClickListener
    {
        void doConfirm();
    }

    private Activity mContext;
    private View mContentView;
    private AlertDialog dialog;
    private OnConfirmClickListener mListener;

    public AccountConfirmDialog(Activity mContext)
    {
        this.mContext = mContext;
        this.mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_account_confirm, null);
        mContentView.findViewById(R.id.ll_root_account_confirm_view).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_account_confirm).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_account_cancel).setOnClickListener(this);
        dialog = new AlertDialog.Builder(mContext).create();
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
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_root_account_confirm_view:
            case R.id.btn_account_cancel:
                dismiss();
                break;
            case R.id.btn_account_confirm:
                dismiss();
                if (mListener != null)
                {
                    mListener.doConfirm();
                }
                break;
            default:
                break;
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener)
    {
        this.mListener = listener;
    }

    public void show()
    {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null)
        {
            window.setContentView(mContentView);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }
}
