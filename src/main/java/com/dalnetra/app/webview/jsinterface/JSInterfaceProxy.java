/*
 * Exposes a set of page-callable actions to JavaScript running in a WebView and relays each one to
 * a single wrapped IJSInterface implementation. Every method has the same shape: it checks the
 * wrapped reference, calls the same-named method with the values it received, and otherwise does
 * nothing or returns a fallback value. The wrapped reference is fixed at construction, so one
 * proxy either forwards every call or none of them. Because the methods carry
 * @JavascriptInterface, the WebView invokes them on its own bridge thread rather than the main
 * thread. The proxy adds no thread switching or synchronization of its own.
 */
package com.dalnetra.app.webview.jsinterface;

import android.webkit.JavascriptInterface;

/**
 *  Forwards JS calls to the wrapped interface; calls are ignored when none is set.
 */
public class JSInterfaceProxy implements IJSInterface {

    /**
     * Only the constructor assigns this field. If it is null, every void method below does nothing
     * and every getter returns its fallback for the proxy's whole lifetime.
     */
    private IJSInterface jsInterface;

    /**
     * Accepts null without complaint, so a caller gets an inert bridge instead of an exception.
     */
    public JSInterfaceProxy(IJSInterface jsInterface){
        this.jsInterface = jsInterface;
    }

    /**
     * Without this annotation the method would stay invisible to page script even though it
     * implements the interface. Any new override added to this class needs the annotation as well.
     */
    @JavascriptInterface
    @Override
    public void startRemind() {
        // This guard repeats in every method. When no handler is set, a void call is dropped
        // silently and the page gets no error back.
        if (jsInterface != null){
            jsInterface.startRemind();
        }
    }

    @JavascriptInterface
    @Override
    public void startAddRemind() {
        if (jsInterface != null){
            jsInterface.startAddRemind();
        }
    }

    /**
     * Overload of the no-argument version above. remindDate is passed through untouched, whether
     * it is null, empty or unparseable, so any interpretation of the date happens in the wrapped
     * implementation.
     */
    @JavascriptInterface
    @Override
    public void startAddRemind(String remindDate) {
        if (jsInterface != null){
            jsInterface.startAddRemind(remindDate);
        }
    }

    @JavascriptInterface
    @Override
    public void goFootprint() {
        if (jsInterface != null){
            jsInterface.goFootprint();
        }
    }

    @JavascriptInterface
    @Override
    public void goAboutUs() {
        if (jsInterface != null){
            jsInterface.goAboutUs();
        }
    }

    /**
     * couponId is forwarded exactly as the page sent it, with no check here.
     */
    @JavascriptInterface
    @Override
    public void getCoupon(String couponId) {
        if (jsInterface != null){
            jsInterface.getCoupon(couponId);
        }
    }

    /**
     * The URL is not validated or filtered here. Any restriction on which addresses may be opened
     * has to live in the wrapped implementation.
     */
    @JavascriptInterface
    @Override
    public void startWebView(String url) {
        if (jsInterface != null){
            jsInterface.startWebView(url);
        }
    }

    /**
     * quantity arrives as an int and is forwarded unchanged. A zero or negative count from the
     * page reaches the wrapped method as is.
     */
    @JavascriptInterface
    @Override
    public void addPackageToShoppingCar(String packageId, int quantity) {
        if (jsInterface != null){
            jsInterface.addPackageToShoppingCar(packageId, quantity);
        }
    }

    @JavascriptInterface
    @Override
    public void addPackageToShoppingCar(String packageId) {
        if (jsInterface != null){
            jsInterface.addPackageToShoppingCar(packageId);
        }
    }

    @JavascriptInterface
    @Override
    public void addGoodsToShoppingCar(String goodsId, int quantity) {
        if (jsInterface != null){
            jsInterface.addGoodsToShoppingCar(goodsId, quantity);
        }
    }

    /**
     * Same forwarding as the cart methods; goodsId and quantity are not checked here.
     */
    @JavascriptInterface
    @Override
    public void fastBuy(String goodsId, int quantity) {
        if (jsInterface != null){
            jsInterface.fastBuy(goodsId, quantity);
        }
    }

