/*
 * Shows the user's favourite products in a paged, pull-to-refresh list. From each row the user can
 * remove favourites, share, add to cart or ask for a pharmacist callback. onCreate registers
 * broadcast receivers and an SMS inbox observer, wires the list, adapter and toolbar, then loads
 * page 1. Each network call stores its callback in the inherited message handler under the
 * callback's hashCode before its HttpRequest starts. The list response rewrites dataLists and the
 * paging fields, which the adapter, the select-all switch and the cancel button all read. A
 * successful removal sends a broadcast that this activity's own receiver catches, so the list
 * reloads from page 1.
 */
package com.dalnetra.app.collection.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.productdetail.ui.popupwindow.DrugCallDialog;
import com.dorsania.productdetail.util.DataCallBack;
import com.dorsania.productdetail.util.NumberUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.qq.gdt.action.GDTAction;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.ShareQQCallbackActivity;
import com.dalnetra.app.cache.DeviceDataCache;
import com.dalnetra.app.collection.adapter.CollectionAdapter;
import com.dalnetra.app.collection.bean.CollectionBean;
import com.dalnetra.app.entity.ShareEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.shares.callback.ShareSuccessReceiver;
import com.dalnetra.app.shares.callback.ShareTypes;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.SmsUtil;
import com.dalnetra.app.view.BottomShareDialog;
import com.dalnetra.app.view.SwitcherCheckBox;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏页
 */
public class CollectionActivity extends ShareQQCallbackActivity implements View.OnClickListener {
    /** 商品分享回调广播 */
    private ShareSuccessReceiver shareReceiver;
    /** 短信分享回调 */
    private SmsObersever smsOberserver;
    private MultiRecyclerView mRecyclerView;
    /**
     * Product type sent as h_ProductType when a row's call_me or register button is used; this
     * class only ever passes 0.
     */
    public static final int TYPE_DEMAND_PRODUCT = 0;
    /** 分页 */
    private int mPageIndex = 1;
    /** 分页大小 */
    private int mPageSize;
    /** 分页总数 */
    private int mTotalCount;
    /** 页数 */
    private int mPageCount;
    /** 库存状态 */
    private int stockStatus = 0;

    /**
     * Empty-state layout, shown instead of the list when a successful page-1 response leaves
     * dataLists with no items; showNormalView and showNetworkErrorView hide it again.
     */
    private LinearLayout llempity;
    /**
     * Network error layout; its refresh button requests the current mPageIndex again rather than
     * resetting it to 1.
     */
    private LinearLayout llNetorkError;
    private KadToolBar mToolBar;
    /**
     * Select-all switch in the bottom bar; its checked state is also copied onto every newly
     * parsed item, so a loaded page matches it.
     */
    private SwitcherCheckBox mSwGlobalCheckBox;
    /** 收藏广播 */
    private CollectionReceiver mCollectionReceiver;
    /** 列表数据集合 */
    private List<CollectionBean> dataLists = new ArrayList<CollectionBean>();
    /**
     * Removes every selected favourite; updateGlobalcheckState enables it only while at least one
     * item is selected.
     */
    private Button mBtnCancelCollect;
    /**
     * Bottom bar with the select-all switch and cancel button; visible only while the adapter is
     * in edit mode.
     */
    private LinearLayout mBottomLayout;
    /** 单例dialog */
    private DrugCallDialog contectDialog;
    /** 适配器 */
    private CollectionAdapter mAdapter;

