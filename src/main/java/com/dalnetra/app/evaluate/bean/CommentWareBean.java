/*
 * Serializable holder for one commented purchase line: order, product, brand and SKU codes, ware
 * name and picture, price, the comment text and creation time, and a star value with a star name.
 * Every field is a plain property with a getter and setter and no checks, so nulls and any star
 * value pass through unchanged.
 */
package com.dalnetra.app.evaluate.bean;

import java.io.Serializable;

public class CommentWareBean implements Serializable {
    private String BrandCode;
    private String Content;
    /**
     * Held as a string and never parsed here, like CreateTimeStr in CommentReplyBean.
     */
    private String CreateTime;
    private String OrderCode;
    private double Price;
    private String ProductCode;
    /**
     * Star and StarName are set separately, so nothing in this class keeps the number and its name
     * in step.
     */
    private int Star;
    private String StarName;
    private String WareName;
    private String WarePic;
    private String WareSkuCode;

    public String getBrandCode() {
        return BrandCode;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public double getPrice() {
        return Price;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public int getStar() {
        return Star;
    }

    public String getStarName() {
        return StarName;
    }

    public String getWareName() {
        return WareName;
    }

    public String getWarePic() {
        return WarePic;
    }

    public String getWareSkuCode() {
        return WareSkuCode;
    }

    public void setBrandCode(String brandCode) {
        BrandCode = brandCode;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public void setStar(int star) {
        Star = star;
    }

    public void setStarName(String starName) {
        StarName = starName;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public void setWarePic(String warePic) {
        WarePic = warePic;
    }

    public void setWareSkuCode(String wareSkuCode) {
        WareSkuCode = wareSkuCode;
    }
}
