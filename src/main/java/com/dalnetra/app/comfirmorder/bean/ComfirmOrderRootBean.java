/*
 * Wraps one response as a Code, a Message and a Result flag around a DataBean payload, which is
 * the entry point for reaching every other bean in this package.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;

public class ComfirmOrderRootBean implements Serializable {

    private int Code;
    /**
     * Null until setData is called, so a caller reading nested fields has to handle that case.
     */
    private DataBean Data;
    private String Message;
    private boolean Result;

    public int getCode() {
        return Code;
    }


    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public boolean getResult() {
        return Result;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(boolean result) {
        Result = result;
    }


}
