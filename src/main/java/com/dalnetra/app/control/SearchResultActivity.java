/*
 * Shows the search results for one keyword in a list view or a grid view, with sort tabs, a filter
 * drawer, related keywords and topic banners. onCreate reads the keyword from the intent, binds
 * the views, fires the configuration requests and the first page request, and then builds the
 * drawer's fragment stack. Each request puts an AbstractCallback into the message handler under
 * the callback's hashCode and sends an HttpRequest with that same id. The callbacks parse JSON
 * into shared fields (tmplist, productList, the channel and filter lists, topicDataList) and
 * refresh both adapters. Paging state (pageIndex, total, pageSize) is shared by loadFirstData,
 * loadMoreData and LoadMoreFunction, while the filter fragment reads and edits the channel and
 * filter lists through the public getters, which appendFilterString turns into URL parameters.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.SearchResultGridAdapter;
import com.dalnetra.app.adapter.SearchResultListAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.ChannelInfo;
import com.dalnetra.app.entity.FilterItem;
import com.dalnetra.app.entity.Product;
import com.dalnetra.app.entity.SearchFilter;
import com.dalnetra.app.entity.SearchStatisticsEntity;
import com.dalnetra.app.entity.SearchTopicEntity;
import com.dalnetra.app.fragment.BackHandledFragment;
import com.dalnetra.app.fragment.SearchFilterFragment;
import com.dalnetra.app.fragment.SearchResultEmptyTopicFragment;
import com.dalnetra.app.fragment.SearchResultTopicFragment;
import com.dalnetra.app.inter.BackHandledInterface;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.view.AutoHideLoadGridView;
import com.dalnetra.app.view.AutoHideLoadListView;
import com.dalnetra.app.view.SearchRelatePopuWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the sort tabs, the filter button, retry and go-to-top, as the
 * list view's load-more listener, and as the BackHandledInterface that drawer fragments report to,
 * so each of these paths ends in the methods below.
 */
@SuppressLint("ClickableViewAccessibility")
public class SearchResultActivity extends BasicActivity implements View.OnClickListener, AutoHideLoadListView.OnLoadListener, BackHandledInterface {
    private ImageView ivprice, ivRelate, ivsale, ivpriceline, ivrelateline, ivsaleline;
    private EditText etsearch;
    private TextView tvprice, tvralate, tvsale, tvFilter;
    private LinearLayout llprice, llsale, llrelate;
    private LinearLayout llfail, llnodata, llBlueLine;
    private ImageView ivSmoothToTop, ivFilter;
    private AutoHideLoadListView listview;
    private Button btnReload;
    private SearchResultListAdapter productadapter;
    private SearchResultGridAdapter mGridAdapter;
    private View footerView;
    /**
     * Result count from the latest page response; LoadMoreFunction divides it by pageSize to
     * decide whether another page exists, and showNormalView compares it with pageSize to show or
     * hide the grid footer.
     */
    private int total = 0;

    /**
     * Toggled by priceSort; while it is true the request goes out with SORT_PRICE_DOWN and the
     * down icon, otherwise with SORT_PRICE_UP and the up icon.
     */
    private boolean isPriceUp = true;
    private boolean isSaleUp = true;
    /**
     * Rows rendered by both adapters, which are built over this same list object, so it is cleared
     * and refilled in place rather than reassigned.
     */
    private List<Product> productList = new ArrayList<Product>();
    /**
     * Holds only the most recently parsed page, either search products or recommendations;
     * showNormalView, loadMoreData and RecommendDataCallback copy it into productList.
     */
    private List<Product> tmplist = new ArrayList<Product>();
    /**
     * First-level channels from the first successful response for a keyword; SecChannelList holds,
     * at the same index, an ArrayList<ChannelInfo> of that channel's second-level entries.
     */
    private ArrayList<ChannelInfo> ChannelInfoList = new ArrayList<ChannelInfo>();
    private ArrayList<Object> SecChannelList = new ArrayList<Object>();
    /**
     * Filters parsed by praseFilterData; each filter's item list starts with a synthetic "all"
     * item at index 0 that appendFilterString skips.
     */
    private ArrayList<SearchFilter> filterList = new ArrayList<SearchFilter>();
    /**
     * The three tmp lists are element-wise clones rebuilt by cloneTmpData each time the drawer
     * opens or closes, and are handed to the filter fragment through their getters.
     */
    private ArrayList<ChannelInfo> tmpChannelInfoList = new ArrayList<ChannelInfo>();
    private ArrayList<Object> tmpSecChannelList = new ArrayList<Object>();
    private ArrayList<SearchFilter> tmpfilterList = new ArrayList<SearchFilter>();
    /**
     * Options for the related-sort popup; each map carries "name", "selectable" ("true" or
     * "false") and "sort", the value passed on to relateSort.
     */
    ArrayList<ArrayMap<String, String>> dataList = new ArrayList<ArrayMap<String, String>>();

    /**
     * Item IDs of the last parsed page, each followed by a comma, such as "a,b,";
     * requestProductActivityData drops the final comma before sending them.
     */
    private StringBuffer currentPageIDListString = new StringBuffer();
    /**
     * Custom price range set by the filter fragment; when it is non-empty, appendFilterString
     * sends it in place of the selected items of the filter named 价格.
     */
    private String definePrices = "";
    /**
     * Channels and filters are parsed only while this is true, so re-sorting or paging does not
     * overwrite the user's selections; onRelateItemsOnclickAction sets it back to true for a new
     * keyword.
     */
    private boolean isFirstFilterInit = true;

    /**
     * Allows one fallback to recommendations when a keyword returns no products. Any product
     * response or the first empty response clears it, so a later empty response shows the empty
     * view instead.
     */
    private boolean isRecommendEnable = true;

    private SearchRelatePopuWindow mRelatePopuWindow;
    /**
     * Never null after getDataFromIntent, because it is URL-encoded into every request URL and
     * written into the search box.
     */
    private String searchkey = "";
    /**
     * One-based index of the last page requested; loadFirstData resets it to 1, LoadMoreFunction
     * advances it before a request, and the loadMoreData failure paths step it back.
     */
    private int pageIndex = 1;
    private int pageSize = 12;

    /**
     * Values sent as the Sort parameter; SORT_TYPE keeps the one last passed to loadFirstData so
     * that paging, retry and filter confirmation reuse it.
     */
    private final String SORT_PRICE_UP = "6";
    private final String SORT_PRICE_DOWN = "5";
    private final String SORT_SALE_UP = "2";
    private final String SORT_SALE_DOWN = "1";
    private final String SORT_DEFAULT = "0";
    private final String SORT_POPULARITY = "3";

    /**
     * Passed as kzone_type into the statistics parameters and into product detail navigation, so
     * requests and taps can be told apart by how the results were reached.
     */
    private final String KZONE_RECOMMEND_LABEL = "search_recommend_label";
    private final String KZONE_RECOMMEND_PRODUCT = "search_recommend_product";

    private String location_type = "";
    private String kzone_type = "";
    /**
     * Size of the last parsed page; updateListData uses it to scan only the tail of productList
     * that holds that page.
     */
    private int currentPageSize = 0;

    // 搜索类型
    private final String SEARCH_TYPE = "1";

    // 当前排序类型
    private String SORT_TYPE = "0";
    // View
    private LinearLayout mRelateView;
    private View mEmptyContainer;
    private View mGridEmptyPlaceHolderView;
    private View mGridHeadView;
    private View mTvGridRecommendTip;
    private AutoHideLoadGridView mGridView;
    /**
     * Chooses which view the paging callbacks update; switchListOrGrid and MyCheckedChangeListener
     * set it.
     */
    private boolean isListVisible = true;
    /**
     * Lets the grid start at most one load-more at a time: it is cleared when a grid load begins
     * and set again by the callbacks or by showNormalView.
     */
    private boolean isLoadFinished = true;
    /**
     * Exposed through a getter and setter; updateRelateSearch sets it to false each time the
     * related keywords are redrawn.
     */
    private boolean isRelateListLoaded = true;

    // Drawer Menu
    private FrameLayout mMenuRoot;
    private DrawerLayout mDrawerLayout;
    /**
     * True while the filter drawer is open; onBackPressed routes Back through the drawer fragments
     * only while it is set.
     */
    private boolean flag = false;

    /**
     * Public so that other classes can read the config's multi-choice list; FilterChoiceCallback
     * replaces its contents.
     */
    public ArrayList<String> MultiFilterList = new ArrayList<>();
    private ArrayList<String> relateDataList = new ArrayList<>();
    /**
     * Number of fragments added to the drawer container; switchFragmentMenu adds only while it is
     * below 2, so the drawer holds at most two.
     */
    private int fragmentSum = 0;
    // Fragment 堆栈
    private Stack<Fragment> mFragmentStack;
    public final String FILTER_MENU_TAG = "menu";
    public final String FILTER_PRICE_TAG = "price";
    public final String FILTER_LIST_TAG = "list";
    public final String FILTER_CATEGORY_TAG = "category";

    private SearchFilterFragment mSearchFilterFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private BackHandledFragment mBackHandedFragment;

    /**
     * Position shared by both views so that switching between list and grid lands on the same
     * item; each scroll listener updates it only while its own view is the one shown.
     */
    private int mFirstVisibleItem = 0;
    /**
     * Marks that the shown view has moved since the last switch, so the next switchListOrGrid
     * scrolls the other view to mFirstVisibleItem.
     */
    private boolean isScrollChanged = false;

    /**
     * True when the caller launched this screen from the search page; focusing the search box then
     * returns a result instead of starting a new search page.
     */
    private boolean isSearchToResult = false;
    /**
     * True while recommendations stand in for an empty result; it changes the header height and
     * which topic fragment and related-keyword area are used.
     */
    private boolean isShowingRecemendData = false;
    private boolean mPriceFirstState = false;// 价格升降序状态标识

    /**
     * The last first-visible positions seen by each scroll listener, so banner show and hide runs
     * only on the move to or away from position 0.
     */
    private int mLastListFirstVisibleItem = 0;
    private int mLastGridFirstVisibleItem = 0;

