/*
 * Holds three strings, Title, Content and Pic, each null until its setter runs and returned
 * exactly as stored; Pic is not listed in the block below.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

/**
 * 描述：商品详情中保证的实体类
 */

public class Promises implements Serializable{

    /**
     * Content : 正品保证金，正品保障
     * Title : 正品保证金
     */

    private String Content;
    private String Pic;
    private String Title;

    public String getContent() {
        return Content;
    }

    public String getPic() {
        return Pic;
    }

    public String getTitle() {
        return Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
