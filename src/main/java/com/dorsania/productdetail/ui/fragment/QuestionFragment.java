/*
 * Shows a product's consultation questions and replies as a paged, pull-to-refresh list with a
 * fixed tip row on top, and opens a chat from that row or from a button. initData wires the
 * adapter and listeners, then fires a first refresh; onRefresh resets to page 1 and onLoad
 * advances the page before each request. request builds a URL from productId, currentPage and
 * pageSize. Its callback parses the JSON reply, stores SupportGroups in arr for the chat calls,
 * and merges rows into list, which the anonymous adapter renders. refreshContent swaps productId
 * and reloads.
 */
package com.dorsania.productdetail.ui.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.dorsania.productdetail.BasePageFragment;
import com.dorsania.productdetail.IContentRefresh;
import com.dalnetra.app.view.AutoListView;
import com.dorsania.productdetail.entity.ConsultEntity;
import com.dorsania.productdetail.util.DataCallBack;
import com.dalnetra.app.util.StatisticsUtil;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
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
 * Acts as its own listener for the consult button and for the AutoListView's pull-refresh and
 * load-more events.
 */
public class QuestionFragment extends BasePageFragment implements View.OnClickListener, AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener, IContentRefresh {

    private AutoListView mListView;
    private View mContain;

    private String productId;
    /**
     * Default chat zone; onCreate overwrites it from the arguments, so it remains only when
     * reading them throws, as with no arguments bundle.
     */
    private String kzone = "chat_in_product";
    /**
     * 1-based page index sent as pageIndex; onLoad bumps it before a request, and a failed load
     * steps it back.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Rows backing the adapter; after a refresh, index 0 holds an empty ConsultEntity that the
     * adapter draws as the tip row, so real items start at index 1.
     */
    private List<ConsultEntity> list = new ArrayList<ConsultEntity>();
    private SimpleDraweeView mSdvEmptyView;
    /**
     * SupportGroups value from the last Code 1 reply, or "87" when that key is absent; passed to
     * goChat, and null until such a reply arrives.
     */
    public String arr;

