/*
 * Holds a list of TaoCanItemEntity rows and an expanded flag, and sets item type 6; the getter
 * returns the stored list itself, which is null until set.
 */
package com.dalnetra.app.orderDetail.entity;

import java.util.List;

public class OcTaoCanEntity extends BaseOcEntity {
    private List<TaoCanItemEntity> ItemLists;
    /**
     * isExpend starts false and changes only through setExpend.
     */
    private boolean isExpend;
    public OcTaoCanEntity(){
        setItemType(6);
    }
    public List<TaoCanItemEntity> getItemLists() {
        return ItemLists;
    }

    public void setItemLists(List<TaoCanItemEntity> itemLists) {
        ItemLists = itemLists;
    }


    public boolean isExpend() {
        return isExpend;
    }

    public void setExpend(boolean expend) {
        isExpend = expend;
    }
}
