/*
 * Serializable product bundle made of an id, titles, a recommendation reason, the bundle price and
 * original price, a savings text, the items it contains, and a button label and event. A demand
 * jump flag and a subtitle complete it. Every field is public and is also wrapped by a getter and
 * setter. The nested Item class describes each contained product with its picture, title, quantity
 * and unit price.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;
import java.util.List;

public class Package implements Serializable {
    /**
     * PackageId : 7917
     * Title : 口令红包
     * PackageTitle : 红包标题
     * PackageReason : 红包文字描述
     * PackagePrice : 189
     * OriginalPrice : 10.5
     * SaveDesc : 共省10.5元
     * Items : [{"Id":"默认存0","Pic":"默认存0","Title":"口令红包","Qty":0,"Price":10.5}]
     * BtnEvent : 默认存0
     * Button : 口令红包
     */
    public String PackageId;
    /**
     * Title sits beside PackageTitle and Subtitle as a separate field with its own accessors.
     */
    public String Title;
    /**套餐名 */
    public String PackageTitle;
    /**推荐理由 */
    public String PackageReason;
    /**套装价*/
    public double PackagePrice;
    /**原价*/
    public double OriginalPrice;
    /**
     * Display text supplied with the bundle; it is not computed here from PackagePrice and
     * OriginalPrice.
     */
    public String SaveDesc;
    /**
     * Null until set. The list is stored as given, so the caller and this object share it.
     */
    public List<Item> Items;
    public String BtnEvent;
    public String Button;
    /**
     * Its accessors, further down, drop the Is prefix, which gives the bean property name
     * clickDemandJump.
     */
    public boolean IsClickDemandJump;
    /**副标题*/
    public String Subtitle;


    public String getBtnEvent() {
        return BtnEvent;
    }

    public String getButton() {
        return Button;
    }

    public List<Item> getItems() {
        return Items;
    }

    public double getOriginalPrice() {
        return OriginalPrice;
    }

    public String getPackageId() {
        return PackageId;
    }

    /**
     * Prices are doubles, so arithmetic on them can pick up binary rounding. For example, 0.1 +
     * 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    public double getPackagePrice() {
        return PackagePrice;
    }

    public String getPackageReason() {
        return PackageReason;
    }

    public String getPackageTitle() {
        return PackageTitle;
    }

    public String getSaveDesc() {
        return SaveDesc;
    }


    public String getTitle() {
        return Title;
    }

    public void setBtnEvent(String btnEvent) {
        BtnEvent = btnEvent;
    }

    public void setButton(String button) {
        Button = button;
    }

    public void setItems(List<Item> items) {
        Items = items;
    }

    public void setOriginalPrice(double originalPrice) {
        OriginalPrice = originalPrice;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public void setPackagePrice(double packagePrice) {
        PackagePrice = packagePrice;
    }

    public void setPackageReason(String packageReason) {
        PackageReason = packageReason;
    }

    public void setPackageTitle(String packageTitle) {
        PackageTitle = packageTitle;
    }

    public void setSaveDesc(String saveDesc) {
        SaveDesc = saveDesc;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public boolean isClickDemandJump() {
        return IsClickDemandJump;
    }

    public void setClickDemandJump(boolean clickDemandJump) {
        IsClickDemandJump = clickDemandJump;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    /**
     * Covers the bundle fields up to Button and leaves out IsClickDemandJump and Subtitle. Items
     * prints through each Item's toString below.
     */
    @Override
    public String toString() {
        return "Packadge{" +
                "PackageId='" + PackageId + '\'' +
                ", Title='" + Title + '\'' +
                ", PackageTitle='" + PackageTitle + '\'' +
                ", PackageReason='" + PackageReason + '\'' +
                ", PackagePrice=" + PackagePrice +
                ", OriginalPrice=" + OriginalPrice +
                ", SaveDesc='" + SaveDesc + '\'' +
                ", Items=" + Items +
                ", BtnEvent='" + BtnEvent + '\'' +
                ", Button='" + Button + '\'' +
                '}';
    }

    /**
     * Static, nested and serializable, with one entry per product in the bundle, public fields and
     * plain accessors.
     */
    public static class Item implements Serializable {
        public String Id;
        public String Pic;
        public String Title;
        /**
         * Quantity is an int and defaults to 0 when unset.
         */
        public int Qty;
        public double Price;

        public String getId() {
            return Id;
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

        public String getTitle() {
            return Title;
        }

        public void setId(String id) {
            Id = id;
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

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * Produces a one-line form such as Item{Id='a', Pic='b', Title='c', Qty=2, Price=10.5}.
         */
        @Override
        public String toString() {
            return "Item{" +
                    "Id='" + Id + '\'' +
                    ", Pic='" + Pic + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Qty=" + Qty +
                    ", Price=" + Price +
                    '}';
        }
    }

}
