package com.dalnetra.app.entity;

import java.io.Serializable;
import java.util.List;

/** The coupon list of MyCouponActivity, as Gson reads it. */
public class CouponListInfo implements Serializable {

	private String code;
	private String message;
	private DataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {

		private String moreCouponUrl;
		private String moreCouponTips;
		private PagerViewBean pagerView;
		private CountViewBean countView;
		private List<CouponsBean> coupons;

		public String getMoreCouponUrl() {
			return moreCouponUrl;
		}

		public void setMoreCouponUrl(String moreCouponUrl) {
			this.moreCouponUrl = moreCouponUrl;
		}

		public String getMoreCouponTips() {
			return moreCouponTips;
		}

		public void setMoreCouponTips(String moreCouponTips) {
			this.moreCouponTips = moreCouponTips;
		}

		public PagerViewBean getPagerView() {
			return pagerView;
		}

		public void setPagerView(PagerViewBean pagerView) {
			this.pagerView = pagerView;
		}

		public CountViewBean getCountView() {
			return countView;
		}

		public void setCountView(CountViewBean countView) {
			this.countView = countView;
		}

		public List<CouponsBean> getCoupons() {
			return coupons;
		}

		public void setCoupons(List<CouponsBean> coupons) {
			this.coupons = coupons;
		}

		public static class PagerViewBean implements Serializable {

			private int pageIndex;
			private int pageSize;
			private int pageCount;

			public int getPageIndex() {
				return pageIndex;
			}

			public void setPageIndex(int pageIndex) {
				this.pageIndex = pageIndex;
			}

			public int getPageSize() {
				return pageSize;
			}

			public void setPageSize(int pageSize) {
				this.pageSize = pageSize;
			}

			public int getPageCount() {
				return pageCount;
			}

			public void setPageCount(int pageCount) {
				this.pageCount = pageCount;
			}
		}

		public static class CountViewBean implements Serializable {

			private int effectiveCount;
			private int usedCount;
			private int overdueCount;

			public int getEffectiveCount() {
				return effectiveCount;
			}

			public void setEffectiveCount(int effectiveCount) {
				this.effectiveCount = effectiveCount;
			}

			public int getUsedCount() {
				return usedCount;
			}

			public void setUsedCount(int usedCount) {
				this.usedCount = usedCount;
			}

			public int getOverdueCount() {
				return overdueCount;
			}

			public void setOverdueCount(int overdueCount) {
				this.overdueCount = overdueCount;
			}
		}

		public static class CouponsBean implements Serializable {

			private String couponId;
			private String title;
			private String simpleRule;
			private String rule;
			private String desc;
			private double disAmt;
			private String termValidity;
			private String tips;

			public String getCouponId() {
				return couponId;
			}

			public void setCouponId(String couponId) {
				this.couponId = couponId;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getSimpleRule() {
				return simpleRule;
			}

			public void setSimpleRule(String simpleRule) {
				this.simpleRule = simpleRule;
			}

			public String getRule() {
				return rule;
			}

			public void setRule(String rule) {
				this.rule = rule;
			}

			public String getDesc() {
				return desc;
			}

			public void setDesc(String desc) {
				this.desc = desc;
			}

			public double getDisAmt() {
				return disAmt;
			}

			public void setDisAmt(double disAmt) {
				this.disAmt = disAmt;
			}

			public String getTermValidity() {
				return termValidity;
			}

			public void setTermValidity(String termValidity) {
				this.termValidity = termValidity;
			}

			public String getTips() {
				return tips;
			}

			public void setTips(String tips) {
				this.tips = tips;
			}
		}
	}
}
