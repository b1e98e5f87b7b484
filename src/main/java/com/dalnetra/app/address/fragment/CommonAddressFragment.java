/*
 * Shows one level of the address hierarchy as a RecyclerView list filled from the address service.
 * When the isLoadData argument is true, onViewCreated calls loadData, which requests the service
 * (with parentId if given), refills dataBeanLis with streets or child regions, selects and scrolls
 * to the entry matching the default id, and builds the adapter once. Tapping a row marks it as the
 * single selected entry and calls goNext. goNext queries that row's id as a parent only to set
 * hasNext, then passes the bean to the listener. Failed or non-zero replies toast and call
 * onDismiss.
 */
package com.dalnetra.app.address.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsania.productdetail.ui.adapter.CommonRecyclerViewAdapter;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.address.entity.CommonAddressEntity;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.cart.support.SimpleAbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:通过接口来进行省市区等地址加载，组件
 */

public class CommonAddressFragment extends BasicFragment {

    private static final String ARG_PARAM = "isLoadData";//是否加载数据
    private static final String DEFAULT_SELECTED_ID = "defaultSelectedId";//默认选中的地址ID
    private static final String PARENT_ID = "parentId";//父地址ID，为空时请求不带parentId参数

    /**
     * Holds the isLoadData argument, not a selection state. When false, nothing loads until
     * loadData is called from outside.
     */
    private boolean isSelected;

    private String defaultSelectedId;         //默认选中的地址ID
    private String defaultParentId;         //父地址ID

    private int defaultSelectedPosition = -1;   //加载地址数据后的默认选中条目的位置信息，该值如果等于-1则不滚动，否则滚动到该position
    private OnItemSelectedListener mListener;
    /**
     * The same list instance is bound to the adapter. loadData clears and refills it in place, so
     * notifyDataSetChanged is enough to show the new level.
     */
    private List<CommonAddressEntity.DataBean> dataBeanLis = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CommonRecyclerViewAdapter mAdapter;
    private View mRootView;


    /**
     * Asks the service for the children of the tapped bean only to decide hasNext. The listener
     * receives the bean only when the reply parses with code 0. Unlike loadData, no loading dialog
     * is shown.
     */
    private void goNext(final CommonAddressEntity.DataBean bean) {
        SimpleAbstractCallback mCallback = new SimpleAbstractCallback() {
            @Override
            public void onConnectIsFail() {
                // Both failure paths toast and dismiss only while a listener is attached, so after
                // onDetach a failure is silent.
                if (mListener != null)
                {
                    toast("网络异常");
                    mListener.onDismiss();
                }
            }

            @Override
            public void onResponseIsJson(SimpleResult simpleResult) {
                CommonAddressEntity mEntity = (CommonAddressEntity) JsonUtils.parseJson2Obj(simpleResult.getResultString(), CommonAddressEntity.class);
                if (mEntity != null && mEntity.getCode() == 0)
                {
                    // Either non-empty list counts as having children. For example, Data empty but
                    // Streets with 3 entries gives hasNext true.
                    if ((mEntity.getData() != null && mEntity.getData().size() > 0) || (mEntity.getStreets() != null && mEntity.getStreets().size() > 0)) {
                        bean.setHasNext(true);
                    } else {
                        bean.setHasNext(false);
                    }

                    if (mListener != null)
                        mListener.onItemSelected(bean);
                } else
                {
                    if (mListener != null)
                    {
                        toast("网络异常");
                        mListener.onDismiss();
                    }
                }
            }

            // A non-JSON reply is ignored here: no toast, no dismiss and no selection callback.
            @Override
            public void onResponseNotIsJson(SimpleResult simpleResult) {

            }
        };

        StringBuffer buffer = new StringBuffer(Const.URL_ADDRESS_MODEL);
        buffer.append("?parentId=").append(bean.getId());
        // The callback's hashCode is the one key that links the handler entry, the request and the
        // task, so all three must use the same value.
        getMessageHandler().put(mCallback.hashCode(), mCallback);
        HttpRequest request = new HttpRequest(null, mCallback.hashCode(), buffer.toString(), getMessageHandler());
        addTask(mCallback.hashCode(), request);
        request.start();
    }

