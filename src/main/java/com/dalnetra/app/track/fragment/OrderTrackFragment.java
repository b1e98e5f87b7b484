/*
 * Shows one consignment's shipping header and its list of trace entries. newInstance packs the
 * consignment bean and a margin flag into the argument Bundle, onCreate reads them back, initViews
 * inflates the layout and caches the list and header views, and initData fills those views.
 * initData dereferences the cached views without null checks, so it needs initViews to have run
 * first. When data is missing, parts of the layout are hidden rather than left with empty text.
 */
package com.dalnetra.app.track.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.BasePageFragment;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.ExpressOverViewAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.ExpressResultEntity;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.TextUtil;

import java.util.List;

public class OrderTrackFragment extends BasePageFragment {

    /**
     * Set only from the argument Bundle in onCreate. It stays null when no arguments were given,
     * and then initData hides both the header and the trace list.
     */
    private ExpressResultEntity.DataBean.ConsignsBean consignsBean;
    /**
     * When true, initData adds a 10 dp top margin to the header view.
     */
    private boolean isMargin;
    private ListView lvOrderOverview;

    private View ll_content;
    /**
     * Built on the first initData call that finds trace entries and reused by later calls.
     */
    private ExpressOverViewAdapter overViewAdapter;
    private List<ExpressResultEntity.DataBean.ConsignsBean.TraceListBean> traceListBeanList;
    private RelativeLayout trackHead;

    /**
     * The bean is stored as a Serializable under "consignsBean" and the flag under "isMargin".
     * onCreate reads these same keys, so the two places must change together.
     */
    public static OrderTrackFragment newInstance(ExpressResultEntity.DataBean.ConsignsBean consignsBean,boolean isMargin) {
        OrderTrackFragment fragment = new OrderTrackFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("consignsBean", consignsBean);
        bundle.putBoolean("isMargin", isMargin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Casts the stored Serializable back to the bean type. A value of any other type under
            // this key would throw ClassCastException.
            consignsBean = (ExpressResultEntity.DataBean.ConsignsBean) getArguments().get("consignsBean");
            isMargin = getArguments().getBoolean("isMargin");
        }
    }

    @Override
    protected void initData() {
        if (consignsBean != null) {
            if(isMargin){
                // The cast requires the header's parent in fragment_order_track to be a
                // LinearLayout. The 10 dp margin is converted to pixels by DensityUtil for the
                // current activity.
                LinearLayout.LayoutParams params2= (LinearLayout.LayoutParams) trackHead.getLayoutParams();
                params2.setMargins(0,DensityUtil.dip2px(getActivity(),10),0,0);
            }
            // This lookup also acts as a layout check. If the inflated layout has no
            // order_goods_head view, the whole header is hidden even when transfer data exists.
            SimpleDraweeView item_order_goods_logo = (SimpleDraweeView) ll_content.findViewById(R.id.order_goods_head);
            if (item_order_goods_logo != null) {
                // With a transfer present, the text views get labelled values and the header is
                // made visible. For example, bill code ABC shows as "单号 ABC", and a TotalWareCount
                // of 3 shows as "共3件商品".
                if (consignsBean.getTransfer() != null) {
                    // An empty picture URL hides only the logo; the name, bill code and count are
                    // still filled in.
                    if (!TextUtils.isEmpty(consignsBean.getTransfer().getWarePic())) {
                        Uri uri = UriUtil.parseUriOrNull(consignsBean.getTransfer().getWarePic());
                        item_order_goods_logo.setImageURI(uri);
                    } else {
                        item_order_goods_logo.setVisibility(View.GONE);
                    }
                    ((TextView)ll_content.findViewById(R.id.delivery_name)).setText(consignsBean.getTransfer().getName());
                    ((TextView)ll_content.findViewById(R.id.delivery_no)).setText("单号 " + consignsBean.getTransfer().getPsBillCode());
                    ((TextView)ll_content.findViewById(R.id.goods_count)).setText("共" + consignsBean.getTransfer().getTotalWareCount() + "件商品");
                    ll_content.findViewById(R.id.rl_overview_root).setVisibility(View.VISIBLE);
                } else {
                    ll_content.findViewById(R.id.rl_overview_root).setVisibility(View.GONE);
                }
            } else {
                ll_content.findViewById(R.id.rl_overview_root).setVisibility(View.GONE);
            }

            // The trace list is taken directly from the bean. When it fails TextUtil.notNull, the
            // list view is hidden instead of being bound.
            traceListBeanList = consignsBean.getTraceList();
            if (TextUtil.notNull(traceListBeanList)) {
                // A later initData call reuses the existing adapter and notifies it, instead of
                // building a new one.
                if (overViewAdapter == null) {
                    overViewAdapter = new ExpressOverViewAdapter((BasicActivity) getActivity(), traceListBeanList);
                } else {
                    overViewAdapter.notifyDataSetChanged();
                }
                lvOrderOverview.setAdapter(overViewAdapter);
            } else {
                lvOrderOverview.setVisibility(View.GONE);
            }
        } else {
            // With no consignment at all, both the header and the trace list are hidden.
            ll_content.findViewById(R.id.rl_overview_root).setVisibility(View.GONE);
            lvOrderOverview.setVisibility(View.GONE);
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData later uses the views cached here. Inflating with attachToRoot set to false
        // leaves it to the caller to attach the returned root view.
        ll_content = inflater.inflate(R.layout.fragment_order_track, container, false);
        lvOrderOverview = (ListView) ll_content.findViewById(R.id.lv_order_overview);
        trackHead= (RelativeLayout) ll_content.findViewById(R.id.rl_overview_root);
        return ll_content;
    }
}
