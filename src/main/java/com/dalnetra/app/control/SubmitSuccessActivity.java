/*
 * Shows the screen that follows order submission: it parses the order JSON passed in the "data"
 * extra and, by PayType, shows an online-pay, cash-on-delivery or store-pickup panel inside
 * llContent. For online pay with BtnPay set, it fetches the allowed payment types, lists them, and
 * sends a tap either to the common pay screen (AutoLink entries) or to a channel flow (IWXAPI,
 * Alipay2Task, UnionPayUtil, or an ActivityUtil launcher). Results come back through MyReceiver
 * broadcasts, onActivityResult or the IAlipay callbacks. Success re-fetches the order for the paid
 * amount, swaps in a success panel, locks the order and loads a banner. Failure swaps in a fail
 * panel whose repay button restores the saved llTemp panel. Most requests share one pattern: the
 * callback is stored in getMessageHandler under its hashCode, and the same key is passed to
 * HttpRequest and addTask before start.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.PayOnlineAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.download.AbsDownloadCallback;
import com.dalnetra.app.download.DownloadHandler;
import com.dalnetra.app.download.DownloadThread;
import com.dalnetra.app.download.ProgressEntity;
import com.dalnetra.app.entity.PayOnlineEntity;
import com.dalnetra.app.handler.AlipayHandler;
import com.dalnetra.app.handler.IAlipay;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.task.Alipay2Task;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.AlipayUtil;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.UnionPayUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.util.Utility;
import com.dalnetra.app.util.WXShare;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单成功界面
 */
public class SubmitSuccessActivity extends BasicActivity implements View.OnClickListener, IAlipay {

    /**
     * Container whose children are replaced wholesale as the screen moves between the order panel,
     * the fail panel and the success panel; later lookups such as iv_banner and the mendian_*
     * views search it, so they find only what is currently attached.
     */
    private LinearLayout llContent;
    private KadToolBar mToolBar;
    /**
     * The panel first inflated by init. It is kept so btn_repay can re-attach it after a fail
     * panel replaced it, and the payment-list code looks up lv_payonline and tv_reload in it.
     */
    private LinearLayout llTemp;
    /**
     * PayType from the order JSON; init handles 0, 2 and 4, and any other value adds no panel.
     */
    private int payMethod; //支付方式
    private String orderId;
    private double money;
    private String data;
    /**
     * Read from OrderAddressInfo and sent as the "shopcode" query value when fetching store
     * details for pickup orders.
     */
    private int shopCode;
    /**
     * Read before showOnlinePay runs; it decides whether the tip or the order-detail button is
     * visible and whether the payment-type list is requested at all.
     */
    private boolean BtnPay;

    /**
     * Created and registered lazily on the first weixinPay call, then reused for later attempts on
     * this screen.
     */
    private IWXAPI api;

    /**
     * Rebuilt by initPayOnlineView and indexed by list position in the item click listener, so the
     * adapter and the click handling must see the same list contents.
     */
    private ArrayList<PayOnlineEntity> payOnlineDatas = new ArrayList<PayOnlineEntity>();
    /**
     * Zeroed whenever a success signal arrives and then filled from the refreshed order's
     * TotalMoney; onPaySuccess shows the amount when it is non-zero and a generic success text
     * when it is 0.
     */
    private double realPayMoney = 0;

    /**
     * Handles the server reply that carries the signed parameters for the IWXAPI payment request.
     * The reply has Code, Message, Result and Model. With Result true, Code 1 triggers login, Code
     * 0 builds a PayReq from Model, and any other code toasts Message. With Result false, Message
     * is toasted.
     */
    class WxPayCallback extends AbstractCallback {
        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
            // Dismissed before parsing so the dialog closes whatever the JSON holds; a missing key
            // throws JSONException, which is only printed, so the user sees no message in that
            // case.
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(result.getResultString());
                int code = jsonObject.getInt("Code");
                String errorMessage = jsonObject.getString("Message");
                boolean isSuccess = jsonObject.getBoolean("Result");
                if (isSuccess) {
                    if (code == 1) {
                        //未登录
                        login();
                    } else if (code == 0) {
                        LogUtil.println("返回成功");
                        // Each PayReq field is copied from the lowercase key of the same meaning
                        // in Model; if any of the seven keys is missing the whole request is
                        // abandoned through the catch.
                        JSONObject json = jsonObject.getJSONObject("Model");
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.packageValue = json.getString("package");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.sign = json.getString("sign");
                        // sendReq returns whether the request was handed off, and only that
                        // boolean is logged; nothing else reacts to a false result here.
                        if (api != null) {
                            LogUtil.println("调起微信 :" + api.sendReq(req));
                        }
                    } else {
                        if (errorMessage != null) {
                            toast(errorMessage);
                        }
                    }
                } else {
                    if (errorMessage != null) {
                        toast(errorMessage);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            // HTTP errors and connection failures only close the dialog; no toast is shown for
            // this request.
            dismissLoadingDialog();
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_success);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_submit_success);

