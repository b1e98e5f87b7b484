/*
 * Holds a list of picture strings, null until set and returned as the same list object, with item
 * type 16.
 */
package com.dalnetra.app.orderDetail.entity;

import java.util.List;

public class RxPicsEntity extends BaseOcEntity {
    private List<String> RxPics;

    public RxPicsEntity(){
        setItemType(16);
    }

    public List<String> getRxPics() {
        return RxPics;
    }

    public void setRxPics(List<String> rxPics) {
        RxPics = rxPics;
    }
}
