/*
 * Describes one entry of a function block: an ad id, image URL, link, name and count. Two
 * predicates classify an entry by comparing its fields against fixed literals.
 */
package com.dalnetra.app.personalCenter.entity;

import java.io.Serializable;

public class TypeFunctionBlockData implements Serializable {
    private String adId;
    private String imgUrl;
    private String link;
    private String name;
    private int num;

    public String getAdId() {
        return this.adId;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getLink() {
        return this.link;
    }

    public String getName() {
        return this.name;
    }

    public int getNum() {
        return this.num;
    }

    /**
     * Returns true when any one of name, link or ad id equals its literal. The literal is the
     * receiver of equals, so a null field simply fails its test, and one matching field is enough.
     */
    public boolean isMyEvaluationType() {
        if ("我的评价".equals(getName()) || "kad://webview/?mode=goMyEvaluate".equals(getLink())
                || "android.person.center.function.area.ad_01".equals(getAdId())) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same three-way test as isMyEvaluationType with a different set of literals. An
     * entry whose name matches one predicate and whose link matches the other returns true from
     * both.
     */
    public boolean isMyFootprintType() {
        if ("我的足迹".equals(getName()) || "kad://webview/?mode=goFootPrint".equals(getLink())
                || "android.person.center.function.area.ad_02".equals(getAdId())) {
            return true;
        }
        return false;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
