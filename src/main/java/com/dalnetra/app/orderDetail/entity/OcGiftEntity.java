/*
 * Describes one gift line: prices kept as strings, image references, ware name and SKU code, an
 * int detail type and quantity, and flags for exchangeability, order-level gift and
 * first-of-group. The constructor fixes item type 5. OcGiftWithPriceEntity has the same fields but
 * is a separate class with type 12, so code checking for one type does not match the other.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcGiftEntity extends BaseOcEntity {
    private String NetPrice;
    private String OriginalPrice;
    private String Icon;
    private String Pic;
    private String WareName;
    private String WareSkuCode;
    /**
     * Stored and returned unchanged; this class does not interpret any of its values.
     */
    private int DetailType;

    private boolean CanExchange;
    private boolean isOrderGift;//是否订单赠品
    private boolean isFirstItem;//是否订单赠品的第一个

    public OcGiftEntity(){
        setItemType(5);
    }

    public String getNetPrice() {
        return NetPrice;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public String getIcon() {
        return Icon;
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

    public boolean isOrderGift() {
        return isOrderGift;
    }

    public void setNetPrice(String netPrice) {
        NetPrice = netPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public void setIcon(String icon) {
        Icon = icon;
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

    /**
     * isOrderGift and isFirstItem both default to false, so a gift counts as neither until these
     * setters are called.
     */
    public void setOrderGift(boolean orderGift) {
        isOrderGift = orderGift;
    }

    public int getDetailType() {
        return DetailType;
    }

    public void setDetailType(int detailType) {
        DetailType = detailType;
    }

    public String getWareSkuCode() {
        return WareSkuCode;
    }

    public void setWareSkuCode(String wareSkuCode) {
        WareSkuCode = wareSkuCode;
    }

    /**
     * Quantity is an int here, unlike the String Qty in OcProductEntity and TaoCanItemEntity, so
     * callers moving values between them must parse or format.
     */
    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    /**
     * Declared after its accessors, which Java allows; it stays 0 until setQty runs.
     */
    private int Qty;

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }
}
