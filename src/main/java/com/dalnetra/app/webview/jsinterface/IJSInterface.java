/*
 * Declares the native operations a WebView page can call from JavaScript: opening app screens,
 * cart and coupon actions, sharing, reminders, payment callbacks, clipboard writes, and queries
 * for login state, identifiers, versions and screen size. Every method carries
 * @JavascriptInterface. Once an implementing object is registered with addJavascriptInterface, on
 * API 17 and later these annotated methods are reachable from page script and unannotated ones are
 * not. The interface holds no state, so anything the calls share lives in the implementation.
 * Return types are limited to int, boolean, String and void.
 */
package com.dalnetra.app.webview.jsinterface;

import android.webkit.JavascriptInterface;

/**
 * The bridge delivers calls on a WebView background thread rather than the main thread. An
 * implementation that touches views or starts screens from these methods therefore has to hand
 * that work to the UI thread.
 */
public interface IJSInterface {

    /**
     * 显示toast提示框
     */
    @JavascriptInterface
    void fastBuy(String goodsId, int quantity);

    /**
     * The message text comes straight from page script; the interface places no limit on its
     * length or content.
     */
    @JavascriptInterface
    void showToast(String toast);

    /**
     * native页面添加到购物车
     */
    @JavascriptInterface
    void addGoodsToShoppingCar(String goodscode);

    /**
     * native页面添加到购物车
     */
    @JavascriptInterface
    void addGoodsToShoppingCar(String goodscode, int quantity);

    /**
     * native页面添加到购物车
     */
    @JavascriptInterface
    void addPackageToShoppingCar(String packageId);

    /**
     * native页面添加到购物车
     */
    @JavascriptInterface
    void addPackageToShoppingCar(String packageId, int quantity);

    /**
     * 返回JS接口版本
     *
     * @return JS接口版本
     */
    @JavascriptInterface
    int getJSInterfaceVersionNo();

    /**
     * 领取优惠券
     *
     * @param couponCode 优惠券代码
     */
    @JavascriptInterface
    void getCoupon(String couponCode);

    /**
     * 原生页面跳转 - H5调用原生页面
     */
    @JavascriptInterface
    void goLogin();

    /**
     * Like the other no-argument navigation calls, this lets the page choose only which screen
     * opens, not what that screen shows.
     */
    @JavascriptInterface
    void goHome();

    @JavascriptInterface
    void goCategory();

    @JavascriptInterface
    void goFootprint();

    /**
     * 跳转到搜索页面
     */
    @JavascriptInterface
    void goSearch();

    /**
     * 带关键字跳转到搜索页面
     */
    @JavascriptInterface
    void goSearch(String keyword);

    @JavascriptInterface
    void goHistory();

    @JavascriptInterface
    void goSeckill();

    @JavascriptInterface
    void goShark();

    /**
     * The goods code is passed through exactly as the page supplies it, since the interface
     * defines no format.
     */
    @JavascriptInterface
    void goGoodsDetail(String goodscode);

    @JavascriptInterface
    void goGoodsList(String goodslistId);

    /**
     * The bridge picks a method by name and argument count, not by parameter type. Script
     * therefore chooses between the two goGoodsList variants by passing one argument or two.
     */
    @JavascriptInterface
    void goGoodsList(String goodslistURL, String keyword);

    /**
     * The page supplies only a URL string here; what is fetched or opened from it is decided by
     * the implementation.
     */
    @JavascriptInterface
    void goDex(String dexURL);

    @JavascriptInterface
    void goChangeCoupon();

    /**
     * The price bounds are ints, so whole numbers are expected here, while goDemand also carries a
     * double price.
     */
    @JavascriptInterface
    void goNewDemand(String categoryId, int minPrice, int maxPrice);

    /**
     * All seven arguments must be passed from script for the bridge to match this method, because
     * no shorter overload of goDemand exists.
     */
    @JavascriptInterface
    void goDemand(String categoryId, String phoneNumber, String nickName, String demandDesc,
                  int minPrice, int maxPrice, double price);

    @JavascriptInterface
    void goOrderDetailTrack(String orderId, String trackingNumber);

    /**
     * The amount arrives as a String, unlike the int amount of goRegAndBindKadAccount. Parsing it,
     * and handling text that is not a number, falls to the implementation.
     */
    @JavascriptInterface
    void goOrderDetailPay(String totalAmount, String maxPaymethodId);

    @JavascriptInterface
    void goNativePayWays(String totalAmount);

    @JavascriptInterface
    void goCommonPay(String title, String amount);

    @JavascriptInterface
    void goMyIntegral();

    @JavascriptInterface
    void goNewAddress();

    /**
     * The boolean comes from script and tells the address screen whether it is being opened to
     * pick an address.
     */
    @JavascriptInterface
    void goAddressList(String title, boolean isSelectAddress);

    @JavascriptInterface
    void goAboutUs();

    @JavascriptInterface
    void goShares(String channel, String shareImageName, String shareUrl, String shareContent);

    /**
     * This variant differs from the four-argument goShares only by the trailing title and params.
     * The bridge tells the two apart by argument count.
     */
    @JavascriptInterface
    void goShares(String channel, String shareImageName, String shareUrl, String shareContent, String title, String params);

    /**
     * shareType is an int chosen by the page; the interface gives no fixed set of allowed values.
     */
    @JavascriptInterface
    void goSingleShare(String channel, String shareImageName, String shareUrl, String shareContent, int shareType);

    /**
     * As with goShares, the bridge separates this seven-argument variant from the five-argument
     * one by count alone.
     */
    @JavascriptInterface
    void goSingleShare(String channel, String shareImageName, String shareUrl, String shareContent, int shareType, String title, String params);

