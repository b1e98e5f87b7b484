/*
 * Serializable data holder for one content block made of an article, a tag string and three lists:
 * ZhuanTi items, videos and wares. ArticleBean, ZhuanTiBean and VideosBean carry the same six
 * fields (a numeric type, picture, title, tags, link and article id), while WaresBean holds a
 * product name, picture, two float prices and a SKU code. Every class only stores and returns
 * values through getter and setter pairs, with no checks or defaults, so any field or list is null
 * until set. Each nested class implements Serializable as well, since serializing the outer object
 * writes the whole object graph and would fail on any member type that did not.
 */
package com.dorsania.index.bean;

import java.io.Serializable;
import java.util.List;

public class IntelligentData implements Serializable{

    /**
     * Single article, unlike the three list fields, which hold any number of entries each.
     */
    private ArticleBean Article;
    private String Tag;
    /**
     * List fields are stored by reference as passed to the setters, so changes the caller makes to
     * a list afterwards show through the getters.
     */
    private List<ZhuanTiBean> ZhuanTi;
    private List<VideosBean> Videos;
    private List<WaresBean> Wares;

    public ArticleBean getArticle() {
        return Article;
    }

    public void setArticle(ArticleBean Article) {
        this.Article = Article;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public List<ZhuanTiBean> getZhuanTi() {
        return ZhuanTi;
    }

    public void setZhuanTi(List<ZhuanTiBean> ZhuanTi) {
        this.ZhuanTi = ZhuanTi;
    }

    public List<VideosBean> getVideos() {
        return Videos;
    }

    public void setVideos(List<VideosBean> Videos) {
        this.Videos = Videos;
    }

    public List<WaresBean> getWares() {
        return Wares;
    }

    public void setWares(List<WaresBean> Wares) {
        this.Wares = Wares;
    }

    /**
     * None of these classes declares a serialVersionUID, so Java derives one from the class shape
     * and changing fields breaks reading data serialized before.
     */
    public static class ArticleBean implements Serializable{

        private int Type;
        private String Pic;
        private String Title;
        private String Tags;
        private String Link;
        private String ArticleId;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String Tags) {
            this.Tags = Tags;
        }

        public String getLink() {
            return Link;
        }

        public void setLink(String Link) {
            this.Link = Link;
        }

        public String getArticleId() {
            return ArticleId;
        }

        public void setArticleId(String ArticleId) {
            this.ArticleId = ArticleId;
        }
    }

    /**
     * Same six fields as ArticleBean, but a separate type, so values are not interchangeable
     * without copying.
     */
    public static class ZhuanTiBean implements Serializable{

        private int Type;
        private String Pic;
        private String Title;
        private String Tags;
        private String Link;
        private String ArticleId;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String Tags) {
            this.Tags = Tags;
        }

        public String getLink() {
            return Link;
        }

        public void setLink(String Link) {
            this.Link = Link;
        }

        public String getArticleId() {
            return ArticleId;
        }

        public void setArticleId(String ArticleId) {
            this.ArticleId = ArticleId;
        }
    }

    /**
     * Again the same six fields as ArticleBean, kept as its own type for the video list.
     */
    public static class VideosBean implements Serializable{

        private int Type;
        private String Pic;
        private String Title;
        private String Tags;
        private String Link;
        private String ArticleId;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String Tags) {
            this.Tags = Tags;
        }

        public String getLink() {
            return Link;
        }

        public void setLink(String Link) {
            this.Link = Link;
        }

        public String getArticleId() {
            return ArticleId;
        }

        public void setArticleId(String ArticleId) {
            this.ArticleId = ArticleId;
        }
    }

    /**
     * Unlike the other nested classes, it has no type, tags, link or article id.
     */
    public static class WaresBean implements Serializable{

        private String WareName;
        private String Pic;
        /**
         * Prices are float, so values such as 0.1 are stored approximately, and formatting them
         * later may show rounding.
         */
        private float Price;
        private float MarketPrice;
        private String WareSkuCode;

        public String getWareName() {
            return WareName;
        }

        public void setWareName(String WareName) {
            this.WareName = WareName;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public float getPrice() {
            return Price;
        }

        public void setPrice(float Price) {
            this.Price = Price;
        }

        public float getMarketPrice() {
            return MarketPrice;
        }

        public void setMarketPrice(float MarketPrice) {
            this.MarketPrice = MarketPrice;
        }

        public String getWareSkuCode() {
            return WareSkuCode;
        }

        public void setWareSkuCode(String WareSkuCode) {
            this.WareSkuCode = WareSkuCode;
        }
    }
}
