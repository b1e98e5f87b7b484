/*
 * Pairs numeric codes with display names for payment and sending choices: PayConCode with
 * PayConName, SendRequest with SendRequestName and SendType with SendTypeName. Each half of a pair
 * is set separately, so nothing here keeps a code and its name consistent.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;

public class DistributionBean implements Serializable {

    private int PayConCode;
    private String PayConName;
    private int SendRequest;
    private String SendRequestName;
    private int SendType;

    public int getPayConCode() {
        return PayConCode;
    }

    public String getPayConName() {
        return PayConName;
    }

    public int getSendRequest() {
        return SendRequest;
    }

    public String getSendRequestName() {
        return SendRequestName;
    }

    public int getSendType() {
        return SendType;
    }

    public String getSendTypeName() {
        return SendTypeName;
    }

    public void setPayConCode(int payConCode) {
        PayConCode = payConCode;
    }

    public void setPayConName(String payConName) {
        PayConName = payConName;
    }

    public void setSendRequest(int sendRequest) {
        SendRequest = sendRequest;
    }

    public void setSendRequestName(String sendRequestName) {
        SendRequestName = sendRequestName;
    }

    public void setSendType(int sendType) {
        SendType = sendType;
    }

    public void setSendTypeName(String sendTypeName) {
        SendTypeName = sendTypeName;
    }

    /**
     * Declared after the methods that use it; Java resolves fields by name wherever they appear in
     * the class body, and like the other String fields it starts as null.
     */
    private String SendTypeName;

}
