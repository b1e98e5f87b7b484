/*
 * Serializable model of one product's detail page: identity and names, picture list, stock,
 * several prices held as doubles, prescription type, packages, promotion, strategies, activity
 * info and display flags for favourites, flash sale, colour spec and shelf status. It only stores
 * values given to its setters and computes or checks nothing. The list setters keep the caller's
 * list reference. Some fields are declared between or after the accessors, which Java allows, so
 * search the whole class before adding one.
 */
package com.dalnetra.app.entity;

import com.dalnetra.app.imageloader.Picture;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class ProductDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodsId;// 商品Id
	private List<Picture> pictures;// 商品图片
	/**
	 * An int defaulting to 0 until setStock is called, so an unset detail reads as zero stock.
	 */
	private int stock;// 库存量
	private String ad;// 广告词
	private String productName;// 产品名称

	private boolean isSeckill;// 是否秒杀
	/**
	 * Like the other double prices it is 0.0 when unset; isSeckill is a separate flag and is not
	 * derived from this value.
	 */
	private double seckillPrice;// 秒杀价格
	private String intro;// 产品介绍
	private String producer;// 生产商
	private String description;// 描述
	private String specification;// 规格
	/**
	 * currentPrice, marketPrice and reducePrice are independent inputs; the class never derives
	 * one from the others, so callers must set each.
	 */
	private double currentPrice;// 当前价格
	private double marketPrice;// 市场价格
	private double reducePrice;// 直降价
	private List<Package> packages;// 套餐
	private String rxtype;// 处方类型
	private Promotion promotion;// 促销
	private List<Strategy> strategies;// 攻略
	private ActivityInfo activityInfo;// 活动信息
	private String introHint;
	private boolean isFavorite;// 收藏状态
	private String wapId;
	private String commonName;// 商品通用名
	private String supportGroups;

	/**
	 * useDay and cartType are ints that read 0 when never set.
	 */
	private int useDay;// 天数

	private int cartType;// 添加购物车的方式
	
	/**
	 * Read by isPromotion() and written by setPromotion(boolean), an overload that shares its name
	 * with the setter for the Promotion object.
	 */
	private boolean isPromotion;
	
	private String otcrx;
	
	/**
	 * 标识图片
	 */
	private String MarkImg;
	
	/**
	 * 外部标识图片
	 */
	private String ExternalImg;
	
	/**
	 * 商品缩略图
	 */
	private String ProductThumb;
	
	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}

	public String getAd() {
		return ad;
	}

	public int getCartType() {
		return cartType;
	}
	public String getColorSpec() {
		return colorSpec;
	}

	/**
	 * Declared after its getter; field position in the class body has no effect on access or
	 * initialisation order for a field without an initialiser.
	 */
	private String colorSpec;
	
	public String getCommonName() {
		return commonName;
	}

	public double getCurrentPrice() {
		return currentPrice;
	}

	public String getDescription() {
		return description;
	}

	public String getExternalImg() {
		return ExternalImg;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getIntro() {
		return intro;
	}

	public String getIntroHint() {
		return introHint;
	}

	public String getLiaoChengHint() {
		return LiaoChengHint;
	}

	private String LiaoChengHint;

	public String getMarkImg() {
		return MarkImg;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public String getOtcrx() {
		return otcrx;
	}

	public List<Package> getPackages() {
		return packages;
	}

	public List<Picture> getPictures() {
		return pictures;
	}

	public String getProducer() {
		return producer;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductThumb() {
		return ProductThumb;
	}
	
	public Promotion getPromotion() {
		return promotion;
	}

	public double getReducePrice() {
		return reducePrice;
	}

	public String getRxtype() {
		return rxtype;
	}
	
	public double getSeckillPrice() {
		return seckillPrice;
	}

	/**
	 * Uses a get prefix on a boolean, so introspection sees the property showColorSpec through
	 * this getter and setShowColorSpec.
	 */
	public boolean getShowColorSpec() {
		return showColorSpec;
	}

	public String getSpecification() {
		return specification;
	}

	public int getStock() {
		return stock;
	}

	public List<Strategy> getStrategies() {
		return strategies;
	}

	public String getSupportGroups() {
		return supportGroups;
	}

	public int getUseDay() {
		return useDay;
	}

	public String getWapId() {
		return wapId;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public boolean isPromotion() {
		return isPromotion;
	}

	public boolean isSeckill() {
		return isSeckill;
	}

	/**
	 * Reads IsShelfDown, declared at the end of the class; the matching setter is setIsShelfDown,
	 * not setShelfDown, so code that calls setters by name must use that form.
	 */
	public boolean isShelfDown() {
		return IsShelfDown;
	}

	public void setActivityInfo(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public void setCartType(int cartType) {
		this.cartType = cartType;
	}

	public void setColorSpec(String colorSpec) {
		this.colorSpec = colorSpec;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	public void setCurrentPrice(double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExternalImg(String externalImg) {
		this.ExternalImg = externalImg;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIntroHint(String introHint) {
		this.introHint = introHint;
	}

	public void setIsShelfDown(boolean isShelfDown) {
		this.IsShelfDown = isShelfDown;
	}

	public void setLiaoChengHint(String liaoChengHint) {
		this.LiaoChengHint = liaoChengHint;
	}

	public void setMarkImg(String markImg) {
		this.MarkImg = markImg;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setOtcrx(String otcrx) {
		this.otcrx = otcrx;
	}

	public void setPackages(List<Package> packages) {
		this.packages = packages;
	}

	public void setPictures(List<Picture> pictures) {
		this.pictures = pictures;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductThumb(String productThumb) {
		this.ProductThumb = productThumb;
	}

	/**
	 * Overloads are chosen by argument type: setPromotion(true) sets the isPromotion flag, while
	 * setPromotion(someObject) or setPromotion(null) sets the promotion object, because null
	 * cannot be a primitive boolean.
	 */
	public void setPromotion(boolean isPromotion) {
		this.isPromotion = isPromotion;
	}

	public void setPromotion(Promotion promotion) {
		this.promotion = promotion;
	}

	public void setReducePrice(double reducePrice) {
		this.reducePrice = reducePrice;
	}

	public void setRxtype(String rxtype) {
		this.rxtype = rxtype;
	}

	public void setSeckill(boolean isSeckill) {
		this.isSeckill = isSeckill;
	}

	public void setSeckillPrice(double seckillPrice) {
		this.seckillPrice = seckillPrice;
	}

	public void setShowColorSpec(boolean showColorSpec) {
		this.showColorSpec = showColorSpec;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setStrategies(List<Strategy> strategies) {
		this.strategies = strategies;
	}

	public void setSupportGroups(String supportGroups) {
		this.supportGroups = supportGroups;
	}

	public void setUseDay(int useDay) {
		this.useDay = useDay;
	}

	public void setWapId(String wapId) {
		this.wapId = wapId;
	}


	/**
	 * Nested pictures, packages and strategies print through the lists' own toString, which prints
	 * each element's toString; MarkImg, ExternalImg, ProductThumb, colorSpec, LiaoChengHint,
	 * showColorSpec and IsShelfDown are not printed.
	 */
	@Override
	public String toString() {
		return "ProductDetail [goodsId=" + goodsId + ", otcrx=" + otcrx + ", pictures=" + pictures + ", stock="
				+ stock + ", ad=" + ad + ", productName=" + productName + ", isSeckill=" + isSeckill
				+ ", seckillPrice=" + seckillPrice + ", intro=" + intro + ", producer=" + producer + ", description="
				+ description + ", specification=" + specification + ", currentPrice=" + currentPrice
				+ ", marketPrice=" + marketPrice + ", reducePrice=" + reducePrice + ", packages=" + packages
				+ ", rxtype=" + rxtype + ", promotion=" + promotion + ", strategies=" + strategies + ", activityInfo="
				+ activityInfo + ", isFavorite=" + isFavorite + ", wapId=" + wapId + ", commonName=" + commonName
				+ ", supportGroups=" + supportGroups + ", useDay=" + useDay + ", cartType=" + cartType
				+ ", introHint=" + introHint + ", isPromotion=" + isPromotion + "]";
	}

	/**
	 * 是否展示颜色选择器
	 */
	private boolean showColorSpec;
	
	/**
	 * 商品是否已下架
	 */
	private boolean IsShelfDown;
}
