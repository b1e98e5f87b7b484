/*
 * Holds one gift line as plain state: an ID, a gift type code, coupon and dotted-line flags, icon,
 * SKU, name, quantity, current and original price, a save amount, a picture and two view flags.
 * Every accessor reads or writes a single field with no checks. Booleans default to false and
 * strings to null until they are set.
 */
package com.dalnetra.app.cart.bean;

public class GiftEntity extends BaseCartEntity {

    private String ID;
    /**
     * An int code whose values are not interpreted in this class; it is stored exactly as given.
     */
    private int GiftType;
    private boolean isOrderCoupon;
    private boolean isFullDotLine;
    private String Icon;//图片
    private String WareSkuCode;//sku
    private String WareName;
    private int Qty;
    /**
     * Price and OriginalPrice are stored separately, and save is never derived from them here, so
     * any difference has to be computed by callers.
     */
    private double Price;
    private double OriginalPrice;
    private double save;
    private String Pic;

    /**
     * These two flags have no capitalised counterpart. The accessors drop the is prefix in the
     * setters (setChecked, setFirstPosition) but keep it in the getters.
     */
    private boolean isChecked;
    private boolean isFirstPosition;

    public int getGiftType() {
        return GiftType;
    }

    public String getID() {
        return ID;
    }

    public String getIcon() {
        return Icon;
    }

    public double getOriginalPrice() {
        return OriginalPrice;
    }

    public String getPic() {
        return Pic;
    }

    public double getPrice() {
        return Price;
    }

    public int getQty() {
        return Qty;
    }

    public double getSave() {
        return save;
    }

    public String getWareName() {
        return WareName;
    }

    public String getWareSkuCode() {
        return WareSkuCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isFirstPosition() {
        return isFirstPosition;
    }

    public boolean isFullDotLine() {
        return isFullDotLine;
    }

    public boolean isOrderCoupon() {
        return isOrderCoupon;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setFirstPosition(boolean isFirstPosition) {
        this.isFirstPosition = isFirstPosition;
    }

    public void setFullDotLine(boolean isFullDotLine) {
        this.isFullDotLine = isFullDotLine;
    }

    public void setGiftType(int giftType) {
        GiftType = giftType;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setOrderCoupon(boolean isOrderCoupon) {
        this.isOrderCoupon = isOrderCoupon;
    }

    public void setOriginalPrice(double originalPrice) {
        OriginalPrice = originalPrice;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public void setSave(double save) {
        this.save = save;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public void setWareSkuCode(String wareSkuCode) {
        WareSkuCode = wareSkuCode;
    }


}
