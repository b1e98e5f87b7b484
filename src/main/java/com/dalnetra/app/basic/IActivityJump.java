/*
 * Declares the navigation operations that callers use to open app screens by method rather than by
 * Activity class. It also declares getters for device, app, user and login details. Many entries
 * take plain string identifiers, such as order, shop, goods or refund ids, or a state string. The
 * interface leaves it to each implementation what those arguments mean.
 */
package com.dalnetra.app.basic;

/**
 * Class <code>IActivityJump</code> Activity 跳转接口<br/>
 */
public interface IActivityJump {
	/**
	 * 页面跳转
	 * @param pluginName	插件名称
	 */
	public void startCustomPlugin(String pluginName);

	/**
	 * 页面跳转 启动加载页并直接跳转到插件页面
	 *
	 * @param pluginName
	 */
	public void startLoadingCustomPlugin(String pluginName);

	/**
	 * 跳转到显示webView的activity页面
	 */
	public void startWebView(String url);

	/**
	 * 跳转到添加提醒页面
	 */
	public void startAddRemind();

	/**
	 * 跳转到提醒列表页面
	 */
	public void startRemind();


	/**
	 * 跳转到设置页面
	 */
	public void startSetting();

	void startCart();

	/**
	 * 跳转到发现页面
	 */
	public void startShits();

	/**
	 * 跳转到首页
	 */
	public void startHome();

	/**
	 * Like startSecuritySetting, startChoosePay and several entries below, this takes a state
	 * string whose meaning is left to the implementation.
	 */
	public void startTranSport(String state);

	/**
	 * 跳转到健康专区
	 */
	public void startHealth();

	/**
	 * 跳转到手机安全设置
	 */
	public void startSecuritySetting(String state);

	/**
	 * 升级
	 */
	public void startUpgrade();

	/**
	 * 修改密码
	 */
	public void startModifyPassword();

	/**
	 * 跳转登录页面
	 */
	public void startLogin();

	/**
	 * 跳转闪屏
	 */
	public void startSplash();

	/**
	 * 跳转购物车
	 */
	public void startShoppingCar();

	/**
	 * 跳转到选择支付方式
	 */
	public void startChoosePay(String state);

	/**
	 * 跳转到一卡通支付
	 */
	public void startEKaTongPay(String state);

	/**
	 * 跳转到药师卡支付
	 */
	public void startYaoShiKa(String state);

	/**
	 * 跳转到我的喜欢
	 */
	public void startFavorite();

	/**
	 * 跳转到优惠券
	 */
	public void startMyCoupon();

	/**
	 * 跳转到取消订单
	 */
	public void startOrderCancel(String state);

	/**
	 * 跳转消息中心
	 */
	public void startMessageCenter();

	/**
	 * 跳转到我的评论
	 */
	public void startMyEvaluate();

	/**
	 * 跳转到个人定制订单列表
	 */
	public void startPersonalCustom();

	/**
	 * 跳转到快速查药
	 */
	public void startQuickSearch();

	/**
	 * 跳转到摇一摇
	 */
	public void startShake();

	/**
	 * 跳转到签到
	 */
	public void startSign();

	/**
	 * 跳转到扫码
	 */
	public void startScan();

	/**
	 * 跳转到订单列表
	 */
	public void startOrderList(int position);

	void startBloodPressure();

	/**
	 * Overload of the no-argument startAddRemind above that takes a medicine name.
	 * goAddMedicRemind(String) further down takes the same kind of argument as a separate method.
	 */
	void startAddRemind(String medicinalName);

	public void startRemoteActivity(String ip);

	void startShareInviteCode();

	public void startBMI();

	public void goNewDemand(String type, int isDrugs, int dexId);

	/**
	 * Declared apart from startBloodPressure, as goToBMI is apart from startBMI. Nothing here
	 * links them, so every implementation must provide each one.
	 */
	void goToBloodPressure();

	void goToBMI();

	void goToPraiseShits();

	void goTakeMedicRemind();

	/**
	 * The only navigation entry that returns a value. The boolean comes from the implementation's
	 * handling of the data string.
	 */
	boolean goKadScheme(String data);

	void goFootprint();

	void goHistory();

	public void goSearch(String category);

	void goSeacher();

	void goCategory();

	void goHomeShake();

	void goBarCode();

	//首页扫码跳转设置
	void startCapture();

	//跳转扫码历史记录
	void goScannerHistory();

	//跳转快速查药(首页)
	void goQuickSearchMedicine();

	void goOrderDetail(String orderId);

	void goPercenCenter();

	void goGoodsDetail(String goodsId);

	void goGoodsList(String category, String topCategory);

	void goMyIntegral();

	void goExchangeOrderDetail(String orderId);

	void goAddMedicRemind(String medicinal);

	void goRefund();

    void goSign();

    /**
     * goHome, goSign and goLogin are separate declarations from startHome, startSign and
     * startLogin, so every implementation must supply both forms.
     */
    void goHome();

    void goSeckill();

    void goInviteCode();

    void goShakeTrees();

    void goDex(String dexId);

    /**
     * From here through getGtClientId the methods are getters rather than navigation.
     * isLoginStatus reports login as an int, not a boolean, so implementations define its values.
     */
    String getUniqueId();

    int getSystemVersionNo();

    int getAppVersionNo();

    String getChannelName();

    String getUserId_2();

    int getInterfaceVersionNo();

    int isLoginStatus();

	String getGtClientId();

    void goHealthScience();

    void call(String phone);

    void goMyTinyHealth();

	void startChatShouqian();

	void startChatShouhou();

	void startChatCenter();


	public void startPromotion();

	/**
	 * goRefundWait takes the shop id before the order id. The refund methods after it take the
	 * order id first and then a refund id, so callers must watch the argument order.
	 */
	public void goRefundWait(String shopId,String orderId);

	public void goRefundSubmit(String orderId);

	public void goRefundFail(String orderId,String refundId);

	public void goRefundSuccesDetail(String orderId,String refundId);

	public void goRefundCheckMoney(String orderId,String refundId);

	public void goRefundMoneyDetail(String orderId,String refundId);

	public void goLogin();

	public void goRegister();

    void goOrderOverView(String orderId, String shopId);

    /**
     * Two-argument overload of goGoodsDetail(String) that also carries a shop id. Callers choose
     * which one runs by how many arguments they pass.
     */
    void goGoodsDetail(String goodsId,String shopId);


}
