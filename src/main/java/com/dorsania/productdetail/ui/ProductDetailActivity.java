/*
 * Shows one product's detail screen. A header tab strip drives a pager that starts with a product
 * page and a detail page, and evaluation and Q&A pages are appended once the product fragment
 * reports them. Fragments call back into setBtnInfo, setConsult, shopRegister and
 * selectedTreatment to configure the bottom bar and start actions. Every network action follows
 * the same steps: build a query list, register a DataCallBack in the message handler under its
 * hashCode, pass that same key to HttpRequest and addTask, then start the request. The singleton
 * ProductDetailStack tracks the ids of stacked detail screens: onCreate pushes, the back arrow and
 * back key pop, and the back key clears the stack once it holds at most one entry. Fast buy can
 * pause for a login and then resume in onRestart.
 */
package com.dorsania.productdetail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorsania.productdetail.IContentRefresh;
import com.dorsania.productdetail.PauseVideoPlayerListener;
import com.dorsania.productdetail.customview.BlandPagerSlidingTabStrip;
import com.dorsania.productdetail.customview.BlandViewPager;
import com.dorsania.productdetail.entity.ButtonInfo;
import com.dorsania.productdetail.entity.EyeProductEntity;
import com.dorsania.productdetail.entity.ProductBannerExtend;
import com.dorsania.productdetail.ui.adapter.PagerSlidingTabStripAdapter;
import com.dorsania.productdetail.ui.fragment.BannerActivityFragment;
import com.dorsania.productdetail.ui.fragment.CollocationFragment;
import com.dorsania.productdetail.ui.fragment.DetailFragment;
import com.dorsania.productdetail.ui.fragment.ProductFragment;
import com.dorsania.productdetail.ui.fragment.QuestionFragment;
import com.dorsania.productdetail.ui.fragment.TreatmentPkgFrament;
import com.dorsania.productdetail.ui.popupwindow.DrugCallDialog;
import com.dorsania.productdetail.ui.popupwindow.ProductDetailEyeGuideDialog;
import com.dorsania.productdetail.util.DataCallBack;
import com.dorsania.productdetail.util.NumberUtil;
import com.dorsania.productdetail.util.PhoneUtil;
import com.dorsania.productdetail.util.SimpleBezierAnim;
import com.dalnetra.app.util.StatisticsUtil;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.config.GlobalConfig;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.qq.gdt.action.GDTAction;
import com.tencent.tauth.Tencent;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.ShareQQCallbackActivity;
import com.dalnetra.app.comfirmorder.NewComfirmOrderActivity;
import com.dalnetra.app.comfirmorder.bean.ComfirmOrderRootBean;
import com.dalnetra.app.evaluate.fragment.ProductDetailEvaluateFragment;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.shares.QZoneBaseUIListener;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.toolbar.ToolBarUtil;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.ProductDetailStack;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pager callbacks (onPageSelected and the others) come from the product fragment's inner
 * pager, not from the outer pager. shopRegister and selectedTreatment are the banner and
 * collocation fragments' hooks into this screen. onClick serves the fixed bottom-bar targets wired
 * in initView.
 */
public class ProductDetailActivity extends ShareQQCallbackActivity implements ProductFragment.OnPagerChangeListner, View.OnClickListener, BannerActivityFragment.IBannerActivityListener, CollocationFragment.IBannerCollocationListener {

    // 购物车
    private TextView mTvCartCount;
    /**
     * The fly-to-cart animation draws into this root layout in showAddCartSuccessTip.
     */
    private RelativeLayout mRoot;
    /**
     * Holds the most recent fly-to-cart animation. Each successful add with animation replaces it,
     * and onDestroy cancels and clears it.
     */
    private SimpleBezierAnim mBezierAnim;
    /**
     * Read in onCreate before setTabsValue runs, because that method converts every dp and sp size
     * with it.
     */
    private DisplayMetrics dm;
    /**
     * The tab strip and mDetailTitle share the header. switchToTabs and switchTodetail animate one
     * out and the other in, so only one stays visible.
     */
    private BlandPagerSlidingTabStrip mSlidTabTitle;
    private BlandViewPager mViewPageContent;
    private TextView mDetailTitle;

    private DetailFragment detailFragment;
    private ProductFragment productFragment;
    private KadToolBar mToolBar;
    /**
     * Set from outside through setEyeProductEntity. When it is non-null and reports a virtual main
     * SKU, the add-to-cart and fast-buy clicks open the eye guide dialog instead of sending a
     * request.
     */
    private EyeProductEntity eyeProductEntity;

    private PagerSlidingTabStripAdapter adapter;
    /**
     * Created on the first showDrugCall and then reused. drugCallRequest dismisses it or flags an
     * error on it depending on the server code.
     */
    private DrugCallDialog contectDialog;

    /**
     * Intent extra keys that onCreate reads. A missing extra leaves the matching field at its
     * default.
     */
    public static final String KZONE = "kzone";
    public static final String PAGE_TEXT = "pageText";
    public static final String PRODUCT_ID = "productId";

    /**
     * Sent as the zone argument of goChat when the consult entry wired by setConsult is tapped.
     */
    public String self_kzone ="chat_in_product";
    /**
     * Defaults to "0" when the extra is missing. It is passed to every page fragment and to the
     * evaluate and question fragments.
     */
    public String kzone = "0";
    public String pageText = "";

    /**
     * Pager pages in tab order, so an index here equals a pager position. refreshData relies on
     * this when it casts the current entry.
     */
    private List<Fragment> fragemntList = new ArrayList<>();
    /**
     * The single bottom button. setBtnInfo sets its text, visibility and listener, and onDestroy
     * detaches the listener.
     */
    private Button module_btn;
    private TextView tip1;
    private TextView tip2;

    // 眼镜导购框
    public int quantity = 1;
    /**
     * Created on the first initEyeGuidePop call and reused. Its data is set again on every call.
     */
    private ProductDetailEyeGuideDialog mEyeGuidePop;

    /**
     * Assigned only in setBtnInfo, when the button info carries a non-empty online inquiry value.
     * The online question click opens it in a web view.
     */
    private String onlineQuestionUrl;


    /**
     * Sent as h_ProductType in the callback request: 0 from the single-product button, 2 from a
     * package in shopRegister.
     */
    public static final int TYPE_DEMAND_PRODUCT = 0;
    public static final int TYPE_DEMAND_PACKAGE = 2;
    /**
     * Starts at 3. onClick sets it to 0 before opening the eye guide for add to cart and to 1 for
     * fast buy, and that value becomes the dialog's type argument.
     */
    private int type = 3;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public EyeProductEntity getEyeProductEntity() {
        return eyeProductEntity;
    }

    public void setEyeProductEntity(EyeProductEntity eyeProductEntity) {
        this.eyeProductEntity = eyeProductEntity;
    }

    /**
     * Set when fast buy gets Code 1 and the user is sent to log in. onRestart consumes it either
     * way.
     */
    private boolean isNeedFastBuy = false;

