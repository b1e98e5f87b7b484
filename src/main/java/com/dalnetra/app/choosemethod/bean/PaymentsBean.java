/*
 * Serializable code/value pair for one payment entry inside DataBean; Value is declared after the
 * accessors but behaves like any field.
 */
package com.dalnetra.app.choosemethod.bean;

import java.io.Serializable;

public class PaymentsBean implements Serializable{

    private int Code;

    public int getCode() {
        return Code;
    }

    public String getValue() {
        return Value;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
    private String Value;
}
