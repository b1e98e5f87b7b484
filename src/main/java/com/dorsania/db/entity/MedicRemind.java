package com.dorsania.db.entity;

import java.io.Serializable;

/**
 * 用药提醒
 * Entity mapped to table "MEDIC_REMIND".
 */
public class MedicRemind implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String useNum;
    private String period;
    private String firstRemindTime;
    private String secRemindTime;
    private String thirthRemindTime;
    private String fourthRemindTime;
    private String remark;
    private Boolean isRemind;

    public MedicRemind() {
    }

    public MedicRemind(Long id) {
        this.id = id;
    }

    public MedicRemind(Long id, String name, String useNum, String period, String firstRemindTime, String secRemindTime, String thirthRemindTime, String fourthRemindTime, String remark, Boolean isRemind) {
        this.id = id;
        this.name = name;
        this.useNum = useNum;
        this.period = period;
        this.firstRemindTime = firstRemindTime;
        this.secRemindTime = secRemindTime;
        this.thirthRemindTime = thirthRemindTime;
        this.fourthRemindTime = fourthRemindTime;
        this.remark = remark;
        this.isRemind = isRemind;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getFirstRemindTime() {
        return firstRemindTime;
    }

    public void setFirstRemindTime(String firstRemindTime) {
        this.firstRemindTime = firstRemindTime;
    }

    public String getSecRemindTime() {
        return secRemindTime;
    }

    public void setSecRemindTime(String secRemindTime) {
        this.secRemindTime = secRemindTime;
    }

    public String getThirthRemindTime() {
        return thirthRemindTime;
    }

    public void setThirthRemindTime(String thirthRemindTime) {
        this.thirthRemindTime = thirthRemindTime;
    }

    public String getFourthRemindTime() {
        return fourthRemindTime;
    }

    public void setFourthRemindTime(String fourthRemindTime) {
        this.fourthRemindTime = fourthRemindTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Boolean getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(Boolean isRemind) {
        this.isRemind = isRemind;
    }

}
