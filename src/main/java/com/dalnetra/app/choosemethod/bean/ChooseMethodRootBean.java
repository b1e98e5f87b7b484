/*
 * Serializable holder for a result made of an int code, a message string, a boolean result flag
 * and a DataBean payload; it has only getters and setters, and all fields stay 0, null or false
 * until assigned.
 */
package com.dalnetra.app.choosemethod.bean;

import java.io.Serializable;

public class ChooseMethodRootBean implements Serializable {

    private int Code;
    private DataBean Data;
    private String Message;
    private boolean Result;

    public int getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public boolean getResult() {
        return Result;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }
}
