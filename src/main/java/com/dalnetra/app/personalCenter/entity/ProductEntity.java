package com.dalnetra.app.personalCenter.entity;

import com.dalnetra.app.personalCenter.util.PcViewItemType;

/**
 * A recommended product cell of the personal center grid (item type TYPE_GIRD_ITEM, which the list
 * builder does not set).
 */
public class ProductEntity extends BasePcEntity {
    private String advertisement;
    private double salePrice;
    private double marketPrice;
    private double isRx;
    private String code;
    private String name;
    private String imageUrl;

    public ProductEntity() {
        setItemType(PcViewItemType.TYPE_GIRD_ITEM);
    }

    public String getAdvertisement() {
        return this.advertisement;
    }

    public double getSalePrice() {
        return this.salePrice;
    }

    public double getMarketPrice() {
        return this.marketPrice;
    }

    public double getIsRx() {
        return this.isRx;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setIsRx(double isRx) {
        this.isRx = isRx;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
