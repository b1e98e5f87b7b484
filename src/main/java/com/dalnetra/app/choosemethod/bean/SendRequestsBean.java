/*
 * Serializable code/value pair for one send-request entry inside DataBean, with plain getters and
 * setters and no other logic.
 */
package com.dalnetra.app.choosemethod.bean;

import java.io.Serializable;

public class SendRequestsBean implements Serializable{

    private int Code;
    private String Value;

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
}
