package com.dorsania.db.entity;

/**
 * 秒杀提醒
 * Entity mapped to table "SECKILL".
 */
public class Seckill {

    private Long id;
    private String productId;
    private String productName;
    private Boolean isRemind;
    private String desctiption;

    public Seckill() {
    }

    public Seckill(Long id) {
        this.id = id;
    }

    public Seckill(Long id, String productId, String productName, Boolean isRemind, String desctiption) {
        this.id = id;
        this.productId = productId;
        this.productName = productName;
        this.isRemind = isRemind;
        this.desctiption = desctiption;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Boolean getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(Boolean isRemind) {
        this.isRemind = isRemind;
    }

    public String getDesctiption() {
        return desctiption;
    }

    public void setDesctiption(String desctiption) {
        this.desctiption = desctiption;
    }

}
