package com.dorsania.db.entity;

import java.io.Serializable;

/**
 * 健康文章
 * Entity mapped to table "HEALTH_ARTICLE".
 */
public class HealthArticle implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String fTypeName;
    private String sTypeName;
    private String title;
    private String contentUrl;
    private String imageUrl;

    public HealthArticle() {
    }

    public HealthArticle(Long id) {
        this.id = id;
    }

    public HealthArticle(Long id, String fTypeName, String sTypeName, String title, String contentUrl, String imageUrl) {
        this.id = id;
        this.fTypeName = fTypeName;
        this.sTypeName = sTypeName;
        this.title = title;
        this.contentUrl = contentUrl;
        this.imageUrl = imageUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFTypeName() {
        return fTypeName;
    }

    public void setFTypeName(String fTypeName) {
        this.fTypeName = fTypeName;
    }

    public String getSTypeName() {
        return sTypeName;
    }

    public void setSTypeName(String sTypeName) {
        this.sTypeName = sTypeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
