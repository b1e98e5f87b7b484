package com.dorsania.db.entity;

import java.io.Serializable;

/**
 * 我的微健康: 一项健康计划及其打卡状态
 * Entity mapped to table "HEALTHY".
 */
public class Healthy implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String userId;
    private String type;
    private String title;
    private String contentUrl;
    private String imageUrl;
    private String articleIds;
    private String time;
    private String period;
    private String insistDay;
    private String joinNum;
    private String recentFinishTime;
    private Boolean isAdd;
    private Boolean isFinish;
    private Boolean isRemind;

    public Healthy() {
    }

    public Healthy(Long id) {
        this.id = id;
    }

    public Healthy(Long id, String userId, String type, String title, String contentUrl, String imageUrl, String articleIds, String time, String period, String insistDay, String joinNum, String recentFinishTime, Boolean isAdd, Boolean isFinish, Boolean isRemind) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.title = title;
        this.contentUrl = contentUrl;
        this.imageUrl = imageUrl;
        this.articleIds = articleIds;
        this.time = time;
        this.period = period;
        this.insistDay = insistDay;
        this.joinNum = joinNum;
        this.recentFinishTime = recentFinishTime;
        this.isAdd = isAdd;
        this.isFinish = isFinish;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getArticleIds() {
        return articleIds;
    }

    public void setArticleIds(String articleIds) {
        this.articleIds = articleIds;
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

    public String getInsistDay() {
        return insistDay;
    }

    public void setInsistDay(String insistDay) {
        this.insistDay = insistDay;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getRecentFinishTime() {
        return recentFinishTime;
    }

    public void setRecentFinishTime(String recentFinishTime) {
        this.recentFinishTime = recentFinishTime;
    }

    public Boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    public Boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(Boolean isFinish) {
        this.isFinish = isFinish;
    }

    public Boolean getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(Boolean isRemind) {
        this.isRemind = isRemind;
    }

}
