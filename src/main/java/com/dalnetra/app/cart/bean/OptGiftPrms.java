/*
 * Groups selectable gifts under one promotion code, together with a popup title, a selection flag,
 * a gift type, a coupon flag, an icon and tips text.
 */
package com.dalnetra.app.cart.bean;

import java.util.ArrayList;

public class OptGiftPrms extends BaseCartEntity {
    private String PrmCode;
    private String PopupTitle;// 弹框显示的标题
    private boolean HadSelected;
    /**
     * Stored separately from GiftType on each contained GiftEntity; nothing in this class keeps
     * the two in step.
     */
    private int GiftType;
    private boolean isOrderCoupon;
    private String Icon;
    private String Tips;
    /**
     * Held by reference, so the getter returns the very list passed to setGiftEntitys and edits
     * made through either side are shared. It is null until set.
     */
    private ArrayList<GiftEntity> GiftEntitys;

    public ArrayList<GiftEntity> getGiftEntitys() {
        return GiftEntitys;
    }

    public int getGiftType() {
        return GiftType;
    }

    /**
     * getHadSelected and isHadSelected both return HadSelected, so either name reads the same
     * flag.
     */
    public boolean getHadSelected() {
        return HadSelected;
    }

    public String getIcon() {
        return Icon;
    }

    public String getPopupTitle() {
        return PopupTitle;
    }

    public String getPrmCode() {
        return PrmCode;
    }

    public String getTips() {
        return Tips;
    }

    public boolean isHadSelected() {
        return HadSelected;
    }

    public boolean isOrderCoupon() {
        return isOrderCoupon;
    }

    public void setGiftEntitys(ArrayList<GiftEntity> giftEntitys) {
        GiftEntitys = giftEntitys;
    }

    public void setGiftType(int giftType) {
        GiftType = giftType;
    }

    public void setHadSelected(boolean hadSelected) {
        HadSelected = hadSelected;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setOrderCoupon(boolean isOrderCoupon) {
        this.isOrderCoupon = isOrderCoupon;
    }

    public void setPopupTitle(String popupTitle) {
        PopupTitle = popupTitle;
    }

    public void setPrmCode(String prmCode) {
        PrmCode = prmCode;
    }

    public void setTips(String tips) {
        Tips = tips;
    }


}