    /**
     * Values go into the arguments bundle and are read back in onCreate, so they survive the
     * fragment being recreated.
     */
    public static QuestionFragment newInstance(String productId, String kzone) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        args.putString("kzone", kzone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {

        mListView.setAdapter(myAdapter);
        mListView.setResultSize(list.size());
        mListView.setPageSize(pageSize);
        mListView.setOnLoadListener(this);
        mListView.setOnRefreshListener(this);

        mContain.findViewById(R.id.btn_go_zixun).setOnClickListener(this);

        // The first load runs as a refresh, so its reply clears list and inserts the tip
        // placeholder.
        request(refresh);

    }

    /**
     * Request kinds: load appends the next page, while refresh replaces list starting from page 1.
     */
    private static final int load = 1;
    private static final int refresh = 2;

    public void request(final int loadtype) {
        DataCallBack dataCallBack = new DataCallBack() {

            @Override
            public void onResponseIsJson(SimpleResult result) {
                mListView.setBackgroundColor(Color.WHITE);

                List<ConsultEntity> newlist = new ArrayList<ConsultEntity>();
                try {
                    JSONObject json = new JSONObject(result.getResultString());
                    int code = json.getInt("Code");
                    // Code 1 marks success; any other code shows Msg and hides the list if it has
                    // no rows.
                    if (code == 1) {
                        if (json.has("SupportGroups")) {
                            arr = json.getString("SupportGroups");
                        } else {
                            arr = "87";
                        }
                        // list is checked as it stood before this reply, so an empty page hides
                        // the view only when nothing was shown yet; earlier pages stay visible
                        // after a load past the end.
                        if (json.getJSONArray("Data") == null || json.getJSONArray("Data").length() <= 0) {
                            if (list.size() == 0) {
                                mListView.setVisibility(View.GONE);
                            }
                        } else {
                            JSONArray datas = json.getJSONArray("Data");
                            for (int i = 0; i < datas.length(); i++) {
                                // Each element is turned back into JSON text and parsed by Gson
                                // into a ConsultEntity.
                                newlist.add(new Gson().fromJson(datas.getJSONObject(i).toString(), ConsultEntity.class));
                            }
                            // Only a refresh makes the list visible again, undoing an earlier
                            // hide.
                            if (loadtype == refresh)
                                mListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        toastCenter(json.getString("Msg"));
                        if (list.size() == 0) {
                            mListView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // Malformed JSON or a missing key lands here; rows parsed before the error
                    // stay in newlist and are still added below.
                    toastCenter("加载失败");
                    if (list.size() == 0) {
                        mListView.setVisibility(View.GONE);
                    }
                }
                // Runs whatever the outcome above. For example, a refresh returning 3 rows leaves
                // 4 entries (placeholder plus 3), and a later load of 3 more makes 7.
                if (loadtype == refresh) {
                    // the first entry is a placeholder for the consult tip row
                    list.clear();
                    list.add(new ConsultEntity());
                }

                // Reports how many rows this page returned, alongside the pageSize given in
                // initData.
                mListView.setResultSize(newlist.size());

                list.addAll(newlist);
                myAdapter.notifyDataSetChanged();
                // Closes the indicator that matches how the request began.
                if (loadtype == load) {
                    mListView.onLoadComplete();
                } else {
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                // Neither failure path touches list, so rows from earlier pages remain on screen.
                Toast.makeText(getActivity(), R.string.module_connection_error, Toast.LENGTH_SHORT).show();
                endFailedRequest();
            }

            @Override
            public void onConnectFail() {
                Toast.makeText(getActivity(), R.string.module_connection_fail, Toast.LENGTH_SHORT).show();
                endFailedRequest();
            }

            /** A failed request: the list hides only when it has no row; a load gives its page back. */
            private void endFailedRequest() {
                if (list.size() == 0) {
                    mListView.setVisibility(View.GONE);
                }
                if (loadtype == load) {
                    currentPage--;
                    mListView.onLoadComplete();
                } else {
                    mListView.onRefreshComplete();
                }
            }

        };
        // The callback's hashCode is the request key: the same key registers the task and the
        // callback with the message handler, both before start().
        HttpRequest request = new HttpRequest(null, dataCallBack.hashCode(),
                Const.URL_CONSULT_REQUEST + "?productId=" + productId + "&pageIndex=" + currentPage + "&pageSize=" + pageSize
                        + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString(),

                getMessageHandler());
        addTask(dataCallBack.hashCode(), request);
        getMessageHandler().put(dataCallBack.hashCode(), dataCallBack);
        request.start();

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContain = inflater.inflate(R.layout.module_fragment_question, null);
        mListView = (AutoListView) mContain.findViewById(R.id.module_listView);
        mSdvEmptyView = (SimpleDraweeView) mContain.findViewById(R.id.iv_pic_tip);
        mSdvEmptyView.setImageURI(Uri.parse("res:///2131231174"));
        return mContain;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Same chat entry as the tip row's link; arr comes from the latest successful reply.
        case R.id.btn_go_zixun:
            HostPort.getHostPort().goChat(getActivity(), arr, productId,
                    DeviceUtil.getUniqueId(getActivity()), this.kzone);

            break;

        default:
            break;
        }

    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // With no arguments bundle the call on null throws inside the try and is swallowed,
        // leaving productId null and kzone at its default.
        try {
            productId = getArguments().getString("productId");
            kzone = getArguments().getString("kzone");
        } catch (Exception e) {

        }
    }

    /**
     * Two row kinds: position 0 is the tip row, and every other position is a consult item from
     * list.
     */
    private BaseAdapter myAdapter = new BaseAdapter() {
        private static final int TYPE_TIP = 0;
        private static final int TYPE_ORHER = 1;

        @Override
        public int getViewTypeCount() {
            // Two view types keep ListView from handing a recycled tip view to an item row or the
            // reverse, since the two layouts hold different fields.
            return 2;
        }

        @Override
        public int getCount() {
            // Zero for a null or empty list, otherwise its size with the placeholder included.
            return (null == list || list.size() == 0) ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0) ? TYPE_TIP : TYPE_ORHER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == TYPE_TIP) {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LinearLayout.inflate(getActivity(), R.layout.module_layout_consult_tip, null);

                    holder = new ViewHolder();
                    holder.tvConsultOnline = (TextView) convertView.findViewById(R.id.tv_consult_online);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The listener is set on every bind, replacing the one left on a recycled view.
                holder.tvConsultOnline.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HostPort.getHostPort().goChat(getActivity(), arr, productId,
                                DeviceUtil.getUniqueId(getActivity()), kzone);
                    }
                });
            }
            else {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LinearLayout.inflate(getActivity(), R.layout.module_layout_consult_item, null);

                    holder = new ViewHolder();
                    holder.tvLoginName = (TextView) convertView.findViewById(R.id.tv_login_name);
                    holder.tvConsult = (TextView) convertView.findViewById(R.id.tv_consult);
                    holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Null, empty and the literal text "null" all fall back to an anonymous-user
                // label.
                if (list.get(position).getLoginName() == null ||
                        list.get(position).getLoginName().equals("") ||
                        list.get(position).getLoginName().equals("null")) {

                    holder.tvLoginName.setText("匿名用户");
                } else {
                    holder.tvLoginName.setText(list.get(position).getLoginName());
                }

                holder.tvConsult.setText(list.get(position).getReplyContent());
                holder.tvQuestion.setText(list.get(position).getQuestion());
                holder.tvTime.setText(list.get(position).getCreateTime());
            }
            return convertView;
        }
    };

    @Override
    public void onRefresh() {
        // Restarts paging; list itself is cleared only when the reply arrives, so old rows stay on
        // screen until then.
        currentPage = 1;

        request(refresh);

    }

    @Override
    public void onLoad() {
        // The page advances before the request so the URL asks for the next page; a failed load
        // decrements it back.
        currentPage++;
        request(load);

    }

    @Override
    public void refreshContent(String code) {
        // Switches the fragment to another product without recreating it; the next reply replaces
        // all rows.
        this.productId = code;
        onRefresh();
    }

    /**
     * One holder type serves both rows: tip rows fill only tvConsultOnline, and item rows fill the
     * other four.
     */
    static class ViewHolder {
        private TextView tvLoginName;
        private TextView tvConsult;
        private TextView tvQuestion;
        private TextView tvTime;
        private TextView tvConsultOnline;
    }
}
