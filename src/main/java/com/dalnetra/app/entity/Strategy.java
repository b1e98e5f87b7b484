/*
 * Describes a first-screen display strategy: an rxtype tag, boolean switches for the screen parts,
 * and the texts, image and game addresses, phone number and reward count those parts use. It is a
 * serializable bean with no logic beyond getters, setters and toString. Nothing here links a
 * switch to its text, so a switch can be true while the related string is null.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * 首刷策略实体
 *
 */
public class Strategy implements Serializable {
	
	/**
	 * Fixed serialization version; changing it makes saved instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String rxtype;				// 策略标识

	/**
	 * Like every boolean here, this defaults to false when it is never set.
	 */
	private boolean show;				// 是否显示首刷界面
	
	private boolean hasPrice; 				// 是否显示商品及价格信息
	
	private boolean hasActivity;			// 是否显示参与活动按钮
	
	private boolean hasGoodsSet;			// 是否显示最近上新栏
	
	private boolean hasSuperise;			// 是否显示彩蛋虚拟机
	
	private boolean hasKad;				// 是否显示卡顿图片
	
	/**
	 * The boolean accessors use the isHasX form, so JavaBeans introspection sees properties named
	 * hasBuyButton and the like, matching the field names.
	 */
	private boolean hasBuyButton;			// 是否显示直接购买按钮（不跳首刷界面）
	
	private boolean hasPhoneButton;		// 是否显示电话联系管家按钮
	
	private String kad;				// 卡顿图片地址
	
	private String superise;				// 彩蛋游戏地址
	
	private String buyButtonText;			// 直接购买按钮名称
	
	private String phoneButtonText;		// 电话联系管家按钮名称
	
	/**
	 * Kept as a String, so any leading zeros or separators in the number are kept exactly as
	 * supplied.
	 */
	private String phoneButtonNumber;		// 电话联系管家号码
	
	private String demandSubmitButtonText; 	// 按需提交按钮名称
	
	/**
	 * Defaults to 0 when it is never set.
	 */
	private int op;						// 游戏奖励
	
	public String getBuyButtonText() {
		return buyButtonText;
	}

	public String getDemandSubmitButtonText() {
		return demandSubmitButtonText;
	}
	
	public String getKad() {
		return kad;
	}
	
	public int getOp() {
		return op;
	}

	public String getPhoneButtonNumber() {
		return phoneButtonNumber;
	}
	
	public String getPhoneButtonText() {
		return phoneButtonText;
	}

	public String getRxtype() {
		return rxtype;
	}
	
	public String getSuperise() {
		return superise;
	}
	
	public boolean isHasActivity() {
		return hasActivity;
	}
	
	public boolean isHasBuyButton() {
		return hasBuyButton;
	}

	public boolean isHasGoodsSet() {
		return hasGoodsSet;
	}

	public boolean isHasKad() {
		return hasKad;
	}
	
	public boolean isHasPhoneButton() {
		return hasPhoneButton;
	}
	
	public boolean isHasPrice() {
		return hasPrice;
	}
	
	public boolean isHasSuperise() {
		return hasSuperise;
	}
	
	public boolean isShow() {
		return show;
	}
	
	public void setBuyButtonText(String buyButtonText) {
		this.buyButtonText = buyButtonText;
	}
	
	public void setDemandSubmitButtonText(String demandSubmitButtonText) {
		this.demandSubmitButtonText = demandSubmitButtonText;
	}

	public void setHasActivity(boolean hasActivity) {
		this.hasActivity = hasActivity;
	}

	public void setHasBuyButton(boolean hasBuyButton) {
		this.hasBuyButton = hasBuyButton;
	}
	
	public void setHasGoodsSet(boolean hasGoodsSet) {
		this.hasGoodsSet = hasGoodsSet;
	}

	public void setHasKad(boolean hasKad) {
		this.hasKad = hasKad;
	}

	public void setHasPhoneButton(boolean hasPhoneButton) {
		this.hasPhoneButton = hasPhoneButton;
	}
	
	public void setHasPrice(boolean hasPrice) {
		this.hasPrice = hasPrice;
	}
	
	public void setHasSuperise(boolean hasSuperise) {
		this.hasSuperise = hasSuperise;
	}
	
	public void setKad(String kad) {
		this.kad = kad;
	}
	
	public void setOp(int op) {
		this.op = op;
	}

	public void setPhoneButtonNumber(String phoneButtonNumber) {
		this.phoneButtonNumber = phoneButtonNumber;
	}

	public void setPhoneButtonText(String phoneButtonText) {
		this.phoneButtonText = phoneButtonText;
	}

	public void setRxtype(String rxtype) {
		this.rxtype = rxtype;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
	
	public void setSuperise(String superise) {
		this.superise = superise;
	}
	
	/**
	 * Prints all sixteen fields in declaration order, which makes it usable for comparing two
	 * strategies in logs.
	 */
	@Override
	public String toString() {
		return "Strategy [rxtype=" + rxtype + ", show=" + show + ", hasPrice="
				+ hasPrice + ", hasActivity=" + hasActivity + ", hasGoodsSet="
				+ hasGoodsSet + ", hasSuperise=" + hasSuperise + ", hasKad="
				+ hasKad + ", hasBuyButton=" + hasBuyButton
				+ ", hasPhoneButton=" + hasPhoneButton + ", kad=" + kad
				+ ", superise=" + superise + ", buyButtonText=" + buyButtonText
				+ ", phoneButtonText=" + phoneButtonText
				+ ", phoneButtonNumber=" + phoneButtonNumber
				+ ", demandSubmitButtonText=" + demandSubmitButtonText
				+ ", op=" + op + "]";
	}
	
}
