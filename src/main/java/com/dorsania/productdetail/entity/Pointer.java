package com.dorsania.productdetail.entity;

import android.view.View;

/** One chosen value of a product property: the property's name (x), the value (y) and the view that shows it. */
public class Pointer {
    public String x;
    public String y;
    private View selectView;

    public Pointer(String x, String y) {
        this.x = x;
        this.y = y;
    }

    public Pointer(String x, String y, View selectView) {
        this.x = x;
        this.y = y;
        this.selectView = selectView;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public View getSelectView() {
        return selectView;
    }

    public void setSelectView(View selectView) {
        this.selectView = selectView;
    }
}
