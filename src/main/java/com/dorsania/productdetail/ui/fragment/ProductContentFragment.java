/*
 * Builds the upper part of a product detail page: the banner header, title, price block, offers,
 * promises, FAQ, tags and recommendations. Calling initData starts the presenter, which pushes
 * data back through the IView callbacks. Each callback fills views, inflates a ViewStub on first
 * use, or attaches a child fragment. Several fields filled by earlier callbacks (treatments,
 * treatment ad, share info, promo icon, video URL and video info) are only read when a banner
 * fragment is created, so they reach the banner only if they were set before it was built. The
 * scroll listener and the banner pager both drive the pause/play listener. The countdown timers
 * started for the price block are cancelled in onDestroy.
 */
package com.dorsania.productdetail.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.BaseFragment;
import com.dorsania.productdetail.PauseVideoPlayerListener;
import com.dorsania.productdetail.customview.ExtendedScrollView;
import com.dorsania.productdetail.customview.FlowLayout;
import com.dorsania.productdetail.customview.MyListView;
import com.dorsania.productdetail.customview.PageRecyclerView;
import com.dorsania.productdetail.customview.SlidingTabLayout;
import com.dorsania.productdetail.entity.ActivityList;
import com.dorsania.productdetail.entity.ButtonInfo;
import com.dorsania.productdetail.entity.ChannelAdv;
import com.dorsania.productdetail.entity.EyeProductEntity;
import com.dorsania.productdetail.entity.PriceInfo;
import com.dorsania.productdetail.entity.ProductBannerExtend;
import com.dorsania.productdetail.entity.ProductExtend;
import com.dorsania.productdetail.entity.Promises;
import com.dorsania.productdetail.entity.TitleInfo;
import com.dorsania.productdetail.entity.TreatmentAd;
import com.dorsania.productdetail.entity.Treatments;
import com.dorsania.productdetail.entity.VideoInfo;
import com.dorsania.productdetail.presenter.ProductPresenter;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dorsania.productdetail.ui.QuestionActivity;
import com.dorsania.productdetail.ui.adapter.ActivityYouhuiAdapter;
import com.dorsania.productdetail.ui.adapter.CommonRecyclerViewAdapter;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dorsania.productdetail.ui.adapter.PagerSlidingTabStripAdapter;
import com.dorsania.productdetail.ui.popupwindow.CouponDialog;
import com.dorsania.productdetail.ui.view.AdWebView;
import com.dorsania.productdetail.ui.view.AutoVerticalScrollTextView;
import com.dorsania.productdetail.ui.view.PromiseDialog;
import com.dalnetra.app.util.DensityUtil;
import com.dorsania.productdetail.util.MenDianCountDownTimer;
import com.dorsania.productdetail.util.NumberUtil;
import com.dorsania.productdetail.util.SeckillCountDownTimer;
import com.umeng.analytics.MobclickAgent;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.IActivityJump;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.webview.WebViewInit;
import com.dalnetra.app.webview.jsinterface.DefaultJSInterface;
import com.dalnetra.app.webview.jsinterface.JSInterfaceProxy;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the presenter's view and as the single click listener for the promises row, the favorite
 * icon, the offers header, the drug-notify row and the FAQ "more" button; onClick tells them apart
 * by view id.
 */
public class ProductContentFragment extends BaseFragment<ProductPresenter> implements ProductPresenter.IView, View.OnClickListener {

    /**
     * Lets the host refresh its title bar; refreshTitle forwards to it only after
     * setContentRefreshTitleListener has registered one.
     */
    public static interface ContentRefreshTitleListener {
        public void doRefreshTitle(boolean isShow, boolean isRefushIcon);
    }

    /**
     * Null until setContentRefreshTitleListener runs; refreshTitle does nothing while it is null.
     */
    private ContentRefreshTitleListener mRefreshTitleListener;

    /**
     * Read from the arguments bundle in onCreate and changeable later through the setters or
     * refushData; passed to the coupon dialog and the question screen.
     */
    public String productId;
    public String kzone;
    public String pageText;

    /**
     * Set by setPromoIcon and handed to the banner fragment only at the moment the banner is
     * created.
     */
    String promoIcon;

    /**
     * Kept so onClick can build the promise dialog lazily from the full list, not just the rows
     * shown on screen.
     */
    public List<Promises> promisesList;

    /**
     * Created by the seckill and activity price renderers while their countdowns run; onDestroy
     * cancels whichever exists.
     */
    private SeckillCountDownTimer mCountDownTimer;
    private MenDianCountDownTimer mActivityStyleDownTimer;

    /**
     * Root view from initViews; every findViewById in this class goes through it, so views are
     * null until initViews has run.
     */
    private View mContain;
    private LinearLayout mBannerHead;
    private TextView mTvDrugName;
    private LinearLayout mLlDrugName;
    private TextView mTvDrugProducer;
    private TextView mTvAD;
    private ImageView mIvFavorite;
    /**
     * Together with mTreatmentAd, decides the banner tab background: a non-empty list plus an ad
     * gives the warm paint, anything else gives white.
     */
    private List<Treatments> mTreatments;

    private ExtendedScrollView extendedScrollView;
    private RelativeLayout promises_rl, module_youhui_rl, module_pricestyle_rl;
    private LinearLayout promises_ll;
    private LinearLayout module_youhui_content;

    private ImageView module_arrow_icon;
    private MyListView youhuilv;
    private ActivityYouhuiAdapter activityYouhuiAdapter;
    /**
     * Starts true, so the first tap on the offers header flips it to false and collapses the list.
     */
    private boolean isYouhuiExpend = true;
    public CouponDialog ticket_pop;
    private FlowLayout mFvTags;
    private ProductExtend.Shareinfo mShareInfo;
    /**
     * Fallback start time for the activity countdown when its style info has no parsable server
     * time; stays 0 until setServerTime is called.
     */
    private long serverTime;
    private TreatmentAd mTreatmentAd;
    /**
     * Set only from a channel ad whose video URL is non-empty, then passed into the banner
     * fragment when it is built.
     */
    private VideoInfo mVideoInfo;
    private String mVideoUrl;


    /**
     * Channel 0 is driven by page scrolling and channel 1 by the banner pager; the scroll path
     * checks for null before use.
     */
    private PauseVideoPlayerListener pauseVideoPlayerListener;


    public void setPauseVideoPlayerListener(PauseVideoPlayerListener pauseVideoPlayerListener) {
        this.pauseVideoPlayerListener = pauseVideoPlayerListener;
    }


