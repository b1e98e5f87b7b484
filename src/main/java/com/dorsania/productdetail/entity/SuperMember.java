/*
 * Holds a response envelope with an int code, a message, a boolean result flag and a nested
 * DataBean of member details. The class only stores and returns values and has no logic. Field
 * names are capitalized and stay that way, so any code that matches data to these fields by name
 * depends on that exact spelling.
 */
package com.dorsania.productdetail.entity;

public class SuperMember {
    private int Code;
    private DataBean Data;
    private String Message;
    private boolean Result;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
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
     * Member details carried in the envelope's Data field: two untyped values, a long date value
     * and three flags, all defaulting to null, 0 or false until set.
     */
    public static class DataBean {
        /**
         * Typed as Object, so readers must check the actual type before casting.
         */
        private Object CusCode;
        private Object NickName;
        private long OverdueDate;
        private boolean IsSuperMember;
        private boolean IsAlreadyBindKad;
        private boolean IsFirstPay;

        public Object getCusCode() {
            return CusCode;
        }

        public void setCusCode(Object CusCode) {
            this.CusCode = CusCode;
        }

        public Object getNickName() {
            return NickName;
        }

        public void setNickName(Object NickName) {
            this.NickName = NickName;
        }

        public long getOverdueDate() {
            return OverdueDate;
        }

        /**
         * Takes an int and widens it into the long field, so only values within int range can be
         * set through this method.
         */
        public void setOverdueDate(int OverdueDate) {
            this.OverdueDate = OverdueDate;
        }

        /**
         * Boolean getters prefix "is" to field names that already start with Is, which gives the
         * doubled names.
         */
        public boolean isIsSuperMember() {
            return IsSuperMember;
        }

        public void setIsSuperMember(boolean IsSuperMember) {
            this.IsSuperMember = IsSuperMember;
        }

        public boolean isIsAlreadyBindKad() {
            return IsAlreadyBindKad;
        }

        public void setIsAlreadyBindKad(boolean IsAlreadyBindKad) {
            this.IsAlreadyBindKad = IsAlreadyBindKad;
        }

        public boolean isIsFirstPay() {
            return IsFirstPay;
        }

        public void setIsFirstPay(boolean IsFirstPay) {
            this.IsFirstPay = IsFirstPay;
        }
    }
}
