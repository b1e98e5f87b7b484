/*
 * Shows a product's header gallery as a horizontal pager of images, where page 0 can also play a
 * video inside a WebView that is created when the user taps play. Around the pager it builds page
 * indicator dots, a promotion icon, a share button and up to two treatment price lines. A set of
 * boolean flags is shared by the page-scroll listener, the pause/play listeners registered on the
 * parent fragment and the activity, and the lifecycle callbacks, and together they decide when the
 * video plays or pauses. Play, pause and end-of-video detection all work by injecting JavaScript
 * into the loaded page, and fullscreen playback moves the WebChromeClient's custom view onto the
 * activity's decor view. initData reads mPicList and the other fields that onCreate fills from the
 * arguments, so it expects onCreate to have run first.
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
import android.support.annotation.NonNull;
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
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.BasePageFragment;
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
import com.dorsania.productdetail.util.OperationUtil;
import com.dorsania.productdetail.util.ScreenSwitchUtils;
import com.dalnetra.app.R;
import com.dalnetra.app.util.CountIndexUtil;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.webview.WebViewInit;

import java.io.Serializable;
import java.util.List;

/**
 * Implements OnScreenSwitchListener so that the ScreenSwitchUtils instance registered in onCreate
 * can call screenSwitch, which sets the activity's requested orientation.
 */
public class BannerMainFragment extends BasePageFragment implements ScreenSwitchUtils.OnScreenSwitchListener {


    /**
     * Bundle keys that newInstance writes and onCreate reads back; setShareOnclick also rewrites
     * the share entry when the fragment has no share info yet.
     */
    private static final String ARG_PARAM1 = "picList";
    private static final String ARG_PARAM2 = "treatments";
    private static final String ARG_PARAM3 = "shareInfo";
    private static final String ARG_PARAM4 = "iconUrl";
    private static final String ARG_PARAM5 = "treatmentAd";
    private static final String ARG_PARAM_VIDEO = "videoUrl";
    private static final String ARG_PARAM_VIDEO_INFO = "videoInfo";

    private PageRecyclerView mHeadVp;
    private LinearLayout mllHeadPointers;
    private LinearLayout mllModuleContainer;
    private List<String> mPicList;
    private List<Treatments> mTreatments;

    private ProductExtend.Shareinfo mShareInfo;
    private TextView mMoreContent;
    private View mContain;
    /**
     * 分享的图标
     */
    private ImageView mIvShare;
    /**
     * 促销图标
     */
    private SimpleDraweeView promotionIcon;
    private String iconUrl;
    private SimpleDraweeView iv;
    private FrameLayout placeholderContainer;
    private ImageView placeholderIv;
    private RelativeLayout rl;
    private ImageView play, close;
    private SimpleDraweeView playOther;
    private TextView otherText;
    private WebView videoWebView;
    private View surprisedView;
    private ScreenSwitchUtils screenSwitchUtils;
    /**
     * Resume paths check isInPlayPage, isShowVideo and isCurrentPage together, so any one of them
     * being false keeps the video paused. isInPlayPage goes false only when the pager leaves page
     * 0 during playback, and goes true again on return.
     */
    private boolean isInPlayPage = true;//是否正在播放视频，不能处于播放中的页面
    private boolean isLoadingPlay = false;//确认轮播图是否进入播放视频，切换页面时候重置
    private boolean isPlaying = false;//是否正在播放视频，切换页面重置
    private boolean isReturnPlay = false;//是否推出视频，切换页面重置
    private boolean islandport = true;//是否是横屏
    private boolean isShowVideo = true;//是否显示视频
    private boolean isFullScreen = false;//是否是全屏播放
    private boolean isFullScreenEndReturn = false;//全屏播放是否回个

    /**
     * Only onResume reads isCurrentTab; the play callbacks of both listeners test isShowVideo and
     * isCurrentPage instead.
     */
    private boolean isCurrentTab = true;//是否为当前啊tab，一直覆盖
    private boolean isCurrentPage = true;//是否为当前页面，一直覆盖

