package com.dorsania.index;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.index.adapter.IndexAdapter;
import com.dorsania.index.bean.Headlines;
import com.dorsania.index.bean.IndexEntity;
import com.dorsania.index.bean.IntelligentData;
import com.dorsania.index.bean.TypeData;
import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.index.util.StatisticsUtil;
import com.dorsania.index.util.TypeStyle;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.MainActivity;
import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page (the first tab of MainActivity): a search bar with the message entry, then the
 * rows of IndexAdapter (hot words, banner, quick bar, ads, notice and headlines, seckill, floors,
 * recommended goods), filled from the shop's ads, seckill, intelligent-recommendation and
 * recommended-goods answers. A tap on a row opens its link, its product or its seckill game.
 */
public class CommonIndexFragment extends BasicFragment implements IndexAdapter.OnTypeItemListener,
        IndexAdapter.OnTypeItemChildListener {
    private static final String AM_GAME = "9";
    private static final String PM_GAME = "21";
    private static final int GRID_PAGE_SIZE = 10;

    private RecyclerView mRecyclerView;
    private IndexAdapter mAdapter;
    private ArrayList<IndexEntity> mDatas;
    private View mUnreadView;
    private int mGridPage = 1;
    private int mGridTotalPage = 1;
    private boolean mGridLoading;

    /** row type → the layout IndexAdapter binds it to */
    private final MultiItemTypeSupport<IndexEntity> mTypeSupport = new MultiItemTypeSupport<IndexEntity>() {
        @Override
        public int getLayoutId(int itemType) {
            switch (itemType) {
                case TypeStyle.TYPE_SEARCH_HOT_KEYWORD:
                    return R.layout.kadindex_layout_index_hot_keyword;
                case TypeStyle.TYPE_VIEWPAGER_AD:
                    return R.layout.kadindex_layout_index_banner;
                case TypeStyle.TYPE_ABOVE_QUICK_BAR_ZHUANTI:
                    return R.layout.kadindex_layout_index_above_qbar_ad;
                case TypeStyle.TYPE_QUICK_BAR:
                    return R.layout.kadindex_layout_index_quick_bar;
                case TypeStyle.TYPE_BELOW_QUICK_BAR_ZHUANTI:
                    return R.layout.kadindex_layout_index_below_qbar_ad;
                case TypeStyle.TYPE_FESTIVAL_HEADER:
                    return R.layout.kadindex_layout_index_festival_header;
                case TypeStyle.TYPE_FESTIVAL:
                    return R.layout.kadindex_layout_index_festival;
                case TypeStyle.TYPE_TEXT_NOTICE_HEADLINES:
                    return R.layout.kadindex_layout_index_notice_headlines;
                case TypeStyle.TYPE_SECKILL_TIP:
                    return R.layout.kadindex_layout_index_seckill_header;
                case TypeStyle.TYPE_SECKILL_CONTENT:
                    return R.layout.kadindex_layout_index_seckill_content;
                case TypeStyle.TYPE_FIND_GOOD_GOODS:
                    return R.layout.kadindex_layout_find_good_goods;
                case TypeStyle.TYPE_JIANKANG_HUI:
                    return R.layout.kadindex_layout_index_tuijian;
                case TypeStyle.TYPE_LOVE_JINGXUAN:
                    return R.layout.kadindex_layout_index_keshi;
                case TypeStyle.TYPE_KAD_RECOMMEND:
                    return R.layout.kadindex_layout_index_kad_recommend;
                case TypeStyle.TYPE_GRID_HEAD_TIP:
                    return R.layout.kadindex_layout_index_grid_head_tip;
                case TypeStyle.TYPE_GRID:
                    return R.layout.kadindex_layout_index_grid_new;
                case TypeStyle.TYPE_KAD_INTELLIGENT_RECOMMEND_NEW:
                    return R.layout.kadindex_layout_intelligent_recommend_new;
                default:
                    return -1;
            }
        }

        @Override
        public int getItemViewType(int position, IndexEntity entity) {
            return entity.getItemType();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kadindex_fragment_common_index, container, false);
        view.findViewById(R.id.kadindex_tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goSearch(getActivity());
            }
        });
        mUnreadView = view.findViewById(R.id.kadindex_v_unread);
        view.findViewById(R.id.kadindex_fl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(getActivity(), "new_message_isClick", true);
                ((MainActivity) getActivity()).setShowUnRead(false);
                restoreUnReadState();
                ActivityUtil.startMessageCenter(getActivity());
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.kadindex_recyclerview);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mDatas = TypeStyle.initListData();
        mAdapter = new IndexAdapter(getActivity(), mDatas, mTypeSupport);
        mAdapter.setFragmentManager(getChildFragmentManager());
        mAdapter.setOnTypeItemListener(this);
        mAdapter.setOnTypeItemChildListener(this);
        mAdapter.resetRecylerHolder(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] first = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                int[] last = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                mAdapter.setLoadState(first[0], last[last.length - 1], newState);
                // the last rows in sight: the next page of recommended goods
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last[last.length - 1] >= mDatas.size() - 2) {
                    requestGrid();
                }
            }
        });
        refreshUnreadCount();
        requestAds();
        requestSeckill(null);
        requestIntelligent();
        return view;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    /** The banner turns on while the home tab shows. */
    public void startHeadLoopCounter() {
        if (mAdapter != null && mAdapter.getBanner() != null) {
            mAdapter.getBanner().startAutoPlay();
        }
    }

    public void stopHeadLoopCounter() {
        if (mAdapter != null && mAdapter.getBanner() != null) {
            mAdapter.getBanner().stopAutoPlay();
        }
    }

    /** Shows the unread-message dot as MainActivity has it. */
    public void restoreUnReadState() {
        if (mUnreadView != null && getActivity() instanceof MainActivity) {
            mUnreadView.setVisibility(((MainActivity) getActivity()).isShowUnRead() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.setResumeState(true);
        refreshUnreadCount();
    }

    /** Unread messages (counted as pushes arrive) show the dot until the message centre is opened. */
    private void refreshUnreadCount() {
        int unread = (Integer) SPUtils.get(getActivity(), "message_center_unreadcount", 0);
        boolean clicked = (Boolean) SPUtils.get(getActivity(), "new_message_isClick", false);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setShowUnRead(unread > 0 && !clicked);
        }
        restoreUnReadState();
    }

    private String statistics() {
        return StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString();
    }

    private void get(String url, AbstractCallback callback) {
        getMessageHandler().put(callback.hashCode(), callback);
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    private IndexEntity row(int type) {
        return mDatas.get(type);
    }

    /** The ads of all the home page's places in one request. */
    private void requestAds() {
        get(Const.URL_ADS_INTERFACE + "?id=" + TypeStyle.getHomeAdIdsLists() + statistics(), new AbstractCallback() {
            @Override
            public void onResponseJson(SimpleResult result) {
                parseAds(result.getResultString());
            }

            @Override
            public void onConnectFail() {
                toast(R.string.kadindex_connection_fail);
            }
        });
    }

    private static TypeData toTypeData(JSONObject ad) {
        TypeData data = new TypeData();
        data.setName((String) KadJsonUtil.parseJson(ad, "Name", ""));
        data.setImageUrl((String) KadJsonUtil.parseJson(ad, "Pic", ""));
        data.setGoalLink((String) KadJsonUtil.parseJson(ad, "Link", ""));
        data.setText((String) KadJsonUtil.parseJson(ad, "Text", ""));
        data.setTextColor((String) KadJsonUtil.parseJson(ad, "TextColor", ""));
        data.setBgColor((String) KadJsonUtil.parseJson(ad, "BgColor", ""));
        data.setCode((String) KadJsonUtil.parseJson(ad, "WareSkuCode", ""));
        return data;
    }

    /** The answer is an array of ads, each naming its place (AdPlaceId); each place fills its row. */
    void parseAds(String response) {
        ArrayList<TypeData> keywords = new ArrayList<>(), banner = new ArrayList<>(), aboveAd = new ArrayList<>(),
                quickBar = new ArrayList<>(), belowAd = new ArrayList<>(), notice = new ArrayList<>(),
                jkh = new ArrayList<>(), jkhTip = new ArrayList<>(), love = new ArrayList<>(), loveTip = new ArrayList<>(),
                recommend = new ArrayList<>(), findGoods = new ArrayList<>(), findGoodsTip = new ArrayList<>();
        List<Headlines.Item> headlines = new ArrayList<>();
        try {
            JSONArray ads = new JSONArray(response);
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                String place = (String) KadJsonUtil.parseJson(ad, "AdPlaceId", "");
                TypeData data = toTypeData(ad);
                if (TypeStyle.PARAM_INDEX_KEYWORD_AD.equals(place)) {
                    keywords.add(data);
                } else if (TypeStyle.PARAM_VIEWPAGER_AD.equals(place)) {
                    banner.add(data);
                } else if (TypeStyle.PARAM_ABOVE_QUICKBAR_SIMPEL_AD.equals(place)) {
                    aboveAd.add(data);
                } else if (TypeStyle.PARAM_QUICK_BAR.equals(place)) {
                    quickBar.add(data);
                } else if (TypeStyle.PARAM_BELOW_QUICKBAR_SIMPEL_AD.equals(place)) {
                    belowAd.add(data);
                } else if (TypeStyle.PARAM_QUICKBAR_BGIMAGE.equals(place)) {
                    mAdapter.setmQuickBarBgImageUrl(data.getImageUrl());
                } else if (TypeStyle.PARAM_TEXT_NOICE.equals(place)) {
                    notice.add(data);
                } else if (TypeStyle.PARAM_KAD_HEADLINES.equals(place)) {
                    Headlines.Item item = new Headlines.Item();
                    item.setTitle(data.getName());
                    item.setTags(data.getText());
                    item.setPic(data.getImageUrl());
                    item.setLink(data.getGoalLink());
                    headlines.add(item);
                } else if (TypeStyle.PARAM_SECKILL_AD_TIP.equals(place)) {
                    mAdapter.setSeckillAdTip(data.getName());
                } else if (TypeStyle.PARAM_JIANKANG_HUI.equals(place)) {
                    jkh.add(data);
                } else if (TypeStyle.PARAM_JIANKANG_HUI_HEAD_TIP.equals(place)) {
                    jkhTip.add(data);
                } else if (TypeStyle.PARAM_LOVE_JINGXUAN.equals(place)) {
                    love.add(data);
                } else if (TypeStyle.PARAM_LOVE_JINGXUAN_HEAD_TIP.equals(place)) {
                    loveTip.add(data);
                } else if (TypeStyle.PARAM_KAD_RECOMMEND.equals(place)) {
                    recommend.add(data);
                } else if (TypeStyle.PARAM_FIND_GOOD_GOODS.equals(place)) {
                    findGoods.add(data);
                } else if (TypeStyle.PARAM_FIND_GOOD_GOODS_HEAD_TIP.equals(place)) {
                    findGoodsTip.add(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        row(TypeStyle.TYPE_SEARCH_HOT_KEYWORD).setDatas(keywords);
        row(TypeStyle.TYPE_VIEWPAGER_AD).setDatas(banner);
        row(TypeStyle.TYPE_ABOVE_QUICK_BAR_ZHUANTI).setDatas(aboveAd);
        if (!quickBar.isEmpty()) {
            row(TypeStyle.TYPE_QUICK_BAR).setDatas(quickBar);
        }
        row(TypeStyle.TYPE_BELOW_QUICK_BAR_ZHUANTI).setDatas(belowAd);
        IndexEntity noticeRow = row(TypeStyle.TYPE_TEXT_NOTICE_HEADLINES);
        noticeRow.setHeadDatas(notice);
        ArrayList<TypeData> headlineDatas = new ArrayList<>();
        if (!headlines.isEmpty()) {
            TypeData headlineData = new TypeData();
            Headlines value = new Headlines();
            value.setWzList(headlines);
            value.setSpList(new ArrayList<Headlines.Item>());
            headlineData.setHeadlines(value);
            headlineDatas.add(headlineData);
        }
        noticeRow.setDatas(headlineDatas);
        setRow(TypeStyle.TYPE_JIANKANG_HUI, jkh, jkhTip, TypeStyle.TYPE_JIANKANG_HUI_TIP);
        setRow(TypeStyle.TYPE_LOVE_JINGXUAN, love, loveTip, TypeStyle.TYPE_LOVE_JINGXUAN_TIP);
        setRow(TypeStyle.TYPE_FIND_GOOD_GOODS, findGoods, findGoodsTip, TypeStyle.TYPE_FIND_GOOD_GOODS_TIP);
        row(TypeStyle.TYPE_KAD_RECOMMEND).setDatas(recommend);
        mAdapter.notifyDataSetChanged();
    }

    private void setRow(int type, ArrayList<TypeData> datas, ArrayList<TypeData> tip, int headType) {
        IndexEntity entity = row(type);
        entity.setDatas(datas);
        entity.setHeadDatas(tip);
        entity.setHeadType(headType);
    }

    /** The seckill of the given game (null: the running one): its title, countdown and goods. */
    private void requestSeckill(String game) {
        String url = Const.URL_INDEX_SECKILL + (game == null ? "?" : "?game=" + game) + statistics();
        get(url, new AbstractCallback() {
            @Override
            public void onResponseJson(SimpleResult result) {
                parseSeckill(result.getResultString());
            }
        });
    }

    void parseSeckill(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ((Integer) KadJsonUtil.parseJson(json, "Code", -1) != 0) {
                return;
            }
            String game = (String) KadJsonUtil.parseJson(json, "Game", "");
            if (mAdapter.getmSeckillGame() == null) {
                mAdapter.setmSeckillGame((String) KadJsonUtil.parseJson(json, "CurrentGame", game));
            }
            mAdapter.setmCurrentSelectGame(game);
            mAdapter.setSeckillTitle((String) KadJsonUtil.parseJson(json, "Title", ""));
            mAdapter.setSeckillTimerCount((String) KadJsonUtil.parseJson(json, "TimeCount", ""));
            mAdapter.getSeckillGamesType().clear();
            JSONArray games = KadJsonUtil.getJSONArray(json, "Games");
            for (int i = 0; games != null && i < games.length(); i++) {
                mAdapter.getSeckillGamesType().put(AM_GAME.equals(games.getString(i)) ? 1 : 2, i);
            }
            ArrayList<TypeData> wares = new ArrayList<>();
            JSONArray array = KadJsonUtil.getJSONArray(json, "Wares");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject ware = array.getJSONObject(i);
                TypeData data = new TypeData();
                data.setCode((String) KadJsonUtil.parseJson(ware, "WareSkuCode", ""));
                data.setName((String) KadJsonUtil.parseJson(ware, "WareName", ""));
                data.setImageUrl((String) KadJsonUtil.parseJson(ware, "Pic", ""));
                data.setSalePrice((Double) KadJsonUtil.parseJson(ware, "SalePrice", 0.0));
                data.setMarketPrice((Double) KadJsonUtil.parseJson(ware, "MarketPrice", 0.0));
                data.setDiscount((String) KadJsonUtil.parseJson(ware, "Discount", ""));
                wares.add(data);
            }
            // the header shows whenever there is a game; the goods row with its goods
            ArrayList<TypeData> header = new ArrayList<>();
            TypeData title = new TypeData();
            title.setName(mAdapter.getmSeckillGame());
            header.add(title);
            row(TypeStyle.TYPE_SECKILL_TIP).setDatas(header);
            if (mAdapter.getSeckillAdapter() != null) {
                mAdapter.getSeckillAdapter().setDatas(wares);
                mAdapter.getSeckillAdapter().notifyDataSetChanged();
            }
            row(TypeStyle.TYPE_SECKILL_CONTENT).setDatas(wares);
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The recommendation tabs; without any, the grid of recommended goods shows instead. */
    private void requestIntelligent() {
        get(Const.URL_INDEX_INTELLIGENT + "?" + statistics(), new AbstractCallback() {
            @Override
            public void onResponseJson(SimpleResult result) {
                if (!parseIntelligent(result.getResultString())) {
                    requestGrid();
                }
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                requestGrid();
            }

            @Override
            public void onConnectFail() {
                requestGrid();
            }
        });
    }

    boolean parseIntelligent(String response) {
        List<IntelligentData> list;
        try {
            JSONObject json = new JSONObject(response);
            JSONArray data = KadJsonUtil.getJSONArray(json, "Data");
            list = data == null ? null : new Gson().<List<IntelligentData>>fromJson(data.toString(),
                    new TypeToken<List<IntelligentData>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        TypeData data = new TypeData();
        data.setIntelligentDataList(new ArrayList<>(list));
        ArrayList<TypeData> datas = new ArrayList<>();
        datas.add(data);
        IndexEntity entity = new IndexEntity();
        entity.setItemType(TypeStyle.TYPE_KAD_INTELLIGENT_RECOMMEND_NEW);
        entity.setDatas(datas);
        mDatas.add(entity);
        // the tabs' first page ("推荐") pages the recommended goods itself
        mAdapter.setIsShowGridData(false);
        mAdapter.isTypeDataChange(true);
        mAdapter.notifyDataSetChanged();
        return true;
    }

    /** The next page of recommended goods, each a grid cell after the rows. */
    private void requestGrid() {
        if (mGridLoading || mGridPage > mGridTotalPage || mDatas.get(mDatas.size() - 1).getItemType()
                == TypeStyle.TYPE_KAD_INTELLIGENT_RECOMMEND_NEW) {
            return;
        }
        mGridLoading = true;
        String url = Const.URL_INDEX_RECOMMEND + "?siteid=30&pageIndex=" + mGridPage + "&pageSize=" + GRID_PAGE_SIZE
                + "&historyIds=" + statistics();
        get(url, new AbstractCallback() {
            @Override
            public void onResponseJson(SimpleResult result) {
                mGridLoading = false;
                parseGrid(result.getResultString());
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                mGridLoading = false;
            }

            @Override
            public void onConnectFail() {
                mGridLoading = false;
            }
        });
    }

    void parseGrid(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ((Integer) KadJsonUtil.parseJson(json, "Code", -1) != 0) {
                toast((String) KadJsonUtil.parseJson(json, "Message", ""));
                return;
            }
            mGridTotalPage = (Integer) KadJsonUtil.parseJson(json, "TotalPage", 1);
            JSONArray data = KadJsonUtil.getJSONArray(json, "Data");
            IndexEntity first = row(TypeStyle.TYPE_GRID);
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject ware = data.getJSONObject(i);
                TypeData typeData = new TypeData();
                typeData.setAdvertisement((String) KadJsonUtil.parseJson(ware, "Advertisement", ""));
                typeData.setSalePrice((Double) KadJsonUtil.parseJson(ware, "SalePrice", 0.0));
                typeData.setMarketPrice((Double) KadJsonUtil.parseJson(ware, "MarketPrice", 0.0));
                typeData.setIsRx((Double) KadJsonUtil.parseJson(ware, "IsRx", 0.0));
                typeData.setCode((String) KadJsonUtil.parseJson(ware, "WareSkuCode", ""));
                typeData.setName((String) KadJsonUtil.parseJson(ware, "WareName", ""));
                typeData.setImageUrl((String) KadJsonUtil.parseJson(ware, "Pic180", ""));
                ArrayList<TypeData> one = new ArrayList<>();
                one.add(typeData);
                if (first.getDatas().isEmpty()) {
                    first.setDatas(one);
                } else {
                    IndexEntity cell = new IndexEntity();
                    cell.setItemType(TypeStyle.TYPE_GRID);
                    cell.setDatas(one);
                    mDatas.add(cell);
                }
            }
            if (!first.getDatas().isEmpty()) {
                ArrayList<TypeData> tip = new ArrayList<>();
                tip.add(new TypeData());
                row(TypeStyle.TYPE_GRID_HEAD_TIP).setDatas(tip);
            }
            mGridPage++;
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void goLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Link l = new Link(link);
        l.setJump(getActivityJump());
        l.start();
    }

    private void goProduct(TypeData data) {
        if (!TextUtils.isEmpty(data.getCode())) {
            ActivityUtil.goProductDetailActivity(getActivity(), data.getCode());
        } else {
            goLink(data.getGoalLink());
        }
    }

    @Override
    public void onSelectedSeckillGame(String game) {
        mAdapter.setmCurrentSelectGame(game);
    }

    @Override
    public void onTypeItemClickListener(IndexEntity entity, int pos) {
        List<TypeData> datas = entity.getDatas();
        switch (entity.getItemType()) {
            case TypeStyle.TYPE_SECKILL_TIP:
                if (entity.getChildItemType() == 1) {
                    requestSeckill(AM_GAME);
                } else if (entity.getChildItemType() == 2) {
                    requestSeckill(PM_GAME);
                } else {
                    goLink("kad://webview?mode=goSeckill");
                }
                break;
            case TypeStyle.TYPE_SECKILL_CONTENT:
            case TypeStyle.TYPE_GRID:
                if (datas != null && pos < datas.size()) {
                    goProduct(datas.get(pos));
                }
                break;
            default:
                if (datas != null && pos < datas.size()) {
                    goLink(datas.get(pos).getGoalLink());
                }
        }
    }

    @Override
    public void onTypeItemClickListener(TypeData type) {
        if (!TextUtils.isEmpty(type.getGoalLink())) {
            goLink(type.getGoalLink());
        } else {
            goProduct(type);
        }
    }

    /** The close mark of a recommended good: it leaves the grid. */
    @Override
    public void onTypeItemChildClickListener(View view, IndexEntity entity, int pos) {
        int index = mDatas.indexOf(entity);
        if (index > TypeStyle.TYPE_GRID) {
            mDatas.remove(index);
            mAdapter.notifyItemRemoved(index);
        } else if (index == TypeStyle.TYPE_GRID) {
            entity.setDatas(new ArrayList<TypeData>());
            mAdapter.notifyItemChanged(index);
        }
    }
}
