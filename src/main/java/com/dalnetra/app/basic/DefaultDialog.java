package com.dalnetra.app.basic;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.wxj.dialog.R;

public class DefaultDialog implements IDialog {
    private Activity activity;
    private Dialog dialog;


    public DefaultDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void dismissCustomLoadingDialog() {
        if(null != dialog && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void showCustomLoadingDialog(String content, boolean isCancel) {
        LayoutInflater inflater = null;
        View view = null;
        LinearLayout layout = null;
        TextView tv_hint = null;
        if (dialog == null) {
            inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.loading_dialog, null);
            layout = (LinearLayout) view.findViewById(R.id.dialog_view);
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);
            tv_hint.setText(content);

            dialog = new Dialog(activity, R.style.loading_dialog);
            dialog.setCancelable(isCancel);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        } else {
            if (dialog.isShowing()) {
                return;
            }

            inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.loading_dialog, null);
            layout = (LinearLayout) view.findViewById(R.id.dialog_view);
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);
            tv_hint.setText(content);

            dialog = new Dialog(activity, R.style.loading_dialog);
            dialog.setCancelable(isCancel);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        }
        dialog.show();
    }
}
