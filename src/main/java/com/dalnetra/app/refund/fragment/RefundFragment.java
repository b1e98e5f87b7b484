/*
 * Shows a paged list of return orders fetched from the server, one GET request per page carrying a
 * page parameter. onCreateView registers a broadcast receiver, builds the views and starts the
 * first load; a broadcast later reloads the list from page 1. Each reply goes through MyCallBack
 * to parseJson, which replaces the list on a first load or refresh, appends the page otherwise,
 * and records pageCount for onLoad. The fields curPage, isRefresh, refundBean and pageCount carry
 * this paging state between calls.
 */
package com.dalnetra.app.refund.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.entity.bean.RefundBean;
import com.dalnetra.app.refund.adapter.RefundAdapter;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.OnLoadListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 说明: 退货fragment
 */
public class RefundFragment extends BasicFragment implements View.OnClickListener, OnLoadListView.OnLoadListener {

    /**
     * Holds every row shown so far; parseJson replaces it on a first load or refresh and appends
     * each further page to its Data list.
     */
    private RefundBean refundBean = new RefundBean();
    private int pageSize = 10;
    private RefundAdapter adapter;
    private View view;
    private OnLoadListView listView;
    private LinearLayout ll_empty_order_list;
    private SimpleDraweeView mSdvEmptyView;
    private View tv_refresh;
    private RelativeLayout rl_network_error;
    /**
     * Computed from the server's TotalCount; while zero, onLoad requests no further page.
     */
    private int pageCount;
    /**
     * Pages are counted from 1. A refresh, or the load after a failed one, resets the page to 1, and
     * onLoad increments it for each further page.
     */
    private int curPage = 1;
    /**
     * Starts false; set by the receiver and the failure callbacks, cleared once a non-empty reply
     * has replaced the list.
     */
    private boolean isRefresh;

    /**
     * Used only for a first load or refresh, so it hides any empty or error view a failed load
     * left visible.
     */
    private void doWithData() {

        ll_empty_order_list.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        rl_network_error.setVisibility(View.GONE);


        adapter.setData(refundBean.Data);
        // Refreshes the adapter in place rather than attaching it again.
        adapter.notifyDataSetChanged();
    }

    private void getDataFromNet() {

        if(isRefresh){
            curPage = 1;
        }
        // The callback is kept in the message handler under its hash code, and the request and
        // addTask use the same key, linking the reply to this callback.
        MyCallBack callback = new MyCallBack();
        getMessageHandler().put(callback.hashCode(), callback);
        //参数
        ArrayList<BasicNameValuePair> valuePairs = new ArrayList<>();
        BasicNameValuePair basicNameValuePair = new BasicNameValuePair("page", String.valueOf(curPage));
        valuePairs.add(basicNameValuePair);
        String urlRequestData = Const.URL_REFUND_ORDER + ParamUtil.concatGetParams(valuePairs) + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callback.hashCode(), urlRequestData, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /*** 初始化view*/
    private void initView() {

        ll_empty_order_list = (LinearLayout) view.findViewById(R.id.ll_empty_message_center);
        mSdvEmptyView = (SimpleDraweeView) view.findViewById(R.id.iv_empty_message_center);
        mSdvEmptyView.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_order_list));
        view.findViewById(R.id.btn_go_home).setOnClickListener(this);
        rl_network_error = (RelativeLayout) view.findViewById(R.id.rl_network_error);

        tv_refresh = view.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);
        listView = (OnLoadListView) view.findViewById(R.id.listView);
        listView.setOnLoadListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_refund, null);

        showLoadingDialog("", true);
        // A second onCreateView unregisters the earlier receiver first, so one broadcast cannot
        // reload twice.
        if(receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new RefundReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens for the same action string as the exchange list, so one broadcast reloads both
        // lists.
        filter.addAction("com.dalnetra.app.action.exchange");

        getActivity().registerReceiver(receiver,filter);
        initView();

        setupData();

        return view;
    }

    private RefundReceiver receiver;

    private void setupData() {
        // The header goes in before setAdapter, as older ListView versions require.
        listView.addHeaderView(View.inflate(getActivity(), R.layout.layout_division_line, null));
        adapter = new RefundAdapter(getActivity(), refundBean.Data);

        listView.setAdapter(adapter);
        listView.setPageSize(pageSize);
        getDataFromNet();
    }

    private class MyCallBack extends AbstractCallback {
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            // The list gives way to the error view, so the next load starts again from page 1 and
            // ends any load-more left open.
            isRefresh = true;
            ll_empty_order_list.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
            toast("链接服务器失败");
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            isRefresh = true;
            ll_empty_order_list.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();

            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            String dataJson = result.getResultString();

            parseJson(dataJson);
        }
    }

    public void parseJson(String json) {
        Gson gson = new Gson();
        RefundBean bean = new RefundBean();
        Type type = new TypeToken<RefundBean>() {
        }.getType();
        bean = gson.fromJson(json, type);

        if (bean.Code == 0) {
            if (bean.TotalCount > 0 && bean.Data.size() > 0) {
                // Rounds up: TotalCount 31 gives 31 % 10 = 1, so 31/10 + 1 = 4 pages; TotalCount
                // 30 gives 3.
                pageCount = bean.TotalCount % 10 == 0?bean.TotalCount/pageSize:(bean.TotalCount/pageSize+1);
                curPage = Integer.valueOf(bean.Page);
                // A null Data list means nothing has loaded yet; the reply then becomes the whole
                // list and load-more is enabled again.
                if (refundBean.Data == null || isRefresh) {
                    if(isRefresh){
                        refundBean = null;
                        isRefresh = false;
                    }
                    refundBean = bean;
                    doWithData();
                    listView.setLoadEnable(true);
                } else {

                    refundBean.Data.addAll(bean.Data);
                    adapter.setData(refundBean.Data);
                    adapter.notifyDataSetChanged();
                }

                listView.setResultSize(pageSize);
                listView.onLoadComplete();

                // With fewer than ten rows in total everything fits on one page, so load-more is
                // turned off.
                if(bean.TotalCount<10){
                    listView.setLoadEnable(false);
                }


            } else {
                // A positive total with an empty page means the request went past the last page:
                // load-more ends and the rows already shown stay; only a total of zero shows the
                // empty view.
                if (bean.TotalCount > 0) {
                    listView.setResultSize(pageSize);
                    listView.onLoadComplete();
                    listView.setLoadEnable(false);
                } else {
                    ll_empty_order_list.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

            }
        } else {
            // A nonzero Code keeps the current list and only shows the server message.
            toast(bean.Message);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_home:
                ActivityUtil.goHome(getActivity());
                break;
            case R.id.tv_refresh:
                // The failure that revealed this button set isRefresh, so the retry starts at page
                // 1.
                showLoadingDialog("", true);
                getDataFromNet();
                break;

        }

    }

    @Override
    public void onLoad() {
        // With pageCount 4 and curPage 4, no request is made and a result size of 0 tells the list
        // nothing more follows.
        if(pageCount>curPage){
            curPage++;
            getDataFromNet();
        }else{
            listView.setResultSize(0);
            listView.onLoadComplete();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null){
            // Stops refresh broadcasts reaching a destroyed fragment.
            getActivity().unregisterReceiver(receiver);
        }
    }

    private class RefundReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.dalnetra.app.action.exchange".equals(intent.getAction())){
                // Makes getDataFromNet restart at page 1 and parseJson replace the whole list.
                isRefresh = true;
                getDataFromNet();
            }
        }
    }
}
