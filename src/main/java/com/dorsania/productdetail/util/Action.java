/*
 * Holds string constants used as broadcast intent actions across the app, plus the package name.
 * One value is the system connectivity-change action; the others are custom actions under the
 * app's package, some written as literals and the message, refund, order and receipt ones built
 * from PACKAGE_NAME. Intent filters match an action string exactly, so a sender and its receivers
 * must use the same constant. Every field is a static final String built from literals, so it is a
 * compile-time constant and Java copies its value into each class that uses it; code that refers
 * to a changed value must be recompiled to see it.
 */
package com.dorsania.productdetail.util;

/**
 * 常量保存类
 * 
 */
public class Action {


	// 网络状态改变
	public static final String ACTION_NET_STATUS_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	// 自定义拦截的广播字段
	public static final String ACTION_INTEGRAL_CHANGE = "com.dalnetra.app.action.integral.changed";
	// 地址删除成功
	public static final String ACTION_DELETE_ADDRESS = "com.dalnetra.app.action.delete.address";
	// 地址新增成功
	public static final String ACTION_ADD_ADDRESS_SUCCESS = "com.dalnetra.app.action.add.address";
	// 地址更新成功..
	public static final String ACTION_UPDATE_ADDRESS_SUCCESS = "com.dalnetra.app.action.update.address";
	// 登录成功..
	public static final String ACTION_LOGIN_SUCCESS = "com.dalnetra.app.action.login.success";
	// 取消登录
	public static final String ACTION_LOGIN_CANCEL = "com.dalnetra.app.action.login.cancel";
	// 注册成功..
	public static final String ACTION_REGIST_SUCCESS = "com.dalnetra.app.action.regist.success";
	// 激活成功..
	public static final String ACTION_ACTIVE_SUCCESS = "com.dalnetra.app.action.active.success";
	// 绑定手机号成功
	public static final String ACTION_BIND_PHONE_OK = "com.dalnetra.app.action.bins.success";
	// 退出登录
	public static final String ACTION_LOGOUT = "com.dalnetra.app.action.logout";
	// 刷新购物车
	public static final String ACTION_REFRESH_CART = "com.dalnetra.app.action.refresh.cart";
	// 兑换完成
	public static final String ACTION_EXCHANGE_SUCCESS = "com.dalnetra.app.action.exchange.success";
	// 兑换切换完成
	public static final String ACTION_EXCHANGE_DATA_CHANGE = "com.dalnetra.app.action.exchange";

	// 切换商品成功
	public static final String ACTION_SWITCH_CAR_NORMAL = "com.dalnetra.app.action.switchCar.normal";

	// 添加可定制库成功
	public static final String ACTION_ADD_CUSTOM = "com.dalnetra.app.action.add.mycustom";
	// 修复可定制库成功
	public static final String ACTION_RESUME_CUSTOM = "com.dalnetra.app.action.resume.mycustom";
	// 返回商城安装包结果
	public static final String ACTION_DOWNLOAD = "com.dalnetra.app.action.download";
	// 商品提交成功
	public static final String ACTION_SUBMIT_SUCCESS = "com.dalnetra.app.action.submit.success";
	/******* 易卡通H5 *****/
	// 易卡通支付成功的广播字段
	public static final String ACTION_EKATONG_PAY_SUCCESS = "com.dalnetra.app.action.ekatong.pay.success";
	// 易卡通支付失败的广播字段
	public static final String ACTION_EKATONG_PAY_FAIL = "com.dalnetra.app.action.ekatong.pay.fail";
	// 易卡通支付取消的广播字段
	public static final String ACTION_EKATONG_PAY_CANCEL = "com.dalnetra.app.action.ekatong.pay.cancel";

	/******* 要实咖H5 ******/
	public static final String ACTION_YAOSHIKA_PAY_SUCCESS = "com.dalnetra.app.action.ekatong.pay.success";
	/**
	 * The YAOSHIKA success, fail and cancel actions hold the same strings as the EKATONG ones, so
	 * a receiver registered for either name receives broadcasts sent under both.
	 */
	public static final String ACTION_YAOSHIKA_PAY_FAIL = "com.dalnetra.app.action.ekatong.pay.fail";
	/**
	 * Same string as ACTION_EKATONG_PAY_CANCEL.
	 */
	public static final String ACTION_YAOSHIKA_PAY_CANCEL = "com.dalnetra.app.action.ekatong.pay.cancel";

	/******* 分享广播 *****/
	public static final String ACTION_SHARE_SUCCESS = "com.dalnetra.app.action.share.success";
	/**
	 * Separate from ACTION_SHARE_SUCCESS, so a receiver has to register for each action it
	 * handles.
	 */
	public static final String ACTION_SHARE_SHAKE_TREE = "com.dalnetra.app.action.share.shaketree";
	/******* 微信支付广播 *****/
	// 微信支付成功的广播字段
	public static final String ACTION_WX_PAY_SUCCESS = "com.dalnetra.app.action.wx.pay.success";
	// 微信支付失败的广播字段
	public static final String ACTION_WX_PAY_FAIL = "com.dalnetra.app.action.wx.pay.fail";

	// 微信支付取消的广播字段
	public static final String ACTION_WX_PAY_CANCEL = "com.dalnetra.app.action.wx.pay.cancel";

	/******** 后台下载广播 **********/
	public static final String	ACTION_BACKGROUND_DOWNLOAD	= "com.dalnetra.app.action.background.download";
	/******* 支付成功广播 ********/
	public static final String ACTION_PAY_SUCCESS = "com.dalnetra.app.action.pay.success";

	/******** 收藏成功的广播	*******/
	public static final String 	ADDFAVARITE = "com.dalnetra.app.addfavarite";
	
	/******** 取消收藏成功的广播	*******/
	public static final String 	CANCELFAVARITE = "com.dalnetra.app.cancelfavarite";
	
	
	/******** 加入购物车成功	*******/
	public static final String 	ADDSHOPPINGCAR = "com.dalnetra.app.addcarok";
	
	/******** 判断是否需要刷新优惠券	*******/
	public static final String 	ADDCOUPON = "com.dalnetra.app.action.addconpon";
	
	/******** 包名	*******/
	public static final String	PACKAGE_NAME	= "com.dalnetra.app";
	
	
	// 消息广播
	public static final String ACTION_MESSAGE_CHANGE = PACKAGE_NAME + ".action.message.change";
	// 消息广播
	public static final String ACTION_MESSAGE_INSERT = PACKAGE_NAME + ".action.message.insert";
	// 申请退款广播
	public static final String ACTION_APPLY_REFUND = PACKAGE_NAME + ".action.apply.refund";
	// 取消订单广播
	public static final String ACTION_CANCEL_ORDER = PACKAGE_NAME + ".action.cancel.order";
	// 确认收货广播
	public static final String ACTION_COMFIRM_RECEIVE = PACKAGE_NAME + ".action.comfirm.receive";
	
	/**
	 * Built on PACKAGE_NAME like the message and order actions above, so it changes together with
	 * that prefix.
	 */
	public static final String ACTION_NOTIFICATION = PACKAGE_NAME + ".action.notification";

}