    private SimpleDraweeView mSdvEmptyView;
    /** 分享弹窗 */
    private BottomShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        // Receivers are registered before any request. initView must run before setupData because
        // setupData attaches listeners to the views initView looks up. The loading dialog is
        // dismissed by whichever list callback fires.
        initReceiver();
        initView();
        setupData();
        showLoadingDialog("", false);
        refreshData();
    }

    /**
     * Registers three listeners that onDestroy removes: a receiver that reloads the list on add or
     * cancel favourite broadcasts, a share-success receiver, and an observer on the SMS inbox URI
     * that also hears changes to descendant URIs (the true argument).
     */
    private void initReceiver() {
        mCollectionReceiver = new CollectionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalnetra.app.cancelfavarite");
        intentFilter.addAction("com.dalnetra.app.addfavarite");
        registerReceiver(mCollectionReceiver, intentFilter);

        shareReceiver = new ShareSuccessReceiver();
        IntentFilter filter = new IntentFilter("com.dalnetra.app.action.share.success");
        registerReceiver(shareReceiver, filter);

        // new Handler() binds to the looper of the calling thread, here the main thread from
        // onCreate, so onChange runs on the UI thread.
        smsOberserver = new SmsObersever(new Handler());
        getContentResolver().registerContentObserver(SmsUtil.SMS_INBOX, true, smsOberserver);
    }

    /**
     * Turns a change in the SMS inbox into the share-success broadcast that shareReceiver listens
     * for, tagged as an SMS share with the root held in DeviceDataCache.shareRoot.
     */
    class SmsObersever extends ContentObserver {

        private Handler handler;

        public SmsObersever(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.obtainMessage();
            // Runs on each change notification; a broadcast is sent only when SmsUtil.hasSendSMS
            // returns true for that change.
            if (SmsUtil.hasSendSMS(CollectionActivity.this)) {
                Intent intent = new Intent("com.dalnetra.app.action.share.success");
                intent.putExtra("type", "短信分享");
                intent.putExtra("root", DeviceDataCache.shareRoot);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Looks up the views and sets their initial state. The toolbar's right text starts empty and
     * disabled, so edit mode cannot be entered until a successful page-1 response sets the edit
     * label.
     */
    private void initView() {
        mRecyclerView = (MultiRecyclerView) findViewById(R.id.mrv_collcetion);
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_collect);
        llempity = (LinearLayout) findViewById(R.id.ll_empity_collect);
        mSdvEmptyView = (SimpleDraweeView) findViewById(R.id.iv_pic);
        // The empty-state picture comes from a drawable resource, turned into a URI the image view
        // accepts.
        mSdvEmptyView.setImageURI(FrescoUriUtils.getResUri(R.drawable.bg_collection));

        llNetorkError = (LinearLayout) findViewById(R.id.ll_root_network_error);
        mSwGlobalCheckBox = (SwitcherCheckBox) findViewById(R.id.sv_collection_global_product);
        mBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        mBtnCancelCollect = (Button) findViewById(R.id.btn_cancel_collect);

        llNetorkError.setVisibility(View.GONE);
        llempity.setVisibility(View.GONE);

        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.tv_go_home).setOnClickListener(this);

        mBtnCancelCollect.setOnClickListener(this);
        mToolBar.getRightTextView().setText("");
        mToolBar.getRightTextView().setEnabled(false);

        // 重置全部checkbox
        mSwGlobalCheckBox.setChecked(false);
    }

    /**
     * Attaches the layout manager, adapter and every list, toolbar, switch and row listener. It
     * must run after initView because it uses the views initView found.
     */
    private void setupData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        mAdapter = new CollectionAdapter(this, dataLists);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new MultiRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // mPageIndex is raised before the request and then overwritten by PageIndex from
                // the response. Example: with mPageCount 3 and page 2 loaded, the next pull asks
                // for page 3; once mPageIndex is 3, further pulls only mark no-more and show a
                // toast.
                if (mPageIndex < mPageCount) {
                    mPageIndex++;
                    requestGetListData();
                }
                else {
                    mRecyclerView.setNoMore(true);
                    toast("已加载全部");
                }
            }
        });

        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
            @Override
            public void onClick() {
                // The right text doubles as the mode flag. The edit label means not editing, so a
                // tap enters edit mode. Any other text (the cancel label) leaves edit mode and
                // clears every item's selection.
                if (mToolBar.getRightTextView().getText().equals("编辑")) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mToolBar.getRightTextView().setText("取消");
                    mSwGlobalCheckBox.setChecked(false);
                    mAdapter.setEdit(true);
                }
                else {
                    mBottomLayout.setVisibility(View.GONE);
                    mToolBar.getRightTextView().setText("编辑");
                    mAdapter.setEdit(false);
                    setAllCheckState(false);
                }
                // Rebinds the rows so they show or hide their edit controls, then recomputes the
                // switch and cancel-button state from the items.
                mAdapter.notifyDataSetChanged();

                updateGlobalcheckState();

            }
        });

        // Pushes the toggled state onto every item, then recomputes from the items. With an empty
        // list the switch ends up checked, because no item is unselected.
        mSwGlobalCheckBox.setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SwitcherCheckBox switcherCheckBox, boolean isCheck) {
                setAllCheckState(isCheck);
                mAdapter.notifyDataSetChanged();

                updateGlobalcheckState();
            }
        });

        // 适配器回调
        mAdapter.setOnAdapterClickListener(new CollectionAdapter.OnAdapterClickListener() {

            @Override
            public void onShareClick(String img, String pdtName, String product) {
                showShareDialog(img, pdtName, product);

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCheckBox(int position, boolean isCheck) {
                // position indexes straight into dataLists, so it must lie in 0..size-1 or get
                // throws IndexOutOfBoundsException.
                dataLists.get(position).setSelect(isCheck);

                mAdapter.notifyDataSetChanged();
                updateGlobalcheckState();
            }

            @Override
            public void onCancelCollectClick(String params) {
                // Removes a single row; the adapter's params string is sent as favoriteIds
                // unchanged, behind a cancelable loading dialog.
                showLoadingDialog("", true);
                requestCancelCollect(params);
            }

            @Override
            public void onBtnClick(String btnCode, String productId) {
                onClickByBtnType(btnCode, productId);
            }
        });

    }

    /**
     * Maps a row's server-sent BtnCode to an action. join adds one unit and opens the cart. buy
     * adds one unit and stays on this page. Other codes, including the "" default from parsing,
     * show a system-error toast. A null btnCode would throw NullPointerException at equals.
     */
    private void onClickByBtnType(String btnCode, String productId) {
        if (btnCode.equals("join")) {
            // 加入购物车
            addToCart(1, productId, true);
        }
        else if (btnCode.equals("call_me")) {
            showDrugCall(TYPE_DEMAND_PRODUCT, productId);
        }
        else if (btnCode.equals("register")){
            // 免费注册
            goNewDemand(productId, TYPE_DEMAND_PRODUCT, 1);
        }
        else if (btnCode.equals("arrival_notice")){
            // 到货通知
            ActivityUtil.goGoodsNotify(this, productId);
        }
        else if (btnCode.equals("buy")){
            // 直接购买
            addToCart(1, productId, false);
        }
        else {
            Toast.makeText(this, "系统错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resetting to page 1 is what makes the list callback clear dataLists and call refreshComplete
     * instead of appending and calling loadMoreComplete.
     */
    private void refreshData() {
        mPageIndex = 1;
        requestGetListData();
    }

    /**
     * Makes one pass over the items. Example: selections [true, false, true] give isAllCheck false
     * and isAnyCheck true, so the switch is unchecked and cancel is enabled. An empty list gives a
     * checked switch and a disabled cancel button.
     */
    private void updateGlobalcheckState() {
        // 全选按钮状态
        boolean isAllCheck = true;
        boolean isAnyCheck = false;

        for (int i = 0; i < dataLists.size(); i++) {
            if (!dataLists.get(i).isSelect()) {
                isAllCheck = false;
            }
            else {
                isAnyCheck = true;
            }
        }
        if (isAllCheck) {
            mSwGlobalCheckBox.setChecked(true);
        }
        else {
            mSwGlobalCheckBox.setChecked(false);
        }

        // 取消收藏按钮状态判断
        if (isAnyCheck) {
            mBtnCancelCollect.setEnabled(true);
        }
        else {
            mBtnCancelCollect.setEnabled(false);
        }
    }

    /**
     * Changes only the model; callers must notify the adapter themselves to redraw.
     */
    private void setAllCheckState(boolean isCheck) {
        for (int i = 0; i < dataLists.size(); i++) {
            dataLists.get(i).setSelect(isCheck);
        }
    }

    /**
     * Handles list responses. mPageIndex still holds the requested page here, so 1 means an
     * initial load or refresh and anything else means load-more; each path ends the matching
     * spinner.
     */
    private class GetCollectListCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            super.onConnectFail();
            dismissLoadingDialog();

            // 显示网络错误视图
            showNetworkErrorView();

            if (mPageIndex == 1) {
                mRecyclerView.refreshComplete();
            }
            else {
                mRecyclerView.loadMoreComplete();
            }

        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            dismissLoadingDialog();

            if (mPageIndex == 1) {
                mRecyclerView.refreshComplete();
            }
            else {
                mRecyclerView.loadMoreComplete();
            }

            try {
                JSONObject resultJson = new JSONObject(result.getResultString());
                // getString throws if Code is missing; the catch below then leaves the list as it
                // was. Codes other than "0" and "1" change nothing in the UI.
                String code = resultJson.getString("Code");

                if (code.equals("0")) {
                    boolean isRefresh = false;

                    // Page 1 replaces the list instead of appending to it. It also enables the
                    // edit toggle and keeps the cancel label if the adapter is still in edit mode,
                    // so a reload does not drop the user out of editing.
                    if (mPageIndex == 1) {
                        isRefresh = true;
                        dataLists.clear();

                        mToolBar.getRightTextView().setEnabled(true);
                        if (mAdapter != null && mAdapter.isEdit()) {
                            // 保持到编辑状态 不刷新
                            mToolBar.getRightTextView().setText("取消");
                        }
                        else {
                            mToolBar.getRightTextView().setText("编辑");
                        }

                    }

                    // 解析数据
                    parseGetListData(resultJson.getString("Data"), mSwGlobalCheckBox.isChecked());

                    // 刷新列表
                    mAdapter.notifyDataSetChanged();

                    // By this point parsing has updated mPageIndex and mPageCount from PagerView.
                    // Example: a first page with PageIndex 1 and PageCount 1 passes 1 >= 1, so
                    // no-more is set at once. With PageCount 4, onLoadMore sets it later.
                    if (dataLists.size() > 0) {
                        showNormalView();

                        // Checked only on refresh; for later pages onLoadMore marks no-more when
                        // it finds mPageIndex has reached mPageCount.
                        if (isRefresh && mPageIndex >= mPageCount) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    else {
                        showEmptyView();
                    }

                }
                else if (code.equals("1")) {
                    toast("请先登录");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Appends one CollectionBean per element of FavoriteWareList, defaulting strings to "" and
     * IsShowButton to true, and sets each item's select flag to isCheck. It then overwrites the
     * four paging fields from PagerView. An exception stops parsing, and items appended before it
     * stay in dataLists.
     */
    private void parseGetListData(String data, boolean isCheck) {

        try {
            JSONObject dataJson = new JSONObject(data);
            JSONArray dataArray = KadJsonUtil.getJSONArray(dataJson, "FavoriteWareList");

            if (null != dataArray && dataArray.length() > 0) {

                int listlength = dataArray.length();
                CollectionBean mBeanItem;
                JSONObject itemObj;
                for (int i = 0; i < listlength; i++) {
                    itemObj = dataArray.getJSONObject(i);
                    mBeanItem = new CollectionBean();

                    mBeanItem.setAdv((String) KadJsonUtil.parseJson(itemObj, "Adv", ""));
                    mBeanItem.setBtnText((String) KadJsonUtil.parseJson(itemObj, "BtnText", ""));
                    mBeanItem.setBtnCode((String) KadJsonUtil.parseJson(itemObj, "BtnCode", ""));
                    mBeanItem.setFavoriteId((String) KadJsonUtil.parseJson(itemObj, "FavoriteId", ""));
                    mBeanItem.setPic((String) KadJsonUtil.parseJson(itemObj, "Pic", ""));
                    mBeanItem.setPicTips((String) KadJsonUtil.parseJson(itemObj, "PicTips", ""));
                    mBeanItem.setSalePrice((String) KadJsonUtil.parseJson(itemObj, "SalePrice", ""));
                    mBeanItem.setWareName((String) KadJsonUtil.parseJson(itemObj, "WareName", ""));
                    mBeanItem.setWareSkuCode((String) KadJsonUtil.parseJson(itemObj, "WareSkuCode", ""));
                    // If parseJson returns a value not of the cast type, a ClassCastException ends
                    // the loop here and is caught below.
                    mBeanItem.setShowButton((Boolean) KadJsonUtil.parseJson(itemObj, "IsShowButton", true));
                    mBeanItem.setSelect(isCheck);

                    dataLists.add(mBeanItem);
                }

            }

            // 解析分页
            JSONObject pageItem = KadJsonUtil.getJSONObject(dataJson, "PagerView");
            // Without PagerView the paging fields keep their previous values. Missing keys default
            // to PageIndex 1 and 0 for the rest. With PageCount 0, onLoadMore's mPageIndex <
            // mPageCount test fails and it reports everything loaded.
            if (null != pageItem) {
                // 总数
                mTotalCount = (Integer) KadJsonUtil.parseJson(pageItem, "TotalCount", 0);
                // 参考加载更多
                mPageIndex = (Integer) KadJsonUtil.parseJson(pageItem, "PageIndex", 1);
                // 加载更多一次的数据量
                mPageSize = (Integer) KadJsonUtil.parseJson(pageItem, "PageSize", 0);
                // 总页数
                mPageCount = (Integer) KadJsonUtil.parseJson(pageItem, "PageCount", 0);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles removal responses. Code "0" sends the cancel-favourite broadcast, which
     * CollectionReceiver turns into a page-1 reload; no item is removed locally. An empty Code
     * shows nothing, and a connection failure only closes the dialog.
     */
    private class CancelCollectCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            super.onConnectFail();
            dismissLoadingDialog();
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            dismissLoadingDialog();

            try {
                JSONObject resultJson = new JSONObject(result.getResultString());

                String code = (String) KadJsonUtil.parseJson(resultJson, "Code", "");
                String msg = (String) KadJsonUtil.parseJson(resultJson, "Message", "");

                if (!TextUtils.isEmpty(code)) {
                    if (code.equals("0")) {
                        // 发送取消收藏广播
                        sendBroadcast(new Intent("com.dalnetra.app.cancelfavarite"));

                        // 取消按钮不可点击
                        mBtnCancelCollect.setEnabled(false);

                        toast("取消收藏成功");
                    }
                    else {
                        toast(msg);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 取消收藏
    private void requestCancelCollect(String params) {
        // The callback's hashCode is its key in the message handler, the id given to HttpRequest
        // and the key passed to addTask, tying the three together.
        CancelCollectCallback cancelCollectCallback = new CancelCollectCallback();
        getMessageHandler().put(cancelCollectCallback.hashCode(), cancelCollectCallback);

        StringBuffer buffer = new StringBuffer();
        buffer.append(Const.URL_FAVORITE_DELETE_BY_IDS);
        buffer.append("?favoriteIds=");
        // The ids are appended as given, comma-joined (e.g. "7,11") and not URL-encoded, followed
        // directly by the statistics parameter string.
        buffer.append(params);
        buffer.append(com.dalnetra.app.util.StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());

        HttpRequest httpRequest = new HttpRequest(null, cancelCollectCallback.hashCode(), buffer.toString(), getMessageHandler());

        addTask(cancelCollectCallback.hashCode(), httpRequest);
        httpRequest.start();
    }

    /** 获取我的收藏 */
    private void requestGetListData() {

        // Requests page mPageIndex with stockStatus, which is never reassigned and so is always 0.
        // Callers set mPageIndex first: refreshData sets it to 1, and onLoadMore raises it by one.
        GetCollectListCallback collectListCallback = new GetCollectListCallback();
        getMessageHandler().put(collectListCallback.hashCode(), collectListCallback);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        // 分页
        params.add(new BasicNameValuePair("pageIndex", String.valueOf(mPageIndex)));
        // 库存状态
        params.add(new BasicNameValuePair("stockStatus", String.valueOf(stockStatus)));

        StringBuffer buffer = new StringBuffer();
        buffer.append(Const.URL_GET_FAVORITE_LIST);
        buffer.append(ParamUtil.concatGetParams(params));
        buffer.append(com.dalnetra.app.util.StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());

        HttpRequest httpRequest = new HttpRequest(null, collectListCallback.hashCode(), buffer.toString(), getMessageHandler());

        addTask(collectListCallback.hashCode(), httpRequest);
        httpRequest.start();
    }

    /** 无网状态 */
    private void showNetworkErrorView() {
        // The bottom bar and toolbar are left as they are, so edit mode survives a network error.
        mRecyclerView.setVisibility(View.GONE);
        llempity.setVisibility(View.GONE);
        llNetorkError.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the bottom bar and blanks and disables the edit toggle, since there is nothing to
     * edit; the adapter's edit flag is not touched here.
     */
    private void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        llempity.setVisibility(View.VISIBLE);
        llNetorkError.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        mToolBar.getRightTextView().setText("");
        mToolBar.getRightTextView().setEnabled(false);
    }

    /**
     * Keeps the bottom bar in step with the adapter's edit flag, so a reload while editing leaves
     * the bar visible.
     */
    private void showNormalView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        llempity.setVisibility(View.GONE);
        llNetorkError.setVisibility(View.GONE);

        if (mAdapter !=null && mAdapter.isEdit()) {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        else {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    /** 分享 */
    private void showShareDialog(String includePhoto, String productName, String id) {
        // Builds a share of the product page. Example: id "123" gives URL_WAP +
        // "product/123.shtml". Each call creates a new dialog, and onDestroy closes only the last
        // one if it is still showing.
        ShareEntity entity = new ShareEntity();
        entity.setPicUrl(includePhoto);
        entity.setProductDiscription(getString(R.string.invitor_code_share_default));
        entity.setProductName(productName);
        entity.setProductLink(Const.URL_WAP + "product/" + id + ".shtml");
        entity.setActvityContent(getString(R.string.invitor_before_words));
        entity.isInvitor = false;

        shareDialog = new BottomShareDialog(this, entity, ShareTypes.ShareRoot.COLLECT_SHARE);

        shareDialog.show();
    }

    /**
     * Both actions reload from page 1, including the cancel broadcast this activity sends itself
     * after a successful removal.
     */
    private class CollectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.dalnetra.app.addfavarite".equals(action) || "com.dalnetra.app.cancelfavarite".equals(action)) {
                refreshData();
            }
        }
    }

    /**
     * Refresh hides the error view and asks for the current page again. Cancel sends the
     * comma-joined ids of every selected item, and go-home leaves through ActivityUtil.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                llNetorkError.setVisibility(View.GONE);
                showLoadingDialog("",false);
                requestGetListData();
                break;
            case R.id.tv_go_home:
                ActivityUtil.goHome(this);
                break;
            case R.id.btn_cancel_collect:
                showLoadingDialog("", false);
                requestCancelCollect(getfavoriteIdsParams());
                break;
            default:
                break;
        }

    }

    /**
     * Joins the favourite ids of selected items with commas, in list order. Example: ids 7, 9, 11
     * with the first and third selected give "7,11". No selection gives "".
     */
    private String getfavoriteIdsParams() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < dataLists.size(); i++) {
            CollectionBean mBeanData = dataLists.get(i);
            if (mBeanData.isSelect()) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(mBeanData.getFavoriteId());

            }
        }

        return stringBuffer.toString();
    }

    /** 立即拨打 */
    public void showDrugCall(int type, final String itemId) {

        // One dialog is created lazily and reused. Its listener is replaced on every call, so the
        // callback request uses the latest itemId and type.
        if (contectDialog == null) {
            contectDialog = new DrugCallDialog(CollectionActivity.this);
        }
        contectDialog.setDrugCall(new DrugCallDialog.DrugCallInterface() {
            @Override
            public void drugCall(String phone) {
                drugCallRequest(phone, type, itemId);
            }
        });
        contectDialog.show();
    }

    /** 用药咨询请求 */
    private void drugCallRequest(String phone, final int type, final String itemId) {
        // Sends a callback request with the phone number typed in the dialog, fixed placeholder
        // values for the name and address fields, the product id and type, and quantity 1, all
        // UTF-8 encoded. Code 0 with Result true closes the dialog; code -1 keeps it open with its
        // error state shown.
        DataCallBack callBack = new DataCallBack() {

            @Override
            public void onResponseIsJson(SimpleResult result) {
                dismissLoadingDialog();
            }

            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                Toast.makeText(CollectionActivity.this, R.string.module_connection_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                Toast.makeText(CollectionActivity.this, R.string.module_connection_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(result.getResultString());
                    int code = json.getInt("Code");
                    // Result is read only when Code is 0, because && short-circuits.
                    if (code == 0 && json.getBoolean("Result")) {
                        contectDialog.dismiss();
                        Toast.makeText(CollectionActivity.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        MobclickAgentUtil.recordProductDetail(CollectionActivity.this, "药师回拨成功");
                        contectDialog.showError(false);
                    } else if (code == -1) {
                        Toast.makeText(CollectionActivity.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        contectDialog.showError(true);
                    } else {
                        Toast.makeText(CollectionActivity.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        try {
            // If encoding throws, the remaining pairs are skipped, yet the request below is still
            // sent with whatever was added.
            pairs.add(new BasicNameValuePair("txtConsignee", URLEncoder.encode("无", "utf-8")));// 请输入新拨打人名称
            pairs.add(new BasicNameValuePair("txtMobilephone", URLEncoder.encode(phone, "utf-8")));// 请输入新留下手机号码
            pairs.add(new BasicNameValuePair("RegionProvince", URLEncoder.encode("无", "utf-8")));// 省
            pairs.add(new BasicNameValuePair("RegionCity", URLEncoder.encode("无", "utf-8")));// 市
            pairs.add(new BasicNameValuePair("RegionArea", URLEncoder.encode("无", "utf-8")));// 区
            pairs.add(new BasicNameValuePair("txtAddress", URLEncoder.encode("无", "utf-8")));// 请输入新地址
            pairs.add(new BasicNameValuePair("hidden_ProductId", URLEncoder.encode(itemId, "utf-8")));// 商品ID
            pairs.add(new BasicNameValuePair("h_ProductType", URLEncoder.encode(Integer.toString(type), "utf-8")));// 商品类型
            pairs.add(new BasicNameValuePair("addNumber", URLEncoder.encode(String.valueOf(1), "utf-8")));// 数量
            pairs.add(new BasicNameValuePair("txtRemark", URLEncoder.encode("电话回拨", "utf-8")));// 留下备注
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback is registered before the request starts, so it is in place for the
        // response; the loading dialog and addTask follow start().
        getMessageHandler().put(callBack.hashCode(), callBack);
        HttpRequest httpRequest = new HttpRequest(null, callBack.hashCode(), Const.URL_NEW_DEMAND + ParamUtil.concatGetParams(pairs)
                                        + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                                        getMessageHandler());
        httpRequest.start();
        showLoadingDialog("正在提交...", true);
        addTask(callBack.hashCode(), httpRequest);

        MobclickAgentUtil.recordDemandCount(this, "提交门店登记");
    }

    @Override
    protected void onDestroy() {
        // Undoes what initReceiver registered and closes a showing share dialog, so none of them
        // outlive the activity.
        super.onDestroy();

        if (mCollectionReceiver != null) {
            unregisterReceiver(mCollectionReceiver);
        }

        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (smsOberserver != null) {
            getContentResolver().unregisterContentObserver(smsOberserver);
        }
    }

    /**
     * 加入购物车
     */
    public void addToCart(int quantity, String productId, final boolean goCart) {
        // Adds quantity units of productId to the cart. Responses are handled in
        // onHttpOkSimpleResult; onResponseIsJson is intentionally empty. goCart chooses between
        // opening the cart and only showing a success toast.
        DataCallBack callBack = new DataCallBack() {

            @Override
            public void onResponseIsJson(SimpleResult result) {

            }

            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toast(R.string.network_error);
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);

                try {
                    dismissLoadingDialog();
                    JSONObject json = new JSONObject(result.getResultString());
                    int responseCode = json.getInt("Code");
                    if (0 == responseCode) {
                        // The ad-tracking add-to-cart event is logged only when the channel name
                        // equals "gdt", ignoring case.
                        if("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext()))){
                            GDTAction.logAction("ADD_TO_CART");
                        }
                        // Both branches send the add-to-cart-ok broadcast; only goCart true opens
                        // the cart screen.
                        if (goCart) {
                            // 进入购物车
                            sendBroadcast(new Intent("com.dalnetra.app.addcarok"));
                            HostPort.getHostPort().goCart(CollectionActivity.this);
                        } else {
                            toast("加入购物车成功");
                            sendBroadcast(new Intent("com.dalnetra.app.addcarok"));
                        }
                    } else {
                        String msg = json.getString("Message");
                        toast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };

        getMessageHandler().put(callBack.hashCode(), callBack);

        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("productId", productId));// 商品ID
        pairs.add(new BasicNameValuePair("quantity", String.valueOf(quantity)));// 数量

        // 安全验证参数
        int rndInt = NumberUtil.nextRandom();
        // The checksum is an MD5 of a fixed string prefix plus productId, quantity and rndNum
        // joined with no separators. Example: productId "A1", quantity 1, rndNum "42" hash the
        // prefix followed by "A1142", so the parameters must match the ones sent.
        String rndNum = Integer.toString(rndInt);

        pairs.add(new BasicNameValuePair("rndNum", rndNum));

        String checkSum = MD5Util.MD5Encode("CHECKSUM_SALT" + productId + quantity + rndNum);
        pairs.add(new BasicNameValuePair("checkSum", checkSum));

        HttpRequest httpRequest = new HttpRequest(null, callBack.hashCode(), Const.URL_ADD_GOODS_RX + ParamUtil.concatGetParams(pairs)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());

        // The request starts before the loading dialog is shown; the callback dismisses the dialog
        // on success and on connection failure.
        httpRequest.start();
        showLoadingDialog("进行中...", true);
    }
}
