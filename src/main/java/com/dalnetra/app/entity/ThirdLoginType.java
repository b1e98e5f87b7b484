/*
 * Models a reply that lists third-party login options: a Code string, a Message and a Result flag,
 * plus a Data list of DataBean entries, one per channel. Each DataBean gives a channel identifier,
 * a numeric source id, a show-button flag, a logo and name, and whether the account is already
 * bound. Getters and setters are the only behaviour, and the list is held by reference.
 */
package com.dalnetra.app.entity;

import java.util.List;

/**
 * 第三方账号登录
 */
public class ThirdLoginType {


    /**
     * Code : 0
     * Message : null
     * Result : true
     */

    private String Code;
    private String Message;
    private boolean Result;
    /**
     * Channel : wechat
     * CusSlaveSource : 299086010
     * IsShowButton : true
     * SlaveSourceName : 微信登录
     * AlreadyBind : true
     */

    private List<DataBean> Data;

    /**
     * Code is a String even though the sample shows 0, so it must be compared as text, for example
     * "0".equals(getCode()).
     */
    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One login channel entry. Because the class is static and nested, it can be created without a
     * ThirdLoginType instance. Fields that are never set stay null, false or 0.
     */
    public static class DataBean {
        private String Channel;
        private int CusSlaveSource;
        private boolean IsShowButton;
        private String SlaveSourceLogo;
        private String SlaveSourceName;
        private boolean AlreadyBind;

        public String getChannel() {
            return Channel;
        }

        public void setChannel(String Channel) {
            this.Channel = Channel;
        }

        public int getCusSlaveSource() {
            return CusSlaveSource;
        }

        public void setCusSlaveSource(int CusSlaveSource) {
            this.CusSlaveSource = CusSlaveSource;
        }

        /**
         * The name has a doubled "is" because the field begins with Is, so JavaBeans introspection
         * sees this as a property named isShowButton.
         */
        public boolean isIsShowButton() {
            return IsShowButton;
        }

        public void setIsShowButton(boolean IsShowButton) {
            this.IsShowButton = IsShowButton;
        }

        public String getSlaveSourceLogo() {
            return SlaveSourceLogo;
        }

        public void setSlaveSourceLogo(String SlaveSourceLogo) {
            this.SlaveSourceLogo = SlaveSourceLogo;
        }

        public String getSlaveSourceName() {
            return SlaveSourceName;
        }

        public void setSlaveSourceName(String SlaveSourceName) {
            this.SlaveSourceName = SlaveSourceName;
        }

        public boolean isAlreadyBind() {
            return AlreadyBind;
        }

        public void setAlreadyBind(boolean AlreadyBind) {
            this.AlreadyBind = AlreadyBind;
        }
    }
}