    @JavascriptInterface
    @Override
    public void addGoodsToShoppingCar(String goodsId) {
        if (jsInterface != null){
            jsInterface.addGoodsToShoppingCar(goodsId);
        }
    }

    /**
     * Like every void method here, this returns immediately to the page once the wrapped call
     * returns. Nothing reports whether the action succeeded.
     */
    @JavascriptInterface
    @Override
    public void loginOut() {
        if (jsInterface != null){
            jsInterface.loginOut();
        }
    }

    @JavascriptInterface
    @Override
    public void goLogin() {
        if (jsInterface != null){
            jsInterface.goLogin();
        }
    }

    @JavascriptInterface
    @Override
    public void goNewAddress() {
        if (jsInterface != null){
            jsInterface.goNewAddress();
        }
    }

    /**
     * selectModel is passed through as the boolean the page supplied, alongside the id, with no
     * check on either.
     */
    @JavascriptInterface
    @Override
    public void goAddressList(String id, boolean selectModel) {
        if (jsInterface != null){
            jsInterface.goAddressList(id, selectModel);
        }
    }

    @JavascriptInterface
    @Override
    public void goMyIntegral() {
        if (jsInterface != null){
            jsInterface.goMyIntegral();
        }
    }

    @JavascriptInterface
    @Override
    public void goChangeCoupon() {
        if (jsInterface != null){
            jsInterface.goChangeCoupon();
        }
    }

    @JavascriptInterface
    @Override
    public void goHistory() {
        if (jsInterface != null){
            jsInterface.goHistory();
        }
    }

    @JavascriptInterface
    @Override
    public void updateUserInfo() {
        if (jsInterface != null){
            jsInterface.updateUserInfo();
        }
    }

    /**
     * type is an int whose meaning is defined only by the wrapped implementation; the proxy
     * forwards any value.
     */
    @JavascriptInterface
    @Override
    public void goBindPhoneNumber(String userPhoneNum, int type) {
        if (jsInterface != null){
            jsInterface.goBindPhoneNumber(userPhoneNum, type);
        }
    }

    /**
     * The URL is forwarded verbatim, the same as in startWebView.
     */
    @JavascriptInterface
    @Override
    public void goDex(String url) {
        if (jsInterface != null){
            jsInterface.goDex(url);
        }
    }

    @JavascriptInterface
    @Override
    public void startSign() {
        if (jsInterface != null){
            jsInterface.startSign();
        }
    }

    /**
     * The content string goes straight through, including null or empty text, and the proxy does
     * not touch any clipboard itself.
     */
    @JavascriptInterface
    @Override
    public void setClipboardContent(String content) {
        if (jsInterface != null){
            jsInterface.setClipboardContent(content);
        }
    }

    /**
     * Both strings are forwarded unchanged, and neither is required to be non-null here.
     */
    @JavascriptInterface
    @Override
    public void cancelRemind(String time, String remindTitle) {
        if (jsInterface != null){
            jsInterface.cancelRemind(time, remindTitle);
        }
    }

    @JavascriptInterface
    @Override
    public String getRemindState(String goodsName, String goodsId, String remindTypeId) {
        if (jsInterface != null){
            // The page receives whatever string the wrapped method returns, without any change.
            return jsInterface.getRemindState(goodsName, goodsId, remindTypeId);
        }else {
            // The fallback here is an empty string, while the String getters further down
            // (getAppVersionName, getUserId and others) fall back to null. Page script that tests
            // for "no value" has to handle both forms.
            return "";
        }
    }

    /**
     * Like every method here, this runs on the WebView's bridge thread. Any screen work it
     * triggers must be moved to the main thread by the wrapped implementation, because the proxy
     * does not do that.
     */
    @JavascriptInterface
    @Override
    public void finish() {
        if (jsInterface != null){
            jsInterface.finish();
        }
    }

    @JavascriptInterface
    @Override
    public void addRemind(String goodsName, String goodsId, String remindTypeId) {
        if (jsInterface != null){
            jsInterface.addRemind(goodsName, goodsId, remindTypeId);
        }
    }

    /**
     * The JSON text is not parsed or checked here, so malformed input reaches the wrapped
     * implementation unchanged.
     */
    @JavascriptInterface
    @Override
    public void callback(String jsonParameters) {
        if (jsInterface != null){
            jsInterface.callback(jsonParameters);
        }
    }

