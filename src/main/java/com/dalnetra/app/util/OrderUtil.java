/*
 * Maps an order state code from 0 to 12 to its Chinese display label; any other code yields null.
 */
package com.dalnetra.app.util;

public class OrderUtil {

    /**
     * 获取订单状态字符串
     *
     * @return
     */
    public static String getStateString(int state) {
        // There is no default branch, so an unmatched code such as -1 or 13 leaves this null and
        // null is returned.
        String priceStatus = null;
        switch (state) {
            case 0:
                priceStatus = "待审核";
                break;
            case 1:
                priceStatus = "待付款";
                break;
            case 2:
                priceStatus = "已付款";
                break;
            case 3:
                priceStatus = "待发货";
                break;
            case 4:
                priceStatus = "待确认收货";
                break;
            case 5:
                priceStatus = "交易完成";
                break;
            case 6:
                priceStatus = "订单废除";
                break;
            case 7:
                priceStatus = "订单已退款";
                break;
            case 8:
                priceStatus = "订单已拆分";
                break;
            case 9:
                priceStatus = "订单退货中";

                break;
            case 10:
                priceStatus = "订单换货中";
                break;
            case 11:
                priceStatus = "订单退还差价中";
                break;
            case 12:
                priceStatus = "订单已退货";
                break;
        }
        return priceStatus;
    }

}
