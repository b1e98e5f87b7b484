/*
 * Serializable group of coupons shown under one entry that carries an ID, title, icon and link.
 * Each CouponList element holds one coupon's amounts, validity type, rule text and receive flag.
 * All fields are public and are also reachable through getters and setters, which read and write
 * the same fields.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;
import java.util.List;

public class ActivityList implements Serializable {
	public String ID;
	public String Title;
	public String Icon;
	public String Link;
	/**
	 * The field has the same name as the nested type. Where the name is used as an expression it
	 * means this field, and in type positions it means the class.
	 */
	public List<CouponList> CouponList;

	/**
	 * Static, so elements need no enclosing ActivityList; serializing the parent carries them
	 * along when the List implementation is itself serializable.
	 */
	public static class CouponList implements Serializable {
		/**券号
		 * */
		public String CouponId;
		/**标题*/
		public String Title;
		/**描述*/
		public String Desc;
		/**消费额度*/
		public double LimitAmt;
		/**优惠金额*/
		public double DisAmt;
		/**有效期类型*/
		public String TermValidity;
		/**使用规则*/
		public String Rule;
		/**优惠券领取按钮状态*/
		public boolean isReceive;

		public String getCouponId() {
			return CouponId;
		}

		public String getDesc() {
			return Desc;
		}

		public double getDisAmt() {
			return DisAmt;
		}

		public double getLimitAmt() {
			return LimitAmt;
		}

		public String getRule() {
			return Rule;
		}

		public String getTermValidity() {
			return TermValidity;
		}

		public String getTitle() {
			return Title;
		}

		/**
		 * The accessors follow the boolean bean pattern for a property named receive, while the
		 * public field is named isReceive; both reach the same value.
		 */
		public boolean isReceive() {
			return isReceive;
		}

		public void setCouponId(String couponId) {
			CouponId = couponId;
		}

		public void setDesc(String desc) {
			Desc = desc;
		}

		public void setDisAmt(double disAmt) {
			DisAmt = disAmt;
		}

		public void setLimitAmt(double limitAmt) {
			LimitAmt = limitAmt;
		}

		public void setReceive(boolean receive) {
			isReceive = receive;
		}

		public void setRule(String rule) {
			Rule = rule;
		}

		public void setTermValidity(String termValidity) {
			TermValidity = termValidity;
		}

		public void setTitle(String title) {
			Title = title;
		}
	}



	public List<CouponList> getCouponList() {
		return CouponList;
	}

	public String getID() {
		return ID;
	}

	public String getIcon() {
		return Icon;
	}

	public String getLink() {
		return Link;
	}

	public String getTitle() {
		return Title;
	}

	public void setCouponList(List<CouponList> couponList) {
		CouponList = couponList;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public void setLink(String link) {
		Link = link;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
