package com.dalnetra.app.webview.jsinterface;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dalnetra.app.basic.IComponent;
import com.dalnetra.app.control.WebviewActivity;
import com.dalnetra.app.basic.IMessageHandler;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.port.HostPort;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.SeckillUtil;
import com.dalnetra.app.util.VersionUtil;
import com.dorsania.productdetail.util.ClientUtil;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 网页调用本地APP方法 ("kad" and "listener" in the page's JavaScript): each call opens the app's
 * screen of that name, or asks the shop's server for the cart, coupon or fast-buy action, on the
 * main thread of the page's screen.
 */
public class DefaultJSInterface implements IJSInterface {

    /** Version of this interface that pages can check. */
    private static final int JS_INTERFACE_VERSION = 1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean navBarHidden;

    public DefaultJSInterface(Context context) {
        this.context = context;
    }

    /** The page's screen, when it tells the login state itself. */
    public interface IWebViewListener {
        boolean isLogin();
    }

    private void ui(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void toastText(final String text, final boolean center) {
        ui(new Runnable() {
            @Override
            public void run() {
                if (context instanceof IComponent) {
                    if (center) {
                        ((IComponent) context).toastCenter(text);
                    } else {
                        ((IComponent) context).toast(text);
                    }
                } else {
                    android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Sends a request through the screen's message handler; the answer's "Message" is shown. */
    private void request(final String url, final ResultAction action) {
        if (!(context instanceof IMessageHandler)) {
            return;
        }
        ui(new Runnable() {
            @Override
            public void run() {
                AbstractCallback callback = new AbstractCallback() {
                    @Override
                    public void onConnectFail() {
                        toastText("网络连接失败", true);
                    }

                    @Override
                    public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                        toastText("请求失败", true);
                    }

                    @Override
                    public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                        try {
                            JSONObject json = new JSONObject(simpleResult.getResultString());
                            if (json.optInt("Code", -1) == 0) {
                                action.onSuccess(json);
                            } else if (!TextUtils.isEmpty(json.optString("Message"))) {
                                toastText(json.optString("Message"), true);
                            }
                        } catch (Exception e) {
                            toastText("数据解析失败", true);
                        }
                    }
                };
                IMessageHandler handler = (IMessageHandler) context;
                handler.getMessageHandler().put(callback.hashCode(), callback);
                new HttpRequest(null, callback.hashCode(), url, handler.getMessageHandler()).start();
            }
        });
    }

    private interface ResultAction {
        void onSuccess(JSONObject json) throws Exception;
    }

    private String addGoodsUrl(String baseUrl, String idName, String id, int quantity) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair(idName, id));
        list.add(new BasicNameValuePair("quantity", String.valueOf(quantity)));
        String rndNum = Integer.toString(new Random().nextInt(1000000));
        list.add(new BasicNameValuePair("rndNum", rndNum));
        list.add(new BasicNameValuePair("checkSum", MD5Util.MD5Encode("CHECKSUM_SALT" + id + quantity + rndNum)));
        return baseUrl + ParamUtil.concatGetParams(list);
    }

    private void addToCart(String baseUrl, String idName, String id, int quantity) {
        request(addGoodsUrl(baseUrl, idName, id, quantity), new ResultAction() {
            @Override
            public void onSuccess(JSONObject json) {
                context.sendBroadcast(new Intent("com.dalnetra.app.addcarok"));
                toastText("加入购物车成功", true);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void fastBuy(String goodsId, int quantity) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("productId", goodsId));
        list.add(new BasicNameValuePair("quantity", String.valueOf(quantity)));
        request(Const.URL_FASTBUY + ParamUtil.concatGetParams(list), new ResultAction() {
            @Override
            public void onSuccess(JSONObject json) {
                ActivityUtil.goNewComfirmOrder(context, json.optString("Data"));
            }
        });
    }

    @JavascriptInterface
    @Override
    public void showToast(String toast) {
        toastText(toast, false);
    }

    @JavascriptInterface
    @Override
    public void addGoodsToShoppingCar(String goodscode) {
        addGoodsToShoppingCar(goodscode, 1);
    }

    @JavascriptInterface
    @Override
    public void addGoodsToShoppingCar(String goodscode, int quantity) {
        addToCart(Const.URL_ADD_GOODS_RX, "productId", goodscode, quantity);
    }

    @JavascriptInterface
    @Override
    public void addPackageToShoppingCar(String packageId) {
        addPackageToShoppingCar(packageId, 1);
    }

    @JavascriptInterface
    @Override
    public void addPackageToShoppingCar(String packageId, int quantity) {
        addToCart(Const.URL_ADD_PACKAGE_RX, "packageId", packageId, quantity);
    }

    @JavascriptInterface
    @Override
    public int getJSInterfaceVersionNo() {
        return JS_INTERFACE_VERSION;
    }

    @JavascriptInterface
    @Override
    public void getCoupon(String couponCode) {
        request(Const.URL_OBTAIN_COUPON + "?ActivityID=" + couponCode, new ResultAction() {
            @Override
            public void onSuccess(JSONObject json) {
                toastText(TextUtils.isEmpty(json.optString("Message")) ? "领取成功" : json.optString("Message"), true);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void goLogin() {
        ActivityUtil.startLogin(context);
    }

    @JavascriptInterface
    @Override
    public void goHome() {
        ActivityUtil.goHome(context);
    }

    @JavascriptInterface
    @Override
    public void goCategory() {
        ActivityUtil.goCategoryActivity(context);
    }

    @JavascriptInterface
    @Override
    public void goFootprint() {
        ActivityUtil.goMyFoot(context);
    }

    @JavascriptInterface
    @Override
    public void goSearch() {
        ActivityUtil.goSearch(context);
    }

    @JavascriptInterface
    @Override
    public void goSearch(String keyword) {
        new HostPort().goSearchResult(context, keyword);
    }

    @JavascriptInterface
    @Override
    public void goHistory() {
        ActivityUtil.goScannerHistoryActivity(context);
    }

    @JavascriptInterface
    @Override
    public void goSeckill() {
        ActivityUtil.goSeckillActivity(context);
    }

    @JavascriptInterface
    @Override
    public void goShark() {
        ActivityUtil.goSharkActivity(context);
    }

    @JavascriptInterface
    @Override
    public void goGoodsDetail(String goodscode) {
        ActivityUtil.goProductDetailActivity(context, goodscode);
    }

    @JavascriptInterface
    @Override
    public void goGoodsList(String goodslistId) {
        ActivityUtil.goProductListActivity(context, goodslistId, "");
    }

    @JavascriptInterface
    @Override
    public void goGoodsList(String goodslistURL, String keyword) {
        new HostPort().goProductListActivity(context, goodslistURL, keyword);
    }

    @JavascriptInterface
    @Override
    public void goDex(String dexURL) {
        ActivityUtil.startLoadingCustomPlugin(context, dexURL);
    }

    @JavascriptInterface
    @Override
    public void goChangeCoupon() {
        ActivityUtil.goChangeCouponActivity(context);
    }

    @JavascriptInterface
    @Override
    public void goNewDemand(String categoryName, int type, int position) {
        ActivityUtil.goNewDemand(context, categoryName, type, position);
    }

    @JavascriptInterface
    @Override
    public void goDemand(String demandId, String name, String imageUrl, String categoryId,
                         int minPrice, int maxPrice, double defaultScope) {
        ActivityUtil.goDemand(context, demandId, "提交", name, imageUrl, 0, 1, defaultScope);
    }

    @JavascriptInterface
    @Override
    public void goOrderDetailTrack(String orderNum, String trackOrder) {
        ActivityUtil.gotoOrderOverViewActivity(context, trackOrder, orderNum);
    }

    @JavascriptInterface
    @Override
    public void goOrderDetailPay(String needPayMoney, String orderNum) {
        ActivityUtil.startChoosePayByH5(context, orderNum, false);
    }

    @JavascriptInterface
    @Override
    public void goNativePayWays(String totalAmount) {
        ActivityUtil.startOrderList(context, 1);
    }

    @JavascriptInterface
    @Override
    public void goCommonPay(String orderId, String payWay) {
        if (context instanceof Activity) {
            ActivityUtil.startCommonPay((Activity) context, orderId, payWay);
        }
    }

    @JavascriptInterface
    @Override
    public void goMyIntegral() {
        ActivityUtil.goMyIntegralActivity(context);
    }

    @JavascriptInterface
    @Override
    public void goNewAddress() {
        ActivityUtil.goNewAddress(context);
    }

    @JavascriptInterface
    @Override
    public void goAddressList(String title, boolean isSelectAddress) {
        ActivityUtil.goAddressListActivity(context, "", isSelectAddress);
    }

    @JavascriptInterface
    @Override
    public void goAboutUs() {
        ActivityUtil.goAboutUsActivity(context);
    }

    @JavascriptInterface
    @Override
    public void goShares(String body, String dishes, String imgUrl, String title) {
        goShares(body, dishes, imgUrl, title, "", "");
    }

    @JavascriptInterface
    @Override
    public void goShares(final String body, final String dishes, final String imgUrl,
                         final String title, String shareFrom, String sourceId) {
        ui(new Runnable() {
            @Override
            public void run() {
                new HostPort().goShares(context, imgUrl, body, title, dishes);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void goSingleShare(String body, String dishes, String shareType, String imgUrl, int title) {
        goShares(body, dishes, imgUrl, "", "", "");
    }

    @JavascriptInterface
    @Override
    public void goSingleShare(String body, String dishes, String shareType, String imgUrl,
                              int title, String shareFrom, String sourceId) {
        goShares(body, dishes, imgUrl, "", shareFrom, sourceId);
    }

    @JavascriptInterface
    @Override
    public void goRegAndBindKadAccount(String registerPhoneNumber, int type) {
        ActivityUtil.goRegAndBindKadCount(context, registerPhoneNumber, type);
    }

    @JavascriptInterface
    @Override
    public void goRegister() {
        ActivityUtil.startRegister(context);
    }

    @JavascriptInterface
    @Override
    public void startRemind() {
        ActivityUtil.goTakeMedicRemindActivity(context);
    }

    @JavascriptInterface
    @Override
    public void startChatShouqian() {
        ActivityUtil.startChatShouqian(context);
    }

    @JavascriptInterface
    @Override
    public void startChatShouhou() {
        ActivityUtil.startChatShouhou(context);
    }

    @JavascriptInterface
    @Override
    public void startSign() {
        ActivityUtil.goSignActivity(context);
    }

    @JavascriptInterface
    @Override
    public void startHealth() {
        ActivityUtil.goMyTinyHealthActivity(context);
    }

    @JavascriptInterface
    @Override
    public void startQuickSearch() {
        ActivityUtil.goQuickSearchMedicineActivity(context);
    }

    @JavascriptInterface
    @Override
    public void startWebView(String webURL) {
        ActivityUtil.startWebview(context, webURL);
    }

    @JavascriptInterface
    @Override
    public void startFavorite() {
        ActivityUtil.startCollectionDirectory(context);
    }

    @JavascriptInterface
    @Override
    public void startBMI() {
        ActivityUtil.gotoBMIActivity(context);
    }

    @JavascriptInterface
    @Override
    public void startBloodPressure() {
        ActivityUtil.gotoBloodPressureActivity(context);
    }

    @JavascriptInterface
    @Override
    public void startLoadingCustomPlugin(String name) {
        ActivityUtil.startLoadingCustomPlugin(context, name);
    }

    @JavascriptInterface
    @Override
    public void startPersonalCustom() {
        ActivityUtil.startPersonalCustomActivity(context);
    }

    @JavascriptInterface
    @Override
    public void startChatCenter() {
        ActivityUtil.startChatCenter(context);
    }

    @JavascriptInterface
    @Override
    public void startPromotion() {
        ActivityUtil.startSalesPromotion(context);
    }

    @JavascriptInterface
    @Override
    public void startShits() {
        ActivityUtil.goToPraiseShitsActivity(context);
    }

    @JavascriptInterface
    @Override
    public void startCapture() {
        ActivityUtil.startScan(context);
    }

    @JavascriptInterface
    @Override
    public void startShoppingCar() {
        ActivityUtil.goShoppingCar(context);
    }

    @JavascriptInterface
    @Override
    public void startMyCoupon() {
        ActivityUtil.startMyCoupon(context);
    }

    @JavascriptInterface
    @Override
    public void startAddRemind() {
        ActivityUtil.goAddMedicRemindActivity(context, "");
    }

    @JavascriptInterface
    @Override
    public void startAddRemind(String goodsCode) {
        ActivityUtil.goAddMedicRemindActivity(context, goodsCode);
    }

    @JavascriptInterface
    @Override
    public void addRemind(String goodsName, String goodsId, String remindTypeId) {
        SeckillUtil.getInstence(context).addRemind(goodsId, goodsName, remindTypeId);
    }

    @JavascriptInterface
    @Override
    public void cancelRemind(String goodsCode, String siteStoreId) {
        SeckillUtil.getInstence(context).cancelRemind(goodsCode, siteStoreId);
    }

    @JavascriptInterface
    @Override
    public String getRemindState(String goodsCode, String siteStoreId, String version) {
        return SeckillUtil.getInstence(context).getRemindState(goodsCode, siteStoreId, version);
    }

    @JavascriptInterface
    @Override
    public void call(String phoneNumber) {
        PhoneUtil.goPhone(context, phoneNumber);
    }

    @JavascriptInterface
    @Override
    public boolean isNavBarHidden() {
        return navBarHidden;
    }

    @JavascriptInterface
    @Override
    public void showNavBar(final boolean hidden, final boolean gradient) {
        navBarHidden = hidden;
    }

    @JavascriptInterface
    @Override
    public String getUniqueId() {
        return DeviceUtil.getUniqueId(context);
    }

    @JavascriptInterface
    @Override
    public void finish() {
        if (context instanceof Activity) {
            ui(new Runnable() {
                @Override
                public void run() {
                    ((Activity) context).finish();
                }
            });
        }
    }

    @JavascriptInterface
    @Override
    public int isLogin() {
        boolean login = context instanceof IWebViewListener ? ((IWebViewListener) context).isLogin()
                : LoginUtil.getInstance().isLogin(context);
        return login ? 1 : 0;
    }

    @JavascriptInterface
    @Override
    public void callback(String data) {
        WebviewActivity.sendWebNotificationReceiver(context, data, 0);
    }

    @JavascriptInterface
    @Override
    public void onPaySuccess() {
        finish();
    }

    @JavascriptInterface
    @Override
    public String getChannelName() {
        return MobclickAgentUtil.getChannelName(context);
    }

    @JavascriptInterface
    @Override
    public String getUserId() {
        return WebViewCookieManager.getUserIdFromCookies();
    }

    @JavascriptInterface
    @Override
    public void loginOut() {
        LoginUtil.getInstance().setLogin(context, false);
        WebViewCookieManager.clearCookiesFromWebView();
    }

    @JavascriptInterface
    @Override
    public int getWidth() {
        return ScreenUtil.getWidth(context);
    }

    @JavascriptInterface
    @Override
    public int getHeight() {
        return ScreenUtil.getHeight(context);
    }

    @JavascriptInterface
    @Override
    public void onPayResult(String result, String paymentTypeId) {
        finish();
    }

    @JavascriptInterface
    @Override
    public void goBindPhoneNumber(String siteId, int requestCode) {
        ActivityUtil.goBindPhoneNumber(context, siteId, requestCode);
    }

    @JavascriptInterface
    @Override
    public int getAppVersionNo() {
        return VersionUtil.getVersionNo(context);
    }

    @JavascriptInterface
    @Override
    public String getAppVersionName() {
        return VersionUtil.getVersionName(context);
    }

    @JavascriptInterface
    @Override
    public void setClipboardContent(final String text) {
        ui(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public int getSystemVersionNo() {
        return Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    @Override
    public void requestNewCompute() {
        ActivityUtil.goShoppingCar(context);
    }

    @JavascriptInterface
    @Override
    public void toast(String title) {
        toastText(title, false);
    }

    @JavascriptInterface
    @Override
    public void toastCenter(String toastContent) {
        toastText(toastContent, true);
    }

    @JavascriptInterface
    @Override
    public String getDeviceType() {
        return "android";
    }

    @JavascriptInterface
    @Override
    public String getGtClientId() {
        return ClientUtil.getInstance().getClientId(context);
    }

    @JavascriptInterface
    @Override
    public void getGoods(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            addGoodsToShoppingCar(json.getString("productId"), json.optInt("quantity", 1));
        } catch (Exception e) {
            toastText("数据解析失败", true);
        }
    }

    @JavascriptInterface
    @Override
    public void updateUserInfo() {
        context.sendBroadcast(new Intent("com.dalnetra.app.updateuserinfo"));
    }

    @JavascriptInterface
    @Override
    public void startShareInviteCode() {
        ActivityUtil.goInviteCodeActivity(context);
    }
}
