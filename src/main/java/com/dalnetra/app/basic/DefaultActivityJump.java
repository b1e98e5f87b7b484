package com.dalnetra.app.basic;

import android.app.Activity;
import android.os.Build;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.remote.RemoteDexLoader;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.ActivityUtil;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.VersionUtil;

public class DefaultActivityJump implements IActivityJump {
    public static final int INTERFACE_VERSION_NO = 1;
    private Activity activity;

    public DefaultActivityJump(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String phone) {
        PhoneUtil.goPhone(activity, phone);
    }

    @Override
    public int getAppVersionNo() {
        return VersionUtil.getVersionNo(activity.getApplicationContext());
    }

    @Override
    public String getChannelName() {
        return MobclickAgentUtil.getChannelName(activity.getApplicationContext());
    }

    @Override
    public String getGtClientId() {
        return ClientUtil.getInstance().getClientId(activity.getApplicationContext());
    }

    @Override
    public int getInterfaceVersionNo() {
        return INTERFACE_VERSION_NO;
    }

    @Override
    public int getSystemVersionNo() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getUniqueId() {
        return DeviceUtil.getUniqueId(activity.getApplicationContext());
    }

    @Override
    public String getUserId_2() {
        return WebViewCookieManager.getUserIdFromCookies();
    }

    @Override
    public void goAddMedicRemind(String msg) {
        ActivityUtil.goAddMedicRemindActivity(activity, msg);
    }

    @Override
    public void goBarCode() {
        ActivityUtil.goBarCode(activity);
    }

    @Override
    public void goCategory() {
        ActivityUtil.goCategoryActivity(activity);
    }

    @Override
    public void goDex(String dataDex) {
        RemoteDexLoader dexLoader = new RemoteDexLoader(activity.getApplicationContext(), dataDex);
        dexLoader.start();
    }

    @Override
    public void goExchangeOrderDetail(String orderId) {
        ActivityUtil.goExchangeOrderDetailActivity(activity, orderId);
    }

    @Override
    public void goFootprint() {
        ActivityUtil.goMyFoot(activity);
    }

    @Override
    public void goGoodsDetail(String goodsId, String routerParam) {
        ActivityUtil.goProductDetailActivity(activity, goodsId, routerParam);
    }

    @Override
    public void goGoodsDetail(String goodsId) {
        ActivityUtil.goProductDetailActivity(activity, goodsId);
    }

    @Override
    public void goGoodsList(String categoryId, String categoryName) {
        ActivityUtil.goProductListActivity(activity, categoryId, categoryName);
    }

    @Override
    public void goHealthScience() {
        ActivityUtil.goHealthScienceActivity(activity);
    }

    @Override
    public void goHistory() {
        ActivityUtil.goScannerHistoryActivity(activity);
    }

    @Override
    public void goHome() {
        ActivityUtil.goHome(activity);
    }

    @Override
    public void goHomeShake() {
        ActivityUtil.gohomeShakeActivity(activity);
    }

    @Override
    public void goInviteCode() {
        ActivityUtil.goInviteCodeActivity(activity);
    }

    @Override
    public boolean goKadScheme(String url) {
        Link link = new Link(url);
        link.setJump(this);
        return link.start();
    }

    @Override
    public void goLogin() {
        IComponent component = (IComponent) activity;
        component.login();
    }
    @Override
    public void goMyIntegral() {
        ActivityUtil.goMyIntegralActivity(activity);
    }

    @Override
    public void goMyTinyHealth() {
        ActivityUtil.goMyTinyHealthActivity(activity);
    }

    @Override
    public void goNewDemand(String tag, int categoryId, int type) {
        ActivityUtil.goNewDemand(activity, tag, categoryId, type);
    }

    @Override
    public void goOrderDetail(String orderId) {
        ActivityUtil.startOrderDetail(activity, orderId);
    }

    @Override
    public void goOrderOverView(String orderId, String title) {
        ActivityUtil.gotoOrderOverViewActivity(activity, orderId, title);
    }

    @Override
    public void goPercenCenter() {
        ActivityUtil.goPercenCenter(activity);
    }

    @Override
    public void goQuickSearchMedicine() {
        ActivityUtil.goQuickSearchMedicineActivity(activity);
    }

    @Override
    public void goRefund() {
        ActivityUtil.goRefundActivity(activity);
    }

    @Override
    public void goRefundCheckMoney(String orderId, String refundId) {
        ActivityUtil.goRefundCheckMoney(activity, orderId, refundId);
    }

    @Override
    public void goRefundFail(String orderId, String refundId) {
        ActivityUtil.goRefundFailActivity(activity, orderId, refundId);
    }

    @Override
    public void goRefundMoneyDetail(String orderId, String refundId) {
        ActivityUtil.goRefundMoneyDetailActivity(activity, orderId, refundId);
    }

    @Override
    public void goRefundSubmit(String orderId) {
        ActivityUtil.goRefundSubmitActivity(activity, orderId);
    }

    @Override
    public void goRefundSuccesDetail(String orderId, String refundId) {
        ActivityUtil.goRefundSuccesDetailActivity(activity, orderId, refundId);
    }

    @Override
    public void goRefundWait(String orderId, String refundId) {
        ActivityUtil.goRefundWaitActivity(activity, orderId, refundId);
    }

    @Override
    public void goRegister() {
        ActivityUtil.startRegister(activity);
    }

    @Override
    public void goScannerHistory() {
        ActivityUtil.goScannerHistoryActivity(activity);
    }

    @Override
    public void goSeacher() {
        ActivityUtil.goSearch(activity);
    }