    /**
     * Same view as module_add_rx_num, the demand list badge that requestRxCount and addRx also
     * toggle.
     */
    private TextView rxNumTextView;

    /**
     * Empty until shopRegister sets it to "um_800_". It is then prepended to analytics labels in
     * the package callbacks and in the drug call success record.
     */
    private String recordType = "";

    /**
     * The buy bar and the no-button tips bar. setBtnInfo keeps at most one of them visible,
     * together with module_btn.
     */
    private LinearLayout module_buybtn_ll;

    private LinearLayout module_nobtn_ll;

    /**
     * Taken from the intent and replaced when the eye guide dialog reports a different product.
     * Cart, fast buy, register and chat calls read it at the time they run.
     */
    private String productId;

    /**
     * Registered by a fragment. The tab strip's scroll listener calls pause or play on it with
     * argument 2.
     */
    private PauseVideoPlayerListener pauseVideoPlayerListener;

    public String getProductId() {
        return productId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stack is notified before super.onCreate. Its isLeftInRightOut answer then selects
        // the left-in and right-out transition.
        ProductDetailStack.getInstance().beforeStart();
        super.onCreate(savedInstanceState);
        if(ProductDetailStack.getInstance().isLeftInRightOut()){
            overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
        }
        setContentView(R.layout.module_activity_productdetail);

        dm = this.getResources().getDisplayMetrics();

        // Extras are read inside one try block. On any exception the trace is printed and the
        // fields keep their defaults: productId null, kzone "0", pageText "".
        try {
            if (getIntent().hasExtra(PRODUCT_ID)) {
                productId = getIntent().getStringExtra(PRODUCT_ID);
            }
            if (getIntent().hasExtra(KZONE)) {
                kzone = getIntent().getStringExtra(KZONE);
            }
            if (getIntent().hasExtra(PAGE_TEXT)) {
                pageText = getIntent().getStringExtra(PAGE_TEXT);
            }

            // Only a non-empty id is pushed. A missing or empty id leaves the stack as it was,
            // although the back key still pops this screen's id.
            if(!TextUtils.isEmpty(productId)) {
                ProductDetailStack.getInstance().push(productId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters. initView finds the toolbar, pager and strip that initData uses, and
        // setTabsValue styles the strip only after initData has attached the pager to it.
        initView();

        initData();

        setTabsValue();

        // The id is reported to the host only when one was supplied. A null productId skips the
        // call.
        if(productId != null) {
            HostPort.getHostPort().goInsertProductId(this, productId);
        }
    }

    /* 滑动header */

    private void setTabsValue() {
        // Tabs are not stretched and have no divider, no underline and a 2dp indicator. Text is
        // 18sp whether selected or not. For example, at density 3.0 the indicator is 2 × 3 = 6 px,
        // and at scaledDensity 3.0 the text is 18 × 3 = 54 px.
        mSlidTabTitle.setShouldExpand(false);
        mSlidTabTitle.setDividerColor(0);
        mSlidTabTitle.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        mSlidTabTitle.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        mSlidTabTitle.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
        mSlidTabTitle.setSelectedTabTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
        mSlidTabTitle.setIndicatorColor(Color.parseColor("#2D8EF3"));
        mSlidTabTitle.setSelectedTextColor(Color.parseColor("#2D8EF3"));
        mSlidTabTitle.setTabBackground(0);
        // Config-driven header colours are applied last, after the fixed colours above.
        ToolBarUtil.updateHeadCenterTextColorByConfig(this, mSlidTabTitle, mDetailTitle);
    }

    private void initView() {
        // Looks up all views once. Six bottom-bar targets share onClick, and the toolbar arrow
        // starts out as "pop this id and close".
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_activity_productdetail);
        mRoot = (RelativeLayout) findViewById(R.id.rl_productdetail_root);
        mSlidTabTitle = (BlandPagerSlidingTabStrip) findViewById(R.id.slidingtab);
        mViewPageContent = (BlandViewPager) findViewById(R.id.viewpager);
        mDetailTitle = (TextView) findViewById(R.id.module_detail_title);
        module_btn = (Button) findViewById(R.id.module_btn);

        module_buybtn_ll = (LinearLayout) findViewById(R.id.module_buybtn_ll);
        module_nobtn_ll = (LinearLayout) findViewById(R.id.module_nobtn_ll);

        tip1 = (TextView) findViewById(R.id.module_tip1_txt);
        tip2 = (TextView) findViewById(R.id.module_tip2_txt);

        mTvCartCount = (TextView) findViewById(R.id.module_shopcar_num);

        rxNumTextView = (TextView)findViewById(R.id.module_add_rx_num);

        findViewById(R.id.module_addcar_btn).setOnClickListener(this);
        findViewById(R.id.module_fastbuy_btn).setOnClickListener(this);
        findViewById(R.id.module_call).setOnClickListener(this);
        findViewById(R.id.module_gocart).setOnClickListener(this);
        findViewById(R.id.module_add_rx).setOnClickListener(this);
        findViewById(R.id.module_online_question).setOnClickListener(this);

        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
            @Override
            public void onClick() {
                // Popping before finish removes this screen's id from the shared stack.
                // onPageSelected swaps this listener while the detail page is shown.
                ProductDetailStack.getInstance().pop(productId,ProductDetailActivity.this);
                ProductDetailActivity.this.finish();
            }
        });
    }

