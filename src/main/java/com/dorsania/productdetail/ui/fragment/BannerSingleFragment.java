/*
 * Shows a product's picture carousel, which can play a video inside a WebView on its first page,
 * plus an optional strip of quantity-and-price offers. Arguments packed by newInstance are read in
 * onCreate, views are found in onCreateView, and initData wires the horizontal pager, indicator
 * dots, share button and the pause/play listeners of the parent fragment and activity. Tapping
 * play on page 0 creates a WebView, loads the video page, and moves state through the flags
 * isLoadingPlay, isPlaying and isReturnPlay. Page swipes, lifecycle callbacks and the two
 * listeners pause or resume the video through injected JavaScript. Full screen is handled by
 * moving the WebView's custom view onto the window's decor view and back.
 */
package com.dorsania.productdetail.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.PauseVideoPlayerListener;
import com.dorsania.productdetail.customview.PageRecyclerView;
import com.dorsania.productdetail.entity.ProductExtend;
import com.dorsania.productdetail.entity.TreatmentAd;
import com.dorsania.productdetail.entity.Treatments;
import com.dorsania.productdetail.entity.VideoInfo;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dorsania.productdetail.ui.adapter.CommonRecyclerViewAdapter;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dalnetra.app.util.DensityUtil;
import com.dorsania.productdetail.util.NumberUtil;
import com.dorsania.productdetail.util.ScreenSwitchUtils;
import com.dalnetra.app.R;
import com.dalnetra.app.util.CountIndexUtil;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.webview.WebViewInit;

import java.io.Serializable;
import java.util.List;

public class BannerSingleFragment extends Fragment implements ScreenSwitchUtils.OnScreenSwitchListener {


    /**
     * Bundle keys shared by newInstance, onCreate and setShareOnclick; a key changed in one place
     * must change in all three or the value reads back as null.
     */
    private static final String ARG_PARAM1 = "picList";
    private static final String ARG_PARAM2 = "treatments";
    private static final String ARG_PARAM3 = "shareInfo";
    private static final String ARG_PARAM4 = "iconUrl";
    private static final String ARG_PARAM5 = "treatmentAd";
    private static final String ARG_PARAM_VIDEO = "videoUrl";
    private static final String ARG_PARAM_VIDEO_INFO = "videoInfo";

    private List<String> mPicList;
    private List<Treatments> mTreatments;
    private ProductExtend.Shareinfo mShareInfo;
    private String iconUrl;
    private TreatmentAd mTreatmentAd;
    private String videoUrl;
    private VideoInfo videoInfo;

    private ImageView placeholderIv;
    private ImageView play;
    private ImageView close;
    private FrameLayout placeholderContainer;
    private FrameLayout otherContainer;
    private FrameLayout videoView;
    private TextView otherText;
    private RelativeLayout rl;
    private SimpleDraweeView iv;
    private SimpleDraweeView playOther;
    private SimpleDraweeView mCurrentView;
    private View mVideoItemView;


