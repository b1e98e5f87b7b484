/*
 * Bundles the data of one product detail into a single Serializable holder. It keeps lists of
 * activities, packages, picture strings, promises and treatments, and single objects for button,
 * channel advert, price, title, treatment advert and video. Nothing is computed: each value is
 * stored by a setter or by direct field assignment and comes back unchanged from its getter. The
 * nested VideoInfo holds one string and implements Serializable, so a Product that holds it can
 * still pass through Java serialization.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable{
    /**
     * Every field is public and also has a getter and setter, so code may read or replace it
     * either way and both paths see the same reference. All reference fields start as null.
     */
    public List<com.dorsania.productdetail.entity.ActivityList> ActivityList;
    public com.dorsania.productdetail.entity.ButtonInfo ButtonInfo;
    public com.dorsania.productdetail.entity.ChannelAdv ChannelAdv;
    public List<com.dorsania.productdetail.entity.Package> Packages;
    public List<String> PicList;
    public com.dorsania.productdetail.entity.PriceInfo PriceInfo;
    public List<com.dorsania.productdetail.entity.Promises> Promises;
    public com.dorsania.productdetail.entity.TitleInfo TitleInfo;
    public com.dorsania.productdetail.entity.TreatmentAd TreatmentAd;
    public List<com.dorsania.productdetail.entity.Treatments> Treatments;
    /**
     * A primitive, so it is never null: an unset value reads as 0.0 and looks the same as an
     * explicit zero.
     */
    public double UseDay;
    /**
     * The type is the nested class declared at the bottom of this class, not a top-level class of
     * the package.
     */
    public com.dorsania.productdetail.entity.Product.VideoInfo VideoInfo;

    /**
     * Getters return the stored object itself, so a caller that adds to a returned list changes
     * the list held by this Product.
     */
    public List<com.dorsania.productdetail.entity.ActivityList> getActivityList() {
        return ActivityList;
    }

    public com.dorsania.productdetail.entity.ButtonInfo getButtonInfo() {
        return ButtonInfo;
    }

    public com.dorsania.productdetail.entity.ChannelAdv getChannelAdv() {
        return ChannelAdv;
    }

    public List<com.dorsania.productdetail.entity.Package> getPackages() {
        return Packages;
    }

    public List<String> getPicList() {
        return PicList;
    }

    public com.dorsania.productdetail.entity.PriceInfo getPriceInfo() {
        return PriceInfo;
    }

    public List<com.dorsania.productdetail.entity.Promises> getPromises() {
        return Promises;
    }

    public com.dorsania.productdetail.entity.TitleInfo getTitleInfo() {
        return TitleInfo;
    }

    public com.dorsania.productdetail.entity.TreatmentAd getTreatmentAd() {
        return TreatmentAd;
    }

    public List<com.dorsania.productdetail.entity.Treatments> getTreatments() {
        return Treatments;
    }

    public double getUseDay() {
        return UseDay;
    }

    /**
     * VideoInfo in the return type names the nested class; in an expression the same simple name
     * would mean the field.
     */
    public VideoInfo getVideoInfo() {
        return VideoInfo;
    }

    /**
     * Setters keep the given reference as it is and accept null, which toString later prints as
     * null.
     */
    public void setActivityList(List<com.dorsania.productdetail.entity.ActivityList> ActivityList) {
        this.ActivityList = ActivityList;
    }

    public void setButtonInfo(com.dorsania.productdetail.entity.ButtonInfo ButtonInfo) {
        this.ButtonInfo = ButtonInfo;
    }

    public void setChannelAdv(com.dorsania.productdetail.entity.ChannelAdv ChannelAdv) {
        this.ChannelAdv = ChannelAdv;
    }

    public void setPackages(List<com.dorsania.productdetail.entity.Package> Packages) {
        this.Packages = Packages;
    }

    public void setPicList(List<String> PicList) {
        this.PicList = PicList;
    }

    public void setPriceInfo(com.dorsania.productdetail.entity.PriceInfo PriceInfo) {
        this.PriceInfo = PriceInfo;
    }

    public void setPromises(List<com.dorsania.productdetail.entity.Promises> Promises) {
        this.Promises = Promises;
    }

    public void setTitleInfo(com.dorsania.productdetail.entity.TitleInfo TitleInfo) {
        this.TitleInfo = TitleInfo;
    }

    public void setTreatmentAd(com.dorsania.productdetail.entity.TreatmentAd TreatmentAd) {
        this.TreatmentAd = TreatmentAd;
    }

    public void setTreatments(List<com.dorsania.productdetail.entity.Treatments> Treatments) {
        this.Treatments = Treatments;
    }

    public void setUseDay(double UseDay) {
        this.UseDay = UseDay;
    }

    public void setVideoInfo(VideoInfo VideoInfo) {
        this.VideoInfo = VideoInfo;
    }

    @Override
    public String toString() {
        // Lists the fields in a different order from their declaration. On a fresh Product it
        // prints Promises=null and so on, with UseDay=0.0.
        return "Product{" +
                "Promises=" + Promises +
                ", PriceInfo=" + PriceInfo +
                ", ButtonInfo=" + ButtonInfo +
                ", ChannelAdv=" + ChannelAdv +
                ", TitleInfo=" + TitleInfo +
                ", PicList=" + PicList +
                ", ActivityList=" + ActivityList +
                ", Packages=" + Packages +
                ", Treatments=" + Treatments +
                ", TreatmentAd=" + TreatmentAd +
                ", UseDay=" + UseDay +
                ", VideoInfo=" + VideoInfo +
                '}';
    }


    public static class VideoInfo implements Serializable {
        private String ProduceVideoUrl;

        public String getProduceVideoUrl() {
            return ProduceVideoUrl;
        }

        public void setProduceVideoUrl(String ProduceVideoUrl) {
            this.ProduceVideoUrl = ProduceVideoUrl;
        }

        @Override
        public String toString() {
            // The value is wrapped in quotes, so an unset ProduceVideoUrl shows as
            // VideoInfo{ProduceVideoUrl='null'}.
            return "VideoInfo{" +
                    "ProduceVideoUrl='" + ProduceVideoUrl + '\'' +
                    '}';
        }
    }
}
