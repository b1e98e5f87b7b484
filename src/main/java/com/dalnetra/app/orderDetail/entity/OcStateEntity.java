/*
 * Holds the header facts of an order: status logo and name, creation time text, two URL strings
 * and an order id. It is tagged with item type 0 when built.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcStateEntity extends BaseOcEntity {
    private String OrderStatusLogo;
    private String OrderStatusName;
    /**
     * CreateTimeStr is a preformatted string, so no time zone or format conversion happens here.
     */
    private String CreateTimeStr;
    /**
     * Both URL fields are plain strings, stored without parsing or checking.
     */
    private String ReservationOrderUrl;
    private String RxOrderAgainUrl;
    private String OrderId;
    public OcStateEntity(){
        // Item type 0, the lowest value these entity classes use.
        setItemType(0);
    }

    public String getOrderStatusLogo() {
        return OrderStatusLogo;
    }

    public String getOrderStatusName() {
        return OrderStatusName;
    }

    public String getCreateTimeStr() {
        return CreateTimeStr;
    }

    public String getReservationOrderUrl() {
        return ReservationOrderUrl;
    }

    public String getRxOrderAgainUrl() {
        return RxOrderAgainUrl;
    }

    public void setOrderStatusLogo(String orderStatusLogo) {
        OrderStatusLogo = orderStatusLogo;
    }

    public void setOrderStatusName(String orderStatusName) {
        OrderStatusName = orderStatusName;
    }

    public void setCreateTimeStr(String createTimeStr) {
        CreateTimeStr = createTimeStr;
    }

    public void setReservationOrderUrl(String reservationOrderUrl) {
        ReservationOrderUrl = reservationOrderUrl;
    }

    public void setRxOrderAgainUrl(String rxOrderAgainUrl) {
        RxOrderAgainUrl = rxOrderAgainUrl;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
}
