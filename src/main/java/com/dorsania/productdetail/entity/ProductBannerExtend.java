/*
 * Holds the product banner data: ware name and SKU code, two flags, and three lists. Activities
 * nest down to gifts: each ActivitysBean holds ConditionsBean entries, each of those holds
 * GiftsBean entries, and the activity also has its own TreatmentsBean list. Each PackagesBean
 * holds ItemsBean entries, and SameWaresBean entries stand alone. Every class here only stores and
 * returns values through private fields and plain accessors, with no checks or derived values. All
 * of them implement Serializable, so the whole tree can go through Java serialization.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：商品详情，商品banner和配置项合并后的实体类
 */

public class ProductBannerExtend implements Serializable{

    /**
     * Stays null until setActivitys is called, as do Packages and SameWares. Nothing here turns
     * null into an empty list, so callers must check for both.
     */
    private List<ActivitysBean> Activitys;

    /**
     * Defaults to false when never set, the same as an explicit false.
     */
    private boolean HasRecommendData;//判断是否可以查看搭配购商品

    /**
     * The accessors are isRx and setRx, so under JavaBeans naming the property is rx. For
     * HasRecommendData the getter isHasRecommendData gives the property hasRecommendData. Renaming
     * either accessor changes that property name.
     */
    private boolean IsRx;//判断是否为处方药

    private List<PackagesBean> Packages;

    private List<SameWaresBean> SameWares;

    private String WareName;

    /**
     * Names like WareName and WareSkuCode also appear on GiftsBean and SameWaresBean. Each of
     * those is a separate field on its own object.
     */
    private String WareSkuCode;

    public List<ActivitysBean> getActivitys() {
        return Activitys;
    }

    public List<PackagesBean> getPackages() {
        return Packages;
    }

    public List<SameWaresBean> getSameWares() {
        return SameWares;
    }

    public String getWareName() {
        return WareName;
    }

    public String getWareSkuCode() {
        return WareSkuCode;
    }

    public boolean isHasRecommendData() {
        return HasRecommendData;
    }

    public boolean isRx() {
        return IsRx;
    }

    public void setActivitys(List<ActivitysBean> Activitys) {
        this.Activitys = Activitys;
    }

    public void setHasRecommendData(boolean HasRecommendData) {
        this.HasRecommendData = HasRecommendData;
    }

    public void setPackages(List<PackagesBean> Packages) {
        this.Packages = Packages;
    }

    public void setRx(boolean IsRx) {
        this.IsRx = IsRx;
    }

    public void setSameWares(List<SameWaresBean> SameWares) {
        this.SameWares = SameWares;
    }

    public void setWareName(String WareName) {
        this.WareName = WareName;
    }

    public void setWareSkuCode(String WareSkuCode) {
        this.WareSkuCode = WareSkuCode;
    }

    //满二赠一/满3赠1
    public static class ActivitysBean implements Serializable {

        /**
         * Each condition carries its own gift list. The Treatments list beside it belongs to the
         * activity as a whole, not to one condition.
         */
        private List<ConditionsBean> Conditions;

        /**
         * Free text; no format is imposed or checked here.
         */
        private String Tips;

        private List<TreatmentsBean> Treatments;

        /**
         * A plain int that reads 0 when unset, which is neither code named in the comment. Nothing
         * here checks that the value is one of them.
         */
        private int Type;//2-满2赠1,9，满3赠1

        public List<ConditionsBean> getConditions() {
            return Conditions;
        }

        public String getTips() {
            return Tips;
        }

        public List<TreatmentsBean> getTreatments() {
            return Treatments;
        }

        public int getType() {
            return Type;
        }

        public void setConditions(List<ConditionsBean> Conditions) {
            this.Conditions = Conditions;
        }

        public void setTips(String Tips) {
            this.Tips = Tips;
        }

