package com.dalnetra.app.personalCenter.entity;

/**
 * One row of the personal center list; its item type is one of the PcViewItemType constants.
 */
public class BasePcEntity {
    private int itemType;

    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