    /**
     * The phone string is forwarded as given, and no dialing or formatting happens in the proxy.
     */
    @JavascriptInterface
    @Override
    public void call(String phone) {
        if (jsInterface != null){
            jsInterface.call(phone);
        }
    }

    @JavascriptInterface
    @Override
    public void toast(String msg) {
        if (jsInterface != null){
            jsInterface.toast(msg);
        }
    }

    @JavascriptInterface
    @Override
    public void toastCenter(String msg) {
        if (jsInterface != null){
            jsInterface.toastCenter(msg);
        }
    }

    @JavascriptInterface
    @Override
    public void startChatCenter() {
        if (jsInterface != null){
            jsInterface.startChatCenter();
        }
    }

    @JavascriptInterface
    @Override
    public void startChatShouqian() {
        if (jsInterface != null){
            jsInterface.startChatShouqian();
        }
    }

    @JavascriptInterface
    @Override
    public void startChatShouhou() {
        if (jsInterface != null){
            jsInterface.startChatShouhou();
        }
    }

    @JavascriptInterface
    @Override
    public void startPromotion() {
        if (jsInterface != null){
            jsInterface.startPromotion();
        }
    }

    @JavascriptInterface
    @Override
    public void startQuickSearch() {
        if (jsInterface != null){
            jsInterface.startQuickSearch();
        }
    }

    @JavascriptInterface
    @Override
    public void startFavorite() {
        if (jsInterface != null){
            jsInterface.startFavorite();
        }
    }

    @JavascriptInterface
    @Override
    public void startShoppingCar() {
        if (jsInterface != null){
            jsInterface.startShoppingCar();
        }
    }

    /**
     * This overload takes a second string argument and is the one-argument version's sibling
     * below. Both forward their values unchanged.
     */
    @JavascriptInterface
    @Override
    public void goGoodsList(String categoryId, String showList) {
        if (jsInterface != null){
            jsInterface.goGoodsList(categoryId, showList);
        }
    }

    @JavascriptInterface
    @Override
    public void goGoodsList(String categoryId) {
        if (jsInterface != null){
            jsInterface.goGoodsList(categoryId);
        }
    }

    @JavascriptInterface
    @Override
    public void goCategory() {
        if (jsInterface != null){
            jsInterface.goCategory();
        }
    }

    @JavascriptInterface
    @Override
    public void goSearch() {
        if (jsInterface != null){
            jsInterface.goSearch();
        }
    }

    @JavascriptInterface
    @Override
    public int getSystemVersionNo() {
        // Zero is the fallback for every int getter. Page script cannot tell a missing handler
        // apart from a wrapped implementation that really returned 0.
        return (jsInterface == null) ? 0 : jsInterface.getSystemVersionNo();
    }

    @JavascriptInterface
    @Override
    public String getAppVersionName() {
        // Returns null when no handler is set. Page code should not assume a non-null version
        // string.
        return (jsInterface == null) ? null : jsInterface.getAppVersionName();
    }

    @JavascriptInterface
    @Override
    public int getAppVersionNo() {
        return (jsInterface == null) ? 0 : jsInterface.getAppVersionNo();
    }

    @JavascriptInterface
    @Override
    public int getJSInterfaceVersionNo() {
        // With no handler this reports 0. A page that compares this number against a minimum it
        // needs will therefore see a value below any positive requirement.
        return (jsInterface == null) ? 0 : jsInterface.getJSInterfaceVersionNo();
    }

    @JavascriptInterface
    @Override
    public String getGtClientId() {
        // This getter, like getUserId and getUniqueId below, passes the wrapped value straight
        // through or yields null.
        return (jsInterface == null) ? null : jsInterface.getGtClientId();
    }

    @JavascriptInterface
    @Override
    public String getUserId() {
        return (jsInterface == null) ? null : jsInterface.getUserId();
    }

    @JavascriptInterface
    @Override
    public String getUniqueId() {
        return (jsInterface == null) ? null : jsInterface.getUniqueId();
    }

    /**
     * orderId and tradeNo are forwarded as received. The proxy does no check that a payment
     * actually happened.
     */
    @JavascriptInterface
    @Override
    public void onPayResult(String orderId, String tradeNo) {
        if (jsInterface != null){
            jsInterface.onPayResult(orderId, tradeNo);
        }
    }

