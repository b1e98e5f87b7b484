/*
 * Plain holder pairing a description string with a SimplePower. Its fields are protected, so
 * subclasses can set them directly.
 */
package com.dalnetra.app.request;

/**
 * 权限基类
 */
public class Power {
    protected String des;
    protected SimplePower simplePower;

    public String getDes() {
        return des;
    }

    public SimplePower getSimplePower() {
        return simplePower;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setSimplePower(SimplePower simplePower) {
        this.simplePower = simplePower;
    }
}
