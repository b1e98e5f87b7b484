/*
 * Holds a customer-info response as public fields: a code, a message and a result flag, plus a
 * CusInfoData with profile strings and order, coupon, comment and favourite counts.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class CusInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String Code;
	public CusInfoData Data;
	public String Message;
	public boolean Result;

	/**
	 * An inner, non-static class: each instance keeps a reference to an enclosing CusInfoEntity,
	 * needs one in order to be created, and serializes it along with itself.
	 */
	public class CusInfoData implements Serializable {

		private static final long serialVersionUID = 2L;

		/**
		 * 已评论数量
		 */
		public int AlreadyCommentCount;
		/**
		 * 可用优惠券
		 */
		public int CouponAvailableCount;
		/**
		 * 头像
		 */
		public String CusPic;
		/**
		 * 我的收藏数量
		 */
		public int FavoriteCount;
		/**
		 * 积分
		 */
		public int IntegralCount;
		/**
		 * 手机
		 */
		public String MobilePhone;
		/**
		 * 昵称
		 */
		public String NickName;
		/**
		 * 待付款
		 */
		public int OrderBePayCount;
		/**
		 * 待收货
		 */
		public int OrderBeReceivedCount;
		/**
		 * 待发货
		 */
		public int OrderBeShippedCount;
		/**
		 * 用户id
		 */
		public String UserId;
		/**
		 * 用户等级
		 */
		public String UserLevelName;
		/**
		 * 用户名
		 */
		public String UserName;
		/**
		 * 待评论数量
		 */
		public int WaitingCommentsCount;
	}
}
