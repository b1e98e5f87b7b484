package com.dalnetra.app.cart.bean;

/**
 * 购物车列表条目的基类，itemType 即列表的 view type（见 CartStyle）
 */
public class BaseCartEntity {

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