    /**
     * One shared MATCH_PARENT params object, used both to fill the FullScreenHolder with the video
     * view and to add that holder to the decor view.
     */
    protected static final FrameLayout.LayoutParams matchParentParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Set while a fullscreen custom view is showing and null otherwise; showCustomView,
     * hideCustomView and screenSwitch all branch on this null check.
     */
    private View customView;
    /**
     * After a bind this holds the item's video container, and during fullscreen it holds the
     * FullScreenHolder; hideCustomView removes the holder from the decor view through this
     * reference and then clears it.
     */
    private FrameLayout videoView;
    private FrameLayout otherContainer;
    /**
     * The image that getPrimaryView returns: the first image bound, then page 0's image each time
     * page 0 is bound again.
     */
    private SimpleDraweeView mCurrentView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private WebChromeClient mWebChromeClient;
    private TreatmentAd mTreatmentAd;
    private String videoUrl;
    private VideoInfo videoInfo;
    /**
     * Item view of page 0, kept so that the shared view fields can be pointed back at it after
     * another page has been bound.
     */
    private View mVideoItemView;


    /**
     * The List arguments are cast to Serializable, so passing a List implementation that is not
     * Serializable fails here with a ClassCastException.
     */
    public static BannerMainFragment newInstance(List<String> picList, List<Treatments> treatments,
                                                 ProductExtend.Shareinfo shareInfo, String iconMap, TreatmentAd treatmentAd,
                                                 String videoUrl, VideoInfo videoInfo) {
        BannerMainFragment fragment = new BannerMainFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (Serializable) picList);
        args.putSerializable(ARG_PARAM2, (Serializable) treatments);
        args.putSerializable(ARG_PARAM3, shareInfo);
        args.putString(ARG_PARAM4, iconMap);
        args.putSerializable(ARG_PARAM5, treatmentAd);
        args.putString(ARG_PARAM_VIDEO, videoUrl);
        args.putSerializable(ARG_PARAM_VIDEO_INFO, videoInfo);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The framework recreates fragments through this empty public constructor, which is why all
     * inputs go through setArguments and not through constructor parameters.
     */
    public BannerMainFragment() {

    }

