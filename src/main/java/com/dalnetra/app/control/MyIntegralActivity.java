/*
 * Shows the user's points balance in a list header and a paged list of point records under it.
 * onCreate builds the views, then setupData attaches the header and adapter and starts two
 * separate requests: one reads the balance into the header, the other reads one page of records.
 * Each records response is parsed into tmpLists and then merged into dataLists, which
 * RecordAdapter reads directly. Scrolling to the end calls onLoad for the next page, and the retry
 * button resets paging and repeats both requests.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.OnLoadListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyIntegralActivity.java <br>
 * @Description: 我的积分<br>
 */
public class MyIntegralActivity extends BasicActivity implements View.OnClickListener, OnLoadListView.OnLoadListener {
    /**积分列表*/
    private OnLoadListView lvrecord;
    /**每页的条数*/
    private String pageSize = "15";
    /**当前数据的页面页码*/
    private int pageIndex = 1;
    /**数据的总页面数*/
    private int pageCount = 0;
    /**是否下拉刷新*/
    private boolean isrefresh = true;
    /**
     * Reads dataLists directly, so it must be notified after each change to that list.
     */
    private RecordAdapter radapter;
    /**缓存数据*/
    private ArrayList<ArrayMap<String, String>> dataLists = new ArrayList<ArrayMap<String, String>>();
    /**临时数据*/
    private ArrayList<ArrayMap<String, String>> tmpLists = new ArrayList<ArrayMap<String, String>>();
    /**底部灰色线*/
    private View vLine;
    /**获取流量币布局,可点击*/
    private LinearLayout llGainScoreLayout;
    /**流量币商城布局，可点击*/
    private LinearLayout llConsumeScoreLayout;
    /**头布局根布局*/
    private FrameLayout mHeaderView;
    /**头布局的背景*/
    private SimpleDraweeView mHeadBgView;
    /**
     * Content area that is hidden when a request cannot connect and shown again when a records
     * response is parsed.
     */
    private FrameLayout flRoot;
    /**
     * Error panel shown by onConnectFail of either request; its tv_refresh button leads to the
     * retry branch in onClick.
     */
    private LinearLayout llNetorkError;
    /**积分规则*/
    private TextView mTvScoreRuleView;
    /**我的流量币*/
    private TextView mTvMyIntegralView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setupData, because setupData uses lvrecord and the mHeaderView
        // built by initHeaderView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        initView();
        setupData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_gain_score:
            // The target URL comes from the application-wide config held by the App instance, so
            // the cast assumes the application class is App.
            ActivityUtil.startWebview(this, ((App)this.getApplication()).getGlobalConfig().getAppSignUrl());
            break;
        case R.id.ll_consume_score:
            ActivityUtil.goScoreStore(this);
            break;
        case R.id.ll_score_rule_name:
            ActivityUtil.startWebview(this, ((App)this.getApplication()).getGlobalConfig().getIntegralRuleUrl());
            break;
        // Retry repeats both requests and reloads the record list from the first page.
        case R.id.tv_refresh:
            llNetorkError.setVisibility(View.GONE);
            isrefresh = true;
            pageIndex = 1;
            // pageIndex is already 1 here, so the records request built next asks for the first
            // page.
            loadUserIntegralData();
            loadRecordListData();
            break;
        default:
            break;
        }
    }
    
    private void initHeaderView(){
        // The header is inflated with no parent and is attached to the list only later, in
        // setupData; mHeaderView is its root frame found inside it.
        View convertView = LayoutInflater.from(this).inflate(R.layout.layout_my_integral_header,null);
        mHeaderView = (FrameLayout) convertView.findViewById(R.id.fl_integral_head_root);
        llGainScoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_gain_score);
        llConsumeScoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_consume_score);
        mHeadBgView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_bg);
        mTvScoreRuleView = (TextView) convertView.findViewById(R.id.ll_score_rule_name);
        mTvMyIntegralView = (TextView) convertView.findViewById(R.id.tv_my_score);
        llConsumeScoreLayout.setOnClickListener(this);
        llGainScoreLayout.setOnClickListener(this);
        mTvScoreRuleView.setOnClickListener(this);
    }
    
    private void initView() {
        lvrecord = (OnLoadListView)findViewById(R.id.lv_record);
        vLine = findViewById(R.id.line);
        flRoot = (FrameLayout)findViewById(R.id.fl_content);
        llNetorkError = (LinearLayout)findViewById(R.id.ll_root_network_error);
        // Starts hidden; only a failed connection shows it.
        llNetorkError.setVisibility(View.GONE);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        lvrecord.setOnLoadListener(this);
        initHeaderView();
    }
    
    private void setupData() {
        // The header goes in before setAdapter, so it is in place when the adapter is set.
        lvrecord.addHeaderView(mHeaderView);
        radapter = new RecordAdapter(this);
        lvrecord.setAdapter(radapter);
        // tmpLists is still empty here, so the list starts with a result size of 0.
        lvrecord.setResultSize(tmpLists.size());
        // This number matches the pageSize string "15" sent in the records URL, so the two must
        // change together.
        lvrecord.setPageSize(15);
        // The dialog is dismissed by the records request on success, or by any failure path of
        // either request; a successful balance response leaves it open.
        showLoadingDialog("加载中...", true);
        loadUserIntegralData();
        loadRecordListData();
    }
    
    
    /**
     * 显示正常的头布局
     * @param integral
     */
    private void showNormalHeaderView(int integral){
        mHeaderView.setVisibility(View.VISIBLE);
        mHeadBgView.setImageURI(FrescoUriUtils.getResUri(R.drawable.my_integral_bg_icon));
        // setFlags replaces the whole flag set of the paint with just the underline flag; it does
        // not add to the existing flags.
        mTvScoreRuleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvMyIntegralView.setText(String.valueOf(integral));
    }
    
    @Override
    public void onLoad() {
        // With pageCount 3 and pageIndex 1, pageIndex becomes 2 and page 2 is requested. Once
        // pageIndex reaches 3, no request is made and the list is told there is nothing more to
        // load.
        if(pageCount > pageIndex){
            pageIndex++;
            loadRecordListData();
        }else{
            lvrecord.setResultSize(0);
            lvrecord.onLoadComplete();
            radapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 获取该用户的流量币
     * @Title: loadUserIntegralData
     */
    private void loadUserIntegralData(){
        AbstractCallback callback = new AbstractCallback() {
            @Override
            @SuppressLint("NewApi")
            public void onHttpOkSimpleResult(SimpleResult result) {
                // Unlike the records callback, this success path does not dismiss the loading
                // dialog.
                super.onHttpOkSimpleResult(result);
            }
            
            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                toastCenter("获取数据失败，请稍后重试");
            }
            
            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toastCenter(R.string.connection_fail);
                flRoot.setVisibility(View.GONE);
                llNetorkError.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponseJson(SimpleResult simResult) {
                super.onResponseJson(simResult);
                try {
                    JSONObject dataJson = new JSONObject(simResult.getResultString());
                    int code = dataJson.getInt("Code");
                    // Code 0 means the balance is present. Any other code is handled as an expired
                    // login: the login screen opens and this activity finishes.
                    if(code == 0){
                        
                        int myIntegral = dataJson.getInt("Integral");
                        showNormalHeaderView(myIntegral);
                    }else{
                        dismissLoadingDialog();
                        toastCenter("登录已失效，请重新登录");
                        ActivityUtil.startLogin(MyIntegralActivity.this);
                        finish();
                        
                    }
                } catch (JSONException e) {
                    // A parse error only closes the dialog, and the header keeps whatever it
                    // showed before.
                    e.printStackTrace();
                    dismissLoadingDialog();
                    
                }
            }
        };
        // 将回调加入消息Handler
        getMessageHandler().put(callback.hashCode(), callback);
        String visitUrl = Const.GET_CONVERT_VALUE_URL;
        // The callback's hash code is the request id and also the key in the message handler and
        // the task list, which ties the response back to this callback.
        HttpRequest request = new HttpRequest(null, callback.hashCode(), visitUrl + StatisticsUtil.getStatisticsEntity(this.getApplication()).toString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
        
        
    }
    
    private void loadRecordListData() {
        AbstractCallback callback = new AbstractCallback() {
            @Override
            @SuppressLint("NewApi")
            public void onHttpOkSimpleResult(SimpleResult result) {
            	// The dialog is dismissed before the default handling that follows.
            	dismissLoadingDialog();
                super.onHttpOkSimpleResult(result);
            }
            
            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                toastCenter("获取积分记录失败，请稍后重试");
                // Undoes the increment made in onLoad, so the next scroll asks for the same page
                // again. On a refresh, pageIndex stays at 1.
                if(!isrefresh){ pageIndex--; }
                lvrecord.onLoadComplete();
            }
            
            @Override
            public void onConnectFail() {
            	dismissLoadingDialog();
                toastCenter(R.string.connection_fail);
                flRoot.setVisibility(View.GONE);
                llNetorkError.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponseJson(SimpleResult simResult) {
                super.onResponseJson(simResult);
                // Any parsed response restores the content and hides the error panel, even before
                // Code is checked.
                flRoot.setVisibility(View.VISIBLE);
                llNetorkError.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(simResult.getResultString());
                    int code = object.getInt("Code");
                    if(code == 0){
                        // Page and Data are read as strings and then parsed again as a JSON object
                        // and a JSON array.
                        JSONObject page = new JSONObject(object.getString("Page"));
                        pageCount = page.getInt("PageCount");
                        JSONArray array = new JSONArray(object.getString("Data"));
                        // After this call, tmpLists holds only the rows of this page.
                        paseData(array);
                        // isrefresh is true at first and after a retry, and is only set false here,
                        // so such a response replaces dataLists and resets pageIndex to 1. Every
                        // later page is appended.
                        if(isrefresh) {
                            dataLists.clear();
                            isrefresh = false;
                            pageIndex = 1;
                        }
                        dataLists.addAll(tmpLists);
                        // The list receives the number of rows in this page, not the total held in
                        // dataLists.
                        lvrecord.setResultSize(tmpLists.size());
                        lvrecord.onLoadComplete();
                        radapter.notifyDataSetChanged();
                        lvrecord.setVisibility(View.VISIBLE);
                        vLine.setVisibility(View.VISIBLE);
                    }else{
                        toastCenter("获取积分记录失败");
                        // Same rollback as in onHttpNotOkSimpleResult, for a response whose Code
                        // is not 0.
                        if(!isrefresh){ pageIndex--; }
                        lvrecord.onLoadComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // 将回调加入消息Handler
        getMessageHandler().put(callback.hashCode(), callback);
        // For page 2 this gives INTEGRAL_LIST_URL + "?page=2&pageSize=15&format=json", with the
        // statistics parameter string appended after it.
        String visitUrl = Const.INTEGRAL_LIST_URL + "?page=" + pageIndex + "&pageSize=" + pageSize;
        visitUrl += "&format=json";
        HttpRequest request = new HttpRequest(null, callback.hashCode(), visitUrl + StatisticsUtil.getStatisticsEntity(this.getApplication()).toPostParamString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /** @Description: 解析数据 */
    private void paseData(JSONArray array) {
        try {
            if(tmpLists.size() > 0){
                tmpLists.clear();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                boolean incomePayout = jsonObject.getBoolean("IncomePayout");
                ArrayMap<String, String> map =new ArrayMap<String, String>();
                map.put("Remark", jsonObject.getString("Remark"));
                map.put("UserId", jsonObject.getString("UserId"));
                // The sign comes from IncomePayout: true with Integral 5 gives "+5", and false
                // gives "-5". RecordAdapter later chooses the text color from this sign.
                map.put("Integral", incomePayout?"+"+jsonObject.getInt("Integral"):"-"+jsonObject.getInt("Integral"));
                if (jsonObject.has("LogTime")) {
                    String string = jsonObject.getString("LogTime");
                    // Drops the first six and last two characters of the LogTime string, parses
                    // the rest as a long, and formats it as yyyy-MM-dd. A non-numeric middle
                    // throws and stops parsing.
                    long createTime = Long.parseLong(string.substring(6, string.length() - 2));
                    String time = DateUtil.longToString(createTime, "yyyy-MM-dd");
                    map.put("LogTime", time);
                }
                // A row with no LogTime has no LogTime key, so its time text is set to null.
                tmpLists.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    /**
     * Shows one row per entry of dataLists. getItem returns null and getItemId returns 0 for every
     * position, so callers cannot get rows from the adapter.
     */
    private class RecordAdapter extends BaseAdapter {
        
        private Context context = null;
        private LayoutInflater myInflater = null;
        public RecordAdapter(Context context){
            this.context = context;
            myInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return dataLists.size();
        }
        
        @Override
        public Object getItem(int position) {
            return null;
        }
        
        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if(convertView == null){
                convertView = myInflater.inflate(R.layout.item_my_integral, null);
                mViewHolder = new ViewHolder();
                mViewHolder.tvname = (TextView)convertView.findViewById(R.id.tv_name);
                mViewHolder.tvscore = (TextView)convertView.findViewById(R.id.tv_score);
                mViewHolder.tvtime = (TextView)convertView.findViewById(R.id.tv_time);
                convertView.setTag(mViewHolder);
            }else{
                mViewHolder = (ViewHolder)convertView.getTag();
            }
            mViewHolder.tvname.setText(dataLists.get(position).get("Remark"));
            mViewHolder.tvtime.setText(dataLists.get(position).get("LogTime"));
            // Income rows, which contain "+", use the global red color resource; all other rows
            // use a fixed ARGB color.
            if(dataLists.get(position).get("Integral").contains("+")){
                mViewHolder.tvscore.setTextColor(getResources().getColor(R.color.global_red_color));
            }else{
                mViewHolder.tvscore.setTextColor(Color.parseColor("#ff04ba00"));
            }
            mViewHolder.tvscore.setText(dataLists.get(position).get("Integral"));
            return convertView;
        }
        
    }
    /**
     * Holds the three text views of one row, so a recycled row can reuse them without looking them
     * up again.
     */
    public class ViewHolder {
        TextView tvname;
        TextView tvscore;
        TextView tvtime;
        
    }
    
}
