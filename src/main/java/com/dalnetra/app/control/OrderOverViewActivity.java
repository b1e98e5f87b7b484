/*
 * Shows shipment tracking for one order, or for the latest shipment when no order id is given.
 * initView reads orderId and consignCode from the intent and styles the tab strip. loadData then
 * picks the endpoint and calls requestData, which sends a GET and registers an ExpressCallBack
 * under its hashCode in the shared message handler. The callback passes the JSON to
 * checkExpressResult, which either shows the fail layout, sends the user to login, or lets
 * expressResult fill the header and a tab-per-consignment pager. expressResult overwrites orderId
 * with the server's value, so a later toolbar refresh always queries that order's traces.
 */
package com.dalnetra.app.control;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.ExpressResultEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.track.adapter.OrderTrackFragmentAdapter;
import com.dorsania.productdetail.customview.BlandPagerSlidingTabStrip;
import com.dorsania.productdetail.customview.BlandViewPager;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.JsonUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递详情页面<br/>
 */

public class OrderOverViewActivity extends BasicActivity implements View.OnClickListener {

    private KadToolBar mToolBar;
    private BlandPagerSlidingTabStrip mTabLayout;
    private View llContent, llFail, llCheckOrder;
    private BlandViewPager mViewPager;
    private List<ExpressResultEntity.DataBean.ConsignsBean> resultEntities;
    private String orderId;
    private String consignCode;
    private TextView tvOrderId, tvDeliveryStatue;
    /**
     * Action codes carried by ExpressCallBack to pick how a response is handled; 1 and 2 both go
     * to checkExpressResult.
     */
    private final int CHECKNEARLYEXPRESS = 1;
    private final int CHECKEXPRESS = 2;
    private final int APPDETAIL = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_overview);
        initView();
        loadData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the toolbar's overflow pop-up when the screen is paused so it is not left open
        // over other content.
        if (mToolBar != null) {
            mToolBar.dismissMorePop();
        }
    }

    /**
     * 处理快递信息返回
     *
     * @param response
     */
    private void checkExpressResult(String response) {
        // If parsing yields null, result stays null and no branch below runs, so the layouts keep
        // whatever visibility they had.
        Object parsed = JsonUtils.parseJson2Obj(response, ExpressResultEntity.class);
        ExpressResultEntity result = (ExpressResultEntity) (TextUtil.notNull(parsed) ? parsed : null);
        // 如果请求成功
        if (TextUtil.notNull(result)) {
            // Code "1" is a server-reported failure whose message is shown over the fail layout;
            // "-1" means the login expired; any other code is treated as data to display.
            if ("1".equals(result.getCode())) {
                ToastUtil.showCenter(result.getMessage(), this);
                llFail.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
            } else if ("-1".equals(result.getCode())) {
                toastCenter("登录已失效，请重新登录");
                ActivityUtil.startLogin(this);
                finish();
            } else {
                expressResult(result);
            }
        }
    }

    private void expressResult(ExpressResultEntity result) {
        if (result.getData() != null) {
            // Replaces orderId with the server's id, so after a LatestTraces load the next
            // loadData switches to the Traces endpoint for this order.
            orderId = result.getData().getOrderId();
            tvOrderId.setText(orderId);
            tvDeliveryStatue.setText(result.getData().getOrderStatusName());
            resultEntities = result.getData().getConsigns();
            if (TextUtil.notNull(resultEntities)) {
                OrderTrackFragmentAdapter adapter = new OrderTrackFragmentAdapter(getSupportFragmentManager(), resultEntities, this);
                mViewPager.setAdapter(adapter);

                mTabLayout.setViewPager(mViewPager);
                // The adapter decides which consignment tab starts selected.
                mTabLayout.setSelectedPosition(adapter.isSelected(), mViewPager);

                // With a consign count of 0 the tab strip is hidden, though the pager still has
                // its pages.
                if (result.getData().getConsignCount() == 0) {
                    mTabLayout.setVisibility(View.GONE);
                }

                // Fewer than five consignments (for example 3) are stretched to share the strip's
                // width; five or more keep the strip's default layout.
                if (resultEntities.size() < 5) {
                    mTabLayout.setShouldExpand(true);
                }

                llFail.setVisibility(View.GONE);
            } else {
                llFail.setVisibility(View.VISIBLE);
            }

            // Content is shown even when the consignment list is empty; in that case the fail
            // layout is shown alongside it.
            llContent.setVisibility(View.VISIBLE);
        } else {
            llFail.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // When no extras are given, orderId stays null and loadData falls back to the
        // latest-traces request.
        if (TextUtil.notNull(getIntent())) {
            orderId = getIntent().getStringExtra("orderId");
            consignCode = getIntent().getStringExtra("consignCode");
        }
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_order_overview);
        llFail = findViewById(R.id.ll_fail);
        llContent = findViewById(R.id.ll_content);
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvDeliveryStatue = (TextView) findViewById(R.id.tv_delivery_statue);
        llCheckOrder = findViewById(R.id.ll_check_order);
        // The toolbar's right-hand text acts as a refresh that reruns the same request choice.
        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
            @Override
            public void onClick() {
                loadData();
            }
        });

        mTabLayout = (BlandPagerSlidingTabStrip) findViewById(R.id.tab_track);
        mViewPager = (BlandViewPager) findViewById(R.id.view_pager_track);

        mTabLayout.setDividerColor(0);
        mTabLayout.setDividerPadding(0);
        // Converts 10 dp to pixels for the current screen, for example 30 px at a density of 3.
        mTabLayout.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        // Converts 16 sp to pixels, truncated to an int, before passing it as the tab text size.
        mTabLayout.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mTabLayout.setIndicatorColor(Color.parseColor("#2D8EF3"));
        mTabLayout.setSelectedTextColor(Color.parseColor("#ffffff"));
        mTabLayout.setIndicatorMODE(2);
    }

    /**
     * 加载数据<br/>
     */
    private void loadData() {
        String url = "";
        int action = -1;
        // Example: orderId "A1" and consignCode "C9" give Express/Traces with consignCode then
        // orderId appended as a query; with an empty consignCode only orderId is added.
        if (TextUtil.isEmpty(orderId)) {
            url = Const.URL_API_HOST + "Express/LatestTraces";
            action = CHECKNEARLYEXPRESS;
            // No params list is passed, because everything the GET needs is already in the URL.
            requestData(null, action, "GET", url);
        } else {
            url = Const.URL_API_HOST + "Express/Traces";
            List<BasicNameValuePair> params = new ArrayList<>();
            if (!TextUtils.isEmpty(consignCode)) {
                params.add(new BasicNameValuePair("consignCode", consignCode));
            }
            params.add(new BasicNameValuePair("orderId", orderId));
            url += ParamUtil.concatGetParams(params);
            action = CHECKEXPRESS;
            requestData(null, action, "GET", url);
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_check_order) {
            if (orderId != null) {
                ActivityUtil.startOrderDetail(this, orderId);
            }
        }
    }

    /**
     * Action: 1：最新物流信息；2：订单物流信息;
     *
     * @param params
     * @param action
     */
    private void requestData(List<BasicNameValuePair> params, int action, String requestMethod, String url) {
        // The loading dialog is dismissed by each of the callback's connect-fail, not-OK and OK
        // handlers.
        showLoadingDialog("加载中", true);
        ExpressCallBack callBack = new ExpressCallBack(action);
        // The callback's hashCode is the shared key for the handler, the HttpRequest and addTask,
        // which lets the response find this callback.
        getMessageHandler().put(callBack.hashCode(), callBack);
        HttpRequest request;
        // Statistics are appended as toPostParamString when the URL already carries a query
        // string, and as toString otherwise.
        if (url.contains("?")) {
            // 带参数的URL统计
            request = new HttpRequest(params, callBack.hashCode(), url + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
        } else {
            request = new HttpRequest(params, callBack.hashCode(), url + StatisticsUtil.getStatisticsEntity(getApplication()).toString(), getMessageHandler());
        }
        request.setRequestMethod(requestMethod);
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * Per-request callback that remembers which action started the request so onResponseJson can
     * route the body.
     */
    class ExpressCallBack extends AbstractCallback {
        private int action;

        public ExpressCallBack(int action) {
            this.action = action;
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            // A connection failure replaces the content with the fail layout, while a non-OK HTTP
            // result only shows a toast and leaves the layouts unchanged.
            llFail.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            // Only actions 1 and 2 are handled; any exception while parsing or binding views is
            // printed and turned into the fail layout.
            switch (action) {
                case CHECKNEARLYEXPRESS:
                case CHECKEXPRESS:
                    try {
                        checkExpressResult(result.getResultString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        llFail.setVisibility(View.VISIBLE);
                        llContent.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
