/*
 * A Serializable, cloneable record of one channel: a display name, a code, a second code, a
 * remark, an int count and a selection flag.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class ChannelInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String ChannelName;// 渠道名称
    private String ChanelCode;// 渠道编号
    private String ChannelCodeDesc;// 备注名称信息
    private String FactChanelCode;
    /**
     * Starts at 0 until setHaveCount is called.
     */
    private int HaveCount;
    private boolean isSelected;//true选中, false 未选中

    public String getChanelCode() {
        return ChanelCode;
    }

    public String getChannelCodeDesc() {
        return ChannelCodeDesc;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public String getFactChanelCode() {
        return FactChanelCode;
    }

    public int getHaveCount() {
        return HaveCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChanelCode(String chanelCode) {
        ChanelCode = chanelCode;
    }

    public void setChannelCodeDesc(String channelCodeDesc) {
        ChannelCodeDesc = channelCodeDesc;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public void setFactChanelCode(String factChanelCode) {
        FactChanelCode = factChanelCode;
    }

    public void setHaveCount(int haveCount) {
        HaveCount = haveCount;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        // The remark and the selection flag are left out of this text.
        return "ChannelInfo [ChannelName=" + ChannelName + ", ChanelCode="
                + ChanelCode + ", FactChanelCode=" + FactChanelCode
                + ", HaveCount=" + HaveCount + "]";
    }

    /**
     * super.clone() makes a shallow field-by-field copy. Every field is a primitive or an
     * immutable String, so the copy shares nothing that can change. Because the class implements
     * Cloneable the exception is never thrown, yet callers must still handle it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
