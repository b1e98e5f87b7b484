/*
 * Fragment that lays out the main product detail content: banner, price block, title, promise
 * labels, activity list, tags, recommendations, FAQ and other optional sections. onCreateView
 * inflates the base layout, binds the fixed views to fields and only then calls loadProduct on the
 * inherited presenter, which is cast to ProductContentPresenter. The presenter is expected to call
 * back the ProductContentView show methods below, which fill those fields or inflate ViewStubs for
 * optional sections. A single onClick dispatches by view id and reads state the show methods left
 * behind (promises, remindId, productId, favorite selection), so those callbacks must run before
 * the matching clicks can do anything useful.
 */
package com.dorsania.productdetail.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsania.productdetail.ProductBaseFragment;
import com.dorsania.productdetail.R;
import com.dorsania.productdetail.presenter.ProductContentPresenter;
import com.dorsania.productdetail.presenter.ProductContentView;
import com.dorsania.productdetail.util.DisplayUtil;
import com.dorsania.productdetail.util.SeckillCountdown;
import com.dorsania.productdetail.customview.FlowLayout;
import com.dorsania.productdetail.customview.MyListView;
import com.dorsania.productdetail.entity.ActivityList;
import com.dorsania.productdetail.entity.ButtonInfo;
import com.dorsania.productdetail.entity.Package;
import com.dorsania.productdetail.entity.PriceInfo;
import com.dorsania.productdetail.entity.ProductExtend;
import com.dorsania.productdetail.entity.Promises;
import com.dorsania.productdetail.entity.TitleInfo;
import com.dorsania.productdetail.entity.Treatments;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dorsania.productdetail.ui.QuestionActivity;
import com.dorsania.productdetail.ui.adapter.ActivityListAdapter;
import com.dorsania.productdetail.ui.adapter.BannerPagerAdapter;
import com.dorsania.productdetail.ui.adapter.RecommendPagerAdapter;
import com.dorsania.productdetail.ui.dialog.ProductDialog;
import com.dorsania.productdetail.ui.dialog.PromisesPopupWindow;
import com.dalnetra.app.util.HostPort;

import java.util.List;

public class ProductConetntFragment extends ProductBaseFragment implements View.OnClickListener,ProductContentView{
    private View rootView;
    private TextView headerText;
    private RelativeLayout promisesButton;
    private RelativeLayout expandLayout;
    /**
     * Created on the first promise-area click that finds loaded promises, then reused for every
     * later click.
     */
    public PromisesPopupWindow promisesPopup;//popwindow实例化
    private ImageView expandArrow;
    /**
     * Receives at most four promise rows from showPromises.
     */
    private LinearLayout promiseContainer;//承诺标签的容器
    private LinearLayout dotContainer;//指示点的容器
    private RelativeLayout priceContainer;//价格容器
    private MyListView activityListView;//活动列表
    private RelativeLayout bannerLayout;//banner的布局，方便设置尺寸
    private LinearLayout activityContainer;
    private ViewPager bannerPager;
    private TextView titleText;//标题文字
    private TextView producerText;//生产商文字
    private TextView advText;//广告语文字
    private ImageView favoriteIcon;//收藏的图标
    private LinearLayout bottomLayout;//底部布局

    /**
     * Starts true, so the first tap on the expand row hides the activity list.
     */
    private boolean expanded = true;
    private ImageView topImage;//商品大图
    private FlowLayout tagLayout;//特色标签容器
    /**
     * Saved by showPromises and read later by onClick to build the popup, so a click before data
     * arrives does nothing.
     */
    public List<Promises> promises;//承诺
    /**
     * Read from the fragment arguments in onCreate and passed to the question screen; it stays
     * null if the arguments lack it.
     */
    public String productId;//商品id
    private ActivityListAdapter activityAdapter;//活动列表适配器
    private SeckillCountdown countdown ;
    public String zone;
    //价格设置的时候需要用到的值
    long serverTimeMillis = 0;
    long endTimeMillis = 0;
    String serverTime = "";
    String seckillEndTime = "";
    String priceDesc = "";
    String saveDesc = "";
    double price = 0;
    double originalPrice = 0;
    boolean appPrivate = false;
    /**
     * Set only when the medic remind section is shown, and passed on when its button is clicked.
     */
    public String remindId;//加入健康風控的id
    public ProductDialog dialog;