        // 根据支付方式，显示支付方式之后的效果
        IntentFilter filter = null;
        // Raw order JSON consumed by init; if it is absent or not valid JSON, the exception is
        // caught there and no panel is added.
        data = this.getIntent().getStringExtra("data");
        // Created before registration so onDestroy can unregister the same instance; onDestroy
        // skips unregistering only when this is still null.
        receiver = new MyReceiver();
        // 注册广播接收者
        filter = new IntentFilter("com.dalnetra.app.action.ekatong.pay.cancel");
        filter.addAction("com.dalnetra.app.action.ekatong.pay.fail");
        filter.addAction("com.dalnetra.app.action.ekatong.pay.success");
        filter.addAction("com.dalnetra.app.action.ekatong.pay.cancel");
        filter.addAction("com.dalnetra.app.action.ekatong.pay.success");
        filter.addAction("com.dalnetra.app.action.ekatong.pay.fail");
        filter.addAction("com.dalnetra.app.action.wx.pay.fail");
        filter.addAction("com.dalnetra.app.action.wx.pay.success");
        filter.addAction("com.dalnetra.app.action.wx.pay.cancel");

        // 通用支付的广播
        filter.addAction("com.dalnetra.app.action.common.pay.fail");
        filter.addAction("com.dalnetra.app.action.common.pay.cancel");
        filter.addAction("com.dalnetra.app.action.common.pay.success");

        // From Android 13 (TIRAMISU) registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED
        // stops other apps' broadcasts from reaching this receiver, while older versions use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Runs after setContentView and the llContent lookup because every panel it builds is
        // added to llContent.
        init();
    }

    /**
     * Maps a payment-type Code to its flow; a code that matches none of the five strings does
     * nothing. The code comes from jso.getString, so equals is never called on null here.
     */
    private void OnPayOnlineItemClick(String code) {
        if (code.equals("weixinApp")) {
            weixinPay();
        } else if (code.equals("alipayAPP")) {
            // 支付宝支付
            requestOrderNumber();
        } else if (code.equals("chinapayAPP")) {
            unionpay();
        } else if (code.equals("ebaolife")) {
            // 医卡通
            ekatongpay();
        } else if (code.equals("UnionCard")) {
            yaoshikapay();
        }
    }

    private void yaoshikapay() {
        // Hands only the order id to the launcher; the outcome is expected back as one of the
        // broadcast actions this screen registered for.
        ActivityUtil.startYaoShiKaPay(this, orderId);
    }

    // 回调广播
    private final class MyReceiver extends BroadcastReceiver {

        /**
         * 1. 需要刷新订单 2. 启动支付异常，支付失败页面 3. 启动支付的请求码没有，（取消支付，和扫描异常） 4. 点击后退返回键，没有返回码
         */
        @Override
        public void onReceive(Context context, Intent data) {
            // Branches are tested top to bottom and the first match wins. Cancel actions show the
            // fail panel with a fixed message, fail actions pass the "msg" extra, and success
            // actions record a stats label, zero realPayMoney and refresh the order. For example,
            // a wx fail broadcast with no "msg" extra passes null, and onPayFail then leaves the
            // layout's default reason text.
            String action = data.getAction();
            if (("com.dalnetra.app.action.common.pay.cancel".equals(action))
                    || ("com.dalnetra.app.action.ekatong.pay.cancel".equals(action))
                    ||("com.dalnetra.app.action.wx.pay.cancel".equals(action))) {
                onPayFail("您中途取消了支付操作");
            } else if ("com.dalnetra.app.action.ekatong.pay.fail".equals(action)) {
                String msg = data.getStringExtra("msg");
                onPayFail(msg);
            } else if ("com.dalnetra.app.action.ekatong.pay.success".equals(action)) {
                MobclickAgentUtil.recordPayCount(getApplicationContext(), "医卡通支付");
                // Zeroing first means that if the refresh cannot supply a new amount, for instance
                // onConnectFail calling onPaySuccess directly, the success text falls back to the
                // generic message instead of a stale amount.
                realPayMoney = 0;
                requestGetSimpleOrder();
            } else if ("com.dalnetra.app.action.common.pay.success".equals(action)) {
                MobclickAgentUtil.recordPayCount(getApplicationContext(), "通用支付跳转页面支付");
                realPayMoney = 0;
                requestGetSimpleOrder();
            } else if ("com.dalnetra.app.action.wx.pay.success".equals(action)) {
                MobclickAgentUtil.recordPayCount(getApplicationContext(), "微信支付");
                realPayMoney = 0;
                requestGetSimpleOrder();
            } else if ("com.dalnetra.app.action.common.pay.fail".equals(action)
                    || ("com.dalnetra.app.action.ekatong.pay.fail".equals(action))
                    ||("com.dalnetra.app.action.wx.pay.fail".equals(action))) {
                String msg = data.getStringExtra("msg");
                onPayFail(msg);
            } else if ("com.dalnetra.app.action.ekatong.pay.cancel".equals(action)) {
                onPayFail("您中途取消了支付操作");
            } else if ("com.dalnetra.app.action.ekatong.pay.fail".equals(action)) {
                String msg = data.getStringExtra("msg");
                onPayFail(msg);
            } else if ("com.dalnetra.app.action.ekatong.pay.success".equals(action)) {
                MobclickAgentUtil.recordPayCount(getApplicationContext(), "钥匙卡支付");
                realPayMoney = 0;
                requestGetSimpleOrder();
            }
        }
    }

