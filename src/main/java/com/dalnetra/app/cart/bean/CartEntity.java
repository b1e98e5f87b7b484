/*
 * Holds one cart line item as plain state: picture, price, quantity, name, SKU code, a save
 * amount, the shop name and a selection flag. Each value is read and written through a matching
 * getter and setter, with no checks and no derived values.
 */
package com.dalnetra.app.cart.bean;

/**
 * Shares the BaseCartEntity base with the gift, promotion, total and shop types in this package.
 */
public class CartEntity extends BaseCartEntity {

    private String CartId;
    private String Pic;
    private String PicTip;
    /**
     * Price and save are doubles, so sums of them can carry binary rounding error, while Qty is a
     * plain int.
     */
    private double Price;
    private int Qty;
    private String WareName;
    private String WareSkuCode;
    private double save;

    private String shopName;
    /**
     * Unlike most fields here it is lower-case. It defaults to false and changes only through
     * setSelected.
     */
    private boolean selected;

    public String getCartId() {
        return CartId;
    }

    public String getPic() {
        return Pic;
    }

    public String getPicTip() {
        return PicTip;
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

    public String getShopName() {
        return shopName;
    }

    public String getWareName() {
        return WareName;
    }

    public String getWareSkuCode() {
        return WareSkuCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCartId(String cartId) {
        CartId = cartId;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public void setPicTip(String picTip) {
        PicTip = picTip;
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public void setWareSkuCode(String wareSkuCode) {
        WareSkuCode = wareSkuCode;
    }


}
