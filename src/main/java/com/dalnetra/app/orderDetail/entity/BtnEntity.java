/*
 * Holds a code and display text pair; it declares no constructor, so unlike most sibling entities
 * it never calls setItemType.
 */
package com.dalnetra.app.orderDetail.entity;

public class BtnEntity extends BaseOcEntity{
    private String BtnCode;
    private String BtnText;
    public String getBtnCode() {
        return BtnCode;
    }

    public String getBtnText() {
        return BtnText;
    }

    public void setBtnCode(String btnCode) {
        BtnCode = btnCode;
    }

    public void setBtnText(String btnText) {
        BtnText = btnText;
    }
}