    private FrameLayout flTopicContent;
    /**
     * Set when a topic banner is shown above the results; currentHeaderHeight adds the banner
     * height only while it is true.
     */
    private boolean hasTopic = false;
    private SearchResultEmptyTopicFragment mListFragment;
    private SearchResultTopicFragment mTopicFragment;
    /**
     * Keeps mGridHeadView from being added to the grid more than once.
     */
    private boolean isAddToParent = false;

    private CharSequence mSearchEmptyTip;

    private ArrayList<SearchTopicEntity> topicDataList = new ArrayList<>();

    private KadToolBar mToolBar;
    private RelativeLayout rlTopContent;
    private LinearLayout llSortTabRoot;

    /**
     * getDataFromIntent must run before setupData, which writes searchkey into the search box and
     * the request URLs, and initView must run before both because they use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        getDataFromIntent();
        initView();
        setupData();
        initMenu();
    }

    /**
     * Clears the shared lists and the keyword so that no result data outlives the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        productList.clear();
        tmpChannelInfoList.clear();
        tmpSecChannelList.clear();
        tmpfilterList.clear();
        tmplist.clear();
        searchkey = "";
    }

    /**
     * Height, in pixels, of the header that collapses above the results. With a topic banner it is
     * 92.5dp plus the screen width divided by rate, for example 1080 / 2.5298 ≈ 426 px more on a
     * 1080 px wide screen. In recommendation mode the sort tabs are hidden, so only 50dp is left;
     * otherwise the height is 92.5dp.
     */
    private int currentHeaderHeight() {
        if (hasTopic) {
            float rate = 2.5298f;
            float width = ScreenUtil.getWidth(this);
            float imageHeight = width / rate;
            return (int) (DensityUtil.dip2px(this, 50.5f + 42f) + imageHeight);
        }
        if (isShowingRecemendData)
            return DensityUtil.dip2px(this, 50);

        return DensityUtil.dip2px(this, 50.5f + 42f);
    }

