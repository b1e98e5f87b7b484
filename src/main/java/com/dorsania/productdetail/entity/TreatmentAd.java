/*
 * Holds two strings, an ad link and a gif value, with plain accessors and no logic.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

public class TreatmentAd implements Serializable{
    private String AdUrl,Gif;

    public String getAdUrl() {
        return AdUrl;
    }

    public String getGif() {
        return Gif;
    }

    public void setAdUrl(String adUrl) {
        AdUrl = adUrl;
    }

    public void setGif(String gif) {
        Gif = gif;
    }
}
