/*
 * Stores a shop name and that shop's total product price as strings, and sets item type 4 on
 * creation. The total is passed in, not computed from any product lines here.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcShopEntity extends BaseOcEntity {
    private String Name;
    private String TotalProductPrice;
    public OcShopEntity(){
        setItemType(4);
    }

    public String getName() {
        return Name;
    }

    public String getTotalProductPrice() {
        return TotalProductPrice;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setTotalProductPrice(String totalProductPrice) {
        TotalProductPrice = totalProductPrice;
    }
}
