/*
 * Modal confirm dialog whose title, content and two button labels come from a string map read once
 * at construction. The keys are "title", "content", "positiveText" and "cancelText"; button labels
 * keep their layout defaults when their value is missing or empty, while title and content are set
 * even when null. Outside touches do not close it. Each button calls the matching NegativeCallBack
 * method and dismisses the dialog, positive after the callback and cancel before it; with a null
 * callback both buttons do nothing.
 */
package com.dalnetra.app.order.dailog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnetra.app.R;

import java.util.Map;

public class NegativeDialog extends Dialog {
    private Button positiveBtn;
    private Button cancelBtn;
    private Context mContext;
    private NegativeCallBack mNagativeCallBack;
    private TextView titleTextView;
    private TextView contentTextView;


    /**
     * paramMap must not be null, since initView reads from it right after the layout is set.
     */
    public NegativeDialog(Context context, int theme, NegativeCallBack nagativeCallBack, Map<String, String> paramMap) {
        super(context, theme);
        this.mNagativeCallBack = nagativeCallBack;
        this.mContext = context;
        initView(paramMap);
    }

    private void initView(Map<String, String> map) {
        setContentView(R.layout.cancelable_dialog_with_title);
        setCanceledOnTouchOutside(false);
        positiveBtn = (Button) findViewById(R.id.btn_comfirm);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        contentTextView = (TextView) findViewById(R.id.tv_content);
        titleTextView.setText(map.get("title"));
        contentTextView.setText(map.get("content"));
        if (!TextUtils.isEmpty((map.get("positiveText")))) {
            positiveBtn.setText(map.get("positiveText"));
        }
        if (!TextUtils.isEmpty(map.get("cancelText"))) {
            cancelBtn.setText(map.get("cancelText"));
        }

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNagativeCallBack != null) {
                    mNagativeCallBack.positiveClick(v);
                    dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNagativeCallBack != null) {
                    dismiss();
                    mNagativeCallBack.cancelClick(v);
                }
            }
        });

    }

    public interface NegativeCallBack {
        public void positiveClick(View view);

        public void cancelClick(View view);
    }

}