    private MyReceiver receiver;

    private void init() {
        try {
            // Every read below uses get*, which throws on a missing key. Because ShopCode and
            // BtnPay are read before any branch, an order JSON lacking OrderAddressInfo.ShopCode
            // or BtnPay shows no panel, even for cash on delivery.
            JSONObject jsonObject = new JSONObject(data);
            JSONObject obj = jsonObject.getJSONObject("Data");

            orderId = obj.getString("OrderId");
            money = obj.getDouble("TotalMoney");
            payMethod = obj.getInt("PayType");
            shopCode = obj.getJSONObject("OrderAddressInfo").getInt("ShopCode"); //门店ID用在自提中。
            BtnPay = obj.getBoolean("BtnPay"); //后台获知是否有权限

            // showOnlinePay must run before requestPayOnlineData, because the list callback finds
            // lv_payonline and tv_reload through llTemp, which showOnlinePay assigns.
            if (payMethod == 0) { //在线支付

                // 在线支付。
                showOnlinePay();
                // 是否有权限显示多种支付，如果允许，在显示在线支付的时候，需要显示多种支付种类。
                if (BtnPay) {
                    // 设置当前项要刷新的支付种类
                    requestPayOnlineData();
                }

            } else if (payMethod == 2) {
                // 货到付款。
                showArrivePay();
            } else if (payMethod == 4) {
                // 门店自提。

                // 门店自提，需要显示商家的相关信息。
                showXianjinPay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 门店自提
     */
    private void showXianjinPay() {
        // Store-pickup panel. It is attached to llContent before requestStoreInfo starts, because
        // StoreInfoCallback looks up the mendian_* views inside llContent when the reply arrives.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.pay_xianjin, null);
        llTemp = layout;
        llContent.addView(layout);

        TextView orderIdTV = (TextView) layout.findViewById(R.id.tv_order_id);
        TextView priceTV = (TextView) layout.findViewById(R.id.tv_money);

        orderIdTV.setText("您的订单号：   " + orderId);
        // Html.fromHtml renders the font tag so that only the amount from TextUtil.twoFormat is
        // colored, while the label keeps the default color.
        priceTV.setText(Html.fromHtml("应付金额：  <font color='#ea4429'>¥ "
                + TextUtil.twoFormat(money) + "</font>"));

        // 跳转到订单详情的监听事件。
        layout.findViewById(R.id.btn_go_order_detail).setOnClickListener(this);

        // 获取门店信息。
        requestStoreInfo();

    }

    /**
     * 货到付款。
     */
    private void showArrivePay() {
        // Cash-on-delivery panel: it shows the order id and amount, sends no further request, and
        // wires the detail button to onClick.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.pay_arrive, null);
        llTemp = layout;
        llContent.addView(layout);

        TextView orderIdTV = (TextView) layout.findViewById(R.id.tv_order_id);
        TextView priceTV = (TextView) layout.findViewById(R.id.tv_money);

        orderIdTV.setText("您的订单号：   " + orderId);
        priceTV.setText(Html.fromHtml("应付金额：  <font color='#ea4429'>¥ "
                + TextUtil.twoFormat(money) + "</font>"));

        // 跳转到订单详情的监听事件。
        layout.findViewById(R.id.btn_go_order_detail).setOnClickListener(this);
    }

    /**
     * 在线支付。 显示在线支付订单号。
     */
    private void showOnlinePay() {
        // Online-pay panel. With BtnPay true it shows the tip and hides the detail button because
        // a payment list will follow; with BtnPay false only the detail button is shown and wired.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.pay_online, null);

        // 如果没有权限看到多种支付方式，直接显示订单详情。
        LinearLayout llTip = (LinearLayout) layout.findViewById(R.id.ll_pay_tishi);
        Button button = (Button) layout.findViewById(R.id.btn_go_order_detail);

        if (BtnPay) {
            llTip.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
        } else {
            llTip.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            // 点击查看订单。(前提是无权限的时候。)
            button.setOnClickListener(this);
        }
        // llTemp is set here as well, so both btn_repay and the payment-list callbacks refer to
        // this panel.
        llTemp = layout;
        llContent.addView(layout);

        TextView orderIdTV = (TextView) layout.findViewById(R.id.tv_order_id);
        TextView priceTV = (TextView) layout.findViewById(R.id.tv_money);
        orderIdTV.setText("您的订单号：  " + orderId);
        priceTV.setText(Html.fromHtml("应付金额：  <font color='#ea4429'>¥ "
                + TextUtil.twoFormat(money) + "</font>"));
    }

    private void onPayFail(String msg) {
        // A fresh fail panel is inflated on every call and replaces all current content; llTemp
        // keeps its own reference to the order panel, so btn_repay can put it back later.
        LinearLayout payFailLayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.pay_fail, null);
        TextView tvReason = (TextView) payFailLayout
                .findViewById(R.id.tv_reason);
        SimpleDraweeView ivPic = (SimpleDraweeView) payFailLayout
                .findViewById(R.id.iv_pic);

        ivPic.setImageURI(FrescoUriUtils.getResUri(R.drawable.pay_fail_icon));

        llContent.removeAllViews();
        llContent.addView(payFailLayout);
        mToolBar.setTitleText("付款失败");
        // A null or empty message leaves whatever reason text the pay_fail layout defines.
        if (!TextUtils.isEmpty(msg)) {
            tvReason.setText(msg);
        }
        payFailLayout.findViewById(R.id.btn_repay).setOnClickListener(this);
        payFailLayout.findViewById(R.id.btn_check_order).setOnClickListener(
                this);
    }

    /**
     * 支付成功操作。
     */
    private void onPaySuccess() {

        // The success panel is attached before requestBanner runs, because BannerCallback searches
        // llContent for iv_banner.
        LinearLayout paySuccessLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.pay_success, null);
        llContent.removeAllViews();
        llContent.addView(paySuccessLayout);
        TextView tvSuccess = (TextView) paySuccessLayout
                .findViewById(R.id.tv_success);
        TextView tvOrderId = (TextView) paySuccessLayout
                .findViewById(R.id.tv_order_id);

        paySuccessLayout.findViewById(R.id.btn_look_for)
                .setOnClickListener(this);

        mToolBar.setTitleText("付款成功");
        tvOrderId.setText("订单号：" + orderId);
        // Example: realPayMoney 58.5 yields "您已成功支付" plus the twoFormat text plus "元！", and
        // realPayMoney 0 yields "支付成功！".
        tvSuccess
                .setText(this.realPayMoney != 0 ? "您已成功支付"
                        + TextUtil.twoFormat(realPayMoney) + "元！"
                        : "支付成功！");
        // Sent without a callback, so its result is never observed and the success screen does not
        // depend on it.
        lockOrder();
        LogUtil.info("支付成功");

        // 获得支付成功页面的banner，并放入适当位置
        requestBanner();
    }

    /**
     * 获得banner，放入banner的soplash的展位。
     */
    private void requestBanner() {
        // The URL is the ads endpoint plus the "id" query built by ParamUtil plus the statistics
        // parameters; the same hashCode key ties together the callback, the request and the task
        // entry.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", "android.pay.success.ad"));
        String request = ParamUtil.concatGetParams(params);
        String url = Const.URL_ADS_INTERFACE
                + request
                + StatisticsUtil.getStatisticsEntity(getApplication())
                .toPostParamString();
        AbstractCallback callback = new BannerCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
                url, getMessageHandler());
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();
    }

