/*
 * Asks the user to confirm deleting an order, in a dialog built from the delete_order_dialog
 * layout. Construction inflates the view, routes the cancel button, confirm button and root view
 * to onClick, and creates an AlertDialog. show() places the inflated view in the dialog window
 * over a transparent background stretched across the screen. Confirm calls onDelete and then
 * closes, while cancel and root taps only close.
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

public class DeleteOrderDialog implements View.OnClickListener{

    private Context mContext;
    private AlertDialog dialog;
    private View mContentView;

    private ConfirmDeleteOrderListener confirmDeleteOrderListener;
    /**
     * Private, so callers must pass the Context that inflation and the AlertDialog builder depend
     * on.
     */
    private DeleteOrderDialog(){
    }
    public DeleteOrderDialog(Context context) {
        super();
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.delete_order_dialog,null);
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
        mContentView.findViewById(R.id.rl_root_delete_dialog).setOnClickListener(this);
    }

    public void show() {
        // Order matters: AlertDialog builds its own content on the first show(), so the custom
        // view is set afterwards to replace it.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(mContentView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//一定要对齐  否则会无法充满全屏
    }



    public void dismiss() {
        // Does nothing when the dialog is not on screen, so repeated taps or an early call never
        // reach AlertDialog.dismiss().
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                if(confirmDeleteOrderListener!=null){
                    confirmDeleteOrderListener.onDelete();
                }
                dismiss();
                break;
            // The window is stretched to MATCH_PARENT, so the root covers the screen. A tap that
            // reaches the root rather than a button closes the dialog without deleting.
            case R.id.rl_root_delete_dialog:
                dismiss();
                break;
        }
    }

    public void setConfirmDeleteOrderListener(ConfirmDeleteOrderListener confirmDeleteOrderListener) {
        this.confirmDeleteOrderListener = confirmDeleteOrderListener;
    }

    public interface ConfirmDeleteOrderListener{
        void onDelete();
    }
}