    /**
     * Inflates the layout and looks up only the header-wide views; per-page views are looked up in
     * the adapter's convert, and the promotion icon is looked up in initData.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContain = inflater.inflate(R.layout.fragment_banner_main, container, false);
        mllModuleContainer = (LinearLayout) mContain.findViewById(R.id.module_rl_head);
        mMoreContent = (TextView) mContain.findViewById(R.id.module_more_content);
        mHeadVp = (PageRecyclerView) mContain.findViewById(R.id.module_vp_head_pic);
        mllHeadPointers = (LinearLayout) mContain.findViewById(R.id.module_ll_points);
        mIvShare = (ImageView) mContain.findViewById(R.id.module_iv_share);

        return mContain;
    }

    @Override
    protected void initData() {


        // A horizontal LinearLayoutManager lays the pictures out side by side for the pager.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHeadVp.setLayoutManager(manager);
        mHeadVp.setHasFixedSize(true);

        // Indicator dots are built only for two or more pictures, so a single picture gets no dots
        // and no indicator view. Each dot is 8dp square with 3dp on each side, and all of them
        // share one params object; for example, three pictures with a videoUrl give one video dot
        // followed by two round dots.
        if (mPicList.size() > 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 8));
            params.setMargins(DensityUtil.dip2px(getActivity(), 3), 0, DensityUtil.dip2px(getActivity(), 3), 0);
            mllHeadPointers.removeAllViews();
            for (int i = 0; i < mPicList.size(); i++) {
                View Point;
                // the first indicator marks the video page
                if ((videoUrl != null || videoInfo != null) && i == 0) {
                    Point = new View(getActivity());
                    Point.setBackgroundResource(R.drawable.module_selector_video);
                } else {
                    Point = new View(getActivity());
                    Point.setBackgroundResource(R.drawable.module_selector_round_blue);
                }
                Point.setLayoutParams(params);
                mllHeadPointers.addView(Point);
            }
            mHeadVp.setmIndicatorView(mllHeadPointers);
        }
        ((SimpleItemAnimator) mHeadVp.getItemAnimator()).setSupportsChangeAnimations(false);
        // convert runs on every bind of a page, so every visibility and listener it sets must be
        // set again here for each position, because item views are recycled.
        mHeadVp.setRecyclerViewAdapter(new CommonRecyclerViewAdapter<String>(getActivity(),
                mPicList, R.layout.module_item_detail_image) {
            @Override
            protected void convert(final CommonViewHolder holder, final String imgUrl) {


                // These fields are overwritten on every bind. After another page is bound, the ones
                // used by click2closeVideo, startLoading and onPageFinished are pointed back at
                // page 0's views.
                bindVideoItemViews(holder.getConvertView());
                // These fields are looked up again on every bind and are not pointed back at page
                // 0 afterwards, so they belong to the item bound most recently.
                otherContainer = (FrameLayout) holder.getConvertView().findViewById(R.id.module_item_detail_image_video_other_container);
                playOther = (SimpleDraweeView) holder.getConvertView().findViewById(R.id.module_item_detail_image_video_other);
                close = (ImageView) holder.getConvertView().findViewById(R.id.module_item_detail_image_video_close);
                videoView = (FrameLayout) holder.getConvertView().findViewById(R.id.module_item_detail_image_video_container);
                otherText = (TextView) holder.getConvertView().findViewById(R.id.module_item_detail_image_video_other_text);


                // Starts every bind in image mode; the visibility check below switches page 0 to
                // the video layout while isPlaying is true.
                iv.setVisibility(View.VISIBLE);
                rl.setVisibility(View.GONE);
                iv.setImageURI(UriUtil.parseUriOrNull(imgUrl));
                // A tap opens the full picture viewer with the whole list, starting at the tapped
                // page's position.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HostPort.getHostPort().goShowPics(getActivity(), mPicList, holder.getLayoutPosition());
                    }
                });
                // isReturnPlay is set when the user scrolled away mid-load. The WebView was already
                // destroyed there, so it is only detached and dropped here, for either kind of video,
                // and the next tap builds a fresh one.
                if ((holder.getLayoutPosition() == 0) && (videoInfo != null || videoUrl != null) && isReturnPlay) {
                    isReturnPlay = false;
                    rl.removeView(videoWebView);
                    if (videoWebView != null) {
                        videoWebView.removeAllViews();
                        videoWebView.destroy();
                        videoWebView = null;
                    }
                    startLoading(false);
                }
                // Only page 0 with a VideoInfo shows the related-video entry, which has a bundled
                // GIF and the video's title. Any other page hides the entry, and
                // startLoading(false) clears a spinner that may be left over on a recycled view.
                if ((holder.getLayoutPosition() == 0) && videoInfo != null) {
                    otherContainer.setVisibility(View.VISIBLE);
                    playOther.setImageURI(UriUtil.parseUriOrNull("asset:///video_related.gif"));
                    otherText.setText(videoInfo.getVideoTitle());
                    playOther.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Taps do nothing while a load is in progress or a video is playing.
                            // The new WebView must exist before initWebViewSetting, which hands it
                            // to WebViewInit. It goes in at index 1 of rl, below the close button,
                            // and then startLoading(true) shows the spinner until onPageFinished.
                            if (!isLoadingPlay) {
                                if (!isPlaying) {
                                    isLoadingPlay = true;
                                    videoWebView = new WebView(getActivity());
                                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    params1.addRule(RelativeLayout.BELOW, R.id.module_item_detail_image_video_close);
                                    videoWebView.setLayoutParams(params1);
                                    rl.addView(videoWebView, 1);
                                    initWebViewSetting(videoInfo.getVideoUrl());
                                    startLoading(true);
                                }
                            }
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            click2closeVideo();
                        }
                    });
                } else {
                    otherContainer.setVisibility(View.GONE);
                    startLoading(false);
                }

                // Same flow for a direct videoUrl. If both videoInfo and videoUrl are set, both
                // branches run on page 0 and the later close listener replaces the earlier one,
                // but both listeners call click2closeVideo.
                if ((holder.getLayoutPosition() == 0) && videoUrl != null) {

                    play.setVisibility(View.VISIBLE);
                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isLoadingPlay) {
                                if (!isPlaying) {
                                    isLoadingPlay = true;
                                    videoWebView = new WebView(getActivity());
                                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    params1.addRule(RelativeLayout.BELOW, R.id.module_item_detail_image_video_close);
                                    videoWebView.setLayoutParams(params1);
                                    rl.addView(videoWebView, 1);
                                    initWebViewSetting(videoUrl);
                                    startLoading(true);
                                }
                            }
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            click2closeVideo();
                        }
                    });
                } else {
                    play.setVisibility(View.GONE);
                    startLoading(false);
                }
                // This check comes last, so it overrides the image-mode settings made above; page
                // 0 shows the video layout only while isPlaying is true.
                if (isPlaying && (holder.getLayoutPosition() == 0)) {
                    iv.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.GONE);
                }

                // Calls addRef once for each bind, so a page bound three times registers its URL
                // three times.
                CountIndexUtil.getInstence().addRef(imgUrl);
                // The first bind of any page fills mCurrentView, and every later bind of page 0
                // replaces it with page 0's image.
                if (holder.getLayoutPosition() == 0 || mCurrentView == null) {
                    mCurrentView = iv;
                }
                // When page 0's own recycled view is now bound to another page, the re-pointing is
                // skipped, because that view no longer holds page 0's content.
                if (holder.getLayoutPosition() == 0) {
                    mVideoItemView = holder.getConvertView();
                } else if (mVideoItemView != null && mVideoItemView != holder.getConvertView()) {
                    bindVideoItemViews(mVideoItemView);
                }
            }
        });
        // Runs on each page change. Leaving page 0 during a load sets isReturnPlay, clears the
        // load flags and destroys the WebView, but keeps the reference so that page 0's next bind
        // can detach it. Leaving during playback pauses the video and shows share again. Coming
        // back to page 0 with a live WebView that was not torn down turns the background black,
        // resumes playback and hides share.
        mHeadVp.setOnScrolledPagerLinsenter(new PageRecyclerView.OnScrolledPagerLinsenter() {

            @Override
            public void onScrolledPagerChanged(int pagerIndex) {

                // Rebinds the new page so that convert can apply the isReturnPlay cleanup and the
                // isPlaying layout for it.
                mHeadVp.getRecyclerViewAdapter().notifyItemChanged(pagerIndex);
                if (pagerIndex != 0 && videoWebView != null) {
                    if (isLoadingPlay && !isPlaying) {
                        isReturnPlay = true;
                        isLoadingPlay = false;
                        isPlaying = false;
                        videoWebView.destroy();

                    } else if (isPlaying) {
                        isInPlayPage = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            videoWebView.onPause();
                        }
                        pauseVideo();
                        mIvShare.setVisibility(View.VISIBLE);
                    }
                    mllModuleContainer.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (videoWebView != null && !isReturnPlay) {
                    mllModuleContainer.setBackgroundColor(Color.parseColor("#000000"));
                    isInPlayPage = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        videoWebView.onResume();
                    }
                    playVideo();
                    mIvShare.setVisibility(View.GONE);
                }
            }
        });
        // If no share info came in through the arguments, it is taken from the parent, which must
        // be a ProductContentFragment or this cast throws.
        setShareOnclick(mShareInfo != null ? mShareInfo : ((ProductContentFragment) getParentFragment()).getShareInfo());

        promotionIcon = (SimpleDraweeView) mContain.findViewById(R.id.module_promotion_icon);
        // The promotion icon is shown only when the iconUrl argument is non-empty.
        if (!TextUtils.isEmpty(iconUrl)) {
            promotionIcon.setVisibility(View.VISIBLE);
            Uri myUri = Uri.parse(iconUrl);
            promotionIcon.setImageURI(myUri);
        } else {
            promotionIcon.setVisibility(View.GONE);
        }
        // A ViewStub removes itself from its parent when it is inflated, so the getParent check
        // lets this block run only once, and only when there is a TreatmentAd and at least one
        // treatment.
        ViewStub viewstub = (ViewStub) mContain.findViewById(R.id.stub_module_detail_liaocheng);
        if (mTreatmentAd != null && mTreatments != null && (mTreatments.size() > 0) && viewstub != null && viewstub.getParent() != null) {
            View inflate = viewstub.inflate();
            final LinearLayout ll_liaocheng_content = (LinearLayout) inflate.findViewById(R.id.ll_liaocheng_content);
            ll_liaocheng_content.removeAllViews();
            ll_liaocheng_content.getLayoutParams().height = DensityUtil.dip2px(getActivity(), 40);
            // Shows at most the first two treatments.
            int size = mTreatments.size() < 2 ? mTreatments.size() : 2;
            for (int i = 0; i < size; i++) {
                TextView tv = new TextView(getActivity());
                ll_liaocheng_content.addView(tv);
                ll_liaocheng_content.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.module_detail_liaocheng_drak));
                String unit = "";
                // An empty unit falls back to 件. For example, quantity 3 with an empty unit begins
                // the line with " 3件起 ", followed by the formatted price and " 元/件 ".
                if (TextUtil.isEmpty(mTreatments.get(i).getUnit())) {
                    unit = "件";
                } else {
                    unit = mTreatments.get(i).getUnit();
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(" " + mTreatments.get(i).getQuantity() + unit + "起 ");
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(getActivity(), 16)), 0, spannableStringBuilder.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableString mPrice = new SpannableString(NumberUtil.getformatNumber(mTreatments.get(i).getPrice() + "", "0.00") + "");
                mPrice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.module_detail_liaocheng_red)), 0, mPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mPrice.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(getActivity(), 18)), 0, mPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableString msp_01 = new SpannableString(" 元/" + unit + " ");
                msp_01.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(getActivity(), 16)), 0, msp_01.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The color span stops one character before the end, so it leaves out the trailing
                // space.
                msp_01.setSpan(new ForegroundColorSpan(getResources().getColor(com.dorsania.banner.R.color.bright_foreground_material_light)), 0, msp_01.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                spannableStringBuilder.append(mPrice).append(msp_01);
                tv.setText(spannableStringBuilder);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    tv.setAllCaps(false); //设置字母大写 防止英文字母默认为大写
                }
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(DensityUtil.dip2px(getActivity(), 2), 0, DensityUtil.dip2px(getActivity(), 2), 0);
                tv.setLayoutParams(params);
                // A 1dp by 20dp separator goes after every entry except the last, so two entries
                // get one separator and a single entry gets none.
                if (i >= 0 && i < size - 1) {
                    TextView mTextView = new TextView(getActivity());
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 1), DensityUtil.dip2px(getActivity(), 20));
                    lineParams.setMargins(DensityUtil.dip2px(getActivity(), 2), DensityUtil.dip2px(getActivity(), 2), DensityUtil.dip2px(getActivity(), 2), DensityUtil.dip2px(getActivity(), 2));
                    mTextView.setLayoutParams(lineParams);
                    mTextView.setBackgroundColor(getResources().getColor(R.color.module_detail_liaocheng_vertical_line));
                    ll_liaocheng_content.addView(mTextView);
                    ll_liaocheng_content.requestLayout();
                }
            }
        }

        ((ProductContentFragment) getParentFragment()).setPauseVideoPlayerListener(new PauseVideoPlayerListener() {
            @Override
            public void pause(int msg) {
                if (msg == 1) {
                    isCurrentPage = false;
                } else if (msg == 0) {
                    isShowVideo = false;
                }
                if (isPlaying && videoWebView != null) {
                    pauseVideo();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        videoWebView.onPause();
                    }
                }
            }

            @Override
            public void play(int msg) {
                if (msg == 1) {
                    isCurrentPage = true;
                } else if (msg == 0) {
                    isShowVideo = true;
                }
                if (videoWebView != null && isInPlayPage && isShowVideo && isCurrentPage) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        videoWebView.onResume();
                    }
                    playVideo();
                }
            }
        });
        ((ProductDetailActivity) getActivity()).setPauseVideoPlayerListener(new PauseVideoPlayerListener() {
            @Override
            public void pause(int msg) {
                if (msg == 2) {
                    isCurrentTab = false;
                }
                if (isPlaying && videoWebView != null) {
                    pauseVideo();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        videoWebView.onPause();
                    }
                }
            }

            @Override
            public void play(int msg) {
                if (msg == 2) {
                    isCurrentTab = true;
                }
                if (videoWebView != null && isInPlayPage && isShowVideo && isCurrentPage) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        videoWebView.onResume();
                    }
                    playVideo();
                }
            }
        });
    }

    /**
     * Calls play() on every video element currently in the page; this needs the JavaScript setting
     * that initWebViewSetting enables, and does nothing when there is no WebView.
     */
    private void playVideo() {
        if (videoWebView != null)
            videoWebView.loadUrl("javascript:(function() { " +
                    "var videos = document.getElementsByTagName('video');"
                    + " for(var i=0;i<videos.length;i++){videos[i].play();}})()");
    }

