/*
 * A Serializable record holding a commodity id, a sex string and a used flag.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class structure. Changing its
 * fields or methods changes that id, and older serialized forms then no longer load.
 */
public class Commodity implements Serializable{

    private String sex;
    private boolean isUsed;
    private String commodityId;
    public String getCommodityId() {
        return commodityId;
    }
    public String getSex() {
        return sex;
    }
    public boolean isUsed() {
        return isUsed;
    }
    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
    public void setUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }
    @Override
    public String toString() {
        return "Commodity [sex=" + sex + ", commodityId=" + commodityId
                + ", isUsed=" + isUsed + "]";
    }




}
