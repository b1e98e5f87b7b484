/*
 * Shows a two-column grid of goods inside a parent fragment's list, in one of two modes chosen by
 * the "type" argument. In FIRST mode it requests pages of recommended goods from the server,
 * sending the ids of recently scanned products, and appends each parsed page to multiItemList as
 * load-more asks for it. In OTHER mode it shows the wares of a passed IntelligentData, with a
 * header built from its videos, article and topic list. setData resets paging and then either
 * fills the list or starts the first request, and RecommondCallback feeds each answer back into
 * the list that ListAdapter shares. updateData stores new data and defers the reload to the next
 * onResume.
 */
package com.dorsania.index;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.db.entity.ScanHistory;
import com.dorsania.db.service.ScanHistoryDbService;
import com.dorsania.index.bean.IntelligentData;
import com.dorsania.index.bean.StatisticsEntity;
import com.dorsania.index.bean.TypeData;
import com.dorsania.index.cache.CacheViewManager;
import com.dorsania.index.cache.ICacheViewManager;
import com.dorsania.index.support.CommonHolder;
import com.dorsania.index.support.KadIndexTypeItemDecoration;
import com.dorsania.index.support.MultiItemCommonAdapter;
import com.dorsania.index.util.DensityUtil;
import com.dorsania.index.util.IndexMobClickAgentUtil;
import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.index.util.StatisticsUtil;
import com.dorsania.index.util.TypeStyle;
import com.dorsania.index.view.InnerRecyclerView;
import com.dorsania.index.view.KadIndexTypeHeaderView;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.fragment.BasePageFragment;
import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentIndexFragment extends BasePageFragment {
    /**
     * View type for TypeData items parsed from the server; GOODS_LIST is the view type for
     * IntelligentData.WaresBean items.
     */
    private static final int GOODS_LIST_RECOMMAND = 4;
    public static final int FIRST = 0;
    public static final int OTHER = 1;
    /**
     * The same list object is handed to ListAdapter, so clearing or adding here changes what the
     * grid shows after notifyDataSetChanged. It holds TypeData or WaresBean items.
     */
    private List multiItemList = new ArrayList();
    /**
     * Next page to request, counting from 1. It advances only when the server's PageIndex matches
     * it.
     */
    private int indexPage = 1;
    private static final int GOODS_LIST = 0;
    private KadIndexTypeHeaderView headerView;
    private boolean isInitData = false;
    private ListAdapter adapter;
    /**
     * Held weakly so initViews can hand back the already built root on view re-creation instead of
     * inflating and configuring again.
     */
    private WeakReference<View> mContainer;
    private CacheViewManager mCacheViewManager;
    private int mType;
    private String historyIds = "";
    StatisticsEntity statisticsEntity;
    private InnerRecyclerView mIntelligentRv;
    /**
     * Set from every parsed answer and reset to 1 by setData, so the first load-more check before
     * any answer still passes.
     */
    private int totalPage;
    private static int pageSize = 10;
    /**
     * True between onVisible and onInvisible.
     */
    private boolean isResume = false;
    /**
     * Starts false, so before the first scroll event images load only if the page is visible.
     */
    private boolean IS_SCROLL_STATE_IDLE = false;
    private IntelligentData data;
    /**
     * Set by updateData and consumed once by onResume.
     */
    private boolean isNeedRefresh = false;


    private RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Dragging and settling both clear the flag, which holds back image loading during a
            // fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                IS_SCROLL_STATE_IDLE = true;
            } else {
                IS_SCROLL_STATE_IDLE = false;
            }
        }
    };

    private MultiItemTypeSupport itemTypeSupport = new MultiItemTypeSupport() {
        @Override
        public int getItemViewType(int position, Object item) {
            if (item instanceof IntelligentData.WaresBean) {
                return GOODS_LIST;
            } else if (item instanceof TypeData) {
                return GOODS_LIST_RECOMMAND;
            } else {
                return -1;
            }

        }

        @Override
        public int getLayoutId(int position) {
            // Both view types share one grid item layout; any other value gives -1.
            if (position == GOODS_LIST || position == GOODS_LIST_RECOMMAND) {
                return R.layout.kadindex_layout_index_grid_new;
            }
            return -1;
        }
    };

    /**
     * Joins the product ids of at most ten scan history rows with commas, adding no separator
     * after the last. For ids A, B and C this gives "A,B,C", and no rows give an empty string.
     * getActivity() must be non-null here.
     */
    private void getHistoryIds() {
        List<String> history = new ArrayList<>();
        List<ScanHistory> scanHistories = ScanHistoryDbService.getInstance(getActivity().getApplicationContext()).loadByDesc(0, 10);
        for (ScanHistory scanHistory : scanHistories) {
            history.add(scanHistory.getProductId());
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < history.size(); i++) {
            builder.append(history.get(i));
            if (i != history.size() - 1) {
                builder.append(",");
            }
        }
        historyIds = builder.toString();
    }

    /**
     * The first call sets up a two-span grid with 9dp spacing, adds the header and attaches an
     * adapter over multiItemList. The header is added before setAdapter. Later calls only pass the
     * list to the existing adapter again.
     */
    private void initAdapter() {
        if (adapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            KadIndexTypeItemDecoration kadIndexTypeItemDecoration = new KadIndexTypeItemDecoration(2, DensityUtil.dip2px(getContext(), 9f), false, 2, true);
            mIntelligentRv.addItemDecoration(kadIndexTypeItemDecoration);
            mIntelligentRv.setLayoutManager(layoutManager);
            adapter = new ListAdapter(getContext(), multiItemList, itemTypeSupport);
            mIntelligentRv.addHeaderView(headerView);
            mIntelligentRv.setAdapter(adapter);
        } else {
            adapter.setDataList(multiItemList);
        }

    }

    /**
     * Loads the image only while scrolling is idle or the page is visible.
     */
    private void loadView(final CommonHolder holder, final String url) {
        if (IS_SCROLL_STATE_IDLE || isResume) {
            loadGridView(holder, url);
        }
    }

    /**
     * Reuses a SimpleDraweeView kept in the cache view manager under the key for 1003, or inflates
     * a new one. It then sets the URL and places the view in the item's image container.
     */
    private void loadGridView(final CommonHolder holder, String url) {
        View cacheView = getCacheViewManager().get(TypeStyle.getCacheKey(1003));
        SimpleDraweeView imageView = null;
        if (cacheView instanceof SimpleDraweeView) {
            imageView = (SimpleDraweeView) cacheView;
        }
        if (null == imageView) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.kadindex_layout_index_img, null);
            view.setTag(TypeStyle.getCacheKey(1003));
            getCacheViewManager().put(TypeStyle.getCacheKey(1003), imageView);
            // If the inflated root is not a SimpleDraweeView, no image is set and the preload
            // background stays visible.
            if (view instanceof SimpleDraweeView) {
                imageView = (SimpleDraweeView) view;
            } else {
                return;
            }

        }

        imageView.setImageURI(UriUtil.parseUriOrNull(url));
        FrameLayout imgContainer = (FrameLayout) holder.getView(R.id.kadindex_image_container);
        // Drops whatever image view a recycled holder still shows before adding the new one.
        imgContainer.removeAllViews();
        imgContainer.addView(imageView);
    }

    /**
     * Unchecked cast, so a stored value of another type fails with ClassCastException only where
     * the result is used. It needs arguments to be set.
     */
    private <T> T getData(String key) {
        return (T) getArguments().getSerializable(key);
    }

    /**
     * Type and data go into the arguments because onAttach reads them back from there, including
     * when the system recreates the fragment.
     */
    public static Fragment newInstance(int type, IntelligentData data) {
        Fragment fragment = new IntelligentIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("data", data);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Code and TotalPage are read before the code is checked, so a missing TotalPage throws and
     * nothing is added. A missing PageIndex throws only after the items were appended, leaving
     * indexPage unchanged. A non-zero Code shows the server's Message as a toast instead.
     */
    private void parseGridData(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("Code");
            totalPage = jsonObject.getInt("TotalPage");
            if (code == 0) {
                JSONArray data = jsonObject.getJSONArray("Data");
                List<TypeData> typeDataList = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject typeTata = data.getJSONObject(i);
                    TypeData typeData = new TypeData();
                    // Every field falls back to a default when absent, so a sparse item still
                    // yields a TypeData.
                    typeData.setAdvertisement((String) KadJsonUtil.parseJson(typeTata, "Advertisement", ""));
                    typeData.setSalePrice((Double) KadJsonUtil.parseJson(typeTata, "SalePrice", 0.0));
                    typeData.setMarketPrice((Double) KadJsonUtil.parseJson(typeTata, "MarketPrice", 0.0));
                    typeData.setIsRx((Double) KadJsonUtil.parseJson(typeTata, "IsRx", 0.0));
                    typeData.setCode((String) KadJsonUtil.parseJson(typeTata, "WareSkuCode", ""));
                    typeData.setName((String) KadJsonUtil.parseJson(typeTata, "WareName", ""));
                    typeData.setImageUrl((String) KadJsonUtil.parseJson(typeTata, "Pic180", ""));
                    typeDataList.add(typeData);
                }
                // Page 1 replaces the list, so a fresh setData discards the old items only once
                // the new answer has arrived.
                if (indexPage == 1) {
                    multiItemList.clear();
                }
                multiItemList.addAll(typeDataList);
                int currentPage = jsonObject.getInt("PageIndex");

                // For example, if indexPage is 2 and the answer says PageIndex 2, indexPage
                // becomes 3. A stale answer with PageIndex 1 is still appended but leaves
                // indexPage at 2.
                if (indexPage == currentPage) {
                    indexPage++;
                }

            } else {
                toast((String) KadJsonUtil.parseJson(jsonObject, "Message", ""));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The callback is registered with the message handler and the task list under its hashCode,
     * which is also the request id, so the response reaches this callback. statisticsEntity is set
     * in initViews, so this must not run before the view is built.
     */
    private void requestRecommonData() {
        RecommondCallback recommondCallback = new RecommondCallback();
        getMessageHandler().put(recommondCallback.hashCode(), recommondCallback);
        StringBuffer requestUrl = new StringBuffer();
        // For indexPage 2 and historyIds "A,B" this gives
        // "?siteid=30&pageIndex=2&pageSize=10&historyIds=A,B" after the base URL, followed by the
        // statistics parameters. historyIds is appended without URL encoding.
        requestUrl.append(Const.URL_INDEX_RECOMMEND).append("?siteid=30&pageIndex=").append(indexPage).append("&pageSize=").append(pageSize).append("&historyIds=").append(historyIds).append(statisticsEntity.toPostParamString());

        HttpRequest httpRequest = new HttpRequest(null, recommondCallback.hashCode(), requestUrl.toString(), getMessageHandler());
        addTask(recommondCallback.hashCode(), httpRequest);
        httpRequest.start();
    }


    /**
     * Binds both item kinds to the same grid layout through one method.
     */
    private class ListAdapter extends MultiItemCommonAdapter {
        private List dataList;

        public ListAdapter(Context context, List datas, MultiItemTypeSupport multiItemTypeSupport) {
            super(context, datas, multiItemTypeSupport);
            this.dataList = datas;
        }

        /**
         * Copies either item kind into shared locals, casting the double prices of TypeData to
         * float, then binds click, texts and image. Anything that is not TypeData is cast to
         * WaresBean.
         */
        private void setGoodsList(CommonHolder holder, Object item) {
            String title, code, imageUrl;
            float salesPrice, maretPrice;
            if (item instanceof TypeData) {
                TypeData nextData = (TypeData) item;
                maretPrice = (float) nextData.getMarketPrice();
                imageUrl = nextData.getImageUrl();
                title = nextData.getName();
                salesPrice = (float) nextData.getSalePrice();
                code = nextData.getCode();
            } else {
                IntelligentData.WaresBean nextData = (IntelligentData.WaresBean) item;
                maretPrice = nextData.getMarketPrice();
                imageUrl = nextData.getPic();
                title = nextData.getWareName();
                salesPrice = nextData.getPrice();
                code = nextData.getWareSkuCode();

            }
            final String goodsName = title;
            final String goodsCode = code;

            // The click handler records the goods name and then opens the product detail page by
            // SKU code, using the final copies captured here.
            holder.getView(R.id.kadindex_rl_grid_item_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndexMobClickAgentUtil.recordPrGoods(IntelligentIndexFragment.this.getContext(), goodsName);
                    ActivityUtil.goProductDetailActivity(mContext, goodsCode);
                }
            });
            // The preload drawable sits behind the image container and shows until an image view
            // is added on top of it.
            holder.getView(R.id.kadindex_image_container).setBackgroundDrawable(IntelligentIndexFragment.this.getResources().getDrawable(R.drawable.kadindex_preload_icon));
            ((TextView) holder.getView(R.id.kadindex_tv_index_market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ((TextView) holder.getView(R.id.kadindex_tv_index_title)).setText(title);
            // The span covers only index 0 to 1, so just the first character of the formatted
            // price is drawn at 12dp. setSpan needs the formatted string to be non-empty.
            String salePrice = NumberUtil.priceOneDecimalFormat(salesPrice);
            SpannableString spannableString = new SpannableString(salePrice);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) holder.getView(R.id.kadindex_tv_index_sale_price)).setText(spannableString);
            ((TextView) holder.getView(R.id.kadindex_tv_index_market_price)).setText(NumberUtil.priceOneDecimalFormat(maretPrice));
            // loadView applies the same condition again, so an item bound mid-fling keeps its
            // placeholder unless the page is visible.
            if (IS_SCROLL_STATE_IDLE || isResume) {
                loadView(holder, imageUrl);
            }
        }

        @Override
        public void convert(CommonHolder holder, Object item) {
            // The two view types take the same path; items of any other type are left unbound.
            if (holder.getItemViewType() == GOODS_LIST) {
                setGoodsList(holder, item);
            }
            if (holder.getItemViewType() == GOODS_LIST_RECOMMAND) {
                setGoodsList(holder, item);
            }

        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public void setDataList(List dataList) {
            this.dataList = dataList;
        }
    }


    /**
     * Created on first use and kept for the fragment's lifetime.
     */
    public ICacheViewManager getCacheViewManager() {
        if (mCacheViewManager == null) {
            mCacheViewManager = new CacheViewManager();
        }
        return mCacheViewManager;
    }

    private class RecommondCallback extends AbstractCallback {

        public RecommondCallback() {
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            // The list must be updated before the adapter is created or notified, so the grid
            // redraws with the new page.
            parseGridData(simpleResult.getResultString());
            initAdapter();
            adapter.notifyDataSetChanged();
            // Ends the load-more footer state. This also runs on an answer that is not JSON, on an
            // HTTP error and on a connection failure.
            setComplete();
        }

        @Override
        public void onResponseNotJson(SimpleResult simpleResult) {
            super.onResponseNotJson(simpleResult);
            setComplete();
        }

        /**
         * Shared by every outcome, so the loading footer never stays stuck whether the request
         * succeeds or fails.
         */
        private void setComplete() {
            mIntelligentRv.loadMoreComplete();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            setComplete();

        }

        @Override
        public void onConnectFail() {
            // A connection failure is the only outcome that also shows a toast.
            setComplete();
            toast(R.string.kadindex_connection_fail);
        }
    }

    /**
     * Runs its work once per fragment instance because of isInitData; later reloads come through
     * onResume instead.
     */
    @Override
    protected void initData() {
        if (!isInitData) {
            initAdapter();
            setData();
            isInitData = true;
        }
    }

    /**
     * When the weakly held root still exists, it is detached from its old parent and returned
     * without any setup. Otherwise the root is inflated and the list configured.
     * getParentFragment() must be a CommonIndexFragment so the inner list can scroll together with
     * the outer one.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainer != null && mContainer.get() != null) {
            ViewGroup parent = (ViewGroup) mContainer.get().getParent();
            if (parent != null) {
                parent.removeView(mContainer.get());
            }
        } else {
            View view = inflater.inflate(R.layout.fragment_index_type_grid, null, false);
            mContainer = new WeakReference<>(view);
            if (headerView == null) {
                headerView = new KadIndexTypeHeaderView(getContext());
                headerView.setVisibility(View.GONE);
            }
            mIntelligentRv = (InnerRecyclerView) view.findViewById(R.id.kadindex_type_list);
            mIntelligentRv.setOutRecycler(((CommonIndexFragment) getParentFragment()).getmRecyclerView());
            mIntelligentRv.addOnScrollListener(listener);
            mIntelligentRv.setPullRefreshEnabled(false);
            mIntelligentRv.setPadding(DensityUtil.dip2px(getContext(), 10.5f), 0, DensityUtil.dip2px(getContext(), 10.5f), 0);
            statisticsEntity = StatisticsUtil.getStatisticsEntity(getActivity().getApplication());
            mIntelligentRv.setLoadingMoreEnabled(true);
            // Lets up to 20 holders of each view type wait in the pool.
            mIntelligentRv.getRecycledViewPool().setMaxRecycledViews(GOODS_LIST, 20);
            mIntelligentRv.getRecycledViewPool().setMaxRecycledViews(GOODS_LIST_RECOMMAND, 20);
            mIntelligentRv.setFootViewText(getResources().getString(R.string.kadindex_loading), getResources().getString(R.string.multirecyclerview_islogin_nomore_loading));
            // A freshly built view starts empty, so items from an earlier view are not shown
            // before setData runs.
            multiItemList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mIntelligentRv.setLoadingListener(new MultiRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }


                @Override
                public void onLoadMore() {
                    // Only FIRST mode pages, up to five pages in all, with page 1 coming from
                    // setData. With totalPage 3, pages 2 and 3 load; then indexPage is 4, which
                    // exceeds 3, so the footer switches to no more.
                    if (mType == FIRST && (indexPage <= totalPage) && indexPage <= 5) {
                        requestRecommonData();
                    } else {
                        mIntelligentRv.setNoMore(true);
                    }
                }
            });

        }
        return mContainer.get();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The "type" argument must be present, or unboxing the missing value throws
        // NullPointerException.
        mType = ((Integer) getData("type")).intValue();
        if (mType == OTHER) {
            // data is read back from the arguments each time the fragment attaches, which is why
            // updateData also writes it there.
            data = getData("data");
        } else {
            data = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads at most once per updateData call.
        if (isNeedRefresh) {
            setData();
            isNeedRefresh = false;
        }
    }


    /**
     * Resets paging and rereads the history ids, then scrolls to the top and hides the header.
     * OTHER mode fills the header and list from data. FIRST mode requests page 1 and leaves the
     * old items in place until the answer arrives.
     */
    private void setData() {
        indexPage = 1;
        historyIds = "";
        totalPage = 1;
        getHistoryIds();
        if (mIntelligentRv != null) {
            // setNoMore(false) lets load-more run again after an earlier end of paging.
            mIntelligentRv.scrollToPosition(0);
            mIntelligentRv.setNoMore(false);
        }
        if (headerView == null) {
            headerView = new KadIndexTypeHeaderView(getContext());
        }
        headerView.setVisibility(View.GONE);
        if (mType == OTHER) {
            if (data != null) {
                List videos = data.getVideos();
                List zhuanTis = data.getZhuanTi();
                IntelligentData.ArticleBean article = data.getArticle();
                // A list with one entry or none counts as absent, so the header receives null for
                // it; for example, a single video passes null.
                if (data.getVideos() == null || data.getVideos().size() <= 1) {
                    videos = null;
                }
                if (data.getZhuanTi() == null || data.getZhuanTi().size() <= 1) {
                    zhuanTis = null;
                }
                if (data.getArticle() == null) {
                    article = null;
                }
                headerView.setData(videos, article, zhuanTis);
                // The list is cleared only when data is non-null; with null data the old items
                // remain.
                multiItemList.clear();

                if (data.getWares() != null && data.getWares().size() > 0) {
                    multiItemList.addAll(data.getWares());
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }


        } else {
            requestRecommonData();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        isResume = true;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        isResume = false;
    }


    /**
     * Posted so it runs after pending layout passes. stopScroll comes first so an ongoing fling
     * does not carry the list away from the top.
     */
    public void scrollToTop() {
        if (mIntelligentRv != null) {
            mIntelligentRv.post(new Runnable() {
                @Override
                public void run() {
                    mIntelligentRv.stopScroll();
                    mIntelligentRv.scrollToPosition(0);
                }
            });

        }
    }

    /**
     * For any tab other than the literal label checked here, the new data replaces both the field
     * and the stored argument, so a later onAttach keeps it. The reload is only flagged, and only
     * once a view exists; onResume then calls setData.
     */
    public void updateData(String tab, IntelligentData intelligentData) {
        if (!"推荐".equals(tab)) {
            data = intelligentData;
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.putSerializable("data", intelligentData);
            }
        }
        if (mContainer != null && mContainer.get() != null) {
            isNeedRefresh = true;
        }
    }
}
