/*
 * Represents one purchased product line: price, picture and picture tips, ware name, SKU code, a
 * PrmCode, an exchange flag and quantity. It tags itself with item type 3 when built.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcProductEntity extends BaseOcEntity {
    /**
     * NetPrice is kept as text, so formatting and currency handling are left to whoever reads it.
     */
    private String NetPrice;
    private String PicTips;
    private String Pic;
    private String WareName;
    private String WareSkuCode;
    private String PrmCode;
    /**
     * CanExchange defaults to false until setCanExchange(true) is called.
     */
    private boolean CanExchange;
    /**
     * Qty is a String, matching TaoCanItemEntity but not the int Qty of the gift entities, so any
     * numeric use needs parsing by the caller.
     */
    private String Qty;

    public OcProductEntity(){
        setItemType(3);
    }

    public String getNetPrice() {
        return NetPrice;
    }

    public String getPicTips() {
        return PicTips;
    }

    public String getPic() {
        return Pic;
    }

    public String getWareName() {
        return WareName;
    }

    public boolean isCanExchange() {
        return CanExchange;
    }

    public String getPrmCode() {
        return PrmCode;
    }

    public void setNetPrice(String netPrice) {
        NetPrice = netPrice;
    }

    public void setPicTips(String picTips) {
        PicTips = picTips;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public void setCanExchange(boolean canExchange) {
        CanExchange = canExchange;
    }

    public void setPrmCode(String prmCode) {
        PrmCode = prmCode;
    }

    public String getWareSkuCode() {
        return WareSkuCode;
    }

    public void setWareSkuCode(String wareSkuCode) {
        WareSkuCode = wareSkuCode;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }
}