    @Override
    public Object createPresenter() {
        // Passes this fragment as the view, so the presenter reports back through the
        // ProductContentView methods implemented here.
        return new ProductContentPresenter(this);
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(getActivity(), R.string.network_error_hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDataError() {
        Toast.makeText(getActivity(), R.string.data_error_hint, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showMedicRemind(boolean isOpen, String remindId) {
        if(isOpen){
            View medicRemindLayout = ((ViewStub)rootView.findViewById(R.id.vs_medicremind)).inflate();
            this.remindId = remindId;
            medicRemindLayout.findViewById(R.id.btn_medicremind).setOnClickListener(this);
        }
    }

    @Override
    public void showTitle(TitleInfo info) {
        if(info!=null) {
            titleText.setText(info.getTitle());
            producerText.setText(info.getProducerName());
            // The slogan view appears only for a non-empty slogan; getAdv must not return null
            // here.
            if(!info.getAdv().isEmpty()) {
                advText.setVisibility(View.VISIBLE);
                advText.setText(info.getAdv());
            }
        }
    }

    @Override
    public void showTitleInfo(ProductExtend.Titleinfo titleinfo) {
        // The selected state of the favorite icon is what onClick later sends to setFavorite.
        boolean favorite = titleinfo.isHasFavorite();
        favoriteIcon.setSelected(favorite);//设置收藏状态

        // The icon list is copied into an array; a null list passes null on, and an empty list
        // passes an empty array.
        String[] productTypeIcons = null;
        if(titleinfo.getProductTypeIcons() != null){
            productTypeIcons = new String[titleinfo.getProductTypeIcons().size()];
            for(int i=0;i<titleinfo.getProductTypeIcons().size();i++){
                productTypeIcons[i] = titleinfo.getProductTypeIcons().get(i);
            }
        }
        ((ProductContentPresenter) presenter).showProductTypeIcons(productTypeIcons);//商品类型
    }

    @Override
    public void showFaq(ProductExtend.Faqinfo faqinfo) {
        if(faqinfo != null){
            // Only inflated when FAQ data exists; its add-question button routes back to onClick,
            // which opens the question screen.
            View faqLayout = ((ViewStub)rootView.findViewById(R.id.vs_faq_layout)).inflate();
            TextView title = (TextView) faqLayout.findViewById(R.id.tv_question_faq);
            TextView user = (TextView) faqLayout.findViewById(R.id.tv_question_peo);
            TextView time = (TextView) faqLayout.findViewById(R.id.tv_question_time);
            TextView question = (TextView) faqLayout.findViewById(R.id.tv_question);
            TextView answer = (TextView) faqLayout.findViewById(R.id.tv_question_answer);
            Button addQuestion = (Button) faqLayout.findViewById(R.id.btn_add_question);
            addQuestion.setOnClickListener(this);
            title.setText(faqinfo.getTitle());
            user.setText(faqinfo.getUserName());
            time.setText(faqinfo.getAskTime());
            question.setText(faqinfo.getAsk());
            answer.setText(faqinfo.getAnswer());
        }
    }

    @Override
    public void showRxReminder(ProductExtend.RxReminder rxReminder) {
        if(rxReminder != null){
            View rxLayout = ((ViewStub)rootView.findViewById(R.id.vs_rx_layout)).inflate();
            TextView content = (TextView) rxLayout.findViewById(R.id.tv_content_rx_reminder);
            TextView title = (TextView) rxLayout.findViewById(R.id.tv_title_rx_reminder);
            content.setText(rxReminder.getContent());
            title.setText(rxReminder.getTitle());
        }
    }

    @Override
    public void showDetailLink(String productId,String productName,String advertisement,double currentQuantity,String pageUrl) {
        //商品详情
        View productDetailLayout = ((ViewStub)rootView.findViewById(R.id.vs_detail_layout)).inflate();
        TextView tvDetailLink = (TextView) productDetailLayout.findViewById(R.id.tv_detail_link);
        tvDetailLink.setText(advertisement);
        ((ProductDetailActivity)getActivity()).showDetailLink(productId, productName, advertisement, currentQuantity, pageUrl);
        // The whole detail row opens the details; the listener keeps all five values given to this
        // call.
        productDetailLayout.findViewById(R.id.div_product_detail).setOnClickListener(new DetailLinkClickListener(this, productId, productName, advertisement, currentQuantity, pageUrl));//跳转查看详情
    }

    @Override
    public void showPackages(List<Package> packages) {
        //套装帮你省，如果套餐为0则隐藏掉
        if(packages!=null && packages.size()>0) {
            // Added through the activity's fragment manager into fl_package;
            // commitAllowingStateLoss lets the commit go ahead even after the activity state is
            // saved, at the cost of the change being lost if that state is restored.
            PackagesFragment packagesFragment = new PackagesFragment(packages);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_package, packagesFragment).commitAllowingStateLoss();
        }else{
            // With a null or empty list the package slot is hidden rather than left blank.
            rootView.findViewById(R.id.fl_package).setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecommend(List<ProductExtend.Recommend> recommendList) {
        //商品推荐
        if(recommendList != null && recommendList.size()>0){
            View recommendLayout = ((ViewStub)rootView.findViewById(R.id.view_stub_recommend)).inflate();
            ViewPager recommendPager = (ViewPager) recommendLayout.findViewById(R.id.vp_recommend);
            LinearLayout dot = (LinearLayout) recommendLayout.findViewById(R.id.layout_indicator_dot);
            recommendPager.setAdapter(new RecommendPagerAdapter(recommendList, getActivity()));
            // The same page listener class drives the banner dots, here given the recommendation
            // dot container.
            recommendPager.setOnPageChangeListener(new IndicatorPageListener(this, dot));

            int size = recommendList.size();
            // Dots are the item count divided by three, rounded up: 7 items give 7 % 3 = 1, so 7 /
            // 3 + 1 = 3 dots, while 6 items give exactly 2.
            int pageSize = (size%3 == 0)?(size/3):(size/3+1);
            //添加指示点
            LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getActivity(), 8), DisplayUtil.dpToPx(getActivity(), 8));
            dotLayoutParams.setMargins(DisplayUtil.dpToPx(getActivity(), 3), 0, DisplayUtil.dpToPx(getActivity(), 3), 0);
            for(int i=0;i<pageSize;i++){
                View indicatorDot = new View(getActivity());
                indicatorDot.setBackgroundResource(R.drawable.selector_indicator_dot);
                indicatorDot.setLayoutParams(dotLayoutParams);
                // Unlike the banner dots, none of these dots is marked selected when added.
                dot.addView(indicatorDot);
            }
        }
    }

    @Override
    public void showTags(List<ProductExtend.Tag> tags) {
        //特色标签
        if(tags!=null && tags.size()>0){
            //标签容器的边距
            final int tagMargin = DisplayUtil.dpToPx(getActivity(), 5);
            final int tagPadding = DisplayUtil.dpToPx(getActivity(), 5);
            ((ViewStub)rootView.findViewById(R.id.vs_special_feature)).inflate();

            tagLayout = (FlowLayout) rootView.findViewById(R.id.fl_tag_container);
            for(ProductExtend.Tag tag:tags){
                TextView tagView = new TextView(getActivity());
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tagParams.setMargins(tagMargin, tagMargin, tagMargin, tagMargin);
                tagView.setPadding(tagPadding*2, tagPadding, tagPadding*2, tagPadding);
                tagView.setLayoutParams(tagParams);
                tagView.setBackgroundResource(R.drawable.product_tag);
                tagView.setText(tag.getTitle());
                // Each tag view gets its own listener carrying the Tag it shows.
                tagView.setOnClickListener(new TagClickListener(this, tag));
                tagLayout.addView(tagView);
            }
        }
    }

    @Override
    public void showPriceInfo(PriceInfo priceInfo) {
        // The style string picks one of three layouts; any other value adds nothing to the price
        // container, and getStyle must not return null.
        if(priceInfo.getStyle().equals("SecKillStyle")){//秒杀
            PriceInfo.StyleInfo styleInfo = priceInfo.getStyleInfo();
            PriceInfo.ActivityStock activityStock = priceInfo.getActivityStock();

            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            // Inflated with a null parent and only attached to priceContainer at the end of the
            // branch.
            View seckillPriceView = layoutInflater.inflate(R.layout.product_price_seckill, null);

            TextView priceDescText = (TextView) seckillPriceView.findViewById(R.id.tv_price_desc);
            TextView priceText = (TextView) seckillPriceView.findViewById(R.id.tv_price);
            TextView originalPriceText = (TextView) seckillPriceView.findViewById(R.id.tv_original_price);
            TextView saveDescText = (TextView) seckillPriceView.findViewById(R.id.tv_save_desc);
            ImageView appPrivateImage = (ImageView) seckillPriceView.findViewById(R.id.iv_mobile_exclusive);
            TextView countdownText = (TextView) seckillPriceView.findViewById(R.id.tv_countdown);

            countdown = new SeckillCountdown();
            // A new countdown is made on each call and bound to this layout's countdown text.
            countdown.setListener(new CountdownTickListener(this, countdownText));

            if(styleInfo!=null) {
                serverTime = styleInfo.getServerTime();
                seckillEndTime = styleInfo.getSeckillEndTime();
                priceDesc = styleInfo.getPriceDesc();
                price = styleInfo.getPrice();
                originalPrice = styleInfo.getOriginalPrice();
                saveDesc = styleInfo.getSaveDesc();
                appPrivate = styleInfo.isAppPrivate();
            }
            // Times arrive wrapped as "/Date(n)/"; stripping the wrapper leaves the number, e.g.
            // "/Date(1000)/" becomes 1000. Anything else inside the wrapper makes Long.parseLong
            // throw NumberFormatException, and a value without the wrapper leaves the old millis
            // in place.
            if(serverTime!=null && !serverTime.isEmpty() && serverTime.contains("/Date(") && serverTime.contains(")/")) {
                serverTimeMillis = Long.parseLong(serverTime.replace("/Date(","").replace(")/",""));

            }
            if(seckillEndTime!=null && !seckillEndTime.isEmpty() && seckillEndTime.contains("/Date(") && seckillEndTime.contains(")/")) {
                endTimeMillis = Long.parseLong(seckillEndTime.replace("/Date(","").replace(")/",""));
            }
            // If either time is missing this difference can be zero or negative, and the split
            // below then gives zero or negative parts.
            long timeToCountdown = endTimeMillis - serverTimeMillis;//两个时间的毫秒数
            //秒杀倒数时间
            int hour = (int) (timeToCountdown / (1000 * 60 * 60));
            int minute = (int) (timeToCountdown / (1000 * 60) - hour * 60);
            int second = (int) (timeToCountdown / 1000 - minute * 60 - hour * 60 * 60 );
            countdown.setTime(hour, minute, second);

            priceDescText.setText(priceDesc);
            // Prices are joined as doubles, so 12.5 shows as "12.5" and 12 as "12.0".
            priceText.setText("\uffe5" + price);
            originalPriceText.setText("\uffe5" + originalPrice);//原价
            saveDescText.setText(saveDesc);
            if(appPrivate){//对应特价的appPrivate
                appPrivateImage.setVisibility(View.VISIBLE);
            }else{
                appPrivateImage.setVisibility(View.GONE);
            }
            // setFlags keeps the paint's existing flags and adds strike-through to them.
            originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            LinearLayout releasedCount = (LinearLayout) seckillPriceView.findViewById(R.id.activity_stock);

            if(activityStock != null){
                TextView title = (TextView) seckillPriceView.findViewById(R.id.tv_stock_title);
                TextView activityCount = (TextView) seckillPriceView.findViewById(R.id.tv_release_count);
                TextView residueCount = (TextView) seckillPriceView.findViewById(R.id.tv_residue_count);

                // Color.parseColor throws IllegalArgumentException for strings it cannot read, so
                // the stock colors must be forms such as "#RRGGBB".
                releasedCount.setBackgroundColor(Color.parseColor(activityStock.getBackColor()));
                releasedCount.setVisibility(View.VISIBLE);

                title.setText(activityStock.getTitle());
                title.setTextColor(Color.parseColor(activityStock.getTitleColor()));
                // The stock numbers go to setText as returned, so their type decides which setText
                // overload runs.
                activityCount.setText(activityStock.getActivityStockNum());
                activityCount.setTextColor(Color.parseColor(activityStock.getStockColor()));
                residueCount.setText(activityStock.getLeftStockNum());
            }else{
                releasedCount.setVisibility(View.GONE);
            }
            // Views are added, not replaced, so calling this twice stacks two price blocks.
            priceContainer.addView(seckillPriceView);

        }else if(priceInfo.getStyle().equals("SaveStyle")){
            // This branch reads only price, original price, saving text and the app-only flag; the
            // seckill time fields are left alone.
            PriceInfo.StyleInfo styleInfo = priceInfo.getStyleInfo();
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            View priceView = layoutInflater.inflate(R.layout.product_price_special, null);

            TextView priceText = (TextView) priceView.findViewById(R.id.tv_price_2);
            TextView originalPriceText = (TextView) priceView.findViewById(R.id.tv_original_price_2);
            TextView saveDescText = (TextView) priceView.findViewById(R.id.tv_save_desc);

            if(styleInfo!=null) {
                price = styleInfo.getPrice();
                originalPrice = styleInfo.getOriginalPrice();
                saveDesc = styleInfo.getSaveDesc();
                appPrivate = styleInfo.isAppPrivate();
            }
            ImageView appPrivateImage = (ImageView) priceView.findViewById(R.id.iv_mobile_exclusive_2);
            priceText.setText("\uffe5" + price);
            originalPriceText.setText("\uffe5" + originalPrice);
            originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            saveDescText.setText(saveDesc);
            if(appPrivate){
                appPrivateImage.setVisibility(View.VISIBLE);
            }else{
                appPrivateImage.setVisibility(View.GONE);
            }
            priceContainer.addView(priceView);
        }else if(priceInfo.getStyle().equals("CommonStyle")){
            View priceView = getActivity().getLayoutInflater().inflate(R.layout.product_price, null);
            PriceInfo.ActivityStock activityStock = priceInfo.getActivityStock();

            TextView priceText = (TextView) priceView.findViewById(R.id.tv_common_price);
            TextView originalPriceText = (TextView) priceView.findViewById(R.id.tv_original_price);
            LinearLayout releasedCount = (LinearLayout) priceView.findViewById(R.id.activity_stock);

            PriceInfo.StyleInfo styleInfo = priceInfo.getStyleInfo();
            if(styleInfo !=null){
                price = styleInfo.getPrice();
                originalPrice = styleInfo.getOriginalPrice();
            }
            // The struck original price appears only when it is above the current price, e.g. 99
            // against 79; equal prices hide it.
            if(originalPrice>price){
                originalPriceText.setVisibility(View.VISIBLE);
            }else{
                originalPriceText.setVisibility(View.GONE);
            }
            priceText.setText("\uffe5" + price);
            originalPriceText.setText("\uffe5" + originalPrice);
            originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            //判断有误库存信息
            if(activityStock != null){
                TextView title = (TextView) priceView.findViewById(R.id.tv_stock_title);
                TextView activityCount = (TextView) priceView.findViewById(R.id.tv_release_count);
                TextView residueCount = (TextView) priceView.findViewById(R.id.tv_residue_count);

                releasedCount.setBackgroundColor(Color.parseColor(activityStock.getBackColor()));
                releasedCount.setVisibility(View.VISIBLE);

                title.setText(activityStock.getTitle());
                title.setTextColor(Color.parseColor(activityStock.getTitleColor()));
                activityCount.setText(activityStock.getActivityStockNum());
                activityCount.setTextColor(Color.parseColor(activityStock.getStockColor()));
                residueCount.setText(activityStock.getLeftStockNum());
            }else{
                releasedCount.setVisibility(View.GONE);
            }
            priceContainer.addView(priceView);
        }
    }

    @Override
    public void showTreatments(List<Treatments> treatments, PriceInfo priceInfo) {
        //优惠联享（限套餐商品）
        TreatmentsFragment treatmentsFragment = new TreatmentsFragment(treatments,priceInfo);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_treatments, treatmentsFragment).commitAllowingStateLoss();

    }

    @Override
    public void showBanner(List<String> banner) {
        //显示Banner
        BannerPagerAdapter adapter = new BannerPagerAdapter(banner, getActivity());
        // The banner dot container is cleared after the adapter is set, so a repeat call rebuilds
        // the dots instead of adding more; banner must not be null.
        bannerPager.setAdapter(adapter);
        bannerPager.setOnPageChangeListener(new IndicatorPageListener(this, dotContainer));
        //添加指示点
        dotContainer.removeAllViews();

        for(int i=0;i<banner.size();i++){
            View indicatorDot = new View(getActivity());
            LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getActivity(),8),DisplayUtil.dpToPx(getActivity(),8));
            dotLayoutParams.setMargins(DisplayUtil.dpToPx(getActivity(),3), 0, DisplayUtil.dpToPx(getActivity(),3), 0);
            indicatorDot.setLayoutParams(dotLayoutParams);
            indicatorDot.setBackgroundResource(R.drawable.selector_indicator_dot);
            // Only the first dot starts selected, matching the pager's starting page.
            if(i==0){
                indicatorDot.setSelected(true);
            }
            dotContainer.addView(indicatorDot);
        }
    }

