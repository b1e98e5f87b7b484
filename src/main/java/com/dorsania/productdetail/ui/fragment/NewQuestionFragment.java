/*
 * Shows a paged list of product consultations. onCreateView builds the views and starts a refresh.
 * Each request builds a query URL from productId, currentPage and pageSize, registers a
 * DataCallBack under its hashCode and starts an HttpRequest. The callback parses the JSON reply
 * with Gson into ConsultEntity rows, updates the shared list and the page counter, then shows
 * either the list or the empty view. The adapter treats row 0 as a tip row that opens a chat, and
 * each refresh reply puts a blank entity in that slot, so real entries start at index 1. Scroll
 * loads append pages, while refreshes and refreshContent restart at page 1.
 */
package com.dorsania.productdetail.ui.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.dorsania.productdetail.IContentRefresh;
import com.dalnetra.app.view.AutoListView;
import com.dorsania.productdetail.entity.ConsultEntity;
import com.dorsania.productdetail.util.DataCallBack;
import com.dalnetra.app.util.StatisticsUtil;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.HostPort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener in several roles: for pull-to-refresh (onRefresh) and scroll-to-load
 * (onLoad), for clicks on the consult button, and as IContentRefresh so a host can switch it to
 * another product.
 */
public class NewQuestionFragment extends BasicFragment implements View.OnClickListener, AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener, IContentRefresh {

