package com.dorsania.db.entity;

/**
 * 推送记录: 每个用户当天是否已推送
 * Entity mapped to table "RECORD_PUSH_ENTITY".
 */
public class RecordPushEntity {

    private Long id;
    private String userId;
    private String deviceId;
    private Long time;
    private Boolean isPush;

    public RecordPushEntity() {
    }

    public RecordPushEntity(Long id) {
        this.id = id;
    }

    public RecordPushEntity(Long id, String userId, String deviceId, Long time, Boolean isPush) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.time = time;
        this.isPush = isPush;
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Boolean getIsPush() {
        return isPush;
    }

    public void setIsPush(Boolean isPush) {
        this.isPush = isPush;
    }

}
