package com.dalnetra.app;

/**
 * url跳转功能
 */
public interface IActivityJump {
	
	//-----------------------------------------------------------------
	void startMyCoupon(); // 优惠券

	/**
	 * Each method opens one target page in the app; comments give the page.
	 */
	void startQuickSearch(); // 快速搜索

	/**
	 * Both plugin entries take the url of the plugin page to open.
	 */
	void startLoadingCustomPlugin(String url);

	void startCustomPlugin(String url);

	void startUpgrade(); // 版本更新

	void startScan(); // 二维码

	void startSecuritySetting(String url); // 个人信息设置版本

	void goSeacher(); // 热门搜索
	
	void startTranSport(String url);

	void startRemind();

	void startAddRemind();

	/**
	 * Overload of startAddRemind that also takes params, like goAddMedicRemind.
	 */
	void startAddRemind(String params);

	void startRemoteActivity(String url);

	void startYaoShiKa(String url);

	void startShits();

	void startPersonalCustom(); // 跳转到个性化定制

	void startSetting(); // 设置中心

	void startMessageCenter(); // 消息中心

	void startOrderList(int type); // 我的订单

	void startFavorite(); // 我的收藏

	void startHealth(); // 我的健康

	void startHome(); // 回到首页

	void startLogin(); // 登录

	void startSplash();

	void goHome(); // 首页

	void startCapture(); // 扫描二维码

	void goRegister(); // 新用户注册

	void goLogin(); // 登入页面

	void startOrderCancel(String url); // 订单取消

	void goOrderOverView(String id, String url); // 订单概要页面

	void startChoosePay(String url); // 网银支付

	void startEKaTongPay(String url); // 银联卡支付
	
	void startSign(); //签到
	
	void goSign();
	
	/**
	 * Takes the number to dial as a plain string.
	 */
	void call(String phoneNumber);  //拨打电话
	
	void startWebView(String url);  //网页访问

	/**
	 * Unlike the other jump methods, this one returns a boolean to its caller.
	 */
	boolean goKadScheme(String url); //其他网页跳转
	
	/**
	 * 修改密码
	 */
	void startModifyPassword();
	
	//------------------------------------------------
	
	/**
	 * 查看订单详情
	 * @param id
	 */
	void goOrderDetail(String id);

	/**
	 * 去指定商品页面
	 * @param id 商品id
	 */
	void goGoodsDetail(String id);
	
	/**
	 * 去指定商品页面
	 * @param id 商品id
	 * @param image 商品图片
	 */
	void goGoodsDetail(String id, String image);
	
	/**
	 * 去健康小贴士
	 */
	void goHealthScience();

	/**
	 *去积分
	 */
	void goMyIntegral();

	/**
	 * 去商品列表页面
	 * @param id 商品id
	 * @param title 商品列表页title
	 */
	void goGoodsList(String id, String title);
	
	/**
	 * 去指定搜索结果页面
	 * @param key 关键字
	 */
	void goSearch(String key);

	/**
	 * 去我的最近浏览
	 */
	void goHistory();
	
	/**
	 * 去我的足迹
	 */
	void goFootprint();

	/**
	 * 去我的小药箱
	 */
	void goMyTinyHealth();

	/**
	 * 去快速找药
	 */
	void goQuickSearchMedicine();

	/**
	 * 去直达惠
	 */
	void goSeckill();

	/**
	 * 去摇奖
	 */
	void goHomeShake();

	void goBarCode();

	/**
	 * 第三方扫描二维码平台
	 */
	void goScannerHistory();

	void goShakeTrees();

	/**
	 * 跳转到服药提醒
	 */
	void goTakeMedicRemind();

	/**
	 * 新增服药提醒
	 * @param params 参数 就是url中大于2的参数
	 */
	void goAddMedicRemind(String params);

	/**
	 * 跳转dex的方法
	 * @param url
	 */
	void goDex(String url);

	/**
	 * 进入小助手
	 */
	void startPromotion();

	/**
	 * 分享邀请码
	 */
	void startShareInviteCode();
	
	/**
	 * 分享状态
	 */
	void goInviteCode();
	
	/**
	 * 心率链接
	 */
	void startBloodPressure();
	
	/**
	 * 心率链接
	 */
	void goToBloodPressure();
	
	/**
	 * 体质指数
	 */
	void startBMI();
	
	/**
	 * 体质指数
	 */
	void goToBMI();

	/**
	 * 摇一摇
	 */
	void startShake();
	
	/**
	 * 去晒晒
	 */
	void goToPraiseShits();
	
	//--------------------------------------------
	void goCategory(); // 数据中心分类

	/**
	 * 进入首页服务分类
	 */
	void goPercenCenter();

	/**
	 * Chat entry points; none of them take a url.
	 */
	void startChatCenter();

	void startChatShouqian();

	void startChatShouhou();

	/**
	 * Two separate cart entries are kept: startCart and startShoppingCar.
	 */
	void startCart();

	void startShoppingCar();
	
	//--------------------------------------------
	/**
	 * 获取版本
	 */
	int getInterfaceVersionNo();

	/**
	 * 获取系统版本号
	 */
	int getSystemVersionNo();

	/**
	 * 获取app版本号
	 */
	int getAppVersionNo();

	/**
	 * 获取渠道号
	 */
	String getChannelName();

	/**
	 * 获取id
	 */
	String getUniqueId();

	/**
	 * Returns a String id, like getUniqueId and getGtClientId.
	 */
	String getUserId_2();

	/**
	 * 获取个推ID
	 */
	String getGtClientId();

	/**
	 * 返回登录状态
	 */
	int isLoginStatus();
}