    /**
     * Empties the drawer's fragment stack and installs a fresh SearchFilterFragment as its root;
     * onCreate, showNoOkView and onRelateItemsOnclickAction call it.
     */
    private void initMenu() {
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        // 清空已有的隔离栈
        int size = getFragmentStackSize();
        // The loop runs only when getFragmentStackSize is positive, which means mFragmentStack
        // exists, so traverseFragment never reaches a null stack here; each pass removes the
        // current top, so the loop walks the stack down.
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                Fragment f = traverseFragment();
                if (f != null) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(f);
                    fragmentTransaction.commitAllowingStateLoss();
                    popFragmentStack(f);
                    if (fragmentSum > 0) {
                        fragmentSum--;
                    }
                }
            }
        }
        // A new fragment instance is made on every call, so the listeners below are attached to
        // the instance that actually sits in the drawer.
        mSearchFilterFragment = new SearchFilterFragment();
        mSearchFilterFragment.setFilterConfirmListener(new SearchFilterFragment.OnFilterConfirmListener() {

            @Override
            public void doConfirmAction(boolean isFilterChanged) {
                // Confirming in the drawer marks the filter button as selected when the filters
                // differ from their defaults, then hides both views and reloads page 1 with the
                // current sort; appendFilterString reads the selections from the shared lists when
                // the URL is built.
                ivFilter.setSelected(isFilterChanged);
                tvFilter.setSelected(isFilterChanged);
                listview.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
                showLoadingDialog("查询中...", true);
                loadFirstData(SORT_TYPE);
            }
        });
        mSearchFilterFragment.setOnSwitchMenuListener(new SearchFilterFragment.OnSwitchMenuListener() {

            @Override
            public void doSwitchMenu(Fragment targetFragment, boolean isCategoryOpen, String fragmentTag) {
                switchFragmentMenu(targetFragment, isCategoryOpen, fragmentTag);
            }
        });
        // Opening the root with isCategoryOpen true adds it only if fewer than two fragments are
        // counted, which holds after the loop above has removed the earlier ones.
        switchFragmentMenu(mSearchFilterFragment, true, FILTER_MENU_TAG);
    }

    private void initView() {
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_search_result_list);
        ivprice = (ImageView) findViewById(R.id.iv_price);
        ivRelate = (ImageView) findViewById(R.id.iv_relate);
        ivsale = (ImageView) findViewById(R.id.iv_sale);
        ivpriceline = (ImageView) findViewById(R.id.iv_price_line);
        ivrelateline = (ImageView) findViewById(R.id.iv_relate_line);
        ivsaleline = (ImageView) findViewById(R.id.iv_sale_line);
        etsearch = (EditText) findViewById(R.id.et_search_result_key);

        tvprice = (TextView) findViewById(R.id.tv_price);
        tvralate = (TextView) findViewById(R.id.tv_relate);
        tvsale = (TextView) findViewById(R.id.tv_sale);

        llprice = (LinearLayout) findViewById(R.id.ll_price);
        llsale = (LinearLayout) findViewById(R.id.ll_sale);
        llrelate = (LinearLayout) findViewById(R.id.ll_relate);
        listview = (AutoHideLoadListView) findViewById(R.id.lv_search_result);

        llfail = (LinearLayout) findViewById(R.id.ll_op_fail);
        btnReload = (Button) findViewById(R.id.btn_op_fail);
        llnodata = (LinearLayout) findViewById(R.id.ll_nodata);
        rlTopContent = (RelativeLayout) findViewById(R.id.rl_top_content);
        ivSmoothToTop = (ImageView) findViewById(R.id.iv_gotop);
        mGridView = (AutoHideLoadGridView) findViewById(R.id.gv_search_result);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        flTopicContent = (FrameLayout) findViewById(R.id.fl_topic_content);
        mMenuRoot = (FrameLayout) findViewById(R.id.navdrawer_root);
        tvFilter = (TextView) findViewById(R.id.tv_filter);
        ivFilter = (ImageView) findViewById(R.id.iv_filter);

        llSortTabRoot = (LinearLayout) findViewById(R.id.ll_sort_tab_root);
        llBlueLine = (LinearLayout) findViewById(R.id.ll_blue_line);

        // The filter row has no field of its own; it only toggles the drawer through onClick.
        findViewById(R.id.ll_filter).setOnClickListener(this);
        ivSmoothToTop.setOnClickListener(this);

        btnReload.setOnClickListener(this);
        llprice.setOnClickListener(this);
        llsale.setOnClickListener(this);
        llrelate.setOnClickListener(this);
        listview.setOnLoadListener(this);
        mDrawerLayout.setDrawerListener(new MyDrawerListener());// 筛选抽屉监听

        // The left arrow finishes with isEdit false, which is the same result that Back gives when
        // the drawer is closed.
        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
            @Override
            public void onClick() {
                setActivityResult(false);
            }
        });
        // The checked state is toggled first, so switchListOrGrid receives the new state: checked
        // means grid.
        mToolBar.setOnRightImageViewListener(new KadToolBar.OnRightImageViewListener() {
            @Override
            public void onClick() {
                mToolBar.getRightImageView().toggle();
                switchListOrGrid(mToolBar.getRightImageView().isChecked());
            }
        });
    }

    /**
     * A null or empty "location" extra becomes "", and a missing "key" becomes "", because
     * URLEncoder.encode throws on null.
     */
    private void getDataFromIntent() {
        Intent i = getIntent();
        searchkey = i.getStringExtra("key");
        isSearchToResult = i.getBooleanExtra("isSearchToResult", false);
        if (TextUtil.isEmpty(i.getStringExtra("location")))
            location_type = "";
        else
            location_type = i.getStringExtra("location");
        if (TextUtils.isEmpty(searchkey)) {
            searchkey = "";
        }
    }

    private void setupData() {
        // The loading dialog stays up until showNormalView, showNoOkView, showEmptyView or a
        // recommendation response dismisses it.
        showLoadingDialog("查询中...", true);
        etsearch.setText(searchkey);
        // The grid header is inflated before any request, because updateRelateSearch and
        // openAutoHideHeader use its child views.
        initGridHeaderView();
        requestMultiFilterChoice();
        requestSearchEmptyTip();
        // The first page always starts with SORT_DEFAULT; later sorts go through priceSort,
        // saleSort and relateSort.
        loadFirstData(SORT_DEFAULT);
        setupRelateData();
        // Focusing the search box leaves this screen, either by returning isEdit true to the
        // search page that launched it or by opening a new search page with the keyword and
        // finishing.
        etsearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isSearchToResult) {
                        // 返回搜索页重新编辑
                        setActivityResult(true);
                    } else {
                        Intent i = new Intent(SearchResultActivity.this, SearchActivity.class);
                        i.putExtra("keyWord", searchkey);
                        startActivity(i);
                        finish();
                    }
                }
            }
        });
        productadapter = new SearchResultListAdapter(SearchResultActivity.this, searchkey, productList);
        // The list adapter calls back here when it needs its related-keyword row filled, so the
        // same initRelateItemView fills the list header and the grid header.
        productadapter.setRelateViewListener(new SearchResultListAdapter.RelateViewListener() {

            @Override
            public void init(LinearLayout llContainer, View emptyContainer) {
                initRelateItemView(llContainer, emptyContainer);
            }
        });
        listview.setAdapter(productadapter);
        listview.setResultSize(tmplist.size());
        listview.setPageSize(pageSize);
        // Waits for the first layout of the top bar so that getHeight is non-zero, then removes
        // itself, which makes the auto-hide setup run only once.
        rlTopContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlTopContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                openAutoHideHeader();
            }
        });
        listview.setOnItemClickListener(new MyListOnItemClickListener());
        mGridView.setOnItemClickListener(new MyGridOnItemClickListener());
        mGridView.setAutoCallBackListener(new MyAutoGridCallBackListener());// 加载更多Grid监听
        listview.setOnFirstVisibleListener(new MyListFirstVisibleListener());
    }

    /**
     * Both views receive the top bar and its measured height so they can slide it away while
     * scrolling; the grid also uses the placeholder view in its header, sized by
     * currentHeaderHeight.
     */
    private void openAutoHideHeader() {
        listview.applyAutoHide(SearchResultActivity.this, rlTopContent, rlTopContent.getHeight());
        mGridView.applyAutoHide(SearchResultActivity.this, rlTopContent, mGridEmptyPlaceHolderView, rlTopContent.getHeight());
        mGridView.setPlaceHolderViewHeight(currentHeaderHeight());
    }

    /**
     * Adds two options to dataList on each call, and the first one starts as the selected one.
     */
    private void setupRelateData() {
        ArrayMap<String, String> item1 = new ArrayMap<String, String>();
        item1.put("name", "综合排序");
        item1.put("selectable", "true");
        item1.put("sort", "0");
        dataList.add(item1);
        ArrayMap<String, String> item2 = new ArrayMap<String, String>();
        item2.put("name", "人气从高到低");
        item2.put("selectable", "false");
        item2.put("sort", "3");
        dataList.add(item2);
    }

    /**
     * The state of the price tab controls the direction. For example, from the initial state
     * (isPriceUp true, mPriceFirstState false) the first tap flips isPriceUp to false and sends
     * SORT_PRICE_UP; the next tap sends SORT_PRICE_DOWN. After saleSort or relateSort sets
     * mPriceFirstState, the flip is skipped once, so the first tap back on price repeats the last
     * price direction.
     */
    private void priceSort() {
        tvralate.setTextColor(getResources().getColor(R.color.global_text_color));
        tvprice.setTextColor(getResources().getColor(R.color.global_blue_color));
        tvsale.setTextColor(getResources().getColor(R.color.global_text_color));
        ivpriceline.setVisibility(View.VISIBLE);
        ivsaleline.setVisibility(View.INVISIBLE);
        ivrelateline.setVisibility(View.INVISIBLE);
        ivprice.setVisibility(View.VISIBLE);
        ivsale.setVisibility(View.GONE);

        String sort_type;
        if (!mPriceFirstState) {
            isPriceUp = !isPriceUp;
        }
        if (isPriceUp) {
            ivprice.setImageDrawable(getResources().getDrawable(R.drawable.paixudown));
            sort_type = SORT_PRICE_DOWN;
        } else {
            ivprice.setImageDrawable(getResources().getDrawable(R.drawable.paixuup));
            sort_type = SORT_PRICE_UP;
        }
        loadFirstData(sort_type);
        mPriceFirstState = false;
        MobclickAgentUtil.recordSearchResultCount(SearchResultActivity.this, "价格");
    }

    /**
     * Highlights the sales tab and resets the price icon. It requests page 1 only when the current
     * sort is not already SORT_SALE_DOWN, so repeated taps change nothing but the tab styling.
     */
    private void saleSort() {
        tvralate.setTextColor(getResources().getColor(R.color.global_text_color));
        tvprice.setTextColor(getResources().getColor(R.color.global_text_color));
        tvsale.setTextColor(getResources().getColor(R.color.global_blue_color));
        ivpriceline.setVisibility(View.INVISIBLE);
        ivsaleline.setVisibility(View.VISIBLE);
        ivrelateline.setVisibility(View.INVISIBLE);
        ivsale.setVisibility(View.GONE);
        ivsale.setImageResource(R.drawable.paixudown);
        mPriceFirstState = true;
        ivprice.setImageResource(R.drawable.non_select);
        if (!SORT_TYPE.equals(SORT_SALE_DOWN)) {
            showLoadingDialog("加载中", true);
            if (isSaleUp) {
                isSaleUp = false;
            } else {
                isSaleUp = true;
            }
            loadFirstData(SORT_SALE_DOWN);
            MobclickAgentUtil.recordSearchResultCount(SearchResultActivity.this, "销量");
        }
    }

    /**
     * Starts or stops auto-play on whichever banner fragments exist; either one may still be null
     * before topic data has arrived.
     */
    private void setTopicLoopState(boolean loop) {
        if (loop) {
            if (mListFragment != null) {
                mListFragment.startAutoPlay();
            }
            if (mTopicFragment != null) {
                mTopicFragment.startAutoPlay();
            }
        } else {
            if (mListFragment != null) {
                mListFragment.stopAutoPlay();
            }
            if (mTopicFragment != null) {
                mTopicFragment.stopAutoPlay();
            }
        }
    }

    /**
     * The relate icon shows the up arrow when any popup option is marked selectable. The popup is
     * created once, sized to the top bar minus 4dp; a later tap while it is showing only dismisses
     * it, and otherwise it is shown again.
     */
    private void setRelatePopuWindow() {
        boolean isSelected = false;
        for (ArrayMap<String, String> item : dataList) {
            if (item.get("selectable").equals("true")) {
                isSelected = true;
                break;
            }
        }
        ivRelate.setImageResource((isSelected ? R.drawable.paixuup : R.drawable.package_item_arrow_folder));
        if (mRelatePopuWindow == null) {
            int height = findViewById(R.id.rl_top_content).getHeight();
            height = height - DensityUtil.dip2px(this, 4.0f);

            mRelatePopuWindow = new SearchRelatePopuWindow(this, mDrawerLayout, dataList, height);
            mRelatePopuWindow.setOnSelectListener(new SearchRelatePopuWindow.OnSelectListener() {

              @Override
              public Void SelectItem(ArrayMap<String,String> map) {
                    showLoadingDialog("加载中", true);
                    // For the SORT_POPULARITY option only the first two characters of the name go
                    // on the tab, so "人气从高到低" becomes "人气"; other names are shown whole.
                    if (map.get("sort").equals(SORT_POPULARITY)) {
                        tvralate.setText(map.get("name").substring(0, 2));
                    } else {
                        tvralate.setText(map.get("name"));
                    }
                    relateSort(map.get("sort"));
                return null;
              }
            });
            mRelatePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On dismiss the icon goes back to the closed form, either the down arrow when
                    // an option is selected or the expand arrow when none is.
                    boolean isSelected = false;
                    for (ArrayMap<String, String> item : dataList) {
                        if (item.get("selectable").equals("true")) {
                            isSelected = true;
                            break;
                        }
                    }
                    ivRelate.setImageResource(isSelected ? R.drawable.paixudown : R.drawable.package_item_arrow_expand);
                }
            });
        } else {
            if (mRelatePopuWindow.isShowing()) {
                mRelatePopuWindow.dismiss();
                return;
            }
        }
        mRelatePopuWindow.showSelf();
    }

    /**
     * Highlights the relate tab and sets mPriceFirstState, so the next tap on price keeps the last
     * price direction, then reloads page 1 with the chosen sort value.
     */
    private void relateSort(String ataIndex) {
        tvralate.setTextColor(getResources().getColor(R.color.global_blue_color));
        tvprice.setTextColor(getResources().getColor(R.color.global_text_color));
        tvsale.setTextColor(getResources().getColor(R.color.global_text_color));
        ivpriceline.setVisibility(View.INVISIBLE);
        ivsaleline.setVisibility(View.INVISIBLE);
        ivrelateline.setVisibility(View.VISIBLE);
        ivsale.setVisibility(View.GONE);
        mPriceFirstState = true;
        ivRelate.setImageResource(R.drawable.paixudown);
        ivprice.setImageResource(R.drawable.non_select);
        loadFirstData(ataIndex);
    }

    /**
     * Same request pattern as the other requests: the callback is put into the message handler
     * under its hashCode, the HttpRequest carries the same id, and addTask registers it before
     * start.
     */
    private void requestMultiFilterChoice() {
        FilterChoiceCallback callback = new FilterChoiceCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("key", "search.filter.multichoice"));
        String url = Const.URL_CONFIG_INTERFACE + ParamUtil.concatGetParams(params);
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    private void requestSearchEmptyTip() {
        SearchEmptyTipCallback searchEmptyTipCallback = new SearchEmptyTipCallback();
        getMessageHandler().put(searchEmptyTipCallback.hashCode(), searchEmptyTipCallback);

        List<BasicNameValuePair> configParams = new ArrayList<BasicNameValuePair>();
        configParams.add(new BasicNameValuePair("key", "android.searchresult.config"));
        String configUrl = Const.URL_CONFIG_INTERFACE + ParamUtil.concatGetParams(configParams);
        HttpRequest configRequest = new HttpRequest(null, searchEmptyTipCallback.hashCode(), configUrl, getMessageHandler());
        addTask(searchEmptyTipCallback.hashCode(), configRequest);
        configRequest.start();
    }

    /**
     * Failures and unparsable bodies are ignored, which leaves mSearchEmptyTip at its previous
     * value, null until a response has been parsed.
     */
    private class SearchEmptyTipCallback extends AbstractCallback {
        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
        }

        @Override
        public void onConnectFail() {
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            try {
                JSONObject jsonObject = new JSONObject(result.getResultString());
                mSearchEmptyTip = jsonObject.getString("searchEmptyTip");
            } catch (Exception e) {
            }
        }
    }

    /**
     * 加载首次显示数据
     */
    private void loadFirstData(final String type) {
        // SORT_TYPE and pageIndex are set before the request goes out, so paging, retry and filter
        // confirmation use this sort even if the request fails.
        SORT_TYPE = type;
        pageIndex = 1;
        AbstractCallback callback = new AbstractCallback() {

            @Override
            public void onConnectFail() {
                // Any failure of the first page shows the retry layout; retry reloads with
                // SORT_TYPE.
                showNoOkView();
                toastCenter(R.string.connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                showNoOkView();
            }

            @SuppressLint("NewApi")
            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
            }

            @Override
            public void onResponseJson(SimpleResult result) {
                super.onResponseJson(result);
                try {
                    JSONObject object = new JSONObject(result.getResultString());
                    String code = object.getString("Code");
                    // Code "0" is the success path; "2" carries data for the banned-word screen in
                    // Data, and any other code shows Message and the retry layout.
                    if ("0".equals(code)) {
                        JSONObject jsonData = new JSONObject(object.getString("Data"));
                        total = jsonData.getInt("total");
                        // Channels and filters are read only from the first successful response
                        // for a keyword; without this guard, re-sorting would replace the lists
                        // and lose the selections made in the drawer.
                        if (isFirstFilterInit) {
                            // 解析ChannelInfo 一级分类
                            JSONArray channelJsonArray = new JSONArray(jsonData.getString("channel"));
                            praseChannelData(channelJsonArray);
                            // 解析Filter
                            JSONArray filterJsonArray = new JSONArray(jsonData.getString("filter"));
                            praseFilterData(filterJsonArray);
                            isFirstFilterInit = false;
                        }
                        JSONArray jsonArray = new JSONArray(jsonData.getString("products"));
                        // A non-empty page replaces productList and turns off the recommendation
                        // fallback for this keyword, and its item IDs are sent for promotion
                        // details.
                        if (jsonArray.length() > 0) {
                            praseProductData(jsonArray);
                            showNormalView(false);
                            isRecommendEnable = false;
                            isShowingRecemendData = false;
                            if (currentPageIDListString.length() > 0) {
                                requestProductActivityData();
                            }
                        } else {
                            // On the first empty result the screen switches to recommendations and
                            // hides the sort tabs; once the fallback is used up, an empty result
                            // clears the rows and shows the no-data layout.
                            if (isRecommendEnable) {
                                isRecommendEnable = false;
                                isShowingRecemendData = true;
                                showNormalView(true);
                                requestRecommendData();
                                llBlueLine.setVisibility(View.GONE);
                                llSortTabRoot.setVisibility(View.GONE);
                            } else {
                                showEmptyView();
                                if (productList.size() > 0) {
                                    productList.clear();
                                }
                                notifyDataSetChangedAll();
                            }
                            if (isFirstFilterInit) {
                                initMenu();
                            }
                        }
                        // Topics and related keywords are requested after every successful first
                        // page, whether or not it had products.
                        requestTopicData();// 请求主题数据
                        requestRelateData();
                    } else if ("2".equals(code)) {
                        // A non-empty Data string is handed to goToBanWordTipActivity; an empty
                        // one shows the retry layout.
                        if (!TextUtils.isEmpty(object.getString("Data")))
                            goToBanWordTipActivity(object.getString("Data"));
                        else
                            showNoOkView();
                    } else {
                        toastCenter(object.getString("Message"));
                        showNoOkView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoOkView();
                }
            }
        };
        getMessageHandler().put(callback.hashCode(), callback);
        StringBuilder url = new StringBuilder();
        try {
            url.append(Const.URL_SEARCH_RESULT);
            url.append("?");
            url.append("Type=");
            url.append(SEARCH_TYPE);
            url.append("&");
            url.append("pageText=");
            url.append(URLEncoder.encode(searchkey, "utf-8"));
            url.append("&");
            url.append("PageSize=");
            url.append(String.valueOf(pageSize));
            // The first page always sends pageIndex 1, whatever value the field held before.
            url.append("&pageIndex=" + 1);
            url.append("&Sort=");
            url.append(type);
            // Appends the current channel and filter selections, then the statistics parameters
            // for this keyword, location and kzone.
            url.append(appendFilterString());
            url.append("&format=json");
            SearchStatisticsEntity entity = new SearchStatisticsEntity(SearchResultActivity.this, searchkey, location_type, kzone_type);
            url.append(entity.toPostParamString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.error("=========================url==" + url.toString());
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData(final String type, final int pageIndex) {
        // The pageIndex parameter shadows the field, so the failure paths below write
        // SearchResultActivity.this.pageIndex to step the shared index back.
        AbstractCallback callback = new AbstractCallback() {

            @Override
            public void onConnectFail() {
                // A failed page tells the list view through setResultSize(-1) and onLoadComplete,
                // or, for the grid, reopens paging through isLoadFinished. The index is stepped
                // back because LoadMoreFunction advanced it before this request, so the next load
                // asks for the same page again.
                if (isListVisible) {
                    listview.setResultSize(-1);
                    listview.onLoadComplete();
                    productadapter.notifyDataSetChanged();
                } else {
                    isLoadFinished = true;
                }
                SearchResultActivity.this.pageIndex--;
                toastCenter(R.string.connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                if (isListVisible) {
                    listview.setResultSize(-1);
                    listview.onLoadComplete();
                    productadapter.notifyDataSetChanged();
                } else {
                    isLoadFinished = true;
                }
                SearchResultActivity.this.pageIndex--;
            }

            @SuppressLint("NewApi")
            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
            }

            @Override
            public void onResponseJson(SimpleResult result) {
                super.onResponseJson(result);
                boolean parsed = false;
                try {
                    JSONObject object = new JSONObject(result.getResultString());
                    String code = object.getString("Code");
                    if ("0".equals(code)) {
                        JSONObject jsondata = new JSONObject(object.getString("Data"));
                        // total is read here as a string and parsed, so a non-numeric value goes
                        // to the NumberFormatException branch and the load is treated as failed.
                        total = Integer.parseInt(jsondata.getString("total"));
                        JSONArray jsonArray = new JSONArray(jsondata.getString("products"));
                        praseProductData(jsonArray);
                        parsed = true;
                        if (currentPageIDListString.length() > 0) {
                            requestProductActivityData();
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // tmplist is appended only when this page was parsed. Otherwise the load is
                // treated like a failed request and the page index is stepped back.
                if (!parsed) {
                    onHttpNotOkSimpleResult(result);
                    return;
                }
                // The new page is appended to the existing rows rather than replacing them, then
                // the visible view is notified.
                productList.addAll(tmplist);
                if (isListVisible) {
                    listview.setResultSize(pageSize);
                    listview.onLoadComplete();
                    productadapter.notifyDataSetChanged();
                } else {
                    mGridAdapter.notifyDataSetChanged();
                    isLoadFinished = true;
                }
            }
        };
        getMessageHandler().put(callback.hashCode(), callback);
        StringBuilder url = new StringBuilder();
        try {
            url.append(Const.URL_SEARCH_RESULT);
            url.append("?");
            url.append("Type=");
            url.append(SEARCH_TYPE);
            url.append("&");
            url.append("pageText=");
            url.append(URLEncoder.encode(searchkey, "utf-8"));
            url.append("&");
            url.append("PageSize=");
            url.append(String.valueOf(pageSize));
            url.append("&");
            url.append("PageIndex=");
            url.append(String.valueOf(pageIndex));
            url.append("&");
            url.append("Sort=");
            url.append(type);
            url.append(appendFilterString());
            url.append("&format=json");
            SearchStatisticsEntity entity = new SearchStatisticsEntity(SearchResultActivity.this, searchkey, location_type, kzone_type);
            url.append(entity.toPostParamString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    @Override
    public void onLoad() {
        LoadMoreFunction();
    }

    /**
     * Counts pages with ceiling division. For example, total 25 with pageSize 12 gives remainder 1
     * and 3 pages, so pageIndex 2 loads page 3 and pageIndex 3 ends paging; total 0 gives 0 pages
     * and shows only the "all loaded" toast.
     */
    private void LoadMoreFunction() {
        int remainder = total % pageSize;
        int totalPageNum = 0;
        if (0 == remainder) {
            totalPageNum = total / pageSize;
        } else {
            totalPageNum = total / pageSize + 1;
        }
        if (totalPageNum > pageIndex) {
            pageIndex++;
            loadMoreData(SORT_TYPE, pageIndex);
        } else {
            // When no pages are left, the list gets result size 0. The grid footer is replaced by
            // a blank 10 px view, and footerView is then set to null, so this swap happens only
            // once until addGirdFooterView creates a footer again. isLoadFinished is not reset on
            // this path, so the grid stops starting further loads.
            if (isListVisible) {
                listview.setResultSize(0);
                listview.onLoadComplete();
                productadapter.notifyDataSetChanged();
            } else {
                if (footerView != null) {
                    mGridView.removeFooterView(footerView);
                    footerView = new View(this);
                    footerView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, 10));
                    mGridView.addFooterView(footerView);
                    mGridAdapter.notifyDataSetChanged();
                    footerView = null;
                }
            }
            toastCenter("已加载全部");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry hides the failure layout and repeats the related-keyword, multi-choice and
            // first-page requests with the current sort.
            case R.id.btn_op_fail:
                llfail.setVisibility(View.GONE);
                showLoadingDialog("加载中", true);
                requestRelateData();
                requestMultiFilterChoice();
                loadFirstData(SORT_TYPE);
                break;
            case R.id.ll_price:
                // Tapping price or sales marks every popup option as unselected, so the relate tab
                // loses its selected icon.
                showLoadingDialog("加载中", true);
                setRelateTapFalse();
                priceSort();
                break;
            case R.id.ll_relate:
                setRelatePopuWindow();
                break;
            case R.id.ll_sale:
                setRelateTapFalse();
                saleSort();
                break;
            case R.id.ll_filter:
                // The filter button opens the drawer when it is closed and closes it when it is
                // open; the drawer listener then refreshes the menu.
                if (mDrawerLayout.isDrawerOpen(mMenuRoot))
                    mDrawerLayout.closeDrawer(mMenuRoot);
                else
                    mDrawerLayout.openDrawer(mMenuRoot);
                break;
            case R.id.tv_cancel:
                if (mDrawerLayout.isDrawerOpen(mMenuRoot))
                    mDrawerLayout.closeDrawer(mMenuRoot);
                break;
            case R.id.iv_gotop:
                goToTop();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the banner again, stops any fling before the header is reset (a scroll still running
     * would move the view away from the top), and selects position 0 in both views.
     * isScrollChanged is set so the next list or grid switch also lands on the top.
     */
    private void goToTop() {
        flTopicContent.setVisibility(View.VISIBLE);
        setTopicLoopState(true);
        if (isListVisible) {
            forceStopScrolling(listview);
            listview.updateHeaderHeight(currentHeaderHeight());
            listview.setHeaderWithoutAnim();
        } else {
            // The grid's header reset is called only on API level 11 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mGridView.setHeaderWithoutAnim();
            forceStopScrolling(mGridView);
            mGridView.setPlaceHolderViewHeight(currentHeaderHeight());
        }
        listview.setSelection(0);
        mGridView.setSelection(0);

        isScrollChanged = true;
    }

    /**
     * A synthetic ACTION_CANCEL at (0,0) with the current uptime ends the touch gesture the view
     * is tracking, which stops its fling.
     */
    private void forceStopScrolling(AbsListView listView) {
        listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /**
     * Replaces productList with the parsed page and shows the view that matches isListVisible. The
     * grid footer is shown only when total exceeds pageSize: for example, total 12 with pageSize
     * 12 is a single page and hides it, while 13 shows it.
     */
    private void showNormalView(boolean isRecommend) {
        if (isRecommend) {
            llSortTabRoot.setVisibility(View.GONE);
        } else {
            llSortTabRoot.setVisibility(View.VISIBLE);
        }

        if (productList.size() > 0) {
            productList.clear();
        }
        productList.addAll(tmplist);
        if (isListVisible) {
            listview.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            listview.setResultSize(tmplist.size());
        } else {
            isLoadFinished = true;
            listview.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            if (footerView != null) {
                if (total <= pageSize)
                    footerView.setVisibility(View.GONE);
                else
                    footerView.setVisibility(View.VISIBLE);
            } else {
                // With no footer yet, any old footers are removed and a new one is added, so the
                // grid never carries two.
                mGridView.removeAllFooterView();
                addGirdFooterView();
                if (total <= pageSize)
                    footerView.setVisibility(View.GONE);
                else
                    footerView.setVisibility(View.VISIBLE);
            }
            if (total > pageSize && footerView != null)
                footerView.setVisibility(View.VISIBLE);
            else if (footerView != null)
                footerView.setVisibility(View.GONE);
        }
        llfail.setVisibility(View.GONE);
        llnodata.setVisibility(View.GONE);
        notifyDataSetChangedAll();
        dismissLoadingDialog();
        // Every fresh result set is scrolled back to its first row.
        smoothListOrGridToPosition(0);
    }

    /**
     * Scrolling is posted so it runs after the adapter change has been laid out. A non-zero
     * position is shifted by -1 in the list and by +1 in the grid; for example, position 5 becomes
     * list position 4 and grid position 6, while 0 stays 0 in both.
     */
    private void smoothListOrGridToPosition(int position) {
        if (isListVisible) {
            final int listPosition = position > 0 ? position - 1 : 0;
            listview.post(new Runnable() {
                @Override
                public void run() {
                    listview.requestFocusFromTouch();
                    listview.setSelection(listPosition);
                }
            });
        } else {
            final int gridPosition = position > 0 ? position + 1 : 0;
            mGridView.post(new Runnable() {
                @Override
                public void run() {
                    mGridView.requestFocusFromTouch();
                    mGridView.setSelection(gridPosition);
                }
            });
        }
    }

    /**
     * If no successful response has parsed the filters yet, the drawer is rebuilt with a fresh
     * root fragment so it does not show stale data.
     */
    private void showNoOkView() {
        llfail.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        llnodata.setVisibility(View.GONE);
        if (isFirstFilterInit) {
            initMenu();
        }
        dismissLoadingDialog();
    }

    private void showEmptyView() {
        dismissLoadingDialog();
        llfail.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        llnodata.setVisibility(View.VISIBLE);
    }

    /**
     * The footer is inflated once and reused; each call adds it to the grid again.
     */
    private void addGirdFooterView() {
        if (footerView == null)
            footerView = LayoutInflater.from(this).inflate(
                    R.layout.listview_footer, null);
        mGridView.addFooterView(footerView);
    }

    /**
     * The grid adapter is created only on the first switch to grid, so both adapters are
     * null-checked.
     */
    private void notifyDataSetChangedAll() {
        if (productadapter != null)
            productadapter.notifyDataSetChanged();
        if (mGridAdapter != null)
            mGridAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the tmp lists from the live lists with each element's clone(), giving the drawer
     * separate ChannelInfo and SearchFilter objects; the depth of the copy depends on those
     * clone() methods. Each second-level list gets a new ArrayList of cloned entries. If a clone
     * throws, the copy stops where it failed.
     */
    private void cloneTmpData() {
        if (tmpChannelInfoList.size() > 0) {
            tmpChannelInfoList.clear();
        }
        if (tmpSecChannelList.size() > 0) {
            tmpSecChannelList.clear();
        }
        if (tmpfilterList.size() > 0) {
            tmpfilterList.clear();
        }
        try {
            for (int i = 0; i < ChannelInfoList.size(); i++) {
                tmpChannelInfoList.add((ChannelInfo) ChannelInfoList.get(i).clone());
            }
            for (int i = 0; i < SecChannelList.size(); i++) {
                ArrayList<ChannelInfo> aChannelInfoList = (ArrayList<ChannelInfo>) SecChannelList.get(i);
                ArrayList<ChannelInfo> array = new ArrayList<ChannelInfo>();
                for (ChannelInfo channelInfo : aChannelInfoList) {
                    array.add((ChannelInfo) channelInfo.clone());
                }
                tmpSecChannelList.add(array);
            }
            for (int i = 0; i < filterList.size(); i++) {
                tmpfilterList.add((SearchFilter) filterList.get(i).clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private int getFragmentStackSize() {
        if (mFragmentStack != null) {
            return mFragmentStack.size();
        }
        return 0;
    }

    /**
     * An empty array keeps the previous filterList. Each filter gets an extra first item, "全部"
     * with code "-1" and selected, ahead of the server items; for example, three server items
     * become four, with the server's first item at index 1. A JSON error partway leaves the
     * filters parsed so far in the list.
     */
    private void praseFilterData(JSONArray jsonArray) {
        try {
            if (jsonArray.length() > 0) {
                if (filterList.size() > 0) {
                    filterList.clear();
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    SearchFilter searchFilter = new SearchFilter();
                    searchFilter.setFilterCode(jsonObject.getString("FilterCode"));
                    searchFilter.setFilterName(jsonObject.getString("FilterName"));
                    searchFilter.setFilterDesc(jsonObject.getString("FilterDesc"));
                    searchFilter.setSelectItems("");
                    searchFilter.setSelected(false);
                    ArrayList<com.dalnetra.app.entity.FilterItem> filterItemList = new ArrayList<com.dalnetra.app.entity.FilterItem>();
                    JSONArray filterItemJsonArray = jsonObject.getJSONArray("Items");
                    for (int j = 0; j < (filterItemJsonArray.length() + 1); j++) {
                        com.dalnetra.app.entity.FilterItem filterItem = new com.dalnetra.app.entity.FilterItem();
                        if (j == 0) {
                            // 第一项为“全部”
                            filterItem.setFilterCode("-1");
                            filterItem.setFilterName("全部");
                            filterItem.setSelected(true);
                        } else {
                            filterItem.setFilterCode(filterItemJsonArray
                                    .getJSONObject(j - 1).getString(
                                    "FilterCode"));
                            filterItem.setFilterName(filterItemJsonArray
                                    .getJSONObject(j - 1).getString(
                                    "FilterName"));
                            filterItem.setSelected(false);
                        }
                        filterItemList.add(filterItem);
                    }
                    searchFilter.setItems(filterItemList);
                    filterList.add(searchFilter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds ChannelInfoList and SecChannelList together, one entry each per channel, so index i
     * in both lists describes the same channel. An empty array keeps the old lists, and any
     * exception leaves the channels parsed before it.
     */
    private void praseChannelData(JSONArray jsonArray) {
        try {
            if (jsonArray.length() > 0) {
                if (SecChannelList.size() > 0) {
                    SecChannelList.clear();
                }
                if (ChannelInfoList.size() > 0) {
                    ChannelInfoList.clear();
                }

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject channelObject = jsonArray.getJSONObject(j);
                    ChannelInfo channel = new ChannelInfo();
                    JSONObject channelInfo = channelObject
                            .getJSONObject("ChannelInfo");
                    channel.setChannelCodeDesc(channelInfo
                            .getString("ChannelCodeDesc"));
                    channel.setChanelCode(channelInfo.getString("ChannelCode"));
                    channel.setChannelName(channelInfo.getString("ChannelName"));
                    channel.setFactChanelCode(channelInfo.getString("FactChannelCode"));
                    channel.setHaveCount(channelInfo.getInt("HaveCount"));
                    JSONArray secArray = channelObject.getJSONArray("SecChannel");
                    // 二级分类列表
                    ArrayList<ChannelInfo> SecChannelInfoList = new ArrayList<ChannelInfo>();
                    for (int i = 0; i < secArray.length(); i++) {
                        JSONObject secObject = secArray.getJSONObject(i);
                        ChannelInfo secchannel = new ChannelInfo();
                        secchannel.setChanelCode(secObject
                                .getString("ChannelCode"));
                        secchannel.setChannelName(secObject
                                .getString("ChannelName"));
                        secchannel.setFactChanelCode(secObject
                                .getString("FactChannelCode"));
                        secchannel.setHaveCount(secObject
                                .getInt("HaveCount"));
                        SecChannelInfoList.add(secchannel);
                    }
                    SecChannelList.add(SecChannelInfoList);
                    ChannelInfoList.add(channel);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one page into tmplist and collects its IDs. currentPageSize is set to the array
     * length before parsing, so it counts the full page even when a JSON error stops the loop
     * early.
     */
    private void praseProductData(JSONArray jsonArray) {
        if (tmplist.size() > 0) {
            tmplist.clear();
        }
        if (currentPageIDListString.length() > 0) {
            currentPageIDListString.setLength(0);
        }
        Product product;
        DecimalFormat df = new DecimalFormat("0.00");
        currentPageSize = jsonArray.length();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                product = new Product();
                JSONObject obj = jsonArray.getJSONObject(i);
                double producalSalePrice = Double.parseDouble(obj
                        .getString("Price"));
                String marketPrice = obj.getString("Price_Market");
                // The market price is shown only when it differs from the sale price and is both
                // positive and higher. For example, Price 29.9 and Price_Market 39.9 give "¥29.90"
                // and "¥39.90", while equal prices leave the market price empty.
                if (!"".equals(marketPrice)) {
                    if (Double.parseDouble(marketPrice) == producalSalePrice) {
                        product.setPricemarket("");
                    } else {
                        double price = NumberUtil.priceParse(marketPrice);
                        if (price > 0 && price > producalSalePrice)
                            product.setPricemarket("¥" + df.format(price));
                        else
                            product.setPricemarket("");
                    }
                } else {
                    product.setPricemarket("");
                }
                product.setPricediff("");
                String id = obj.getString("ItemID");
                currentPageIDListString.append(id);
                currentPageIDListString.append(",");
                product.setItemID(id);
                product.setPrice("¥" + df.format(producalSalePrice));
                product.setPromotionLevel(obj.getString("PromotionLevel"));
                product.setTitle(obj.getString("ProducerName"));
                product.setAcitivtyIcon("");
                if (obj.has("IconImg"))
                    product.setIconImg(obj.getString("IconImg"));
                else
                    product.setIconImg("");

                if (obj.has("ProductThumb"))
                    product.setProductThumb(URLUtil.handleImageUrl(obj.getString("ProductThumb")));
                else
                    product.setProductThumb(Const.IMG_DEFAULT_URL);

                // An "Adv" value that is missing, empty or the literal text "null" becomes an
                // empty string.
                if (obj.has("Adv") && !TextUtils.isEmpty(obj.getString("Adv")) && !obj.getString("Adv").equals("null"))
                    product.setAdv(obj.getString("Adv"));
                else
                    product.setAdv("");

                if (obj.has("Spec"))
                    product.setSpec(obj.getString("Spec"));
                else
                    product.setSpec("");

                if ("rx".equals(obj.getString("rxotc")))
                    product.setRx(true);
                else
                    product.setRx(false);

                tmplist.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies promotion data to the newest page only. With 24 rows and currentPageSize 12, indices
     * 12 to 23 are searched for each WareCode matching an ItemID. Icons, promote price and min
     * price are set only when present and non-empty, and this relies on productList already ending
     * with the page whose IDs were sent.
     */
    private void updateListData(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            int totalCount = productList.size();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                JSONArray iconArray = obj.getJSONArray("Icons");
                for (int j = totalCount - currentPageSize; j < totalCount; j++) {
                    if (productList.get(j).getItemID().equals(obj.getString("WareCode"))) {
                        if (iconArray.length() > 0)
                            productList.get(j).setAcitivtyIcon(iconArray.toString());
                        if (obj.has("PromotePrice") && !TextUtils.isEmpty(obj.getString("PromotePrice")))
                            productList.get(j).setPrice(
                                    "¥" + TextUtil.twoFormat(obj.getString("PromotePrice")));
                        if (obj.has("MinPrice") && !TextUtils.isEmpty(obj.getString("MinPrice")))
                            productList.get(j).setMinPrice(
                                    "¥" + TextUtil.twoFormat(obj.getString("MinPrice")));

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps recommendation fields (SalePrice, MarketPrice, WareSkuCode, WareName, Pic180) onto
     * Product, fills the fields the search page would have supplied with fixed defaults, and
     * collects IDs as praseProductData does. Any exception stops the loop and keeps the items
     * parsed so far.
     */
    private void parseRecommendData(String data) {
        if (tmplist.size() > 0) {
            tmplist.clear();
        }
        if (currentPageIDListString.length() > 0) {
            currentPageIDListString.setLength(0);
        }
        Product product;
        try {
            JSONArray jsonArray = new JSONArray(data);
            currentPageSize = jsonArray.length();
            DecimalFormat df = new DecimalFormat("0.00");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    product = new Product();
                    double normalPrice = Double.parseDouble(obj.getString("SalePrice"));
                    String marketPrice = obj.getString("MarketPrice");
                    if (!"".equals(marketPrice)) {
                        if (Double.parseDouble(marketPrice) == normalPrice) {
                            product.setPricemarket("");
                            product.setPricediff("");
                        } else {
                            double mPrice = Double.parseDouble(marketPrice);
                            // The saving is rounded by the "0.00" format for display.
                            // Example: market 39.90 and sale 29.90 give "¥39.90" and a saving of
                            // "10.00".
                            product.setPricemarket("¥" + df.format(mPrice));
                            product.setPricediff("立省" + df.format(mPrice - normalPrice) + "元");
                        }
                    } else {
                        product.setPricemarket("");
                        product.setPricediff("");
                    }
                    String skuCode = obj.getString("WareSkuCode");
                    currentPageIDListString.append(skuCode);
                    currentPageIDListString.append(",");
                    product.setItemID(skuCode);
                    product.setPrice("¥" + df.format(normalPrice));
                    product.setTitle(obj.getString("WareName"));
                    if (obj.has("Pic180"))
                        product.setProductThumb(URLUtil.handleImageUrl(obj.getString("Pic180")));
                    else
                        product.setProductThumb(Const.IMG_DEFAULT_URL);
                    product.setPromotionLevel("-1");
                    product.setAdv("");
                    product.setSpec("");
                    product.setRx(false);
                    product.setAcitivtyIcon("");
                    tmplist.add(product);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The previous topics are cleared only after TotalCount has been read, so a body without it
     * keeps the old topics. The fragments and grid adapter are notified even when parsing fails.
     */
    private void parseTopicData(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            int count = jsonObject.getInt("TotalCount");
            topicDataList.clear();
            if (count > 0) {
                JSONArray array = jsonObject.getJSONArray("Data");
                for (int i = 0; i < array.length(); i++) {
                    SearchTopicEntity entity = new SearchTopicEntity();
                    JSONObject obj = array.getJSONObject(i);
                    entity.setImageUrl(obj.getString("ImgUrl"));
                    entity.setRegionId(obj.getString("RegionId"));
                    entity.setRegionName(obj.getString("RegionName"));
                    entity.setRegionUrl(obj.getString("RegionUrl"));
                    topicDataList.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListFragment != null)
            mListFragment.notifyIt();
        if (mTopicFragment != null)
            mTopicFragment.notifyIt();
        if (mGridAdapter != null)
            mGridAdapter.notifyDataSetChanged();
    }

    /**
     * In recommendation mode the empty-result block is shown and the keyword row is hidden.
     * Otherwise one tappable item is inflated per related keyword, and each tap starts a new
     * search for that keyword; an empty keyword list hides the row.
     */
    private void initRelateItemView(LinearLayout llContainer, View emptyContainer) {
        if (isShowingRecemendData) {
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            if (llContainer == null)
                return;
            llContainer.removeAllViews();
            int size = relateDataList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    View itemView = LayoutInflater.from(SearchResultActivity.this).inflate(
                            R.layout.item_relate_flow, null);
                    TextView tv = (TextView) itemView.findViewById(R.id.tv_item);
                    tv.setText(relateDataList.get(i));
                    final int position = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRelateItemsOnclickAction(relateDataList.get(position));
                        }
                    });
                    llContainer.addView(itemView);
                }
                llContainer.setVisibility(View.VISIBLE);
                return;
            }
        }
        llContainer.setVisibility(View.GONE);
    }

    /**
     * Resets the screen to a fresh search for the tapped keyword. The drawer is rebuilt, the
     * parsed channels and filters are dropped, isFirstFilterInit and isRecommendEnable are
     * re-armed, and the banner flag is cleared. SORT_TYPE is kept, so the new keyword loads with
     * the current sort.
     */
    private void onRelateItemsOnclickAction(String keyword) {
        showLoadingDialog("", true);
        initMenu();
        location_type = "";
        kzone_type = KZONE_RECOMMEND_LABEL;
        searchkey = keyword;
        etsearch.setText(keyword);
        isFirstFilterInit = true;
        isRecommendEnable = true;
        isShowingRecemendData = false;
        ChannelInfoList.clear();
        SecChannelList.clear();
        filterList.clear();
        ivFilter.setSelected(false);
        tvFilter.setSelected(false);
        listview.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        rlTopContent.setVisibility(View.VISIBLE);
        hasTopic = false;
        loadFirstData(SORT_TYPE);
    }

    private void requestProductActivityData() {
        ProductActivityCallback callback = new ProductActivityCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        // Drops the trailing comma from the ID list, so "a,b," is sent as "a,b"; callers check
        // that the list is non-empty first, which keeps the substring end at or above 0.
        String url = Const.URL_SEARCH_PRODUCTACTIVITY
                + "?products="
                + currentPageIDListString.substring(0,
                currentPageIDListString.length() - 1)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null,
                callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Failures are ignored, so rows keep the prices from the search page; a body is applied to the
     * newest page and both adapters are notified.
     */
    private class ProductActivityCallback extends AbstractCallback {
        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
        }

        @Override
        public void onConnectFail() {
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            updateListData(result.getResultString());
            notifyDataSetChangedAll();
        }
    }

    /**
     * An empty MultiChoice array keeps the previous list, and a JSON error leaves whatever entries
     * were added before it.
     */
    private class FilterChoiceCallback extends AbstractCallback {
        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
        }

        @Override
        public void onConnectFail() {
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            try {
                JSONObject object = new JSONObject(result.getResultString());
                JSONArray jsonData = object.getJSONArray("MultiChoice");
                if (jsonData.length() > 0) {
                    if (MultiFilterList.size() > 0) {
                        MultiFilterList.clear();
                    }
                    for (int i = 0; i < jsonData.length(); i++) {
                        MultiFilterList.add(jsonData.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets kzone_type before the request, so this request and later taps on product details are
     * reported with the recommendation value.
     */
    private void requestRecommendData() {
        showLoadingDialog("加载中", true);
        kzone_type = KZONE_RECOMMEND_PRODUCT;
        RecommendDataCallback callback = new RecommendDataCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        StringBuilder url = new StringBuilder();
        try {
            url.append(Const.URL_SEARCH_RECOMMEND);
            url.append("?");
            url.append("keyword=");
            url.append(URLEncoder.encode(searchkey, "utf-8"));
            url.append("&siteid=30");
            url.append(StatisticsUtil
                    .getStatisticsEntity(getApplication())
                    .toPostParamString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest(null,
                callback.hashCode(), url.toString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    private class RecommendDataCallback extends AbstractCallback {

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            // The dialog is dismissed as soon as the HTTP status is OK, before the body is parsed.
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            showNoOkView();
        }

        @Override
        public void onConnectFail() {
            showNoOkView();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            // The parsed recommendations replace productList. updateRelateSearch then redraws the
            // related-keyword areas, which in this mode show the empty-result block.
            super.onResponseJson(result);
            parseRecommendData(result.getResultString());
            if (productList.size() > 0)
                productList.clear();
            productList.addAll(tmplist);
            listview.setResultSize(tmplist.size());
            updateRelateSearch();
        }
    }

    /**
     * The grid header is added only once, checked both by isAddToParent and by the view not
     * already having a parent; the list header is refilled through the adapter's
     * RelateViewListener when it is notified.
     */
    private void updateRelateSearch() {
        isRelateListLoaded = false;
        productadapter.notifyDataSetChanged();
        if (!isAddToParent && mGridHeadView != null
                && mGridHeadView.getParent() == null) {
            mGridView.addHeaderView(mGridHeadView);
            isAddToParent = true;
        }
        initRelateItemView(mRelateView, mEmptyContainer);
    }

    /**
     * In recommendation mode the topics go into the empty-result area and hasTopic is left
     * unchanged. Otherwise the banner fragment is placed above the results, shown at once only if
     * the list is at position 0, and hasTopic is set. The header heights are recomputed afterwards
     * because currentHeaderHeight reads hasTopic.
     */
    private void updateTopicFragment() {
        if (topicDataList.size() > 0) {
            if (isShowingRecemendData) {
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                mListFragment = new SearchResultEmptyTopicFragment();
                Bundle args = new Bundle();
                args.putSerializable("datas", topicDataList);
                mListFragment.setArguments(args);
                fragmentTransaction.replace(R.id.ll_empty_topic, mListFragment);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                mTopicFragment = new SearchResultTopicFragment();
                Bundle args = new Bundle();
                args.putSerializable("datas", topicDataList);
                mTopicFragment.setArguments(args);
                fragmentTransaction.replace(R.id.fl_topic_content, mTopicFragment);
                fragmentTransaction.commitAllowingStateLoss();
                if (mLastListFirstVisibleItem == 0) {
                    flTopicContent.setVisibility(View.VISIBLE);
                    setTopicLoopState(true);
                }
                hasTopic = true;
            }
        } else {
            hasTopic = false;
            flTopicContent.setVisibility(View.GONE);
            setTopicLoopState(false);
        }
        listview.updateHeaderHeight(currentHeaderHeight());
        mGridView.setPlaceHolderViewHeight(currentHeaderHeight());
        if (mGridAdapter != null)
            mGridAdapter.notifyDataSetChanged();

    }

    /**
     * The response is a JSON array of keyword strings; failures are ignored and parse errors keep
     * the previous keywords.
     */
    private class RelateDataCallback extends AbstractCallback {
        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
        }

        @Override
        public void onConnectFail() {

        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            try {
                JSONArray jsonArray = new JSONArray(result.getResultString());
                int size = jsonArray.length();
                if (relateDataList.size() > 0)
                    relateDataList.clear();
                for (int i = 0; i < size; i++) {
                    relateDataList.add(jsonArray.getString(i));
                }
                updateRelateSearch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestRelateData() {
        RelateDataCallback callback = new RelateDataCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        StringBuilder url = new StringBuilder();
        try {
            url.append(Const.URL_SEARCH_RELATE_TAG);
            url.append("?siteid=30&");
            url.append("historykeywords=");
            url.append(URLEncoder.encode(searchkey, "utf-8"));
            url.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest(null, callback.hashCode(),
                url.toString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    private void requestTopicData() {
        TopicCallback callback = new TopicCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        StringBuilder builder = new StringBuilder();
        try {
            builder.append(Const.URL_SEARCH_TOPIC);
            builder.append("?keyWord=");
            builder.append(URLEncoder.encode(searchkey, "utf-8"));
            // Asks only for the first page of up to 10 topics.
            builder.append("&pageSize=10&pageIndex=1");
            builder.append("&siteid=30").append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest(null, callback.hashCode(),
                builder.toString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    private class TopicCallback extends AbstractCallback {
        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
        }

        @Override
        public void onConnectFail() {

        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            parseTopicData(result.getResultString());
            updateTopicFragment();
        }

    }

    /**
     * Checked means grid. The grid adapter is created on first use over the same productList and
     * topicDataList, and its footer is removed when fewer than pageSize rows exist, that is, when
     * everything fits on one page. On that first creation isScrollChanged is set, so the grid
     * jumps to the shared position. The recommendation tip in the grid header is hidden whenever
     * topics exist.
     */
    private void switchListOrGrid(boolean isGridSelected) {
        if (!isGridSelected) {
            isListVisible = true;
            productadapter.notifyDataSetChanged();
            if (isScrollChanged) {
                smoothListOrGridToPosition(mFirstVisibleItem);
                isScrollChanged = false;
            }
            mGridView.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        } else {
            isListVisible = false;
            mGridView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            if (mGridAdapter == null) {
                addGirdFooterView();
                mGridAdapter = new SearchResultGridAdapter(SearchResultActivity.this, searchkey, productList, topicDataList);
                mGridView.setAdapter(mGridAdapter);
                if (productList.size() < pageSize)
                    mGridView.removeFooterView(footerView);
                isScrollChanged = true;
            } else {
                mGridAdapter.notifyDataSetChanged();
            }
            if (isScrollChanged) {
                smoothListOrGridToPosition(mFirstVisibleItem);
                isScrollChanged = false;
            }
            if (mTvGridRecommendTip != null) {
                if (topicDataList.size() > 0)
                    mTvGridRecommendTip.setVisibility(View.GONE);
                else
                    mTvGridRecommendTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The header is inflated once. Its keyword row, empty-result block, placeholder and tip are
     * kept for initRelateItemView, openAutoHideHeader and switchListOrGrid, and its help row dials
     * a fixed number through PhoneUtil.
     */
    private void initGridHeaderView() {
        mGridHeadView = LayoutInflater.from(this).inflate(R.layout.layout_search_girdview_header, null);
        mRelateView = (LinearLayout) mGridHeadView.findViewById(R.id.ll_container);
        mEmptyContainer = mGridHeadView.findViewById(R.id.rl_empty_root);
        mGridEmptyPlaceHolderView = mGridHeadView.findViewById(R.id.v_grid_placeholder);
        mTvGridRecommendTip = mGridHeadView.findViewById(R.id.tv_grid_recommend_tips);
        mGridHeadView.findViewById(R.id.ll_call_help).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PhoneUtil.goPhone(SearchResultActivity.this, "400-0000-000");
            }
        });
    }

    /**
     * Marks every popup option as not selected and shows the expand icon on the relate tab.
     */
    private void setRelateTapFalse() {
        for (ArrayMap<String, String> item : dataList) {
            item.put("selectable", "false");
        }
        ivRelate.setImageResource(R.drawable.package_item_arrow_expand);
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, the current BackHandledFragment may consume Back first. With
        // one fragment the drawer closes; with more, the top fragment is removed with the slide
        // animation, and only while more than one is counted, so the root stays. With the drawer
        // closed, Back returns isEdit false and finishes.
        if (flag) {
            if (mBackHandedFragment != null && mBackHandedFragment.onBackPressed())
                return;
            int size = getFragmentStackSize();
            if (size != 0) {
                if (size == 1) {
                    mDrawerLayout.closeDrawers();
                } else {
                    if (fragmentManager == null)
                        fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_right_out);
                    if (mBackHandedFragment.isAdded() && fragmentSum > 1) {
                        fragmentTransaction.remove(mBackHandedFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        fragmentSum--;
                    }
                    popFragmentStack(mBackHandedFragment);
                }
                return;
            }
        }
        setActivityResult(false);
    }

    public boolean isShowingRecemendData() {
        return isShowingRecemendData;
    }

    /**
     * Estimates the list's scroll offset as if every row had the first visible row's height. For
     * example, first position 3, row height 200 and top -50 give 50 + 600 = 650.
     */
    public int getScrollY() {
        View firstChild = listview.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        return -firstChild.getTop() + firstVisiblePosition * firstChild.getHeight();
    }

    // 筛选侧边栏
    private class MyDrawerListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // flag follows the drawer, and both transitions re-snapshot the filter lists. Closing
            // also hides the soft keyboard.
            flag = true;
            refreshMenu();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            HideSoftInputUtil.hideSoftInput(SearchResultActivity.this);
            flag = false;
            refreshMenu();
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    }

    // 刷新筛选界面
    private void refreshMenu() {
        // Copies the live lists into the tmp lists and refreshes the drawer, passing reset true
        // only when all three copies are empty, which is the case before any channels or filters
        // have been parsed.
        if (mSearchFilterFragment != null) {
            cloneTmpData();
            boolean reset = false;
            if (tmpChannelInfoList.size() <= 0 && tmpfilterList.size() <= 0
                    && tmpSecChannelList.size() <= 0) {
                reset = true;
            } else {
                reset = false;
            }
            mSearchFilterFragment.refresh(reset);
        }
    }

    /**
     * Returns the current keyword and whether the user wants to edit it, then finishes.
     */
    private void setActivityResult(boolean isEdit) {
        Intent intent = new Intent();
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("searchkey", searchkey);
        setResult(RESULT_OK, intent);
        finish();
    }

    public ArrayList<ChannelInfo> getChannelInfoList() {
        return ChannelInfoList;
    }

    /**
     * The setters replace the list references. appendFilterString and cloneTmpData read the fields
     * when they run, so a replacement takes effect at the next request or drawer snapshot.
     */
    public void setChannelInfoList(ArrayList<ChannelInfo> channelInfoList) {
        ChannelInfoList = channelInfoList;
    }

    public String getDefinePrices() {
        return definePrices;
    }

    public void setDefinePrices(String definePrices) {
        this.definePrices = definePrices;
    }

    public ArrayList<ChannelInfo> getTmpChannelInfoList() {
        return tmpChannelInfoList;
    }

    public ArrayList<SearchFilter> getFilterList() {
        return filterList;
    }

    public void setFilterList(ArrayList<SearchFilter> filterList) {
        this.filterList = filterList;
    }

    public ArrayList<Object> getTmpSecChannelList() {
        return tmpSecChannelList;
    }

    public ArrayList<String> getMultiFilterList() {
        return MultiFilterList;
    }

    public ArrayList<SearchFilter> getTmpfilterList() {
        return tmpfilterList;
    }

    public ArrayList<Object> getSecChannelList() {
        return SecChannelList;
    }

    public void setSecChannelList(ArrayList<Object> secChannelList) {
        SecChannelList = secChannelList;
    }

    public DrawerLayout getmDrawerLayout() {
        return mDrawerLayout;
    }

    public boolean isRelateListLoaded() {
        return isRelateListLoaded;
    }

    public void setIsRelateListLoaded(boolean isLoaded) {
        isRelateListLoaded = isLoaded;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        this.mBackHandedFragment = backHandledFragment;
    }

    /**
     * 出栈
     *
     * @param fragment
     */
    private void popFragmentStack(Fragment fragment) {
        // Removes the given fragment wherever it sits in the stack, not only from the top; null
        // fragments and a missing stack are ignored.
        if (fragment != null) {
            if (mFragmentStack != null) {
                mFragmentStack.remove(fragment);
            }
        }
    }

    /**
     * 入栈
     *
     * @param fragment
     */
    private void pushFragmentStack(Fragment fragment) {
        // The stack is created on the first push, which is why the other stack helpers check for
        // null.
        if (mFragmentStack == null) {
            mFragmentStack = new Stack<Fragment>();
        }
        mFragmentStack.add(fragment);
    }

    /**
     * 取栈顶
     *
     * @return
     */
    private Fragment traverseFragment() {
        // Returns the top without removing it; it assumes the stack exists, which initMenu
        // guarantees by checking the size first.
        if (!mFragmentStack.empty()) {
            return mFragmentStack.peek();
        } else {
            return null;
        }
    }

    /**
     * Opening adds the fragment and pushes it only if it is not already added and fewer than two
     * are counted. Closing removes and pops it only if it is added and more than one is counted,
     * so the root is never removed here. An early return leaves the begun transaction uncommitted,
     * so nothing changes.
     */
    private void switchFragmentMenu(Fragment targetFragment,
                                    boolean isCategoryOpen, String fragmentTag) {
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_right_out);
        if (isCategoryOpen) {
            if (targetFragment.isAdded()) {
                return;
            }
            if (fragmentSum < 2) {
                fragmentTransaction.add(R.id.navdrawer_root, targetFragment, fragmentTag);
                fragmentTransaction.show(targetFragment);
                pushFragmentStack(targetFragment);
                fragmentTransaction.commitAllowingStateLoss();
                fragmentSum++;
            }
        } else { // switch
            if (!targetFragment.isAdded()) {
                return;
            }
            if (fragmentSum > 1) {
                fragmentTransaction.remove(targetFragment);
                fragmentTransaction.commitAllowingStateLoss();
                popFragmentStack(targetFragment);
                fragmentSum--;
            }
        }
    }

    /**
     * Mirrors switchListOrGrid with the opposite meaning: here checked means list.
     */
    private class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                isListVisible = true;
                productadapter.notifyDataSetChanged();
                if (isScrollChanged) {
                    smoothListOrGridToPosition(mFirstVisibleItem);
                    isScrollChanged = false;
                }
                mGridView.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            } else {
                isListVisible = false;
                mGridView.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                if (mGridAdapter == null) {
                    addGirdFooterView();
                    mGridAdapter = new SearchResultGridAdapter(SearchResultActivity.this, searchkey, productList, topicDataList);
                    mGridView.setAdapter(mGridAdapter);
                    if (productList.size() < pageSize)
                        mGridView.removeFooterView(footerView);
                    isScrollChanged = true;
                } else {
                    mGridAdapter.notifyDataSetChanged();
                }
                if (isScrollChanged) {
                    smoothListOrGridToPosition(mFirstVisibleItem);
                    isScrollChanged = false;
                }
                if (mTvGridRecommendTip != null) {
                    if (topicDataList.size() > 0)
                        mTvGridRecommendTip.setVisibility(View.GONE);
                    else
                        mTvGridRecommendTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class MyListOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 and 1 are not product rows, so position 2 maps to productList index 0;
            // the size check skips positions past the last product.
            if (position >= 2 && productList.size() > (position - 2))
                goToDetailAcitivity(productList.get(position - 2));
        }
    }

    private class MyGridOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position equal to productList.size() is the footer and is ignored.
            if (position != productList.size() && productList.get(position) != null)
                ActivityUtil.goProductDetailFromSearchResult(SearchResultActivity.this,
                        productList.get(position).getItemID(), kzone_type, searchkey);
        }
    }

    private class MyListFirstVisibleListener implements AutoHideLoadListView.OnFirstVisibleListener {
        @Override
        public void onFirstVisible(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Work is done only when the first visible position changes. The go-to-top button
            // appears past position 3, and the banner is shown on reaching 0 and hidden on leaving
            // 0, so auto-play is toggled only on those transitions.
            if (mLastListFirstVisibleItem != firstVisibleItem) {
                if (firstVisibleItem > 3)
                    ivSmoothToTop.setVisibility(View.VISIBLE);
                else
                    ivSmoothToTop.setVisibility(View.GONE);

                if (isListVisible && listview.isShown())
                    mFirstVisibleItem = firstVisibleItem;

                if (firstVisibleItem == 0) {
                    flTopicContent.setVisibility(View.VISIBLE);
                    setTopicLoopState(true);
                } else {
                    if (mLastListFirstVisibleItem == 0) {
                        flTopicContent.setVisibility(View.GONE);
                        setTopicLoopState(false);
                    }
                }
            }
            mLastListFirstVisibleItem = firstVisibleItem;
        }

        @Override
        public void onScrollChange(boolean isScrollChanged) {
            // Scroll changes are recorded only while the list is visible, so a hidden list cannot
            // mark the grid as moved.
            if (listview.getVisibility() == View.VISIBLE)
                SearchResultActivity.this.isScrollChanged = isScrollChanged;
        }
    }

    private class MyAutoGridCallBackListener implements AutoHideLoadGridView.AutoCallBackListener {
        @Override
        public void onAutoScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Same rules as the list listener, applied to the grid's positions.
            if (mLastGridFirstVisibleItem != firstVisibleItem) {
                if (firstVisibleItem > 3)
                    ivSmoothToTop.setVisibility(View.VISIBLE);
                else
                    ivSmoothToTop.setVisibility(View.GONE);

                if (!isListVisible && mGridView.isShown())
                    mFirstVisibleItem = firstVisibleItem;

                if (firstVisibleItem == 0) {
                    flTopicContent.setVisibility(View.VISIBLE);
                    setTopicLoopState(true);
                } else {
                    if (mLastGridFirstVisibleItem == 0) {
                        flTopicContent.setVisibility(View.GONE);
                        setTopicLoopState(false);
                    }
                }
            }
            mLastGridFirstVisibleItem = firstVisibleItem;
        }

        @Override
        public void onAutoScrollStateChanged(AbsListView view, int scrollState) {
            try {
                // When scrolling stops with the last item visible, one load-more starts, provided
                // no grid load is pending and the grid is the view shown. A touch scroll on the
                // visible grid marks it as moved for the next view switch.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (isLoadFinished && !isListVisible) {
                            isLoadFinished = false;
                            LoadMoreFunction();
                        }
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (mGridView.getVisibility() == View.VISIBLE)
                        isScrollChanged = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void goToDetailAcitivity(Product product) {
        if (product != null)
            ActivityUtil.goProductDetailFromSearchResult(SearchResultActivity.this,
                    product.getItemID(), kzone_type,
                    searchkey);
    }

    /**
     * Data must be JSON with non-empty rukou, groupId and productId. Only then is the banned-word
     * screen opened and this one finished; otherwise nothing happens and the screen stays as it
     * is.
     */
    private void goToBanWordTipActivity(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String banTips = object.getString("rukou");
            String groupId = object.getString("groupId");
            String productId = object.getString("productId");
            if (!TextUtils.isEmpty(banTips) && !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(productId)) {
                ActivityUtil.startBanWordActivity(this, banTips, productId, groupId);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "&filter2=" followed by "sec:" and the URL-encoded codes of the selected second-level
     * channels, joined with no separator, then "&filter=" followed by one "name_code:items" entry
     * per selected filter, joined by "|". With nothing selected the result is "&filter2=&filter=".
     */
    private String appendFilterString() {
        StringBuffer urlBuffer = new StringBuffer();
        StringBuffer filter2Buffer = new StringBuffer();
        StringBuffer filterBuffer = new StringBuffer();
        urlBuffer.append("&");
        urlBuffer.append("filter2=");
        // filter2
        try {
            for (int i = 0; i < SecChannelList.size(); i++) {
                ArrayList<ChannelInfo> secChannel = (ArrayList<ChannelInfo>) SecChannelList
                        .get(i);
                for (int j = 0; j < secChannel.size(); j++) {
                    ChannelInfo channelInfo = secChannel.get(j);
                    if (channelInfo.isSelected())
                        filter2Buffer.append(URLEncoder.encode(
                                channelInfo.getFactChanelCode(), "utf-8"));
                }
            }
            if (filter2Buffer.length() > 0) {
                urlBuffer.append("sec:");
                urlBuffer.append(filter2Buffer);
            }
            // filter
            urlBuffer.append("&");
            urlBuffer.append("filter=");
            // For example, a selected filter named Brand with code 7, whose items at indices 1 and
            // 2 (codes a and b, names X and Y) are selected, gives "Brand_7:a_X,b_Y". Index 0, the
            // synthetic "all" item, is never sent.
            for (int i = 0; i < filterList.size(); i++) {
                SearchFilter filter = filterList.get(i);
                if (filter.isSelected()) {
                    filterBuffer.append(URLEncoder.encode(filter.getFilterName(),
                            "utf-8"));
                    filterBuffer.append("_");
                    filterBuffer.append(filter.getFilterCode());
                    filterBuffer.append(":");

                    // filter item
                    ArrayList<FilterItem> items = filter.getItems();
                    StringBuffer filterItemBuffer = new StringBuffer();
                    // For the filter named 价格 a non-empty definePrices replaces the item list with
                    // "0000_" and the custom range.
                    if (filter.getFilterName().equals("价格")
                            && !definePrices.equals("")) {
                        filterBuffer.append(filterItemBuffer.append("0000").append("_").append(definePrices));
                    } else {
                        for (int m = 1; m < items.size(); m++) {
                            FilterItem filterItem = items.get(m);
                            if (filterItem.isSelected()) {
                                filterItemBuffer.append(filterItem.getFilterCode());
                                filterItemBuffer.append("_");
                                filterItemBuffer.append(URLEncoder.encode(filterItem.getFilterName(), "utf-8"));
                                filterItemBuffer.append(",");
                            }
                        }
                        if (filterItemBuffer.length() > 0) {
                            filterBuffer.append(filterItemBuffer.substring(0, filterItemBuffer.length() - 1));
                        }
                    }
                    filterBuffer.append("|");
                }
            }
            // The trailing "|" after the last filter is dropped before the filters are appended.
            if (filterBuffer.length() > 0) {
                urlBuffer.append(filterBuffer.substring(0,
                        filterBuffer.length() - 1));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.debug("=========" + "|" + "== " + urlBuffer.toString());
        return urlBuffer.toString();
    }

}
