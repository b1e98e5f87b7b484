/*
 * Describes one row inside an OcTaoCanEntity list: picture, price, ware name, quantity and SKU
 * code, all stored as strings. It has no constructor, so unlike OcTaoCanEntity it never calls
 * setItemType.
 */
package com.dalnetra.app.orderDetail.entity;

public class TaoCanItemEntity extends BaseOcEntity {
    private String Pic;
    /**
     * Price and Qty are text, so any per-row total must be computed by the caller after parsing
     * both.
     */
    private String Price;
    private String WareName;
    private String Qty;
    private String WareSkuCode;

    public String getPic() {
        return Pic;
    }

    public String getPrice() {
        return Price;
    }

    public String getWareName() {
        return WareName;
    }

    public String getQty() {
        return Qty;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getWareSkuCode() {
        return WareSkuCode;
    }

    public void setWareSkuCode(String wareSkuCode) {
        WareSkuCode = wareSkuCode;
    }
}
