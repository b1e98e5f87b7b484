/*
 * Holds four strings describing a product title: title, an advertising line, producer name and
 * stock status, with plain accessors.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

public class TitleInfo implements Serializable{
    private String Title, Adv, ProducerName,StockStatus;

    public String getAdv() {
        return Adv;
    }

    public String getProducerName() {
        return ProducerName;
    }

    public String getStockStatus() {
        return StockStatus;
    }

    public String getTitle() {
        return Title;
    }

    public void setAdv(String adv) {
        Adv = adv;
    }

    public void setProducerName(String producerName) {
        ProducerName = producerName;
    }

    public void setStockStatus(String stockStatus) {
        StockStatus = stockStatus;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Prints Title, Adv and ProducerName but leaves StockStatus out, so logged output does not
     * show the stock status.
     */
    @Override
    public String toString() {
        return  "TitleInfo{" +
                "Title='" + Title + '\'' +
                ", Adv='" + Adv + '\'' +
                ", ProducerName='" + ProducerName + '\'' +
                '}';
    }
}
