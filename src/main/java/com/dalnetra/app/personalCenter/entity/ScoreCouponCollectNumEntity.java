/*
 * Extends BasePcEntity with three integer counters that start at zero and are stored as given,
 * with no range checks.
 */
package com.dalnetra.app.personalCenter.entity;

public class ScoreCouponCollectNumEntity extends BasePcEntity {
    private int collectNum;
    private int couponNum;
    private int scoreNum;
    public int getCollectNum() {
        return this.collectNum;
    }
    public int getCouponNum() {
        return this.couponNum;
    }
    public int getScoreNum() {
        return this.scoreNum;
    }
    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }
    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }
    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }
}
