/*
 * Shows the messages of one category, chosen by the intent's id, name and templateType extras, as
 * a paged list with pull-to-refresh, load-more, tap and long-press deletion. onCreate builds the
 * views and requests the first page; each request registers a fresh callback with the activity's
 * message handler, and the parsed MessageCategoryBean goes to showList, which installs a new
 * adapter, appends a page or shows the empty view. The isRefresh and isLoadMore flags, pageIndex
 * and hasMoreData are shared by the loading listener, showList and the failure callbacks, which
 * clear the flags and stop the list's indicators. A tap opens the item's Link and records a click;
 * a confirmed long press sends a delete whose callback removes the row on success.
 */
package com.dalnetra.app.messageCenter.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.messageCenter.adapter.MessageContentAdapter;
import com.dalnetra.app.messageCenter.bean.MessageCategoryBean;
import com.dalnetra.app.messageCenter.interfaces.DeletePopWindowListener;
import com.dalnetra.app.messageCenter.interfaces.MessageContentItemClickListener;
import com.dalnetra.app.messageCenter.interfaces.MessageContentItemLongClickListener;
import com.dalnetra.app.messageCenter.view.DeletePopuWindow;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.statistics.KadStatisticsUtil;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContentActivity extends BasicActivity implements View.OnClickListener, MessageContentItemLongClickListener,MessageContentItemClickListener {

    private KadToolBar mToolBar;
    private MultiRecyclerView recyclerview;
    private LinearLayout ll_list;

    private String id;
    private String name;
    /**
     * Layout variant handed to MessageContentAdapter; it is 2 when the intent carries no
     * templateType extra.
     */
    private int templateType;
    /**
     * 1-based page of the latest load-more request; a failed load-more steps it back by one.
     */
    private int pageIndex = 1;
    /**
     * True while a pull-to-refresh request is pending; it makes requestData ask for page 1 and
     * lets showList replace the list. showList or a failure callback clears it.
     */
    private boolean isRefresh=false;
    private boolean isLoadMore=false;
    /**
     * Turns false once a page brings fewer than 5 items, after which onLoadMore stops requesting.
     */
    private boolean hasMoreData=true;
    private MessageContentAdapter adapter;
    /**
     * Bean from the first page; later pages are appended to its Data list, which the adapter was
     * built from and which clicks and deletes index into.
     */
    private MessageCategoryBean messageCategoryBean;


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);

        id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");
        templateType=getIntent().getIntExtra("templateType",2);

        // Views are set up first because requestData's callbacks use recyclerview and the list
        // state.
        initView();
        initData();
        requestData();
    }

    private void initData() {

    }

    private void initView() {

        mToolBar = (KadToolBar) findViewById(R.id.toolbar_message_content);
        mToolBar.setTitleText(name);

        ll_list = (LinearLayout) findViewById(R.id.ll_list);


        recyclerview = (MultiRecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this) );
        recyclerview.setRefreshingGifNameFormAssets("message_content_refresh.gif");
        recyclerview.setLoadingListener(new MultiRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Example: after page 2 returned 5 items this requests page 3; if page 3 brings 3
                // items hasMoreData turns false and the next pull only shows the toast.
                if(hasMoreData){
                    isLoadMore=true;
                    pageIndex++;
                    requestData();
                }else {
                    recyclerview.setNoMore(true);
                    Toast.makeText(MessageContentActivity.this, "数据已经全部加载", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRefresh() {
                // pageIndex is not reset here: requestData sends page 1 while isRefresh is set,
                // and showList resets pageIndex once a non-null bean arrives.
                isRefresh=true;
                requestData();
            }
        });
    }

    /**
     * Requests page pageIndex (page 1 on a refresh) of category id. The callback's hashCode is
     * the single key for the handler entry, the HttpRequest and the task, so the response is
     * routed back to this callback.
     */
    private void requestData() {
        showLoadingDialog("", true);

        MessageContentCallback callback = new MessageContentCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("categoryId", id));
        params.add(new BasicNameValuePair("pageIndex", "" + (isRefresh ? 1 : pageIndex)));

        String url = Const.URL_MESSAGE_CATEGORY
                + ParamUtil.concatGetParams(params)
                + StatisticsUtil.getStatisticsEntity(getApplication())
                .toPostParamString();

        HttpRequest request = new HttpRequest(null, callback.hashCode(), url,
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();

    }
    /**
     * Applies one parsed page. Only page 1 with items builds a new adapter, on the first load or a
     * refresh; later pages extend the stored list; a non-null answer with nothing stored and
     * nothing to show switches to the empty view. A null bean changes no data but still ends a
     * pending refresh or load-more indicator.
     */
    private void showList(MessageCategoryBean messageCategoryBean) {
        // A refresh that got its answer starts the paging again from page 1.
        if(isRefresh && messageCategoryBean!=null){
            pageIndex=1;
            hasMoreData=true;
        }
        // Example: a first load of 8 items stores the bean and sets an adapter; a later refresh of
        // 3 items replaces the adapter and sets hasMoreData false. A refresh that returns no items
        // leaves the old list showing.
        if((this.messageCategoryBean==null || isRefresh) && pageIndex==1 && messageCategoryBean!=null && messageCategoryBean.Data!=null && messageCategoryBean.Data.size()>0){
            this.messageCategoryBean=messageCategoryBean;
            if(this.messageCategoryBean.Data.size()<5){
                hasMoreData=false;
            }
            adapter = new MessageContentAdapter(this,templateType,this.messageCategoryBean.Data);
            adapter.setMessageContentItemClickListener(this);
            adapter.setMessageContentItemLongClickListener(this);
            recyclerview.setAdapter(adapter);
        }else if(pageIndex>1 && this.messageCategoryBean!=null){
            if(messageCategoryBean!=null && messageCategoryBean.Data!=null){
                if(messageCategoryBean.Data.size()>0){
                    this.messageCategoryBean.Data.addAll(messageCategoryBean.Data);
                    adapter.notifyDataSetChanged();
                }
                // A short page, an empty one included, ends paging.
                if(messageCategoryBean.Data.size()<5){
                    hasMoreData=false;
                }
            }
        }else if(this.messageCategoryBean==null && messageCategoryBean!=null){
            showNullMessage();
        }

        // The success path closes the indicators here; the failure paths in MessageContentCallback
        // do the same for their case.
        if(isRefresh){
            isRefresh=false;
            recyclerview.refreshComplete();
        }

        if(isLoadMore){
            isLoadMore=false;
            recyclerview.loadMoreComplete();
        }
    }

    private void showNullMessage() {
        recyclerview.setVisibility(View.GONE);
        // Inflated without a parent, so it has no layout params until addView below gives it
        // default LinearLayout params; only then can they be cast and set to fill ll_list.
        LinearLayout ll_empty_message = (LinearLayout) getLayoutInflater().inflate(R.layout.empty_message_center, null);
        SimpleDraweeView iv_empty_message = (SimpleDraweeView) ll_empty_message.findViewById(R.id.iv_empty_message);
        iv_empty_message.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_message_center));
        Button btn_go_home = (Button) ll_empty_message.findViewById(R.id.btn_go_home);
        btn_go_home.setOnClickListener(this);

        ll_list.addView(ll_empty_message);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_empty_message.getLayoutParams();
        layoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
        ll_empty_message.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Adapter positions run one ahead of Data indexes here: position 1 reads Data.get(0). The
        // click is recorded with the message Id and client id whenever Result is true, even when
        // the item has no link.
        if(messageCategoryBean!=null){
            if(messageCategoryBean.Result){
                if(messageCategoryBean.Data!=null && messageCategoryBean.Data.size() > 0 ) {
                    String link = this.messageCategoryBean.Data.get(position-1).Link;
                    if(!TextUtils.isEmpty(link)){
                        Link jumpLink=new Link(link);
                        jumpLink.setJump(this);
                        jumpLink.start();
                    }
                }

                //统计
                List<BasicNameValuePair> params=new ArrayList<>();
                params.add(new BasicNameValuePair("msgId",messageCategoryBean.Data.get(position-1).Id));
                params.add(new BasicNameValuePair("uuid", ClientUtil.getInstance().getClientId(MessageContentActivity.this)));

                String url = Const.URL_MESSAGE_CLICK
                        + ParamUtil.concatGetParams(params)
                        + StatisticsUtil.getStatisticsEntity(getApplication())
                        .toPostParamString();

                KadStatisticsUtil.record(url);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // A new popup for each long press; position is captured so the confirm handler deletes the
        // row that was pressed.
        final DeletePopuWindow popupWindow = new DeletePopuWindow(this);
        popupWindow.setDeletePopuWindowListener(new DeletePopWindowListener() {
            @Override
            public void onCancelClick() {
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onConfirmClick() {
                // Confirm acts only while the popup is shown, and closes it after the delete
                // request is sent.
                if(popupWindow.isShowing()){
                    deleteMessage(position);

                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sends a delete for the message at Data index position-1; the row is removed only when
     * MessageDeleteCallback sees Result true, so a failed request leaves the list as it was.
     */
    private void deleteMessage(int position) {
        showLoadingDialog("",true);

        MessageDeleteCallback callback = new MessageDeleteCallback(position);
        getMessageHandler().put(callback.hashCode(), callback);

        List<BasicNameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("msgId",messageCategoryBean.Data.get(position-1).Id));

        String url = Const.URL_MESSAGE_DELETE
                + ParamUtil.concatGetParams(params)
                + StatisticsUtil.getStatisticsEntity(getApplication())
                .toPostParamString();

        HttpRequest request = new HttpRequest(null, callback.hashCode(), url,
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();

    }

    /**
     * Handles page responses; its failure paths undo the state that onRefresh or onLoadMore set.
     */
    private class MessageContentCallback extends AbstractCallback{
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();

            if(isRefresh){
                isRefresh=false;
                ToastUtil.ImageToast(MessageContentActivity.this,R.drawable.warn_white,"网络错误，稍后再试");
                recyclerview.refreshComplete();
            }

            if(isLoadMore){
                isLoadMore=false;
                // Step back so the next load-more asks for the same page: page 3 failing leaves
                // pageIndex at 2, and the next pull requests 3 again.
                pageIndex--;
                ToastUtil.ImageToast(MessageContentActivity.this,R.drawable.warn_white,"网络错误，稍后再试");
                recyclerview.loadMoreComplete();
            }
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();

            if(isRefresh){
                isRefresh=false;
                ToastUtil.ImageToast(MessageContentActivity.this,R.drawable.warn_white,"网络错误，稍后再试");
                recyclerview.refreshComplete();
            }

            if(isLoadMore){
                isLoadMore=false;
                pageIndex--;
                ToastUtil.ImageToast(MessageContentActivity.this,R.drawable.warn_white,"网络错误，稍后再试");
                recyclerview.loadMoreComplete();
            }
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();

            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);

            String resultString = simpleResult.getResultString();
            Gson gson = new Gson();
            MessageCategoryBean bean = gson.fromJson(resultString, new TypeToken<MessageCategoryBean>(){}.getType());
            showList(bean);
        }

    }

    private class MessageDeleteCallback extends AbstractCallback{
        /**
         * Adapter position of the pressed row; one is subtracted to reach the Data index on
         * success.
         */
        private int postion;

        public MessageDeleteCallback(int postion) {
            this.postion = postion;
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();

            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);

            try {
                JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
                // A missing Result key or a false value keeps the row; a body that is not JSON is
                // logged and the list stays unchanged.
                if(jsonObject.has("Result") && jsonObject.getBoolean("Result")){
                    messageCategoryBean.Data.remove(postion-1);
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
