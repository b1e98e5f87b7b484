/*
 * Click handler for one order action button, built with an action key matching one of the Btn
 * constants and the order it acts on. On click it maps that key to an OrderHandleCallback method
 * or to a direct screen launch. Most actions pass only the order id to the callback; buy-again for
 * prescription orders, detail, comment and refund detail may instead open a web view or activity
 * through ActivityUtil, depending on fields of the order. The More action builds a popup menu from
 * the button list supplied to the five-argument constructor.
 */
package com.dalnetra.app.order.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.order.callback.OrderHandleCallback;
import com.dalnetra.app.order.module.OrderList;
import com.dalnetra.app.order.view.MenuPopWindow;
import com.dalnetra.app.util.ActivityUtil;

import java.util.List;

public class OperateOrderListener implements View.OnClickListener {
    //取消订单
    public static final String OP_CANCEL_ORDER = "BtnCancel";
    //查看物流
    public static final String OP_CHECK_TRANSPORT = "BtnExpress";

    //确认收货
    public static final String OP_COMFIRM = "BtnConfirm";

    //再次购买
    public static final String OP_RX_BUY_AGAIN = "BtnRxBuyAgain";
    //再次购买 非处方
    public static final String OP_NO_RX_BUY_AGAIN = "BtnNoRxBuyAgain";
    //评论
    public static final String OP_COMMENT = "BtnComment";

    //更多
    public static final String OP_MORE = "BtnMore";

    //退款
    public static final String OP_REFUND_MONEY = "BtnRefundMoney";

    //退货
    public static final String OP_REFUND_WARE = "BtnRefundWare";

    //订单详情
    public static final String OP_START_DETAIL = "BtnDetail";

    //查看退款，退货详情
    public static final String OP_REFUND_DETAIL = "BtnRefundDetail";

    //立即付款
    public static final String OP_PAY = "BtnPay";

    //删除订单
    public static final String OP_DELETE = "BtnDel";
    private OrderList.DataBean.OrderListBean orderItem;
    private List<OrderList.DataBean.OrderListBean.ButtonsBean> buttonsBeanList;
    private String op;
    private Context mContext;
    private OrderHandleCallback orderHandleCallback;

    /**
     * Leaves buttonsBeanList null, so an OP_MORE click through this instance passes null to
     * MenuPopWindow.
     */
    public OperateOrderListener(Context context, String op, OrderList.DataBean.OrderListBean orderItem,
                                OrderHandleCallback orderHandleCallback) {
        this.op = op;
        this.orderItem = orderItem;
        this.mContext = context;
        this.orderHandleCallback = orderHandleCallback;
    }

    public OperateOrderListener(Context context, String op, OrderList.DataBean.OrderListBean orderItem,
                                OrderHandleCallback orderHandleCallback,
                                List<OrderList.DataBean.OrderListBean.ButtonsBean> buttonsBeanList) {
        this.op = op;
        this.orderItem = orderItem;
        this.buttonsBeanList = buttonsBeanList;
        this.mContext = context;
        this.orderHandleCallback = orderHandleCallback;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the click only prints a stack trace and returns, even for actions
        // such as OP_COMMENT that never use the callback.
        if (orderHandleCallback == null) {
            try {
                throw new Exception("没有实现操作接口回调,OrderHandleCallback");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // op must not be null, since switching on a null String throws NullPointerException;
        // matching is exact and case-sensitive, and unknown keys reach default and do nothing.
        switch (this.op) {
            case OP_CANCEL_ORDER:
                orderHandleCallback.checkCancelOrder(orderItem.getOrderId());
                break;
            case OP_CHECK_TRANSPORT:
                orderHandleCallback.startTransport(orderItem.getOrderId());
                break;
            case OP_COMFIRM:
                orderHandleCallback.onConfirmReceiveClick(orderItem.getOrderId());
                break;
            case OP_RX_BUY_AGAIN:
                // Example: an order with a non-empty prescription URL opens that page and stops
                // here; with an empty or null URL, control reaches requestOrderAgain below.
                if (!TextUtils.isEmpty(orderItem.getRxOrderAgainUrl())) {
                    ActivityUtil.startWebview(mContext, orderItem.getRxOrderAgainUrl());
                    break;
                }
                // without a URL, fall through to the regular buy-again request
            case OP_NO_RX_BUY_AGAIN:
                orderHandleCallback.requestOrderAgain(orderItem.getOrderId());
                // The analytics event is recorded for both buy-again keys, after the request and
                // with the application context; it is skipped only when the web view branch above
                // breaks out.
                MobclickAgentUtil.recordOrderAgain(mContext.getApplicationContext(),"订单列表页");
                break;
            case OP_START_DETAIL:
                //先判断返回的是否有预约跳转的URL，如果有则跳转否则跳转订单详情
                if (!TextUtils.isEmpty(orderItem.getReservationOrderUrl())) {
                    ActivityUtil.startWebview(mContext, orderItem.getReservationOrderUrl());
                } else {
                    orderHandleCallback.startOrderDetail(orderItem.getOrderId());
                }
                break;
            case OP_REFUND_MONEY:
                orderHandleCallback.startRefundMoney(orderItem.getOrderId());
                break;
            case OP_REFUND_WARE:
                orderHandleCallback.startRefundWare(orderItem.getOrderId());
                break;
            case OP_COMMENT:
                // Opens the evaluation screen directly instead of going through the callback.
                ActivityUtil.startPublishEvaluateActivity(mContext, orderItem.getOrderId());
                break;
            case OP_DELETE:
                orderHandleCallback.deleteOrder(orderItem.getOrderId());
                break;
            case OP_PAY:
                orderHandleCallback.checkPayOrder(orderItem.getOrderId());
                break;
            case OP_MORE:
                // A new popup is built on every click from this order, the stored button list and
                // the same callback, so actions picked in the menu reach the same handler.
                MenuPopWindow menuPopWindow = new MenuPopWindow(mContext, orderItem
                        , buttonsBeanList, orderHandleCallback);
                // The first two entries of the computed position are used as x and y offsets from
                // the top-end corner, with the clicked view supplying the window to show in.
                int[] popWindowPos = menuPopWindow.calculatePopWindowPos(v, menuPopWindow.getContentView());
                menuPopWindow.showAtLocation(v, Gravity.TOP | Gravity.END, popWindowPos[0], popWindowPos[1]);
                break;
            case OP_REFUND_DETAIL:
                // refundServiceCode 如果值非空，就显示退款/退货详情
                if (!TextUtils.isEmpty(orderItem.getRefundServiceCode())) {
                    ActivityUtil.goRefundStatusActivity(mContext, orderItem.getOrderId(),
                            orderItem.getRefundServiceCode());
                }
                // An empty or null refund service code leaves this click with no effect.
                break;
            default:
                break;
        }
    }
}