    @Override
    public void showPromises(List<Promises> promises) {
        //显示承诺
        this.promises = promises;
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        for(int i=0;i<promises.size();i++){
            View promiseView = null;
            // Indexes 0 to 3 are drawn; at index 4 the loop stops, so six promises give four rows.
            if(i>3){//只显示前4个
                break;
            }else{
                promiseView = layoutInflater.inflate(R.layout.compone_product_promise, null);
            }
            TextView promiseTitle = (TextView) promiseView.findViewById(R.id.service_desc);
            promiseTitle.setText(promises.get(i).getTitle());
            // The 30 is raw pixels, not dp, so the gap changes with screen density.
            promiseView.setPadding(30, 0, 0, 0);//设置padding，隔开每个承诺
            promiseContainer.addView(promiseView);//添加承诺
        }
    }

    @Override
    public void showActivityList(List<ActivityList> activitys) {
        // A null or empty list hides the whole activity block instead of showing an empty list.
        if(activitys!=null && activitys.size()!=0) {
            activityAdapter = new ActivityListAdapter(getActivity(), activitys);
            activityListView.setAdapter(activityAdapter);
            // The item listener keeps the same list the adapter shows, so positions line up.
            activityListView.setOnItemClickListener(new ActivityItemClickListener(this, activitys));
        }else{//活动列表为空，则隐藏掉
            activityContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public View getTopImage() {
        // Exposed through the view interface so other code can reach the big product image,
        // favorite icon and bottom bar.
        return topImage;
    }

    @Override
    public View getFavoriteView() {
        return favoriteIcon;
    }

    @Override
    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }
    /**
     *这里处理了各个控件的点击事件
     */
    @Override
    public void onClick(View v) {
        // The promise area does nothing until promises are loaded; later taps reuse the popup
        // built the first time.
        if(v.getId() == R.id.rl_promise){ //点击承诺区域
            if(promisesPopup==null){
                //数据完全加载完成之后才能点击承诺区域
                if(promises!=null && promises.size()>0) {
                    promisesPopup = new PromisesPopupWindow(getActivity(), promises);
                    promisesPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
            }else{
                promisesPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        }else if(v.getId() == R.id.btn_medicremind){
            // remindId is only set when showMedicRemind inflated this button, so this branch runs
            // only after that call.
            HostPort.getHostPort().goAddMedicRemindActivity(getActivity(), remindId);
        }else if(v.getId() == R.id.iv_support){
            ((ProductContentPresenter) presenter).setFavorite(favoriteIcon.isSelected());
        }else if(v.getId() == R.id.rl_expand){//展开/收起
            // Each tap flips the flag, then shows or hides the list and swaps the arrow drawable
            // to match.
            expanded = !expanded;
            if(expanded){
                activityListView.setVisibility(View.VISIBLE);
                expandArrow.setBackgroundResource(R.drawable.expand);
            }else{
                activityListView.setVisibility(View.GONE);
                expandArrow.setBackgroundResource(R.drawable.normal);
            }
        }  else if(v.getId() == R.id.btn_add_question){
            Intent intent = new Intent(getActivity(), QuestionActivity.class);
            // Carries the id taken from the arguments in onCreate to the question screen.
            intent.putExtra("productId",productId);
            getActivity().startActivity(intent);
            //跳转问答
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {//获得从详情页传递过来的id
            // Missing arguments throw inside the try and are swallowed, leaving productId and zone
            // null.
            productId = getArguments().getString("productId");
            zone = getArguments().getString("kzone");
        } catch (Exception e) {}

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //产品UI
        rootView = inflater.inflate(R.layout.activity_goods, null);
        headerText = (TextView) rootView.findViewById(R.id.tv_header);
        promisesButton = (RelativeLayout) rootView.findViewById(R.id.rl_promise);
        // The promise area, expand row and favorite icon are wired here; buttons inside ViewStubs
        // are wired when those stubs are inflated.
        promisesButton.setOnClickListener(this);
        expandArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        expandLayout = (RelativeLayout) rootView.findViewById(R.id.rl_expand);
        activityContainer = (LinearLayout) rootView.findViewById(R.id.activityList_container);
        expandLayout.setOnClickListener(this);
        promiseContainer = (LinearLayout) rootView.findViewById(R.id.rl_promise_container);
        priceContainer = (RelativeLayout) rootView.findViewById(R.id.price_container);
        activityListView = (MyListView) rootView.findViewById(R.id.activityList);
        bannerPager  = (ViewPager) rootView.findViewById(R.id.banner_pager);
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.banner_center);
        dotContainer = (LinearLayout) rootView.findViewById(R.id.ll_dot_indicator);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.product_bottom_layout);
        producerText = (TextView) rootView.findViewById(R.id.tv_producer);
        advText = (TextView) rootView.findViewById(R.id.tv_adv);
        favoriteIcon = (ImageView) rootView.findViewById(R.id.iv_support);
        favoriteIcon.setOnClickListener(this);
        topImage = (ImageView) rootView.findViewById(R.id.product_top_image);
        //Banner图大小
        final int bannerWidth = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth());
        // The banner keeps a 320:240 shape from the screen width: a 1080 px wide screen gives a
        // height of 1080 / 320 * 240 = 810 px.
        final int bannerHeight = (int) (bannerWidth / 320.0 * 240.0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = bannerHeight;//宽高按照比例调整
        bannerLayout.setLayoutParams(layoutParams);

        ((ProductContentPresenter) presenter).loadProduct();
        return rootView;
    }

    @Override
    public void onDestroy() {
        //销毁Banner的各个页面
        if(bannerPager.getAdapter() != null) {
            for(int i=0;i<bannerPager.getAdapter().getCount();i++){//bannerPager的数量
                bannerPager.getAdapter().destroyItem(bannerPager, i, bannerPager.getChildAt(i));
            }
        }
        super.onDestroy();
    }

    @Override
    public void onButtonClick(ButtonInfo buttonInfo, String productId, double price, String jsonResult) {
        ((ProductDetailActivity)getActivity()).onButtonClick(buttonInfo, productId, jsonResult, price);
    }
}
