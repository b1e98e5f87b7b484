package com.dorsania.index.bean;

import java.util.ArrayList;

/**
 * One row of the home page: its item type (TypeStyle.TYPE_*), its data and an optional head tip.
 */
public class IndexEntity {
    private int itemType;
    private int childItemType;
    private int headType;
    private ArrayList<TypeData> datas;
    private ArrayList<TypeData> headDatas;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getChildItemType() {
        return childItemType;
    }

    public void setChildItemType(int childItemType) {
        this.childItemType = childItemType;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public ArrayList<TypeData> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<TypeData> datas) {
        this.datas = datas;
    }

    public ArrayList<TypeData> getHeadDatas() {
        return headDatas;
    }

    public void setHeadDatas(ArrayList<TypeData> headDatas) {
        this.headDatas = headDatas;
    }
}
