/*
 * Binds each home-feed row of a staggered-grid RecyclerView. convert picks a setup routine by the
 * holder's layout id. Each routine either sizes its section from the screen width or collapses it
 * to zero height when its data is empty or fails a count rule. Pixel heights are fixed in the
 * constructor as fractions of a 750-unit design width. The hosting screen pushes styling,
 * countdown strings, seckill session state, the scroll window and listeners through setters, which
 * take effect on the next bind. Routines share state: tip heights written by setupSimpleTextTip,
 * header views the seckill content row reuses, and one lazily created view cache.
 */
package com.dorsania.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.banner.entity.AbstractPagerData;
import com.dorsania.banner.listener.OnBannerClickListener;
import com.dorsania.banner.view.LoopBanner;
import com.dorsania.index.bean.IndexEntity;
import com.dorsania.index.bean.IntelligentData;
import com.dorsania.index.bean.TypeData;
import com.dorsania.index.cache.CacheViewManager;
import com.dorsania.index.cache.ICacheViewManager;
import com.dorsania.index.support.CommonHolder;
import com.dorsania.index.support.MultiItemCommonAdapter;
import com.dorsania.index.support.TypeFramgentAdapter;
import com.dorsania.index.util.DensityUtil;
import com.dorsania.index.util.DrawableUtil;
import com.dorsania.index.util.IndexMobClickAgentUtil;
import com.dorsania.index.util.ScreenUtil;
import com.dorsania.index.util.TypeStyle;
import com.dorsania.index.view.CommonGridLayout;
import com.dorsania.index.view.FestivalGridLayout;
import com.dorsania.index.view.KadHotKeyWordView;
import com.dorsania.index.view.SimpleMarqueeView;
import com.dorsania.index.view.SlidingTabLayout;
import com.dorsania.index.view.TypeViewpager;
import com.dorsania.wxj.config.App;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.IActivityJump;
import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.UriUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * convert overrides the superclass hook. Every routing decision below keys on
 * holder.getLayoutId(), which follows the view types supplied by the MultiItemTypeSupport passed
 * to the constructor.
 */
public class IndexAdapter extends MultiItemCommonAdapter<IndexEntity> {

    /**
     * Section heights in pixels, fixed at construction from the screen width; the Maigin fields
     * are spacings converted from dp to pixels.
     */
    private final int mAboveQbarSimpleAdHeight;
    private final int mBelowQbarSimpleAdHeight;
    private final int mBottomGrayLineHeight;
    private final int mFestivalHeadHeight;
    private final int mHeadlinesHeight;
    private final int mKadRecommendContentHeight;
    private final int mQuickBarHeight;
    private final int mQuickBarMaigin;
    private final int mSimpleBannerHeight;
    private final int mSimpleAdRootHeight; // simple ad that has one banner
    private final int mHotZhuantiHeight;
    private final int mHotZhuantiMaigin;
    private final int mHotKeShiHeight;
    private final int mHotKeShiMaigin;

    private final int mTextNoticeHeight;
    private final int mSeckillHeaderHeight;
    private final int mSeckillContentHeight;

    /**
     * Header views assigned by setupSeckillTimer on every bind of the seckill header.
     * setupSeckillData and the tab click handlers toggle them later, so they always refer to the
     * header holder bound most recently.
     */
    View amTimerViewStub = null;
    LinearLayout amTimerLayout;
    View pmTimerViewStub = null;
    LinearLayout pmTimerLayout;
    private OnTypeItemListener listener;
    private OnTypeItemChildListener childListener;
    /**
     * Both are final and read once at construction, so every height derived from them keeps the
     * width seen at that moment.
     */
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Same list reference that is handed to the superclass.
     */
    private List<IndexEntity> datas;
    private LoopBanner mBanner;
    /**
     * Created on first use by getCacheViewManager; every grid adapter in this class asks it for
     * item views before inflating new ones.
     */
    private ICacheViewManager mCacheViewManager;
    private String mQucikBarBgUrl;
    private String mSeckillTitle;
    private String mSeckillAdTip;
    private int currentSelectedSeckillGame;

    /**
     * Countdown pieces shown by the festival and seckill timer rows. Each starts at "00" and
     * changes only when a well-formed string reaches setFestivalTimerCount or
     * setSeckillTimerCount.
     */
    private String mFestivalDayStr = "00";
    private String mFestivalHourStr = "00";
    private String mFestivalMinuteStr = "00";
    private String mFestivalSecondStr = "00";
    private String mSeckillHourStr = "00";
    private String mSeckillMinuteStr = "00";
    private String mSeckillSecondStr = "00";
    private int mJKHHeadTextTipHeight = 0; //健康汇头布局高度
    private int mLoveHeadTextTipHeight = 0; //爱心精选头布局高度

    /**
     * Raw colour and image strings from the caller. Each colour is validated through checkIsColor
     * at bind time, and the row falls back to a default colour when the value is not a 6- or
     * 8-digit hex string.
     */
    private String mFestivalHeadBgUrl;
    private String mFestivalHeadBgColor;
    private String mFTimeTextColor;
    private String mFestivalHeadTextColor;
    private String mFestivalBgColor; //节日模块背景色
    private String mFDayBgColor;
    private String mFHourBgColor;
    private String mFMinuteBgColor;
    private String mFSecondBgColor;

    /**
     * Code of the running seckill session, compared against "9" and "21" by the seckill routines;
     * mCurrentSelectGame holds the session the user is viewing.
     */
    private String mSeckillGame;

    private String mCurrentSelectGame;

    /**
     * Child adapters are created on the first bind of their section and then reused for the
     * lifetime of this adapter.
     */
    private SeckillAdapter mSeckillAdapter;
    private KadHealthFloorAdapter mKadHealthFloorAdapter;
    private KadRecomendAdapter mKadRecomendAdapter;
    private HeadlinesAdapter mHeadlinesAdapter;
    private Context mContext;

    /**
     * Visible window pushed by setLoadState. The value -1 in both fields means no scroll report
     * has arrived yet, which isFirstIn treats as the initial load.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;

    /**
     * True while the last reported scroll state was idle; image loading for the grid row waits on
     * this flag or on isResume.
     */
    private boolean IS_SCROLL_STATE_IDLE = false;

    /**
     * Set by setResumeState and cleared by setLoadState whenever the reported scroll state is not
     * idle.
     */
    private boolean isResume = false;

    private boolean mFestivalFirstImgHasLine = true;

    /**
     * setTabList needs this to build the pager's fragment adapter, so it must be set before the
     * intelligent-recommend row is first bound with changed data.
     */
    private FragmentManager fragmentManager;
    private SparseArray<Integer> seckillGamesType = new SparseArray<>(); //预约秒杀(分上午场1和下午场2)

    private FindGoodGoodsAdapter mFindGoodGoodsAdapter; //发现好物

    private int mFindGoodGoodsHeadTextTipHeight = 0; //发现好物头布局高度
    private int mFindGoodGoodsHeight = 0; //发现好物高度


    /**
     * When false, the grid rows and their head tip are still bound but get zero height; they are
     * not removed from the data.
     */
    private boolean isShowGridData = true;  //是否加载一组图


    /**
     * Festival grid heights. A BASE value is the height for the smallest accepted item count of a
     * layout style, and a PART value is added for each further step; see getFestivalGridHeight.
     */
    private final int TYPE_7_PART_HEIGHT;
    private final int TYPE_4_PART_HEIGHT;
    private final int TYPE_3_PART_HEIGHT;
    private int TYPE_BASE_3_HEIGHT;
    private int TYPE_BASE_4_HEIGHT;
    private int TYPE_BASE_7_HEIGHT;
    private int TYPE_BASE_11_HEIGHT;
    private final int TYPE_11_PART_HEIGHT;

    /**
     * Set through isTypeDataChange; setTabList rebuilds the tabs only while it is true and clears
     * it at once.
     */
    private boolean isDataSetChange = false;

    /**
     * Every ratio below is a design measure over a 750-unit width. On a 1080 px screen,
     * mQuickBarHeight is 1080*350/750 = 504, and mSimpleBannerHeight is 1080*245/750 = 352 after
     * truncation.
     */
    public IndexAdapter(Context context, List<IndexEntity> datas,
            MultiItemTypeSupport<IndexEntity> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
        mContext = context;
        this.datas = datas;
        mBottomGrayLineHeight = DensityUtil.dip2px(context, 10);
        this.screenWidth = ScreenUtil.getW(mContext);
        this.screenHeight = ScreenUtil.getH(mContext);
        mQuickBarHeight = (int) ((double) screenWidth * 350 / 750);
        mQuickBarMaigin = DensityUtil.dip2px(mContext, 8);
        mHotKeShiMaigin = DensityUtil.dip2px(mContext, 1);
        mHotKeShiHeight = (int) ((double) screenWidth * 870 / 750);
        mHotZhuantiMaigin = DensityUtil.dip2px(mContext, 0.5f);
        mHotZhuantiHeight =
                (int) ((double) screenWidth * 600 / 750);
        mSimpleBannerHeight = (int) ((double) screenWidth * 245 / 750);
        mSimpleAdRootHeight = mSimpleBannerHeight;
        // The notice height adds 10dp of padding to the scaled bar; a 1080 px width gives 100 px
        // plus 10dp.
        mTextNoticeHeight = (int) ((double) screenWidth * 70 / 750) + DensityUtil.dip2px(mContext, 10);
        mSeckillHeaderHeight = (int) ((double) screenWidth * 100 / 750) + mBottomGrayLineHeight;
        mSeckillContentHeight = (int) ((double) screenWidth * 340 / 750);
        // Recommend content is 32% of the width plus 20dp, computed in double and then truncated.
        mKadRecommendContentHeight = (int) ((screenWidth * 0.32) + DensityUtil.dip2px(context, 20));
        mFestivalHeadHeight = (int) ((double) screenWidth * 60 / 750);
        mAboveQbarSimpleAdHeight = (int) ((double) screenWidth * 140 / 750);
        mBelowQbarSimpleAdHeight = (int) ((double) screenWidth * 200 / 750);
        // The factor equals 110/750, in line with the other ratio heights; a 1080 px width gives
        // 158 px plus 10dp.
        mHeadlinesHeight = ((int) ((double) screenWidth * 0.14666666666666667)) + DensityUtil.dip2px(context, 10);
        TYPE_7_PART_HEIGHT = (int) ((double) screenWidth * 1 / 3);
        TYPE_BASE_7_HEIGHT = (int) ((double) screenWidth * 0.4);
        // Integer division runs before the double conversion. At 1080 px, 1080*94/194 truncates to
        // 523, and 523/0.87 gives 601.
        TYPE_4_PART_HEIGHT = (int) ((double) (screenWidth * 94 / 194) / 0.87);
        TYPE_BASE_4_HEIGHT = (int) ((double) screenWidth * 0.4);
        // screenWidth/4 is integer division; 1080 px gives 270/0.9 = 300 per extra step of the
        // eleven-item style.
        TYPE_11_PART_HEIGHT = (int) ((double) (screenWidth / 4) / 0.9);
        // The eleven-item base stacks a 40% band on a half-width row scaled by 0.71: 432 + 383.4
        // truncates to 815 at 1080 px.
        TYPE_BASE_11_HEIGHT = (int) ((double) screenWidth * 0.4 + (double) (screenWidth / 2) * 0.71);
        TYPE_3_PART_HEIGHT = (int) ((double) (screenWidth / 2) * 0.71);
        TYPE_BASE_3_HEIGHT = (int) ((double) screenWidth * 0.4);
        mFindGoodGoodsHeight =  (int) ((double) screenWidth * 172 / 750);

    }

