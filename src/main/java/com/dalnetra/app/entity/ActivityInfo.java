/*
 * Groups the cart's activities into seven separate lists. Four of these lists share the
 * ActivityInfoEntity element type, so an entity's kind is known only from the list that holds it.
 * Every list starts null and stays null until its setter is called.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中所有活动的集合
 */
public class ActivityInfo implements Serializable {
    /**
     * Fixed version id, so serialized instances of this class still load after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 我有的活动集合
     */
    private List<ActivityInfoEntity> myActivityInfoEntities;
    /**
     * 优惠券
     */
    private List<FreeCouponEntity> freeCouponEntities;
    /***
     * 赠品
     */
    private List<ActivityInfoEntity> largessActivityInfoEntities;
    /**
     * 包邮
     */
    private List<ActivityInfoEntity> freePostageActivityInfoEntities;
    /***
     * 加价购
     */
    private List<ActivityInfoEntity> addPriceEntities;
    /**
     * 特价
     */
    private List<OffEntity> offEntities;
    /**
     * 满减
     */
    private List<PreferentialEntity> preferentialEntities;


    /**
     * Each getter returns the stored list itself, not a copy. A caller that adds to it or removes
     * from it changes this object.
     */
    public List<ActivityInfoEntity> getAddPriceEntities() {
        return addPriceEntities;
    }

    public List<FreeCouponEntity> getFreeCouponEntities() {
        return freeCouponEntities;
    }


    /**
     * Free-postage, gift and add-price entries have the same element type. Callers must pick the
     * getter that matches the kind they want.
     */
    public List<ActivityInfoEntity> getFreePostageActivityInfoEntities() {
        return freePostageActivityInfoEntities;
    }

    public List<ActivityInfoEntity> getLargessActivityInfoEntities() {
        return largessActivityInfoEntities;
    }

    public List<ActivityInfoEntity> getMyActivityInfoEntities() {
        return myActivityInfoEntities;
    }

    public List<OffEntity> getOffEntities() {
        return offEntities;
    }

    public List<PreferentialEntity> getPreferentialEntities() {
        return preferentialEntities;
    }

    /**
     * Each setter keeps the caller's list reference as it is, including null, and later getters
     * hand back that same list.
     */
    public void setAddPriceEntities(List<ActivityInfoEntity> addPriceEntities) {
        this.addPriceEntities = addPriceEntities;
    }

    public void setFreeCouponEntities(List<FreeCouponEntity> freeCouponEntities) {
        this.freeCouponEntities = freeCouponEntities;
    }


    public void setFreePostageActivityInfoEntities(List<ActivityInfoEntity> freePostageActivityInfoEntities) {
        this.freePostageActivityInfoEntities = freePostageActivityInfoEntities;
    }

    public void setLargessActivityInfoEntities(List<ActivityInfoEntity> largessActivityInfoEntities) {
        this.largessActivityInfoEntities = largessActivityInfoEntities;
    }

    public void setMyActivityInfoEntities(List<ActivityInfoEntity> myActivityInfoEntities) {
        this.myActivityInfoEntities = myActivityInfoEntities;
    }

    public void setOffEntities(List<OffEntity> offEntities) {
        this.offEntities = offEntities;
    }

    public void setPreferentialEntities(List<PreferentialEntity> preferentialEntities) {
        this.preferentialEntities = preferentialEntities;
    }

}
