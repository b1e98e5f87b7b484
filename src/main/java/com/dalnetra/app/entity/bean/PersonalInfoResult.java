/*
 * Carries a personal-info response. Code and Message report the outcome, ContactInfo holds contact
 * details and OtherInfo holds personal details. No serialVersionUID is declared, so the runtime
 * derives one from each class's layout.
 */
package com.dalnetra.app.entity.bean;

import java.io.Serializable;

/**
 * 个人信息返回结果，包含联系信息和其他信息
 */
public class PersonalInfoResult implements Serializable {

	private int Code;
	private String Message;
	private PContactInfo ContactInfo;
	private POtherInfo OtherInfo;
	public int getCode() {
		return Code;
	}
	public void setCode(int code) {
		Code = code;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public PContactInfo getContactInfo() {
		return ContactInfo;
	}
	public void setContactInfo(PContactInfo contactInfo) {
		ContactInfo = contactInfo;
	}
	public POtherInfo getOtherInfo() {
		return OtherInfo;
	}
	public void setOtherInfo(POtherInfo otherInfo) {
		OtherInfo = otherInfo;
	}

	/**
	 * PContactInfo and POtherInfo implement Serializable, so a result whose
	 * ContactInfo or OtherInfo is non-null can be serialized.
	 */
	public static class PContactInfo implements Serializable{

		public String Address;

		public int Area;

		public int City;

		public String Email;

		public String Fax;

		public String IsCheckedEmail;

		public String IsCheckedMobilePhone;

		public String Mobilephone;

		public String Postcode;

		public int Province;

		/**
		 * Sex and the IsChecked flags are Strings here, while UserInfoResult stores Sex as an int
		 * and the flags as booleans, so values must be converted when moving between the two.
		 */
		public String Sex;

		public String Telephone;

		public int ThridPartyUserType;

		public int UserLevel;

		public String UserName;

		public String UserOtherInfo;

	}

	/**
	 * All fields are private with no accessors, so outside these classes they can be reached only
	 * by reflection.
	 */
	public static class POtherInfo implements Serializable{
		private String Birthday;

		private String Blood;

		private String Education;

		private String Hobby;

		private String Income;

		private String Job;

		private String Marriage;

		private int OtherId;

		/**用户ID*/
		private int UserId;
	}
}
