package com.dorsania.db.entity;

import java.io.Serializable;

/**
 * 健康/用药提醒的闹钟
 * Entity mapped to table "ALARM".
 */
public class Alarm implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String userId;
    private String fTypeName;
    private String sTypeName;
    private String name;
    private String time;
    private String period;
    private Long distTime;
    private Boolean isRemind;

    public Alarm() {
    }

    public Alarm(Long id) {
        this.id = id;
    }

    public Alarm(Long id, String userId, String fTypeName, String sTypeName, String name, String time, String period, Long distTime, Boolean isRemind) {
        this.id = id;
        this.userId = userId;
        this.fTypeName = fTypeName;
        this.sTypeName = sTypeName;
        this.name = name;
        this.time = time;
        this.period = period;
        this.distTime = distTime;
        this.isRemind = isRemind;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFTypeName() {
        return fTypeName;
    }

    public void setFTypeName(String fTypeName) {
        this.fTypeName = fTypeName;
    }

    public String getSTypeName() {
        return sTypeName;
    }

    public void setSTypeName(String sTypeName) {
        this.sTypeName = sTypeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Long getDistTime() {
        return distTime;
    }

    public void setDistTime(Long distTime) {
        this.distTime = distTime;
    }

    public Boolean getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(Boolean isRemind) {
        this.isRemind = isRemind;
    }

}
