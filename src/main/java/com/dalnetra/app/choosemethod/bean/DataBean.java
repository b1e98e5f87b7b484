/*
 * Serializable payload grouping three lists of code/value entries: payments, send requests and
 * shipments. Getters hand back the stored list itself, and each list stays null until its setter
 * is called.
 */
package com.dalnetra.app.choosemethod.bean;

import java.io.Serializable;
import java.util.List;

public class DataBean implements Serializable {
    private List<PaymentsBean> Payments;
    private List<SendRequestsBean> SendRequests;
    private List<ShipmentsBean> Shipments;

    public List<PaymentsBean> getPayments() {
        return Payments;
    }

    public List<SendRequestsBean> getSendRequests() {
        return SendRequests;
    }

    public List<ShipmentsBean> getShipments() {
        return Shipments;
    }

    public void setPayments(List<PaymentsBean> Payments) {
        this.Payments = Payments;
    }

    public void setSendRequests(List<SendRequestsBean> SendRequests) {
        this.SendRequests = SendRequests;
    }

    public void setShipments(List<ShipmentsBean> Shipments) {
        this.Shipments = Shipments;
    }
}