    /**
     * @param isLoadData 是否加载数据
     */
    public static CommonAddressFragment newInstance(String parentId, String defaultSelectedId, boolean isLoadData) {
        // Arguments are read back in onCreate. A null or empty parentId makes loadData omit the
        // parentId parameter. defaultSelectedId is later matched without regard to case.
        CommonAddressFragment fragment = new CommonAddressFragment();
        Bundle args = new Bundle();
        args.putString(PARENT_ID, parentId);
        args.putString(DEFAULT_SELECTED_ID, defaultSelectedId);
        args.putBoolean(ARG_PARAM, isLoadData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 将所有的地址数据全部重新设置为未点击的状态
     */
    private void restAllSelectState() {
        // Called before marking the tapped row, so at most one entry is selected at a time.
        for (int i = 0; i < dataBeanLis.size(); i++) {
            dataBeanLis.get(i).setSelected(false);
        }
    }


    /**
     * Public, so a host can load another level into the same list. Each call replaces the shown
     * entries only on a successful reply.
     */
    public void loadData(final String parentId) {

        SimpleAbstractCallback mCallback = new SimpleAbstractCallback() {
            @Override
            public void onConnectIsFail() {
                dismissLoadingDialog();
                if (mListener != null)
                {
                    mListener.onDismiss();
                }
                toast("网络异常");
            }

            @Override
            public void onResponseIsJson(SimpleResult simpleResult) {
                dismissLoadingDialog();
                CommonAddressEntity mEntity = (CommonAddressEntity) JsonUtils.parseJson2Obj(simpleResult.getResultString(), CommonAddressEntity.class);
                if (mEntity != null && mEntity.getCode() == 0)
                {
                    // Clearing first makes each successful reply replace the previous level rather
                    // than append to it.
                    dataBeanLis.clear();
                    // When both lists are present, Streets win and Data is ignored. Street entries
                    // are tagged with level 4.
                    if (mEntity.getStreets() != null && mEntity.getStreets().size() > 0)
                    {
                        for (int i = 0; i < mEntity.getStreets().size(); i++) {
                            mEntity.getStreets().get(i).setLevel(4);
                        }
                        dataBeanLis.addAll(mEntity.getStreets());
                    } else if (mEntity.getData() != null && mEntity.getData().size() > 0)
                    {
                        dataBeanLis.addAll(mEntity.getData());
                    } else
                    {
                        // An empty reply leaves the list cleared and refreshes an existing adapter
                        // to show nothing. The listener is not called.
                        if (mAdapter != null)
                        {
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                        return;
                    }


                    // Reset before searching, so a position from an earlier load is not reused.
                    // Only the first match is marked. For example, defaultSelectedId "abc"
                    // matching the third entry's id "ABC" gives position 2.
                    defaultSelectedPosition = -1;
                    if (!TextUtils.isEmpty(defaultSelectedId))
                    {
                        for (int i = 0; i < dataBeanLis.size(); i++) {
                            if (defaultSelectedId.equalsIgnoreCase(dataBeanLis.get(i).getId())) {
                                dataBeanLis.get(i).setSelected(true);
                                defaultSelectedPosition = i;
                                break;
                            }
                        }
                    }

                    // The adapter is created on the first non-empty load and bound to dataBeanLis.
                    // Later loads only notify it.
                    if (mAdapter == null) {

                        mAdapter = new CommonRecyclerViewAdapter<CommonAddressEntity.DataBean>(getContext(),
                                dataBeanLis, R.layout.rx_simple_item_layout) {
                            @Override
                            protected void convert(final CommonViewHolder viewHolder, final CommonAddressEntity.DataBean dataBean) {
                                TextView view = (TextView) viewHolder.getView(R.id.tv_simple_text);
                                view.setText(dataBean.getName());
                                view.setTag(dataBean.getId());
                                if (dataBean.isSelected()) {
                                    // The selected entry is bold, the others normal.
                                    view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                    // Every bind of a selected row scrolls the list to that row.
                                    mRecyclerView.scrollToPosition(viewHolder.getAdapterPosition());
                                    mRecyclerView.getLayoutManager().scrollToPosition(viewHolder.getAdapterPosition());
                                } else {
                                    view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                }

                                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        restAllSelectState();//清除之前的选中状态

                                        // The bounds check covers a row whose adapter position is
                                        // unknown (-1) or stale after the list changed. goNext
                                        // below still runs with the bound bean either way.
                                        if (dataBeanLis.size()>0&&viewHolder.getAdapterPosition()>=0&&viewHolder.getAdapterPosition()<dataBeanLis.size())
                                        {
                                            dataBeanLis.get(viewHolder.getAdapterPosition()).setSelected(true);//标记当前选中项
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        goNext(dataBean);
                                    }
                                });


                            }
                        };
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                    //默认跳转到要显示的位置
                    if (defaultSelectedPosition != -1) {
                        // Scrolls through both the view and its layout manager to the entry chosen
                        // by defaultSelectedId.
                        mRecyclerView.scrollToPosition(defaultSelectedPosition);
                        mRecyclerView.getLayoutManager().scrollToPosition(defaultSelectedPosition);
                    }

                } else
                {
                    dismissLoadingDialog();
                    if (mListener != null)
                    {
                        mListener.onDismiss();
                    }
                    toast("网络异常");
                }
            }

            @Override
            public void onResponseNotIsJson(SimpleResult simpleResult) {
                dismissLoadingDialog();
                if (mListener != null)
                {
                    mListener.onDismiss();
                }
                toast("网络异常");
            }
        };

        StringBuffer buffer = new StringBuffer(Const.URL_ADDRESS_MODEL);
        // With no parentId, the request is sent without the parameter.
        if (!TextUtils.isEmpty(parentId)) {
            buffer.append("?parentId=").append(parentId);
        }
        getMessageHandler().put(mCallback.hashCode(), mCallback);
        HttpRequest request = new HttpRequest(null, mCallback.hashCode(), buffer.toString(), getMessageHandler());
        addTask(mCallback.hashCode(), request);
        // The dialog is shown just before start, and every callback path in loadData dismisses it.
        showLoadingDialog("", true);
        request.start();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The fields stay at their defaults (false and null) when no arguments were set, so
            // nothing loads automatically.
            isSelected = getArguments().getBoolean(ARG_PARAM);
            defaultSelectedId = getArguments().getString(DEFAULT_SELECTED_ID);
            defaultParentId = getArguments().getString(PARENT_ID);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_common_address, container, false);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_content_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);


        return mRootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach makes later callbacks skip onItemSelected and onDismiss.
        // loadData's failure toasts still run.
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists, because the callbacks use mRecyclerView.
        if (isSelected) {
            loadData(defaultParentId);
        }

    }


    /**
     * 地址选择的监控监听
     */
    public interface OnItemSelectedListener {
        /**
         * Receives the tapped bean after goNext has set its hasNext.
         */
        void onItemSelected(CommonAddressEntity.DataBean dataBean);

        /**
         * Called when a request fails or returns a non-zero code.
         */
        void onDismiss();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }


}