    /**
     * Normalises a colour string for Color.parseColor. "#1a2b3c" and "#801a2b3c" pass unchanged,
     * and "1a2b3c" gains a leading '#'. Null, empty, three-digit forms such as "#abc" and names
     * such as "red" give null, so callers fall back to a default colour.
     */
    private String checkIsColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        if (Pattern.matches("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$", color)) {
            return color;
        }
        if (Pattern.matches("^([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$", color)) {
            return "#" + color;
        }
        return null;
    }

    /**
     * Decides whether a festival item count fits the stored layout style. type_3 accepts odd
     * counts from 3 (3, 5, 7…), type_7 accepts 7, 10, 13…, type_11 accepts 11, 15, 19…, and type_4
     * accepts 4, 7, 10…. Any other stored key yields false, so the module hides.
     */
    private boolean checkIsShowFestival(int index) {
        boolean isShowFestival = false;
        String key = getFestivalModelKey();
        if (key.equals("type_3")) {
            if (index >= 3 && (index - 1) % 2 == 0) {
                isShowFestival = true;
            }
        } else if (key.equals("type_7")) {
            if (index >= 7 && (index - 1) % 3 == 0) {
                isShowFestival = true;
            }
        } else if (key.equals("type_11")) {
            if (index >= 11 && (index - 3) % 4 == 0) {
                isShowFestival = true;
            }
        } else if (key.equals("type_4")) {
            if (index >= 4 && (index - 1) % 3 == 0) {
                isShowFestival = true;
            }
        }
        return isShowFestival;
    }

    /**
     * Routes by layout id, and most branches set full span and return. Only the two simple-ad
     * branches fall through to the final setFullSpan(true). An unknown layout id leaves the holder
     * untouched.
     */
    @Override public void convert(CommonHolder holder, IndexEntity entity) {
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (holder.getLayoutId() == R.layout.kadindex_layout_index_banner_simple_ad) {
            setupBannerSimpleAd(holder, entity);
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_banner) {  //首页banner
            params.setFullSpan(true);
            setIndexBanner(holder, entity);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_hot_keyword) { //热词
            params.setFullSpan(true);
            setHotSearchKeywords(holder, entity);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_simple_ad) {
            setupSimpleAd(holder, entity, R.id.kadindex_common_grid_simple_view);
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_grid_new) {  //一组首图
            // The grid row is not full-span, so it sits in a single span next to its neighbours.
            // When hidden it keeps its slot but collapses to zero height.
            if (isShowGridData) {
                params.setFullSpan(false);  //全跨为FALSE 首图是等分布置的
                params.height = (int) ((double) screenWidth * 460 / 750);
                setupGirdData(holder, entity);
            } else {
                params.height = 0;
            }
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_quick_bar) {
            params.setFullSpan(true);
            setupQucikBarLayout(holder, entity);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_notice_headlines) {
            params.setFullSpan(true);
            setupTextNotice(holder, entity);  //通知
            setupHeadlines(holder, entity);  //头条
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_festival) {  //节日频道
            params.setFullSpan(true);
            setupFestivalLayout(holder, entity, R.id.kadindex_common_grid_festival_view);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_tuijian) {  //推荐专题
            setupHotZhuanTiLayout(holder, entity, R.id.kadindex_common_grid_tuijian_view);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_keshi) { //精选科室
            setupLoveJingXuanLayout(holder, entity, R.id.kadindex_common_grid_keshi_view);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_festival_header) { //节日频道倒计时
            params.setFullSpan(true);
            setupFestivalTimer(holder, entity);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_grid_head_tip) {
            params.setFullSpan(true);

            // The head tip height is 9.6% of the width and follows isShowGridData like the grid
            // rows beneath it.
            if (isShowGridData) {
                params.height = (int) ((double) screenWidth * 0.096);
            } else {
                params.height = 0;
            }
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_seckill_header) {
            setupSeckillTimer(holder, entity);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_seckill_content) { //秒杀
            setupSeckillData(holder, entity);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_above_qbar_ad) {
            params.setFullSpan(true);
            setupAboveQbarSimpleAd(holder, entity, R.id.kadindex_common_grid_aboveqbar_simple_view);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_below_qbar_ad) {
            params.setFullSpan(true);
            setupBelowQbarSimpleAd(holder, entity, R.id.kadindex_common_grid_belowqbar_simple_view);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_index_kad_recommend) {
            params.setFullSpan(true);
            setupKadRecommendData(holder, entity);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_intelligent_recommend_new) {
            params.setFullSpan(true);
            setupKadIntelligentRecommendData(holder, entity);
            return;
        } else if (holder.getLayoutId() == R.layout.kadindex_layout_find_good_goods) {
            params.setFullSpan(true);
            setupFindGoodGoodsData(holder, entity);
            return;
        } else {
            return;
        }

        // Reached only by the banner-simple-ad and simple-ad branches, the two branches that do
        // not return.
        params.setFullSpan(true);
    }

    /**
     * Puts the first item's image into the row's image container. It reuses the cached entry under
     * the 1003 key when that entry is a drawee view, and otherwise inflates the image layout.
     */
    private void loadGridView(CommonHolder holder, IndexEntity entity, int type) {
        View gridView = getCacheViewManager().get(TypeStyle.getCacheKey(1003));
        SimpleDraweeView view = null;
        if (gridView instanceof SimpleDraweeView) {
            view = (SimpleDraweeView) gridView;
        }
        if (view == null) {
            gridView = LayoutInflater.from(mContext).inflate(R.layout.kadindex_layout_index_img, null);
            gridView.setTag(TypeStyle.getCacheKey(1003));
            getCacheViewManager()
                    .put(TypeStyle.getCacheKey(1003), view);
            if (!(gridView instanceof SimpleDraweeView)) {
                return;
            }
            view = (SimpleDraweeView) gridView;
        }
        // Only element 0 is shown; setupGirdData has already returned early for null or empty
        // lists before this can run.
        view.setImageURI(UriUtil.parseUriOrNull(entity.getDatas().get(0).getImageUrl()));
        FrameLayout container = (FrameLayout) holder.getView(R.id.kadindex_image_container);
        container.addView(view);
    }

    /**
     * Gates image loading for grid rows (item type 15). Before any scroll report, only type 15
     * loads. Afterwards loading happens only while idle or resumed: for type 15 when position 17
     * lies inside the window, or for any type once the window starts at 17 or later. Example:
     * window 4..12 loads nothing, 10..20 loads a type-15 row, 18..25 loads any row.
     */
    private void loadView(CommonHolder holder, IndexEntity entity, int position) {
        int type = entity.getItemType();
        if (isFirstIn()) {
            if (type == 15) {
                loadGridView(holder, entity, type);
            }
        } else {
            if (IS_SCROLL_STATE_IDLE || isResume) {
                if (type == 15 && firstVisiblePosition <= 17 && 17 <= lastVisiblePosition) {
                    loadGridView(holder, entity, type);
                } else if (firstVisiblePosition >= 17) {
                    loadGridView(holder, entity, type);
                }
            }
        }
    }

    /**
     * 一组首图
     */
    private void setupGirdData(CommonHolder holder, final IndexEntity entity) {
        // Clears the container first, so a recycled holder never keeps a stale image while
        // loadView decides whether to add a new one. An absent or empty list collapses the root.
        View root = holder.getView(R.id.kadindex_rl_grid_item_root);
        FrameLayout container = (FrameLayout) holder.getView(R.id.kadindex_image_container);
        container.removeAllViews();
        if (entity == null || entity.getDatas() == null || entity.getDatas().size() <= 0) {
            root.setLayoutParams(getRootHideLayoutParams(root));
            return;
        }
        // The image container is a square 32% of the width. getLayoutParams returns the same
        // object both times, so width and height land on one params instance.
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        containerParams.width = (int) ((double) screenWidth * 0.32);
        containerParams = container.getLayoutParams();
        containerParams.height = (int) ((double) screenWidth * 0.32);
        ViewGroup.LayoutParams rootParams = root.getLayoutParams();
        // Row height is 460/750 of the width, the same value convert already wrote into the item
        // params.
        rootParams.height = (int) ((double) screenWidth * 460 / 750);
        rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        root.setLayoutParams(rootParams);
        TypeData data = entity.getDatas().get(0);
        TextView marketPriceTv = (TextView) holder.getView(R.id.kadindex_tv_index_market_price);
        ((TextView) holder.getView(R.id.kadindex_tv_index_title)).setText(data.getName());
        // NumberUtil formats the sale price. The 12dp span covers index 0 up to 1 only, so just
        // the first character is resized.
        String salePrice = NumberUtil.priceOneDecimalFormat(data.getSalePrice());
        SpannableString salePriceSpan = new SpannableString(salePrice);
        //价格符号字号缩小
        salePriceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.kadindex_tv_index_sale_price)).setText(salePriceSpan);
        // The close button reports through the child listener with position 0, separately from the
        // row click, which goes to the main listener.
        ImageView closeIv = (ImageView) holder.getView(R.id.iv_close);
        closeIv.setVisibility(View.VISIBLE);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (childListener != null) {
                    childListener.onTypeItemChildClickListener(v, entity, 0);
                }
            }
        });
        // Market price is shown struck through via the paint flag; 25.0 becomes "¥25.00".
        marketPriceTv.setText(priceFormat(data.getMarketPrice()));
        marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        marketPriceTv.getPaint().setAntiAlias(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeItemClickListener(entity, 0);
                }
            }
        });
        // loadView repeats these state checks and adds its own position rules.
        if (isFirstIn() || IS_SCROLL_STATE_IDLE || isResume) {
            loadView(holder, entity, 0);
        }
    }

    /**
     * Returns the banner from the most recent index-banner bind, or null before one has happened.
     */
    public LoopBanner getBanner() {
        return mBanner;
    }

    /**
     * Creates the cache on first call, so all grids in this adapter share one cache instance.
     */
    public ICacheViewManager getCacheViewManager() {
        if (mCacheViewManager == null) {
            mCacheViewManager = new CacheViewManager();
        }
        return mCacheViewManager;
    }

    public int getCurrentSelectedSeckillGame() {
        return currentSelectedSeckillGame;
    }

    public SeckillAdapter getSeckillAdapter() {
        return mSeckillAdapter;
    }

    /**
     * Returns the live array rather than a copy. Callers fill keys 1 and 2, which setupSeckillData
     * reads.
     */
    public SparseArray<Integer> getSeckillGamesType() {
        return seckillGamesType;
    }

    public String getmCurrentSelectGame() {
        return mCurrentSelectGame;
    }

    public String getmSeckillGame() {
        return mSeckillGame;
    }

    /**
     * Arms a one-shot rebuild of the intelligent-recommend tabs on the next bind of that row.
     */
    public void isTypeDataChange(boolean isChange) {
        isDataSetChange = isChange;
    }

    /**
     * Mutates and returns the view's own params: the height as given, and the width forced to the
     * full screen width. The caller must pass the result to setLayoutParams for a new layout pass
     * to be requested.
     */
    private ViewGroup.LayoutParams getRootVisibleLayoutParams(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = screenWidth;
        return layoutParams;
    }

    /**
     * Collapses a section by setting height 0 on the same params object while keeping full width.
     * It throws NullPointerException if the view has no params yet.
     */
    private ViewGroup.LayoutParams getRootHideLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width = screenWidth;
        return layoutParams;
    }

    /**
     * Requires the context to implement IActivityJump; otherwise the cast throws
     * ClassCastException before the link starts.
     */
    private void goLink(String link) {
        Link link1 = new Link(link);
        link1.setJump((IActivityJump) mContext);
        link1.start();
    }

    /**
     * True until setLoadState first runs, and true again after reset.
     */
    private boolean isFirstIn() {
        return lastVisiblePosition == -1 && firstVisiblePosition == -1;
    }

    @Override public void onViewRecycled(CommonHolder holder) {
        super.onViewRecycled(holder);

    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Banner height is 0.3266… of the width, i.e. 245/750, the same ratio as mSimpleBannerHeight.
     * Params are rewritten only when the size differs, which avoids a relayout on every bind.
     */
    private void setIndexBanner(CommonHolder holder, IndexEntity entity) {
        int itemBannerHeight;
        itemBannerHeight = (int) ((double) screenWidth * 0.32666666666666666);
        mBanner = (LoopBanner) holder.getView(R.id.kadindex_banner);
        final ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.height != itemBannerHeight || layoutParams.width != screenWidth) {
                layoutParams.width = screenWidth;
                layoutParams.height = itemBannerHeight;
                mBanner.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams pp =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemBannerHeight);
            mBanner.setLayoutParams(pp);
        }
        // Compares list references, so the banner refreshes and its click listener is replaced
        // only when a new list object arrives. A click opens the item's goal link through goLink.
        if (entity.getDatas() != null
                && entity.getDatas().size() > 0
                && mBanner.getmDataList() != entity.getDatas()) {
            mBanner.notifyData(entity.getDatas());
            mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override public void OnBannerClick(AbstractPagerData data) {
                    if (data instanceof TypeData) {
                        goLink(((TypeData) data).getGoalLink());
                    }
                }
            });
        }
    }

    public void setIsShowGridData(boolean isShow) {  //是否显示一组grid
        isShowGridData = isShow;
    }

    /**
     * 发现好物
     */
    private void setupFindGoodGoodsData(CommonHolder holder, IndexEntity entity) {
        // Shown only with at least four items. Fewer items collapse both the inner root and the
        // outer item to zero height and zero margins. The type-22 head tip is bound before the
        // count check, so mFindGoodGoodsHeadTextTipHeight is current when the root height is
        // summed.
        View findGoodGoodsRoot = holder.getView(R.id.kadindex_ll_find_good_goods_root);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.kadindex_rv_find_good_goods);
        if(findGoodGoodsRoot==null||recyclerView==null) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams recyclerViewRoot = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if(entity.getHeadType() == 22){
            setupSimpleTextTip(holder,entity);
        }
        if(entity.getDatas() == null || entity.getDatas().size() < 4){
            findGoodGoodsRoot.setVisibility(View.GONE);
            findGoodGoodsRoot.setLayoutParams(getRootHideLayoutParams(findGoodGoodsRoot));
            if (recyclerViewRoot != null) {
                recyclerViewRoot.height = 0;
                recyclerViewRoot.setMargins(0, 0, 0, 0);
            }
            return;
        }
        findGoodGoodsRoot.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams findGoodGoodsLayoutParams = findGoodGoodsRoot.getLayoutParams();
        // Root height is the list height plus the tip height. A 1080 px width gives 247 + 144 =
        // 391.
        findGoodGoodsLayoutParams.height = mFindGoodGoodsHeight+mFindGoodGoodsHeadTextTipHeight;
        findGoodGoodsLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerViewRoot.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(recyclerViewRoot!=null) {
            recyclerViewRoot.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 10),  DensityUtil.dip2px(mContext, 5));
        }
        // A new horizontal layout manager is attached on every non-empty bind.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is built once and later fed new lists through setNewData. It is attached
        // only while the inner RecyclerView has no adapter.
        if(this.mFindGoodGoodsAdapter == null){
            mFindGoodGoodsAdapter = new FindGoodGoodsAdapter(entity.getDatas());
        }else {
            mFindGoodGoodsAdapter.setNewData(entity.getDatas());
        }
        holder.itemView.setLayoutParams(recyclerViewRoot);
        // The cast assumes the inner RecyclerView sits in a LinearLayout. Its height is the list
        // height without the tip.
        LinearLayout.LayoutParams recyclerViewRootLayoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if(recyclerViewRootLayoutParams!=null) {
            recyclerViewRootLayoutParams.leftMargin = DensityUtil.dip2px(mContext, 10);
            recyclerViewRootLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 5);
            recyclerViewRootLayoutParams.rightMargin = DensityUtil.dip2px(mContext, 10);
            recyclerViewRootLayoutParams.height = mFindGoodGoodsHeight;
            recyclerViewRootLayoutParams.weight = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if(recyclerView.getAdapter()==null) {
            recyclerView.setAdapter(mFindGoodGoodsAdapter);
        }
    }

    /**
     * Hidden when the global config turns headlines off or no data arrives. Hiding also hides the
     * card shared with the notice row and zeroes the outer item. The logo falls back to a bundled
     * drawable when element 0 has no image URL.
     */
    private void setupHeadlines(CommonHolder holder, IndexEntity entity) {
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        params.setFullSpan(true);
        LinearLayout root = (LinearLayout) holder.getView(R.id.kad_index_ll_headlines);
        SimpleDraweeView logoIv = (SimpleDraweeView) holder.getView(R.id.kad_index_ll_headlines_logo);
        SimpleMarqueeView marqueeView = (SimpleMarqueeView) holder.getView(R.id.kad_small_ad_view);
        if (!App.getInstance().getGlobalConfig().isShowHeadLine()
                || entity.getDatas() == null
                || entity.getDatas().size() <= 0) {
            root.setLayoutParams(getRootHideLayoutParams(root));
            holder.getView(R.id.cdv_notice_headlines).setVisibility(View.GONE);
            if (params != null) {
                params.height = 0;
                params.setMargins(0, 0, 0, 0);
            }
            return;
        } else {
            if (!TextUtils.isEmpty(entity.getDatas().get(0).getImageUrl())) {
                logoIv.setImageURI(
                        UriUtil.parseUriOrNull(entity.getDatas().get(0).getImageUrl()));
            } else {
                logoIv.setImageResource(R.drawable.ic_health_head);
            }
            // On the first bind that carries headlines, this builds the marquee adapter and stops
            // the marquee when there is only one headline. It also sets the root click to open a
            // fixed web page.
            if (mHeadlinesAdapter == null
                    && entity.getDatas().get(0).getHeadlines() != null) {  //数据未load 进行adapter设置
                root.setLayoutParams(getRootVisibleLayoutParams(root, mHeadlinesHeight));
                marqueeView.notifyMarqueeView();
                mHeadlinesAdapter = new HeadlinesAdapter(mContext);
                mHeadlinesAdapter.setHeadlines(entity.getDatas().get(0).getHeadlines());
                marqueeView.setAdapter(mHeadlinesAdapter);
                if(mHeadlinesAdapter.getCount() == 1) {
                    marqueeView.stopMarquee();
                }
                root.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ActivityUtil.startWebview(mContext, "http://m.pharmacy.example/jknews/jksc/?kzone=zn_jktt_sy&utm_source=zn_jktt_sy");
                    }
                });
            }
            /**
             * mHeadlinesAdapter 不为空
             * 说明已经加载数据
             * 再判断headlines数据是否变化以更新adapter
             */
            if (mHeadlinesAdapter != null
                    && mHeadlinesAdapter.getHeadlines()
                    != entity.getDatas().get(0).getHeadlines()) {
                // Later binds compare the headlines list by reference. A new list restarts the
                // marquee, which is stopped again if it holds a single entry.
                root.setLayoutParams(getRootVisibleLayoutParams(root, mHeadlinesHeight));
                marqueeView.notifyMarqueeView();
                mHeadlinesAdapter.setHeadlines(entity.getDatas().get(0).getHeadlines());
                marqueeView.setAdapter(mHeadlinesAdapter);
                marqueeView.startMarquee();
                if(mHeadlinesAdapter.getCount() == 1) {
                    marqueeView.stopMarquee();
                }
            }
            // The visible state restores wrap-content height and 10/10/10/5 dp margins on the
            // shared outer item.
            holder.getView(R.id.cdv_notice_headlines).setVisibility(View.VISIBLE);
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10),
                        DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 5));
            }
        }
    }

    /**
     * 推荐专题, 只有6条数据时显示
     */
    private void setupHotZhuanTiLayout(CommonHolder holder, IndexEntity entity, int id) {
        // The type-20 head tip is bound before the height is read, because setupSimpleTextTip
        // writes mJKHHeadTextTipHeight. With a tip on a 1080 px screen, the root becomes 144 + 864
        // = 1008.
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        params.setFullSpan(true);
        LinearLayout layout = (LinearLayout) holder.getView(R.id.kadindex_ll_tuijian_type_root);
        CommonGridLayout gridLayout = (CommonGridLayout) holder.getView(R.id.kadindex_common_grid_tuijian_view);

        if (entity.getHeadType() == 20) {
            setupSimpleTextTip(holder, entity);
        }
        // Any count other than exactly six collapses the whole item, including its margins.
        if (entity.getDatas() == null || entity.getDatas().size() != 6) {
            if (params != null) {
                params.height = 0;
                params.setMargins(0, 0, 0, 0);
            }
            layout.setLayoutParams(getRootHideLayoutParams(layout));
            return;
        }
        layout.setLayoutParams(getRootVisibleLayoutParams(layout, mJKHHeadTextTipHeight + mHotZhuantiHeight));
        if (params != null) {  //在遍布整个屏幕的布局修改上下左右的margin
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 5),
                    DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 5));
        }
        // The grid is rebuilt only for a new list reference; otherwise its existing children stay
        // as they are.
        if (gridLayout.getData() != entity.getDatas()) {
            gridLayout.removeAllChildViews();
            ViewGroup.LayoutParams gridLayoutLayoutParams = gridLayout.getLayoutParams();
            gridLayoutLayoutParams.height = mHotZhuantiHeight;
            gridLayout.setLayoutParams(gridLayoutLayoutParams);
            gridLayout.setType(CommonGridLayout.TYPE_HOT_ZHUANTI_TUIJIAN);
            setGridAdapter(holder, entity, id);
        }
    }

    /**
     * Uses the whole item view as root. The tabs need at least one intelligent data entry under
     * element 0; otherwise the item collapses.
     */
    private void setupKadIntelligentRecommendData(CommonHolder holder, IndexEntity entity) {
        View root = holder.getConvertView();
        if (entity.getDatas() == null
                || entity.getDatas().size() <= 0
                || entity.getDatas().get(0).getIntelligentDataList() == null
                || entity.getDatas().get(0).getIntelligentDataList().size() <= 0) {
            root.setLayoutParams(getRootHideLayoutParams(root));
            return;
        }
        setTabList(holder, entity.getDatas().get(0).getIntelligentDataList());
    }

    /**
     * Follows the banner pattern of setupBannerSimpleAd. The root height is mSimpleAdRootHeight,
     * and the banner is resized only when it differs. On a new list, clicks go to the TypeData
     * overload of the listener.
     */
    private void setupKadRecommendData(CommonHolder holder, IndexEntity entity) {
        LinearLayout root = (LinearLayout) holder.getView(R.id.ll_kad_recommend_root);
        LoopBanner banner = (LoopBanner) root.findViewById(R.id.type_banner);
        if (entity.getDatas() == null || entity.getDatas().size() <= 0) {
            root.setLayoutParams(getRootHideLayoutParams(root));
        } else {
            root.setLayoutParams(getRootVisibleLayoutParams(root, mSimpleAdRootHeight));
            if (banner.getmDataList() != entity.getDatas()) {
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                if (layoutParams != null) {
                    if (layoutParams.height != mSimpleBannerHeight
                            || layoutParams.width != screenWidth) {
                        layoutParams.width = screenWidth;
                        layoutParams.height = mSimpleBannerHeight;
                        banner.setLayoutParams(layoutParams);
                    }
                } else {
                    ViewGroup.LayoutParams pp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, mSimpleBannerHeight);
                    banner.setLayoutParams(pp);
                }
                banner.setOnBannerClickListener(new OnBannerClickListener() {
                    @Override public void OnBannerClick(AbstractPagerData data) {
                        if (data instanceof TypeData && listener != null) {
                            listener.onTypeItemClickListener((TypeData) data);
                        }
                    }
                });
                banner.notifyData(entity.getDatas());
            }
        }
    }

    /**
     * 精选科室
     */
    private void setupLoveJingXuanLayout(CommonHolder holder, IndexEntity entity,
            int id) {
        // The type-21 tip is bound first, so mLoveHeadTextTipHeight is current. With exactly six
        // items on a 1080 px screen, the root is 1252 + 144 = 1396, and a rebuilt grid uses two
        // columns.
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        params.setFullSpan(true);
        LinearLayout layout = (LinearLayout) holder.getView(R.id.kadindex_ll_common_keshi_root);
        CommonGridLayout gridLayout = (CommonGridLayout) holder.getView(R.id.kadindex_common_grid_keshi_view);
        if (entity.getHeadType() == 21) {
            setupSimpleTextTip(holder, entity);
        }
        if (entity.getDatas() != null && entity.getDatas().size() == 6) {  //6条才显示
            layout.setVisibility(View.VISIBLE);
            layout.setLayoutParams(
                    getRootVisibleLayoutParams(layout, mHotKeShiHeight + mLoveHeadTextTipHeight));
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (params != null) {  //在遍布整个屏幕的布局修改上下左右的margin
                params.setMargins(DensityUtil.dip2px(mContext, 10),
                        DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 10),
                        DensityUtil.dip2px(mContext, 5));
            }
            if (gridLayout.getData() != entity.getDatas()) {
                gridLayout.removeAllChildViews();
                ViewGroup.LayoutParams gridLayoutLayoutParams = gridLayout.getLayoutParams();
                gridLayoutLayoutParams.height = mHotKeShiHeight;
                gridLayout.setLayoutParams(gridLayoutLayoutParams);
                gridLayout.setType(CommonGridLayout.TYPE_HOT_KESHI);
                gridLayout.setColums(2);
                setGridAdapter(holder, entity, id);
            }
        } else {
            layout.setVisibility(View.GONE);
            layout.setLayoutParams(getRootHideLayoutParams(layout));
            if (params != null) {
                params.height = 0;
                params.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Attaches the adapter and click listener only while the grid has none, and both anonymous
     * classes read from the entity captured at that moment. Each cell asks the shared cache for a
     * view under key 1003, inflating and storing one on a miss. It then casts the view to a drawee
     * view and loads that position's image.
     */
    private void setGridAdapter(CommonHolder holder,
            final IndexEntity entity, int id) {
        CommonGridLayout gridLayout = (CommonGridLayout) holder.getView(id);
        if (gridLayout.getGridAdapter() == null) {
            gridLayout.setGridAdapter(entity.getDatas(), new CommonGridLayout.GridAdatper() {
                @Override public int getCount() {
                    return entity.getDatas().size();
                }

                @Override public View getView(int position) {
                    View view = getCacheViewManager()
                            .get(TypeStyle.getCacheKey(1003));
                    if (view == null) {
                        view = LayoutInflater.from(mContext)
                                .inflate(R.layout.kadindex_layout_index_img, null);
                        view.setTag(TypeStyle.getCacheKey(1003));
                        getCacheViewManager()
                                .put(TypeStyle.getCacheKey(1003),
                                        view);
                    }
                    SimpleDraweeView draweeView = (SimpleDraweeView) view;
                    draweeView.setImageURI(UriUtil.parseUriOrNull(
                            entity.getDatas().get(position).getImageUrl()));
                    return view;
                }
            });

            // A click reports the captured entity and the tapped position to the main listener.
            gridLayout.setOnItemClickListener(new CommonGridLayout.OnItemClickListener() {
                @Override public void onItemClick(View view, int pos) {
                    if (listener != null) {
                        listener.onTypeItemClickListener(entity, pos);
                    }
                }
            });
        }
    }

    /**
     * Builds one keyword string per item in list order, so a click position indexes straight back
     * into the same list to find the goal link. A click is recorded for analytics before the link
     * opens; items without a link are only recorded.
     */
    private void setHotSearchKeywords(CommonHolder holder, final IndexEntity entity) {
        LinearLayout hotSearchKeyWordRootView = (LinearLayout) holder.getView(R.id.ll_root_hot_search_key);
        KadHotKeyWordView hotKeyWordView = (KadHotKeyWordView) holder.getView(R.id.kad_hot_search_key);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) holder.getView(R.id.horizontal_scroll_view);
        // Overscroll is attached on every bind, before the empty check.
        OverScrollDecoratorHelper.setUpOverScroll(horizontalScrollView);
        if (entity.getDatas() == null || entity.getDatas().size() <= 0) {
            // Zeroes the root's height on its existing params object without calling
            // setLayoutParams.
            getRootHideLayoutParams(hotSearchKeyWordRootView);
            return;
        }
        hotSearchKeyWordRootView.setVisibility(View.VISIBLE);
        String[] keyWords = new String[entity.getDatas().size()];
        for (int i = 0; i < entity.getDatas().size(); i++) {
            keyWords[i] = entity.getDatas().get(i).getText();
        }
        hotKeyWordView.setKeyWordsItemClickLisenter(
                new KadHotKeyWordView.OnKeyWordsItemClickLisenter() {
                    @Override public void onKeyWordItemClick(String keyWord, int position) {
                        IndexMobClickAgentUtil.recordHotSearchKeyword(mContext, keyWord);
                        if (!TextUtils.isEmpty(entity.getDatas().get(position).getGoalLink())) {
                            goLink(entity.getDatas().get(position).getGoalLink());
                        }
                    }
                });
        hotKeyWordView.setKeyWords(keyWords);
        // Row height is 35dp, also written into the params object in place.
        getRootVisibleLayoutParams(hotSearchKeyWordRootView, DensityUtil.dip2px(mContext, 35));
    }

    /**
     * Cells are cached under a key derived from the item type rather than 1003, so quick-bar cells
     * keep their own layout. The icon is a square 88/750 of the width, 126 px at 1080. The label
     * colour falls back to the global text colour when checkIsColor rejects the item's colour.
     */
    private void setQuickBarAdapter(CommonHolder holder, final IndexEntity entity) {
        CommonGridLayout gridLayout = (CommonGridLayout) holder.getView(R.id.kadindex_common_qb_view);
        final int type = entity.getItemType();
        if (gridLayout.getGridAdapter() == null) {
            gridLayout.setGridAdapter(entity.getDatas(), new CommonGridLayout.GridAdatper() {
                @Override public View getView(int position) {
                    View view = getCacheViewManager().get(TypeStyle.getCacheKey(type));
                    if (view == null) {
                        view = LinearLayout.inflate(mContext,
                                R.layout.kadindex_layout_index_quick_bar_item, null);
                        view.setTag(TypeStyle.getCacheKey(type));
                        getCacheViewManager().put(TypeStyle.getCacheKey(type), view);
                    }
                    SimpleDraweeView draweeView =
                            (SimpleDraweeView) view.findViewById(R.id.kadindex_common_sdv_view);
                    ViewGroup.LayoutParams params = draweeView.getLayoutParams();
                    params.width = (int) ((double) screenWidth * 0.11733333333333333);
                    params = draweeView.getLayoutParams();
                    params.height = (int) ((double) screenWidth * 0.11733333333333333);
                    TextView nameTv = (TextView) view.findViewById(R.id.kadindex_tv_common_name);
                    draweeView.setImageURI(UriUtil.parseUriOrNull(
                            entity.getDatas().get(position).getImageUrl()));
                    nameTv.setText(entity.getDatas().get(position).getName());
                    String colorStr = checkIsColor(entity.getDatas().get(position).getTextColor());
                    nameTv.setTextColor(!TextUtils.isEmpty(colorStr) ? Color.parseColor(colorStr)
                            : mContext.getResources().getColor(R.color.global_text_color));
                    return view;
                }

                @Override public int getCount() {
                    return entity.getDatas().size();
                }
            });
            gridLayout.setOnItemClickListener(new CommonGridLayout.OnItemClickListener() {
                @Override public void onItemClick(View view, int pos) {
                    if (listener != null) {
                        listener.onTypeItemClickListener(entity, pos);
                    }
                }
            });
        }
    }

    /**
     * Runs its body once per isTypeDataChange(true), because the flag is cleared first. The tags
     * are the fixed first label followed by each entry's tag. A null is inserted at index 0 of the
     * caller's list, so tag i and list entry i describe the same pager page.
     */
    private void setTabList(CommonHolder holder, final List<IntelligentData> list) {
        View root = holder.getView(R.id.ll_intelligent_root);
        // The root is sized to the full screen width on every bind, before the flag check.
        root.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isDataSetChange) {
            isDataSetChange = false;
            SlidingTabLayout tab_layout = (SlidingTabLayout) holder.getView(R.id.tab_index_type);
            SlidingTabLayout tab_layout2 = (SlidingTabLayout) holder.getView(R.id.tab_index_type_2);
            ImageView select_btn = (ImageView) holder.getView(R.id.img_index_type_select_btn);
            final View devider_line = holder.getView(R.id.devider_line);
            final TypeViewpager viewpager = (TypeViewpager) holder.getView(R.id.viewpager_index_type);
            TypeFramgentAdapter adapter = (TypeFramgentAdapter) viewpager.getAdapter();
            final List<String> tagList = new ArrayList<>();
            tagList.add("推荐");
            for (int i = 0; i < list.size(); i++) {
                tagList.add(list.get(i).getTag());
            }
            list.add(0, null);  // 推荐页对应的数据为null
            // The first time, this creates the fragment adapter and styles both tab strips: a
            // rounded pill indicator on the first, and a 2-unit bottom underline on the second.
            // Later rebuilds only swap tags and data into the existing adapter.
            if (adapter == null) {
                viewpager.setmAdapter(new TypeFramgentAdapter(fragmentManager, tagList, list), true);
                tab_layout.setIndicatorStyle(2);
                tab_layout.setDividerColor(Color.parseColor("#dadada"));
                tab_layout.setIndicatorColor(Color.parseColor("#ff3f99ff"));
                tab_layout.setIndicatorCornerRadius(20.f);
                tab_layout.setTextSelectColor(Color.WHITE);
                tab_layout.setTextUnselectColor(Color.parseColor("#111111"));
                tab_layout.setTextsize(16);
                tab_layout.setmIndicatorHozPadding(12.f);
                tab_layout.setIndicatorMargin(10, 0, 10, 0);
                tab_layout.setTabPadding(10.f);
                tab_layout.setIndicatorHeight(40.f);
                tab_layout.setDividerWidth(0.5f);
                tab_layout.setMinBlockWidth(70f);
                tab_layout.setDividerPadding(10.f);

                tab_layout2.setIndicatorStyle(0);
                tab_layout2.setDividerColor(Color.parseColor("#dadada"));
                tab_layout2.setIndicatorColor(Color.parseColor("#3F99FF"));
                tab_layout2.setTextSelectColor(Color.parseColor("#3F99FF"));
                tab_layout2.setTextUnselectColor(Color.parseColor("#111111"));
                tab_layout2.setTextsize(15);
                tab_layout2.setTabPadding(10.f);
                tab_layout2.setmIndicatorHozPadding(5.f);
                tab_layout2.setDividerWidth(0.5f);
                tab_layout2.setIndicatorMargin(10, 0, 10, 0);
                tab_layout2.setDividerPadding(12.f);
                tab_layout2.setminTabWidth(60f);
                tab_layout2.setIndicatorHeight(2.f);
                tab_layout2.setIndicatorGravity(Gravity.BOTTOM);
            } else {
                adapter.setIntelligentDataList(list);
                adapter.setTags(tagList);
                viewpager.setmAdapter(adapter, true);
            }
            tab_layout.setCurrentTab(0);
            tab_layout2.setCurrentTab(0);
            // If the pager already has an adapter, the tab strips attach now; otherwise the pager
            // is given both strips to attach them itself.
            if (viewpager.getAdapter() != null) {
                tab_layout.setViewPager(viewpager);
                tab_layout2.setViewPager(viewpager);
            } else {
                viewpager.setTabLayouts(tab_layout, tab_layout2);
            }
            // The popup lists the tags without the fixed first label, and the button appears only
            // when there are more than six. For example, with eight tags, choosing the second
            // popup entry resolves through indexOf to pager page 2. Duplicate tag names resolve to
            // the first match.
            final List<String> tags = new ArrayList<>(tagList);
            tags.remove("推荐");
            if (tags.size() > 6) {
                select_btn.setVisibility(View.VISIBLE);
                select_btn.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // 在分割线下方弹出标签列表, 选中后切换到对应页
                        final ListPopupWindow popupWindow = new ListPopupWindow(mContext);
                        popupWindow.setAdapter(new ArrayAdapter<String>(mContext,
                                android.R.layout.simple_list_item_1, tags));
                        popupWindow.setAnchorView(devider_line);
                        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                                viewpager.setCurrentItem(tagList.indexOf(tags.get(position)));
                                popupWindow.dismiss();
                            }
                        });
                        popupWindow.show();
                    }
                });
            } else {
                select_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grid height is 140/750 of the width (201 px at 1080), with zero spacing between cells. It is
     * rebuilt only for a new list reference.
     */
    private void setupAboveQbarSimpleAd(CommonHolder holder, IndexEntity entity, int id) {
        CommonGridLayout gridLayout = (CommonGridLayout) holder.getView(R.id.kadindex_common_grid_aboveqbar_simple_view);
        if (entity.getDatas() == null || entity.getDatas().size() <= 0) {
            gridLayout.setLayoutParams(getRootHideLayoutParams(gridLayout));
        } else {
            gridLayout.setLayoutParams(getRootVisibleLayoutParams(gridLayout, mAboveQbarSimpleAdHeight));
            if (gridLayout.getData() != entity.getDatas()) {
                gridLayout.removeAllChildViews();
                ViewGroup.LayoutParams layoutParams = gridLayout.getLayoutParams();
                layoutParams.height = mAboveQbarSimpleAdHeight;
                gridLayout.setLayoutParams(layoutParams);
                gridLayout.setMargin(0);
                gridLayout.setType(CommonGridLayout.TYPE_SIMPLE_AD);
                setGridAdapter(holder, entity, id);
            }
        }
    }

    /**
     * Root and banner heights are equal, both 245/750 of the width. The listener is replaced and
     * data pushed only when the banner holds a different list reference.
     */
    private void setupBannerSimpleAd(CommonHolder holder, IndexEntity entity) {
        LinearLayout root = (LinearLayout) holder.getView(R.id.kadindex_ll_simple_type_root);
        LoopBanner banner = (LoopBanner) root.findViewById(R.id.simple_banner);
        if (entity.getDatas() == null || entity.getDatas().size() <= 0) {
            root.setLayoutParams(getRootHideLayoutParams(root));
        } else {
            root.setLayoutParams(getRootVisibleLayoutParams(root, mSimpleAdRootHeight));
            if (banner.getmDataList() != entity.getDatas()) {
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                if (layoutParams != null) {
                    if (layoutParams.height != mSimpleBannerHeight
                            || layoutParams.width != screenWidth) {
                        layoutParams.width = screenWidth;
                        layoutParams.height = mSimpleBannerHeight;
                        banner.setLayoutParams(layoutParams);
                    }
                } else {
                    ViewGroup.LayoutParams pp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, mSimpleBannerHeight);
                    banner.setLayoutParams(pp);
                }
                banner.setOnBannerClickListener(new com.dorsania.banner.listener.OnBannerClickListener() {
                    @Override public void OnBannerClick(AbstractPagerData data) {
                        if (data instanceof TypeData && listener != null) {
                            listener.onTypeItemClickListener((TypeData) data);
                        }
                    }
                });
                banner.notifyData(entity.getDatas());
            }
        }
    }

    /**
     * Same pattern as the ad above the quick bar, with a height of 200/750 of the width, 288 px at
     * 1080.
     */
    private void setupBelowQbarSimpleAd(CommonHolder holder, IndexEntity entity, int id) {
        CommonGridLayout gridLayout = (CommonGridLayout) holder.getView(R.id.kadindex_common_grid_belowqbar_simple_view);
        if (entity.getDatas() == null || entity.getDatas().size() <= 0) {
            gridLayout.setLayoutParams(getRootHideLayoutParams(gridLayout));
        } else {
            gridLayout.setLayoutParams(getRootVisibleLayoutParams(gridLayout, mBelowQbarSimpleAdHeight));
            if (gridLayout.getData() != entity.getDatas()) {
                gridLayout.removeAllChildViews();
                ViewGroup.LayoutParams layoutParams = gridLayout.getLayoutParams();
                layoutParams.height = mBelowQbarSimpleAdHeight;
                gridLayout.setLayoutParams(layoutParams);
                gridLayout.setMargin(0);
                gridLayout.setType(CommonGridLayout.TYPE_SIMPLE_AD);
                setGridAdapter(holder, entity, id);
            }
        }
    }

    /**
     * Hidden unless checkIsShowFestival accepts the item count for the stored style. The
     * background uses mFestivalBgColor when valid, else white. The root height comes from
     * getFestivalRootHeight; for example, type_7 with 10 items gives 432 + 3*360 = 1512 at 1080
     * px.
     */
    private void setupFestivalLayout(CommonHolder holder, IndexEntity entity, int id) {
        LinearLayout frameLayout = (LinearLayout) holder.getView(R.id.kadindex_ll_common_festival_root);
        FestivalGridLayout gridLayout = (FestivalGridLayout) holder.getView(R.id.kadindex_common_grid_festival_view);
        if (entity.getDatas() == null
                || entity.getDatas().size() == 0
                || !checkIsShowFestival(entity.getDatas().size())) {
            frameLayout.setVisibility(View.GONE);
            frameLayout.setLayoutParams(getRootHideLayoutParams(frameLayout));
        } else {
            String str = checkIsColor(mFestivalBgColor);
            if (str != null) {
                gridLayout.setBackgroundColor(Color.parseColor(str));
            } else {
                gridLayout.setBackgroundResource(android.R.color.white);
            }
            frameLayout.setLayoutParams(
                    getRootVisibleLayoutParams(frameLayout,
                            getFestivalRootHeight(entity.getDatas().size())));
            frameLayout.setVisibility(View.VISIBLE);
            // A new list reference rebuilds the grid: style and height are set through
            // setFestivalModule before the adapter is attached.
            if (gridLayout.getData() != entity.getDatas()) {
                gridLayout.removeAllChildViews();
                setFestivalModule(gridLayout, entity);
                setFestivalGridAdapter(holder, entity, id);
            }
        }
    }

    /**
     * Returns 0 for any count that checkIsShowFestival rejects, and otherwise the base plus one
     * part per step. At 1080 px: type_3 with 5 items gives 432 + 2*383 = 1198, type_11 with 15
     * gives 815 + 3*300 = 1715, and type_4 with 7 gives 432 + 2*601 = 1634.
     */
    private int getFestivalGridHeight(int pos) {
        String key = getFestivalModelKey();
        int gridHeight = 0;
        if (key.equals("type_3")) {
            if (pos < 3) {
                return 0;
            }
            pos -= 1;
            if (pos % 2 != 0) {
                return 0;
            }
            gridHeight = TYPE_BASE_3_HEIGHT+ (pos/2) * TYPE_3_PART_HEIGHT;
        } else if (key.equals("type_7")) {
            if (pos < 7) {
                return 0;
            }
            pos -= 1;
            if (pos % 3 != 0) {
                return 0;
            }
            gridHeight = TYPE_BASE_7_HEIGHT+ (pos/3) * TYPE_7_PART_HEIGHT;
        } else if (key.equals("type_11")) {
            if (pos < 11) {
                return 0;
            }
            pos -= 3;
            if (pos % 4 != 0) {
                return 0;
            }
            gridHeight = TYPE_BASE_11_HEIGHT+ (pos/4) * TYPE_11_PART_HEIGHT;
        } else if (key.equals("type_4")) {
            if (pos < 4) {
                return 0;
            }
            pos -= 1;
            if (pos % 3 != 0) {
                return 0;
            }
            gridHeight = TYPE_BASE_4_HEIGHT+ (pos/3) * TYPE_4_PART_HEIGHT;
        }
        return gridHeight;
    }

    /**
     * Equals the grid height for the four known styles and 0 for any other key.
     */
    private int getFestivalRootHeight(int pos) {
        String key = getFestivalModelKey();
        int rootHeight = 0;
        if (key.equals("type_3")
                || key.equals("type_4")
                || key.equals("type_7")
                || key.equals("type_11")) {
            rootHeight = getFestivalGridHeight(pos);
        }
        return rootHeight;
    }

    /**
     * The style key is read from shared preferences on every call, so it can change between binds.
     * Any value other than the four known keys, including the stored default, hides the festival
     * module.
     */
    private String getFestivalModelKey() {
        return (String) SPUtils.get(mContext, "festival_type", "");
    }

    /**
     * Writes the grid height and style type for the stored key and passes along the first-image
     * line flag. A count the style rejects leaves the grid untouched.
     */
    private void setFestivalModule(FestivalGridLayout gridLayout, IndexEntity entity) {
        if (entity == null || gridLayout == null || !checkIsShowFestival(entity.getDatas().size())) {
            return;
        }
        ArrayList<TypeData> list = entity.getDatas();
        String key = getFestivalModelKey();
        if (key.equals("type_3")) {
            ViewGroup.LayoutParams layoutParams = gridLayout.getLayoutParams();
            layoutParams.height = getFestivalGridHeight(list.size());
            gridLayout.setLayoutParams(layoutParams);
            gridLayout.setFirstImgHasLine(mFestivalFirstImgHasLine);
            gridLayout.setType(FestivalGridLayout.TYPE_3);
        } else if (key.equals("type_4")) {
            ViewGroup.LayoutParams layoutParams = gridLayout.getLayoutParams();
            layoutParams.height = getFestivalGridHeight(list.size());
            gridLayout.setLayoutParams(layoutParams);
            gridLayout.setFirstImgHasLine(mFestivalFirstImgHasLine);
            gridLayout.setType(FestivalGridLayout.TYPE_4);
        } else if (key.equals("type_7")) {
            ViewGroup.LayoutParams layoutParams = gridLayout.getLayoutParams();
            layoutParams.height = getFestivalGridHeight(list.size());
            gridLayout.setLayoutParams(layoutParams);
            gridLayout.setFirstImgHasLine(mFestivalFirstImgHasLine);
            gridLayout.setType(FestivalGridLayout.TYPE_7);
        } else if (key.equals("type_11")) {
            ViewGroup.LayoutParams layoutParams = gridLayout.getLayoutParams();
            layoutParams.height = getFestivalGridHeight(list.size());
            gridLayout.setLayoutParams(layoutParams);
            gridLayout.setFirstImgHasLine(mFestivalFirstImgHasLine);
            gridLayout.setType(FestivalGridLayout.TYPE_11);
        } else {
            gridLayout.setLayoutParams(getRootHideLayoutParams(gridLayout));
        }
    }

    /**
     * Uses the same one-time attach and cached-cell pattern as setGridAdapter, typed for
     * FestivalGridLayout.
     */
    private void setFestivalGridAdapter(CommonHolder holder, final IndexEntity entity,
            int id) {
        FestivalGridLayout gridLayout = (FestivalGridLayout) holder.getView(id);
        if (gridLayout.getGridAdapter() == null) {
            gridLayout.setGridAdapter(entity.getDatas(), new FestivalGridLayout.GridAdatper() {
                @Override public int getCount() {
                    return entity.getDatas().size();
                }

                @Override public View getView(int position) {
                    View view = getCacheViewManager()
                            .get(TypeStyle.getCacheKey(1003));
                    if (view == null) {
                        view = LayoutInflater.from(mContext)
                                .inflate(R.layout.kadindex_layout_index_img, null);
                        view.setTag(TypeStyle.getCacheKey(1003));
                        getCacheViewManager()
                                .put(TypeStyle.getCacheKey(1003),
                                        view);
                    }
                    SimpleDraweeView draweeView = (SimpleDraweeView) view;
                    draweeView.setImageURI(UriUtil.parseUriOrNull(
                            entity.getDatas().get(position).getImageUrl()));
                    return view;
                }
            });

            gridLayout.setOnItemClickListener(new FestivalGridLayout.OnItemClickListener() {
                @Override public void onItemClick(View view, int pos) {
                    if (listener != null) {
                        listener.onTypeItemClickListener(entity, pos);
                    }
                }
            });
        }
    }

    /**
     * Shows the festival name from element 0 and the four countdown strings stored by
     * setFestivalTimerCount. With no data, the timer root collapses.
     */
    private void setupFestivalTimer(CommonHolder holder, IndexEntity entity) {
        View timerRoot = holder.getView(R.id.kadindex_festival_timer_root);
        View festivalTopRoot = holder.getView(R.id.kadindex_festival_front_root);
        TextView dayTimer = (TextView) holder.getView(R.id.kadindex_festival_timer_day);
        TextView nameTv = (TextView) holder.getView(R.id.kadindex_festival_timer_name);
        TextView hourTimer = (TextView) holder.getView(R.id.kadindex_festival_timer_hour);
        TextView minuteTimer = (TextView) holder.getView(R.id.kadindex_festival_timer_minute);
        TextView secondTimer = (TextView) holder.getView(R.id.kadindex_festival_timer_second);

        TextView dayTimerTip = (TextView) holder.getView(R.id.kadindex_festival_timer_day_tip);
        TextView hourTimerTip = (TextView) holder.getView(R.id.kadindex_festival_timer_hour_tip);
        TextView minuteTimerTip = (TextView) holder.getView(R.id.kadindex_festival_timer_minute_tip);
        TextView secondTimerTip = (TextView) holder.getView(R.id.kadindex_festival_timer_second_tip);

        SimpleDraweeView headBgCover = (SimpleDraweeView) holder.getView(R.id.kadindex_festival_head_bg);

        if (entity.getDatas() == null || entity.getDatas().size() <= 0) {
            timerRoot.setVisibility(View.GONE);
            timerRoot.setLayoutParams(getRootHideLayoutParams(timerRoot));
            return;
        }
        timerRoot.setVisibility(View.VISIBLE);
        timerRoot.setLayoutParams(getRootVisibleLayoutParams(timerRoot, mFestivalHeadHeight));
        nameTv.setText(entity.getDatas().get(0).getName());
        dayTimer.setText(mFestivalDayStr);
        hourTimer.setText(mFestivalHourStr);
        minuteTimer.setText(mFestivalMinuteStr);
        secondTimer.setText(mFestivalSecondStr);

        // A valid head text colour tints the four unit labels and the name. When it is invalid,
        // the timer root also turns white and all of them use the module text colour.
        int cl;
        //文字颜色
        String str = checkIsColor(mFestivalHeadTextColor);
        if (str != null) {
            dayTimerTip.setTextColor(Color.parseColor(str));
            hourTimerTip.setTextColor(Color.parseColor(str));
            minuteTimerTip.setTextColor(Color.parseColor(str));
            secondTimerTip.setTextColor(Color.parseColor(str));
            cl = Color.parseColor(str);
        } else {
            timerRoot.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            dayTimerTip.setTextColor(
                    mContext.getResources().getColor(R.color.kadindex_text_color));
            hourTimerTip.setTextColor(
                    mContext.getResources().getColor(R.color.kadindex_text_color));
            minuteTimerTip.setTextColor(
                    mContext.getResources().getColor(R.color.kadindex_text_color));
            secondTimerTip.setTextColor(
                    mContext.getResources().getColor(R.color.kadindex_text_color));
            cl = mContext.getResources().getColor(R.color.kadindex_text_color);
        }
        nameTv.setTextColor(cl);

        // A background image URL takes precedence over the head colour, and the top root goes
        // transparent so the image shows through.
        if(!TextUtils.isEmpty(mFestivalHeadBgUrl)) {
            headBgCover.setImageURI(Uri.parse(mFestivalHeadBgUrl));
            festivalTopRoot.setBackgroundResource(android.R.color.transparent);
        }else {
            //头背景色
            str = checkIsColor(mFestivalHeadBgColor);
            if (!TextUtils.isEmpty(str)) {
                festivalTopRoot.setBackgroundColor(Color.parseColor(str));
            } else {
                festivalTopRoot.setBackgroundResource(android.R.color.white);
            }
        }

        //时间文字颜色
        str = checkIsColor(mFTimeTextColor);
        // Digit colour defaults to white. The seconds digit receives the same colour through cl.
        if (!TextUtils.isEmpty(str)) {
            dayTimer.setTextColor(Color.parseColor(str));
            hourTimer.setTextColor(Color.parseColor(str));
            minuteTimer.setTextColor(Color.parseColor(str));
            cl = Color.parseColor(str);
        } else {
            dayTimer.setTextColor(mContext.getResources().getColor(R.color.white));
            hourTimer.setTextColor(mContext.getResources().getColor(R.color.white));
            minuteTimer.setTextColor(mContext.getResources().getColor(R.color.white));
            cl = mContext.getResources().getColor(R.color.white);
        }
        secondTimer.setTextColor(cl);

        //各个分秒背景
        str = checkIsColor(mFDayBgColor);
        // Each unit gets its own background: a drawable built from its colour and 2dp when the
        // colour is valid, otherwise the shared festival shape.
        if (!TextUtils.isEmpty(str)) {
            dayTimer.setBackgroundDrawable(DrawableUtil.getDaCuTimeBackground(str,
                    DensityUtil.dip2px(mContext, 2)));
        } else {
            dayTimer.setBackgroundResource(R.drawable.kadindex_shape_festival_seckill_bg);
        }

        str = checkIsColor(mFHourBgColor);
        if (!TextUtils.isEmpty(str)) {
            hourTimer.setBackgroundDrawable(DrawableUtil.getDaCuTimeBackground(str,
                    DensityUtil.dip2px(mContext, 2)));
        } else {
            hourTimer.setBackgroundResource(R.drawable.kadindex_shape_festival_seckill_bg);
        }

        str = checkIsColor(mFMinuteBgColor);
        if (!TextUtils.isEmpty(str)) {
            minuteTimer.setBackgroundDrawable(DrawableUtil.getDaCuTimeBackground(str,
                    DensityUtil.dip2px(mContext, 2)));
        } else {
            minuteTimer.setBackgroundResource(R.drawable.kadindex_shape_festival_seckill_bg);
        }

        str = checkIsColor(mFSecondBgColor);
        if (!TextUtils.isEmpty(str)) {
            secondTimer.setBackgroundDrawable(DrawableUtil.getDaCuTimeBackground(str,
                    DensityUtil.dip2px(mContext, 2)));
        } else {
            secondTimer.setBackgroundResource(R.drawable.kadindex_shape_festival_seckill_bg);
        }
    }

    /**
     * The background image is applied on every bind, but the grid is rebuilt only when a new
     * non-null list arrives. The rebuilt grid has five columns, is 504 px tall at 1080, uses 8dp
     * spacing and has a transparent background so the image shows through.
     */
    private void setupQucikBarLayout(CommonHolder holder, IndexEntity entity) {
        CommonGridLayout gridLayout = (CommonGridLayout) holder.getView(R.id.kadindex_common_qb_view);
        FrameLayout root = (FrameLayout) holder.getView(R.id.kadindex_quick_bar_root);
        SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.kadindex_quick_bar_bg_sdv);
        if (!TextUtils.isEmpty(mQucikBarBgUrl)) {
            sdv.setImageURI(UriUtil.parseUriOrNull(mQucikBarBgUrl));
        }
        if (entity.getDatas() == null || gridLayout.getData() == entity.getDatas()) {
            return;
        }
        root.setLayoutParams(getRootVisibleLayoutParams(root, mQuickBarHeight));
        gridLayout.setLayoutParams(getRootVisibleLayoutParams(gridLayout, mQuickBarHeight));
        gridLayout.setMargin(mQuickBarMaigin);
        gridLayout.setColums(5);
        gridLayout.setType(CommonGridLayout.TYPE_QUICKBAR);
        gridLayout.removeAllChildViews();
        gridLayout.setBackgroundResource(android.R.color.transparent);
        setQuickBarAdapter(holder, entity);
    }

    /**
     * Depends on setupSeckillTimer having bound the header first, because amTimerLayout and
     * pmTimerLayout are assigned there. On empty data the item collapses. For session 9 or 21, a
     * session missing from seckillGamesType (key 1 morning, key 2 afternoon) has its tab hidden,
     * and a missing key 1 hides both tabs.
     */
    private void setupSeckillData(CommonHolder holder, final IndexEntity entity) {
        RecyclerView seckillView = (RecyclerView) holder.getView(R.id.kadindex_hlv_seckill);
        LinearLayout root = (LinearLayout) holder.getView(R.id.kadindex_seckill_root);
        StaggeredGridLayoutManager.LayoutParams recyclerViewRoot =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (entity.getDatas() == null || entity.getDatas().size() <= 0) {
            recyclerViewRoot.height = 0;
            if (mSeckillGame != null) {
                if (mSeckillGame.equals("21")) {
                    if (seckillGamesType.get(1) == null) {
                        amTimerLayout.setVisibility(View.GONE);
                        pmTimerLayout.setVisibility(View.GONE);
                    }
                    if (seckillGamesType.get(2) == null) {
                        pmTimerLayout.setVisibility(View.GONE);
                    }
                }
                if (mSeckillGame.equals("9")) {
                    if (seckillGamesType.get(1) == null) {
                        amTimerLayout.setVisibility(View.GONE);
                        pmTimerLayout.setVisibility(View.GONE);
                    }
                    if (seckillGamesType.get(2) == null) {
                        pmTimerLayout.setVisibility(View.GONE);
                    }
                }
            }
            if (recyclerViewRoot != null) {
                recyclerViewRoot.setMargins(0, 0, 0, 0);
            }
            getRootHideLayoutParams(root);
            return;
        }
        recyclerViewRoot.setFullSpan(true);
        // The adapter and horizontal layout manager are created on the first non-empty bind only.
        // Content clicks tag the entity with child type 3 before reporting.
        if (mSeckillAdapter == null) {
            LinearLayoutManager mLayoutManager =
                    new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            seckillView.setLayoutManager(mLayoutManager);
            mSeckillAdapter = new SeckillAdapter(mContext, entity.getDatas());
            seckillView.setAdapter(mSeckillAdapter);
            mSeckillAdapter.setOnSeckillItemClickListener(new SeckillAdapter.OnSeckillItemClickListener() {
                @Override public void OnSeckillItemClick(int pos) {
                    if (listener != null) {
                        entity.setChildItemType(3);
                        listener.onTypeItemClickListener(entity, pos);
                    }
                }
            });
        }
        root.setVisibility(View.VISIBLE);
        root.setLayoutParams(getRootVisibleLayoutParams(root, mSeckillContentHeight));
        if (recyclerViewRoot != null) {  //在遍布整个屏幕的布局修改上下左右的margin
            recyclerViewRoot.setMargins(DensityUtil.dip2px(mContext, 10),
                    DensityUtil.dip2px(mContext, 0.25f), DensityUtil.dip2px(mContext, 10),
                    DensityUtil.dip2px(mContext, 5));
        }
        // When the entity's list differs from the one the adapter holds, the listener is told
        // which session is currently selected.
        if (mSeckillAdapter != null) {
            if (entity.getDatas() != mSeckillAdapter.getDatas()) {
                //通知当前选中的是上午场还是下午场
                if (listener != null) {
                    listener.onSelectedSeckillGame(mCurrentSelectGame);
                }
            }
        }
        // The running session's tab is shown; the other tab appears only when seckillGamesType
        // holds more than one entry.
        if ("21".equals(mSeckillGame)) {
            pmTimerLayout.setVisibility(View.VISIBLE);
            if (seckillGamesType.size() > 1) {
                amTimerLayout.setVisibility(View.VISIBLE);
            }
        }
        if ("9".equals(mSeckillGame)) {
            amTimerLayout.setVisibility(View.VISIBLE);
            if (seckillGamesType.size() > 1) {
                pmTimerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 上午场和下午场及时间
     */
    private void setupSeckillTimer(CommonHolder holder, final IndexEntity entity) {
        // Stores the header's timer layouts and stubs in fields for setupSeckillData and the click
        // handlers. It then highlights the selected session with red text and a bottom border. The
        // second if-block overrides the first, so the digit views follow the running session alone
        // whenever it is 9 or 21.
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        View timerRoot = holder.getView(R.id.kadindex_seckill_timer_root);
        TextView seckillAdView = (TextView) holder.getView(R.id.kadindex_tv_seckill_ad);
        final TextView tvAMTitle = (TextView) holder.getView(R.id.kadindex_tv_am_title);
        final TextView tvPMTitle = (TextView) holder.getView(R.id.kadindex_tv_pm_title);
        ImageView ivAMForeshow = (ImageView) holder.getView(R.id.iv_am_seckill_foreshow);
        ImageView ivPMForeshow = (ImageView) holder.getView(R.id.iv_pm_seckill_foreshow);

        amTimerLayout = (LinearLayout) holder.getView(R.id.ll_am_timer);
        pmTimerLayout = (LinearLayout) holder.getView(R.id.ll_pm_timer);

        amTimerViewStub = holder.getView(R.id.vs_seckill_am_timer);
        pmTimerViewStub = holder.getView(R.id.vs_seckill_pm_timer);

        if (entity.getDatas() == null || entity.getDatas().size() <= 0) {
            if (params != null) {
                params.height = 0;
                params.setMargins(0, 0, 0, 0);
            }
            getRootHideLayoutParams(timerRoot);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams parent =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        parent.setFullSpan(true);
        TextView hourTimer = null;
        TextView minuteTimer = null;
        TextView secondTimer = null;
        // Per the inline labels, 9 is the morning session and 21 the afternoon one.
        String amGames = "9";  // 上午场
        String pmGames = "21";  // 下午场
        if (amGames.equals(mSeckillGame) && amGames.equals(mCurrentSelectGame)) {
            tvAMTitle.setTextColor(mContext.getResources().getColor(R.color.module_text_red));
            amTimerLayout.setBackgroundResource(R.drawable.bg_red_bottom_border);
            pmTimerLayout.setBackgroundDrawable(null);
            tvPMTitle.setTextColor(mContext.getResources().getColor(R.color.module_text_default));
            ivAMForeshow.setVisibility(View.GONE);
            ivPMForeshow.setVisibility(View.VISIBLE);
            amTimerViewStub.setVisibility(View.VISIBLE);
            pmTimerViewStub.setVisibility(View.GONE);
            hourTimer = (TextView) amTimerViewStub.findViewById(R.id.kadindex_seckill_timer_hour);
            minuteTimer = (TextView) amTimerViewStub.findViewById(R.id.kadindex_seckill_timer_minute);
            secondTimer = (TextView) amTimerViewStub.findViewById(R.id.kadindex_seckill_timer_second);
        } else if (pmGames.equals(mSeckillGame) && pmGames.equals(mCurrentSelectGame)) {
            amTimerViewStub.setVisibility(View.GONE);
            pmTimerViewStub.setVisibility(View.VISIBLE);
            amTimerLayout.setBackgroundDrawable(null);
            pmTimerLayout.setBackgroundResource(R.drawable.bg_red_bottom_border);
            tvPMTitle.setTextColor(mContext.getResources().getColor(R.color.module_text_red));
            tvAMTitle.setTextColor(mContext.getResources().getColor(R.color.module_text_default));
            ivAMForeshow.setVisibility(View.VISIBLE);
            ivPMForeshow.setVisibility(View.GONE);
            hourTimer = (TextView) pmTimerViewStub.findViewById(R.id.kadindex_seckill_timer_hour);
            minuteTimer = (TextView) pmTimerViewStub.findViewById(R.id.kadindex_seckill_timer_minute);
            secondTimer = (TextView) pmTimerViewStub.findViewById(R.id.kadindex_seckill_timer_second);
        }
        if (amGames.equals(mSeckillGame)) {
            hourTimer = (TextView) amTimerViewStub.findViewById(R.id.kadindex_seckill_timer_hour);
            minuteTimer = (TextView) amTimerViewStub.findViewById(R.id.kadindex_seckill_timer_minute);
            secondTimer = (TextView) amTimerViewStub.findViewById(R.id.kadindex_seckill_timer_second);
        } else if (pmGames.equals(mSeckillGame)) {
            hourTimer = (TextView) pmTimerViewStub.findViewById(R.id.kadindex_seckill_timer_hour);
            minuteTimer = (TextView) pmTimerViewStub.findViewById(R.id.kadindex_seckill_timer_minute);
            secondTimer = (TextView) pmTimerViewStub.findViewById(R.id.kadindex_seckill_timer_second);
        }

        // A tab click, when a listener is set, sets child type 1 (morning) or 2 (afternoon),
        // reports position 0 and switches the highlight. Without a listener, nothing happens.
        amTimerLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    entity.setChildItemType(1);
                    listener.onTypeItemClickListener(entity, 0);
                    amTimerLayout.setBackgroundResource(R.drawable.bg_red_bottom_border);
                    pmTimerLayout.setBackgroundDrawable(null);
                    tvAMTitle.setTextColor(mContext.getResources().getColor(R.color.module_text_red));
                    tvPMTitle.setTextColor(mContext.getResources().getColor(R.color.module_text_default));
                }
            }
        });

        pmTimerLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    entity.setChildItemType(2);
                    listener.onTypeItemClickListener(entity, 0);
                    amTimerLayout.setBackgroundDrawable(null);
                    pmTimerLayout.setBackgroundResource(R.drawable.bg_red_bottom_border);
                    tvAMTitle.setTextColor(mContext.getResources().getColor(R.color.module_text_default));
                    tvPMTitle.setTextColor(mContext.getResources().getColor(R.color.module_text_red));
                }
            }
        });
        // The existing bottom margin is kept, and only the top and side margins change.
        if (params != null) {  //在遍布整个屏幕的布局修改上下左右的margin
            params.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 5),
                    DensityUtil.dip2px(mContext, 10), params.bottomMargin);
        }
        timerRoot.setVisibility(View.VISIBLE);
        timerRoot.setLayoutParams(getRootVisibleLayoutParams(timerRoot, mSeckillHeaderHeight));
        // Digits are written only when the running session is 9 or 21. The hour may exceed 24,
        // because setSeckillTimerCount folds days into hours.
        if(hourTimer!=null&&minuteTimer!=null&&secondTimer!=null) {
            hourTimer.setText(mSeckillHourStr);
            minuteTimer.setText(mSeckillMinuteStr);
            secondTimer.setText(mSeckillSecondStr);
        }

        // A click on the ad tip reports child type 4 with position 0.
        seckillAdView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    entity.setChildItemType(4);
                    listener.onTypeItemClickListener(entity, 0);
                }
            }
        });
    }

    /**
     * Grid variant of the simple ad: one row of mSimpleBannerHeight with no spacing, rebuilt only
     * for a new list reference. convert then sets full span.
     */
    private void setupSimpleAd(CommonHolder holder, IndexEntity entity, int id) {
        LinearLayout root = (LinearLayout) holder.getView(R.id.kadindex_ll_simple_type_root);
        CommonGridLayout gridLayout = (CommonGridLayout) holder.getView(R.id.kadindex_common_grid_simple_view);
        if (entity.getDatas() == null || entity.getDatas().size() <= 0) {
            root.setLayoutParams(getRootHideLayoutParams(root));
        } else {
            root.setLayoutParams(getRootVisibleLayoutParams(root, mSimpleAdRootHeight));
            if (gridLayout.getData() != entity.getDatas()) {
                gridLayout.removeAllChildViews();
                ViewGroup.LayoutParams layoutParams = gridLayout.getLayoutParams();
                layoutParams.height = mSimpleBannerHeight;
                gridLayout.setLayoutParams(layoutParams);
                gridLayout.setMargin(0);
                gridLayout.setType(CommonGridLayout.TYPE_SIMPLE_AD);
                setGridAdapter(holder, entity, id);
            }
        }
    }

    /**
     * Shown only when exactly one head item exists. Clicking its image opens the item's goal link
     * in a web view, after logging an analytics event for head types 21 and 20; an empty link does
     * nothing. The tip height, 100/750 of the width (144 px at 1080), is stored per head type so
     * the caller can add it to its section height.
     */
    private void setupSimpleTextTip(CommonHolder holder, final IndexEntity entity) {
        SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.kadindex_sdv_simple_tip);
        View view = holder.getView(R.id.kadindex_text_tip_root);
        // On failure, only the type-20 height field is reset to 0; the view's own height is zeroed
        // for head types 20, 21 and 22.
        if (entity.getHeadDatas() == null || entity.getHeadDatas().size() != 1) {
            if (entity.getHeadType() == 20) {
                mJKHHeadTextTipHeight = 0;
                ViewGroup.LayoutParams viewParams = view.getLayoutParams();
                viewParams.height = 0;
            } else if (entity.getHeadType() == 21
                    || entity.getHeadType()==22) {
                ViewGroup.LayoutParams viewParams = view.getLayoutParams();
                viewParams.height = 0;
            }
            getRootHideLayoutParams(view);
            return;
        }
        sdv.setImageURI(UriUtil.parseUriOrNull(entity.getHeadDatas().get(0).getImageUrl()));
        sdv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (TextUtils.isEmpty(entity.getHeadDatas().get(0).getGoalLink())) {
                    return;
                }
                if (entity.getHeadType() == 21) {
                    IndexMobClickAgentUtil.recordCarefullyChosen(mContext, entity.getHeadDatas().get(0).getName());
                }else if(entity.getHeadType() == 20){
                    IndexMobClickAgentUtil.recordHealthsink(mContext, entity.getHeadDatas().get(0).getName());
                }
                ActivityUtil.startWebview(mContext, entity.getHeadDatas().get(0).getGoalLink());
            }
        });
        if (entity.getHeadType() == 20) {//健康汇
            mJKHHeadTextTipHeight = (int) ((double) screenWidth * 100 / 750);
            ViewGroup.LayoutParams viewParams = view.getLayoutParams();
            viewParams.height = mJKHHeadTextTipHeight;
        } else if (entity.getHeadType() == 21) {//爱心精选
            mLoveHeadTextTipHeight = (int) ((double) screenWidth * 100 / 750);
            ViewGroup.LayoutParams viewParams = view.getLayoutParams();
            viewParams.height = mLoveHeadTextTipHeight;
        }else if(entity.getHeadType() == 22){  //发现好物
            mFindGoodGoodsHeadTextTipHeight = (int) ((double) screenWidth * 100 / 750);
            ViewGroup.LayoutParams viewParams = view.getLayoutParams();
            viewParams.height = mFindGoodGoodsHeadTextTipHeight;
        }
    }

    /**
     * Hidden when notifications are off in the global config or the first head item has no text.
     * Hiding also hides the card shared with the headlines row. Text and background colours fall
     * back to defaults when checkIsColor rejects them, and the icon falls back to a bundled
     * resource.
     */
    private void setupTextNotice(CommonHolder holder, final IndexEntity entity) {
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        params.setFullSpan(true);
        TextView noticeTv = (TextView) holder.getView(R.id.tv_text_notice);
        View root = holder.getView(R.id.ll_text_notice_root);
        SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.kadindex_laba_sdv);
        if (!App.getInstance().getGlobalConfig().isShowNotification()
                || entity.getHeadDatas() == null
                || entity.getHeadDatas().size() <= 0
                || TextUtils.isEmpty(entity.getHeadDatas().get(0).getText())) {
            root.setVisibility(View.GONE);
            root.setLayoutParams(getRootHideLayoutParams(root));
            holder.getView(R.id.cdv_notice_headlines).setVisibility(View.GONE);
            if (params != null) {
                params.height = 0;
                params.setMargins(0, 0, 0, 0);
            }
            return;
        }
        TypeData data = entity.getHeadDatas().get(0);
        noticeTv.setText(data.getText());
        String colorStr = checkIsColor(data.getTextColor());
        noticeTv.setTextColor(!TextUtils.isEmpty(colorStr) ? Color.parseColor(colorStr)
                : mContext.getResources().getColor(R.color.global_text_color));
        colorStr = checkIsColor(data.getBgColor());
        if (!TextUtils.isEmpty(colorStr)) {
            root.setBackgroundColor(Color.parseColor(colorStr));
        } else {
            root.setBackgroundResource(R.drawable.bg_shape_top_radius);
        }
        sdv.setImageURI(!TextUtils.isEmpty(data.getImageUrl()) ? UriUtil.parseUriOrNull(data.getImageUrl())
                : FrescoUriUtils.getResUri(R.drawable.kadindex_laba_icon));
        // Unlike goLink, this checks that the context implements IActivityJump before starting the
        // link.
        noticeTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!TextUtils.isEmpty(entity.getHeadDatas().get(0).getGoalLink())
                        && mContext instanceof IActivityJump) {
                    Link link = new Link(entity.getHeadDatas().get(0).getGoalLink());
                    link.setJump((IActivityJump) mContext);
                    link.start();
                }
            }
        });
        root.setVisibility(View.VISIBLE);
        root.setLayoutParams(getRootVisibleLayoutParams(root, mTextNoticeHeight));
        holder.getView(R.id.cdv_notice_headlines).setVisibility(View.VISIBLE);
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10),
                    DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 5));
        }
    }

    /**
     * Returns to the first-load state, so the next grid bind loads its image without the window
     * checks. isResume is left unchanged.
     */
    public void reset() {
        firstVisiblePosition = -1;
        lastVisiblePosition = -1;
        IS_SCROLL_STATE_IDLE = false;
    }

    /**
     * Caps the recycled-view pool at one holder for each listed view type, except type 15, which
     * may keep 20. Types not listed keep RecyclerView's default limit.
     */
    public void resetRecylerHolder(RecyclerView recyclerView) {
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(4, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(3, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(11, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(12, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(6, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(5, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(7, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(9, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(13, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(14, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(15, 20); //一组图片为20回收
        recyclerView.getRecycledViewPool().setMaxRecycledViews(16, 1);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(10, 1);
    }

    public void setCurrentSelectedSeckillGame(int game) {
        currentSelectedSeckillGame = game;
    }

    public void setFDayBgColor(String mFDayBgColor) {
        this.mFDayBgColor = mFDayBgColor;
    }

    public void setFHourBgColor(String mFHourBgColor) {
        this.mFHourBgColor = mFHourBgColor;
    }

    public void setFMinuteBgColor(String mFMinuteBgColor) {
        this.mFMinuteBgColor = mFMinuteBgColor;
    }

    public void setFSecondBgColor(String mFSecondBgColor) {
        this.mFSecondBgColor = mFSecondBgColor;
    }

    public void setFTimeTextColor(String mFTimeTextColor) {
        this.mFTimeTextColor = mFTimeTextColor;
    }

    public void setFestivalBgColor(String mFestivalBgColor) {
        this.mFestivalBgColor = mFestivalBgColor;
    }

    /**
     * Passed to the festival grid the next time setFestivalModule rebuilds it.
     */
    public void setFestivalFirstImgHasLine(boolean mFestivalFirstImgHasLine) {
        this.mFestivalFirstImgHasLine = mFestivalFirstImgHasLine;
    }

    public void setFestivalHeadBgColor(String mFestivalHeadBgColor) {
        this.mFestivalHeadBgColor = mFestivalHeadBgColor;
    }

    public void setFestivalHeadBgUrl(String mFestivalHeadBgUrl) {
        this.mFestivalHeadBgUrl = mFestivalHeadBgUrl;
    }

    public void setFestivalHeadTextColor(String mFestivalHeadTextColor) {
        this.mFestivalHeadTextColor = mFestivalHeadTextColor;
    }

    /**
     * Expects day:hour:minute:second, e.g. "02:10:05:09". A string without exactly four
     * colon-separated parts is ignored and the previous values stay. Parts are stored as given,
     * without padding.
     */
    public void setFestivalTimerCount(String mFestivalTimerCount) {
        if (!TextUtils.isEmpty(mFestivalTimerCount)) {
            String[] tmp = mFestivalTimerCount.split(":");
            if (tmp != null && tmp.length == 4) {
                mFestivalDayStr = tmp[0];
                mFestivalHourStr = tmp[1];
                mFestivalMinuteStr = tmp[2];
                mFestivalSecondStr = tmp[3];
            }
        }
    }

    /**
     * Widens the visible window by one position before and two after: start 5 and end 10 give
     * 4..12, while a start of 0 or 1 stays as is. Any non-idle state also clears isResume.
     */
    public void setLoadState(int start, int end, int state) {
        firstVisiblePosition = start > 1 ? start - 1 : start;
        lastVisiblePosition = end + 2;
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            IS_SCROLL_STATE_IDLE = true;
        } else {
            IS_SCROLL_STATE_IDLE = false;
            isResume = false;
        }
    }

    public void setOnTypeItemChildListener(OnTypeItemChildListener childListener) {
        this.childListener = childListener;
    }

    public void setOnTypeItemListener(OnTypeItemListener listener) {
        this.listener = listener;
    }

    /**
     * Lets a resumed screen load grid images before any idle scroll report; the next non-idle
     * state clears it.
     */
    public void setResumeState(boolean resume) {
        isResume = resume;
    }

    public void setSeckillAdTip(String mSeckillAdTip) {
        this.mSeckillAdTip = mSeckillAdTip;
    }

    /**
     * Folds days into hours: "1:02:30:15" shows 26:30:15, and "0:05:30:15" pads the hour to 05.
     * Minutes and seconds are used as given. Non-numeric day or hour parts make Integer.parseInt
     * throw NumberFormatException out of this setter.
     */
    public void setSeckillTimerCount(String mSeckillTimerCount) {
        if (!TextUtils.isEmpty(mSeckillTimerCount)) {
            String[] tmp = mSeckillTimerCount.split(":");
            if (tmp != null && tmp.length == 4) {
                int temp = Integer.parseInt(tmp[0]) * 24 + Integer.parseInt(tmp[1]);
                mSeckillHourStr = String.valueOf(temp);
                mSeckillHourStr = temp < 10 ? "0" + mSeckillHourStr : mSeckillHourStr;
                mSeckillMinuteStr = tmp[2];
                mSeckillSecondStr = tmp[3];
            }
        }
    }

    public void setSeckillTitle(String mSeckillTitle) {
        this.mSeckillTitle = mSeckillTitle;
    }

    /**
     * setupSeckillTimer reads this to choose the highlighted tab, and setupSeckillData reports it
     * back to the listener.
     */
    public void setmCurrentSelectGame(String mCurrentSelectGame) {
        this.mCurrentSelectGame = mCurrentSelectGame;
    }

    /**
     * Only the URL is stored; setupQucikBarLayout applies it on the next quick-bar bind.
     */
    public void setmQuickBarBgImageUrl(String mQuickBarRootUrl) {
        mQucikBarBgUrl = mQuickBarRootUrl;
    }

    /**
     * The seckill routines only act on "9" or "21"; any other value leaves both tabs unhighlighted
     * and writes no digits.
     */
    public void setmSeckillGame(String mSeckillGame) {
        this.mSeckillGame = mSeckillGame;
    }

    /**
     * Formats with two fixed decimals and a currency sign: 3 becomes "¥3.00" and 12.5 becomes
     * "¥12.50". DecimalFormat rounds half-even by default.
     */
    public String priceFormat(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String p = decimalFormat.format(price);
        p = "¥" + p;
        return p;
    }

    /**
     * Fired only by the grid item's close button.
     */
    public interface OnTypeItemChildListener {
        void onTypeItemChildClickListener(View view, IndexEntity entity, int pos);
    }

    /**
     * The entity-and-position overload serves grid, festival, quick-bar and seckill clicks; for
     * seckill clicks, the entity's child item type (1 to 4) tells the source apart. The TypeData
     * overload serves the banner sections.
     */
    public interface OnTypeItemListener {
        /**
         * Called from setupSeckillData when the bound seckill list differs from the one its
         * adapter holds.
         */
        void onSelectedSeckillGame(String game);

        void onTypeItemClickListener(IndexEntity entity, int pos);

        void onTypeItemClickListener(TypeData type);
    }
}
