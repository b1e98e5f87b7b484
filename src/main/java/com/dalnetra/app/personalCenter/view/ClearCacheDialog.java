/*
 * Centered confirmation dialog for clearing a cache, which fills the window with a transparent
 * background around the inflated layout. The constructor wires the root view, the confirm button
 * and the cancel button to onClick, then creates the AlertDialog, and show() puts the layout into
 * the dialog's window. Confirm calls the optional listener's doClear and closes the dialog; cancel
 * and taps on the root view only close it.
 */
package com.dalnetra.app.personalCenter.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.dalnetra.app.R;

public class ClearCacheDialog implements View.OnClickListener {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private Activity mContext;
    private View mContentView;

    private OnConfirmClickListener mListener;

    /**
     * Hidden so that construction always supplies the Activity needed for inflation and for the
     * dialog.
     */
    private ClearCacheDialog() { }

    public ClearCacheDialog(Activity context) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_clear_cache, null);
        initView();
        initData();
    }

    // 初始化数据
    private void initData() {
        builder = new AlertDialog.Builder(mContext);
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    // 初始化View
    private void initView() {
        // The root view is clickable, so a tap on it outside the buttons dismisses the dialog.
        mContentView.findViewById(R.id.ll_root_clear_view).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_clear_confirm).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_clear_cancel).setOnClickListener(this);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() { return dialog.isShowing(); }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_root_clear_view:
                dismiss();
                break;
            case R.id.btn_clear_confirm:
                if(mListener != null){
                    // doClear runs before dismiss; with no break, confirm falls through to the
                    // cancel case, so the dialog closes even when no listener is set.
                    mListener.doClear();
                }
            case R.id.btn_clear_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener){
        mListener = listener;
    }

    public interface OnConfirmClickListener{
        void doClear();
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(mContentView);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Unlike the bottom dialogs, this one is centered and sets no window animation.
            window.setGravity(Gravity.CENTER);
            window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        }
    }
}
