/*
 * Carries the configurable parts of a product detail: two nullable button-visibility flags, a
 * product id, a promo icon string, and nested objects for FAQ, detail links, prescription
 * reminder, share data and title data. It also keeps lists of recommendations and tags. Fields are
 * public and also reachable through getters and setters that store and return references
 * unchanged. Each nested class is static and Serializable and holds only strings, numbers,
 * booleans or string lists. Most nested classes override toString, so the outer toString can print
 * them readably.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;
import java.util.List;

//商品详情配置
public class ProductExtend implements Serializable{
    /**
     * Boolean wrappers, not primitives, so each flag has three states: true, false, and null when
     * unset. Assigning a null flag to a boolean throws NullPointerException on unboxing.
     */
    public Boolean BtnAskShow;//商品在线咨询按钮状态  true显示，false不显示
    public Boolean BtnCommentShow;//商品评论按钮状态

    public com.dorsania.productdetail.entity.ProductExtend.Faqinfo FaqInfo;

    /**
     * Stored as given; nothing here checks it against the ProductId values in RecommendList.
     */
    public String ProductId;

    public String PromoIcon;

    /**
     * RecommendList and TagsList stay null until set. Their getters return the list itself, so
     * changes made to it show in this object.
     */
    public List<com.dorsania.productdetail.entity.ProductExtend.Recommend> RecommendList;

    public  com.dorsania.productdetail.entity.ProductExtend.Richdetail RichDetail;

    public  com.dorsania.productdetail.entity.ProductExtend.RxReminder RxReminder;

    public  com.dorsania.productdetail.entity.ProductExtend.Shareinfo ShareInfo;

    public List<com.dorsania.productdetail.entity.ProductExtend.Tag> TagsList;

    public  com.dorsania.productdetail.entity.ProductExtend.Titleinfo TitleInfo;

    /**
     * May return null. To treat null as false without risk of unboxing failure, compare with
     * Boolean.TRUE.equals on the result.
     */
    public Boolean getBtnAskShow() {
        return BtnAskShow;
    }

    public Boolean getBtnCommentShow() {
        return BtnCommentShow;
    }

    public com.dorsania.productdetail.entity.ProductExtend.Faqinfo getFaqInfo() {
        return FaqInfo;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getPromoIcon() {
        return PromoIcon;
    }

    public List<com.dorsania.productdetail.entity.ProductExtend.Recommend> getRecommendList() {
        return RecommendList;
    }

    public com.dorsania.productdetail.entity.ProductExtend.Richdetail getRichDetail() {
        return RichDetail;
    }

    public com.dorsania.productdetail.entity.ProductExtend.RxReminder getRxReminder() {
        return RxReminder;
    }

    public com.dorsania.productdetail.entity.ProductExtend.Shareinfo getShareInfo() {
        return ShareInfo;
    }

    public List<com.dorsania.productdetail.entity.ProductExtend.Tag> getTagsList() {
        return TagsList;
    }

    public com.dorsania.productdetail.entity.ProductExtend.Titleinfo getTitleInfo() {
        return TitleInfo;
    }

    /**
     * Setters keep the given reference and accept null; for the two flags, null puts the flag back
     * into its unset state.
     */
    public void setBtnAskShow(Boolean BtnAskShow) {
        this.BtnAskShow = BtnAskShow;
    }

    public void setBtnCommentShow(Boolean BtnCommentShow) {
        this.BtnCommentShow = BtnCommentShow;
    }

    public void setFaqInfo(com.dorsania.productdetail.entity.ProductExtend.Faqinfo FaqInfo) {
        this.FaqInfo = FaqInfo;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public void setPromoIcon(String PromoIcon) {
        this.PromoIcon = PromoIcon;
    }

    public void setRecommendList(List<com.dorsania.productdetail.entity.ProductExtend.Recommend> RecommendList) {
        this.RecommendList = RecommendList;
    }

    public void setRichDetail(com.dorsania.productdetail.entity.ProductExtend.Richdetail RichDetail) {
        this.RichDetail = RichDetail;
    }

    public void setRxReminder(com.dorsania.productdetail.entity.ProductExtend.RxReminder RxReminder) {
        this.RxReminder = RxReminder;
    }

    public void setShareInfo(com.dorsania.productdetail.entity.ProductExtend.Shareinfo ShareInfo) {
        this.ShareInfo = ShareInfo;
    }

    public void setTagsList(List<com.dorsania.productdetail.entity.ProductExtend.Tag> TagsList) {
        this.TagsList = TagsList;
    }

    public void setTitleInfo(com.dorsania.productdetail.entity.ProductExtend.Titleinfo TitleInfo) {
        this.TitleInfo = TitleInfo;
    }

    @Override
    public String toString() {
        // Leaves out BtnAskShow and BtnCommentShow. RxReminder is quoted like the strings, but it
        // has no toString of its own, so it prints the default class name and hash code inside
        // quotes.
        return "ProductExtend{" +
                "ProductId='" + ProductId + '\'' +
                ", PromoIcon='" + PromoIcon + '\'' +
                ", ShareInfo=" + ShareInfo +
                ", TitleInfo=" + TitleInfo +
                ", FaqInfo=" + FaqInfo +
                ", RecommendList=" + RecommendList +
                ", TagsList=" + TagsList +
                ", RxReminder='" + RxReminder + '\'' +
                ", RichDetail=" + RichDetail +
                '}';
    }

    //处方药提醒
    public static class RxReminder implements Serializable{
        /**
         * Both default to null. Unlike the other nested classes, this one does not override
         * toString.
         */
        public String Title;
        public String Content;

        public String getTitle() {
            return Title;
        }

        public String getContent() {
            return Content;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setContent(String content) {
            Content = content;
        }
    }

    //商品标签
    public static class Tag implements Serializable{
        /**
         * Three free strings: Type is plain text rather than a number or enum, and Param is kept
         * as given with no parsing.
         */
        public String Title;
        public String Type;
        public String Param;

        public String getTitle() {
            return Title;
        }

        public String getType() {
            return Type;
        }

        public String getParam() {
            return Param;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setParam(String param) {
            Param = param;
        }

        @Override
        public String toString() {
            // Labels the output Tagslist with lower-case keys, e.g. a tag with values A, B and C
            // prints Tagslist{title='A', type='B', param='C'}.
            return "Tagslist{" +
                    "title='" + Title + '\'' +
                    ", type='" + Type + '\'' +
                    ", param='" + Param + '\'' +
                    '}';
        }
    }

    //详情链接
    public  static class Richdetail implements Serializable{
        public String DetailURL;
        public String InstructionURL;

        public String getDetailURL() {
            return DetailURL;
        }

        public String getInstructionUrl() {
            return InstructionURL;
        }
        public void setInstructionUrl(String instructionUrl) {
            this.InstructionURL = instructionUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.DetailURL = detailUrl;
        }

        @Override
        public String toString() {
            // Unset links print as null inside quotes, e.g. a fresh object gives
            // Richdetail{DetailUrl='null', InstructionUrl='null'}.
            return "Richdetail{" +
                    "DetailUrl='" + DetailURL + '\'' +
                    ", InstructionUrl='" + InstructionURL + '\'' +
                    '}';
        }
    }

    //推荐列表
    public  static class Recommend implements Serializable{
        public String ProductId;
        public String Pic;
        public String Title;
        /**
         * A double that reads 0.0 when unset.
         */
        public double Price;

        public String getPic() {
            return Pic;
        }

        public double getPrice() {
            return Price;
        }

        public String getProductId() {
            return ProductId;
        }

        public String getTitle() {
            return Title;
        }

        public void setPic(String pic) {
            Pic = pic;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public void setProductid(String productid) {
            ProductId = productid;
        }

        public void setTitle(String title) {
            Title = title;
        }

        @Override
        public String toString() {
            // An unset Price prints as Price=0.0, while unset strings print as 'null'.
            return "Recommend{" +
                    "Productid='" + ProductId + '\'' +
                    ", Pic='" + Pic + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Price=" + Price +
                    '}';
        }
    }

    //用户疑问
    public static class Faqinfo implements Serializable{
        public String Title;
        public String UserName;
        /**
         * Kept as a plain string; no date parsing or format check happens here.
         */
        public String AskTime;
        public String Ask;
        public String Answer;

        public String getAnswer() {
            return Answer;
        }

        public String getAsk() {
            return Ask;
        }

        public String getAskTime() {
            return AskTime;
        }

        public String getTitle() {
            return Title;
        }

        public String getUserName() {
            return UserName;
        }

        public void setAnswer(String answer) {
            Answer = answer;
        }

        public void setAsk(String ask) {
            Ask = ask;
        }

        public void setAskTime(String askTime) {
            AskTime = askTime;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        @Override
        public String toString() {
            return "Faqinfo{" +
                    "Title='" + Title + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", AskTime='" + AskTime + '\'' +
                    ", Ask='" + Ask + '\'' +
                    ", Answer='" + Answer + '\'' +
                    '}';
        }
    }

    //分享语
    public  static class Shareinfo implements Serializable{
        public String Title;
        public String Link;
        public String Icon;

        public String getTitle() {
            return Title;
        }

        public String getLink() {
            return Link;
        }

        public String getIcon() {
            return Icon;
        }

        public void setLink(String link) {
            this.Link = link;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public void setIcon(String icon) {
            this.Icon = icon;
        }

        @Override
        public String toString() {
            // Prints Link first, ahead of title and icon, whatever the declaration order.
            return "Shareinfo{" +
                    "Link='" + Link + '\'' +
                    ", title='" + Title + '\'' +
                    ", icon='" + Icon + '\'' +
                    '}';
        }
    }

    //商品标题图标==展示的内容
    public  static class Titleinfo implements Serializable{
        /**
         * A primitive, false until set, so toString always shows true or false here, never null.
         */
        public boolean HasFavorite;
        /**
         * Null until set; nothing here replaces it with an empty list.
         */
        public List<String> ProductTypeIcons;

        public String Adv;
        public String getAdv() {
            return Adv;
        }

        public List<String> getProductTypeIcons() {
            return ProductTypeIcons;
        }

        public boolean isHasFavorite() {
            return HasFavorite;
        }

        public void setAdv(String adv) {
            Adv = adv;
        }

        public void setHasFavorite(boolean hasFavorite) {
            HasFavorite = hasFavorite;
        }

        public void setProductTypeIcons(List<String> productTypeIcons) {
            ProductTypeIcons = productTypeIcons;
        }

        @Override
        public String toString() {
            return "Titleinfo{" +
                    "HasFavorite=" + HasFavorite +
                    ", ProductTypeIcons=" + ProductTypeIcons +
                    ", Adv='" + Adv + '\'' +
                    '}';
        }
    }
}
