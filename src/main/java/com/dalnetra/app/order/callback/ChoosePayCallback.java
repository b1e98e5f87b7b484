/*
 * Callback contract receiving a chosen pay type, or a request to close.
 */
package com.dalnetra.app.order.callback;

public interface ChoosePayCallback {
   public void onPayOnlineItemClick(String payType);
   public void commonPay(String payType);
   public void closeDialogFinishActivity();
}
