/*
 * A PopupWindow that shows an order's extra action buttons in one row. Each button is made by
 * InitUtils in popup style, with thin white dividers between them. init() builds the row and makes
 * the window wrap its content, react to outside touches and draw no background of its own.
 * calculatePopWindowPos measures that content against an anchor view, picks a screen position
 * above or below it, and sets the matching background on the content view.
 */
package com.dalnetra.app.order.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.order.callback.OrderHandleCallback;
import com.dalnetra.app.order.module.OrderList;
import com.dalnetra.app.order.util.InitUtils;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.ScreenUtils;

import java.util.List;

public class MenuPopWindow extends PopupWindow {

    private Context mContext;
    private OrderList.DataBean.OrderListBean orderItem;
    private List<OrderList.DataBean.OrderListBean.ButtonsBean> buttonsBeanList;
    private OrderHandleCallback orderHandleCallback;

    public MenuPopWindow(Context context, OrderList.DataBean.OrderListBean item, List<OrderList.DataBean.OrderListBean.ButtonsBean> list, OrderHandleCallback orderHandleCallback) {
        super(context);
        this.buttonsBeanList = list;
        this.orderItem = item;
        this.mContext = context;
        this.orderHandleCallback = orderHandleCallback;
        init();
    }

    private void init() {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.order_hide_handler_btn, null, false);
        // A null or empty list leaves the row without buttons, but the window is still configured
        // below.
        if (buttonsBeanList != null && buttonsBeanList.size() > 0) {
            for (int i = 0; i < buttonsBeanList.size(); i++) {
                TextView line = new TextView(mContext);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                // Each divider is 1dp wide and as tall as the row, inset 10dp top and bottom and
                // 10 raw pixels left and right.
                LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 1), ViewGroup.LayoutParams.MATCH_PARENT);
                mParam.setMargins(10, DensityUtil.dip2px(mContext, 10), 10, DensityUtil.dip2px(mContext, 10));
                line.setLayoutParams(mParam);
                Button mButton = InitUtils.initButton(mContext, orderItem, orderHandleCallback, buttonsBeanList.get(i), true);
                contentView.addView(mButton);
                // Dividers go only between buttons, so three beans give button, line, button,
                // line, button.
                if (i != buttonsBeanList.size() - 1) {
                    contentView.addView(line);
                }
            }

        }
        setContentView(contentView);
        setOutsideTouchable(true);
        // Setting a background drawable together with outside-touchable lets outside touches reach
        // the window. Because the drawable is transparent, the look is left to the content view.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int[] calculatePopWindowPos(View anchorView, View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        //当前屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // it is attached.
        contentView.measure(0, 0);
        // popup window 的高宽
        final int popupHeight = contentView.getMeasuredHeight();
        final int popupWidth = contentView.getMeasuredWidth();
        // The popup goes above the anchor when the space below it is smaller than the popup. For
        // example, with a 1920px screen, an anchor at y=1700 that is 100px tall and a 200px popup,
        // 120 < 200, so y = 1500. In both cases x right-aligns the popup with the screen edge.
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popupHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = anchorLoc[1] - popupHeight;
            contentView.setBackgroundResource(R.drawable.gray_pop_up_bg);
        } else {
            contentView.setBackgroundResource(R.drawable.gray_pop_down_bg);
            windowPos[0] = screenWidth - popupWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;

        }
        return windowPos;
    }
}
