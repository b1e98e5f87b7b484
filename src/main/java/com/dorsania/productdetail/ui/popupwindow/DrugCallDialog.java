/*
 * Collects a phone number for a call-back request. Confirm validates the entered number and, if it
 * passes, hands the trimmed number to the registered DrugCallInterface; cancel closes the dialog.
 * With no listener set, confirm does nothing.
 */
package com.dorsania.productdetail.ui.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalnetra.app.R;

public class DrugCallDialog extends Dialog implements View.OnClickListener {
    public DrugCallInterface drugCall;
    private EditText mEtPhone;
    private View mErrorTip;


    public DrugCallDialog(Context context) {
        super(context);
        initView();
    }


    public DrugCallDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Accepts text that is non-empty, at least 11 characters long and starts with 1; e.g.
     * 13800000000 passes, while 23800000000 and 1380000 fail. The check runs on the untrimmed
     * text, so a leading space fails it.
     */
    private boolean validate(Editable text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        } else if (text.toString().length() < 11) {
            return false;
        } else if (!text.toString().startsWith("1")) {
            return false;
        }
        return true;
    }


    public void initView() {
        View inflate = this.getLayoutInflater().inflate(R.layout.module_contectme_pop, null);
        this.setContentView(inflate);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        inflate.findViewById(R.id.module_btn_cancel_dialog).setOnClickListener(this);
        inflate.findViewById(R.id.module_btn_comfirm_dialog).setOnClickListener(this);
        mEtPhone = (EditText) inflate.findViewById(R.id.modlue_et_phone);
        mErrorTip = inflate.findViewById(R.id.module_tv_error_tip);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.module_btn_cancel_dialog) {
            cancel();
        } else if (v.getId() == R.id.module_btn_comfirm_dialog) {
            if (drugCall != null) {
                Editable text = mEtPhone.getText();
                // An invalid number shows the error tip and returns without calling the listener.
                // The dialog stays open either way, since nothing here dismisses it.
                if (validate(text)) {
                    mErrorTip.setVisibility(View.GONE);
                } else {
                    mErrorTip.setVisibility(View.VISIBLE);
                    return;
                }
                drugCall.drugCall(text.toString().trim());
            }
        }
    }


    public void setDrugCall(DrugCallInterface drugCall) {
        this.drugCall = drugCall;
    }

    /**
     * 是否显示输着错误信息
     */
    public void showError(boolean isShow) {
        // Lets the caller show or hide the same tip that confirm uses.
        mErrorTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    public interface DrugCallInterface {
        void drugCall(String phone);
    }

}
