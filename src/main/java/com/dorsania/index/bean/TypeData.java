package com.dorsania.index.bean;

import com.dorsania.banner.entity.AbstractPagerData;

import java.util.List;

/**
 * One item of a home page row: an ad, a quick-bar icon, a product, a floor.
 */
public class TypeData extends AbstractPagerData {
    private String name;
    private String imageUrl;
    private String goalLink;
    private String code;
    private String advertisement;
    private double salePrice;
    private double marketPrice;
    private double isRx;
    private String text;
    private String textColor;
    private String bgColor;
    private String floorImg;
    private String discount;
    private Headlines headlines;
    private List<LunBoList> lunBoList;
    private List<VideoList> videoList;
    private List<TextList> textList;
    private List<IntelligentData> intelligentDataList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGoalLink() {
        return goalLink;
    }

    public void setGoalLink(String goalLink) {
        this.goalLink = goalLink;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public double getIsRx() {
        return isRx;
    }

    public void setIsRx(double isRx) {
        this.isRx = isRx;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFloorImg() {
        return floorImg;
    }

    public void setFloorImg(String floorImg) {
        this.floorImg = floorImg;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Headlines getHeadlines() {
        return headlines;
    }

    public void setHeadlines(Headlines headlines) {
        this.headlines = headlines;
    }

    public List<LunBoList> getLunBoList() {
        return lunBoList;
    }

    public void setLunBoList(List<LunBoList> lunBoList) {
        this.lunBoList = lunBoList;
    }

    public List<VideoList> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoList> videoList) {
        this.videoList = videoList;
    }

    public List<TextList> getTextList() {
        return textList;
    }

    public void setTextList(List<TextList> textList) {
        this.textList = textList;
    }

    public List<IntelligentData> getIntelligentDataList() {
        return intelligentDataList;
    }

    public void setIntelligentDataList(List<IntelligentData> intelligentDataList) {
        this.intelligentDataList = intelligentDataList;
    }
}
