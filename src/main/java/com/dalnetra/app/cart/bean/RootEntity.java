/*
 * Holds cart-wide totals: a freight cost, freight tips text and three price totals, each stored
 * and read as given, with no derivation between them.
 */
package com.dalnetra.app.cart.bean;

public class RootEntity extends BaseCartEntity {
    /**
     * An int, unlike the double totals, so a fractional freight amount cannot be stored here.
     */
    private int FreightCost;
    private String FreightTips;
    private double TotalDisPrice;
    private double TotalPrice;
    private double TotalProductPrice;

    public int getFreightCost() {
        return FreightCost;
    }

    public String getFreightTips() {
        return FreightTips;
    }

    public double getTotalDisPrice() {
        return TotalDisPrice;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public double getTotalProductPrice() {
        return TotalProductPrice;
    }

    public void setFreightCost(int freightCost) {
        FreightCost = freightCost;
    }

    public void setFreightTips(String freightTips) {
        FreightTips = freightTips;
    }

    /**
     * The parameter is named discount, but it writes TotalDisPrice.
     */
    public void setTotalDisPrice(double discount) {
        TotalDisPrice = discount;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public void setTotalProductPrice(double totalProductPrice) {
        TotalProductPrice = totalProductPrice;
    }
}
