/*
 * Plain holder of a link string and a picture string, set and read through getters and setters.
 */
package com.dorsania.index.bean;

public class LunBoList {

    private String Link;
    private String Pic;

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }
}
