/*
 * Public-field record of one scanned product: name, image, market and sale prices, guide text and
 * id, plus two screen-state flags, isSelect and isVisiable, that both start false.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 * 药品比价扫描实体
 */
public class ScannerHistoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String productName;// 商品名称
	public String imagUrl;// 商品图片
	public double marketPrice;// 市场价格
	public double price;// 商品价格
	public String guide;// 销售提示
	public String productId;// 商品Id
	public boolean isSelect = false;// 标记是是否删除item，默认未选中
	public boolean isVisiable = false;// 是否隐藏bottomBar 默认不隐藏

	@Override
	public String toString() {
		return "ScannerHistoryEntity [productName=" + productName
				+ ", imagUrl=" + imagUrl + ", marketPrice=" + marketPrice
				+ ", price=" + price + ", guide=" + guide + ", productId="
				+ productId + ", isSelect=" + isSelect + "]";
	}

}