    /** ViewPager数据显示 */
    private void initData() {
        long time1 = System.currentTimeMillis();
        // Only the product and detail tabs exist at first. refreshTitle later swaps in three- or
        // four-entry title arrays.
        String[] TITLES = { "商品", "详情" };
        productFragment = ProductFragment.newInstance(productId, kzone, pageText);
        productFragment.setPageChangeListner(this);
        // The product fragment reports whether evaluation and question pages exist.
        productFragment.setRefreshTitleListener(new ProductFragment.RefreshTitleListener() {

            @Override
            public void doRefreshTitle(final boolean hasEvaluate, final boolean hasQuestion) {
                // The rebuild is posted to the toolbar's queue, so refreshTitle and the adapter
                // update run on the UI thread after the current work finishes.
                mToolBar.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshTitle(hasEvaluate, hasQuestion);
                    }
                });
            }
        });

        // The detail fragment gets the same id, zone and page text as the product fragment.
        detailFragment = detailFragment.newInstance(productId, kzone, pageText);
        fragemntList.add(productFragment);
        fragemntList.add(detailFragment);

        // The adapter receives the same list object that refreshTitle later extends, and
        // refreshTitle hands it back through setFragmentList.
        adapter = new PagerSlidingTabStripAdapter(getSupportFragmentManager(), TITLES, fragemntList);
        mViewPageContent.setOffscreenPageLimit(3);
        mViewPageContent.setAdapter(adapter);
        mSlidTabTitle.setViewPager(mViewPageContent);
        adapter.notifyDataSetChanged();

        long time2 = System.currentTimeMillis();

        // The listener is set on the strip, which owns the pager's page changes after
        // setViewPager.
        mSlidTabTitle.setOnPageChangeListener(new BlandViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                //如果是大于0,说明在滑动到详情的过程中
                if (position != 0 && pauseVideoPlayerListener != null) {
                    pauseVideoPlayerListener.pause(2);

                } else if (position == 0 && pauseVideoPlayerListener != null) {
                    pauseVideoPlayerListener.play(2);
                }

            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });
    }

    /**
     * Refreshes only the visible page. The fragment at the current pager index must implement
     * IContentRefresh, or the cast throws ClassCastException.
     */
    private void refreshData(String productId) {
        int currentItem = mViewPageContent.getCurrentItem();
        IContentRefresh content = (IContentRefresh) fragemntList.get(currentItem);
        content.refreshContent(productId);
    }

    /**
     * Appends pages to the current two. Both flags true adds an evaluate page and a question page
     * with four titles. hasQuestion alone adds an evaluate page with three titles, and hasEvaluate
     * alone adds a question page with three titles. Both false returns early and keeps the two
     * tabs.
     */
    private void refreshTitle(boolean hasEvaluate, boolean hasQuestion) {
        String[] titles = null;
        if (hasEvaluate && hasQuestion) {
            titles = new String[] { "商品", "详情", "评价", "问答" };
            ProductDetailEvaluateFragment evaluateFragment = ProductDetailEvaluateFragment.newInstance(productId, kzone);
            fragemntList.add(evaluateFragment);
            QuestionFragment questionFragment = QuestionFragment.newInstance(productId, kzone);
            fragemntList.add(questionFragment);
        } else if (!hasEvaluate && hasQuestion) {
            titles = new String[] { "商品", "详情", "评价" };
            ProductDetailEvaluateFragment evaluateFragment = ProductDetailEvaluateFragment.newInstance(productId, kzone);
            fragemntList.add(evaluateFragment);
        } else if (hasEvaluate && !hasQuestion) {
            titles = new String[] { "商品", "详情", "问答" };
            QuestionFragment questionFragment = QuestionFragment.newInstance(productId, kzone);
            fragemntList.add(questionFragment);
        } else {
            return;
        }
        // The list and titles are handed over together before the notify, so the adapter's count
        // and tab labels change in the same pass.
        adapter.setFragmentList(fragemntList);
        adapter.setTitles(titles);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the add-to-cart and fast-buy branches hide the keyboard. The check on imm guards
        // against the service lookup returning null.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v.getId() == R.id.module_addcar_btn) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // For a virtual main SKU the dialog opens with type 0 and the method returns. No cart
            // request is sent until a concrete product is chosen there.
            if (eyeProductEntity != null) {
                if (eyeProductEntity.isVirtualMainWareSku()) {
                    setType(0);
                    showEyeGuidePop(getType());
                    return;
                }
            }
            addShoppingCar(false);
        } else if (v.getId() == R.id.module_fastbuy_btn) {

            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // Same rule for fast buy, with type 1.
            if (eyeProductEntity != null) {
                if (eyeProductEntity.isVirtualMainWareSku()) {
                    setType(1);
                    showEyeGuidePop(getType());
                    return;
                }
            }
            fastBuy();
        } else if (v.getId() == R.id.module_gocart) {
            HostPort.getHostPort().goCart(this);
        } else if (v.getId() == R.id.module_call) {
            // Dials the fixed hotline, then records two analytics events for the tap.
            PhoneUtil.goPhone(ProductDetailActivity.this, "4000000000");
            KadMobClickAgentUtil.recordproductDetailBigTel(ProductDetailActivity.this);
            MobclickAgentUtil.recordProductDetail(ProductDetailActivity.this, "订购热线");
        } else if (v.getId() == R.id.module_add_rx) {
            KadMobClickAgentUtil.recordProductDetailDrugList(ProductDetailActivity.this);
            // The demand list page address comes from the app's global config at click time.
            GlobalConfig globalConfig = App.getInstance().getGlobalConfig();
            String rxAppDetailUrl = globalConfig.getRxAppDetailUrl();
            ActivityUtil.startWebview(ProductDetailActivity.this, rxAppDetailUrl);

        } else if (v.getId() == R.id.module_online_question) {
            KadMobClickAgentUtil.recordProductDetailConsultationByOline(ProductDetailActivity.this);
            // A logged-out user is sent to login and the question page is not opened. The URL
            // opened is whatever setBtnInfo last assigned.
            if (!LoginUtil.getInstance().isLogin(this)) {
                ActivityUtil.startLogin(this);
            } else {
                ActivityUtil.startWebview(this, onlineQuestionUrl);
            }
        }
    }

    /** 设置在线咨询入口 */
    public void setConsult(final String chatGroupId) {
        findViewById(R.id.module_consult_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KadMobClickAgentUtil.recordProductDetailAskByOline(ProductDetailActivity.this.getApplicationContext());
                HostPort.getHostPort().goChat(ProductDetailActivity.this, chatGroupId, productId, DeviceUtil.getUniqueId(ProductDetailActivity.this),
                        self_kzone);

            }
        });
    }

    /**
     * Brings the tab strip back and hides the detail title. Visibility changes only when each
     * animation ends.
     */
    private void switchToTabs() {
        final Animation ani1 = AnimationUtils.loadAnimation(this, R.anim.module_set_title_left_in);
        ani1.setAnimationListener(new MyAnimationListner(mSlidTabTitle, true));
        final Animation ani2 = AnimationUtils.loadAnimation(this, R.anim.module_set_title_right_out);
        ani2.setAnimationListener(new MyAnimationListner(mDetailTitle, false));
        mSlidTabTitle.startAnimation(ani1);
        mDetailTitle.startAnimation(ani2);
    }

    /**
     * The reverse of switchToTabs: the strip slides out to GONE and the detail title slides in to
     * VISIBLE.
     */
    private void switchTodetail() {
        final Animation ani1 = AnimationUtils.loadAnimation(this, R.anim.module_set_title_left_out);
        ani1.setAnimationListener(new MyAnimationListner(mSlidTabTitle, false));
        final Animation ani2 = AnimationUtils.loadAnimation(this, R.anim.module_set_title_right_in);
        ani2.setAnimationListener(new MyAnimationListner(mDetailTitle, true));
        mSlidTabTitle.startAnimation(ani1);
        mDetailTitle.startAnimation(ani2);
    }

    /**
     * Applies the target visibility once the animation ends and clears the view's animation.
     * Clearing the reference makes each instance good for one animation only, so both switch
     * methods create new ones.
     */
    private class MyAnimationListner implements Animation.AnimationListener {
        private View view;
        private boolean needShow;

        public MyAnimationListner(View v, boolean needShow) {
            this.view = v;
            this.needShow = needShow;
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            // Clearing the animation before setting visibility stops the finished animation from
            // holding the view at its final frame.
            view.setAnimation(null);
            view.setVisibility(needShow ? View.VISIBLE : View.GONE);
            view = null;
            needShow = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Refreshes the cart badge and the demand list badge. It is called from onResume, so it runs
     * on every return to this screen.
     */
    private void onResumeShow() {
        requestCart();
        requestRxCount();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes a fast buy that stopped on Code 1. If the user came back logged in, the flag is
        // cleared and fastBuy runs again, and it sets the flag again if the server still answers
        // Code 1. If the user is still logged out, the flag is dropped and nothing retries.
        if (isNeedFastBuy) {
            if (LoginUtil.getInstance().isLogin(this)) {
                isNeedFastBuy = false;
                fastBuy();
            }
        }
        if (isNeedFastBuy) {
            if (!LoginUtil.getInstance().isLogin(this)) {
                isNeedFastBuy = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are handed to the Tencent SDK with a QZone listener. Other
        // results are not handled here.
        if (requestCode == 10104 || requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QZoneBaseUIListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With at most one entry left the stack is cleared and the default back handling closes
        // the screen. Otherwise this id is popped and the screen finished, and false is returned.
        // For example, with two stacked detail screens the first back pops to size 1, and the next
        // back clears the stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ProductDetailStack.getInstance().size() <= 1) {
                ProductDetailStack.getInstance().clear();
                return super.onKeyDown(keyCode, event);
            }
            ProductDetailStack.getInstance().pop(productId, this);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Prints the scroll state only. The other two pager callbacks besides onPageSelected do
        // nothing.
        System.out.println("state=" + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // On the inner detail page (position 1), outer pager swiping is disabled, the header shows
        // the detail title, and the back arrow returns the inner pager to page 0 instead of
        // closing. Any other position restores swiping, the tabs and the pop-and-finish arrow.
        if (position == 1) {
            mViewPageContent.setTouchAble(false);
            switchTodetail();
            mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
                @Override
                public void onClick() {
                    productFragment.setCurrentItem(0);
                }
            });
        } else {
            mViewPageContent.setTouchAble(true);
            switchToTabs();
            mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
                @Override
                public void onClick() {
                    ProductDetailStack.getInstance().pop(productId, ProductDetailActivity.this);
                    ProductDetailActivity.this.finish();
                }
            });
        }
    }

    /**
     * Click handler for the single bottom button, chosen by the event string setBtnInfo received.
     * Only btnEvent and clickDemandJump are kept from the constructor arguments.
     */
    final class MyOnclickListener implements View.OnClickListener {
        String btnEvent;

        public MyOnclickListener(String btnEvent) {
            this.btnEvent = btnEvent;
        }

        boolean clickDemandJump;
        public MyOnclickListener(boolean clickDemandJump, String btnEvent, String id, String productName, double price, String chatGroup) {
            this.btnEvent = btnEvent;
            this.clickDemandJump = clickDemandJump;
        }

        @Override
        public void onClick(View v) {
            // "join" adds the current product with jump=true, so success opens the cart. "call_me"
            // opens the callback dialog as a product request. "register" adds the current quantity
            // to the demand list with cartType "4". "arrival_notice" opens the restock notice
            // screen. Matching is case-sensitive, so any other string does nothing.
            if (btnEvent.equals("join")) {
                addShoppingCar(true);
            } else if (btnEvent.equals("call_me")) {
                showDrugCall(TYPE_DEMAND_PRODUCT, productId);
            } else if (btnEvent.equals("register")) {
                addRx(clickDemandJump, productId, ""+quantity, "4");
            } else if (btnEvent.equals("arrival_notice")) {
                HostPort.getHostPort().goGoodsNotify(ProductDetailActivity.this, productId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the bottom button's listener, which refers to this activity through an inner
        // class. Then any open popup, dialog or animation is shut.
        module_btn.setOnClickListener(null);
        if (mToolBar != null)
            mToolBar.dismissMorePop();
        if (contectDialog != null && contectDialog.isShowing()) {
            contectDialog.cancel();
        }

        if (mBezierAnim != null) {
            mBezierAnim.cancel();
            mBezierAnim = null;
        }
    }

    public void setCarCount(final int count) {
        // Only the badge's visibility reflects the count; its text is not set here. For example, 0
        // hides the badge and 3 shows it.
        mTvCartCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void shopRegister(boolean clickDemandJump, String productId, String btnEvent, View v) {
        // Set before dispatching, so the package callbacks' analytics labels get the prefix.
        recordType = "um_800_";
        // "join" adds the package and jumps to the cart, passing start position 0 with no
        // animation. "buy" is the only case-sensitive match. It uses the tapped view's y position
        // in the window as the animation start and stays on this screen. An unmatched event shows
        // a system error toast.
        if ("join".equalsIgnoreCase(btnEvent)) {
            addPackadgeCar(1, productId, true, 0, false);
        } else if ("call_me".equalsIgnoreCase(btnEvent)) {
            showDrugCall(TYPE_DEMAND_PACKAGE, productId);
        } else if ("register".equalsIgnoreCase(btnEvent)) {
            addRxPackage(clickDemandJump, 1, productId);
        } else if ("arrival_notice".equalsIgnoreCase(btnEvent)) {
            HostPort.getHostPort().goGoodsNotify(ProductDetailActivity.this, productId);
        } else if ("buy".equals(btnEvent)) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int startPosition = location[1];
            addPackadgeCar(1, productId, false, startPosition, true);
        } else {
            Toast.makeText(this, "系统错误", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 求购请求
     * @param productType          类型
     * @param productId            商品id
     */
    public void showDrugCall(final int productType, final String productId) {
        // Built on first use and reused afterwards. Each call shows the same dialog again.
        if (contectDialog == null) {
            contectDialog = new DrugCallDialog(this);
            contectDialog.setDrugCall(new DrugCallDialog.DrugCallInterface() {
                @Override
                public void drugCall(String phone) {
                    drugCallRequest(phone,productType,productId);
                }
            });
        }
        contectDialog.show();
    }

    /**
     * 求购
     * @param phone                手机号
     * @param productType          类型
     * @param productId            商品id
     */
    private void drugCallRequest(String phone,int productType, String productId) {
        // Every outcome dismisses the loading dialog shown after the request starts. Only a
        // successful HTTP response is parsed.
        DataCallBack callBack = new DataCallBack(){
            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                Toast.makeText(ProductDetailActivity.this, R.string.module_connection_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseIsJson(SimpleResult result) {
                dismissLoadingDialog();
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(result.getResultString());
                    int code = json.getInt("Code");
                    // Success requires Code 0 and Result true: the dialog closes, the message is
                    // shown and the error flag is reset. Code -1 shows the message and flags an
                    // error while the dialog stays open. Any other code only shows the message.
                    if (code == 0 && json.getBoolean("Result")) {
                        contectDialog.dismiss();
                        Toast.makeText(ProductDetailActivity.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        MobclickAgentUtil.recordProductDetail(ProductDetailActivity.this,recordType + "药师回拨成功");
                        contectDialog.showError(false);
                    } else if (code == -1) {
                        Toast.makeText(ProductDetailActivity.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        contectDialog.showError(true);
                    } else {
                        Toast.makeText(ProductDetailActivity.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                Toast.makeText(ProductDetailActivity.this, R.string.module_connection_error, Toast.LENGTH_SHORT).show();
            }
        };

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        // Fixed placeholders fill the consignee and address fields. Only the phone, product id and
        // type vary, and the quantity is 1. Each value is URL-encoded. An exception stops adding
        // fields, and the request is still sent with those added so far.
        try {
            list.add(new BasicNameValuePair("txtConsignee", URLEncoder.encode("无", "utf-8")));//收货人
            list.add(new BasicNameValuePair("txtMobilephone", URLEncoder.encode(phone, "utf-8")));//手机
            list.add(new BasicNameValuePair("RegionProvince", URLEncoder.encode("无", "utf-8")));//省
            list.add(new BasicNameValuePair("RegionCity", URLEncoder.encode("无", "utf-8")));//市
            list.add(new BasicNameValuePair("RegionArea", URLEncoder.encode("无", "utf-8")));//区县
            list.add(new BasicNameValuePair("txtAddress", URLEncoder.encode("无", "utf-8")));//详细地址
            list.add(new BasicNameValuePair("hidden_ProductId", URLEncoder.encode(productId, "utf-8")));//产品
            list.add(new BasicNameValuePair("h_ProductType", URLEncoder.encode(Integer.toString(productType), "utf-8")));//产品类型
            list.add(new BasicNameValuePair("addNumber", URLEncoder.encode(String.valueOf(1), "utf-8")));//数量
            list.add(new BasicNameValuePair("txtRemark", URLEncoder.encode("电话回拨", "utf-8")));//备注
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same hashCode keys the callback in the message handler, the HttpRequest and the task
        // list. It is registered before start so a response can find it.
        getMessageHandler().put(callBack.hashCode(),callBack);
        HttpRequest request = new HttpRequest(
                null,
                callBack.hashCode(),
                Const.URL_NEW_DEMAND + ParamUtil.concatGetParams(list) +
                        StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());

        request.start();
        showLoadingDialog("正在提交...",true);
        addTask(callBack.hashCode(),request);
        MobclickAgentUtil.recordDemandCount(this, "提交门店登记");
    }

    /**
     * Adds num of package productId to the cart. jump chooses between opening the cart and staying
     * with a success tip, and startPositon and isOpenRxDetail are passed on to
     * showAddCartSuccessTip.
     */
    public void addPackadgeCar(int num, String productId, boolean jump, final int startPositon, final boolean isOpenRxDetail) {
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toast(R.string.module_connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                toast(R.string.module_connection_error);
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                dismissLoadingDialog();
                // 重新获取购物车数量
                requestCart();
                try {
                    JSONObject json = new JSONObject(result.getResultString());
                    int code = json.getInt("Code");
                    // Both branches broadcast the add-to-cart intent. jump then opens the cart,
                    // and otherwise the success tip or animation plays here.
                    if (code == 0) {
                        // The ad SDK conversion event is logged only on the channel named "gdt",
                        // compared case-insensitively.
                        if("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext())))
                        {
                            GDTAction.logAction("ADD_TO_CART");
                        }
                        if (jump) {
                            sendBroadcast(new Intent("com.dalnetra.app.addcarok"));
                            HostPort.getHostPort().goCart(ProductDetailActivity.this);
                        } else {
                            sendBroadcast(new Intent("com.dalnetra.app.addcarok"));
                            LogUtil.println("加入购物车成功");
                            showAddCartSuccessTip(startPositon, isOpenRxDetail);
                        }
                        MobclickAgentUtil.recordShoppingCarCount(ProductDetailActivity.this, "商品详情页", recordType + "套餐");
                    } else {
                        // handleErrorCode reacts to the code first, and then the fixed failure
                        // toast is shown whatever the server message was.
                        handleErrorCode(code, json.getString("Message"));
                        LogUtil.println("加入购物车失败");
                        Toast.makeText(ProductDetailActivity.this, "加入购物车失败", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseIsJson(SimpleResult result) {

            }
        };
        getMessageHandler().put(callBack.hashCode(),callBack);
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("packageId", productId));
        list.add(new BasicNameValuePair("quantity", Integer.toString(num)));
        // The checksum is the MD5 of the fixed prefix followed by id, quantity and random number
        // as one string. For example, id "P1", quantity 1 and random 42 hash the prefix plus
        // "P1142".
        String rndNum = Integer.toString(NumberUtil.nextRandom());
        list.add(new BasicNameValuePair("rndNum", rndNum));
        String checkSum = MD5Util.MD5Encode("CHECKSUM_SALT" + productId + num + rndNum);
        list.add(new BasicNameValuePair("checkSum", checkSum));

        HttpRequest request = new HttpRequest(
                null,
                callBack.hashCode(),
                Const.URL_ADD_PACKAGE_RX + ParamUtil.concatGetParams(list) +
                        StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());
        request.start();
        showLoadingDialog("加载中...",true);
        addTask(callBack.hashCode(),request);
    }


    /**
     * Adds the current productId at the current quantity. On success without jump the tip animates
     * from position 250 with animation enabled.
     */
    public void addShoppingCar(final boolean jump) {
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toast(R.string.module_connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                toast(R.string.module_connection_error);
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                // 重新获取购物车数量
                requestCart();
                try {
                    // The loading dialog is dismissed inside the try, before parsing, so it closes
                    // even when the body is not valid JSON.
                    dismissLoadingDialog();
                    JSONObject json = new JSONObject(result.getResultString());
                    int code = json.getInt("Code");
                    if (code == 0) {
                        if("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext())))
                        {
                            GDTAction.logAction("ADD_TO_CART");
                        }
                        if (jump) {
                            sendBroadcast(new Intent("com.dalnetra.app.addcarok"));
                            HostPort.getHostPort().goCart(ProductDetailActivity.this);
                        } else {
                            sendBroadcast(new Intent("com.dalnetra.app.addcarok"));
                            showAddCartSuccessTip(250, true);
                        }
                        MobclickAgentUtil.recordShoppingCarCount(ProductDetailActivity.this, "商品详情页", "单品");
                    } else {
                        handleErrorCode(code, json.getString("Message"));
                        toast(json.getString("Message"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseIsJson(SimpleResult result) {

            }
        };
        getMessageHandler().put(callBack.hashCode(),callBack);
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("productId", productId));
        list.add(new BasicNameValuePair("quantity", String.valueOf(quantity)));
        String rndNum = Integer.toString(NumberUtil.nextRandom());
        list.add(new BasicNameValuePair("rndNum", rndNum));
        String checkSum = MD5Util.MD5Encode("CHECKSUM_SALT" + productId + quantity + rndNum);
        list.add(new BasicNameValuePair("checkSum", checkSum));
        HttpRequest request = new HttpRequest(
                null,
                callBack.hashCode(),
                Const.URL_ADD_GOODS_RX + ParamUtil.concatGetParams(list) +
                        StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());
        request.start();
        showLoadingDialog("进行中...",true);
        addTask(callBack.hashCode(),request);
    }

    /**
     * Works like addShoppingCar for a product other than the current one. The id and quantity
     * string come from the caller, and a separate analytics label is used. The checksum uses the
     * quantity string as given.
     */
    public void similarAddShoppingCar(final boolean jump, String productId, final String quantity) {
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toast(R.string.module_connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                toast(R.string.module_connection_error);
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                // 重新获取购物车数量
                requestCart();
                try {
                    dismissLoadingDialog();
                    JSONObject json = new JSONObject(result.getResultString());
                    int code = json.getInt("Code");
                    if (code == 0) {
                        if("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext())))
                        {
                            GDTAction.logAction("ADD_TO_CART");
                        }
                        if (jump) {
                            sendBroadcast(new Intent("com.dalnetra.app.addcarok"));
                            HostPort.getHostPort().goCart(ProductDetailActivity.this);
                        } else {
                            sendBroadcast(new Intent("com.dalnetra.app.addcarok"));
                            showAddCartSuccessTip(250, true);
                        }
                        MobclickAgentUtil.recordShoppingCarCount(ProductDetailActivity.this, "商品详情页", "um_800_同类单品");
                    } else {
                        handleErrorCode(code, json.getString("Message"));
                        toast(json.getString("Message"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseIsJson(SimpleResult result) {

            }
        };
        getMessageHandler().put(callBack.hashCode(),callBack);
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("productId", productId));
        list.add(new BasicNameValuePair("quantity", String.valueOf(quantity)));
        String rndNum = Integer.toString(NumberUtil.nextRandom());
        list.add(new BasicNameValuePair("rndNum", rndNum));
        String checkSum = MD5Util.MD5Encode("CHECKSUM_SALT" + productId + quantity + rndNum);
        list.add(new BasicNameValuePair("checkSum", checkSum));
        HttpRequest request = new HttpRequest(
                null,
                callBack.hashCode(),
                Const.URL_ADD_GOODS_RX + ParamUtil.concatGetParams(list) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());
        request.start();
        showLoadingDialog("进行中...",true);
        addTask(callBack.hashCode(),request);
    }

    /**
     * Silent badge refresh: failures are ignored and no loading dialog is shown. A missing
     * TotalItemCount, or a body that fails to parse, leaves the count at 0 and hides the badge.
     */
    private void requestCart() {
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onConnectFail() {
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
            }

            @Override
            public void onResponseIsJson(SimpleResult result) {

                int itemCount = 0;
                try {
                    JSONObject json = new JSONObject(result.getResultString());
                    if (json.has("TotalItemCount")) {
                        int num = json.getInt("TotalItemCount");
                        itemCount = num;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setCarCount(itemCount);

            }
        };
        getMessageHandler().put(callBack.hashCode(),callBack);
        HttpRequest request = new HttpRequest(
                null,
                callBack.hashCode(),
                Const.URL_CAR_NUM + StatisticsUtil.getStatisticsEntity(getApplication()).toString(),
                getMessageHandler());
        addTask(callBack.hashCode(),request);
        request.start();
    }

    /**
     * Handles the confirm-order response after a fast buy. onHttpOkSimpleResult dismisses the
     * loading dialog that fastBuy left open, and the JSON is mapped with Gson.
     */
    private final class RequestCallback extends AbstractCallback {
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onResponseNone(SimpleResult result) {
            super.onResponseNone(result);
            toastCenter(R.string.response_none);
        }

        @Override
        public void onResponseNotJson(SimpleResult result) {
            super.onResponseNotJson(result);
            toastCenter(R.string.json_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(final SimpleResult result) {
            super.onResponseJson(result);
            ComfirmOrderRootBean rootBean = new Gson().fromJson(result.getResultString(), ComfirmOrderRootBean.class);
            // A null or empty insurance tip goes straight to the confirm-order screen. A non-empty
            // tip is shown in a dialog first, and its confirm button opens the same screen with
            // the same raw JSON. On failure the message is shown, and code 1 additionally starts
            // login.
            if (rootBean.getResult()) {
                String tips = rootBean.getData().getEBaoLifeWareTips();
                if (tips == null || tips.equals("")) {// 普通商品
                    startNewComfirmOrder(result.getResultString());
                } else {// e保无忧产品
                    showNegtiveDialog(tips,
                            false,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startNewComfirmOrder(result.getResultString());
                                }
                            },
                            null);
                }
            } else {// 错误情况
                toast(rootBean.getMessage());
                if (rootBean.getCode() == 1) {
                    login();
                }
            }
        }
    }

    /**
     * Sends the current productId and quantity. Code 1 flags a retry and sends the user to log in.
     * Code 0 chains to requestNewCompute and leaves the loading dialog open for RequestCallback to
     * close. Any other code closes the dialog and shows the server message.
     */
    public void fastBuy() {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("id", productId));
        list.add(new BasicNameValuePair("qty", String.valueOf(quantity)));
        DataCallBack callBack = new DataCallBack() {

            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toastCenter(getString(R.string.module_connection_fail));
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();

                toastCenter(getString(R.string.module_connection_fail));
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                try {

                    JSONObject json = new JSONObject(result.getResultString());
                    int code = json.getInt("Code");
                    if (code == 1) {
                        isNeedFastBuy = true;
                        goLogin();
                        dismissLoadingDialog();
                    } else if (code == 0) {
                        if("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext())))
                        {
                            GDTAction.logAction("PURCHASE");
                        }
                        requestNewCompute();
                    } else {
                        dismissLoadingDialog();
                        String mes = json.getString("Message");
                        if (mes != null) {
                            Toast.makeText(ProductDetailActivity.this, mes, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                }

            }

            @Override
            public void onResponseIsJson(SimpleResult result) {
            }

        };
        getMessageHandler().put(callBack.hashCode(),callBack);
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), Const.URL_FASTBUY
                + ParamUtil.concatGetParams(list)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());
        addTask(callBack.hashCode(),request);
        showLoadingDialog("加载中...", true);
        request.start();
    }

    /**
     * Requests the new confirm-order data with only the statistics parameters. RequestCallback
     * takes the result.
     */
    private void requestNewCompute() {
        RequestCallback callback = new RequestCallback();
        getMessageHandler().put(callback.hashCode(),callback);
        String url = Const.URL_NEW_COMFIRM_ORDER + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(),request);
        request.start();
    }

    /**
     * Posts the given cart ids to the confirm-order endpoint. On an HTTP-ok response the dialog is
     * dismissed and the body goes to handleComputeResponse.
     */
    private void compute(String cartIds) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("CartIds", cartIds));
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toastCenter(getString(R.string.module_connection_fail));
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                toastCenter(getString(R.string.module_connection_error));
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                dismissLoadingDialog();
                handleComputeResponse(result.getResultString());
            }

            @Override
            public void onResponseIsJson(SimpleResult result) {
            }
        };
        getMessageHandler().put(callBack.hashCode(),callBack);
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), Const.URL_COMFIRM_ORDER
                + ParamUtil.concatGetParams(list)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());
        addTask(callBack.hashCode(),request);
        request.start();
    }

    /**
     * Code 0 passes the whole raw JSON string to the confirm-order screen. Any other code goes
     * through handleErrorCode, and code 1 also starts login. Parse failures are only printed.
     */
    private void handleComputeResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("Code");
            if (code == 0) {
                HostPort.getHostPort().goComfirmOrder(this, result);
            } else {
                handleErrorCode(code, json.getString("Message"));
                if (code == 1) {
                    login();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询需求清单数量
     */
    private void requestRxCount() {
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onConnectFail() {

            }

            @Override
            public void onResponseIsJson(SimpleResult result) {
                try {
                    JSONObject json = new JSONObject(result.getResultString());
                    int itemCount = 0;
                    if (json.has("TotalItemCount")) {
                        int num = json.getInt("TotalItemCount");
                        itemCount = num;
                    }
                    findViewById(R.id.module_add_rx_num).setVisibility(itemCount <= 0 ? View.GONE : View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {

            }
        };
        getMessageHandler().put(callBack.hashCode(),callBack);
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("cartType", "4"));
        StringBuffer url = new StringBuffer(Const.URL_CAR_NUM);
        url.append(ParamUtil.concatGetParams(list));
        url.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());

        HttpRequest request = new HttpRequest(null, callBack.hashCode(), url.toString(), getMessageHandler());
        addTask(callBack.hashCode(),request);
        request.start();
    }

    /**
     * The fly-to-cart animation runs only when animation is requested, the product fragment
     * exposes its primary image and that image has a drawable. It starts at startPositon and flies
     * to the cart icon, and the success toast appears when it ends. In every other case the toast
     * appears at once.
     */
    private void showAddCartSuccessTip(final int startPositon, final boolean isOpenRxDetail) {
        if(productFragment!=null && productFragment.getPrimaryView()!=null && isOpenRxDetail)
        {
            final ImageView d = productFragment.getPrimaryView();
            if(d.getDrawable()!=null)
            {
                mBezierAnim = new SimpleBezierAnim(this, mRoot, d, findViewById(R.id.iv_productdetail_cart_icon), d.getDrawable(), startPositon);
                mBezierAnim.setOnAnimListener(new SimpleBezierAnim.OnAnimListener() {

                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        toast("加入购物车成功");
                    }
                });
                mBezierAnim.start();
            }else
            {
                toast("加入购物车成功");
            }

        }else
        {
            toast("加入购物车成功");
        }
    }

    /**
     * The raw confirm-order JSON travels to the next screen as the "data" extra.
     */
    public void startNewComfirmOrder(String result) {
        Intent intent = new Intent(this, NewComfirmOrderActivity.class);
        intent.putExtra("data", result);
        startActivity(intent);
    }

    /**
     * Requires eyeProductEntity to be set, because each getter call dereferences it. onClick only
     * reaches here after checking it is non-null.
     */
    public void initEyeGuidePop(int type) {
        if (mEyeGuidePop == null) {
            mEyeGuidePop = new ProductDetailEyeGuideDialog(this);
        }
        mEyeGuidePop.setData(getEyeProductEntity().getImgUrl(), getEyeProductEntity().getStockState(), getEyeProductEntity().getEyeGuideName(), getEyeProductEntity().getStyleInfo(),
                getEyeProductEntity().getColorSpec(), getEyeProductEntity().isVirtualMainWareSku(), type);

    }

    public void showEyeGuidePop(int type) {
        initEyeGuidePop(type);
        // The refresh listener is attached and the dialog shown only when it is not already on
        // screen. A second call while it is showing only updates its data through initEyeGuidePop.
        if (!mEyeGuidePop.isShowing()) {
            mEyeGuidePop.setOnRefresh(new ProductDetailEyeGuideDialog.IRefreshListener() {
                @Override
                public void refreshData(String productId) {
                    // A chosen product id replaces productId and reloads the visible page. A null
                    // id means the product is no longer on sale and only a toast is shown.
                    if (productId != null) {
                        ProductDetailActivity.this.productId = productId;
                        ProductDetailActivity.this.refreshData(productId);
                    } else {
                        Toast.makeText(ProductDetailActivity.this, "该商品已下架", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mEyeGuidePop.show();
        }
    }

    /**
     * Adds a single product to the cart of the given cartType using a quantity string. The
     * checksum is built like addShoppingCar's. On success the demand list badge is shown directly,
     * and clickDemandJump chooses between opening the demand list page and a toast.
     */
    public void addRx(final boolean clickDemandJump, final String productIdd, String quantity, String cartType) {
        DataCallBack callBack = new DataCallBack() {

            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toast(R.string.module_connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                toast(R.string.module_connection_error);
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                requestCart();
                try {
                    dismissLoadingDialog();
                    JSONObject json = new JSONObject(result.getResultString());
                    int code = json.getInt("Code");
                    if (code == 0) {
                        if("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext())))
                        {
                            GDTAction.logAction("ADD_TO_CART");
                        }
                        findViewById(R.id.module_add_rx_num).setVisibility(View.VISIBLE);
                        MobclickAgentUtil.recordShoppingCarCount(ProductDetailActivity.this, "商品详情页", "um_800_加入需求清单_单品");
                        KadMobClickAgentUtil.recordProductDetailAddDrugList(ProductDetailActivity.this);

                        GlobalConfig globalConfig = App.getInstance().getGlobalConfig();
                        if (clickDemandJump) {
                            String rxAppDetailUrl = globalConfig.getRxAppDetailUrl();
                            ActivityUtil.startWebview(ProductDetailActivity.this, rxAppDetailUrl);
                        } else {
                            ToastUtil.show("已添加到需求清单", ProductDetailActivity.this);
                        }
                    } else {
                        handleErrorCode(code, json.getString("Message"));
                        toast(json.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseIsJson(SimpleResult result) {

            }
        };
        getMessageHandler().put(callBack.hashCode(),callBack);
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("productId", productIdd));
        list.add(new BasicNameValuePair("cartType", cartType));
        list.add(new BasicNameValuePair("quantity", String.valueOf(quantity)));
        String rndNum = Integer.toString(NumberUtil.nextRandom());
        list.add(new BasicNameValuePair("rndNum", rndNum));
        String checkSum = MD5Util.MD5Encode("CHECKSUM_SALT" + productIdd + quantity + rndNum);
        list.add(new BasicNameValuePair("checkSum", checkSum));
        HttpRequest request = new HttpRequest(
                null,
                callBack.hashCode(),
                Const.URL_ADD_GOODS_RX + ParamUtil.concatGetParams(list) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
        request.start();
        showLoadingDialog("进行中...",true);
        addTask(callBack.hashCode(),request);
    }

    /**
     * Package version of addRx. The cartType is fixed at "4" and the package id is sent as
     * packageId. On success rxNumTextView is shown, which is the same badge view addRx shows.
     */
    public void addRxPackage(final boolean clickDemandJump, int num, String productId) {
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toast(R.string.module_connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                toast(R.string.module_connection_error);
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                dismissLoadingDialog();
                // 重新获取购物车数量
                requestCart();
                try {
                    JSONObject json = new JSONObject(result.getResultString());
                    int code = json.getInt("Code");
                    if (code == 0) {
                        if (rxNumTextView != null) {
                            rxNumTextView.setVisibility(View.VISIBLE);
                        }
                        if("gdt".equalsIgnoreCase(MobclickAgentUtil.getChannelName(getApplicationContext())))
                        {
                            GDTAction.logAction("ADD_TO_CART");
                        }
                        MobclickAgentUtil.recordShoppingCarCount(ProductDetailActivity.this, "商品详情页", recordType + "套餐加入需求清单");
                        KadMobClickAgentUtil.recordProductDetailAddDrugList(ProductDetailActivity.this);

                        GlobalConfig globalConfig = App.getInstance().getGlobalConfig();
                        if (clickDemandJump) {
                            String rxAppDetailUrl = globalConfig.getRxAppDetailUrl();
                            ActivityUtil.startWebview(ProductDetailActivity.this, rxAppDetailUrl);
                        } else {
                            ToastUtil.show("已添加到需求清单", ProductDetailActivity.this);
                        }

                    } else {
                        handleErrorCode(code, json.getString("Message"));
                        toast(json.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponseIsJson(SimpleResult result) {

            }
        };
        getMessageHandler().put(callBack.hashCode(),callBack);
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("packageId", productId));
        list.add(new BasicNameValuePair("cartType", "4"));
        list.add(new BasicNameValuePair("quantity", Integer.toString(num)));
        String rndNum = Integer.toString(NumberUtil.nextRandom());
        list.add(new BasicNameValuePair("rndNum", rndNum));
        String checkSum = MD5Util.MD5Encode("CHECKSUM_SALT" + productId + num + rndNum);
        list.add(new BasicNameValuePair("checkSum", checkSum));
        HttpRequest request = new HttpRequest(
                null,
                callBack.hashCode(),
                Const.URL_ADD_PACKAGE_RX + ParamUtil.concatGetParams(list) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());
        request.start();
        showLoadingDialog("加载中...",true);
        addTask(callBack.hashCode(),request);
    }

    @Override
    public void selectedTreatment(ProductBannerExtend.ActivitysBean.TreatmentsBean treatmentsBean) {
        // The treatment fragment is looked up by its simple class name as the tag. If none is
        // attached, the selection is ignored.
        TreatmentPkgFrament fragment  = (TreatmentPkgFrament) getSupportFragmentManager().findFragmentByTag(TreatmentPkgFrament.class.getSimpleName());
        if(fragment != null){
            fragment.changeTreatNum(treatmentsBean.getQuantity());
        }
    }

    public void setPauseVideoPlayerListener(PauseVideoPlayerListener pauseVideoPlayerListener) {
        this.pauseVideoPlayerListener = pauseVideoPlayerListener;
    }

    /**
     * hasButton chooses the bottom layout. "buy" shows the buy bar. "join" shows a red single
     * button. "call_me", "register" and "arrival_notice" show the single button with the text from
     * the button info. Any other event leaves the three layouts as they were. The online inquiry
     * and cart type then decide which side entries replace the cart entry.
     */
    public void setBtnInfo(ButtonInfo buttonInfo, String productId, String productName, double price) {

        if(buttonInfo.isHasButton()){
            String btnEvent = buttonInfo.getBtnEvent();
            if(btnEvent.equals("buy")){
                module_buybtn_ll.setVisibility(View.VISIBLE);
                module_nobtn_ll.setVisibility(View.GONE);
                module_btn.setVisibility(View.GONE);
            }else if(btnEvent.equals("join")){
                module_btn.setVisibility(View.VISIBLE);
                module_btn.setBackgroundColor(getResources().getColor(R.color.module_text_red));
                module_btn.setText(buttonInfo.getButton());
                module_buybtn_ll.setVisibility(View.GONE);
                module_nobtn_ll.setVisibility(View.GONE);
                module_btn.setOnClickListener(new MyOnclickListener(btnEvent));
            }else if(btnEvent.equals("call_me") || btnEvent.equals("register") || btnEvent.equals("arrival_notice")){
                module_btn.setVisibility(View.VISIBLE);
                module_btn.setText(buttonInfo.getButton());
                module_buybtn_ll.setVisibility(View.GONE);
                module_nobtn_ll.setVisibility(View.GONE);
                module_btn.setOnClickListener(new MyOnclickListener(buttonInfo.isClickDemandJump(), btnEvent, productId, productName, price, buttonInfo.getChatGroupId()));
            }
            //智能问诊功能
            String onlineInquiry = buttonInfo.getOnlineInquiry();
            // A non-empty inquiry value shows the question entry and hides the cart entry. An
            // empty one hides the question entry but leaves the cart entry unchanged.
            if (!TextUtils.isEmpty(onlineInquiry)) {
                this.onlineQuestionUrl = onlineInquiry;
                findViewById(R.id.view_online_question).setVisibility(View.VISIBLE);
                findViewById(R.id.module_online_question).setVisibility(View.VISIBLE);
                findViewById(R.id.module_gocart).setVisibility(View.GONE);
            } else {
                findViewById(R.id.module_online_question).setVisibility(View.GONE);
                findViewById(R.id.view_online_question).setVisibility(View.GONE);
            }

            // A non-zero cart type shows the add-to-demand-list entry in place of the cart entry,
            // and its click is wired to onClick again.
            if (buttonInfo.getCartType() != 0) { // 添加到需求清单
                findViewById(R.id.view_add_rx).setVisibility(View.VISIBLE);
                findViewById(R.id.module_gocart).setVisibility(View.GONE);
                findViewById(R.id.module_add_rx).setVisibility(View.VISIBLE);
                findViewById(R.id.module_add_rx).setOnClickListener(this);
            } else {
                findViewById(R.id.module_add_rx).setVisibility(View.GONE);
                findViewById(R.id.view_add_rx).setVisibility(View.GONE);
            }

        }else{
            module_nobtn_ll.setVisibility(View.VISIBLE);
            String showTips = buttonInfo.getShowTips();
            // The tip text is split on the full-width comma. For example, "A，B" puts "A" in tip1
            // and "B" in tip2. With "A，B，C" only the first two parts are shown. Text without that
            // comma goes wholly into tip1, and tip2 is hidden.
            if(showTips.contains("，")){
                String[] split = showTips.split("，");
                tip1.setText(split[0]);
                tip2.setText(split[1]);
            }else{
                tip1.setText(showTips);
                tip2.setVisibility(View.GONE);
            }
            module_btn.setVisibility(View.GONE);
            module_buybtn_ll.setVisibility(View.GONE);
        }
    }
}
