/*
 * Shows the page reached after an order has been commented on. It reads the order id from the
 * intent, binds an empty list to ThankEvaluateAdapter, then requests the page data for that order.
 * The response callback dismisses the loading dialog in each of its handlers. On Code "0" it
 * parses the Data string into three header texts and a list of commented wares, passes the texts
 * to the adapter and refreshes it. dataLists is the same list instance the adapter holds, so
 * parsing refills it in place.
 */
package com.dalnetra.app.evaluate.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.evaluate.adapter.ThankEvaluateAdapter;
import com.dalnetra.app.evaluate.bean.CommentWareBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论完成页面
 */
public class ThankEvaluateActivity extends BasicActivity {
    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter from setupData onward; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    private List<CommentWareBean> dataLists = new ArrayList<CommentWareBean>();
    private ThankEvaluateAdapter mThankEvaluteAdapter;

    private String orderId;
    private String mTitle,mRewardDesc,mContinueCommentDesc; // 谢谢评论返回的数据中的头描述、赠送蜜蜂币描述、可以评论描述

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_evaluate);
        // The steps run in this order because setupData needs the view found by initView, and the
        // response callback uses the adapter built in setupData.
        getDataFromIntent();
        initView();
        setupData();
        requestFinishedPageShow();
    }

    private void getDataFromIntent() {
        orderId = getIntent().getStringExtra("orderId");
        // Null and empty extras are both rejected, since the id is appended to the request URL as
        // orderCode.
        if (TextUtils.isEmpty(orderId)){
            toast("OrderCode为空了,请稍后重试");
            finish();
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_thank_evaluate);
    }


    /**
     * 解析数据
     */
    private void parseData(String resultString) {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            mTitle = (String) KadJsonUtil.parseJson(jsonObject, "Title", "");
            mRewardDesc = (String) KadJsonUtil.parseJson(jsonObject,"RewardDesc","");
            mContinueCommentDesc = (String) KadJsonUtil.parseJson(jsonObject,"ContinueCommentDesc","");

            // Rows are built as follows: index 0 is an empty header bean; only if the array has
            // items, a second empty bean goes at index 1; then one bean per item. Three wares give
            // 5 rows; a missing or empty CommentWareList gives just 1.
            dataLists.clear();
            CommentWareBean withTitle = new CommentWareBean();//第一个位置，需要展示的数据1：标题  2：赠送蜜蜂币
            dataLists.add(withTitle);
            String jsonString = (String) KadJsonUtil.parseJson(jsonObject, "CommentWareList", "");
            if (!TextUtils.isEmpty(jsonString)) {
                JSONArray jsonArray = new JSONArray(jsonString);
                if (jsonArray.length() > 0) {
                    //列表前再加入一个占位项
                    withTitle = new CommentWareBean();
                    dataLists.add(withTitle);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommentWareBean bean = new CommentWareBean();
                        JSONObject commentWare = jsonArray.getJSONObject(i);
                        bean.setBrandCode((String) KadJsonUtil.parseJson(commentWare, "BrandCode", ""));
                        bean.setOrderCode((String) KadJsonUtil.parseJson(commentWare, "OrderCode", ""));
                        bean.setProductCode((String) KadJsonUtil.parseJson(commentWare, "ProductCode", ""));
                        // Star falls back to 5 when the item has no Star value.
                        bean.setStar((Integer) KadJsonUtil.parseJson(commentWare, "Star", 5));
                        bean.setStarName((String) KadJsonUtil.parseJson(commentWare, "StarName", ""));
                        bean.setWareName((String) KadJsonUtil.parseJson(commentWare, "WareName", ""));
                        bean.setWarePic((String) KadJsonUtil.parseJson(commentWare, "WarePic", ""));
                        bean.setWareSkuCode((String) KadJsonUtil.parseJson(commentWare, "WareSkuCode", ""));
                        // The server's CreateTimeStr text is stored as the bean's create time.
                        bean.setCreateTime((String) KadJsonUtil.parseJson(commentWare, "CreateTimeStr", ""));
                        bean.setContent((String) KadJsonUtil.parseJson(commentWare, "Content", ""));
                        dataLists.add(bean);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取谢谢评论页面的数据信息
     */
    private void requestFinishedPageShow() {
        showLoadingDialog("加载中", false);
        FinishedPageShowCallback finishedPageShowCallback = new FinishedPageShowCallback();
        // The callback is registered under its hashCode, and the same key is given to the request
        // and to addTask, which is how the response is routed back to this callback.
        getMessageHandler().put(finishedPageShowCallback.hashCode(), finishedPageShowCallback);
       StringBuffer sb = new StringBuffer();
        sb.append(Const.URL_COMMENT_FINISHED_PAGESHOW).append("?orderCode=").append(orderId);
        HttpRequest request = new HttpRequest(null, finishedPageShowCallback.hashCode(), sb.toString(), getMessageHandler());
        addTask(finishedPageShowCallback.hashCode(), request);
        request.start();
    }


    /**
     * 获取评论完成页面数据的回调
     */
    private class FinishedPageShowCallback extends AbstractCallback {
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            dismissLoadingDialog();
            System.out.println("===" + simpleResult.getResultString());
            try {
                JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
                // Code defaults to "0", so a response without Code is handled as success; values
                // other than "0" and "1" only close the dialog.
                String code = (String) KadJsonUtil.parseJson(jsonObject, "Code", "0");
                String message = (String) KadJsonUtil.parseJson(jsonObject, "Message", "");
                // 如果code为1，接口有错误，弹出toast
                if (code.equals("1")) {
                    toast(message);
                    return;
                } else if (code.equals("0")) {             // 如果解析正常
                    // Data is read as a string and parsed again as an object inside parseData.
                    String data = (String) KadJsonUtil.parseJson(jsonObject, "Data", "");
                    // 解析执行
                    parseData(data);
                    // The header texts are set before notifyDataSetChanged, so the redrawn first
                    // rows use the new values.
                    mThankEvaluteAdapter.setRewardDesc(mRewardDesc);
                    mThankEvaluteAdapter.setContinueCommentDesc(mContinueCommentDesc);
                    mThankEvaluteAdapter.setTitleStr(mTitle);
                    mThankEvaluteAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置数据
     */
    private void setupData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mThankEvaluteAdapter = new ThankEvaluateAdapter(this,dataLists);
        mRecyclerView.setAdapter(mThankEvaluteAdapter);
    }

}