        public void setTreatments(List<TreatmentsBean> Treatments) {
            this.Treatments = Treatments;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        //条件
        public static class ConditionsBean implements Serializable {

            /**
             * Null until set; each ConditionsBean owns its own list.
             */
            private List<GiftsBean> Gifts;//条件下的具体赠品
            /**
             * An int count, while LimitedAmt below is a double amount. The two names differ only
             * in their ending, so pick the getter by the type you need.
             */
            private int LimitedAmount;//赠品数量限额
            private double LimitedAmt;//达到的价格
            /**
             * Kept as an opaque String; nothing in this class reads or validates it.
             */
            private String PrmCode;


            public List<GiftsBean> getGifts() {
                return Gifts;
            }

            public int getLimitedAmount() {
                return LimitedAmount;
            }

            public double getLimitedAmt() {
                return LimitedAmt;
            }

            public String getPrmCode() {
                return PrmCode;
            }

            public void setGifts(List<GiftsBean> Gifts) {
                this.Gifts = Gifts;
            }

            public void setLimitedAmount(int LimitedAmount) {
                this.LimitedAmount = LimitedAmount;
            }

            public void setLimitedAmt(double LimitedAmt) {
                this.LimitedAmt = LimitedAmt;
            }

            public void setPrmCode(String PrmCode) {
                this.PrmCode = PrmCode;
            }

            //赠品
            public static class GiftsBean implements Serializable {

                private String Pic;//赠品图片
                /**
                 * PrmPrice and SalePrice are stored side by side and never compared here. Nothing
                 * combines either of them with Qty, so any total is left to the caller.
                 */
                private double PrmPrice;//赠品价格-满二赠一赠品价格为实际赠品价格
                /**
                 * An int that defaults to 0, so a gift with no quantity set reads as zero rather
                 * than missing.
                 */
                private int Qty;//赠品数量
                private double SalePrice;//赠品单价-满二赠一赠品价格为商品原价
                private String WareName;//赠品名称
                private String WareSkuCode;//赠品id

                public String getPic() {
                    return Pic;
                }

                public double getPrmPrice() {
                    return PrmPrice;
                }

                public int getQty() {
                    return Qty;
                }

                public double getSalePrice() {
                    return SalePrice;
                }

                public String getWareName() {
                    return WareName;
                }

                public String getWareSkuCode() {
                    return WareSkuCode;
                }

                public void setPic(String Pic) {
                    this.Pic = Pic;
                }

                public void setPrmPrice(double PrmPrice) {
                    this.PrmPrice = PrmPrice;
                }

                public void setQty(int Qty) {
                    this.Qty = Qty;
                }

                public void setSalePrice(double SalePrice) {
                    this.SalePrice = SalePrice;
                }

                public void setWareName(String WareName) {
                    this.WareName = WareName;
                }

                public void setWareSkuCode(String WareSkuCode) {
                    this.WareSkuCode = WareSkuCode;
                }
            }
        }

        //满二赠一的全局赠品
        public static class TreatmentsBean implements Serializable {
            /**
             * Day : 1
             * Price : 1.0
             * Quantity : 1
             * Save : 1.0
             * Title : Title
             * Unit : Unit
             */

            private int Day;
            /**
             * Day and Quantity are ints and Price and Save are doubles, so an unset entry reads as
             * zeros while Title and Unit read as null. The values in the block above are not
             * applied as defaults.
             */
            private double Price;
            private int Quantity;
            private double Save;
            private String Title;
            private String Unit;

            public int getDay() {
                return Day;
            }

            public double getPrice() {
                return Price;
            }

            public int getQuantity() {
                return Quantity;
            }

            public double getSave() {
                return Save;
            }

            public String getTitle() {
                return Title;
            }

            public String getUnit() {
                return Unit;
            }

            public void setDay(int Day) {
                this.Day = Day;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public void setQuantity(int Quantity) {
                this.Quantity = Quantity;
            }

            public void setSave(double Save) {
                this.Save = Save;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setUnit(String Unit) {
                this.Unit = Unit;
            }
        }
    }

    /**
     * One bundle offer: its item list, an original and an actual price, and display texts for
     * title, subtitle, button and click event.
     */
    public static class PackagesBean implements Serializable {
        /**
         * Button : Button
         * Items : [{"Id":"Id","Pic":"Pic","Price":1,"Qty":1,"Title":"Title"}]
         * OriginalPrice : 1
         * PackageId : PackageId
         * PackagePrice : 1
         * PackageReason : 1
         * PackageTitle : PackageTitle
         * SaveDesc : 1
         * Subtitle : Subtitle
         * Title : Title
         */

        private String BtnEvent;//点击事件
        private String Button;//文案
        private List<ItemsBean> Items;//套装商品集合
        /**
         * OriginalPrice, PackagePrice and SaveDesc are each stored on their own. Nothing here
         * derives one from the others or keeps them consistent.
         */
        private double OriginalPrice;//搭配包原价
        private String PackageId;//搭配包id
        private double PackagePrice;//搭配包实际价格
        /**
         * PackageReason and SaveDesc are Strings even though the block above lists them as 1, so
         * callers always receive them as text.
         */
        private String PackageReason;
        private String PackageTitle;//搭配包名称
        private String SaveDesc;
        private String Subtitle;//副标题
        private String Title;//标题

        /**
         * Declared apart from the fields in the block above, and defaults to false. Its accessors
         * drop the Is prefix, so under JavaBeans naming the property is clickDemandJump.
         */
        private boolean IsClickDemandJump;

        public boolean isClickDemandJump() {
            return IsClickDemandJump;
        }

        /**
         * The parameter name is lower-case and differs from the field, so the assignment reaches
         * the field without a this qualifier.
         */
        public void setClickDemandJump(boolean clickDemandJump) {
            IsClickDemandJump = clickDemandJump;
        }

        public String getBtnEvent() {
            return BtnEvent;
        }

        public String getButton() {
            return Button;
        }

        public List<ItemsBean> getItems() {
            return Items;
        }

        public double getOriginalPrice() {
            return OriginalPrice;
        }

        public String getPackageId() {
            return PackageId;
        }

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

        public String getSubtitle() {
            return Subtitle;
        }

        public String getTitle() {
            return Title;
        }

        public void setBtnEvent(String BtnEvent) {
            this.BtnEvent = BtnEvent;
        }

        public void setButton(String Button) {
            this.Button = Button;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        public void setOriginalPrice(double OriginalPrice) {
            this.OriginalPrice = OriginalPrice;
        }

        public void setPackageId(String PackageId) {
            this.PackageId = PackageId;
        }

        public void setPackagePrice(double PackagePrice) {
            this.PackagePrice = PackagePrice;
        }

        public void setPackageReason(String PackageReason) {
            this.PackageReason = PackageReason;
        }

        public void setPackageTitle(String PackageTitle) {
            this.PackageTitle = PackageTitle;
        }

        public void setSaveDesc(String SaveDesc) {
            this.SaveDesc = SaveDesc;
        }

        public void setSubtitle(String Subtitle) {
            this.Subtitle = Subtitle;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        /**
         * One item inside a bundle. Price and Qty are kept separately, and no line total is
         * computed here.
         */
        public static class ItemsBean implements Serializable {
            /**
             * Id : Id
             * Pic : Pic
             * Price : 1.0
             * Qty : 1
             * Title : Title
             */

            private String Id;
            private String Pic;
            private double Price;
            /**
             * Defaults to 0 when unset.
             */
            private int Qty;
            private String Title;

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

            public void setId(String Id) {
                this.Id = Id;
            }

            public void setPic(String Pic) {
                this.Pic = Pic;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public void setQty(int Qty) {
                this.Qty = Qty;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }
        }
    }

    /**
     * One entry of the SameWares list: name, SKU code, picture, two prices and button data, plus a
     * click flag.
     */
    public static class SameWaresBean implements Serializable{
        /**
         * Adv : Adv
         * BtnCode : BtnCode
         * BtnText : BtnText
         * GeneralTagAdv : GeneralTagAdv
         * MarketPrice : 1
         * Pic : Pic
         * SalePrice : 1
         * WareName : WareName
         * WareSkuCode : WareSkuCode
         */

        private String Adv;//商品规格
        private String BtnCode;//按钮
        private String BtnText;//按钮文案：加入购物车
        /**
         * Kept as a String, not a boolean. Nothing here interprets its text, so callers must read
         * it as text.
         */
        private String GeneralTagAdv;//是否为普药

        /**
         * MarketPrice and SalePrice both default to 0.0. Nothing here compares them or enforces
         * any order between them.
         */
        private double MarketPrice;
        private String Pic;
        private double SalePrice;
        private String WareName;
        private String WareSkuCode;

        /**
         * Same flag and accessor naming as in PackagesBean; false until set.
         */
        private boolean IsClickDemandJump;

        public boolean isClickDemandJump() {
            return IsClickDemandJump;
        }

        public void setClickDemandJump(boolean clickDemandJump) {
            IsClickDemandJump = clickDemandJump;
        }

        public String getAdv() {
            return Adv;
        }

        public String getBtnCode() {
            return BtnCode;
        }

        public String getBtnText() {
            return BtnText;
        }

        public String getGeneralTagAdv() {
            return GeneralTagAdv;
        }

        public double getMarketPrice() {
            return MarketPrice;
        }

        public String getPic() {
            return Pic;
        }

        public double getSalePrice() {
            return SalePrice;
        }

        public String getWareName() {
            return WareName;
        }

        public String getWareSkuCode() {
            return WareSkuCode;
        }

        public void setAdv(String Adv) {
            this.Adv = Adv;
        }

        public void setBtnCode(String BtnCode) {
            this.BtnCode = BtnCode;
        }

        public void setBtnText(String BtnText) {
            this.BtnText = BtnText;
        }

        public void setGeneralTagAdv(String GeneralTagAdv) {
            this.GeneralTagAdv = GeneralTagAdv;
        }

        public void setMarketPrice(double MarketPrice) {
            this.MarketPrice = MarketPrice;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public void setSalePrice(double SalePrice) {
            this.SalePrice = SalePrice;
        }

        public void setWareName(String WareName) {
            this.WareName = WareName;
        }

        public void setWareSkuCode(String WareSkuCode) {
            this.WareSkuCode = WareSkuCode;
        }
    }
}
