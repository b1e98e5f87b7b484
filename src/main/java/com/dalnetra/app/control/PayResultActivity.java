/*
 * Shows the outcome of a payment using the intent extras "success", "orderId", "reason",
 * "realMoney" and "isFromComfirmOrder". onCreate requests the order detail in both cases; its
 * reply sets reservationOrderUrl, which decides the check-order button's label and whether
 * goOrderDetail opens a web page or the order screen. On success it also requests a pop-up ad and
 * a bottom banner. The pop-up reply can schedule a delayed web page and call requestPayAd, which
 * may download a plugin jar through downloadJar and launch it. finish() signals the caller: a
 * close broadcast, or RESULT_OK when the user chose to pay again. onDestroy removes the pending ad
 * runnable and cancels any download.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.download.AbsDownloadCallback;
import com.dalnetra.app.download.DownloadHandler;
import com.dalnetra.app.download.DownloadThread;
import com.dalnetra.app.download.ProgressEntity;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.UriUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果界面
 */
public class PayResultActivity extends BasicActivity implements
        View.OnClickListener {

    private boolean isFromComfirmOrder;
    private String orderId;
    /**
     * Zero means no amount was passed, which switches the success text to a generic message.
     */
    private double realMoney = 0;
    /**
     * reservationOrderUrl is set only by OrderDetailCallback; when it is non-empty, the order
     * button opens this URL instead of the order detail screen.
     */
    private String reason, reservationOrderUrl;
    private Button viewOrderButton;
    private KadToolBar mToolBar;
    private LinearLayout layout;
    /**
     * The single active plugin download; downloadJar cancels any previous one before replacing it.
     */
    private DownloadThread thread;
    /**
     * Holds the delayed pop-up so onDestroy can remove it from the layout's queue.
     */
    private Runnable adRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        layout = (LinearLayout) findViewById(R.id.ll_content);
        boolean isSuccess = getIntent().getBooleanExtra("success", false);
        orderId = getIntent().getStringExtra("orderId");
        reason = getIntent().getStringExtra("reason");
        // 实际支付金额
        realMoney = getIntent().getDoubleExtra("realMoney", 0);
        isFromComfirmOrder = getIntent().getBooleanExtra("isFromComfirmOrder",
                false);
        // Cleared on creation so finish() sends the close broadcast unless the repay button sets
        // it later.
        isRepay = false;
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_pay_result);
        // 请求订单详情(预约订单时拿取到预约订单链接)
        requestOrderDetail();
        if (isSuccess) {
            mToolBar.setTitleText("支付成功");
            LinearLayout payLayout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.pay_success, null);
            layout.addView(payLayout);
            View knownOrderButton = payLayout.findViewById(R.id.btn_look_for);
            knownOrderButton.setOnClickListener(PayResultActivity.this);
            TextView orderIdText = (TextView) payLayout
                    .findViewById(R.id.tv_order_id);
            TextView successText = (TextView) payLayout
                    .findViewById(R.id.tv_success);
            orderIdText.setText("订单号：" + orderId);
            // Example: realMoney 12.5 produces "您已成功支付", the TextUtil.twoFormat form of 12.5, then
            // "元！"; realMoney 0 produces "支付成功！".
            if (realMoney != 0) {
                successText.setText("您已成功支付"
                        + TextUtil.twoFormat(realMoney) + "元！");
            } else {
                successText.setText("支付成功！");
            }

            // 请求支付成功广告
            requestPaySuccessAd();
            // 请求支付成功页底部的广告图片
            requestBanner();
            LogUtil.info("支付成功");
        } else {
            mToolBar.setTitleText("支付失败");
            LinearLayout payLayout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.pay_fail, null);
            TextView textReason = (TextView) payLayout
                    .findViewById(R.id.tv_reason);
            ((SimpleDraweeView) payLayout.findViewById(R.id.iv_pic)).setImageURI(FrescoUriUtils.getResUri(R.drawable.pay_fail_icon));
            // An empty or missing reason leaves the layout's default reason text in place.
            if (!TextUtils.isEmpty(reason)) {
                textReason.setText(reason);
            }
            layout.addView(payLayout);
            // Repay and check-order share onClick, which tells them apart by view id.
            payLayout.findViewById(R.id.btn_repay).setOnClickListener(
                    PayResultActivity.this);
            payLayout.findViewById(R.id.btn_check_order).setOnClickListener(
                    PayResultActivity.this);
            viewOrderButton = (Button) payLayout
                    .findViewById(R.id.btn_check_order);
            if (viewOrderButton != null) {
                // The label is set here from whatever reservationOrderUrl holds now, and
                // OrderDetailCallback sets it again when the detail response arrives.
                if (!TextUtils.isEmpty(reservationOrderUrl)) {
                    viewOrderButton.setText("查看预约");
                } else {
                    viewOrderButton.setText("查看订单");
                }
            }
        }
    }

    /**
     * 下载弹窗的jar包
     *
     * @param url
     */
    private void downloadJar(String url) {
        // Cancels any running download first, so a redirect or repeated call leaves only one
        // thread active.
        if (thread != null) {
            thread.cancel();
            thread = null;
        }
        DownloadHandler handler = new DownloadHandler();
        // The file is written under the app cache directory, and its local path comes back as
        // getDst.
        thread = new DownloadThread(url, getCacheDir().getAbsolutePath(),
                handler, false);
        AbsDownloadCallback callback = new AbsDownloadCallback() {

            @Override
            public void onStart(ProgressEntity obj) {
                LogUtil.println("dialog下载开始");
            }

            @Override
            public void onDownloading(ProgressEntity obj) {
                LogUtil.println("dialog下载中");
            }

            @Override
            public void onMove(ProgressEntity obj) {
                LogUtil.println("dialog下载资源被重定向");
                // A redirect restarts the download with the new URL, replacing the current thread.
                downloadJar(obj.getUrl());
            }

            @Override
            public void onFinish(ProgressEntity obj) {
                String dst = obj.getDst();
                // A finished download and an already existing file both launch the plugin from the
                // same local path.
                ActivityUtil.startCustomPlugin(PayResultActivity.this, dst);
            }

            @Override
            public void onFail(ProgressEntity obj) {
                LogUtil.println("dialog下载失败");
            }

            @Override
            public void onExists(ProgressEntity obj) {
                String dst = obj.getDst();
                ActivityUtil.startCustomPlugin(PayResultActivity.this, dst);
            }
        };
        // The callback is registered under the thread's hashCode in a handler created for this
        // download only.
        handler.put(thread.hashCode(), callback);
        thread.start();
    }

    /**
     * 查看订单
     */
    private void goOrderDetail() {
        // A reservation order opens its URL in a web view; otherwise the order detail for orderId
        // opens. Either way this screen then finishes, and finish() sends the close broadcast when
        // the screen came from order confirmation.
        if (!TextUtils.isEmpty(reservationOrderUrl)) {
            ActivityUtil.startWebview(PayResultActivity.this,
                    reservationOrderUrl);
        } else {
            ActivityUtil.startOrderDetail(this, orderId);
        }
        this.finish();
    }

    /**
     * 支付成功页底部广告
     */
    private void requestBanner() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Fixed ad slot key for the banner at the bottom of the success page; the statistics
        // string follows the query parameters.
        params.add(new BasicNameValuePair("id", "android.pay.success.ad"));
        String url = Const.URL_ADS_INTERFACE + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        BannerCallback callBack = new BannerCallback();
        getMessageHandler().put(callBack.hashCode(), callBack);
        HttpRequest request = new HttpRequest(null, callBack.hashCode(),
                url, getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetail() {
        OrderDetailCallback callBack = new OrderDetailCallback();
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderId",
                orderId));
        HttpRequest request = new HttpRequest(null, callBack.hashCode(),
                Const.URL_NEW_ORDER_DETAIL
                        + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * 获取新订单支付页广告信息
     */
    private void requestPayAd() {
        // Config reply handler: connection and HTTP failures are ignored, so the plugin step is
        // simply skipped.
        AbstractCallback callBack = new AbstractCallback() {

            @Override
            public void onConnectFail() {

            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {

            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
            }

            @Override
            public void onResponseJson(SimpleResult result) {
                super.onResponseJson(result);
                boolean hasAd;
                String jarUrl;
                // start and end stay 0 when a date fails to parse, and an endTime of 0 can never
                // exceed the server time, so no download happens.
                long startTime = 0;
                long endTime = 0;
                try {
                    JSONObject jsonObject = new JSONObject(
                            result.getResultString());
                    // A missing key throws JSONException, which is caught below, and nothing is
                    // downloaded.
                    hasAd = jsonObject.getBoolean("hasJar");
                    jarUrl = jsonObject.getString("jarUrl");
                    String start = jsonObject.getString("splashStart");
                    String end = jsonObject.getString("splashEnd");
                    try {
                        startTime = DateUtil.stringToLong(start,
                                "yyyy-MM-dd HH:mm:ss");
                        endTime = DateUtil.stringToLong(end,
                                "yyyy-MM-dd HH:mm:ss");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long currentTime = result.getServerTime();
                    // The comparison uses server time with strict bounds. Example: with start
                    // 10:00, end 12:00 and server time 11:00 the jar downloads; at exactly 10:00
                    // or 12:00 it does not.
                    if (hasAd && startTime < currentTime && endTime > currentTime) {
                        downloadJar(jarUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Config key that selects the pay-page ad settings returned by the config interface.
        params.add(new BasicNameValuePair("key",
                "android.new.pay.ad.config"));
        String url = Const.URL_CONFIG_INTERFACE
                + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), url,
                getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * 支付成功超时弹出广告
     */
    private void requestPaySuccessAd() {
        PaySuccessAdCallback callBack = new PaySuccessAdCallback();
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderId", String
                .valueOf(orderId)));
        String url = Const.URL_PAY_SUCCESS_AD
                + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), url,
                getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    @Override
    public void finish() {
        // Coming from order confirmation without choosing repay broadcasts the close action.
        // Choosing repay returns RESULT_OK instead, so isRepay must be set before finish() runs,
        // as onClick does.
        if (isFromComfirmOrder && !isRepay) {
            Intent intent = new Intent("com.dalnetra.appaction.close.pay.online");
            this.sendBroadcast(intent);
        }
        if (isRepay) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Set only by the repay button, and read by finish() to pick between the broadcast and the
     * result.
     */
    private boolean isRepay = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_repay) {
            isRepay = true;
            finish();
        } else if (id == R.id.btn_look_for || id == R.id.btn_check_order) {
            goOrderDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable keeps the delayed ad web view from opening after this screen is
        // gone, and cancelling the thread stops a plugin download that is still running.
        if (adRunnable != null) {
            layout.removeCallbacks(adRunnable);
        }
        if (thread != null) {
            thread.cancel();
        }
    }

    /**
     * 查询订单详情
     */
    private final class OrderDetailCallback extends AbstractCallback {
        @Override
        public void onConnectFail() {
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            String data;
            try {
                JSONObject jsonObject = new JSONObject(result.getResultString());
                // Code, Message and Data must all be present; getString throws otherwise, and
                // every exception in this method is printed and ignored.
                String code = jsonObject.getString("Code");
                String message = jsonObject.getString("Message");
                data = jsonObject.getString("Data");
                // Only code "0" with non-empty Data is used; any other code shows the server
                // message as a toast.
                if ("0".equals(code) && !TextUtils.isEmpty(data)) {
                    JSONObject dataObject = new JSONObject(data);
                    reservationOrderUrl = (String) dataObject
                            .get("ReservationOrderUrl");
                    // viewOrderButton exists only in the failure layout, so on success the URL is
                    // stored without relabelling anything.
                    if (viewOrderButton != null) {
                        if (!TextUtils
                                .isEmpty(reservationOrderUrl)) {
                            viewOrderButton.setText("查看预约");
                        } else {
                            viewOrderButton.setText("查看订单");
                        }
                    }
                } else {
                    toast(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取支付成功页底部广告图片
     */
    private final class BannerCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {

        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {

        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            try {
                JSONArray jsonArray = new JSONArray(result.getResultString());
                // Only the first banner in the array is used; an empty array leaves the banner
                // view untouched.
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String url = jsonObject.getString("Pic");
                    // 跳转到外链
                    final String linkUrl = jsonObject.getString("Link");
                    SimpleDraweeView bannerImage = (SimpleDraweeView) layout
                            .findViewById(R.id.iv_banner);
                    // UriUtil.parseUriOrNull returns a parsed URI or null, and the view is given
                    // whichever it returns.
                    bannerImage.setImageURI(UriUtil.parseUriOrNull(url));
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Link's start result is ignored here, so a link that cannot open
                            // does nothing.
                            Link link = new Link(linkUrl);
                            link.setJump(PayResultActivity.this);
                            link.start();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 支付成功超时弹出广告
     */
    private final class PaySuccessAdCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {

        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {

        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            JSONObject obj;
            try {
                obj = new JSONObject(result.getResultString());
                // ShowPop only triggers the separate config request; the timed link below is
                // scheduled whatever ShowPop says.
                if (obj.getBoolean("ShowPop")) {
                    requestPayAd();
                    LogUtil.info("有广告弹窗");
                }
                final String adLink = obj.getString("Link");
                // Countdown is the postDelayed delay in milliseconds; for example 3000 opens the
                // link in a web view after three seconds, and 0 or an empty link schedules
                // nothing.
                final long countdown = obj.getLong("Countdown");
                if (!TextUtils.isEmpty(adLink) && countdown > 0) {
                    // The runnable is kept in adRunnable so onDestroy can cancel it.
                    layout.postDelayed(adRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ActivityUtil.startWebview(
                                    PayResultActivity.this, adLink);
                        }
                    }, countdown);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
