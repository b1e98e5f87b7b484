package com.dalnetra.app.orderDetail.entity;

/**
 * One row of the order detail list: its item type picks the row layout (OrderDetailTypeSupport).
 * Rows that never set a type keep -1, which shows the empty view.
 */
public class BaseOcEntity {
    private int itemType = -1;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