    @JavascriptInterface
    @Override
    public int getHeight() {
        // Returns 0 without a handler, as getWidth does below. A page that sizes content from
        // these values gets zero dimensions.
        return (jsInterface == null) ? 0 : jsInterface.getHeight();
    }

    @JavascriptInterface
    @Override
    public int getWidth() {
        return (jsInterface == null) ? 0 : jsInterface.getWidth();
    }

    @JavascriptInterface
    @Override
    public String getDeviceType() {
        return (jsInterface == null) ? null : jsInterface.getDeviceType();
    }

    @JavascriptInterface
    @Override
    public void showToast(String msg) {
        if (jsInterface != null){
            jsInterface.showToast(msg);
        }
    }

    @JavascriptInterface
    @Override
    public void goHome() {
        if (jsInterface != null){
            jsInterface.goHome();
        }
    }

    @JavascriptInterface
    @Override
    public void goSearch(String keyWord) {
        if (jsInterface != null){
            jsInterface.goSearch(keyWord);
        }
    }

    @JavascriptInterface
    @Override
    public void showNavBar(boolean show, boolean animation) {
        // Both flags are forwarded unchanged. Whether and how the bar animates is decided by the
        // wrapped implementation.
        if (jsInterface != null){
            jsInterface.showNavBar(show, animation);
        }
    }

    @JavascriptInterface
    @Override
    public boolean isNavBarHidden() {
        // The && short-circuits, so the wrapped method is never called when the handler is null.
        // In that case the result is false, meaning "not hidden".
        return jsInterface != null && jsInterface.isNavBarHidden();
    }

    @JavascriptInterface
    @Override
    public void goGoodsDetail(String goodsId) {
        if (jsInterface != null){
            jsInterface.goGoodsDetail(goodsId);
        }
    }

    @JavascriptInterface
    @Override
    public void goDemand(String demandId, String name, String imageUrl, String categoryId, int minPrice, int maxPrice, double defaultScope) {
        if (jsInterface != null){
            // All seven values are passed positionally without range checks. For example, a page
            // sending minPrice 500 and maxPrice 100 passes both straight through.
            jsInterface.goDemand(demandId, name, imageUrl, categoryId, minPrice, maxPrice, defaultScope);
        }
    }

    @JavascriptInterface
    @Override
    public void requestNewCompute() {
        if (jsInterface != null){
            jsInterface.requestNewCompute();
        }
    }

    @JavascriptInterface
    @Override
    public void goNewDemand(String categoryName, int type, int position) {
        if (jsInterface != null){
            // The two int arguments are forwarded unchanged, and neither is bounded here.
            jsInterface.goNewDemand(categoryName, type, position);
        }
    }

    @JavascriptInterface
    @Override
    public void goOrderDetailTrack(String orderNum, String trackOrder) {
        if (jsInterface != null){
            jsInterface.goOrderDetailTrack(orderNum, trackOrder);
        }
    }

    @JavascriptInterface
    @Override
    public void goOrderDetailPay(String needPayMoney, String orderNum) {
        if (jsInterface != null){
            jsInterface.goOrderDetailPay(needPayMoney, orderNum);
        }
    }

    @JavascriptInterface
    @Override
    public void goCommonPay(String orderId, String payWay) {
        if (jsInterface != null){
            // The payWay string is forwarded verbatim. The proxy does not restrict it to any known
            // set of payment methods.
            jsInterface.goCommonPay(orderId, payWay);
        }
    }

    @JavascriptInterface
    @Override
    public void goNativePayWays(String body) {
        if (jsInterface != null){
            // body is handed over as an opaque string. Any structure it carries is interpreted
            // only by the wrapped implementation.
            jsInterface.goNativePayWays(body);
        }
    }

    @JavascriptInterface
    @Override
    public void goShares(String body, String dishes, String imgUrl, String title) {
        if (jsInterface != null){
            jsInterface.goShares(body, imgUrl, dishes, title);
        }
    }

    @JavascriptInterface
    @Override
    public void goShares(String body, String dishes, String imgUrl, String title, String shareFrom, String sourceId) {
        if (jsInterface != null){
            jsInterface.goShares(body, imgUrl, dishes, title, shareFrom, sourceId);
        }
    }

