/*
 * Shows one category's products as a paged list that can be pulled to refresh or scrolled to load
 * more, with a strip above the list that a vertical swipe can hide or show. The node id and title
 * from the launching Intent build a request URL, and the reply's JSON is parsed into tmplist, then
 * appended to productList, which the inner adapter renders. pageIndex, TotalPage and isFirstIn are
 * shared between loadData, its callback and onLoad: they decide which page is asked for, whether
 * the full-screen fail or no-data views are used, and whether the header may hide. The touch
 * listener and the AnimationListener methods work as a pair, with mIsAnim blocking new gestures
 * until an animation ends.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.Product;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.AutoListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends BasicActivity implements
        View.OnClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener, Animation.AnimationListener {

    private String nodeId, title;
    /**
     * Page count as reported by the last reply; onLoad compares it with pageIndex to decide
     * whether another page exists.
     */
    private int TotalPage;
    private KadToolBar mToolbar;
    private AutoListView listview;
    private LinearLayout llfail, llnodata, llprivilege, llTopContent;
    private Button btnReload;
    private TextView tvprivilegetip;
    private ProductAdapter productadapter;
    /**
     * Rows the adapter renders; it only grows by appending tmplist, or is cleared on first load
     * and refresh.
     */
    private List<Product> productList = new ArrayList<Product>();
    /**
     * Holds just the page parsed from the latest reply; praseData clears it before each parse.
     */
    private List<Product> tmplist = new ArrayList<Product>();
    /**
     * While true, a request shows the loading dialog and resets pageIndex to 1, and failures or
     * empty replies take over the whole screen instead of toasting.
     */
    private boolean isFirstIn = true;
    private int pageIndex = 1, pageSize = 15;
    private LinearLayout ll_content;
    private FrameLayout.LayoutParams params;
    /**
     * Set while the header animation runs; the touch listener ignores gestures until
     * onAnimationEnd clears it.
     */
    private boolean mIsAnim = false;
    /**
     * Raw Y of the gesture start; zero means not yet recorded, which ACTION_MOVE fills in.
     */
    private float lastY = 0;
    private boolean isDown = false; // 标记向上还是向下，向下为false
    private boolean isUp = false;
    private boolean mIsTitleHide = false; // 是否隐藏标头布局 默认不隐藏
    private boolean isHideEnable = false; // 是否让标题隐藏 默认不隐藏
    /**
     * Distance the content slides when the header hides: 50dp by default, or 75.5dp once the
     * free-postage strip is shown.
     */
    private float topContentHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        getDataFromIntent();
        initView();
        setupData();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // The id may arrive as a String or an int extra; a missing int falls back to 0, giving
        // "0".
        nodeId = intent.getStringExtra("nodeId");
        if (nodeId == null) {
            nodeId = String.valueOf(intent.getIntExtra("nodeId", 0));
        }
        title = intent.getStringExtra("title");
    }

    private void initView() {
        mToolbar = (KadToolBar) findViewById(R.id.toolbar_product_list);
        listview = (AutoListView) findViewById(R.id.lv_result);
        llfail = (LinearLayout) findViewById(R.id.ll_op_fail);
        btnReload = (Button) findViewById(R.id.btn_op_fail);
        llnodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tvprivilegetip = (TextView) findViewById(R.id.tv_privilege_tip);
        llprivilege = (LinearLayout) findViewById(R.id.ll_privilege);
        llTopContent = (LinearLayout) findViewById(R.id.ll_top_content);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        btnReload.setOnClickListener(this);
        listview.setOnLoadListener(this);
        listview.setOnRefreshListener(this);
    }

    private void setupData() {
        mToolbar.setTitleText(title);
        // Must come before loadFreePostPriceData, which may raise this to 75.5dp; the other order
        // would reset it to 50dp.
        topContentHeight = DensityUtil.dip2px(this, 50);
        loadFreePostPriceData();
        loadData(0);
        productadapter = new ProductAdapter(this);
        listview.setAdapter(productadapter);
        // tmplist is still empty here because loadData only starts an asynchronous request, so
        // this passes 0.
        listview.setResultSize(tmplist.size());
        listview.setPageSize(15);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 列表首项为下拉刷新头部，故位置减一
                if (position > 0 && productList != null && productList.size() > position - 1) {
                    ActivityUtil.goProductDetailActivity(ProductListActivity.this, productList.get(position - 1).getItemID());
                }
            }
        });
        setShowHideListener();
    }


    private void showFailView() {
        llfail.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        llnodata.setVisibility(View.GONE);
    }

    private void showNoDataView() {
        llfail.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        llnodata.setVisibility(View.VISIBLE);
    }

    private void showNormalView() {
        llfail.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        llnodata.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_op_fail:
                // Restores first-entry behaviour so a success clears the list and swaps the fail
                // view back for the list.
                isFirstIn = true;
                llfail.setVisibility(View.GONE);
                loadFreePostPriceData();
                loadData(0);
                break;
        }

    }

    /**
     * type 0 fetches page 1 (first load, reload, pull-to-refresh); type 1 fetches pageIndex, which
     * onLoad has already advanced.
     */
    private void loadData(final int type) {
        if (isFirstIn) {
            showLoadingDialog("加载中", true);
            pageIndex = 1;
        }

        AbstractCallback callback = new AbstractCallback() {

            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                // Each branch ends whichever list indicator started this request, footer for
                // load-more and header for refresh.
                if (type == 1) {
                    listview.setResultSize(0);
                    listview.onLoadComplete();
                } else {
                    listview.onRefreshComplete();
                }
                if (isFirstIn) {
                    showFailView();
                } else if (type == 1) {
                    // A failed "load more" undoes the page number moved forward before the
                    // request, so the next onLoad asks for the same page again. On first entry
                    // the fail view is shown instead.
                    pageIndex--;
                }
                toastCenter(R.string.connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                dismissLoadingDialog();
                if (type == 1) {
                    listview.setResultSize(0);
                    listview.onLoadComplete();
                } else {
                    listview.onRefreshComplete();
                }
                if (isFirstIn) {
                    showFailView();
                } else if (type == 1) {
                    pageIndex--;
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                super.onResponseJson(simpleResult);
                try {
                    // TotalPage is read before Code is checked, so a reply without TotalPage
                    // throws, skips all list updates and only runs the cleanup after the catch.
                    JSONObject jobj = new JSONObject(simpleResult.getResultString());
                    String code = jobj.getString("Code");
                    TotalPage = jobj.getInt("TotalPage");
                    if ("0".equals(code)) {
                        JSONArray jsonArray = new JSONArray(jobj.getString("Data"));
                        if (jsonArray.length() > 0) {
                            praseData(jsonArray);
                            // productList is cleared only after praseData has succeeded, so an
                            // empty or failed first reply does not wipe existing rows.
                            if (isFirstIn) {
                                if (productList.size() > 0) {
                                    productList.clear();
                                }
                                isFirstIn = false;
                                showNormalView();
                                // Hiding the header is allowed only when there is more than one
                                // page, decided once on the first successful load.
                                if (1 < TotalPage) {// 判断能否上下拉动隐藏出现标题栏
                                    isHideEnable = true;
                                } else {
                                    isHideEnable = false;
                                }
                            }
                            // Refresh replaces rather than appends: the old rows go and pageIndex
                            // returns to 1, matching the page-1 URL built below.
                            if (type == 0 &&
                                    productList.size() > 0) {
                                productList.clear();
                            }
                            if (type == 0) {
                                pageIndex = 1;
                            }
                            // 写入list里显示
                            productList.addAll(tmplist);

                            listview.setResultSize(tmplist.size());
                            listview.onLoadComplete();
                            listview.onRefreshComplete();
                            productadapter.notifyDataSetChanged();

                            // Example: TotalPage 3, pageIndex 3 and 7 rows returned gives the "all
                            // loaded" toast; a short first page with TotalPage 1 also toasts.
                            if (tmplist.size() < 15 && TotalPage == pageIndex) {
                                toast("已加载全部");
                            }
                        } else {
                            // An empty Data array only blanks the screen on first entry; later it
                            // toasts and leaves existing rows in place.
                            if (isFirstIn) {
                                showNoDataView();
                            }
                            toast("已加载全部");
                        }
                    } else {
                        if (isFirstIn) {
                            showNoDataView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every path, including a caught JSONException, so the dialog and both
                // list indicators are always closed.
                dismissLoadingDialog();
                listview.onLoadComplete();
                listview.onRefreshComplete();
            }
        };

        // The callback is registered under its own hash code, which also names the HttpRequest and
        // its task, linking the reply to this callback.
        getMessageHandler().put(callback.hashCode(), callback);
        StringBuffer buffer = new StringBuffer();
        buffer.append(Const.PRODUCT_LIST_BASE_URL);
        buffer.append("?nodeId=").append(nodeId);
        // Refresh always asks for page 1 whatever pageIndex holds; load-more uses the already
        // incremented pageIndex.
        buffer.append("&page=").append(type == 0 ? 1 : pageIndex);
        buffer.append("&pageSize=").append(pageSize);
        buffer.append("&format=json");
        // Statistics parameters are appended after format=json and must supply their own leading
        // separator.
        buffer.append(StatisticsUtil.getStatisticsEntity(
                getApplication()
        ).toPostParamString());
        HttpRequest httpRequest = new HttpRequest(null,
                callback.hashCode(), buffer.toString(), getMessageHandler());
        addTask(callback.hashCode(), httpRequest); // 添加至任务列表
        httpRequest.start();
    }


    private void loadFreePostPriceData() {
        String strPrivilege = App.getInstance().getGlobalConfig().getListFreePrice();
        // Only a non-empty configured text shows the strip, and the taller strip means the header
        // slide must cover 75.5dp.
        if (!"".equals(strPrivilege)) {
            tvprivilegetip.setText(strPrivilege);
            llprivilege.setVisibility(View.VISIBLE);
            topContentHeight = DensityUtil.dip2px(this, 75.5f);
        }
    }

    /**
     * Fills tmplist from one page of JSON items; a JSONException stops the loop, keeping items
     * parsed before it.
     */
    private void praseData(JSONArray jsonarray) {
        if (tmplist.size() > 0) {
            tmplist.clear();
        }

        DecimalFormat df = new DecimalFormat("0.00");
        try {
            for (int i = 0; i < jsonarray.length(); i++) {
                Product category = new Product();
                JSONObject json = jsonarray.getJSONObject(i);
                category.setItemID(json.getString("ProductID"));
                category.setPhonePackage(json.getBoolean("IsPhonePackage"));
                category.setPromotionLevel(json.getString("Promotionicon"));
                category.setTitle(json.getString("ProductName"));
                category.setRx(json.getBoolean("IsRx"));
                // The key is read exactly as spelled here; items without it keep no description
                // and show prices normally.
                if (json.has("NoPirceDesc")) {
                    category.setNoPriceDesc(json.getString("NoPirceDesc"));
                }
                // A missing thumbnail falls back to the default image URL instead of leaving the
                // row blank.
                category.setProductThumb(json.has("ProductThumb") ? URLUtil.handleImageUrl(json.getString("ProductThumb")) : Const.IMG_DEFAULT_URL);
                // An empty value or the literal text "null" both become an empty suffix for the
                // title.
                category.setAdv(json.has("Adv") && !TextUtils.isEmpty(json.getString("Adv"))
                        && !json.getString("Adv").equals("null") ? json.getString("Adv") : "");
                category.setIconImg(json.has("IconImg") ? json.getString("IconImg") : "");
                double mprice = NumberUtil.priceParse(json.getString("Price"));
                String strmarketPrice = json.getString("Price_Market");
                // Example: Price "12.5" with Price_Market "20" shows "¥12.50" and a struck
                // "¥20.00"; a market price of 10, 0 or empty leaves the struck text empty.
                if (!"".equals(strmarketPrice)) {
                    double marketPrice = NumberUtil.priceParse(strmarketPrice);
                    if (marketPrice > 0 && mprice < marketPrice) {
                        category.setPricemarket("¥" + df.format(marketPrice));
                    } else {
                        category.setPricemarket("");
                    }
                } else {
                    category.setPricemarket("");
                }
                category.setPricediff("");// 不显示差价
                category.setPrice("¥" + df.format(mprice));
                tmplist.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets shared state so nothing carries over if the same instance's fields are looked at
        // after destruction.
        isFirstIn = true;
        productList.clear();
        tmplist.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mToolbar != null) {
            mToolbar.dismissMorePop();
        }
    }

    @Override
    public void onLoad() {
        // Example: TotalPage 4, pageIndex 2 moves to page 3 and requests it; at pageIndex 4 no
        // request is made.
        if (TotalPage > pageIndex) {
            pageIndex++;
            loadData(1);
        } else {
            toast("已加载全部");
            // Telling the list the last batch was 0 rows closes the footer without another load.
            listview.setResultSize(0);
            listview.onLoadComplete();
            productadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing isFirstIn keeps refresh inline: no dialog, no pageIndex reset before the
        // request, no full-screen fail view.
        isFirstIn = false;
        loadData(0);
    }

    /**
     * 上滑标头隐藏底部充满，下滑标题栏回来
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setShowHideListener() {
        listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false here and at the end never consumes the event, so the list keeps
                // scrolling while gestures are tracked.
                if (mIsAnim) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int move = DensityUtil.dip2px(ProductListActivity.this, 50);
                        // Example at density 2: move is 100px; pressing at 800 and lifting at 600
                        // gives -200, which is below -100, so a visible header is marked to hide.
                        if ((event.getRawY() - lastY) < -move && !mIsTitleHide) {
                            isUp = true;
                        } else {
                            isUp = false;
                        }
                        if ((event.getRawY() - lastY) > move && mIsTitleHide) {
                            isDown = true;
                        } else {
                            isDown = false;
                        }
                        // Zeroing lets ACTION_MOVE capture a new start if the next gesture's
                        // ACTION_DOWN is never seen.
                        lastY = 0;
                        if (isUp && isHideEnable) {// 标头向上隐藏
                            ViewGroup.LayoutParams layoutParams = ll_content
                                    .getLayoutParams();
                            // Content grows by the slide distance first so that, once shifted up,
                            // its bottom edge still reaches the screen bottom.
                            layoutParams.height = (int) (ll_content.getHeight() + topContentHeight);
                            ll_content.setLayoutParams(layoutParams);
                            TranslateAnimation ta = new TranslateAnimation(0,
                                    0, 0, -topContentHeight);
                            ta.setInterpolator(new LinearInterpolator());
                            ta.setDuration(350);
                            ta.setAnimationListener(ProductListActivity.this);
                            ll_content.startAnimation(ta);
                            mIsAnim = true;
                        } else if (isDown) {// 标头向下显示
                            mIsTitleHide = false;
                            // The header becomes visible before the slide so content animates down
                            // from -topContentHeight into room it takes up again.
                            llTopContent.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = ll_content
                                    .getLayoutParams();
                            layoutParams.height = (int) (ll_content.getHeight() + topContentHeight);
                            ll_content.setLayoutParams(layoutParams);
                            TranslateAnimation ta = new TranslateAnimation(0,
                                    0, -topContentHeight, 0);
                            ta.setInterpolator(new LinearInterpolator());
                            ta.setDuration(350);
                            ta.setAnimationListener(ProductListActivity.this);
                            ll_content.startAnimation(ta);
                            mIsAnim = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (lastY == 0) {
                            lastY = event.getRawY();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // isUp still describes the gesture that started this animation, since mIsAnim stopped new
        // gestures from overwriting it.
        if (isUp) {
            // Clearing the animation before hiding the header stops the translated offset being
            // applied twice once the header is gone.
            ll_content.clearAnimation();
            mIsTitleHide = true;
            llTopContent.setVisibility(View.GONE);
        }
        mIsAnim = false;
        ViewGroup.LayoutParams layoutParams = ll_content
                .getLayoutParams();
        // Either way the temporary extra height is dropped and the content fills its parent again.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ll_content.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Renders productList rows one-to-one; the item click handler reads productList directly, not
     * getItem.
     */
    private class ProductAdapter extends BaseAdapter {

        private Context context = null;
        private LayoutInflater myInflater = null;

        private ProductAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows are inflated without a parent, so the root layout params in the item layout
                // are not applied.
                myInflater = LayoutInflater.from(context);
                view = myInflater.inflate(R.layout.item_product, null);

                holder.llmobiletip = (LinearLayout) view.findViewById(R.id.ll_mobile_vip);
                holder.tvtitle = (TextView) view.findViewById(R.id.tv_title);
                holder.tvprice = (TextView) view.findViewById(R.id.tv_price);
                holder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                holder.ivimage = (SimpleDraweeView) view.findViewById(R.id.iv_img);
                holder.ivpromoicon = (SimpleDraweeView) view.findViewById(R.id.iv_promo_icon);
                holder.tvMarketPrice = (TextView) view.findViewById(R.id.tv_market_price);

                // The holder is stored on the view so recycled rows skip the findViewById lookups.
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            if (productList.get(position).isPhonePackage()) {
                holder.llmobiletip.setVisibility(View.VISIBLE);
            } else {
                holder.llmobiletip.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(productList.get(position).getIconImg())) {
                String productIconImg = ImageSizeManager.getExpectDpSizeUrl(getApplicationContext(),
                        productList.get(position).getIconImg(), 60, 40);

                holder.ivpromoicon.setImageURI(UriUtil.parseUriOrNull(productIconImg));
            } else {
                // A null URI clears an icon left on a recycled row by an earlier product.
                holder.ivpromoicon.setImageURI((Uri) null);
            }

            holder.tvprice.setText(productList.get(position).getPrice());
            holder.tvMarketPrice.setText(productList.get(position).getPricemarket());
            // Each price row gets a strike-through on the market price; setFlags replaces the
            // paint's other flags, and the next line adds anti-aliasing back.
            holder.tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvMarketPrice.getPaint().setAntiAlias(true);// 抗锯齿

            // 价格描述
            String priceDesc = productList.get(position).getNoPriceDesc();
            // A price description replaces both prices, and the else branch restores them on
            // recycled rows.
            if (!TextUtils.isEmpty(priceDesc)) {
                holder.tvDesc.setText(priceDesc);
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvprice.setVisibility(View.GONE);
                holder.tvMarketPrice.setVisibility(View.GONE);
            } else {
                holder.tvDesc.setVisibility(View.GONE);
                holder.tvprice.setVisibility(View.VISIBLE);
                holder.tvMarketPrice.setVisibility(View.VISIBLE);
            }
            // 标题
            holder.tvtitle.setText(productList.get(position).getTitle()
                    + " " + productList.get(position).getAdv());
            // 处理图片
            String productThumbUrl = ImageSizeManager.getExpectDpSizeUrl(getApplicationContext(),
                    productList.get(position).getProductThumb(), 90, 90);
            // The thumbnail URL is requested at a 90x90dp size; an unparseable URL yields a null
            // URI.
            holder.ivimage.setImageURI(UriUtil.parseUriOrNull(productThumbUrl));

            return view;
        }

        /**
         * Cached child views for one inflated row, reused while the row is recycled.
         */
        class ViewHolder {
            LinearLayout llmobiletip;
            TextView tvtitle, tvprice, tvMarketPrice, tvDesc;
            SimpleDraweeView ivimage, ivpromoicon;
        }
    }
}
