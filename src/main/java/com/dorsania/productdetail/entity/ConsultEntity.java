/*
 * Serializable record of one consultation: the question, the reply text, who replied, codes for
 * the consultation, customer and ware, a login name, two timestamps and an integer status. It
 * holds no logic beyond accessors and a toString for display or logging.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

public class ConsultEntity implements Serializable
{
	/**
	 * Fixed version number; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String ConsultingCode;
	private String LoginName;
	/**
	 * Dates are kept as strings and nothing here parses them, so their format is whatever the
	 * source supplied.
	 */
	private String ReplyDate;
	private String CreateTime;
	private String Replier;
	private String ReplyContent;
	private String Question;
	private String WareCode;
	private String CusCode;
	/**
	 * Holds 0 until set, so an unset status and an explicit 0 look the same.
	 */
	private int Status;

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

	/**
	 * Lists ConsultingCode near the end rather than first; null fields print as null.
	 */
	@Override
	public String toString() {
		return "ConsultEntity [LoginName=" + LoginName + ", ReplyDate="
				+ ReplyDate + ", CreateTime=" + CreateTime + ", Replier="
				+ Replier + ", ReplyContent=" + ReplyContent + ", Question="
				+ Question + ", WareCode=" + WareCode + ", CusCode=" + CusCode
				+ ", ConsultingCode=" + ConsultingCode + ", Status=" + Status
				+ "]";
	}

}
