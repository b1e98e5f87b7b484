/*
 * Holds a user's account profile: contact and verification data, a level id plus nested level
 * details, order counters, money, third-party identifiers and QQ display fields. Each field has a
 * getter and setter that store or return it unchanged, with no checks or derived values. Numeric
 * fields default to 0, booleans to false and references to null until set.
 */
package com.dalnetra.app.entity.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoResult implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * pLevelInfo is package-private, so code outside com.dalnetra.app.entity.bean can call
	 * getLevelInfo() but cannot name this type or read its fields. It has its own
	 * serialVersionUID, separate from the outer class.
	 */
	static class pLevelInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public int ChangeTotal;
		public int HighestCondition;
		public int IntegralMultiple;
		public int LevelId;
		public String LevelName;
		public int LowestChange;
		public int LowestCondition;
		public int Proportion;
		public String Remark;
		
	}
	
	/***账户邮箱***/
	private String Email;
	
	private int Freeze;
	
	/***积分**/
	private int Integral;
	
	/***邮箱是否已验证**/
	private boolean IsCheckedEmail;
	
	/***手机号是否已验证**/
	private boolean IsCheckedMobilePhone;
	
	/***账户级别代码**/
	private int LevelId;
	
	/**
	 * Serialized along with the outer object, so pLevelInfo must stay Serializable. Otherwise,
	 * writing a UserInfoResult with a non-null LevelInfo fails with NotSerializableException.
	 */
	private pLevelInfo LevelInfo;
	
	/***登录次数**/
	private int LoginTimes;
	
	/**手机号**/
	private String Mobilephone;
	
	/***未付款订单总数***/
	private int NoPay;
	
	/***物流运输中订单总数***/
	private int OrderSend;
	
	/***订单总数***/
	private int OrderTotal;
	
	/***待收货订单总数***/
	private int PreReceive;
	
	/**
	 * Kept as raw text; nothing here parses it.
	 */
	private String RegisterTime;
	
	/**
	 * 性别
	 * **/
	private int Sex;
	
	/***账户状态**/
	private int Status;
	
	private String ThridPartyUserId;
	
	/**
	 * An int, matching the field of the same name in PersonalInfoResult.PContactInfo.
	 */
	private int ThridPartyUserType;
	
	private double TotalMoney;
	
	private String TrueName;
	
	/**
	 * UserId is a String here, while PersonalInfoResult.POtherInfo stores it as an int.
	 */
	private String UserId;
	
	private String UserLevel;
	
	private String UserName;
	
	private String UserPic;
	
	public String getEmail() {
		return Email;
	}
	public int getFreeze() {
		return Freeze;
	}
	public int getIntegral() {
		return Integral;
	}
	public int getLevelId() {
		return LevelId;
	}
	/**
	 * Returns the stored object itself, so changing its public fields changes this result's level
	 * data.
	 */
	public pLevelInfo getLevelInfo() {
		return LevelInfo;
	}
	public int getLoginTimes() {
		return LoginTimes;
	}
	public String getMobilephone() {
		return Mobilephone;
	}
	public int getNoPay() {
		return NoPay;
	}
	public int getOrderSend() {
		return OrderSend;
	}
	public int getOrderTotal() {
		return OrderTotal;
	}
	public int getPreReceive() {
		return PreReceive;
	}
	/**
	 * QQHeadShow and QQShowMsg are declared at the end of the class; methods may refer to fields
	 * declared later.
	 */
	public String getQQHeadShow() {
		return QQHeadShow;
	}
	public String getQQShowMsg() {
		return QQShowMsg;
	}
	public String getRegisterTime() {
		return RegisterTime;
	}
	public int getSex() {
		return Sex;
	}
	public int getStatus() {
		return Status;
	}
	public String getThridPartyUserId() {
		return ThridPartyUserId;
	}
	public int getThridPartyUserType() {
		return ThridPartyUserType;
	}
	public double getTotalMoney() {
		return TotalMoney;
	}
	public String getTrueName() {
		return TrueName;
	}
	public String getUserId() {
		return UserId;
	}
	public String getUserLevel() {
		return UserLevel;
	}
	public String getUserName() {
		return UserName;
	}
	public String getUserPic() {
		return UserPic;
	}
	/**
	 * Together with setIsCheckedEmail, bean introspection names the getter's property checkedEmail
	 * and the setter's isCheckedEmail. Tools that pair accessors by property name therefore treat
	 * them as two properties, and the same holds for the mobile-phone flag.
	 */
	public boolean isCheckedEmail() {
		return IsCheckedEmail;
	}
	public boolean isCheckedMobilePhone() {
		return IsCheckedMobilePhone;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public void setFreeze(int freeze) {
		Freeze = freeze;
	}
	public void setIntegral(int integral) {
		Integral = integral;
	}
	public void setIsCheckedEmail(boolean isCheckedEmail) {
		IsCheckedEmail = isCheckedEmail;
	}
	public void setIsCheckedMobilePhone(boolean isCheckedMobilePhone) {
		IsCheckedMobilePhone = isCheckedMobilePhone;
	}
	public void setLevelId(int levelId) {
		LevelId = levelId;
	}
	/**
	 * Callers outside this package cannot name pLevelInfo, so they can pass only null or a value
	 * obtained from getLevelInfo.
	 */
	public void setLevelInfo(pLevelInfo levelInfo) {
		LevelInfo = levelInfo;
	}
	public void setLoginTimes(int loginTimes) {
		LoginTimes = loginTimes;
	}
	public void setMobilephone(String mobilephone) {
		Mobilephone = mobilephone;
	}
	public void setNoPay(int noPay) {
		NoPay = noPay;
	}
	public void setOrderSend(int orderSend) {
		OrderSend = orderSend;
	}
	public void setOrderTotal(int orderTotal) {
		OrderTotal = orderTotal;
	}
	public void setPreReceive(int preReceive) {
		PreReceive = preReceive;
	}
	public void setQQHeadShow(String qQHeadShow) {
		QQHeadShow = qQHeadShow;
	}
	public void setQQShowMsg(String qQShowMsg) {
		QQShowMsg = qQShowMsg;
	}
	public void setRegisterTime(String registerTime) {
		RegisterTime = registerTime;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public void setThridPartyUserId(String thridPartyUserId) {
		ThridPartyUserId = thridPartyUserId;
	}
	public void setThridPartyUserType(int thridPartyUserType) {
		ThridPartyUserType = thridPartyUserType;
	}
	public void setTotalMoney(double totalMoney) {
		TotalMoney = totalMoney;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public void setUserLevel(String userLevel) {
		UserLevel = userLevel;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setUserPic(String userPic) {
		UserPic = userPic;
	}

	/**
	 * Field position has no effect; these default to null like the other references.
	 */
	private String QQHeadShow;
	private String QQShowMsg;

	
}