    /**
     * Same injection as playVideo, but it calls pause().
     */
    private void pauseVideo() {
        if (videoWebView != null)
            videoWebView.loadUrl("javascript:(function() { " +
                    "var videos = document.getElementsByTagName('video');"
                    + " for(var i=0;i<videos.length;i++){videos[i].pause();}})()");
    }


    /**
     * Goes back to image mode and tears down the WebView, so the next tap builds a new one.
     * isPlaying is cleared before startLoading(false) so that share and the promotion icon come
     * back unless a load is still flagged.
     */
    private void click2closeVideo() {
        mllModuleContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        iv.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        isPlaying = false;
        rl.removeView(videoWebView);
        if (videoWebView != null) {
            videoWebView.removeAllViews();
            videoWebView.destroy();
            videoWebView = null;
        }
        startLoading(false);
    }


    /**
     * Points the placeholder, image, video layout and play button fields at the given item's
     * views; convert and the page-0 restore both go through this method.
     */
    private void bindVideoItemViews(View itemView) {
        placeholderContainer = (FrameLayout) itemView.findViewById(R.id.module_item_detail_image_placeholder_container);
        //for placeholder
        placeholderIv = (ImageView) itemView.findViewById(R.id.module_item_detail_image_placeholder_iv);
        iv = (SimpleDraweeView) itemView.findViewById(R.id.module_item_detail_image_sdv);
        rl = (RelativeLayout) itemView.findViewById(R.id.module_item_detail_image_video_rl);
        play = (ImageView) itemView.findViewById(R.id.module_item_detail_image_video_play);
    }


