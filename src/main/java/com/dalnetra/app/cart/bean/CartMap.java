package com.dalnetra.app.cart.bean;

/**
 * 编辑状态前缓存的选中状态：key 为店铺名或 cartId
 */
public class CartMap {

    private String key;
    private boolean select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