    /**
     * Video state flags: isLoadingPlay runs from the tap to the first finished page, isPlaying
     * from then until close, and isReturnPlay marks a load dropped by swiping away. The last three
     * gate onResume, and each is set by a different listener type (0, 1 or 2).
     */
    private boolean isLoadingPlay = false;
    private boolean isPlaying = false;
    private boolean isReturnPlay = false;
    private boolean isInPlayPage = true;
    private boolean isFullScreen = false;
    private boolean isFullScreenEndReturn = false;
    private boolean isShowVideo = true;
    private boolean isCurrentTab = true;
    /**
     * Only one WebView exists at a time; the play handlers refuse to build a second while loading
     * or playing, and each teardown path nulls this field after destroy.
     */
    private WebView videoWebView;
    private View customView;
    private WebChromeClient mWebChromeClient;
    /**
     * Callback handed over by onShowCustomView; it is invoked in hideCustomView to tell the
     * WebView that full screen has ended.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private PageRecyclerView mHeadVp;
    private LinearLayout mllHeadPointers;
    private LinearLayout mllModuleContainer;
    private TextView mMoreContent;
    private ScreenSwitchUtils screenSwitchUtils;
    /**
     * Shared match-parent params, used for both the full-screen holder and the custom view placed
     * inside it.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    );
    private View mContain;
    private ImageView mIvShare;
    private SimpleDraweeView promotionIcon;

    public BannerSingleFragment() {
    }

    /**
     * Param1 and param2 are cast to Serializable, so they must be list implementations that are
     * Serializable or the cast throws ClassCastException. Param4 is the promotion icon URI, param6
     * the direct video URL and param7 the related-video info; a non-null param6 or param7 turns
     * page 0 into a video page.
     */
    public static BannerSingleFragment newInstance(List<String> param1, List<Treatments> param2, ProductExtend.Shareinfo param3, String param4, TreatmentAd param5, String param6, VideoInfo param7) {
        BannerSingleFragment fragment = new BannerSingleFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (Serializable) param1);
        args.putSerializable(ARG_PARAM2, (Serializable) param2);
        args.putSerializable(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putSerializable(ARG_PARAM5, param5);
        args.putString(ARG_PARAM_VIDEO, param6);
        args.putSerializable(ARG_PARAM_VIDEO_INFO, param7);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers itself for screenSwitch callbacks; onDestroy clears this
        // registration, and onStart/onStop call start and stop on the same object.
        screenSwitchUtils = ScreenSwitchUtils.init(getContext());
        screenSwitchUtils.setOnScreenSwitchListener(this);
        if (getArguments() != null) {
            mPicList = (List<String>) getArguments().getSerializable(ARG_PARAM1);
            mTreatments = (List<Treatments>) getArguments().getSerializable(ARG_PARAM2);
            mShareInfo = (ProductExtend.Shareinfo) getArguments().getSerializable(ARG_PARAM3);
            iconUrl = getArguments().getString(ARG_PARAM4);
            // Read with get rather than getSerializable; the key and the cast match the
            // putSerializable in newInstance.
            mTreatmentAd = (TreatmentAd) getArguments().get(ARG_PARAM5);
            videoUrl = getArguments().getString(ARG_PARAM_VIDEO);
            videoInfo = (VideoInfo) getArguments().getSerializable(ARG_PARAM_VIDEO_INFO);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are only looked up here; initData, which runs from onViewCreated, relies on
        // mContain and these fields already being set.
        mContain =  inflater.inflate(R.layout.fragment_banner_main, container, false);
        mllModuleContainer = (LinearLayout) mContain.findViewById(R.id.module_rl_head);
        mMoreContent =  (TextView) mContain.findViewById(R.id.module_more_content);
        mHeadVp =  (PageRecyclerView) mContain.findViewById(R.id.module_vp_head_pic);
        mllHeadPointers = (LinearLayout) mContain.findViewById(R.id.module_ll_points);
        mIvShare = (ImageView) mContain.findViewById(R.id.module_iv_share);
        return mContain;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void createRotateAnimation(View rotateView) {

        // Spins a full turn around the view's own centre every 500 ms; a repeat count of -1 is
        // Animation.INFINITE, so it runs until clearAnimation in startLoading(false).
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(500);//执行时间
        ra.setRepeatCount(-1);

        rotateView.startAnimation(ra);
    }

    /**
     * Shows or hides the load spinner. It uses placeholderContainer and placeholderIv, which
     * bindVideoItemViews sets, so it works only after the adapter has bound a page.
     */
    private void startLoading(boolean isStart){
        if(isStart){
            promotionIcon.setVisibility(View.GONE);
            mIvShare.setVisibility(View.GONE);
            placeholderContainer.setVisibility(View.VISIBLE);
            // A black background frames the video area while it loads and plays; leaving page 0 or
            // closing the video sets it back to white.
            mllModuleContainer.setBackgroundColor(Color.parseColor("#000000"));
            createRotateAnimation(placeholderIv);
        }else {
            // Icons return only when nothing is loading or playing. In onPageFinished this call
            // runs while isLoadingPlay is still true, so the share and promotion icons stay hidden
            // once playback begins.
            if(!isPlaying && !isLoadingPlay){
                promotionIcon.setVisibility(View.VISIBLE);
                mIvShare.setVisibility(View.VISIBLE);
            }
            placeholderContainer.setVisibility(View.GONE);
            placeholderIv.clearAnimation();
        }
    }

    /**
     * 计算返回当前的view view
     * @return
     */
    public SimpleDraweeView getPrimaryView()
    {
        // Returns null until the adapter's first bind sets mCurrentView; after that it is page 0's
        // image, or the first page bound if page 0 has not been bound yet.
        if(mCurrentView == null)
        {
            return null;
        }

        return mCurrentView;
    }

    /**
     * Runs once per view creation. It needs mPicList to be non-null, because size() is called with
     * no check, and the parent fragment to be a ProductContentFragment and the activity a
     * ProductDetailActivity, because both are cast.
     */
    protected void initData() {
        promotionIcon = (SimpleDraweeView) mContain.findViewById(R.id.module_promotion_icon);
        if(!TextUtils.isEmpty(iconUrl)){
            promotionIcon.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(iconUrl);
            promotionIcon.setImageURI(uri);
        }else{
            promotionIcon.setVisibility(View.GONE);
        }
        //初始化RecyclerView
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        //设置为横向布局
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHeadVp.setLayoutManager(llm);
        mHeadVp.setHasFixedSize(true);

        // Dots are built only for two or more pictures. With three pictures and a videoUrl, dot 0
        // gets the video selector and dots 1 and 2 the round one; with neither videoUrl nor
        // videoInfo, all three are round.
        if (mPicList.size() > 1) {
            int width = DensityUtil.dip2px(getActivity(), 8);
            // One params object, sized by dip2px of 8 with dip2px(3) margins on each side, is
            // shared by every dot.
            LayoutParams params = new LayoutParams(width, width);
            params.setMargins(DensityUtil.dip2px(getActivity(), 3), 0,
                    DensityUtil.dip2px(getActivity(), 3), 0);
            // Clears dots left from an earlier initData call so the count always matches mPicList.
            mllHeadPointers.removeAllViews();
            for (int i = 0; i < mPicList.size(); i++) {
                View view;
                if((videoUrl == null && videoInfo == null) || i != 0){
                    view = new View(getActivity());
                    view.setBackgroundResource(R.drawable.module_selector_round_blue);
                }else{
                    view = new View(getActivity());
                    view.setBackgroundResource(R.drawable.module_selector_video);
                }
                view.setLayoutParams(params);
                mllHeadPointers.addView(view);
            }
            mHeadVp.setmIndicatorView(mllHeadPointers);
        }
        //去除RecyclerView局部修改时的动画效果
        ((SimpleItemAnimator)mHeadVp.getItemAnimator()).setSupportsChangeAnimations(false);
        // Binds each picture page; page 0 also gets the video controls, and the fields below are
        // reassigned on every bind.
        CommonRecyclerViewAdapter<String> adapter = new CommonRecyclerViewAdapter<String>(getActivity(), mPicList, R.layout.module_item_detail_image) {
            @Override
            protected void convert(final CommonViewHolder holder, final String url) {
                // These fields are reassigned on every bind. After another page is bound, the ones
                // used by the click handlers, WebView callbacks and click2closeVideo are pointed
                // back at page 0's views.
                bindVideoItemViews(holder.getConvertView());
                otherContainer = (FrameLayout) holder.getConvertView().findViewById(R.id.module_item_detail_image_video_other_container);
                playOther = (SimpleDraweeView) holder.getConvertView().findViewById(R.id.module_item_detail_image_video_other);
                close = (ImageView) holder.getConvertView().findViewById(R.id.module_item_detail_image_video_close);
                videoView =  (FrameLayout) holder.getConvertView().findViewById(R.id.module_item_detail_image_video_container);
                otherText = (TextView) holder.getConvertView().findViewById(R.id.module_item_detail_image_video_other_text);

                // Defaults to showing the picture; the video area is revealed further down only
                // for page 0 while isPlaying is true.
                iv.setVisibility(View.VISIBLE);
                rl.setVisibility(View.GONE);

                iv.setImageURI(UriUtil.parseUriOrNull(url));
                //image点击时候需要查看大图功能：
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the picture viewer on the whole list, starting at the tapped
                        // page's layout position.
                        HostPort.getHostPort().goShowPics(getActivity(), mPicList, holder.getLayoutPosition());
                    }
                });
                // The related-video path for page 0. It builds the WebView at child index 1 of rl,
                // below the close button, then loads videoInfo's URL; isReturnPlay is reset so a
                // fresh load is not treated as abandoned.
                if(holder.getLayoutPosition() == 0 && videoInfo != null){
                    otherContainer.setVisibility(View.VISIBLE);
                    playOther.setImageURI(UriUtil.parseUriOrNull("asset:///video_related.gif"));
                    otherText.setText(videoInfo.getVideoTitle());
                    playOther.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps while a video is loading or playing are ignored, so a second
                            // WebView is never stacked in rl.
                            if(!(isLoadingPlay || isPlaying)){
                                isLoadingPlay = true;
                                isReturnPlay = false;
                                videoWebView = new WebView(getActivity());
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                params.addRule(RelativeLayout.BELOW, R.id.module_item_detail_image_video_close);
                                videoWebView.setLayoutParams(params);
                                rl.addView(videoWebView, 1);
                                initWebViewSetting(videoInfo.getVideoUrl());
                                startLoading(true);
                            }
                        }
                    });

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            click2closeVideo();
                        }
                    });
                }else{
                    otherContainer.setVisibility(View.GONE);
                    // Pages other than 0 have no related video, so any spinner left on the reused
                    // item view is hidden.
                    startLoading(false);
                }
                // isReturnPlay means the user swiped away mid-load. Rebinding page 0 then clears
                // the flag and the spinner, so the next tap starts fresh.
                if(holder.getLayoutPosition() == 0 && videoUrl != null ){
                    // Runs when page 0 is rebound after a swipe away cut a load short; the
                    // page-change listener has already destroyed and nulled the WebView, so this
                    // step clears the spinner and resets state.
                    if(isReturnPlay){
                        isReturnPlay = false;
                        rl.removeView(videoWebView);
                        if (videoWebView != null) {
                            videoWebView.removeAllViews();
                            videoWebView.destroy();
                            videoWebView = null;
                        }
                        startLoading(false);
                    }

                    // The play button on page 0 follows the same steps as the related-video
                    // button, except that it loads videoUrl and leaves isReturnPlay alone.
                    play.setVisibility(View.VISIBLE);
                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!(isLoadingPlay || isPlaying)){
                                isLoadingPlay = true;

                                videoWebView = new WebView(getActivity());
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                params.addRule(RelativeLayout.BELOW, R.id.module_item_detail_image_video_close);
                                videoWebView.setLayoutParams(params);
                                rl.addView(videoWebView, 1);
                                initWebViewSetting(videoUrl);
                                startLoading(true);
                            }
                        }
                    });
                    // If page 0 has both videoInfo and videoUrl, this listener replaces the one
                    // set above; both call click2closeVideo.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            click2closeVideo();
                        }
                    });
                }else{
                    play.setVisibility(View.GONE);
                    startLoading(false);
                }
                // Page 0's rebind decides which of the picture and the video area shows. The
                // page-change listener calls notifyItemChanged, so returning to page 0 while
                // playing shows the video again.
                if(isPlaying && holder.getLayoutPosition() == 0) {
                    iv.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.GONE);
                }
                CountIndexUtil.getInstence().addRef(url);
                // The first bind of all sets mCurrentView even if it is not page 0; any later bind
                // of page 0 replaces it.
                if ((holder.getLayoutPosition() == 0) || mCurrentView == null) {
                    mCurrentView = iv;
                }
                // Remembers page 0's item view so that later binds of other pages can point the
                // shared fields back at it.
                if (holder.getLayoutPosition() == 0) {
                    mVideoItemView = holder.getConvertView();
                } else if (mVideoItemView != null && mVideoItemView != holder.getConvertView()) {
                    bindVideoItemViews(mVideoItemView);
                }
            }
        };
        mHeadVp.setRecyclerViewAdapter(adapter);

        // Runs on each page change. It rebinds the new page first, then handles the video by
        // state: leaving page 0 mid-load drops the WebView and sets isReturnPlay, leaving while
        // playing pauses, and returning to page 0 with a live WebView resumes.
        mHeadVp.setOnScrolledPagerLinsenter(new PageRecyclerView.OnScrolledPagerLinsenter(){
            @Override
            public void onScrolledPagerChanged(int pagePosition) {
                mHeadVp.getRecyclerViewAdapter().notifyItemChanged(pagePosition);
                // With no WebView there is nothing to pause, and the background is left unchanged.
                if(pagePosition != 0 && videoWebView != null){
                    if(isLoadingPlay && !isPlaying){
                        isReturnPlay = true;
                        isLoadingPlay = false;
                        isPlaying = false;
                        // The WebView is detached from its parent before destroy, so rl never
                        // holds a destroyed view; the rebind of page 0 then sees isReturnPlay and
                        // resets the spinner.
                        if (videoWebView.getParent() != null) {
                            ((ViewGroup) videoWebView.getParent()).removeView(videoWebView);
                        }
                        videoWebView.removeAllViews();
                        videoWebView.destroy();
                        videoWebView = null;
                    } else if(isPlaying) {
                        // isInPlayPage false stops the parent's play callback and onResume from
                        // restarting the video while another page is on screen.
                        isInPlayPage = false;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            videoWebView.onPause();
                        }
                        pauseVideo();
                        mIvShare.setVisibility(View.VISIBLE);
                    }
                    mllModuleContainer.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(videoWebView != null && !isReturnPlay){
                    mllModuleContainer.setBackgroundColor(Color.parseColor("#000000"));
                    isInPlayPage = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Native resume first and JavaScript play second: the JavaScript call
                        // drives the video elements, and the native call resumes the WebView
                        // itself.
                        videoWebView.onResume();
                    }
                    playVideo();
                    mIvShare.setVisibility(View.GONE);
                }
            }
        });

        // Falls back to the parent fragment's share info when none came in the arguments;
        // setShareOnclick then stores it.
        setShareOnclick(mShareInfo != null ? mShareInfo : ((ProductContentFragment) getParentFragment()).getShareInfo());

        // The offer strip is inflated only when there is a treatment ad and at least one
        // treatment. A stub that has already been inflated is taken out of its parent and can no
        // longer be found by id, so the null and parent checks stop a second inflate.
        ViewStub stub = (ViewStub) mContain.findViewById(R.id.stub_module_detail_liaocheng);

        if(mTreatmentAd != null){
            if(mTreatments != null && mTreatments.size() > 0){
                if(stub != null && stub.getParent() != null){
                    View view = stub.inflate();
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_liaocheng_content);
                    layout.removeAllViews();
                    layout.getLayoutParams().height = DensityUtil.dip2px(getActivity(), 40);
                    int count;
                    // At most two offers are shown: one treatment gives count 1, and five give
                    // count 2.
                    if(mTreatments.size() < 2){
                        count = mTreatments.size();
                    }else{
                        count = 2;
                    }
                    for(int i = 0; i < count; i ++){
                        TextView content = new TextView(getActivity());
                        layout.addView(content);
                        content.setTextColor(getResources().getColor(R.color.module_detail_liaocheng_drak));
                        String unit;
                        // An empty unit falls back to a fixed default string, used both after the
                        // quantity and after the price.
                        if(TextUtil.isEmpty(mTreatments.get(i).getUnit())){
                            unit = "件";
                        }else{
                            unit = mTreatments.get(i).getUnit();
                        }

                        // Each offer reads as quantity+unit at size 16, then the price at size 18
                        // in red, then a per-unit suffix at size 16. For quantity 10 and unit "X",
                        // the first part is " 10X" plus the fixed suffix and a space.
                        SpannableStringBuilder builder = new SpannableStringBuilder(" " + mTreatments.get(i).getQuantity() + unit + "起 ");
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.sp2px(getActivity(), 16));
                        builder.setSpan(sizeSpan, 0,
                                builder.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        // The price is turned into a string and passed to NumberUtil with the
                        // pattern "0.00".
                        SpannableString spannableString = new SpannableString(""+ NumberUtil.getformatNumber(mTreatments.get(i).getPrice()+"", "0.00"));
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.module_detail_liaocheng_red));
                        spannableString.setSpan(foregroundColorSpan, 0,
                                spannableString.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(getActivity(), 18)), 0,
                                spannableString.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                        SpannableString spannableString1 = new SpannableString(" 元/" +
                                unit + " "
                                );
                        spannableString1.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(getActivity(), 16)), 0,
                                spannableString1.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The colour span stops one character short, so the trailing space of the
                        // suffix takes no foreground colour.
                        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(com.dorsania.banner.R.color.bright_foreground_material_light)), 0,
                                spannableString1.length() - 1,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        builder.append(spannableString).append(spannableString1);

                        content.setText(builder);
                        content.setGravity(Gravity.CENTER_VERTICAL);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                            content.setAllCaps(false);
                        }
                        content.setSingleLine(true);
                        content.setEllipsize(TextUtils.TruncateAt.END);

                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 2), 0, DensityUtil.dip2px(getActivity(), 2), 0);
                        content.setLayoutParams(layoutParams);

                        // A 1-by-20 separator goes after every offer except the last; with count 2
                        // only the first offer is followed by one.
                        if(i >= 0 && i < (count-1)){
                            TextView view1 = new TextView(getActivity());
                            LayoutParams params = new LayoutParams(DensityUtil.dip2px(getActivity(), 1), DensityUtil.dip2px(getActivity(), 20));
                            params.setMargins(DensityUtil.dip2px(getActivity(), 2),
                                    DensityUtil.dip2px(getActivity(), 2),
                                    DensityUtil.dip2px(getActivity(), 2),
                                    DensityUtil.dip2px(getActivity(), 2));
                            view1.setLayoutParams(params);
                            view1.setBackgroundColor(getResources().getColor(R.color.module_detail_liaocheng_vertical_line));
                            layout.addView(view1);
                            layout.requestLayout();
                        }
                    }
                }
            }
        }

        ((ProductContentFragment)getParentFragment()).setPauseVideoPlayerListener(new PauseVideoPlayerListener() {
            @Override
            public void pause(int type) {
                if(type == 1){
                    isInPlayPage = false;
                }else if(type == 0){
                    isShowVideo = false;
                }

                if(isPlaying && videoWebView != null){
                    pauseVideo();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        videoWebView.onPause();
                    }
                }
            }

            @Override
            public void play(int type) {
                if(type == 1){
                    isInPlayPage = true;
                }else if(type == 0){
                    isShowVideo = true;
                }
                // Resume here checks only isInPlayPage, not isShowVideo or isCurrentTab.
                if (videoWebView != null && isInPlayPage) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        videoWebView.onResume();
                    }
                    playVideo();
                }
            }
        });

        ((ProductDetailActivity) getActivity()).setPauseVideoPlayerListener(new PauseVideoPlayerListener() {
            @Override
            public void pause(int type) {
                if(type == 2){
                    isCurrentTab = false;
                }
                if(isPlaying && videoWebView != null) {
                    pauseVideo();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        videoWebView.onPause();
                    }
                }
            }

            @Override
            public void play(int type) {
                if(type == 2){
                    isCurrentTab = true;
                }
                if (videoWebView != null && isShowVideo && isInPlayPage) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        videoWebView.onResume();
                    }
                    playVideo();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isPlaying || isLoadingPlay
                || videoWebView != null)
            videoWebView.destroy();
        if(screenSwitchUtils != null){
            screenSwitchUtils.setOnScreenSwitchListener(null);
            screenSwitchUtils = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(isPlaying || isLoadingPlay
                || videoWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                videoWebView.onPause();
            }
            pauseVideo();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting(String url) {

        // WebViewInit returns the instance to keep, and it replaces the field, so every later call
        // goes to the returned WebView.
        videoWebView = new WebViewInit().execute(videoWebView);

        WebSettings webSettings = videoWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setDomStorageEnabled(true);//主要是这句
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        webSettings.setJavaScriptEnabled(true); //支持js

        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The second call replaces the first, so the plugin state in effect is ON_DEMAND.
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            videoWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // The object is exposed to page scripts as window.control; addVideoEndListener's script
        // calls its ended method.
        videoWebView.addJavascriptInterface(new JavascriptInterface(getContext()), "control");

        mWebChromeClient = new CustomWebChromeClient();
        videoWebView.setWebChromeClient(mWebChromeClient);
        videoWebView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView webView, String s) {

                // about:blank loads are skipped, so only a real page switches from picture to
                // video and moves loading to playing.
                if(!"about:blank".equals(s)){
                    iv.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    startLoading(false);
                    play.clearAnimation();
                    isLoadingPlay = false;
                    isPlaying = true;
                    // Starts playback as soon as the page is ready, without waiting for a tap
                    // inside the page.
                    webView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); " +
                            "for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                }
                super.onPageFinished(webView, s);
                // Runs after every finished page, about:blank included, so each loaded page's
                // videos report ending through window.control.
                addVideoEndListener();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // All navigation stays inside this WebView; returning true means the system never
                // hands the URL to another app.
                videoWebView.loadUrl(url);

                return true;
            }


        });

        videoWebView.loadUrl(url);
    }

    /**
     * Injects a script that adds an 'ended' listener to each video element in the current page.
     * Elements added after this runs get no listener.
     */
    private void addVideoEndListener() {
        videoWebView.loadUrl("javascript:(function(){\n" +
                "    var videos = document.getElementsByTagName('video');\n" +
                "    for(var i = 0; i < videos.length; i++){\n" +
                "        videos[i].addEventListener('ended',onEnd,false);\n" +
                "    }\n" +
                "\n" +
                "    function onEnd(){\n" +
                "        window.control.ended();\n" +
                "    }\n" +
                "})()");
    }


    @Override
    public void onResume() {
        super.onResume();
        if((isPlaying || isLoadingPlay
                || videoWebView != null) && isShowVideo && isCurrentTab && isInPlayPage)
        {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                videoWebView.onResume();
            }
            playVideo();
        }
    }

    /**
     * Sends JavaScript that pauses every video element; with no WebView it does nothing.
     */
    private void pauseVideo() {
        if (videoWebView != null) {
            videoWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); " +
                    "for(var i=0;i<videos.length;i++){videos[i].pause();}})()");
        }
    }

    /**
     * Like pauseVideo, but calls play on every video element.
     */
    private void playVideo() {
        if (videoWebView != null) {
            videoWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); " +
                    "for(var i=0;i<videos.length;i++){videos[i].play();}})()");
        }
    }


    /**
     * Points the five view fields used by the click handlers, the WebView callbacks and
     * click2closeVideo at the given item view.
     */
    private void bindVideoItemViews(View itemView) {
        placeholderContainer = (FrameLayout) itemView.findViewById(R.id.module_item_detail_image_placeholder_container);
        placeholderIv = (ImageView) itemView.findViewById(R.id.module_item_detail_image_placeholder_iv);
        iv = (SimpleDraweeView) itemView.findViewById(R.id.module_item_detail_image_sdv);
        rl = (RelativeLayout) itemView.findViewById(R.id.module_item_detail_image_video_rl);
        play = (ImageView) itemView.findViewById(R.id.module_item_detail_image_video_play);
    }

    // 点击关闭当前播放视频并显示第一张图片
    private void click2closeVideo() {
        // Sets everything back to the picture state and destroys the WebView. It expects
        // videoWebView to be non-null. isPlaying is cleared before startLoading(false), so the
        // share and promotion icons come back unless a load is in progress.
        mllModuleContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        iv.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        isPlaying = false;
        rl.removeView(videoWebView);
        videoWebView.removeAllViews();
        videoWebView.destroy();
        videoWebView = null;
        startLoading(false);
    }

    /**
     * Black full-screen container for the WebView's custom view. Every touch is consumed, so
     * nothing reaches the views under it on the decor view.
     */
    static class FullScreenHolder extends FrameLayout {

        public FullScreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void ended(){
            if(!isFullScreen){
                ((ProductDetailActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        click2closeVideo();
                    }
                });
            }
            // Set in both branches, to true only in full screen. hideCustomView reads it to close
            // the video when full screen is left.
            isFullScreenEndReturn = isFullScreen;
        }
    }
    /**
     * Undoes showCustomView: restores the status bar, which also locks portrait, removes the
     * holder from the decor view and tells the WebView through the saved callback. If the video
     * ended while in full screen, it closes the video now.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        // videoView holds the full-screen holder at this point, since showCustomView overwrote it,
        // and is set to null once removed.
        decor.removeView(videoView);
        videoView = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        videoWebView.setVisibility(View.VISIBLE);

        // 视频播放结束后退出全屏时关闭视频
        if(isFullScreenEndReturn){
            isFullScreenEndReturn = false;
            click2closeVideo();
        }
    }

    /**
     * Shows the WebView's custom view over the whole window by wrapping it in a FullScreenHolder
     * and adding that to the decor view. The videoView field is reused to hold the wrapper.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        Window window = getActivity().getWindow();
        FrameLayout decor = (FrameLayout) window.getDecorView();

        videoView = new FullScreenHolder(getActivity());
        videoView.addView(view, FULL_SCREEN_PARAMS);
        decor.addView(videoView, FULL_SCREEN_PARAMS);
        customView = view;
        // Sets FLAG_FULLSCREEN and isFullScreen to true, so ended() then defers closing the video
        // until full screen is left.
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * 处理全屏切换的的操作, 实现此函数确保视频播放结束后返回竖屏时不遮挡其他视图
     */
    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        private Bitmap xDefaltVideo;
        private View xProgressVideo;

        /**
         * Returns an empty match-parent frame, so nothing is drawn while the video buffers.
         */
        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask changes only that bit: it is set for full screen
     * and cleared otherwise. isFullScreen mirrors this for ended(), and leaving full screen also
     * requests portrait.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        isFullScreen = !visible;
        if(visible){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onStart() {
        super.onStart();
        // start here is paired with stop in onStop.
        screenSwitchUtils.start(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        screenSwitchUtils.stop();
    }

    @Override
    public void screenSwitch(int status) {
        if(getActivity() != null){
            if(status == 0 && customView != null){
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Does nothing until onCreateView has found the share button. On the first call with no stored
     * share info, it saves the given info into the arguments, so a recreated fragment reads it in
     * onCreate.
     */
    public void setShareOnclick(ProductExtend.Shareinfo shareInfo){
        if (mIvShare != null){
            if(mShareInfo == null){
                getArguments().putSerializable(ARG_PARAM3, shareInfo);
                mShareInfo =(ProductExtend.Shareinfo) getArguments().getSerializable(ARG_PARAM3);
            }
            mIvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping share does nothing while no share info is known.
                    if(mShareInfo != null)
                        HostPort.getHostPort().goShares(getActivity(), mShareInfo.getIcon(), mShareInfo.getTitle(),
                                getResources().getString(R.string.module_share_des), mShareInfo.getLink());
                }
            });
        }
    }


}
