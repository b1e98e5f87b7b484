package com.dalnetra.app.personalCenter.entity;

/**
 * The signed-in user's row of the personal center and the personal data page.
 */
public class UserInfoEntity extends BasePcEntity {
    private String userId;
    private String userName;
    private String nickName;
    private String userLevelName;
    private String mobilePhone;
    private String cusPic;
    private String sex;
    private String birthday;
    private boolean superMember;
    private boolean alreadyBindKad;

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getUserLevelName() {
        return this.userLevelName;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public String getCusPic() {
        return this.cusPic;
    }

    public String getSex() {
        return this.sex;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public boolean isSuperMember() {
        return this.superMember;
    }

    public boolean isAlreadyBindKad() {
        return this.alreadyBindKad;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserLevelName(String userLevelName) {
        this.userLevelName = userLevelName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setCusPic(String cusPic) {
        this.cusPic = cusPic;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSuperMember(boolean superMember) {
        this.superMember = superMember;
    }

    public void setAlreadyBindKad(boolean alreadyBindKad) {
        this.alreadyBindKad = alreadyBindKad;
    }
}
