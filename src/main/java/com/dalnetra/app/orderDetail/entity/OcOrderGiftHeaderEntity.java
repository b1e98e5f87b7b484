/*
 * Stores one total price string for a gift group and tags itself with item type 11 when
 * constructed.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcOrderGiftHeaderEntity extends BaseOcEntity {
    private String TotalPrice;
    public OcOrderGiftHeaderEntity(){
        setItemType(11);
    }
    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }
}
