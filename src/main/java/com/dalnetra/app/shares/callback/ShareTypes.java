/*
 * Holds the intent-extra keys and the channel labels sent as the TYPE extra. ShareRoot is sent as
 * the SHARE_ROOT extra to tell where a share started.
 */
package com.dalnetra.app.shares.callback;

import java.io.Serializable;

public interface ShareTypes {
	public static final String DUANXIN = "短信分享";
	public static final String WEIXIN = "微信分享";
	public static final String FRIENDS = "朋友圈分享";
	public static final String QQ = "QQ分享";
	public static final String QQZONE = "QQ空间分享";
	public static final String WEIBO = "微博分享";
	public static final String TYPE = "type";
	public static final String SHARE_ROOT = "root";

	public enum ShareRoot implements Serializable {
		PRODUCT_SHARE,// 产品分享
		COLLECT_SHARE,// 收藏分享
		CODE_SHARE,// 二维码分享
		POMOTION_SHARE,// 推广员分享
		HEALTH_SHARE,// 健康方案分享
		SHAKE_TREE_SHARE// 摇钱树分享
	}
}
