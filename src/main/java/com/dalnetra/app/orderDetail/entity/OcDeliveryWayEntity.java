/*
 * Holds three display names for how an order is sent and paid, each stored as given, and marks
 * itself with item type 7 on creation.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcDeliveryWayEntity extends BaseOcEntity {
    private String SendTypeName;
    private String SendRequestName;
    private String PayConName;
    /**
     * Fixes item type 7, which no other entity class here uses.
     */
    public OcDeliveryWayEntity(){
        setItemType(7);
    }

    public String getSendTypeName() {
        return SendTypeName;
    }

    public String getSendRequestName() {
        return SendRequestName;
    }

    public String getPayConName() {
        return PayConName;
    }

    public void setSendTypeName(String sendTypeName) {
        SendTypeName = sendTypeName;
    }

    public void setSendRequestName(String sendRequestName) {
        SendRequestName = sendRequestName;
    }

    public void setPayConName(String payConName) {
        PayConName = payConName;
    }
}
