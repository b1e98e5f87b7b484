package com.dalnetra.app.order.dailog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dalnetra.app.R;
import com.dalnetra.app.order.adapter.ReasonListAdapter;
import com.dalnetra.app.order.callback.DialogCallback;
import com.dalnetra.app.order.module.CancelReason;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom dialog of the cancel reasons: one reason is checked (the "other" one, code 8, takes a
 * text); confirm hands "reason" (the code) and "otherReason" to the callback, closing it cancels.
 */
public class OrderCancelDialog extends Dialog {
    private List<CancelReason.DataBean> reasonList;
    private DialogCallback dialogCallback;
    private ReasonListAdapter adapter;
    private String otherReason = "";

    public OrderCancelDialog(Context context, int theme, DialogCallback dialogCallback, List<CancelReason.DataBean> reasonList) {
        super(context, theme);
        this.dialogCallback = dialogCallback;
        this.reasonList = reasonList;
        setContentView(R.layout.dialog_order_cancel);
        setCanceledOnTouchOutside(false);
        ListView listView = (ListView) findViewById(R.id.lv_cancel_reason);
        adapter = new ReasonListAdapter(context, reasonList, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                otherReason = s.toString();
            }
        }, new ReasonListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                for (int i = 0; i < OrderCancelDialog.this.reasonList.size(); i++) {
                    OrderCancelDialog.this.reasonList.get(i).setChecked(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        Button confirmBtn = (Button) findViewById(R.id.btn_cancel_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelReason.DataBean checked = null;
                for (CancelReason.DataBean reason : OrderCancelDialog.this.reasonList) {
                    if (reason.isChecked()) {
                        checked = reason;
                    }
                }
                if (checked == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("reason", checked.getCode());
                if ("8".equals(checked.getCode())) {
                    params.put("otherReason", otherReason);
                }
                OrderCancelDialog.this.dialogCallback.commitAction(params);
            }
        });
        findViewById(R.id.btn_cancel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                OrderCancelDialog.this.dialogCallback.cancelAction();
            }
        });
    }
}
