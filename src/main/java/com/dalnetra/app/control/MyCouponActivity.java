/*
 * Shows the user's coupons in three tabs (usable, used, expired). Each tab is backed by a
 * MyCouponFragment that calls back through IRequestDataLisenter to load, refresh or page its list.
 * All tabs share one set of paging state (pageIndex, handleType, isLoading, hasNext), and
 * request() serves the fragment on the page shown when it is called. Responses from Coupon/List
 * update the tab counts, the paging flags and that fragment's list. A broadcast receiver reacts to
 * login success, coupon activation and login cancel, and the fragments are created only once the
 * user is logged in.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.umeng.analytics.MobclickAgent;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.MyFragmentPagerAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.CouponListInfo;
import com.dalnetra.app.fragment.MyCouponFragment;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.MyCouponViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券查看界面
 *
 */
public class MyCouponActivity extends BasicActivity implements View.OnClickListener, MyCouponFragment.IRequestDataLisenter {
    private MyCouponReceiver mReceiver;
    /**
     * Request codes checked in onActivityResult; only results with RESULT_OK are acted on.
     */
    private static final int REQUEST_CODE = 0;
    private static final int CHANGE_REQUEST_CODE = 1;
    private static final int CHANGE_COUPON_CODE = 2;
    /**
     * Page number sent to the server. reset() followed by add() puts it at 1, and add() alone
     * moves to the next page.
     */
    private int pageIndex = 0;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private TabLayout mTabLayout;
    private MyCouponViewPager mViewPager;
    private MyFragmentPagerAdapter mAdapter;
    private KadToolBar mToolBar;
    /**
     * Sent as pageSize and also passed to the fragment's adapter.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * The order must match the fragment indices and the counts array built in onResponseJson:
     * effective, used, overdue.
     */
    private String[] titles = {"可使用", "已使用", "已过期"};
    //上拉刷新标志位
    private boolean isLoading;
    //下一页标志位
    private boolean hasNext;
    //更多优惠券参数
    private String couponUrl;
    /**
     * Footer text shown once there is no next page. Like couponUrl, it holds the value from the
     * last parsed response.
     */
    private String tips;
    //响应类型是加载更多 or 刷新
    private String handleType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_coupon);
        // The receiver is registered before the login check so that a later login success
        // broadcast can build the pages; until then fragmentList stays empty.
        mReceiver = new MyCouponReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalnetra.app.action.login.success");
        filter.addAction("com.dalnetra.app.action.active.success");
        filter.addAction("com.dalnetra.app.action.login.cancel");
        registerReceiver(mReceiver, filter);
        initView();
        if (!isLogin()) {
            ActivityUtil.startLogin(this);

        } else {
            initData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Adds the fragments still missing, one per title, created with its index as a string ("0",
     * "1", "2"), and attaches a new adapter. Called again on each login or activation success,
     * which keeps the pages the fragment manager already holds.
     */
    private void initData() {
        for (int i = fragmentList.size(); i < titles.length; i++) {
            MyCouponFragment fragment = MyCouponFragment.newInstance("" + i);
            fragmentList.add(fragment);
        }
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 keeps all three pages alive, and disabling paging leaves the tabs as the
        // only way to switch.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPagingEnabled(false);
        // initData can run several times, so old listeners are cleared to keep tab syncers from
        // stacking up.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab restarts paging at page 1 before switching pages; no request is
                // sent from here.
                reset();
                add();
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void add() {
        pageIndex++;
    }

    public void reset() {
        pageIndex = 0;
    }

    /**
     * Loads page 1 for the given status. handleType keeps whatever value the last refresh or
     * load-more set.
     */
    @Override
    public void getCouponListByStatus(String status) {
        reset();
        add();
        request(status);
    }

    public void initView() {
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_my_coupon);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout_coupon);
        mViewPager = (MyCouponViewPager) findViewById(R.id.view_pager_coupon);
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(titles[i]);
            mTabLayout.addTab(tab);
        }
        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(MyCouponActivity.this, ActiveCouponActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Binds the response to whichever fragment is current when this is called. It captures the
     * page and the load-more flag now so the callbacks can compare them against later changes to
     * the shared fields. pageIndex, pageSize and status go into the query string, followed by the
     * statistics parameters.
     */
    public void request(String couponStatusName) {
        final MyCouponFragment myCouponFragment = (MyCouponFragment) fragmentList.get(mViewPager.getCurrentItem());
        final int requestedPage = pageIndex;
        final boolean isLoadMore = "onloadMore".equals(handleType);
        AbstractDialogCallback mCallback = new AbstractDialogCallback(this) {
            @Override
            public void onConnectFail() {
                restorePageIndex(isLoadMore, requestedPage);
                isLoading = false;
                myCouponFragment.unload();
                toast(R.string.connection_fail);
                //网络出现异常时默认显示重新加载界面
                myCouponFragment.ShowNetworkFailView();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                restorePageIndex(isLoadMore, requestedPage);
                isLoading = false;
                myCouponFragment.unload();
                toast(R.string.request_fail);

            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);

            }

            @Override
            public void onResponseJson(SimpleResult result) {
                super.onResponseJson(result);
                try {
                    Gson gson = new Gson();
                    CouponListInfo info = gson.fromJson(result.getResultString(), new TypeToken<CouponListInfo>() {
                    }.getType());
                    couponUrl = info.getData().getMoreCouponUrl();
                    tips = info.getData().getMoreCouponTips();
                    if ("0".equals(info.getCode())) {
                        //获得总页数
                        int pageCount = info.getData().getPagerView().getPageCount();
                        //当前页数小于总页数 则有下一页
                        if (info.getData().getPagerView().getPageIndex() < pageCount) {
                            hasNext = true;
                        } else {
                            hasNext = false;
                        }
                        // The counts follow the titles order, giving tab text such as 可使用(5).
                        int[] numbers = {info.getData().getCountView().getEffectiveCount(),
                                info.getData().getCountView().getUsedCount(),
                                info.getData().getCountView().getOverdueCount()};
                        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                            if (mTabLayout.getTabAt(i) != null) {
                                mTabLayout.getTabAt(i).setText(titles[i] + "(" + numbers[i] + ")");
                            }
                        }
                        myCouponFragment.setAdapter(info.getData().getCoupons(), PAGE_SIZE, handleType);
                        if (!hasNext) {
                            myCouponFragment.addMoreCouponFooter(tips);
                        }
                    } else if ("1".equals(info.getCode())) {
                        // 定义一个1代表未登录、登录已过期等
                        toastCenter("登录已失效，请重新登录");
                        ActivityUtil.startLogin(MyCouponActivity.this);
                        finish();
                    } else {
                        toast(info.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits after the catch so that a parse failure still clears isLoading and
                // stops the fragment's loading indicator.
                isLoading = false;
                myCouponFragment.unload();
            }
        };
        // The callback must be in the handler under its hash code before start() so the response
        // can be routed to it.
        getMessageHandler().put(mCallback.hashCode(), mCallback);
        List params = new ArrayList<>();
        params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("pageSize", Integer.toString(PAGE_SIZE)));
        params.add(new BasicNameValuePair("status", couponStatusName));

        HttpRequest request = new HttpRequest(null, mCallback.hashCode(), Const.URL_API_HOST + "Coupon/List" + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
        request.start();
        showLoadingDialog("加载中...", true);
        addTask(mCallback.hashCode(), request);
    }

    /**
     * Undoes the add() of a failed load-more. Example: with hasNext set, onloadMore moves the page
     * from 2 to 3, the request fails, and pageIndex drops back to 2. If a refresh reset it to 1 in
     * the meantime, the values differ and it is left alone. It never goes below 1.
     */
    private void restorePageIndex(boolean isLoadMore, int requestedPage) {
        if (isLoadMore && pageIndex == requestedPage && requestedPage > 1) {
            pageIndex--;
        }
    }

    @Override
    public void startLogin() {
        login();
    }

    @Override
    public void refreshCoupon(String status) {
        // isLoading blocks a second refresh while a request that set it is still in flight; the
        // page is set to 1 directly.
        if (!isLoading) {
            pageIndex = 1;
            handleType = "refresh";
            isLoading = true;
            request(status);
        }
    }

    @Override
    public void onloadMore(String status) {
        // Load-more is not gated by isLoading; it depends only on hasNext from the last response.
        // Without a next page it just shows the footer on the current fragment.
        if (hasNext) {
            add();
            handleType = "onloadMore";
            isLoading = true;
            request(status);
        } else {
            MyCouponFragment fragment = (MyCouponFragment) fragmentList.get(mViewPager.getCurrentItem());
            fragment.addMoreCouponFooter(tips);
        }
    }

    /**
     * 广播接收者
     */
    class MyCouponReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalnetra.app.action.login.success".equals(intent.getAction())) {
                //初始化Adapter进行标签刷新
                initData();
                // After login, the current page's fragment supplies the status to load.
                MyCouponFragment fragment = (MyCouponFragment) fragmentList.get(mViewPager.getCurrentItem());
                request(fragment.getCouponStatus());
            } else if ("com.dalnetra.app.action.active.success".equals(intent.getAction())) {
                initData();
                handleType = "refresh";
                // The status comes from the first (usable) fragment, while request() delivers the
                // result to the fragment on the current page.
                MyCouponFragment fragment = (MyCouponFragment) fragmentList.get(0);
                //激活成功后刷新可使用界面
                request(fragment.getCouponStatus());
            } else if ("com.dalnetra.app.action.login.cancel".equals(intent.getAction())) {
                finish();
            }

        }
    }

    @Override
    public void toTakeCouponPage() {
        // couponUrl comes from the last parsed response, so nothing opens before one has arrived
        // or when it was empty.
        if (couponUrl != null && !"".equals(couponUrl)) {
            ActivityUtil.startWebview(this, couponUrl);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_home:
                // 跳转首页
                ActivityUtil.goHome(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking is paired across onResume and onPause under the same page name.
        MobclickAgent.onPageStart("MyCouponFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mToolBar != null) {
            // The toolbar popup is closed whenever the screen leaves the foreground.
            mToolBar.dismissMorePop();
        }
        MobclickAgent.onPageEnd("MyCouponFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyCouponFragment fragment = (MyCouponFragment) fragmentList.get(mViewPager.getCurrentItem());
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // Keeps the current pageIndex instead of resetting it. When it is not 1, the
                    // fragment's loading state is turned on and isLoading is set; the response
                    // clears both.
                    if (pageIndex != 1) {
                        isLoading = true;
                        fragment.load();
                    }
                    request(fragment.getCouponStatus());
                    break;
                case CHANGE_REQUEST_CODE:
                    // A RESULT_OK for this request code closes the coupon screen.
                    finish();
                    break;
                case CHANGE_COUPON_CODE:
                    request(fragment.getCouponStatus());
                    break;
            }
        }
    }
}
