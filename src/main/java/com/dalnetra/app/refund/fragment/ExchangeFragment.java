/*
 * Shows a paged list of exchange orders fetched from the server, one GET request per page carrying
 * a page parameter. onCreateView builds the views, starts the first load and registers a receiver
 * that reloads from page 1 when the exchange action is broadcast. Each request's MyCallBack passes
 * the JSON reply to parseJson, which replaces the shown list on a first load or refresh and
 * appends the page otherwise, then updates pageCount so onLoad knows whether another page exists.
 * The fields page, isRefresh, exchangeBean and pageCount are shared by these calls and decide how
 * the next reply is applied.
 */
package com.dalnetra.app.refund.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.entity.bean.ExchangeBean;
import com.dalnetra.app.refund.adapter.ExchangeAdapter;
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
 * 说明：换货fragment
 */
public class ExchangeFragment extends BasicFragment implements View.OnClickListener, OnLoadListView.OnLoadListener {

    /**
     * Created in setupData; doWithData and the append branch of parseJson hand it the current
     * accumulated list.
     */
    private ExchangeAdapter adapter;
    /**
     * Holds the page last requested or, once a reply arrives, the page the server reported; onLoad
     * moves it forward one at a time.
     */
    private int page = 1;
    /**
     * Holds every row shown so far; parseJson replaces it on a first load or refresh and appends
     * to its Data list otherwise.
     */
    private ExchangeBean exchangeBean = new ExchangeBean();
    private int pageSize = 10;
    private OnLoadListView listView;
    /**
     * Derived from the server's TotalCount and zero until the first non-empty reply, so onLoad
     * fetches nothing before then.
     */
    private int pageCount;
    private View view;
    private LinearLayout ll_empty_order_list;
    private SimpleDraweeView mSdvEmptyView;
    private RelativeLayout rl_network_error;
    private TextView tv_refresh;
    /**
     * Set by the broadcast receiver and by both failure callbacks; parseJson clears it only after
     * a non-empty reply has replaced the list.
     */
    private boolean isRefresh = false;

    /**
     * 显示数据
     ***/
    private void doWithData() {
        // Runs only for a first load or refresh, so it also hides the empty and error views an
        // earlier failure may have left visible.
        ll_empty_order_list.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        rl_network_error.setVisibility(View.GONE);

        adapter.setData(exchangeBean.Data);
        listView.setAdapter(adapter);
    }


    /**
     * 从服务器获取数据
     ***/
    private void getDataFromNet() {
        // A broadcast-triggered refresh, or the load after a failed one, starts again from the first
        // page, so parseJson can swap the whole list for the fresh result.
        if(isRefresh){
            page = 1;
        }

        // The callback is stored in the fragment's message handler under its hash code, and the
        // same key is given to the request and to addTask, tying the reply to this callback.
        MyCallBack callback = new MyCallBack();
        getMessageHandler().put(callback.hashCode(), callback);
        //参数
        ArrayList<BasicNameValuePair> valuePairs = new ArrayList<>();
        BasicNameValuePair basicNameValuePair = new BasicNameValuePair("page", String.valueOf(page));
        valuePairs.add(basicNameValuePair);
        // The address is the exchange order URL, then the page query, then the statistics
        // parameters; for page 3 the query carries page=3.
        String urlRequestData = Const.URL_EXCHANGE_ORDER + ParamUtil.concatGetParams(valuePairs) + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callback.hashCode(), urlRequestData, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();

    }


