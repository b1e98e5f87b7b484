/*
 * Plain holder of a link, a logo and a title string, each set and read through a getter and setter
 * with no checks or defaults.
 */
package com.dorsania.index.bean;

public class TextList {

    private String Link;
    private String Logo;
    private String Title;

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
