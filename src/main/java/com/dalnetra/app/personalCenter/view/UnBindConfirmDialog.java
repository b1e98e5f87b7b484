/*
 * A full-window confirmation dialog for unbinding, built on an AlertDialog whose window content is
 * replaced by a custom layout. The caller registers an OnConfirmClickListener, then calls show
 * with a source code. Tapping Confirm closes the dialog and passes that same code back to the
 * listener. Cancel or the layout root only closes it.
 */
package com.dalnetra.app.personalCenter.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.dalnetra.app.R;

/**
 * @Description 解绑提醒弹框
 */

public class UnBindConfirmDialog implements View.OnClickListener
{

    public interface OnConfirmClickListener
    {
        void doUnBind(int cusSource);
    }

    private Activity mContext; // 上下文容器
    private View mContentView; // dialog展示的内容

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * Opaque value stored by show and handed unchanged to doUnBind; the most recent show call
     * wins.
     */
    private int cusSource;
    private OnConfirmClickListener mListener;

    private UnBindConfirmDialog()
    {

    }

    public UnBindConfirmDialog(Activity mContext)
    {
        this.mContext = mContext;
        // Inflated once here and reused as the window content on every show.
        this.mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_unbind, null);
        initView();
        initData();
    }

    private void initData()
    {
        builder = new AlertDialog.Builder(mContext);
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {

            }
        });
    }

    private void initView()
    {
        mContentView.findViewById(R.id.ll_root_unbind_view).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_unbind_confirm).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_unbind_cancel).setOnClickListener(this);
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
        // The root view and Cancel share one branch, so a tap on the root behaves like Cancel.
        switch (v.getId())
        {
            case R.id.ll_root_unbind_view:
            case R.id.btn_unbind_cancel:
                dismiss();
                break;
            case R.id.btn_unbind_confirm:
                // Dismissed before the callback, so the listener runs with the dialog already
                // closed.
                dismiss();
                if (mListener != null)
                {
                    mListener.doUnBind(cusSource);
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

    /**
     * The content must be set after dialog.show(), so it replaces the layout the AlertDialog
     * installs when first shown. The transparent background and MATCH_PARENT size let the custom
     * layout fill the whole window.
     */
    public void show(int cusSource)
    {
        this.cusSource = cusSource;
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
