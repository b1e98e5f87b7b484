/*
 * Wraps a single remark string, null until set, and marks itself with item type 9 when created.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcRemarkEntity extends BaseOcEntity {
    private String Remark;
    public OcRemarkEntity(){
        setItemType(9);
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
