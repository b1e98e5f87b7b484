/*
 * Serializable price block with a style string and two nested parts. StyleInfo holds prices,
 * colours, titles, stock texts and time strings, and ActivityStock holds stock texts with their
 * colours. Values are stored as received with no conversion: times stay as strings and stock
 * counts stay as display text. Both nested classes are static, and EyeProductEntity also holds a
 * StyleInfo on its own.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

public class PriceInfo  implements Serializable
{
	/**StyleInfo : {"OriginalPrice":3699,"IsAppPrivate":false,"LessPrice":0,"Price":2399,"MinSalePrice":2190,
	 * "PcPrice":2400,"SaveDesc":"省-1300","BackColor":"#ec2a4f","Title":"限时抢购","TitleColor":"#ffffff",
	 * "ActivityStockNum":"还剩 3 件","StockColor":"#01a8ff","PriceDesc":"预付10元,11月27日21:11至11月29日23:59，支付尾款",
	 * "EndTime":"\/Date(1478503039000)\/",
	 * "ServerTime":"\/Date(-62135596800000)\/"}
	 * */

	public StyleInfo StyleInfo;
	/**
	 * Field names match their nested type names; in type positions the name resolves to the class,
	 * and in expressions it resolves to the field.
	 */
	public ActivityStock ActivityStock;
	/**
	 * A separate string; nothing in this class ties it to StyleInfo or ActivityStock.
	 */
	public String Style;

	public ActivityStock getActivityStock()
	{
		return ActivityStock;
	}

	public String getStyle()
	{
		return Style;
	}

	public StyleInfo getStyleInfo()
	{
		return StyleInfo;
	}

	public void setActivityStock(ActivityStock activityStock) {
		ActivityStock = activityStock;
	}

	public void setStyle(String style) {
		Style = style;
	}

	public void setStyleInfo(StyleInfo styleInfo) {
		StyleInfo = styleInfo;
	}

	/**
	 * Repeats several StyleInfo field names (Title, BackColor, TitleColor, StockColor,
	 * LeftStockNum, ActivityStockNum). The two sets are independent and nothing here keeps them in
	 * step.
	 */
	public static class ActivityStock implements Serializable
	{
		/**
		 * Stock figures are strings for display, so using them as numbers needs parsing first.
		 */
		private String  LeftStockNum;
		/**活动库存*/
		private String  ActivityStockNum;
		private String  Title;
		/**
		 * Colours are strings kept as received, such as the hex forms in the sample above.
		 */
		private String  BackColor;
		private String  TitleColor;
		private String  StockColor;

		public String getActivityStockNum() {
			return ActivityStockNum;
		}

		public String getBackColor() {
			return BackColor;
		}

		public String getLeftStockNum() {
			return LeftStockNum;
		}

		public String getStockColor() {
			return StockColor;
		}

		public String getTitle() {
			return Title;
		}

		public String getTitleColor() {
			return TitleColor;
		}

		public void setActivityStockNum(String activityStockNum) {
			ActivityStockNum = activityStockNum;
		}

		public void setBackColor(String backColor) {
			BackColor = backColor;
		}

		public void setLeftStockNum(String leftStockNum) {
			LeftStockNum = leftStockNum;
		}

		public void setStockColor(String stockColor) {
			StockColor = stockColor;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public void setTitleColor(String titleColor) {
			TitleColor = titleColor;
		}
	}

	/**
	 * Static and serializable, so it can be held apart from a PriceInfo, as EyeProductEntity does.
	 * All fields are private behind accessors.
	 */
	public static class StyleInfo implements Serializable
	{
		private double  OriginalPrice;
		/**
		 * Both setAppPrivate and setIsAppPrivate assign this field, with the same effect.
		 */
		private boolean  IsAppPrivate;
		private double  LessPrice;
		private double  Price;
		/**
		 * Not in the sample above; it stays 0.0 until set.
		 */
		private double  MaxSalePrice;
		/**秒杀虚拟使用*/
		private double  MinSalePrice;
		/**
		 * Like the other price fields, a double read as given; nothing here relates it to Price or
		 * OriginalPrice.
		 */
		private double  PcPrice;
		private String  PriceDesc;
		/**
		 * Times are raw strings, kept with any /Date(...)/ wrapper the source uses. Nothing here
		 * parses them or compares EndTime with ServerTime.
		 */
		private String  EndTime;
		private String  ServerTime;
		/**
		 * Text supplied with the price; it is not derived here from OriginalPrice minus Price.
		 */
		private String  SaveDesc;
		private String  Title;
		private String  BackColor;
		private String  TitleColor;
		/**剩余库存 页面展示*/
		private String  LeftStockNum;
		/** 活动库存 页面展示*/
		private String  ActivityStockNum;
		private String  StockColor;
		/**秒杀多少件之内可购买*/
		private int  SingleQty;
		/**秒杀中结束时间，会随着不同活动的进行而变化*/
		private String  SeckillEndTime;

		public String getActivityStockNum() {
			return ActivityStockNum;
		}

		public String getBackColor() {
			return BackColor;
		}

		public String getEndTime() {
			return EndTime;
		}

		public String getLeftStockNum() {
			return LeftStockNum;
		}

		public double getLessPrice() {
			return LessPrice;
		}

		public double getMaxSalePrice() {
			return MaxSalePrice;
		}

		public double getMinSalePrice() {
			return MinSalePrice;
		}

		public double getOriginalPrice() {
			return OriginalPrice;
		}

		public double getPcPrice() {
			return PcPrice;
		}

		public double getPrice() {
			return Price;
		}

		public String getPriceDesc() {
			return PriceDesc;
		}

		public String getSaveDesc() {
			return SaveDesc;
		}

		/**
		 * Returned as stored; nothing in this class keeps it in step with EndTime.
		 */
		public String getSeckillEndTime() {
			return SeckillEndTime;
		}

		public String getServerTime() {
			return ServerTime;
		}

		/**
		 * Returns 0 when never set, which is the same as an explicit 0.
		 */
		public int getSingleQty() {
			return SingleQty;
		}

		public String getStockColor() {
			return StockColor;
		}

		public String getTitle() {
			return Title;
		}

		public String getTitleColor() {
			return TitleColor;
		}

		public boolean isAppPrivate() {
			return IsAppPrivate;
		}

		public void setActivityStockNum(String activityStockNum) {
			ActivityStockNum = activityStockNum;
		}

		public void setAppPrivate(boolean appPrivate) {
			IsAppPrivate = appPrivate;
		}

		public void setBackColor(String backColor) {
			BackColor = backColor;
		}

		public void setEndTime(String endTime) {
			EndTime = endTime;
		}

		/**
		 * A second setter for IsAppPrivate that keeps the Is prefix; it has the same effect as
		 * setAppPrivate.
		 */
		public void setIsAppPrivate(boolean isAppPrivate) {
			IsAppPrivate = isAppPrivate;
		}

		public void setLeftStockNum(String leftStockNum) {
			LeftStockNum = leftStockNum;
		}

		public void setLessPrice(double lessPrice) {
			LessPrice = lessPrice;
		}

		public void setMaxSalePrice(double maxSalePrice) {
			MaxSalePrice = maxSalePrice;
		}

		public void setMinSalePrice(double minSalePrice) {
			MinSalePrice = minSalePrice;
		}

		public void setOriginalPrice(double originalPrice) {
			OriginalPrice = originalPrice;
		}

		public void setPcPrice(double pcPrice) {
			PcPrice = pcPrice;
		}

		public void setPrice(double price) {
			Price = price;
		}

		public void setPriceDesc(String priceDesc) {
			PriceDesc = priceDesc;
		}

		public void setSaveDesc(String saveDesc) {
			SaveDesc = saveDesc;
		}

		public void setSeckillEndTime(String seckillEndTime) {
			SeckillEndTime = seckillEndTime;
		}

		public void setServerTime(String serverTime) {
			ServerTime = serverTime;
		}

		public void setSingleQty(int singleQty) {
			SingleQty = singleQty;
		}

		public void setStockColor(String stockColor) {
			StockColor = stockColor;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public void setTitleColor(String titleColor) {
			TitleColor = titleColor;
		}
	}

}
