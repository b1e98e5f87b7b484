/*
 * Carries the money lines of an order, namely the product, points, freight, order, exchange and
 * coupon amounts, plus a refund service code. It fixes item type 10 at construction.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcPayInfoEntity extends BaseOcEntity {
    /**
     * Every amount is a String stored exactly as set. Nothing here parses or sums them, or checks
     * that the order amount matches the other parts.
     */
    private String ProductAmt;
    private String PointsAmt;
    private String FreightCost;
    private String OrderAmt;
    private String ExchangeAmt;
    private String CouponAmt;
    /**
     * An opaque string, null until set.
     */
    private String RefundServiceCode;
    public OcPayInfoEntity(){
        setItemType(10);
    }

    public String getProductAmt() {
        return ProductAmt;
    }

    public String getPointsAmt() {
        return PointsAmt;
    }

    public String getFreightCost() {
        return FreightCost;
    }

    public String getOrderAmt() {
        return OrderAmt;
    }

    public String getExchangeAmt() {
        return ExchangeAmt;
    }

    public String getCouponAmt() {
        return CouponAmt;
    }

    public String getRefundServiceCode() {
        return RefundServiceCode;
    }

    public void setProductAmt(String productAmt) {
        ProductAmt = productAmt;
    }

    public void setPointsAmt(String pointsAmt) {
        PointsAmt = pointsAmt;
    }

    public void setFreightCost(String freightCost) {
        FreightCost = freightCost;
    }

    public void setOrderAmt(String orderAmt) {
        OrderAmt = orderAmt;
    }

    public void setExchangeAmt(String exchangeAmt) {
        ExchangeAmt = exchangeAmt;
    }

    public void setCouponAmt(String couponAmt) {
        CouponAmt = couponAmt;
    }

    public void setRefundServiceCode(String refundServiceCode) {
        RefundServiceCode = refundServiceCode;
    }
}
