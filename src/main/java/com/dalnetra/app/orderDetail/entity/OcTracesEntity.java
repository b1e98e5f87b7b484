/*
 * Carries one trace step (a description, time text and ConsignCode) plus a first-item flag, and
 * sets item type 1 when created.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcTracesEntity extends BaseOcEntity {
    private String TraceDesc;
    private String CreateTimeStr;
    private String ConsignCode;

    /**
     * Defaults to false. Callers must set it on the row they want treated as first, since nothing
     * here derives it from order.
     */
    private boolean isFirstItem;

    public OcTracesEntity(){
        setItemType(1);
    }
    public String getTraceDesc() {
        return TraceDesc;
    }

    public String getCreateTimeStr() {
        return CreateTimeStr;
    }

    public String getConsignCode() {
        return ConsignCode;
    }

    public void setTraceDesc(String traceDesc) {
        TraceDesc = traceDesc;
    }

    public void setCreateTimeStr(String createTimeStr) {
        CreateTimeStr = createTimeStr;
    }

    public void setConsignCode(String consignCode) {
        ConsignCode = consignCode;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }
}
