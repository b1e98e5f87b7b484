/*
 * Builds one action Button for an order from a single button bean. The bean supplies the label and
 * a code. Inline buttons take their colours from that code, while popup buttons get white text and
 * no background. Each button gets an OperateOrderListener that receives the code, the order, the
 * callback and the order's whole button list, so a click is resolved against that order.
 */
package com.dalnetra.app.order.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.order.callback.OrderHandleCallback;
import com.dalnetra.app.order.listener.OperateOrderListener;
import com.dalnetra.app.order.module.OrderList;
import com.dalnetra.app.util.DensityUtil;

public class InitUtils {

    public static Button initButton(Context mContext, OrderList.DataBean.OrderListBean item, OrderHandleCallback orderHandleCallback, OrderList.DataBean.OrderListBean.ButtonsBean buttonsBean, boolean isPopup) {
        Button button = new Button(mContext);
        button.setText(buttonsBean.getBtnText());
        // The action code travels with the view as its tag, next to the visible label.
        button.setTag(buttonsBean.getBtnCode());
        button.setPadding(DensityUtil.dip2px(mContext, 5), 0, DensityUtil.dip2px(mContext, 5), 0);
        int mHeight = (int) mContext.getResources().getDimension(R.dimen.dp_size_35);
        if (isPopup) {
            button.setTextColor(Color.parseColor("#ffffff"));
            button.setBackgroundDrawable(null);
            mHeight = (int) mContext.getResources().getDimension(R.dimen.dp_size_35);
        } else {
            // Putting the literal first in equals means a null code matches no branch and gets the
            // default shape_order_btn_bg style with near-black text. BtnConfirm and BtnComment
            // share one style.
            if ("BtnPay".equals(buttonsBean.getBtnCode())) {
                button.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_order_pay_status_btn));
                button.setTextColor(Color.parseColor("#ffffff"));
            } else if ("BtnConfirm".equals(buttonsBean.getBtnCode()) || "BtnComment".equals(buttonsBean.getBtnCode())) {
                button.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_order_status_btn));
                button.setTextColor(Color.parseColor("#06a6f8"));
            } else if ("BtnNoRxBuyAgain".equals(buttonsBean.getBtnCode())) {
                button.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_order_again_status_btn));
                button.setTextColor(Color.parseColor("#ffffff"));
            } else {
                button.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_order_btn_bg));
                button.setTextColor(Color.parseColor("#0f0f0f"));
            }
        }
        button.setTextSize(DensityUtil.sp2px(16, 1));
        // Width wraps the label plus its 5dp side padding, and height is the 35dp dimension in
        // both modes. The 5dp side margins put 10dp between neighbouring buttons, 5 from each.
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mHeight);
        mParam.setMargins(DensityUtil.dip2px(mContext, 5), 0, DensityUtil.dip2px(mContext, 5), 0);
        button.setLayoutParams(mParam);
        button.setOnClickListener(new OperateOrderListener(mContext, buttonsBean.getBtnCode(), item, orderHandleCallback, item.getButtons()));
        return button;
    }
}
