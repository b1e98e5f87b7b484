/*
 * Outcome of the confirm-order refresh, sent as the success message object: the parsed freight
 * data plus the point value parsed from the second request's integer body.
 */
package com.dalnetra.app.refreshutil;

import java.io.Serializable;

/**
 * 刷新界面结果 <br>
 */
public class RefreshResultEntitiy implements Serializable {

    private FreightEntity entity;

    private int point;

    public RefreshResultEntitiy() {
    }

    public RefreshResultEntitiy(FreightEntity entity, int point) {
        this.entity = entity;
        this.point = point;
    }

    public FreightEntity getEntity() {
        return entity;
    }

    public int getPoint() {
        return point;
    }

    public void setEntity(FreightEntity entity) {
        this.entity = entity;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
