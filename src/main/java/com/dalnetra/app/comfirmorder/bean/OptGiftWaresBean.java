/*
 * Describes one ware inside an optional gift offer, with an ID, both a Price and an OriginalPrice,
 * a picture, a quantity, a name, a SKU code and a CanExchange flag; OptGiftPrmsBean holds a list
 * of these.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;

public class OptGiftWaresBean implements Serializable {


    private boolean CanExchange;
    private String ID;
    /**
     * Kept next to Price as a separate stored value; the bean does not compare the two or derive a
     * difference such as a saving.
     */
    private double OriginalPrice;
    private String Pic;
    private double Price;
    private int Qty;
    private String WareName;
    private String WareSkuCode;

    public String getID() {
        return ID;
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

    public String getWareName() {
        return WareName;
    }

    public String getWareSkuCode() {
        return WareSkuCode;
    }

    public boolean isCanExchange() {
        return CanExchange;
    }

    public void setCanExchange(boolean canExchange) {
        CanExchange = canExchange;
    }

    /**
     * Uses this. because the parameter has the same name as the field; without it the assignment
     * would target the parameter and leave the field null.
     */
    public void setID(String ID) {
        this.ID = ID;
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

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public void setWareSkuCode(String wareSkuCode) {
        WareSkuCode = wareSkuCode;
    }

}
