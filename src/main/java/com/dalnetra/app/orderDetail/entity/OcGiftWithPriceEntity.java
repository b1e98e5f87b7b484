/*
 * Mirrors OcGiftEntity field for field: string prices, images, ware name and SKU code, an int
 * detail type and quantity, and three flags. It is tagged with item type 12 rather than 5. The two
 * classes share no type beyond BaseOcEntity, so each must be filled and read separately.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcGiftWithPriceEntity extends BaseOcEntity {

    /**
     * The constructor comes before the field declarations, which Java allows; fields still start
     * at their defaults before this body runs.
     */
    public OcGiftWithPriceEntity() {
        setItemType(12);
    }

    private String NetPrice;
    private String OriginalPrice;
    private String Icon;
    private String Pic;
    private String WareName;
    private String WareSkuCode;
    /**
     * DetailType is a raw int defaulting to 0, passed through without interpretation.
     */
    private int DetailType;

    private boolean CanExchange;
    private boolean isOrderGift;//是否订单赠品
    private boolean isFirstItem;//是否订单赠品的第一个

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

    public String getWareSkuCode() {
        return WareSkuCode;
    }

    public int getDetailType() {
        return DetailType;
    }

    public boolean isCanExchange() {
        return CanExchange;
    }

    public boolean isOrderGift() {
        return isOrderGift;
    }

    public boolean isFirstItem() {
        return isFirstItem;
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

    public void setWareSkuCode(String wareSkuCode) {
        WareSkuCode = wareSkuCode;
    }

    public void setDetailType(int detailType) {
        DetailType = detailType;
    }

    public void setCanExchange(boolean canExchange) {
        CanExchange = canExchange;
    }

    public void setOrderGift(boolean orderGift) {
        isOrderGift = orderGift;
    }

    /**
     * Both gift flags start false and change only through their setters; nothing here derives
     * first-item status from position.
     */
    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    /**
     * An int quantity defaulting to 0, unlike the String Qty on product rows.
     */
    private int Qty;
}
