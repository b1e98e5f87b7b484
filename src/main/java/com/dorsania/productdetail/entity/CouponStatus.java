/*
 * Response wrapper for coupon receive status: a code, a message, a boolean result and a list of
 * entries that each pair a coupon code with an integer status.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取优惠券领取状态
 * */

public class CouponStatus implements Serializable {
    private String Code;
    /**
     * Stays null until setData runs, so iterating an unfilled response throws
     * NullPointerException.
     */
    private List<DataBean> Data;
    private String Message;
    /**
     * Defaults to false when never set.
     */
    private boolean Result;

    public String getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public boolean isResult() {
        return Result;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    /**
     * Static nested, so entries can be built without a CouponStatus instance.
     */
    public static class DataBean {
        /**兑换券号*/
        private String PrmCode;
        /**兑换券领取对应状态*/
        private int Status;

        public String getPrmCode() {
            return PrmCode;
        }

        public int getStatus() {
            return Status;
        }

        public void setPrmCode(String s) {
            PrmCode = s;
        }

        public void setStatus(int i) {
            Status = i;
        }

    }
}
