/*
 * Serializable description of one online payment option, which can hold a SubList of further
 * options of the same type and so forms a tree. Besides the option's own data it carries an
 * isSelected flag that defaults to false. Nothing here limits the depth of that tree, checks for
 * cycles, or keeps selection consistent between a parent and its children.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 *  Function : 在线支付方式
 * 	
 */

public class PayOnlineEntity implements Serializable {
	
	private String Code;
	private boolean IsRecom;
	private String Logo;
	private boolean AutoLink;
	private String Name;
	/**
	 * Stored as a double, so an amount such as 0.1 is not exact and should be rounded before
	 * display or comparison.
	 */
	private double UnpaidAmt;
	private String PrmDesc;
	private int FoldType;
	/**
	 * Starts false and changes only through setSelected.
	 */
	private boolean isSelected;
	private String RecommendIcon;
	/**
	 * Null until set; the setter keeps the caller's list itself, so later changes to that list
	 * show up here.
	 */
	private List<PayOnlineEntity> SubList;
	private String Remark;
	private String HbfqNum;
	private int ShowType;
	private String SubLogo;
	
	public String getCode() {
		return Code;
	}
	public int getFoldType() {
		return FoldType;
	}
	public String getHbfqNum() {
		return HbfqNum;
	}
	public String getLogo() {
		return Logo;
	}
	public String getName() {
		return Name;
	}
	public String getPrmDesc() {
		return PrmDesc;
	}
	public String getRecommendIcon() {
		return RecommendIcon;
	}
	public String getRemark() {
		return Remark;
	}
	public int getShowType() {
		return ShowType;
	}
	public List<PayOnlineEntity> getSubList() {
		return SubList;
	}
	public String getSubLogo() {
		return SubLogo;
	}
	public double getUnpaidAmt() {
		return UnpaidAmt;
	}
	public boolean isAutoLink() {
		return AutoLink;
	}
	public boolean isRecom() {
		return IsRecom;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setAutoLink(boolean autoLink) {
		AutoLink = autoLink;
	}
	public void setCode(String code) {
		Code = code;
	}
	public void setFoldType(int foldType) {
		FoldType = foldType;
	}
	public void setHbfqNum(String hbfqNum) {
		HbfqNum = hbfqNum;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setPrmDesc(String prmDesc) {
		PrmDesc = prmDesc;
	}
	public void setRecom(boolean isRecom) {
		IsRecom = isRecom;
	}
	public void setRecommendIcon(String recommendIcon) {
		RecommendIcon = recommendIcon;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setShowType(int showType) {
		ShowType = showType;
	}
	public void setSubList(List<PayOnlineEntity> subList) {
		SubList = subList;
	}
	public void setSubLogo(String subLogo) {
		SubLogo = subLogo;
	}
	
	public void setUnpaidAmt(double unpaidAmt) {
		UnpaidAmt = unpaidAmt;
	}
	
	
	
}