    /*** 初始化控件 ***/
    private void initView() {
        ll_empty_order_list = (LinearLayout) view.findViewById(R.id.ll_empty_message_center);
        rl_network_error = (RelativeLayout) view.findViewById(R.id.rl_network_error);

        mSdvEmptyView = (SimpleDraweeView) view.findViewById(R.id.iv_empty_message_center);
        mSdvEmptyView.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_order_list));
        tv_refresh = (TextView) view.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);
        listView = (OnLoadListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳过头部分隔线和底部加载视图
                if (exchangeBean.Data == null || position - 1 < 0 || position - 1 >= exchangeBean.Data.size()) {
                    return;
                }
                // The header line added in setupData shifts rows by one, so position 1 reads Data
                // index 0.
                String orderCode = exchangeBean.Data.get(position - 1).OrderCode;
                String appservicCode = exchangeBean.Data.get(position - 1).AppServicCode;
                int billType = exchangeBean.Data.get(position - 1).BillType;
                ActivityUtil.goExchangeStatusActivity(getActivity(), orderCode,billType,appservicCode);
            }
        });
        view.findViewById(R.id.btn_go_home).setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_refund, null);

        // The dialog stays up until one of MyCallBack's methods dismisses it.
        showLoadingDialog("", true);
        initView();
        setupData();
        //注册广播
        if(receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new ExchangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalnetra.app.action.exchange");
        getActivity().registerReceiver(receiver,filter);
        return view;
    }

    private void setupData() {
        //添加线
        listView.addHeaderView(View.inflate(getActivity(), R.layout.layout_division_line, null));
        adapter = new ExchangeAdapter(getActivity(), exchangeBean.Data);
        listView.setAdapter(adapter);
        listView.setPageSize(pageSize);
        listView.setOnLoadListener(this);
        getDataFromNet();
    }
    private ExchangeReceiver receiver;
    private class ExchangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.dalnetra.app.action.exchange".equals(intent.getAction())){
                Log.i("ExchangeFragment","Exchange receiver....");
                // Marks the load as a refresh, so getDataFromNet restarts at page 1 and parseJson
                // swaps the whole list.
                isRefresh = true;
                getDataFromNet();
            }
        }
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
            // Shows the empty view rather than the network error view, and marks the next load as
            // a refresh.
            dismissLoadingDialog();
            isRefresh = true;
            ll_empty_order_list.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            // Closes the dialog before the base callback handles the result.
            dismissLoadingDialog();

            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(SimpleResult result) {//返回值
            super.onResponseJson(result);
            String dataJson = result.getResultString();
            parseJson(dataJson);


        }
    }

    //解析数据
    public void parseJson(String json) {
        // Code 0 means success; any other code only toasts the server message and leaves the list
        // untouched.
        Gson gson = new Gson();
        //每页返回值 只返回10条,拿到总页码后与adapter数据返回进行判断
        Type type = new TypeToken<ExchangeBean>() {
        }.getType();
        ExchangeBean bean = gson.fromJson(json, type);

        if (bean.Code == 0) {
            if (bean.TotalCount > 0 && bean.Data.size() > 0) {
               // Rounds up to whole pages: TotalCount 25 gives 25 % 10 = 5, so 25/10 + 1 = 3
               // pages; TotalCount 20 gives 2.
               pageCount = bean.TotalCount % 10 == 0?bean.TotalCount/pageSize:(bean.TotalCount/pageSize+1);
                // Integer.valueOf throws NumberFormatException if Page is not a number.
                page = Integer.valueOf(bean.Page);
                // A null Data list means nothing has loaded yet, so the reply becomes the whole
                // list and load-more is enabled again.
                if (exchangeBean.Data == null || isRefresh) {
                    if(isRefresh){
                        exchangeBean = null;
                        isRefresh = false;
                    }
                    exchangeBean = bean;
                    doWithData();
                    listView.setLoadEnable(true);
                } else {


                    exchangeBean.Data.addAll(bean.Data);
                    adapter.setData(exchangeBean.Data);
                    adapter.notifyDataSetChanged();
                }

                // Reporting a full page tells the list more may follow, then ends its loading
                // state.
                listView.setResultSize(pageSize);
                listView.onLoadComplete();

                // Fewer than ten rows in total fit on one page, so load-more is switched off.
                if(bean.TotalCount<10){
                    listView.setLoadEnable(false);
                }


            } else {
                // A successful reply with no rows shows the empty view.
                ll_empty_order_list.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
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
                // The failure that showed the retry button set isRefresh, so this fetch starts
                // again at page 1.
                showLoadingDialog("", true);
                getDataFromNet();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        // With pageCount 3 and page 2, page 3 is fetched; at page 3 a result size of 0 ends
        // load-more without a request.
        if(pageCount>page){
            page++;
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
        // Clearing the field keeps a later onCreateView from unregistering the same receiver
        // again.
        if(receiver != null){
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