    @JavascriptInterface
    @Override
    public void goSingleShare(String body, String dishes, String shareType, String imgUrl, int title) {
        if (jsInterface != null){
            jsInterface.goSingleShare(body, shareType, dishes, imgUrl, title);
        }
    }

    @JavascriptInterface
    @Override
    public void goSingleShare(String body, String dishes, String shareType, String imgUrl, int title, String shareFrom, String sourceId) {
        if (jsInterface != null){
            jsInterface.goSingleShare(body, shareType, dishes, imgUrl, title, shareFrom, sourceId);
        }
    }

    @JavascriptInterface
    @Override
    public void startPersonalCustom() {
        if (jsInterface != null){
            jsInterface.startPersonalCustom();
        }
    }

    /**
     * Mirrors goBindPhoneNumber: a phone string and an int type are forwarded without checks.
     */
    @JavascriptInterface
    @Override
    public void goRegAndBindKadAccount(String registerPhoneNumber, int type) {
        if (jsInterface != null){
            jsInterface.goRegAndBindKadAccount(registerPhoneNumber, type);
        }
    }

    @JavascriptInterface
    @Override
    public void goRegister() {
        if (jsInterface != null){
            jsInterface.goRegister();
        }
    }

    @JavascriptInterface
    @Override
    public void goShark() {
        if (jsInterface != null){
            jsInterface.goShark();
        }
    }

    @JavascriptInterface
    @Override
    public void goSeckill() {
        if (jsInterface != null){
            jsInterface.goSeckill();
        }
    }

    @JavascriptInterface
    @Override
    public int isLogin() {
        // Login state is an int rather than a boolean. With no handler it is 0, which a page
        // cannot distinguish from the wrapped implementation returning 0.
        return (jsInterface == null) ? 0 : jsInterface.isLogin();
    }

    @JavascriptInterface
    @Override
    public void onPaySuccess() {
        if (jsInterface != null){
            jsInterface.onPaySuccess();
        }
    }

    @JavascriptInterface
    @Override
    public void startLoadingCustomPlugin(String needsLogin) {
        // needsLogin arrives as a String, not a boolean, and is forwarded verbatim. Any conversion
        // happens in the wrapped implementation.
        if (jsInterface != null){
            jsInterface.startLoadingCustomPlugin(needsLogin);
        }
    }

    @JavascriptInterface
    @Override
    public void startHealth() {
        if (jsInterface != null){
            jsInterface.startHealth();
        }
    }

    @JavascriptInterface
    @Override
    public void startBloodPressure() {
        if (jsInterface != null){
            jsInterface.startBloodPressure();
        }
    }

    @JavascriptInterface
    @Override
    public void startBMI() {
        if (jsInterface != null){
            jsInterface.startBMI();
        }
    }

    @JavascriptInterface
    @Override
    public void startShits() {
        if (jsInterface != null){
            jsInterface.startShits();
        }
    }

    @JavascriptInterface
    @Override
    public void startMyCoupon() {
        if (jsInterface != null){
            jsInterface.startMyCoupon();
        }
    }

    @JavascriptInterface
    @Override
    public void startShareInviteCode() {
        if (jsInterface != null){
            jsInterface.startShareInviteCode();
        }
    }

    /**
     * Forwarded like the other start methods. Any permission or camera handling is left entirely
     * to the wrapped implementation.
     */
    @JavascriptInterface
    @Override
    public void startCapture() {
        if (jsInterface != null){
            jsInterface.startCapture();
        }
    }

    @JavascriptInterface
    @Override
    public String getChannelName() {
        // Falls back to an empty string rather than null, matching getRemindState but not the
        // other String getters.
        return jsInterface != null ? jsInterface.getChannelName() : "";
    }

    /**
     * Despite its name, this method returns nothing to the page. The JSON string is handed to the
     * wrapped implementation unparsed, and any reply must reach the page by whatever route that
     * implementation chooses.
     */
    @JavascriptInterface
    @Override
    public void getGoods(String jsonData) {
        if (jsInterface != null) {
            jsInterface.getGoods(jsonData);
        }
    }
}
