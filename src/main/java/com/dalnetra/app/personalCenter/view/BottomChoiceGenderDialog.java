/*
 * Shows a bottom-anchored, full-window dialog whose inflated layout offers male, female, cancel
 * and close controls. The constructor inflates the layout and wires each control to this object's
 * onClick before creating the AlertDialog; show() then swaps the dialog's window content for that
 * layout. Choosing a gender reports a fixed label to the optional listener and dismisses, while
 * cancel and close only dismiss.
 */
package com.dalnetra.app.personalCenter.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.dalnetra.app.R;

public class BottomChoiceGenderDialog implements View.OnClickListener {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private Activity mContext;
    private View mContentView;
    private OnChoiceListener mListener;

    /**
     * Hidden so a dialog can only be built with an Activity, which both the inflater and the
     * AlertDialog need.
     */
    private BottomChoiceGenderDialog() {}

    public BottomChoiceGenderDialog(Activity context) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_choice_gender, null);
        initView();
        initData();
    }

    // 初始化数据
    private void initData() {
        builder = new AlertDialog.Builder(mContext);
        dialog = builder.create();
    }

    // 初始化View
    private void initView() {
        mContentView.findViewById(R.id.v_close).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_male).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_female).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() { return dialog.isShowing(); }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_male:
                if(mListener != null){
                    // The listener receives the displayed label string rather than a code, and the
                    // dialog then closes whether or not a listener is set.
                    mListener.onChoice("男");
                }
                dismiss();
                break;
            case R.id.btn_female:
                if(mListener != null){
                    mListener.onChoice("女");
                }
                dismiss();
                break;
            case R.id.btn_cancel:
            case R.id.v_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnChoiceListener(OnChoiceListener listener){
        mListener = listener;
    }

    public interface OnChoiceListener{
        void onChoice(String gender);
    }

    public void show() {
        // The window content is replaced only after show(), because AlertDialog installs its own
        // layout when it is first shown and would overwrite an earlier setContentView.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(mContentView);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        }
    }
}
