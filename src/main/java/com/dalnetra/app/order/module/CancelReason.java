/*
 * Serializable data holder for a cancel-reason response: a code, a message and a result flag, plus
 * a list of DataBean entries that each carry a code, a reason text and a checked flag.
 */
package com.dalnetra.app.order.module;

import java.io.Serializable;
import java.util.List;

public class CancelReason implements Serializable {
    private static final long serialVersionUID = -440425260740195332L;

    private String Code;
    private String Message;
    private boolean Result;
    /**
     * Stays null until setData is called, so callers must null-check before iterating.
     */
    private List<DataBean> Data;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Each entry pairs a code with display text; the checked flag is a primitive boolean, so it is
     * false until setChecked is called.
     */
    public static class DataBean implements Serializable {

        private String Code;
        private String Reason;
        private boolean isChecked;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getReason() {
            return Reason;
        }

        public void setReason(String Reason) {
            this.Reason = Reason;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