    @Override
    public void goSeckill() {
        ActivityUtil.goSeckillActivity(activity);
    }

    @Override
    public void goShakeTrees() {

    }

    @Override
    public void goSign() {
        ActivityUtil.goSignActivity(activity);
    }

    @Override
    public void goTakeMedicRemind() {
        ActivityUtil.goTakeMedicRemindActivity(activity);
    }

    @Override
    public void goToBMI() {
        ActivityUtil.gotoBMIActivity(activity);
    }

    @Override
    public void goToBloodPressure() {
        ActivityUtil.gotoBloodPressureActivity(activity);
    }

    @Override
    public void goToPraiseShits() {
        ActivityUtil.goToPraiseShitsActivity(activity);
    }

    @Override
    public int isLoginStatus() {
        boolean isLogin = ((IComponent) activity).isLogin();
        String temp = "尚未登录";
        int status = 0;

        if (isLogin) {
            temp = "已经登录";
            status = 1;
        }
        LogUtil.info("haha", temp);
        return status;
    }

    @Override
    public void goSearch(String word) {
        ActivityUtil.goSearchReultActivity(activity, word);
    }

    @Override
    public void startAddRemind() {
        ActivityUtil.goAddMedicRemindActivity(activity, "");
    }

    @Override
    public void startAddRemind(String medicineId) {
        ActivityUtil.goAddMedicRemindActivity(activity, medicineId);
    }

    @Override
    public void startBMI() {
        ActivityUtil.gotoBMIActivity(activity);
    }

    @Override
    public void startBloodPressure() {
        ActivityUtil.gotoBloodPressureActivity(activity);
    }

    @Override
    public void startCapture() {
        ActivityUtil.startScan(activity);
    }

    @Override
    public void startCart() {
        ActivityUtil.startCart(activity);
    }

    @Override
    public void startChatCenter() {
        ActivityUtil.startChatCenter(activity);
    }

    @Override
    public void startChatShouhou() {
        ActivityUtil.startChatShouhou(activity);
    }

    @Override
    public void startChatShouqian() {
        ActivityUtil.startChatShouqian(activity);
    }

    @Override
    public void startChoosePay(String orderId) {
        ActivityUtil.startChoosePay(activity, orderId);
    }

    @Override
    public void startCustomPlugin(String url) {
        ActivityUtil.startCustomPlugin(activity, url);
    }

    @Override
    public void startEKaTongPay(String orderId) {
        ActivityUtil.startEKaTongPay(activity, orderId);
    }

    @Override
    public void startFavorite() {
        ActivityUtil.startCollectionDirectory(activity);
    }

    @Override
    public void startHealth() {
        ActivityUtil.goMyTinyHealthActivity(activity);
    }

    @Override
    public void startHome() {
        ActivityUtil.startHome(activity);
    }

    @Override
    public void startLoadingCustomPlugin(String url) {
        ActivityUtil.startLoadingCustomPlugin(activity, url);
    }

    @Override
    public void startLogin() {
        ActivityUtil.startLogin(activity);
    }

    @Override
    public void startMessageCenter() {
        ActivityUtil.startMessageCenter(activity);
    }

    @Override
    public void startModifyPassword() {
        ActivityUtil.startModifyPassword(activity);
    }

    @Override
    public void startMyCoupon() {
        ActivityUtil.startMyCoupon(activity);
    }

    @Override
    public void startMyEvaluate() {
        ActivityUtil.startMyEvaluateActivity(activity);
    }

    @Override
    public void startOrderCancel(String orderId) {
        ActivityUtil.startOrderCancel(activity, orderId);
    }

    @Override
    public void startOrderList(int pickCode) {
        ActivityUtil.startOrderList(activity, pickCode);
    }

    @Override
    public void startPersonalCustom() {
        ActivityUtil.startPersonalCustomActivity(activity);
    }

    @Override
    public void startPromotion() {
        ActivityUtil.startSalesPromotion(activity);
    }

    @Override
    public void startQuickSearch() {
        ActivityUtil.goQuickSearchMedicineActivity(activity);
    }

    @Override
    public void startRemind() {
        ActivityUtil.goTakeMedicRemindActivity(activity);
    }

    @Override
    public void startRemoteActivity(String clazz) {
        ActivityUtil.startRemoteActivity(activity, clazz);
    }

    @Override
    public void startScan() {
        ActivityUtil.startScan(activity);
    }

    @Override
    public void startSecuritySetting(String accountInfo) {
        ActivityUtil.startSecuritySetting(activity, accountInfo);
    }

    @Override
    public void startSetting() {
        ActivityUtil.startSetting(activity);
    }

    @Override
    public void startShake() {

    }

    @Override
    public void startShareInviteCode() {
        ActivityUtil.goInviteCodeActivity(activity);
    }

    @Override
    public void startShits() {
        ActivityUtil.goToPraiseShitsActivity(activity);
    }

    @Override
    public void startShoppingCar() {
        ActivityUtil.startCart(activity);
    }

    @Override
    public void startSign() {
        ActivityUtil.goSignActivity(activity);
    }

    @Override
    public void startSplash() {
        ActivityUtil.startSplash(activity);
    }

    @Override
    public void startTranSport(String url) {
        ActivityUtil.startTransport(activity, url);
    }

    @Override
    public void startUpgrade() {
        ActivityUtil.startUpgrade(activity);
    }

    @Override
    public void startWebView(String url) {
        ActivityUtil.startWebview(activity, url);
    }

    @Override
    public void startYaoShiKa(String orderId) {
        ActivityUtil.startYaoShiKaPay(activity, orderId);
    }
}
