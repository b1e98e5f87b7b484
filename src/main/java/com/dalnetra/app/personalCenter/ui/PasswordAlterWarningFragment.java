package com.dalnetra.app.personalCenter.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.R;

/**
 * @Description 登录后提示密码过于简单、建议修改的弹框：同意去修改密码，拒绝则关闭
 */
public class PasswordAlterWarningFragment extends DialogFragment implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onAgree();

        void onRefuse();
    }

    private OnButtonClickListener mListener;

    public static PasswordAlterWarningFragment newInstance() {
        return new PasswordAlterWarningFragment();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_alter_warning, container, false);
        view.findViewById(R.id.btn_alter_password_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_alter_password_refuse).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            dismiss();
        } else if (v.getId() == R.id.btn_alter_password_agree) {
            mListener.onAgree();
        } else {
            mListener.onRefuse();
        }
    }
}
