/*
 * Shows a confirmation dialog built from the confirm_order_dialog layout, with cancel and confirm
 * buttons plus a clickable root. The constructor inflates the layout, routes all three views to
 * this object's onClick and creates an empty AlertDialog. show() then puts the inflated view into
 * the dialog window. Only confirm reaches the registered ConfirmOrderListener, and every click
 * ends in dismiss().
 */
package com.dalnetra.app.order.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalnetra.app.R;

/**
 * description ： 确认收货对话框
 */

public class ConfirmOrderDialog implements View.OnClickListener {

    public Context mContext;
    private AlertDialog dialog;
    public View mContentView;
    private ConfirmOrderListener confirmOrderListener;

    /**
     * Hidden so that no dialog can exist without the Context that inflation and the AlertDialog
     * builder need.
     */
    private ConfirmOrderDialog() {
    }

    public ConfirmOrderDialog(Context context) {
        super();
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.confirm_order_dialog, null);
        initView();
        initData();
    }

    private void initData() {
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private void initView() {
        mContentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mContentView.findViewById(R.id.confirm_btn).setOnClickListener(this);
        mContentView.findViewById(R.id.rl_root_confirm_dialog).setOnClickListener(this);
    }

    public void show() {
        // The window content is replaced only after show(), because AlertDialog installs its own
        // layout when it is first shown and would overwrite a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(mContentView);
        // A transparent background removes the default dialog frame, so only the inflated layout
        // is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//一定要对齐  否则会无法充满全屏
    }

    public void dismiss() {
        // Guarded, so calling dismiss() before show() or a second time does nothing.
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                // onConfirm runs before the dialog closes; with no listener set, confirm acts just
                // like cancel.
                if(confirmOrderListener!=null){
                    confirmOrderListener.onConfirm();
                }
                dismiss();

                break;
            case R.id.rl_root_confirm_dialog:
                dismiss();
                break;
        }
    }

    public void setConfirmOrderListener(ConfirmOrderListener confirmOrderListener) {
        this.confirmOrderListener = confirmOrderListener;
    }

    public interface ConfirmOrderListener {
        void onConfirm();
    }
}
