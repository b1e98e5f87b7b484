/*
 * A Serializable record of one consultation: the asker's login and customer code, the item code,
 * the question and its creation time, the reply with its author and date, a consultation code and
 * an int status.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class ConsultEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String LoginName;
    /**
     * Dates are kept as plain strings, so nothing here parses them or checks their format.
     */
    private String ReplyDate;
    private String CreateTime;
    private String Replier;
    private String ReplyContent;
    private String Question;
    private String WareCode;
    private String CusCode;
    private String ConsultingCode;
    /**
     * A raw int that starts at 0. This class gives no meaning to any value.
     */
    private int Status;
    /**
     * The accessors only read and write fields. The setters store any value, null included,
     * unchanged.
     */
    public String getConsultingCode() {
        return ConsultingCode;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getCusCode() {
        return CusCode;
    }

    public String getLoginName() {
        return LoginName;
    }

    public String getQuestion() {
        return Question;
    }

    public String getReplier() {
        return Replier;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public String getReplyDate() {
        return ReplyDate;
    }

    public int getStatus() {
        return Status;
    }

    public String getWareCode() {
        return WareCode;
    }

    public void setConsultingCode(String consultingCode) {
        ConsultingCode = consultingCode;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setCusCode(String cusCode) {
        CusCode = cusCode;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public void setReplier(String replier) {
        Replier = replier;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public void setReplyDate(String replyDate) {
        ReplyDate = replyDate;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setWareCode(String wareCode) {
        WareCode = wareCode;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, and null fields appear as the text "null".
        return "ConsultEntity [LoginName=" + LoginName + ", ReplyDate="
                + ReplyDate + ", CreateTime=" + CreateTime + ", Replier="
                + Replier + ", ReplyContent=" + ReplyContent + ", Question="
                + Question + ", WareCode=" + WareCode + ", CusCode=" + CusCode
                + ", ConsultingCode=" + ConsultingCode + ", Status=" + Status
                + "]";
    }



}
