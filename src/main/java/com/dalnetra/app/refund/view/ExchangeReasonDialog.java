/*
 * Shows a sheet pinned to the bottom of the screen that lists exchange reasons as single-choice
 * rows, and reports the chosen index to a listener when the user confirms. The constructor stores
 * the list and title, then init builds everything once: the layout, the toolbar close icon, the
 * confirm button and one row per reason. currentPosition is the state shared by the row listeners
 * and the confirm button. It starts at -1, and the button stays disabled until an index is stored
 * there. Each selection change is written back into the caller's ReturnReasonBean objects, so a
 * later dialog built from the same list opens with that reason already checked.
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
import com.dalnetra.app.entity.bean.ReturnReasonBean;
import com.dalnetra.app.toolbar.KadToolBar;

import java.util.List;

public class ExchangeReasonDialog extends Dialog {
    private Context context;
    private LinearLayout llList;
    private Button confirmBtn;
    private List<ReturnReasonBean> reasonList;
    /**
     * -1 means no reason is selected; otherwise it is an index into reasonList and also the tag of
     * that reason's row.
     */
    private int currentPosition = -1;
    private ExchangeReasonListener exchangeReasonListener;
    private String title;

    public ExchangeReasonDialog(Context context, int themeResId, List<ReturnReasonBean> reasonList, String title) {
        super(context, themeResId);
        this.context = context;
        this.reasonList = reasonList;
        this.title = title;
        // init runs inside the constructor, so title and reasonList must be assigned before it; a
        // null list would fail in the row loop.
        init();
    }

    /**
     * Can be set after construction because the confirm handler reads the field only when tapped;
     * with no listener set, confirm just closes the dialog.
     */
    public void setExchangeReasonListener(ExchangeReasonListener exchangeReasonListener) {
        this.exchangeReasonListener = exchangeReasonListener;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_refund_reason, null, false);
        setContentView(view);
        // Full width plus bottom gravity lays the dialog out as a sheet along the bottom edge;
        // this setup is skipped if the window or its attributes are null.
        if (getWindow() != null && getWindow().getAttributes() != null) {
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
            getWindow().setWindowAnimations(R.style.Module_dialog_anim_style);
        }
        KadToolBar kadToolBar = (KadToolBar) findViewById(R.id.toolbar_refund_reason);
        TextView title = (TextView) kadToolBar.findViewById(R.id.tv_center_title);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        kadToolBar.setTitleText(this.title);
        kadToolBar.setOnRightImageViewListener(new KadToolBar.OnRightImageViewListener() {
            @Override
            public void onClick() {
                if (isShowing())
                    dismiss();
            }
        });
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        // Starts disabled so confirm cannot report -1; either the row loop below or a row tap
        // enables it.
        confirmBtn.setEnabled(false);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exchangeReasonListener != null) {
                    exchangeReasonListener.onConfirm(currentPosition);
                }
                dismiss();
            }
        });
        llList = (LinearLayout) view.findViewById(R.id.ll_reason_list);
        for (int i = 0; i < reasonList.size(); i++) {
            LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.coupon_item, null);
            llList.addView(itemView);
            // The Integer tag equals the row index, which lets ClickListener find the row again
            // with findViewWithTag(currentPosition).
            itemView.setTag(i);
            itemView.setOnClickListener(new ClickListener(i));
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_normal_name);
            tvName.setTextColor(Color.parseColor("#454545"));
            tvName.setText(reasonList.get(i).getReasonName());
            ImageView imgSelect = (ImageView) itemView.findViewById(R.id.iv_normal_checked);
            // Preselects rows from the beans; if several are checked, currentPosition ends at the
            // last one, e.g. checks at 1 and 3 leave it at 3.
            if (reasonList.get(i).isCheck()) {
                imgSelect.setImageResource(R.drawable.checked);
                currentPosition = i;
                confirmBtn.setEnabled(true);
            } else {
                imgSelect.setImageResource(R.drawable.unchecked);
            }
        }
    }

    /**
     * Each instance holds the index of the one row it was attached to.
     */
    class ClickListener implements View.OnClickListener {
        int reasonIndex;

        public ClickListener(int reasonIndex) {
            this.reasonIndex = reasonIndex;
        }

        @Override
        public void onClick(View view) {
            // The old row is cleared first; while currentPosition is -1 no row added here carries
            // that tag, so this branch is skipped.
            if (llList.findViewWithTag(currentPosition) != null) {
                View itemViewOld = llList.findViewWithTag(currentPosition);
                ImageView imgSelect = (ImageView) itemViewOld.findViewById(R.id.iv_normal_checked);
                imgSelect.setImageResource(R.drawable.unchecked);
                reasonList.get(currentPosition).setCheck(false);
            }
            currentPosition = reasonIndex;
            reasonList.get(currentPosition).setCheck(true);
            if (llList.findViewWithTag(currentPosition) != null) {
                View itemViewNew = llList.findViewWithTag(currentPosition);
                ImageView imgSelect = (ImageView) itemViewNew.findViewById(R.id.iv_normal_checked);
                imgSelect.setImageResource(R.drawable.checked);
            }
            // After any tap, onConfirm receives an index between 0 and reasonList.size() - 1.
            confirmBtn.setEnabled(true);
        }
    }

    public interface ExchangeReasonListener {
        void onConfirm(int position);
    }
}
