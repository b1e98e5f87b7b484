/*
 * Callback contract for order actions; every method takes only an order id string, and
 * OperateOrderListener routes its button clicks to most of these methods.
 */
package com.dalnetra.app.order.callback;

public interface OrderHandleCallback {
    public void startOrderDetail(String orderId);

    public void deleteOrder(String orderId);

    public void startCancelOrder(String orderId);

    public void checkCancelOrder(String orderId);

    public void checkPayOrder(String orderId);

    public void startTransport(String orderId);

    public void onConfirmReceiveClick(String orderId);

    public void requestOrderAgain(String orderId);

    public void startRefundMoney(String orderId);

    public void startRefundWare(String orderId);

}
