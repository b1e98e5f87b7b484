/*
 * Extends BasePcEntity with a list of TypeFunctionBlockData entries and two counters, read and
 * written through plain accessors.
 */
package com.dalnetra.app.personalCenter.entity;

import java.util.List;

public class FunctionBlockEntity extends BasePcEntity {
    /**
     * Null until setData is called; getData returns this same list reference, so changes a caller
     * makes to it are seen here.
     */
    private List<TypeFunctionBlockData> data;
    private int footPrintNum;
    private int myEvaluateNum;

    public List<TypeFunctionBlockData> getData() {
        return this.data;
    }

    public int getFootPrintNum() {
        return this.footPrintNum;
    }

    public int getMyEvaluateNum() {
        return this.myEvaluateNum;
    }

    public void setData(List<TypeFunctionBlockData> data) {
        this.data = data;
    }

    public void setFootPrintNum(int footPrintNum) {
        this.footPrintNum = footPrintNum;
    }

    public void setMyEvaluateNum(int myEvaluateNum) {
        this.myEvaluateNum = myEvaluateNum;
    }
}