    /**
     * The three strings travel in the arguments bundle so onCreate can read them back, including
     * after the fragment is recreated.
     */
    public static ProductContentFragment newInstance(String productId, String kzone, String pageText) {

        ProductContentFragment fragment = new ProductContentFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        args.putString("kzone", kzone);
        args.putString("pageText", pageText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView must run after this line because
        // it looks up children of mContain.
        mContain = inflater.inflate(R.layout.module_layout_product, container, false);
        initView();
        return mContain;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading the arguments is swallowed, which leaves the three fields
        // null.
        try {
            if (getArguments() != null) {
                productId = getArguments().getString("productId");
                kzone = getArguments().getString("kzone");
                pageText = getArguments().getString("pageText");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        // Also called by refushData after it changes productId, so the same presenter loads the
        // new product.
        presenter.start();
    }


    /**
     * With flag true the header height follows a 4:3 ratio of the screen width; for example, a
     * width of 1080 px gives 1080 / 320.0 * 240 = 810 px. With flag false it is a fixed 335 dp
     * turned into pixels. The cast requires the header's parent to be a LinearLayout.
     */
    private void initHeadHeight(boolean flag) {

        int with = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height;
        if (flag) {
            height = (int) (with / 320.0 * 240);
        } else {
            height = DensityUtil.dip2px(getActivity(), 335);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBannerHead.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        mBannerHead.setLayoutParams(layoutParams);
    }

    private void initTab(SlidingTabLayout tabLayout) {
        tabLayout.setDividerColors(Color.parseColor("#fdb9b6"));
        tabLayout.setBackgroundColor(Color.parseColor("#f33a3d"));
        // Uses the same condition as onPageSelected on page 0, so the starting paint matches what
        // selecting the first tab would set.
        tabLayout.setBackgroundPaint((mTreatments != null && mTreatments.size() > 0) && mTreatmentAd != null ?
                Color.parseColor("#f9e4bc") : Color.parseColor("#ffffff"));
    }


    /**
     * Binds the views once per inflation. It also installs a scroll listener that compares the
     * scroll offset with the top of the promises row: if the row sits at y=900, a scroll to 950
     * calls pause(0) and a scroll back to 850 calls play(0).
     */
    private void initView() {
        extendedScrollView = (ExtendedScrollView) mContain.findViewById(R.id.module_scrollerview);
        promises_rl = (RelativeLayout) mContain.findViewById(R.id.module_promises_rl);
        promises_rl.setOnClickListener(this);

        module_arrow_icon = (ImageView) mContain.findViewById(R.id.module_arrow_icon);
        module_youhui_rl = (RelativeLayout) mContain.findViewById(R.id.module_youhui_rl);
        module_youhui_content = (LinearLayout) mContain.findViewById(R.id.module_youhui_content);
        module_youhui_rl.setOnClickListener(this);
        promises_ll = (LinearLayout) mContain.findViewById(R.id.module_promises_ll);

        module_pricestyle_rl = (RelativeLayout) mContain.findViewById(R.id.module_pricestyle_rl);
        youhuilv = (MyListView) mContain.findViewById(R.id.module_youhui_lv);
        mBannerHead = (LinearLayout) mContain.findViewById(R.id.module_banner_head);
        mTvDrugName = (TextView) mContain.findViewById(R.id.module_tv_drugname);
        mLlDrugName = (LinearLayout) mContain.findViewById(R.id.modlue_ll_drugname);
        mTvDrugProducer = (TextView) mContain.findViewById(R.id.module_tv_drugproducer);
        mTvAD = (TextView) mContain.findViewById(R.id.module_tv_ad);
        mIvFavorite = (ImageView) mContain.findViewById(R.id.module_iv_favorite);
        mIvFavorite.setOnClickListener(this);
        extendedScrollView.setScrollViewListener(new ExtendedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // View.getY needs API 11, so older devices never pause or resume the video from
                // scrolling.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    //不需要判断

                } else {
                    if (y >= promises_rl.getY()) {
                        //超出预置范围
                        if (pauseVideoPlayerListener != null) {
                            pauseVideoPlayerListener.pause(0);
                        }
                    } else if (y < promises_rl.getY()) {
                        if (pauseVideoPlayerListener != null) {
                            pauseVideoPlayerListener.play(0);
                        }
                    }
                }

            }

            @Override
            public void onScrollStop(boolean isStop) {
            }
        });
    }

    /**
     * Sets the name and producer from the title info. The ad line is only ever made visible here
     * and is never hidden again, and getAdv is expected to be non-null.
     */
    @Override
    public void setNomalTitle(final TitleInfo labels) {
        if (labels != null) {
            mTvDrugName.setText(labels.getTitle());
            mTvDrugProducer.setText(labels.getProducerName());
            if (!labels.getAdv().isEmpty()) {
                mTvAD.setVisibility(View.VISIBLE);
                mTvAD.setText(labels.getAdv());
            }
        }
    }

    @Override
    public ProductPresenter getPresenter() {
        // Creates a new presenter each time it is called, with this fragment as its view.
        return new ProductPresenter(this);
    }

    @Override
    public View getIvFavorite() {
        return mIvFavorite;
    }

    @Override
    public void setPromoIcon(String icon) {
        promoIcon = icon;
    }

    /** The share info that came, for a banner whose pager added it after setShareInfo looked. */
    public ProductExtend.Shareinfo getShareInfo() {
        return mShareInfo;
    }

    @Override
    public void setShareInfo(ProductExtend.Shareinfo shareinfo) {
        // Stored first so that a banner built later picks the value up through newInstance; a
        // banner that already exists is updated directly below.
        mShareInfo = shareinfo;
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                // The loop returns after the first banner fragment it finds, so only one banner
                // receives the share click handler; null entries are skipped.
                if (fragments.get(i) != null && fragments.get(i) instanceof BannerMainFragment) {
                    ((BannerMainFragment) fragments.get(i)).setShareOnclick(shareinfo);
                    return;
                } else if (null != fragments.get(i) && fragments.get(i) instanceof BannerSingleFragment) {
                    ((BannerSingleFragment) fragments.get(i)).setShareOnclick(shareinfo);
                    return;
                }
            }
        }
    }

    @Override
    public void setProductBannerExtend(List<String> titleImages, ProductBannerExtend productBannerExtend) {
        initHeadHeight(false);
        List<String> ListTabTitle = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        // 活动 组合商品 同类
        if (productBannerExtend.getActivitys() != null && productBannerExtend.getActivitys().size() > 0) {
            ListTabTitle.add("活动");
            fragments.add(BannerActivityFragment.newInstance(productBannerExtend.getActivitys(), productBannerExtend.getWareName(), productBannerExtend.isRx()));
        }

        if (productBannerExtend.getPackages() != null && productBannerExtend.getPackages().size() > 0) {// 搭配
            ListTabTitle.add("搭配");
            fragments.add(CollocationFragment.newInstance(productBannerExtend.getPackages()));
        }
        if (productBannerExtend.getSameWares() != null && productBannerExtend.getSameWares().size() > 0) {// 同类
            ListTabTitle.add("同类");
            fragments.add(SimilarFragment.newInstance(productBannerExtend.getSameWares(), productBannerExtend.isRx()));
        }

        // The main tab is added only when at least one other tab exists; otherwise both lists stay
        // empty and the pager gets no pages.
        if (ListTabTitle.size() > 0) {
            ListTabTitle.add(0, "本品");
            fragments.add(0, BannerMainFragment.newInstance(titleImages, mTreatments, mShareInfo, promoIcon, mTreatmentAd, mVideoUrl, mVideoInfo));
        }

        ViewStub vsBannerMulti = (ViewStub) mContain.findViewById(R.id.stub_module_banner_multi);
        // After a ViewStub is inflated it no longer has a parent, so this guard builds the tabbed
        // banner at most once; later calls only reset the header height and build lists that are
        // then thrown away.
        if (null != vsBannerMulti && null != vsBannerMulti.getParent()) {
            View vi = vsBannerMulti.inflate();
            final SlidingTabLayout tabLayout = (SlidingTabLayout) vi.findViewById(R.id.tb_banner_module);
            final ViewPager viewPager = (ViewPager) vi.findViewById(R.id.vp_banner_module);
            final List<String> finally_titles = ListTabTitle;
            // Titles are passed as an array in the same order as the fragments list, so tab index
            // i names fragment i.
            viewPager.setAdapter(new PagerSlidingTabStripAdapter(getChildFragmentManager(), finally_titles
                    .toArray(new String[finally_titles.size()]), fragments));

            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    // Called over and over while the pager drags; whenever the leftmost visible
                    // page is not the first one, the banner video on channel 1 is paused, and
                    // otherwise it is resumed.
                    if (i != 0) {
                        pauseVideoPlayerListener.pause(1);
                    } else {
                        pauseVideoPlayerListener.play(1);
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    // Page 0 with treatments and an ad keeps the warm paint. Every other case,
                    // including page 0 without treatment data, hides the banner's surprise view
                    // and paints white. Index 0 holds the main banner fragment whenever the pager
                    // has pages, which makes the cast hold.
                    if (i == 0 && mTreatments != null && mTreatments.size() > 0 && mTreatmentAd != null) {
                        tabLayout.setBackgroundPaint(Color.parseColor("#f9e4bc"));
                    } else {
                        ((BannerMainFragment) fragments.get(0)).hiddenSurprisedView();
                        tabLayout.setBackgroundPaint(Color.parseColor("#ffffff"));
                    }
                    // Records an analytics event using the selected tab's title as the label,
                    // under two separate tracking helpers.
                    viewPager.setCurrentItem(i);
                    MobclickAgent
                            .onEvent(getActivity(), "um_product_detail_800tu", finally_titles.get(i));
                    KadMobClickAgentUtil.recordProductDetailPictureNav(getActivity(), finally_titles.get(i));

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Connected after the page listener is set; initTab then applies the divider,
            // background and starting paint.
            tabLayout.setViewPager(viewPager);
            initTab(tabLayout);
        }
    }

    @Override
    public void setEmptyProductBannerExtend(List<String> titleImages) {
        // The single-image banner uses the 4:3 header. The stub guard builds it at most once. The
        // child fragment is committed allowing state loss, so a commit made after the state was
        // saved does not throw, but the transaction may not survive a restore.
        initHeadHeight(true);
        ViewStub vsBannerSingle = (ViewStub) mContain.findViewById(R.id.stub_module_banner_single);
        if (null != vsBannerSingle && null != vsBannerSingle.getParent()) {
            vsBannerSingle.inflate();
            BannerSingleFragment bannerSingleFragment = BannerSingleFragment.newInstance(titleImages, mTreatments, mShareInfo, promoIcon, mTreatmentAd, mVideoUrl, mVideoInfo);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.ll_single_banner, bannerSingleFragment, BannerSingleFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void setExtendTitle(ProductExtend.Titleinfo titleinfo) {
        // The icon's selected state mirrors the server's favorite flag; onClick later sends that
        // state to the presenter so it can be toggled.
        mIvFavorite.setSelected(titleinfo.isHasFavorite());

        // Stays null when there are no type icons, and the presenter then receives null instead of
        // an empty array.
        String[] arrayTypeIcon = null;
        if (titleinfo.getProductTypeIcons() != null) {
            arrayTypeIcon = new String[titleinfo.getProductTypeIcons().size()];
            for (int i = 0; i < titleinfo.getProductTypeIcons().size(); i++) {
                arrayTypeIcon[i] = titleinfo.getProductTypeIcons().get(i);
            }
        }
        presenter.setTitleImage(arrayTypeIcon);

    }

    @Override
    public void setDrugWarn(ProductExtend.RxReminder rxReminder) {
        if (rxReminder != null) {
            // A ViewStub can be inflated only once, so this method expects a single call with a
            // non-null reminder.
            View view = ((ViewStub) mContain.findViewById(R.id.module_vs_drugWarn)).inflate();
            ((TextView) view.findViewById(R.id.module_tv_warntip)).setText(rxReminder.getContent());
            ((TextView) view.findViewById(R.id.module_tv_warntitle)).setText(rxReminder.getTitle());
        }
    }


    @Override
    public void setPriceInfo(PriceInfo priceinfo, TitleInfo info) {

        // Picks a renderer from the style string; an unknown style adds nothing to the price area,
        // and getStyle must not return null.
        if (priceinfo.getStyle().equals("SecKillStyle")) {
            showSeckillPrice(priceinfo, info);

        } else if (priceinfo.getStyle().equals("ActivityStyle")) {
            //门店价格
            showActivityPrice(priceinfo, info);

        } else if (priceinfo.getStyle().equals("SaveStyle")) {
            showTehuiPrice(priceinfo, info);

        } else if (priceinfo.getStyle().equals("CommonStyle")) {
            showNomalPrice(priceinfo, info);

        } else if (priceinfo.getStyle().equals("IntervalStyle")) {
            showMainSKUPrice(priceinfo, info);

        } else if (priceinfo.getStyle().equals("LessStyle")) {
            showPhonePrice(priceinfo, info);

        } else if (priceinfo.getStyle().equals("NoPriceStyle")) {
            showNoPriceDesc(priceinfo, info);

        }
    }

    /**
     * Renders the flash-sale price with a countdown. The timer and its listener are created even
     * when the style info is null, but the timer starts, and the view is added, only when it is
     * present.
     */
    private void showSeckillPrice(PriceInfo priceinfo, TitleInfo titleInfo) {
        PriceInfo.StyleInfo styleInfo = priceinfo.getStyleInfo();
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.module_seckillprice, module_pricestyle_rl, false);
        TextView seckill_price = (TextView) view.findViewById(R.id.module_seckill_price);
        TextView original_price = (TextView) view.findViewById(R.id.module_original_price);
        TextView save_price = (TextView) view.findViewById(R.id.module_save_price);
        TextView stock_status = (TextView) view.findViewById(R.id.module_stock_status);
        final TextView endtime = (TextView) view.findViewById(R.id.module_end_time);


        mCountDownTimer = new SeckillCountDownTimer();
        mCountDownTimer.setShowTimeListener(new SeckillCountDownTimer.OnShowTimeListener() {
            @Override
            public void onShowTimer(String time) {
                // The timer text is expected to have at least four colon-separated fields: days,
                // hours, minutes, seconds. Days are dropped when zero, so "00:05:12:30" shows
                // hours 05, minutes 12 and seconds 30, each followed by its unit.
                String[] tema = time.split(":");

                if (Integer.parseInt(tema[0]) != 0) {
                    endtime.setText(tema[0] + "天 " + tema[1] + "时 " + tema[2] + "分 " + tema[3] + "秒");
                } else {
                    endtime.setText(tema[1] + "时 " + tema[2] + "分 " + tema[3] + "秒");
                }
            }
        });

        if (styleInfo != null) {
            String mServerTime = styleInfo.getServerTime();
            String mEndTime = styleInfo.getSeckillEndTime();
            long startTime = 0;
            long endTime = 0;
            double price = styleInfo.getPrice();
            double originPrice = styleInfo.getOriginalPrice();
            String mSaveDesc = styleInfo.getSaveDesc();
            // Timestamps arrive as "/Date(n)/"; stripping the wrapper leaves the milliseconds, so
            // "/Date(1500)/" becomes 1500. A missing or differently shaped value leaves the time
            // at 0.
            if (mServerTime != null && !mServerTime.isEmpty() && mServerTime.contains("/Date(") && mServerTime.contains(")/")) {
                String timestart = mServerTime.replace("/Date(", "").replace(")/", "");
                startTime = Long.parseLong(timestart);
            }

            if (mEndTime != null && !mEndTime.isEmpty() && mEndTime.contains("/Date(") && mEndTime.contains(")/")) {
                String timeend = mEndTime.replace("/Date(", "").replace(")/", "");
                endTime = Long.parseLong(timeend);
            }

            // The timer takes seconds, so the millisecond gap is divided by 1000 with truncation:
            // 90500 ms starts a 90 s countdown. A gap of zero or less starts no timer.
            long leftTime = endTime - startTime;
            if (leftTime > 0) {
                mCountDownTimer.startTimer(leftTime / 1000);
            }

            // Always two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            String str = "¥" + decimalFormat.format(price);
            SpannableString ss = new SpannableString(str);
            // The currency sign at index 0 gets one text style and the digits after it get
            // another.
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.module_seckill_price0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.module_seckill_price1), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            seckill_price.setText(ss, TextView.BufferType.SPANNABLE);
            original_price.setText("¥" + decimalFormat.format(originPrice));
            save_price.setText(mSaveDesc);
            setStockStatus(stock_status, titleInfo);

            // The original price is struck through, and it is hidden when it is not higher than
            // the sale price, because then there is no saving to show.
            original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (originPrice <= price) {
                original_price.setVisibility(View.GONE);
            }
            module_pricestyle_rl.addView(view);

        }

    }

    /**
     * Returns the first run of digits in the text, or an empty string when there is none:
     * "ab12cd34" gives "12", because the loop returns on its first match.
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Renders the in-store activity price. It inflates against mContain only to get layout params,
     * then adds the view to the price area. The color strings from the style info go through
     * Color.parseColor, which throws on text it cannot parse.
     */
    private void showActivityPrice(PriceInfo priceinfo, TitleInfo titleInfo) {
        PriceInfo.StyleInfo styleInfo = priceinfo.getStyleInfo();
        if (styleInfo != null) {
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            final View view = layoutInflater.inflate(R.layout.module_activitystock_price, (ViewGroup) mContain, false);
            TextView seckill_price = (TextView) view.findViewById(R.id.module_activitystock_price);
            TextView original_price = (TextView) view.findViewById(R.id.module_original_price);
            TextView save_price = (TextView) view.findViewById(R.id.module_save_price);
            TextView stock_status = (TextView) view.findViewById(R.id.module_stock_status);
            TextView acttitle = (TextView) view.findViewById(R.id.module_acttitle);
            final TextView endtime = (TextView) view.findViewById(R.id.module_left_time);
            LinearLayout tegongll = (LinearLayout) view.findViewById(R.id.module_tegongll);
            tegongll.setBackgroundColor(Color.parseColor(styleInfo.getBackColor()));

            // The headline is the title plus the activity stock number and a full-width comma.
            // Then come the first two characters of the left-stock text, its digits enlarged 1.5
            // times, and its last character: "ab7c" becomes "ab", a large "7", then "c". The text
            // must be at least two characters long.
            SpannableStringBuilder builder = new SpannableStringBuilder(styleInfo.getTitle() + styleInfo.getActivityStockNum() + "，");
            SpannableString ss2 = new SpannableString(getNumbers(styleInfo.getLeftStockNum()));
            ss2.setSpan(new RelativeSizeSpan(1.5f), 0, ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(styleInfo.getLeftStockNum().substring(0, 2)).append(ss2).append(styleInfo.getLeftStockNum().substring(styleInfo.getLeftStockNum().length() - 1, styleInfo.getLeftStockNum().length()));

            acttitle.setText(builder);
            acttitle.setTextColor(Color.parseColor(styleInfo.getTitleColor()));

            // The countdown appears only when an end time is given; otherwise the time text is
            // hidden.
            if (!TextUtil.isEmpty(styleInfo.getEndTime())) {
                mActivityStyleDownTimer = new MenDianCountDownTimer();
                mActivityStyleDownTimer.setShowTimeListener(new MenDianCountDownTimer.OnShowTimeListener() {
                    @Override
                    public void onShowTimer(String time) {
                        // This timer text carries at least five fields. When the day count is not
                        // zero, days are folded into hours: days "02" and hours "05" show as
                        // 2*24+5 = 53 hours. The fifth field is appended after the seconds unit.
                        String[] tema = time.split(":");
                        // 如果日期为0就显示为-时：-分：-秒
                        if (Integer.parseInt(tema[0]) != 0) {
                            String h = tema[0];
                            if (h.charAt(0) == '0') {
                                h = h.substring(1, h.length());
                            }

                            int h1 = Integer.parseInt(h);
                            int h2 = Integer.parseInt(tema[1]);
                            int h3 = h1 * 24 + h2;
                            endtime.setText(h3 + "时 " + tema[2] + "分 " + tema[3] + "秒" + tema[4]);
                        } else {
                            endtime.setText(tema[1] + "时 " + tema[2] + "分 " + tema[3] + "秒" + tema[4]);
                        }
                    }
                });
                String mServerTime = styleInfo.getServerTime();
                String mEndTime = styleInfo.getEndTime();
                long startTime = 0;
                long endTime = 0;

                if (mServerTime != null && !mServerTime.isEmpty() && mServerTime.contains("/Date(") && mServerTime.contains(")/")) {
                    String timestart = mServerTime.replace("/Date(", "").replace(")/", "");
                    startTime = Long.parseLong(timestart);
                } else {
                    // Falls back to the time given through setServerTime, which is 0 if it was
                    // never set.
                    startTime = getServerTime();
                }
                if (mEndTime != null && !mEndTime.isEmpty() && mEndTime.contains("/Date(") && mEndTime.contains(")/")) {
                    String timeend = mEndTime.replace("/Date(", "").replace(")/", "");
                    endTime = Long.parseLong(timeend);
                }

                long leftTime = endTime - startTime;
                if (leftTime > 0) {
                    mActivityStyleDownTimer.startTimer(leftTime / 1000);
                }
            } else {
                endtime.setVisibility(View.GONE);
            }

            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            String str = "¥" + decimalFormat.format(styleInfo.getPrice());
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.module_seckill_price0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.module_seckill_price1), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            seckill_price.setText(ss, TextView.BufferType.SPANNABLE);
            original_price.setText("¥" + decimalFormat.format(styleInfo.getOriginalPrice()));
            save_price.setText(styleInfo.getSaveDesc());
            setStockStatus(stock_status, titleInfo);


            original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (styleInfo.getOriginalPrice() <= styleInfo.getPrice()) {
                original_price.setVisibility(View.GONE);
            }
            module_pricestyle_rl.addView(view);
        }
    }

    /**
     * Shows the stock text when it is non-empty and hides the view otherwise; it does nothing if
     * either argument is null.
     */
    private void setStockStatus(TextView stock_status, TitleInfo titleInfo) {
        if (stock_status != null && titleInfo != null) {
            int visibility = View.GONE;
            if (!TextUtils.isEmpty(titleInfo.getStockStatus())) {
                visibility = View.VISIBLE;
                stock_status.setText(titleInfo.getStockStatus());
            }
            stock_status.setVisibility(visibility);
        }
    }

    /**
     * Standard price: visibility of the original price is decided before its text is set, and it
     * is shown only when it is higher than the sale price. Nothing is added when the style info is
     * null.
     */
    private void showNomalPrice(PriceInfo priceinfo, TitleInfo titleInfo) {
        PriceInfo.StyleInfo styleInfo = priceinfo.getStyleInfo();
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.module_nomalprice, module_pricestyle_rl, false);
        TextView nomal_price = (TextView) view.findViewById(R.id.module_nomal_price);
        TextView original_price = (TextView) view.findViewById(R.id.module_original_price);
        TextView save_desc = (TextView) view.findViewById(R.id.module_save_desc);
        TextView stock_status = (TextView) view.findViewById(R.id.module_stock_status);

        if (styleInfo != null) {
            if (styleInfo.getOriginalPrice() > styleInfo.getPrice()) {
                original_price.setVisibility(View.VISIBLE);
            } else {
                original_price.setVisibility(View.GONE);
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String nomal = "¥" + decimalFormat.format(styleInfo.getPrice());
            SpannableString ss = new SpannableString(nomal);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.module_seckill_price0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.module_seckill_price1), 1, nomal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            nomal_price.setText(ss, TextView.BufferType.SPANNABLE);
            original_price.setText("¥" + decimalFormat.format(styleInfo.getOriginalPrice()));
            original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            save_desc.setText(styleInfo.getSaveDesc());

            setStockStatus(stock_status, titleInfo);

            module_pricestyle_rl.addView(view);
        }

    }

    /**
     * Inflated with no parent, so the layout root's own params are dropped and the area's default
     * params apply when the view is added. The badge image comes from a fixed resource URI.
     */
    private void showPhonePrice(PriceInfo priceinfo, TitleInfo titleInfo) {
        PriceInfo.StyleInfo styleInfo = priceinfo.getStyleInfo();
        if (styleInfo != null) {
            final View view = getActivity().getLayoutInflater().inflate(R.layout.module_lessprice, null);
            TextView phoneQuery = (TextView) view.findViewById(R.id.module_lessprice_desc);
            TextView stock_status = (TextView) view.findViewById(R.id.module_stock_status);
            setStockStatus(stock_status, titleInfo);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.image_app_phone);
            simpleDraweeView.setImageURI(Uri.parse("res:///2131231113"));
            phoneQuery.setText(styleInfo.getSaveDesc());

            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            String phoneprice = "¥" + decimalFormat.format(styleInfo.getPrice());
            SpannableString ss = new SpannableString(phoneprice);

            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.module_seckill_price0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.module_seckill_price1), 1, phoneprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView lessprice = (TextView) view.findViewById(R.id.module_less_price);

            lessprice.setText(ss, TextView.BufferType.SPANNABLE);

            module_pricestyle_rl.addView(view);
        }
    }

    /**
     * Special-offer price: the same sign/digit styling and strike-through rules as the flash sale,
     * without a countdown.
     */
    private void showTehuiPrice(PriceInfo priceinfo, TitleInfo titleInfo) {
        PriceInfo.StyleInfo styleInfo = priceinfo.getStyleInfo();
        if (styleInfo != null) {
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            final View view = layoutInflater.inflate(R.layout.module_tehuiprice, module_pricestyle_rl, false);
            TextView seckill_price = (TextView) view.findViewById(R.id.module_tehui_price);
            TextView original_price = (TextView) view.findViewById(R.id.module_origin_price);
            TextView save_price = (TextView) view.findViewById(R.id.module_save_desc);
            TextView stock_status = (TextView) view.findViewById(R.id.module_stock_status);

            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            String str = "¥" + decimalFormat.format(styleInfo.getPrice());
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.module_seckill_price0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.module_seckill_price1), 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            seckill_price.setText(ss, TextView.BufferType.SPANNABLE);

            original_price.setText("¥" + decimalFormat.format(styleInfo.getOriginalPrice()));
            save_price.setText(styleInfo.getSaveDesc());


            original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (styleInfo.getOriginalPrice() <= styleInfo.getPrice()) {
                original_price.setVisibility(View.GONE);
            }
            setStockStatus(stock_status, titleInfo);
            module_pricestyle_rl.addView(view);
        }
    }

    /**
     * Range price built from the min and max sale prices. Unlike the other renderers it does not
     * check for null style info, and it puts a single currency sign before the lower bound only.
     */
    private void showMainSKUPrice(PriceInfo priceinfo, TitleInfo titleInfo) {

        PriceInfo.StyleInfo styleInfo = priceinfo.getStyleInfo();
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.module_nomalprice, module_pricestyle_rl, false);
        TextView nomal_price = (TextView) view.findViewById(R.id.module_nomal_price);
        TextView stock_status = (TextView) view.findViewById(R.id.module_stock_status);
        setStockStatus(stock_status, titleInfo);

        nomal_price.setText("¥" + TextUtil.twoFormat(Double.valueOf(styleInfo.getMinSalePrice())) + " - " + TextUtil.twoFormat(Double.valueOf(styleInfo.getMaxSalePrice())));

        module_pricestyle_rl.addView(view);
    }

    /**
     * The no-price text view is added only when the description is non-empty; otherwise the price
     * area stays empty.
     */
    private void showNoPriceDesc(PriceInfo priceInfo, TitleInfo titleInfo) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.module_no_price_desc, module_pricestyle_rl, false);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        PriceInfo.StyleInfo styleInfo = priceInfo.getStyleInfo();
        if (null != styleInfo && !TextUtils.isEmpty(styleInfo.getPriceDesc())) {
            tv_desc.setText(styleInfo.getPriceDesc());
            module_pricestyle_rl.addView(view);
        }
    }

    @Override
    public void setBtnInfo(ButtonInfo buttonInfo, String productId, double price, String katoId) {
        ((ProductDetailActivity) getActivity()).setBtnInfo(buttonInfo, productId, katoId, price);
    }

    /**
     * Hands the lens selection to the host activity. It inflates the glasses row once and shows
     * either a selection prompt or the chosen product id in black. It then prepares the activity's
     * guide popup with the activity's type and opens it with argument 3 when the row is tapped.
     */
    @Override
    public void setColorSpec(String ColorSpecPicUrl, String ColorSpecName, String SelectProductId, PriceInfo.StyleInfo styleInfo, String styleInfoDesc, boolean NeedSelect) {

        EyeProductEntity eyeProductEntity = new EyeProductEntity(ColorSpecPicUrl, ColorSpecName, SelectProductId, styleInfo, styleInfoDesc, NeedSelect);
        ((ProductDetailActivity) getActivity()).setEyeProductEntity(eyeProductEntity);


        ViewStub module_vs_colorspec = (ViewStub) mContain.findViewById(R.id.module_vs_glasses);

        View view = module_vs_colorspec.inflate();
        TextView module_galsses_title = (TextView) view.findViewById(R.id.module_galsses_title);
        if (NeedSelect) {
            module_galsses_title.setText("请选择颜色和度数");
        } else {
            module_galsses_title.setText("已选:" + SelectProductId);
            module_galsses_title.setTextColor(Color.BLACK);
        }


        int type = ((ProductDetailActivity) getActivity()).getType();

        ((ProductDetailActivity) getActivity()).initEyeGuidePop(type);


        view.findViewById(R.id.module__ll_colorspec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProductDetailActivity) getActivity()).showEyeGuidePop(3);
            }
        });

    }

    @Override
    public void setChannelAdv(ChannelAdv channelAdv) {
        if (channelAdv != null) {
            // Only a video with a non-empty URL is kept; it takes effect only if the banner
            // fragment is built after this call.
            if (channelAdv.getVideoInfo() != null && channelAdv.getVideoInfo().getVideoUrl() != null && !channelAdv.getVideoInfo().getVideoUrl().isEmpty()) {
                mVideoInfo = channelAdv.getVideoInfo();
            }

            // The HTML field is loaded as a URL into an ad WebView from a one-time stub. Its two
            // JavaScript bridges, named "listener" and "kad", are registered only on API 17 and
            // above.
            if (!TextUtils.isEmpty(channelAdv.getHtml())) {
                ViewStub vsAdCard = (ViewStub) mContain.findViewById(R.id.module_vs_channeladv);
                View view = vsAdCard.inflate();
                AdWebView webview = ((AdWebView) view.findViewById(R.id.webView_ad));
                WebViewInit webViewInit = new WebViewInit();
                final AdWebView webView = webViewInit.execute(webview);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(getActivity())), "listener");
                    webView.addJavascriptInterface(new JSInterfaceProxy(new DefaultJSInterface(getActivity())), "kad");
                }

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Returning false lets the WebView itself load any link the ad navigates
                        // to.
                        return false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // If the finished page took no height, the top margin is dropped so an
                        // empty ad leaves no gap.
                        if (webView.getMeasuredHeight() <= 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
                            params.topMargin = 0;
                            webView.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Refuse pages whose certificate cannot be verified
                        if (handler != null) {
                            handler.cancel();
                        }
                    }
                });
                WebSettings webSettings = webView.getSettings();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and above, the compatibility mode lets some mixed HTTP content
                    // load inside an HTTPS ad page.
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setSupportZoom(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webSettings.setDisplayZoomControls(false);
                }
                webView.loadUrl(channelAdv.getHtml());
            }
            final AutoVerticalScrollTextView adtext = (AutoVerticalScrollTextView) mContain.findViewById(R.id.ad_text);
            // The vertical scrolling text is shown only when there are ad links and is hidden
            // otherwise.
            if (channelAdv.getAdvLink() != null && channelAdv.getAdvLink().size() > 0) {
                adtext.setVisibility(View.VISIBLE);
                adtext.setTexData(channelAdv.getAdvLink());
                adtext.showText();
            } else {
                adtext.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Runs a link with the host activity as the jump target; the host must implement
     * IActivityJump.
     */
    private void goLink(String link) {
        Link n = new Link(link);
        n.setJump((IActivityJump) getActivity());
        n.start();
    }

    @Override
    public void setPackage(List<com.dorsania.productdetail.entity.Package> packages) {
        if (packages != null && packages.size() > 0) {
            PackageFrament packageFrament = (PackageFrament) getActivity().getSupportFragmentManager().findFragmentByTag("packageFragments");
            FragmentTransaction ft = null;
            ft = getActivity().getSupportFragmentManager().beginTransaction();
            if (packageFrament == null) {
                ft.replace(R.id.module_ll_package, PackageFrament.newInstance(packages), "packageFragments");
            } else {
                ft.show(packageFrament);
            }
            ft.commitAllowingStateLoss();
        } else {
            mContain.findViewById(R.id.module_ll_package).setVisibility(View.GONE);
        }

    }

    @Override
    public void setTreament(List<Treatments> treatments, PriceInfo priceInfo, TreatmentAd treatmentAd, double dbMktPrice) {
        // A no-price product stops here before the fields are stored, so the banner keeps whatever
        // treatment data it had. This reads the public Style field directly.
        if (priceInfo != null && priceInfo.Style.equals("NoPriceStyle")) {
            return;
        }
        mTreatments = treatments;
        mTreatmentAd = treatmentAd;
        TreatmentPkgFrament treatmentPkgFrament = null;
        // The full-combination variant needs an ad and more than one treatment; a single treatment
        // with an ad still takes the package variant below.
        if (treatments != null && treatments.size() > 0 && treatmentAd != null && treatments.size() > 1) {
            /**
             *  满组合
             */
            treatmentPkgFrament = TreatmentPkgFrament.newInstance(treatments, priceInfo, treatmentAd, dbMktPrice);
        }
        /**
         * 套餐
         */
        else {
            treatmentPkgFrament = TreatmentPkgFrament.newInstance(treatments, priceInfo, dbMktPrice);
        }
        FragmentTransaction ft = null;
        ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Uses add rather than replace, so each call places another fragment in the treatment
        // container.
        ft.add(R.id.module_ll_treament, treatmentPkgFrament, TreatmentPkgFrament.class.getSimpleName());
        ft.commitAllowingStateLoss();

    }

    @Override
    public void setActivityList(final List<ActivityList> activityList) {
        // With no activities the whole offers section is hidden, not just the list.
        if (activityList == null || activityList.size() == 0) {
            module_youhui_content.setVisibility(View.GONE);
            return;
        }
        activityYouhuiAdapter = new ActivityYouhuiAdapter(getActivity(), activityList);
        youhuilv.setAdapter(activityYouhuiAdapter);
        youhuilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows without coupons ignore the tap. Otherwise the dialog is created fresh each
                // time, stretched to full width and pinned to the bottom by editing its window
                // attributes in place, and shown only when it has a window.
                List<ActivityList.CouponList> couponLists = activityList.get(i).getCouponList();
                if (couponLists == null || couponLists.size() == 0) {
                    return;
                }
                ticket_pop = new CouponDialog(ProductContentFragment.this, getActivity(), couponLists, productId, R.style.dialog);
                if (ticket_pop.getWindow() != null) {
                    WindowManager.LayoutParams layoutParams = ticket_pop.getWindow().getAttributes();
                    if (null != layoutParams) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.gravity = Gravity.BOTTOM;
                    }
                    ticket_pop.show();
                }
            }
        });
    }


    @Override
    public void setFaqInfo(ProductExtend.Faqinfo faqinfo) {
        // Inflates the FAQ stub once, fills it, and wires "check more" into onClick, which opens
        // the question screen for productId.
        if (faqinfo != null) {
            ViewStub module_faqinfo_content = (ViewStub) mContain.findViewById(R.id.module_faqinfo_content);

            View view = module_faqinfo_content.inflate();
            TextView module_faq_title = (TextView) view.findViewById(R.id.module_faq_title);
            TextView module_faq_user = (TextView) view.findViewById(R.id.module_faq_user);
            TextView module_faq_day = (TextView) view.findViewById(R.id.module_faq_day);
            TextView module_faq_ask = (TextView) view.findViewById(R.id.module_faq_ask);
            TextView module_faq_answer = (TextView) view.findViewById(R.id.module_faq_answer);

            Button module_btn_checkmore = (Button) view.findViewById(R.id.module_btn_checkmore);
            module_btn_checkmore.setOnClickListener(this);
            module_faq_title.setText(faqinfo.getTitle());
            module_faq_user.setText(faqinfo.getUserName());
            module_faq_day.setText(faqinfo.getAskTime());
            module_faq_ask.setText(faqinfo.getAsk());
            module_faq_answer.setText(faqinfo.getAnswer());


        }
    }

    @Override
    public void setRelatedTags(final List<ProductExtend.Tag> tags) {
        if (tags != null && tags.size() > 0) {
            // Both values are 5 dp, so each tag gets a 5 dp margin on all sides and padding of 10
            // dp horizontally and 5 dp vertically.
            int padding_10 = DensityUtil.dip2px(getActivity(), 5);
            int padding_5 = DensityUtil.dip2px(getActivity(), 5);
            ViewStub ll_tags = (ViewStub) mContain.findViewById(R.id.module_vs_tags);
            ll_tags.inflate();
            mFvTags = ((FlowLayout) mContain.findViewById(R.id.module_fl_tags));
            for (final ProductExtend.Tag tag : tags) {
                TextView tvTagContent = new TextView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(padding_10, padding_10, padding_10, padding_10);
                tvTagContent.setPadding(padding_5 * 2, padding_5, padding_5 * 2, padding_5);
                tvTagContent.setLayoutParams(layoutParams);
                tvTagContent.setBackgroundResource(R.drawable.module_btn_round);

                tvTagContent.setText(tag.getTitle());
                tvTagContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tag starts a search using that tag's parameter.
                        HostPort.getHostPort().goSearchResult(getActivity(), tag.getParam());
                    }
                });
                mFvTags.addView(tvTagContent);
            }
        }
    }

    @Override
    public void setPromisesList(List<Promises> promisess) {
        // The full list is kept for the dialog, but only the first k+1 rows are drawn. The list
        // must not be null.
        promisesList = promisess;
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        int width = ScreenUtil.getWidth(getActivity());
        int k = 0;
        // k is the last index drawn, inclusive: a screen wider than 1000 px shows indices 0 to 3
        // (four rows), and a narrower one shows 0 to 2 (three rows).
        if (width > 1000) {
            k = 3;
        } else {
            k = 2;
        }
        for (int i = 0; i < promisess.size(); i++) {
            if (i <= k) {
                final View view = layoutInflater.inflate(R.layout.module_promises_item, null, false);
                TextView tvPromisesContent = (TextView) view.findViewById(R.id.module_promise_title);
                tvPromisesContent.setText(promisess.get(i).getTitle());
                // The left padding is 23 raw pixels, not density-scaled.
                view.setPadding(23, 0, 0, 0);

                promises_ll.addView(view);
            }
        }
    }

    public String getKzone() {
        return kzone;
    }

    public String getPageText() {
        return pageText;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Set by setDrugNotify or setProductName and passed to the medicine-reminder screen when the
     * notify row is tapped.
     */
    public String productName;

    @Override
    public void setDrugNotify(boolean isNotify, String productName) {
        // When notification is off, the name is not stored and the stub stays uninflated.
        if (!isNotify) {
            return;
        }
        ViewStub ll_tags = (ViewStub) mContain.findViewById(R.id.module_vs_drugnotify);
        View view = ll_tags.inflate();
        this.productName = productName;
        view.findViewById(R.id.module_ll_drugnotify).setOnClickListener(this);
    }

    @Override
    public TextView getTvProductName() {
        return mTvDrugName;
    }

    @Override
    public LinearLayout getLlDrugName() {
        return mLlDrugName;
    }

    @Override
    public void setVideoInfo(String videoUrl) {
        // An empty URL keeps any earlier value; the argument must not be null.
        if (!videoUrl.isEmpty()) {
            mVideoUrl = videoUrl;
        }
    }


    @Override
    public void ConnectFail() {
        Toast.makeText(getActivity(), R.string.module_connection_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void httpNotOkSimpleResult(final String content) {
        // The response text is ignored; only a generic error toast is shown.
        Toast.makeText(getActivity(), R.string.module_connection_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.module_promises_rl) {
            // The promise dialog is built once, the first time the row is tapped with a non-empty
            // list, and then reused, so later changes to promisesList do not reach it.
            if (mPromiseDialog == null) {
                if (promisesList == null || promisesList.size() <= 0) {
                    return;
                }
                mPromiseDialog = new PromiseDialog(getActivity(), promisesList);
            }
            mPromiseDialog.show();
        } else if (id == R.id.module_ll_drugnotify) {
            KadMobClickAgentUtil.recordProductDetailAddDrugWarning(getActivity());
            HostPort.getHostPort().goAddMedicRemindActivity(getActivity(), productName);
        } else if (id == R.id.module_iv_favorite) {
            presenter.switchFavorite(mIvFavorite.isSelected());
        } else if (id == R.id.module_youhui_rl) {
            // The assignment flips the flag and tests the new value in one step; because the flag
            // starts true, the first tap hides the list and shows the down arrow.
            if ((isYouhuiExpend = !isYouhuiExpend)) {
                youhuilv.setVisibility(View.VISIBLE);
                module_arrow_icon.setBackgroundResource(R.drawable.module_up_arrow);
            } else {
                youhuilv.setVisibility(View.GONE);
                module_arrow_icon.setBackgroundResource(R.drawable.module_down_arrow);
            }
        } else if (id == R.id.module_btn_checkmore) {
            Intent intent = new Intent(getActivity(), QuestionActivity.class);
            intent.putExtra("productId", productId);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void setRecommend(List<ProductExtend.Recommend> recommends) {

        // Shows a horizontal, paged strip of recommendations, three per page, with one dot per
        // page; the stub guard builds it at most once.
        if (recommends == null || recommends.size() <= 0) {
            return;
        }
        ViewStub viewStub = (ViewStub) mContain.findViewById(R.id.module_vs_recommend);
        if (null != viewStub && null != viewStub.getParent()) {
            View vi = viewStub.inflate();
            PageRecyclerView recyclerView = (PageRecyclerView) vi.findViewById(R.id.module_vp_recommend);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(true);
            LinearLayout indicator = (LinearLayout) vi.findViewById(R.id.module_ll_recommend_points);
            initCommendPoints(indicator, recommends.size());
            recyclerView.setmIndicatorView(indicator);


            recyclerView.setPageSize(3);
            CommonRecyclerViewAdapter<ProductExtend.Recommend> commonRecyclerViewAdapter = new CommonRecyclerViewAdapter<ProductExtend.Recommend>(getActivity(), recommends, R.layout.module_layout_contain) {
                @Override
                protected void convert(CommonViewHolder holder, final ProductExtend.Recommend s) {
                    TextView tvTitle = (TextView) holder.getView(R.id.module_tv_title);
                    TextView tvPrice = (TextView) holder.getView(R.id.module_tv_price);
                    SimpleDraweeView sdvPic = (SimpleDraweeView) holder.getView(R.id.module_sdv);

                    tvTitle.setText(s.getTitle());
                    // The price is turned into a string before NumberUtil formats it to two
                    // decimals.
                    tvPrice.setText("¥" + NumberUtil.getformatNumber(s.getPrice() + "", "0.00"));
                    sdvPic.setImageURI(UriUtil.parseUriOrNull(s.getPic()));
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opening a recommended product starts a new detail screen and
                            // finishes the current one, so back does not return here.
                            ActivityUtil.goProductDetailActivity(getActivity(), s.getProductId());
                            getActivity().finish();
                        }
                    });

                }
            };

            recyclerView.setRecyclerViewAdapter(commonRecyclerViewAdapter);
        }
    }

    /**
     * Makes one dot per page of three, rounded up: 7 items give 7/3 = 2 with remainder 1, so 3
     * dots. One 8 dp LayoutParams object with 3 dp side margins is shared by all dots.
     */
    private void initCommendPoints(LinearLayout indicator, int size) {
        int row = size / 3;
        int remainder = size % 3;
        if (remainder != 0) {
            row = row + 1;
        }
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 8),
                DensityUtil.dip2px(getActivity(), 8));
        lp1.setMargins(DensityUtil.dip2px(getActivity(), 3), 0,
                DensityUtil.dip2px(getActivity(), 3), 0);

        // Clearing first means a repeat call replaces the dots instead of adding more.
        indicator.removeAllViews();
        for (int i = 0; i < row; i++) {
            final View point = new View(getActivity());
            point.setBackgroundResource(R.drawable.module_selector_round_blue);
            point.setLayoutParams(lp1);
            indicator.addView(point);
        }
        indicator.invalidate();
    }


    /**
     * Public and created lazily in onClick; null until the promises row is first tapped with data.
     */
    public PromiseDialog mPromiseDialog;

    public void setServerTime(long mServerTime) {
        serverTime = mServerTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops whichever countdowns were started so their callbacks stop writing into this
        // fragment's views.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancelTimer();
        }
        if (null != mActivityStyleDownTimer) {
            mActivityStyleDownTimer.cancelTimer();
        }
    }

    @Override
    public void refreshTitle(boolean isShow, boolean isRefush) {
        if (mRefreshTitleListener != null) {
            mRefreshTitleListener.doRefreshTitle(isShow, isRefush);
        }
    }

    public void setKzone(String kzone) {
        this.kzone = kzone;
    }

    public void setPageText(String pageText) {
        this.pageText = pageText;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public SimpleDraweeView getPrimaryView() {
        SimpleDraweeView sdvPic = null;
        // Returns the primary image of the first banner child found, or null when there are no
        // child fragments or none of them is a banner; instanceof is false for null entries.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (null == fragments) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BannerMainFragment) {
                sdvPic = ((BannerMainFragment) fragment).getPrimaryView();
                break;
            } else if (null != fragment && fragment instanceof BannerSingleFragment) {

                sdvPic = ((BannerSingleFragment) fragment).getPrimaryView();
                break;
            }
        }
        return sdvPic;
    }


    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setContentRefreshTitleListener(ContentRefreshTitleListener refreshTitleListener) {
        this.mRefreshTitleListener = refreshTitleListener;
    }

    /**
     * Only the product id changes; kzone and pageText keep their values, and stubs that were
     * already inflated are not built again by the guarded callbacks.
     */
    public void refushData(String productId) {
        this.productId = productId;
        initData();
    }

    public String getProductId() {
        return productId;
    }
}