    /**
     * Zone tag handed to goChat. It is replaced by the "kzone" argument in onCreate, and
     * Bundle.getString makes it null when arguments exist without that key.
     */
    private String                 kzone           = "chat_in_product";
    private AutoListView           mListView;
    private View                   mContain;
    /**
     * 1-based page index sent as pageIndex. It is raised before a load request and lowered again
     * when that load fails, so a failed page is asked for again next time. Example: on page 2, a
     * load sets it to 3 and a failed reply puts it back to 2.
     */
    private int                    currentPage     = 1;
    /**
     * Rows shown by myAdapter. After any refresh reply, element 0 is a blank ConsultEntity
     * standing for the tip row, so N fetched entries give a size of N + 1.
     */
    private List<ConsultEntity>    list            = new ArrayList<ConsultEntity>();
    private String                 productId;
    private int                    pageSize        = 10;
    /**
     * Request kinds passed to request(): load appends the next page, refresh rebuilds the list
     * starting from page 1.
     */
    private static final int       load            = 1;
    private static final int       refresh         = 2;
    private SimpleDraweeView       mSdvEmptyView;
    /**
     * Filled from the reply's SupportGroups field, or a fixed default, and passed to goChat from
     * both the tip row and the consult button. It is null until the first reply with Code 1.
     */
    public String                  arr;                                // 咨询组
    /**
     * Two-type adapter over list: position 0 inflates the consult tip layout and every other
     * position the consult item layout. The view type count of 2 stops a recycled view of one type
     * from being rebound as the other.
     */
    private BaseAdapter            myAdapter       = new BaseAdapter() {
                                                       private final static int TYPE_TIP   = 0;
                                                       private final static int TYPE_ORHER = 1;

                                                       @Override
                                                       public int getViewTypeCount() {
                                                           return 2;
                                                       }

                                                       @Override
                                                       public int getCount() {
                                                           // An empty list yields no rows at all, not even the
                                                           // tip row, until a refresh reply inserts the blank
                                                           // entity.
                                                           if (list == null || list.size() == 0) {
                                                               return 0;
                                                           } else {
                                                               return list.size();
                                                           }
                                                       }

                                                       @Override
                                                       public Object getItem(int position) {
                                                           // Returns the position itself, not the entity, so
                                                           // callers that need row data must read list
                                                           // directly.
                                                           return position;
                                                       }

                                                       @Override
                                                       public long getItemId(int position) {
                                                           return position;
                                                       }

                                                       @Override
                                                       public int getItemViewType(int position) {
                                                           // The tip row is chosen by position alone, whatever
                                                           // entity sits at index 0.
                                                           if (position == 0) {
                                                               return TYPE_TIP;
                                                           } else {
                                                               return TYPE_ORHER;
                                                           }
                                                       }

                                                       @Override
                                                       public View getView(final int position, View convertView,
                                                                           ViewGroup parent) {
                                                           if (getItemViewType(position) == TYPE_TIP) {
                                                               final ViewHolder holder;
                                                               // Inflates a row and caches its text views in a
                                                               // ViewHolder tag only when no recycled view is
                                                               // given. A recycled view of the same type already
                                                               // carries its holder.
                                                               if (convertView == null) {
                                                                   convertView = LinearLayout
                                                                           .inflate(getActivity(),
                                                                                   R.layout.module_layout_consult_tip,
                                                                                   null);
                                                                   holder =
                                                                           new ViewHolder();
                                                                   holder.tvConsultOnline = (TextView) convertView
                                                                           .findViewById(R.id.tv_consult_online);
                                                                   convertView.setTag(holder);
                                                               } else {
                                                                   holder =
                                                                           (ViewHolder) convertView.getTag();
                                                               }
                                                               // The listener is set again on every bind and reads
                                                               // arr and productId only when clicked, so it uses
                                                               // values that arrive after the row was drawn.
                                                               holder.tvConsultOnline
                                                                       .setOnClickListener(new View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View view) {

                                                                               HostPort.getHostPort().goChat(NewQuestionFragment.this
                                                                                       .getActivity(), arr,
                                                                                       productId,
                                                                                       DeviceUtil.getUniqueId(getActivity()), kzone);

                                                                           }
                                                                       });
                                                           } else {
                                                               final ViewHolder holder;
                                                               if (convertView == null) {
                                                                   convertView = LinearLayout
                                                                           .inflate(getActivity(),
                                                                                   R.layout.module_layout_consult_item,
                                                                                   null);
                                                                   holder =
                                                                           new ViewHolder();
                                                                   holder.tvLoginName = (TextView) convertView
                                                                           .findViewById(R.id.tv_login_name);
                                                                   holder.tvConsult = (TextView) convertView
                                                                           .findViewById(R.id.tv_consult);
                                                                   holder.tvQuestion = (TextView) convertView
                                                                           .findViewById(R.id.tv_question);
                                                                   holder.tvTime = (TextView) convertView
                                                                           .findViewById(R.id.tv_time);
                                                                   convertView.setTag(holder);
                                                               } else {
                                                                   holder =
                                                                           (ViewHolder) convertView.getTag();
                                                               }
                                                               // A login name that is null, empty or the literal
                                                               // text "null" is replaced by a fixed placeholder
                                                               // label.
                                                               if (list.get(position).getLoginName() == null
                                                                       || list.get(position).getLoginName()
                                                                               .equals("")
                                                                       || list.get(position).getLoginName().equals(
                                                                       "null")) {
                                                                   holder.tvLoginName
                                                                           .setText("匿名用户");
                                                               } else {
                                                                   holder.tvLoginName
                                                                           .setText(list.get(position)
                                                                                   .getLoginName());
                                                               }
                                                               // Reply content, question and creation time are
                                                               // copied from the entity as they are, with no
                                                               // formatting.
                                                               holder.tvConsult.setText(list.get(position)
                                                                       .getReplyContent());
                                                               holder.tvQuestion.setText(list.get(position)
                                                                       .getQuestion());
                                                               holder.tvTime
                                                                       .setText(list.get(position).getCreateTime());
                                                           }

