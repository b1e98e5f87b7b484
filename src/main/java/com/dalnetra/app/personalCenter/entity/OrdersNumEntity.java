/*
 * Extends BasePcEntity with five integer order counters, read and written through plain accessors.
 * Each counter is zero until set, and nothing rejects negative values.
 */
package com.dalnetra.app.personalCenter.entity;

/**
 * The item type inherited from BasePcEntity is what PersonalCenterTypeSupport reads through
 * getItemType to pick this row's layout.
 */
public class OrdersNumEntity extends BasePcEntity {
    private int preDeliverNum;
    private int preEvaluateNum;
    private int prePayNum;
    private int preReceiveNum;
    private int refoundNum;

    public int getPreDeliverNum() {
        return this.preDeliverNum;
    }

    public int getPreEvaluateNum() {
        return this.preEvaluateNum;
    }

    public int getPrePayNum() {
        return this.prePayNum;
    }

    public int getPreReceiveNum() {
        return this.preReceiveNum;
    }

    public int getRefoundNum() {
        return this.refoundNum;
    }

    public void setPreDeliverNum(int preDeliverNum) {
        this.preDeliverNum = preDeliverNum;
    }

    public void setPreEvaluateNum(int preEvaluateNum) {
        this.preEvaluateNum = preEvaluateNum;
    }

    public void setPrePayNum(int prePayNum) {
        this.prePayNum = prePayNum;
    }

    public void setPreReceiveNum(int preReceiveNum) {
        this.preReceiveNum = preReceiveNum;
    }

    public void setRefoundNum(int refoundNum) {
        this.refoundNum = refoundNum;
    }
}
