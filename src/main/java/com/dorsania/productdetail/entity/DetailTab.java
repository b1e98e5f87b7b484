/*
 * Serializable tab entry holding a tab title and an associated URL, with accessors and a toString.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

public class DetailTab implements Serializable {

    /**
     * 标题
     */
    private String TabName;
    /**
     * 链接
     */
    private String Url;

    public String getTabName() {
        return TabName;
    }

    public String getUrl() {
        return Url;
    }

    public void setTabName(String tabName) {
        TabName = tabName;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Wraps both values in single quotes, so a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "DetailTab{" +
                "TabName='" + TabName + '\'' +
                ", Url='" + Url + '\'' +
                '}';
    }
}