    /**
     * Uses only the first element of the returned array. An empty array leaves the banner
     * untouched, and HTTP or connection failures are ignored silently.
     */
    private final class BannerCallback extends AbstractCallback {

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            try {
                JSONArray json = new JSONArray(
                        simpleResult.getResultString());
                if (json.length() > 0) {
                    JSONObject jsonObj = json.getJSONObject(0);
                    final String imgUrl = jsonObj.getString("Pic");
                    final String linkUrl = jsonObj.getString("Link");
                    // If llContent no longer holds the success panel, for example after a repay
                    // swap, banner is null, and the resulting exception is caught below.
                    SimpleDraweeView banner = (SimpleDraweeView) llContent.findViewById(R.id.iv_banner);
                    banner.setImageURI(UriUtil.parseUriOrNull(imgUrl));
                    banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The Link is created at click time from the captured "Link" value and
                            // told to jump from this activity.
                            Link link = new Link(linkUrl);
                            link.setJump(SubmitSuccessActivity.this);
                            link.start();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {

        }

        @Override
        public void onConnectFail() {

        }
    }

    /**
     * 支付成功之后，要及时刷新订单，因为订单的状态变化了。
     */
    private void requestGetSimpleOrder() {
        // The loading dialog stays open until one of GetSimpleOrderCallback's paths dismisses it.
        showLoadingDialog(null, false);

        AbstractCallback callback = new GetSimpleOrderCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderId", orderId));
        String request = ParamUtil.concatGetParams(params);
        String fullUrl = Const.URL_GET_SIMPLE_ORDER
                + request
                + StatisticsUtil.getStatisticsEntity(getApplication())
                .toPostParamString();
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
                fullUrl, getMessageHandler());
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();
    }

    /**
     * Reached only after a success signal, so connection failure still leads to the success panel
     * with the amount left at 0. An HTTP error instead toasts request_fail and shows no success
     * panel.
     */
    private final class GetSimpleOrderCallback extends AbstractCallback {

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            LogUtil.info(simpleResult.getResultString());
            try {
                JSONObject json = new JSONObject(simpleResult.getResultString());
                // getString on a nested object returns its JSON text, so re-parsing works whether
                // Data arrives as an object or as a JSON-encoded string.
                JSONObject dataJson = new JSONObject(json.getString("Data"));
                double realMoney = dataJson.getDouble("TotalMoney");
                // Stored before onPaySuccess so the success text can show the amount the server
                // reports, not the amount shown at submit time.
                realPayMoney = realMoney;
                // 代码执行到这里，说明支付成功
                onPaySuccess();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            // 代码执行到这里，说明支付成功
            onPaySuccess();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            super.onHttpOkSimpleResult(simpleResult);
            dismissLoadingDialog();
            // 代码执行到这里，说明支付成功
            onPaySuccess();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            // Unlike the other paths, this leaves the current panel in place, so the user sees
            // neither success nor failure for the payment itself.
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }
    }

