/*
 * Holds one user's code, login name, last-login text and grade, and sorts users so that the one
 * whose last-login text carries the largest number between its parentheses comes first. compareTo
 * pulls that number out of both objects and compares them, so a list sorted with Collections.sort
 * puts the largest number first. Two users with the same number compare as 0, so a TreeSet would
 * keep only one of them.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * 用户信息实体类
 */
public class UserInfoEntity implements Serializable, Comparable<UserInfoEntity> {
	private static final long serialVersionUID = 1L;
	/**
	 * 用户代码
	 */
	private String CusCode;
	/**
	 * 登录名
	 */
	private String LoginName;
	/**
	 * 最后登录日期
	 */
	private String LastLoginDate;
	/**
	 * 用户等级
	 */
	private String CusGradeId;

	/**
	 * 按括号中的时间戳倒序排列，最近登录的排在前面
	 */
	@Override
	public int compareTo(UserInfoEntity another) {
		// The number is the text after the first "(" up to the first ")". For "a(1600)" against
		// "a(1500)", 1600 > 1500 gives -1, so this user goes first. A null date throws
		// NullPointerException, and a missing ")" throws StringIndexOutOfBoundsException; neither
		// is caught.
		try {
			if (Long.parseLong(this.getLastLoginDate().substring(
					this.getLastLoginDate().indexOf("(") + 1,
					this.getLastLoginDate().indexOf(")"))) < Long.parseLong(another
					.getLastLoginDate().substring(
							another.getLastLoginDate().indexOf("(") + 1,
							another.getLastLoginDate().indexOf(")")))) {
				return 1;
			} else if (Long.parseLong(this.getLastLoginDate().substring(
					this.getLastLoginDate().indexOf("(") + 1,
					this.getLastLoginDate().indexOf(")"))) > Long
					.parseLong(another.getLastLoginDate().substring(
							another.getLastLoginDate().indexOf("(") + 1,
							another.getLastLoginDate().indexOf(")")))) {
				return -1;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Reached for equal numbers and after a NumberFormatException, so a date that cannot be
		// parsed compares as equal to any other.
		return 0;
	}

	public String getCusCode() {
		return CusCode;
	}

	public String getCusGradeId() {
		return CusGradeId;
	}

	public String getLastLoginDate() {
		return LastLoginDate;
	}

	public String getLoginName() {
		return LoginName;
	}

	public void setCusCode(String cusCode) {
		CusCode = cusCode;
	}

	public void setCusGradeId(String cusGradeId) {
		CusGradeId = cusGradeId;
	}

	public void setLastLoginDate(String lastLoginDate) {
		LastLoginDate = lastLoginDate;
	}

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	@Override
	public String toString() {
		return "UserInfoEntity [CusCode=" + CusCode + ", LoginName="
				+ LoginName + ", LastLoginDate=" + LastLoginDate
				+ ", CusGradeId=" + CusGradeId + "]";
	}
}