                                                           return convertView;
                                                       }
                                                   };

    /**
     * Caches the text views of one row. Tip rows fill only tvConsultOnline, and item rows fill
     * only the other four.
     */
    static class ViewHolder {
        private TextView tvLoginName;
        private TextView tvConsult;
        private TextView tvQuestion;
        private TextView tvTime;
        private TextView tvConsultOnline;
    }

    /**
     * Hides the list and shows the empty picture, the consult button and the no-content tip. Every
     * caller invokes it only when list is empty.
     */
    private void showEmptyView() {
        mListView.setVisibility(View.GONE);
        mSdvEmptyView.setVisibility(View.VISIBLE);
        mContain.findViewById(R.id.btn_go_zixun).setVisibility(View.VISIBLE);
        mContain.findViewById(R.id.tv_no_content_tip).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the list and the consult button and hides the empty picture. It is called only after a
     * refresh that returned at least one entry.
     */
    private void showNormalView() {
        mListView.setVisibility(View.VISIBLE);
        mSdvEmptyView.setVisibility(View.GONE);
        mContain.findViewById(R.id.btn_go_zixun).setVisibility(View.VISIBLE);
    }

    /**
     * Wires the adapter and listeners, then issues the first refresh. It must run after initViews,
     * because it uses mListView and mContain.
     */
    protected void initData() {
        mListView.setAdapter(myAdapter);
        // list is still empty here, so the starting result size is 0.
        mListView.setResultSize(list.size());
        mListView.setPageSize(pageSize);
        mListView.setOnLoadListener(this);
        mListView.setOnRefreshListener(this);
        mContain.findViewById(R.id.btn_go_zixun).setOnClickListener(this);
        request(refresh);
    }

    /**
     * Looks up the list and the empty picture, then hides every empty-state view until a reply
     * decides which state to show.
     */
    protected void initViews() {
        mListView = (AutoListView) mContain.findViewById(R.id.module_listView);
        mSdvEmptyView = (SimpleDraweeView) mContain.findViewById(R.id.iv_pic_tip);
        mSdvEmptyView.setImageURI(Uri.parse("res:///2131231174"));
        mSdvEmptyView.setVisibility(View.GONE);
        mContain.findViewById(R.id.btn_go_zixun).setVisibility(View.GONE);
        mContain.findViewById(R.id.tv_no_content_tip).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only btn_go_zixun is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            /*去咨询*/
            case R.id.btn_go_zixun:
                HostPort.getHostPort().goChat(getActivity(), arr, productId,
                        DeviceUtil.getUniqueId(getActivity()), kzone);
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If getArguments() is null, the exception is swallowed: productId stays null and kzone
        // keeps its default.
        try {
            productId = getArguments().getString("productId");
            kzone = getArguments().getString("kzone");
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so root layout parameters from the XML are not applied.
        mContain = inflater.inflate(R.layout.module_fragment_question, null);
        // Whichever callback ends the refresh started in initData dismisses this dialog.
        showLoadingDialog("",true);
        initViews();
        initData();
        return mContain;
    }

    @Override
    public void onLoad() {
        // Advances to the next page before requesting it. A failed load undoes this step in the
        // callback.
        currentPage++;
        request(load);
    }

    @Override
    public void onRefresh() {
        // Resets paging so that the reply rebuilds the list from its first page.
        currentPage = 1;
        request(refresh);
    }

    @Override
    public void refreshContent(String productId) {
        // Switches to another product and reloads from page 1. The tip row and the list are
        // rebuilt only when the reply arrives.
        this.productId = productId;
        onRefresh();
    }

    public void request(final int type) {

        // The callback captures type, so each reply knows whether it finishes a load or a refresh.
        DataCallBack callBack = new DataCallBack() {

            @Override
            public void onConnectFail() {
                Toast.makeText(getActivity(), R.string.module_connection_fail,
                        Toast.LENGTH_SHORT).show();
                endFailedRequest();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                Toast.makeText(getActivity(), R.string.module_connection_error,
                        Toast.LENGTH_SHORT).show();
                endFailedRequest();
            }

            /** A failed request: a load gives its page back; the empty view shows only when no row is left. */
            private void endFailedRequest() {
                dismissLoadingDialog();
                if (type == load) {
                    currentPage--;
                    mListView.onLoadComplete();
                } else {
                    mListView.onRefreshComplete();
                }
                if (list.size() == 0) {
                    showEmptyView();
                }
            }

            @Override
            public void onResponseIsJson(SimpleResult result) {
                dismissLoadingDialog();
                // Runs on every JSON reply, before the reply's Code is checked.
                mListView.setBackgroundColor(Color.WHITE);
                List<ConsultEntity> newList = new ArrayList<ConsultEntity>();
                try {
                    JSONObject object = new JSONObject(result.getResultString());
                    // Only Code 1 counts as success; any other code shows the server's Msg text.
                    if (object.getInt("Code") == 1) {
                        // A reply without SupportGroups sets arr to a fixed default value.
                        arr = object.has("SupportGroups") ? object.getString
                                ("SupportGroups") : "87";

                        // In org.json, getJSONArray throws JSONException when Data is missing or
                        // is not an array, so such replies go to the catch branch.
                        if (object.getJSONArray("Data") != null && object
                                .getJSONArray("Data").length() > 0) {
                            JSONArray array = object.getJSONArray("Data");
                            Gson gson = new Gson();
                            for (int j = 0; j < array
                                    .length(); j++) {
                                newList.add(gson.fromJson(array.getJSONObject
                                                (j)
                                                .toString(),
                                        ConsultEntity
                                                .class));
                            }
                            // Only a refresh with entries switches to the list; a load leaves the
                            // current view state as it is.
                            if (type == refresh) {
                                showNormalView();
                            }
                        } else {
                            // An empty Data array shows the empty view only when no rows exist
                            // yet. For a load this means earlier pages stay visible.
                            if (list.size() == 0) {
                                showEmptyView();
                            }
                        }
                    } else {
                        toastCenter(object.getString("Msg"));
                        if (type == load) {
                            currentPage--;
                        }
                        if (list.size() == 0) {
                            showEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is treated like a server error: a load's page counter is
                    // given back and, with no rows, the empty view appears.
                    e.printStackTrace();
                    toastCenter("加载失败");
                    if (type == load) {
                        currentPage--;
                    }
                    if (list.size() == 0) {
                        showEmptyView();
                    }
                }
                // Runs after every reply, error replies included. A refresh drops all rows and
                // reinserts the blank tip entity, so after a failed refresh the list holds only
                // the tip row. Example: a refresh returning 3 entries leaves the list as [blank,
                // e1, e2, e3].
                if (type == refresh) {
                    list.clear();
                    list.add(new ConsultEntity());
                }
                // Passes only this page's count, not the total. With pageSize 10, a final page of
                // 4 entries passes 4.
                mListView.setResultSize(newList.size());
                list.addAll(newList);
                myAdapter.notifyDataSetChanged();
                // Ends whichever list-view state, loading or refreshing, this request began.
                if (type == load) {
                    mListView.onLoadComplete();
                } else {
                    mListView.onRefreshComplete();
                }
            }
        };
        // The query is built from productId, currentPage and pageSize, and the statistics
        // parameter string is appended straight after pageSize.
        HttpRequest request = new HttpRequest(null, callBack.hashCode(),
                Const.URL_CONSULT_REQUEST
                        + "?"
                        + "productId="
                        + productId
                        + "&pageIndex="
                        + currentPage
                        + "&pageSize="
                        + pageSize
                        + StatisticsUtil.getStatisticsEntity(
                        getActivity().getApplication())
                        .toPostParamString(), getMessageHandler());
        // The callback's hashCode is the key for the HttpRequest, the addTask entry and the
        // handler map. Both registrations are made before start() is called.
        addTask(callBack.hashCode(), request);
        getMessageHandler().put(callBack.hashCode(), callBack);
        request.start();
    }
}