    @JavascriptInterface
    void goRegAndBindKadAccount(String title, int amount);

    @JavascriptInterface
    void goRegister();

    @JavascriptInterface
    void startRemind();

    @JavascriptInterface
    void startChatShouqian();

    @JavascriptInterface
    void startChatShouhou();

    @JavascriptInterface
    void startSign();

    @JavascriptInterface
    void startHealth();

    @JavascriptInterface
    void startQuickSearch();

    /**
     * The URL to open is whatever string the page passes; no check is declared here.
     */
    @JavascriptInterface
    void startWebView(String webURL);

    @JavascriptInterface
    void startFavorite();

    @JavascriptInterface
    void startBMI();

    @JavascriptInterface
    void startBloodPressure();

    /**
     * The plugin name is a free string from script, and resolving it is left to the
     * implementation.
     */
    @JavascriptInterface
    void startLoadingCustomPlugin(String name);

    @JavascriptInterface
    void startPersonalCustom();

    @JavascriptInterface
    void startChatCenter();

    @JavascriptInterface
    void startPromotion();

    @JavascriptInterface
    void startShits();

    @JavascriptInterface
    void startCapture();

    @JavascriptInterface
    void startShoppingCar();

    @JavascriptInterface
    void startMyCoupon();

    /**
     * The no-argument form and the goodsCode form below are told apart by argument count. A page
     * passing one argument reaches the second.
     */
    @JavascriptInterface
    void startAddRemind();

    @JavascriptInterface
    void startAddRemind(String goodsCode);

    /**
     * 添加提醒
     *
     * @param goodsCode
     */
    @JavascriptInterface
    void addRemind(String goodsCode, String siteStoreId, String version);

    /**
     * 取消提醒
     *
     * @param goodsCode
     */
    @JavascriptInterface
    void cancelRemind(String goodsCode, String siteStoreId);

    /**
     * 获取提醒状态
     *
     * @param goodsCode
     */
    @JavascriptInterface
    String getRemindState(String goodsCode, String siteStoreId, String version);

    /**
     * The phone number is supplied by the page, so the number dialled depends entirely on the
     * calling script.
     */
    @JavascriptInterface
    void call(String phoneNumber);

    /**
     * 判断导航栏是否被隐藏
     *
     * @return 导航栏被隐藏
     */
    @JavascriptInterface
    boolean isNavBarHidden();

    /**
     * 控制导航的隐藏和显示
     *
     * @param hidden
     */
    @JavascriptInterface
    void showNavBar(final boolean hidden, final boolean gradient);

    /**
     * 获取用户唯一标识 - uniqueId
     *
     * @return 用户唯一标识 - uniqueId
     */
    @JavascriptInterface
    String getUniqueId();

    /**
     * 退回到上一级页面
     */
    @JavascriptInterface
    void finish();

    /**
     * 返回原生状态是否登录
     *
     * @return 原生登录状态
     */
    @JavascriptInterface
    int isLogin();

    /**
     * 将参数回调给H5页面
     */
    @JavascriptInterface
    void callback(String data);

    /**
     * 支付成功之后，回调给网页
     */
    @JavascriptInterface
    void onPaySuccess();

    /**
     * 获取当前的渠道信息
     */
    @JavascriptInterface
    String getChannelName();

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    @JavascriptInterface
    String getUserId();

    /**
     * 退出登录
     */
    @JavascriptInterface
    void loginOut();

    /**
     * 屏幕高宽
     */
    @JavascriptInterface
    int getWidth();

    /**
     * Paired with getWidth; both return plain ints, which script receives as numbers.
     */
    @JavascriptInterface
    int getHeight();

    /**
     * 支付结果参数回调
     *
     * @param result        支付结果
     * @param paymentTypeId 支付类型
     */
    @JavascriptInterface
    void onPayResult(String result, String paymentTypeId);

    /**
     * 原生绑定手机号
     *
     * @param siteId      站点ID
     * @param requestCode 请求码
     */
    @JavascriptInterface
    void goBindPhoneNumber(String siteId, int requestCode);


    /**
     * APP Version No,用来判断APP版本信息
     *
     * @return APP版本信息
     */
    @JavascriptInterface
    int getAppVersionNo();

    /**
     * APP 版本号名称，用来判断APP的准确版本信息
     *
     * @return 当前APP的版本名称
     */
    @JavascriptInterface
    String getAppVersionName();

    /**
     * 剪切板写入内容
     *
     * @param text 写入内容到剪切板
     */
    @JavascriptInterface
    void setClipboardContent(String text);

    /**
     * 安卓---版本号
     *
     * @return 安卓-----版本号
     */
    @JavascriptInterface
    int getSystemVersionNo();


    /**
     * 请求重新计算优惠
     */
    @JavascriptInterface
    void requestNewCompute();

    /**
     * toast显示
     *
     * @param title 显示的文字
     */
    @JavascriptInterface
    void toast(String title);

    /**
     * H5显示Toast提示
     *
     * @param toastContent
     */
    @JavascriptInterface
    void toastCenter(String toastContent);

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    @JavascriptInterface
    String getDeviceType();

    /**
     * 获取推送客户端ID
     *
     * @return 推送客户端ID
     */
    @JavascriptInterface
    String getGtClientId();

    /**
     * 获取商品
     *
     * @param jsonData 对应json数据
     */
    @JavascriptInterface
    void getGoods(String jsonData);

    /**
     * 更新用户信息
     */
    @JavascriptInterface
    void updateUserInfo();

    /**
     * 分享一个邀请码
     */
    @JavascriptInterface
    void startShareInviteCode();

}