    /**
     * Black full-window container for fullscreen video; onTouchEvent returns true for every event,
     * so touches that reach it are not passed on to the views underneath in the decor view.
     */
    static class FullScreenHolder extends FrameLayout {
        public FullScreenHolder(@NonNull Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * true shows the rotating placeholder, hides share and the promotion icon, and turns the
     * header black. false hides and stops the placeholder, and shows the icons again only when
     * nothing is loading or playing.
     */
    private void startLoading(boolean isStart) {
        if (isStart) {
            promotionIcon.setVisibility(View.GONE);
            mIvShare.setVisibility(View.GONE);
            placeholderContainer.setVisibility(View.VISIBLE);
            mllModuleContainer.setBackgroundColor(Color.parseColor("#000000"));
            createRotateAnimation(placeholderIv);
        } else {
            if (!isPlaying && !isLoadingPlay) {
                promotionIcon.setVisibility(View.VISIBLE);
                mIvShare.setVisibility(View.VISIBLE);
            }
            placeholderContainer.setVisibility(View.GONE);
            placeholderIv.clearAnimation();
        }
    }

    /**
     * One full turn every 500 ms around the view's center, repeating until startLoading(false)
     * calls clearAnimation.
     */
    private void createRotateAnimation(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        view.startAnimation(rotateAnimation);
    }


    /**
     * Returns null until some page has been bound, and otherwise returns the image that convert
     * chose.
     */
    public SimpleDraweeView getPrimaryView() {
        if (mCurrentView == null) {
            return null;
        }
        return mCurrentView;
    }


    /**
     * Hides surprisedView if it has been set; otherwise does nothing.
     */
    public void hiddenSurprisedView() {
        if (surprisedView != null) {
            surprisedView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers for orientation callbacks before reading the arguments; the treatment ad is read
     * with get(), which returns the same entry that newInstance stored with putSerializable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenSwitchUtils = ScreenSwitchUtils.init(getContext());
        screenSwitchUtils.setOnScreenSwitchListener(this);
        if (getArguments() != null) {
            mPicList = (List<String>) getArguments().getSerializable(ARG_PARAM1);
            mTreatments = (List<Treatments>) getArguments().getSerializable(ARG_PARAM2);
            mShareInfo = (ProductExtend.Shareinfo) getArguments().getSerializable(ARG_PARAM3);
            iconUrl = getArguments().getString(ARG_PARAM4);
            mTreatmentAd = (TreatmentAd) getArguments().get(ARG_PARAM5);
            videoUrl = getArguments().getString(ARG_PARAM_VIDEO);
            videoInfo = (VideoInfo) getArguments().getSerializable(ARG_PARAM_VIDEO_INFO);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Releases the video WebView and unregisters from ScreenSwitchUtils, so no orientation
     * callbacks reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isPlaying || isLoadingPlay || videoWebView != null) {
            videoWebView.destroy();
        }
        if (screenSwitchUtils != null) {
            screenSwitchUtils.setOnScreenSwitchListener(null);
            screenSwitchUtils = null;
        }
    }


    /**
     * Pauses the WebView and the page's videos whenever the fragment pauses, no matter which page
     * is showing.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (isPlaying || isLoadingPlay || videoWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                videoWebView.onPause();
            }
            pauseVideo();
        }
    }

    /**
     * Resumes only when the pager is on page 0 and the activity's tab flag is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ((isPlaying || isLoadingPlay || videoWebView != null) && isInPlayPage && isCurrentTab) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                videoWebView.onResume();
            }
            playVideo();
        }
    }

    /**
     * ScreenSwitchUtils is started here and stopped in onStop, which ties its monitoring to the
     * fragment's started state.
     */
    @Override
    public void onStart() {
        super.onStart();
        screenSwitchUtils.start(getActivity());
    }


    @Override
    public void onStop() {
        super.onStop();
        screenSwitchUtils.stop();
    }

    /**
     * WebViewInit receives the new WebView and returns the one that is kept. The "control" bridge
     * name must match the window.control call in addVideoEndListener. The clients are set before
     * loadUrl so that the first load already reports to onPageFinished.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting(String url) {
        videoWebView = new WebViewInit().execute(videoWebView);
        WebSettings webSettings = videoWebView.getSettings();
        webSettings.setSupportZoom(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);//响应式自适应屏幕宽度
        webSettings.setAllowFileAccess(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        videoWebView.addJavascriptInterface(new JavascriptInterface(getContext()),
                "control");
        mWebChromeClient = new CustomWebChromeClient();
        videoWebView.setWebChromeClient(mWebChromeClient);
        videoWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // about:blank is ignored. Any other finished page counts as playback start: it
                // shows the video layout, stops the spinner, moves the state from loading to
                // playing and starts the videos.
                if (!"about:blank".equals(url)) {
                    iv.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    startLoading(false);
                    play.clearAnimation();
                    isLoadingPlay = false;
                    isPlaying = true;
                    view.loadUrl("javascript:(function() { " +
                            "var videos = document.getElementsByTagName('video');"
                            + " for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                }
                super.onPageFinished(view, url);
                // Runs on every finished page, so videos present at that moment get an ended
                // listener.
                addVideoEndListener();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                videoWebView.loadUrl(url);
                return true;
            }

        });
        videoWebView.loadUrl(url);
    }

    /**
     * Registers an 'ended' listener on each video element in the page; when it fires it calls the
     * bridge's ended() method.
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

    //h5与js的映射调用
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void ended() {
            if (!isFullScreen) {
                ((ProductDetailActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() { //在这个run方法，它是运行在主线程中的,可以更新UI
                        click2closeVideo();
                    }
                });
            } else {
                isFullScreenEndReturn = true;
            }

        }

    }

    @Override
    public void screenSwitch(int anInt) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(anInt == 0 && customView != null ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * 将全屏的视频View添加到当前Activity的根视图
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        videoView = new FullScreenHolder(getActivity());
        videoView.addView(view, matchParentParams);
        decorView.addView(videoView, matchParentParams);

        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    //隐藏WebView中的视频播放View，使其不可见
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        decorView.removeView(videoView);
        videoView = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        videoWebView.setVisibility(View.VISIBLE);
        if (isFullScreenEndReturn) {
            isFullScreenEndReturn = false;
            click2closeVideo();
        }
    }

    /**
     * Keeps isFullScreen in step with the status bar; setFlags with the FLAG_FULLSCREEN mask sets
     * that flag when hiding the bar and clears it when showing the bar.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        isFullScreen = !visible;
        if (visible) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Routes the WebView's fullscreen enter and exit to showCustomView and hideCustomView.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        private View xProgressVideo;
        private Bitmap xDefaltVideo;

        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * 播放网络视频时全屏会被调用的方法
         */
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            showCustomView(view, callback);

        }

        /**
         * 视频播放退出全屏会被调用的
         */
        @Override
        public void onHideCustomView() {
            hideCustomView();

        }


    }

    /**
     * Does nothing before initViews has set mIvShare. Without share info of its own, the fragment
     * stores the given info in its arguments and reads it back. A tap shares only when share info
     * exists and OperationUtil.isFastClick() returns true.
     */
    public void setShareOnclick(ProductExtend.Shareinfo shareInfo) {
        if (mIvShare != null) {
            if (mShareInfo == null) {
                getArguments().putSerializable(ARG_PARAM3, shareInfo);
                mShareInfo = (ProductExtend.Shareinfo) getArguments().getSerializable(ARG_PARAM3);
            }
            mIvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareInfo != null && OperationUtil.isFastClick()) {
                        HostPort.getHostPort().goShares(getActivity(), mShareInfo.getIcon(), mShareInfo.getTitle(), getResources().getString(R.string.module_share_des), mShareInfo.getLink());
                    }
                }
            });
        }
    }
}
