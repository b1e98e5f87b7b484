package com.dalnetra.app.personalCenter.entity;

/**
 * The single advertisement row: its picture and the link a tap opens.
 */
public class SimpleAdEntity extends BasePcEntity {
    private String imageUrl;
    private String linkUrl;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
