/*
 * Offers refund reasons as a single-choice list in a bottom sheet and passes the chosen index to a
 * listener on confirm. The constructor keeps the RefundReasonBean list and calls init, which
 * inflates the layout, wires up the toolbar close icon and confirm button, and adds one tagged row
 * per reason. The rows and the confirm button coordinate through currentPosition: tapping a row
 * moves the check mark and stores its index, and confirm forwards that index and then closes the
 * dialog. The toolbar title is made bold here, but its text is not set in this class.
 */
package com.dalnetra.app.refund.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.refund.bean.RefundReasonBean;
import com.dalnetra.app.toolbar.KadToolBar;

import java.util.List;

public class RefundReasonDialog extends Dialog {
    private Context context;
    private LinearLayout llList;
    private Button confirmBtn;
    private List<RefundReasonBean> reasonList;
    /**
     * Holds -1 until a reason is chosen; after that it is both the list index and the tag of the
     * checked row.
     */
    private int currentPosition = -1;
    private RefundReasonListener refundReasonListener;

    public RefundReasonDialog(Context context, int themeResId, List<RefundReasonBean> reasonList) {
        super(context, themeResId);
        this.context = context;
        this.reasonList = reasonList;
        // Builds the whole view tree immediately, so reasonList must be non-null when the dialog
        // is constructed.
        init();
    }

    public void setRefundReasonListener(RefundReasonListener refundReasonListener) {
        this.refundReasonListener = refundReasonListener;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_refund_reason, null, false);
        setContentView(view);
        // Anchors the window to the bottom at full width, but only when the window and its
        // attributes exist.
        if (getWindow() != null && getWindow().getAttributes() != null) {
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
            getWindow().setWindowAnimations(R.style.Module_dialog_anim_style);
        }
        KadToolBar kadToolBar = (KadToolBar) findViewById(R.id.toolbar_refund_reason);
        TextView title = (TextView) kadToolBar.findViewById(R.id.tv_center_title);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // The right-hand toolbar icon closes the dialog without calling the listener.
        kadToolBar.setOnRightImageViewListener(new KadToolBar.OnRightImageViewListener() {
            @Override
            public void onClick() {
                if (isShowing())
                    dismiss();
            }
        });
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        // Kept disabled until a valid index exists, so onConfirm never sees -1.
        confirmBtn.setEnabled(false);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refundReasonListener != null) {
                    refundReasonListener.onConfirm(currentPosition);
                }
                dismiss();
            }
        });
        llList = (LinearLayout) view.findViewById(R.id.ll_reason_list);
        for (int i = 0; i < reasonList.size(); i++) {
            LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.coupon_item, null);
            llList.addView(itemView);
            // Tagging with the loop index is how a row is later located from currentPosition.
            itemView.setTag(i);
            itemView.setOnClickListener(new ClickListener(i));
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_normal_name);
            tvName.setTextColor(Color.parseColor("#454545"));
            tvName.setText(reasonList.get(i).getReasonName());
            ImageView imgSelect = (ImageView) itemView.findViewById(R.id.iv_normal_checked);
            // Reads the beans' existing check flags; the last checked bean decides the initial
            // currentPosition and enables confirm.
            if (reasonList.get(i).isCheck()) {
                imgSelect.setImageResource(R.drawable.checked);
                currentPosition = i;
                confirmBtn.setEnabled(true);
            } else {
                imgSelect.setImageResource(R.drawable.unchecked);
            }
        }
    }

    class ClickListener implements View.OnClickListener {
        int reasonIndex;

        public ClickListener(int reasonIndex) {
            this.reasonIndex = reasonIndex;
        }

        @Override
        public void onClick(View view) {
            // Unchecks the previous row and its bean; on the first tap currentPosition is -1,
            // which matches no row added here.
            if (llList.findViewWithTag(currentPosition) != null) {
                View itemViewOld = llList.findViewWithTag(currentPosition);
                ImageView imgSelect = (ImageView) itemViewOld.findViewById(R.id.iv_normal_checked);
                imgSelect.setImageResource(R.drawable.unchecked);
                reasonList.get(currentPosition).setCheck(false);
            }
            currentPosition = reasonIndex;
            // Mutates the caller's bean, so the choice persists in the shared list after the
            // dialog closes.
            reasonList.get(currentPosition).setCheck(true);
            if (llList.findViewWithTag(currentPosition) != null) {
                View itemViewNew = llList.findViewWithTag(currentPosition);
                ImageView imgSelect = (ImageView) itemViewNew.findViewById(R.id.iv_normal_checked);
                imgSelect.setImageResource(R.drawable.checked);
            }
            // Any tap guarantees a valid index, so confirm can be enabled unconditionally here.
            confirmBtn.setEnabled(true);
        }
    }

    public interface RefundReasonListener {
        void onConfirm(int position);
    }
}
