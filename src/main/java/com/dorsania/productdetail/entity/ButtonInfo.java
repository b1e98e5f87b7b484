/*
 * Serializable state for a purchase action button: its label, the event it fires, a corner tip,
 * flags for instalment support and reminders, whether a cart button exists, the cart type and
 * consultation contacts. Public fields can be read directly, while CartType, OnlineInquiry and
 * IsClickDemandJump are private and reachable only through their accessors.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

public class ButtonInfo implements Serializable {

    public String Button; // 按钮描述
    public String BtnEvent; // 按钮事件：JoinCart加入购物车；Purchase立即购买；Replenish通知补货；IsEnd代表活动结束
    public String ShowTips; // 左下角提示，如限购次数等
    public boolean IsShowSupport; // 是否显示分期支持
    public boolean IsShowAddRemind; // 是否显示添加提醒
    /**
     * 是否支持加入购物车
     */
    public boolean HasButton;
    private int CartType; // 购物车类型（加入哪个购物车）
    private String OnlineInquiry; // 在线咨询
    public String PhoneNumber; // 电话咨询
    private boolean IsClickDemandJump; // 是否点击申请补货跳转
    /**
     * Public like PhoneNumber, so setting it directly or through setChatGroupId has the same
     * effect.
     */
    public String ChatGroupId;

    public String getBtnEvent() {
        return BtnEvent;
    }

    public String getButton() {
        return Button;
    }

    public int getCartType() {
        return CartType;
    }

    public String getChatGroupId() {
        return ChatGroupId;
    }

    public String getOnlineInquiry() {
        return OnlineInquiry;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getShowTips() {
        return ShowTips;
    }

    /**
     * The getter and setter for IsClickDemandJump drop the Is prefix, which gives the bean-style
     * property name clickDemandJump.
     */
    public boolean isClickDemandJump() {
        return IsClickDemandJump;
    }

    public boolean isHasButton() {
        return HasButton;
    }

    public boolean isShowAddRemind() {
        return IsShowAddRemind;
    }

    public boolean isShowSupport() {
        return IsShowSupport;
    }

    public void setBtnEvent(String btnEvent) {
        BtnEvent = btnEvent;
    }

    public void setButton(String button) {
        Button = button;
    }

    public void setCartType(int cartType) {
        CartType = cartType;
    }

    public void setChatGroupId(String chatGroupId) {
        ChatGroupId = chatGroupId;
    }

    public void setClickDemandJump(boolean clickDemandJump) {
        IsClickDemandJump = clickDemandJump;
    }

    public void setHasButton(boolean hasButton) {
        HasButton = hasButton;
    }

    /**
     * This setter keeps the Is prefix while its getter isShowAddRemind does not, so bean-style
     * naming derives different property names for the two. The same holds for setIsShowSupport
     * below.
     */
    public void setIsShowAddRemind(boolean isShowAddRemind) {
        IsShowAddRemind = isShowAddRemind;
    }

    public void setIsShowSupport(boolean isShowSupport) {
        IsShowSupport = isShowSupport;
    }

    public void setOnlineInquiry(String onlineInquiry) {
        OnlineInquiry = onlineInquiry;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setShowTips(String showTips) {
        ShowTips = showTips;
    }

}