    /**
     * 查询支付成功后是否需要弹出广告。
     */
    private void requestPaySuccessAd() {
        // Asks the server, per order, whether a pop-up ad should follow payment;
        // PaySuccessAdCallback calls requestPayAd only when ShowPop is true.
        AbstractCallback callback = new PaySuccessAdCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderId", String.valueOf(orderId)));
        String request = ParamUtil.concatGetParams(params);
        String fullUrl = Const.URL_PAY_SUCCESS_AD
                + request
                + StatisticsUtil.getStatisticsEntity(getApplication())
                .toPostParamString();
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
                fullUrl, getMessageHandler());
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();
    }

    private final class PaySuccessAdCallback extends AbstractCallback {

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(simpleResult.getResultString());
                // getBoolean throws if ShowPop is missing, so a reply without the key is treated
                // like no pop-up after the catch.
                boolean isShow = jsonObject.getBoolean("ShowPop");
                String tip = "没有广告弹窗";
                if (isShow) {
                    requestPayAd();
                    tip = "有广告弹窗";
                }
                LogUtil.info(tip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {

        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            super.onHttpOkSimpleResult(simpleResult);

        }

        @Override
        public void onConnectFail() {

        }
    }

    private void downloadJar(String jarUrl) {
        // Any earlier download is cancelled first, so at most one DownloadThread is held in the
        // field and cancelled in onDestroy.
        if (thread != null) {
            thread.cancel();
            thread = null;
        }
        DownloadHandler handler = new DownloadHandler();
        thread = new DownloadThread(jarUrl, getCacheDir().getAbsolutePath(),
                handler, false);
        // The callback is keyed by the new thread's hashCode in a fresh DownloadHandler; both
        // onFinish and onExists open the plugin from the local path in getDst.
        handler.put(thread.hashCode(), new AbsDownloadCallback() {

            @Override
            public void onStart(ProgressEntity entity) {
                LogUtil.println("dialog下载开始");
            }

            @Override
            public void onMove(ProgressEntity entity) {
                LogUtil.println("dialog下载资源被重定向");
                // 重定向
                String newUrl = entity.getUrl();
                // A redirect calls this method again with the new URL, which cancels the current
                // thread and starts a replacement.
                downloadJar(newUrl);
            }

            @Override
            public void onFinish(ProgressEntity entity) {
                String dst = entity.getDst();
                ActivityUtil.startCustomPlugin(SubmitSuccessActivity.this,
                        dst);
            }

            @Override
            public void onExists(ProgressEntity entity) {
                String dst = entity.getDst();
                ActivityUtil.startCustomPlugin(SubmitSuccessActivity.this,
                        dst);
            }

            @Override
            public void onFail(ProgressEntity entity) {
                LogUtil.println("dialog下载失败");
            }

            @Override
            public void onDownloading(ProgressEntity entity) {
                LogUtil.println("dialog下载中");
            }

        });
        thread.start();
    }

    private DownloadThread thread;

