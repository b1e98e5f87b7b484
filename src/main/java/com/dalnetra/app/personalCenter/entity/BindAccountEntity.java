/*
 * Holds one account source shown for binding: whether it is already bound, a channel string, an
 * integer source code, a name and a logo string, and whether a button should be shown. The
 * accessors store and return values as given, with no checks, so null strings stay null.
 */
package com.dalnetra.app.personalCenter.entity;

import java.io.Serializable;

public class BindAccountEntity implements Serializable {
    private boolean AlreadyBind;
    private String Channel;
    private int CusSlaveSource;
    private boolean IsShowButton;
    private String SlaveSourceLogo;
    private String SlaveSourceName;

    public String getChannel() {
        return this.Channel;
    }

    public int getCusSlaveSource() {
        return this.CusSlaveSource;
    }

    public String getSlaveSourceLogo() {
        return this.SlaveSourceLogo;
    }

    public String getSlaveSourceName() {
        return this.SlaveSourceName;
    }

    public boolean isAlreadyBind() {
        return this.AlreadyBind;
    }

    public boolean isShowButton() {
        return this.IsShowButton;
    }

    public void setAlreadyBind(boolean alreadyBind) {
        this.AlreadyBind = alreadyBind;
    }

    public void setChannel(String channel) {
        this.Channel = channel;
    }

    public void setCusSlaveSource(int cusSlaveSource) {
        this.CusSlaveSource = cusSlaveSource;
    }

    /**
     * The boolean pair is isShowButton and setShowButton, so JavaBeans-style tools see a property
     * named showButton, not IsShowButton.
     */
    public void setShowButton(boolean isShowButton) {
        this.IsShowButton = isShowButton;
    }

    public void setSlaveSourceLogo(String slaveSourceLogo) {
        this.SlaveSourceLogo = slaveSourceLogo;
    }

    public void setSlaveSourceName(String slaveSourceName) {
        this.SlaveSourceName = slaveSourceName;
    }
}