    private void requestPayAd() {
        // Parses hasJar, jarUrl and the splash window, then downloads only when hasJar is true and
        // the server time lies strictly between start and end.
        AbstractCallback callBcak = new AbstractCallback() {

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                super.onResponseJson(simpleResult);
                JSONObject json;
                try {
                    json = new JSONObject(simpleResult.getResultString());
                    boolean hasJar = json.getBoolean("hasJar");
                    String jarUrl = json.getString("jarUrl");
                    String startStr = json.getString("splashStart");
                    String endStr = json.getString("splashEnd");
                    long start = 0;
                    long end = 0;
                    // Both dates are parsed in one try, so if start fails, end is not parsed
                    // either. Any parse failure leaves end at 0, and end > t is then false for any
                    // positive server time, so nothing is downloaded.
                    try {
                        start = DateUtil.stringToLong(startStr,
                                "yyyy-MM-dd HH:mm:ss");
                        end = DateUtil.stringToLong(endStr,
                                "yyyy-MM-dd HH:mm:ss");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The time comes from SimpleResult rather than the device clock, so the window
                    // check does not depend on the phone's clock settings.
                    long t = simpleResult.getServerTime();
                    // 判断是否在开始时间内
                    if (hasJar && start < t && end > t) {
                        downloadJar(jarUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {

            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onConnectFail() {

            }
        };
        getMessageHandler().put(callBcak.hashCode(), callBcak);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The config key is fixed, so the same ad configuration is fetched for every order.
        params.add(new BasicNameValuePair("key", "android.new.pay.ad.config"));
        String request = ParamUtil.concatGetParams(params);
        String fullUrl = Const.URL_CONFIG_INTERFACE
                + request
                + StatisticsUtil.getStatisticsEntity(getApplication())
                .toPostParamString();
        HttpRequest httpRequest = new HttpRequest(null, callBcak.hashCode(), fullUrl,
                getMessageHandler());
        addTask(callBcak.hashCode(), httpRequest);
        httpRequest.start();
    }

    private void lockOrder() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderId", String.valueOf(orderId)));
        String request = ParamUtil.concatGetParams(params);
        String urlStr = Const.URL_ORDER_LOCK
                + request
                + StatisticsUtil.getStatisticsEntity(getApplication())
                .toPostParamString();
        // The one-argument HttpRequest has no callback or task entry, so onDestroy and the message
        // handler do not track it.
        new HttpRequest(urlStr).start();
    }

    /**
     * 获得支付宝的签名数据
     */
    private void requestOrderNumber() {
        // 表示支付宝支付。
        showLoadingDialog(null, false);

        AbstractCallback callback = new GetOrderPackageCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderId", orderId));
        String request = ParamUtil.concatGetParams(params);
        String fullUrl = Const.URL_ALIPAY_ORDERINFO
                + request
                + StatisticsUtil.getStatisticsEntity(getApplication())
                .toPostParamString();
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
                fullUrl, getMessageHandler());
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();

    }

    private void ekatongpay() {
        ActivityUtil.startEKaTongPay(this, this.orderId);
    }

    private void unionpay() {
        // The result of this flow is handled in onActivityResult through the "pay_result" extra.
        UnionPayUtil unionPayUtil = new UnionPayUtil(this);
        String tn = "00";
        unionPayUtil.pay(this, orderId, tn); // 调用支付接口

    }

    /**
     * Goes straight to the success panel without refreshing the order, and realPayMoney is not
     * reset here, so the text shows its current value, which is 0 unless an earlier refresh on
     * this screen set it.
     */
    @Override
    public void onAlipaySuccess(String result) {
        MobclickAgentUtil.recordPayCount(getApplicationContext(), "支付宝钱包支付");
        onPaySuccess();
    }

    @Override
    public void onAlipayFail(String msg) {
        // AlipayUtil maps the raw result to a description; when it has none, the generic "支付异常"
        // text is shown.
        String description = AlipayUtil.getReasonDescription(msg);
        onPayFail(description == null ? "支付异常" : description);
    }

    /**
     * 启动订单详情。
     */
    private void startOrderDetail() {
        // Passed as String.valueOf, so a null orderId arrives as the text "null" rather than null.
        ActivityUtil.startOrderDetail(this, String.valueOf(orderId));
    }

    private void weixinPay() {
        // Created once per activity and registered before first use; the installed-and-supported
        // check then runs on every attempt.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp("WX_APP_ID_PLACEHOLDER");
        }
        // When the check fails the method returns before any request or loading dialog.
        if (!WXShare.isWXAppInstalledAndSupported(this, api)) {
            return;
        }

        WxPayCallback callback = new WxPayCallback();
        // Here orderId is appended directly to the URL rather than through
        // ParamUtil.concatGetParams as the other requests do.
        HttpRequest request = new HttpRequest(null, callback.hashCode(),
                Const.URL_WX_PAY + "?orderId=" + orderId + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        getMessageHandler().put(callback.hashCode(), callback);
        request.start();

        // Shown after the request starts; WxPayCallback dismisses it on every response path.
        showLoadingDialog("支付中...", false);
        LogUtil.println("url :" + Const.URL_WX_PAY + "?orderId=" + orderId);
    }

    /**
     * Reads the signed order string from Model.SignData. signData keeps its initial value when
     * Model is absent or JSON null, and isSuccess alone decides between launching the payment task
     * and toasting Message.
     */
    private final class GetOrderPackageCallback extends AbstractCallback {

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            LogUtil.info(simpleResult.getResultString());
            String signData = "";
            try {
                JSONObject json = new JSONObject(simpleResult.getResultString());
                json.getInt("Code");
                String errorMessage = json.getString("Message");
                boolean isSuccess = json.getBoolean("Result");
                // isNull is true both for a missing key and for a JSON null, so getJSONObject is
                // reached only when Model holds a value.
                if (!json.isNull("Model")) {
                    JSONObject dataJson = json.getJSONObject("Model");
                    if (dataJson != null) {
                        signData = dataJson.getString("SignData");
                    }
                }

                if (isSuccess) {
                    // 调起支付宝钱包
                    alipay(signData);
                } else {
                    if (errorMessage != null) {
                        toast(errorMessage);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            super.onHttpOkSimpleResult(simpleResult);
            // The dialog is dismissed here rather than in onResponseJson, so it also closes for
            // replies that fail to parse.
            dismissLoadingDialog();
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }
    }

    /**
     * Fills the pickup panel's store details. The address is the concatenation of province, city,
     * area and street with empty parts dropped; for example "A", "", "C", "D" gives "ACD". The
     * other fields are shown with their labels even when empty.
     */
    private final class StoreInfoCallback extends AbstractCallback {

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            try {
                JSONObject jsonStoreInfo = new JSONObject(
                        simpleResult.getResultString());

                String province = jsonStoreInfo.getString("ProvinceName");
                String city = jsonStoreInfo.getString("CityName");
                String areaName = jsonStoreInfo.getString("AreaName");
                String address = jsonStoreInfo.getString("Address");
                // 自提地点
                String ztAddress = (TextUtil.isEmpty(province) ? ""
                        : province)
                        + (TextUtil.isEmpty(city) ? "" : city)
                        + (TextUtil.isEmpty(areaName) ? "" : areaName)
                        + (TextUtil.isEmpty(address) ? "" : address);
                // 电话
                String tel = jsonStoreInfo.getString("Telephone");
                // 营业时间
                String businessTime = jsonStoreInfo.getString("BusinessHours");
                // 公交站
                String bus = jsonStoreInfo.getString("BusStop");
                // 地铁站
                String mertor = jsonStoreInfo.getString("MetroStop");

                // Views are found in llContent, so this works only while the pickup panel is still
                // attached.
                TextView mendian_address = (TextView) llContent
                        .findViewById(R.id.mendian_address);
                TextView mendian_tel = (TextView) llContent
                        .findViewById(R.id.mendian_tel);
                TextView mendian_bussiness = (TextView) llContent
                        .findViewById(R.id.mendian_bussiness);
                TextView mendian_bus = (TextView) llContent
                        .findViewById(R.id.mendian_bus);
                TextView mendian_subway = (TextView) llContent
                        .findViewById(R.id.mendian_subway);

                mendian_address.setText("自提地点：" + ztAddress);
                mendian_tel.setText("电话：" + tel);
                mendian_bussiness.setText("营业时间：" + businessTime);
                mendian_bus.setText("公交站：" + bus);
                mendian_subway.setText("地铁站：" + mertor);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectFail() {
            toast(R.string.connection_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            toast(R.string.request_fail);
        }
    }

    /**
     * 获得门店信息。
     */
    private void requestStoreInfo() {

        // The shop code is sent as text; the request shares the hashCode registration used by the
        // other calls.
        AbstractCallback callback = new StoreInfoCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("shopcode", String.valueOf(shopCode)));
        String request = ParamUtil.concatGetParams(params);
        String fullUrl = Const.URL_GET_STORE
                + request
                + StatisticsUtil.getStatisticsEntity(getApplication())
                .toPostParamString();
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
                fullUrl, getMessageHandler());
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();
    }

    @Override
    protected void onDestroy() {
        // The cleanup steps below cancel the Alipay task, unregister the receiver and cancel any
        // jar download, so none of them reaches this activity after it is gone.
        super.onDestroy();
        if (alipay2Task != null)
            alipay2Task.cancel();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (thread != null) {
            thread.cancel();
        }

    }

    public void onUnionPaySuccess() {
        // Same success path as the broadcast branches: record the stats label, zero the amount and
        // refresh the order before showing success.
        MobclickAgentUtil.recordPayCount(getApplicationContext(), "银联客户端支付");
        realPayMoney = 0;
        requestGetSimpleOrder();
    }

    public void onUnionPayFail(String msg) {
        // A null reason becomes the generic "支付异常" text.
        onPayFail(msg == null ? "支付异常" : msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when the result Intent carries extras with a "pay_result" string; anything
        // else is ignored, and the current panel stays as it is.
        if (data != null && data.getExtras() != null) {

            String result = data.getExtras().getString("pay_result");
            if (result != null) {
                // The comparison ignores case, so "SUCCESS" and "Cancel" match too. A value other
                // than success, fail or cancel leaves reason null, which onUnionPayFail turns into
                // "支付异常".
                if (result.equalsIgnoreCase("success")) {
                    // 支付成功处理，获取订单状态
                    onUnionPaySuccess();
                } else {
                    // 支付失败处理
                    String reason = null;
                    if (result.equalsIgnoreCase("fail")) {
                        reason = "支付异常";
                    } else if (result.equalsIgnoreCase("cancel")) {
                        reason = "您中途取消支付操作";
                    }
                    onUnionPayFail(reason);
                }
            }
        }

    }

    /**
     * Holds the most recently started task so onDestroy can cancel it; each alipay call replaces
     * it.
     */
    private Alipay2Task alipay2Task;
    /**
     * Created once with this activity, which implements IAlipay, and reused for later payment
     * tasks.
     */
    private AlipayHandler alipayHandler;

    private void alipay(String data) {
        if (alipayHandler == null) {
            alipayHandler = new AlipayHandler(this);
        }
        alipay2Task = new Alipay2Task(alipayHandler, this, data);
        // Runs on the shared ThreadPool rather than the UI thread; its outcome is delivered
        // through alipayHandler.
        ThreadPool.getInstance().execute(alipay2Task);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Repay re-attaches the saved llTemp panel, which removeAllViews in onPayFail had
            // detached, and restores the toolbar title.
            case R.id.btn_repay:
                // 再次支付
                llContent.removeAllViews();
                llContent.addView(llTemp);
                mToolBar.setTitleText("提交订单");
                break;
            // btn_check_order falls through, so all three buttons open the order detail and then
            // close this screen.
            case R.id.btn_check_order:
                // 查看订单
            case R.id.btn_go_order_detail:
            case R.id.btn_look_for:
                startOrderDetail();
                finish();
                break;
            // Reload hides its own trigger and requests the payment list again; PayOnlineCallBack
            // shows it again if that request fails.
            case R.id.tv_reload:
                // 重新加载支付方式。
                llTemp.findViewById(R.id.tv_reload).setVisibility(View.GONE);
                requestPayOnlineData();
                break;

            default:
                break;
        }

    }

    /**
     * Builds the payment list from the reply. On connection or HTTP failure it swaps the list for
     * the tv_reload view so the user can retry.
     */
    private class PayOnlineCallBack extends AbstractCallback {

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            initPayOnlineView(simpleResult.getResultString());
        }

        @Override
        public void onConnectFail() {
            toast(R.string.connection_fail);
            dismissLoadingDialog();
            llTemp.findViewById(R.id.tv_reload).setVisibility(View.VISIBLE);
            llTemp.findViewById(R.id.lv_payonline).setVisibility(View.GONE);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            llTemp.findViewById(R.id.tv_reload).setVisibility(View.VISIBLE);
            llTemp.findViewById(R.id.lv_payonline).setVisibility(View.GONE);
        }
    }

    //支付方式列表
    private void requestPayOnlineData() {
        // Every path of PayOnlineCallBack dismisses this dialog, except a reply that is received
        // but never reaches onHttpOkSimpleResult.
        showLoadingDialog("", true);

        AbstractCallback callback = new PayOnlineCallBack();
        getMessageHandler().put(callback.hashCode(), callback);
        // The URL is the V2 payment-types endpoint plus the orderId query plus the statistics
        // parameters.
        StringBuffer url = new StringBuffer().append(Const.URL_GETPAYTPES_V2);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderId", orderId));
        url.append(ParamUtil.concatGetParams(params));
        url.append(StatisticsUtil.getStatisticsEntity(getApplication())
                .toPostParamString());
        HttpRequest request = new HttpRequest(null, callback.hashCode(),
                url.toString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * 以下代码是请求支付方式之后，所处理的方式。
     */

    private void initPayOnlineView(String result) {
        // Any exception, including a missing key or a missing view, is caught at the end and
        // leaves the current view state unchanged.
        try {
            // 权限的判断
            String[] array = getResources().getStringArray(
                    R.array.current_version_paytype);
            // Codes this app version can handle directly, taken from the current_version_paytype
            // string array.
            List<String> currentVersionPayTypes = Arrays.asList(array);
            JSONObject json = new JSONObject(result);
            String recommendIcon = json.getString("RecommendIcon");
            JSONArray payOnlineCodes = json.getJSONArray("PayTypes");
            if (null != currentVersionPayTypes
                    && currentVersionPayTypes.size() > 0 &&
                    null != payOnlineCodes && payOnlineCodes.length() > 0) {
                // Clearing before the loop makes a reload replace the earlier entries instead of
                // appending duplicates.
                if (payOnlineDatas != null && payOnlineDatas.size() > 0) {
                    payOnlineDatas.clear();
                }
                for (int i = 0; i < payOnlineCodes.length(); i++) {
                    JSONObject jso = payOnlineCodes.getJSONObject(i);
                    String code = jso.getString("Code");
                    boolean autoLink = jso.getBoolean("AutoLink"); //AutoLink后台权重，没有权限也可以显示
                    // 权限无关
                    if (currentVersionPayTypes.contains(code) || autoLink) {
                        PayOnlineEntity entity = new PayOnlineEntity();
                        entity.setAutoLink(autoLink);
                        entity.setRemark(jso.getString("Remark"));
                        entity.setName(jso.getString("Name"));//微信支付宝等等
                        entity.setLogo(jso.getString("Logo"));//对应的图片
                        entity.setRecommendIcon(recommendIcon);//推荐图片
                        entity.setCode(code);//支付的Code, 表示支付方式，微信支付对应weixinApp，支付宝支付对应alipayAPP
                        entity.setRecom(jso.getBoolean("IsRecom"));
                        entity.setSubLogo(jso.getString("SubLogo"));
                        entity.setPrmDesc(jso.getString("PrmDesc")); //支付方式显示优惠信息
                        payOnlineDatas.add(entity);
                    }
                }

                // 显示支付方式。
                if (payOnlineDatas.size() <= 0) {
                    return;
                }
                ListView payOnlineListView = (ListView) llTemp.findViewById(R.id.lv_payonline);
                payOnlineListView.setAdapter(new PayOnlineAdapter(this, payOnlineDatas, false));
                Utility.setListViewHeightBasedOnChildren(payOnlineListView);

                // 整个支付方式的点击。
                payOnlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // 跳转到对应支付方式的界面
                        PayOnlineEntity entity = payOnlineDatas.get(position);
                        // AutoLink entries always go through the common pay screen with their
                        // Code, even codes that OnPayOnlineItemClick also knows; the rest use the
                        // channel switch.
                        if (entity.isAutoLink()) {
                            //当 支付方式AutoLink==true，通过通用支付页面支付
                            CommonPay(entity.getCode());
                        } else {
                            OnPayOnlineItemClick(payOnlineDatas.get(position).getCode());
                        }
                    }

                });

                llTemp.findViewById(R.id.lv_payonline).setVisibility(View.VISIBLE);
                llTemp.findViewById(R.id.tv_reload).setVisibility(View.GONE);

            } else {
                // Reached when the local array or PayTypes is empty, so the user gets the reload
                // view instead of an empty list.
                llTemp.findViewById(R.id.tv_reload).setVisibility(View.VISIBLE);
                llTemp.findViewById(R.id.lv_payonline).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过通用支付页面进行支付
     *
     * @param code    确定支付的默认code
     */
    private void CommonPay(String code) {
        // The order id and the chosen Code are passed on; the result comes back through the common
        // pay broadcast actions registered in onCreate.
        ActivityUtil.startCommonPay(this, orderId, code);
    }

}
