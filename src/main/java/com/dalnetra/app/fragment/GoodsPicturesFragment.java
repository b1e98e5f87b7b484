/*
 * Shows a swipeable gallery of the picture URLs passed in the host activity's intent, with one
 * indicator dot per picture. onCreate reads the start index and the URL array. onCreateView builds
 * the dots and the pager, and the adapter makes a MyZoomDraweeView per page, loaded through
 * Fresco. Each page is recorded in livePages and takes a CountIndexUtil reference for its URL.
 * Page changes move the selected dot, and a tap closes the activity once a 500 ms timer has set
 * backAble. onDestroy gives back every reference still held.
 */
package com.dalnetra.app.fragment;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.umeng.analytics.MobclickAgent;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.scaleview.MultiTouchViewPager;
import com.dalnetra.app.scaleview.MyZoomDraweeView;
import com.dalnetra.app.scaleview.OnViewTapListener;
import com.dalnetra.app.util.CountIndexUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品图片详情
 */
public class GoodsPicturesFragment extends BasicFragment implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    private LinearLayout llContainer;

    /**
     * 要显示的位置
     */
    private int position;

    private MultiTouchViewPager viewPager;

    /**
     * 存放底部的小白点
     */
    private List<View> pointList = new ArrayList<View>();

    /**
     * 图片地址集合
     */
    private String[] pictures;

    private LinearLayout llPoints;

    /**
     * Starts false and is set true by the timer 500 ms after onCreateView; until then page taps do
     * not finish the activity. It is written on the Timer's background thread and read on the UI
     * thread.
     */
    private boolean backAble = false;

    private Timer timer;

    /**
     * 当前已创建的页面，按位置存放
     */
    private SparseArray<Object> livePages = new SparseArray<Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The start index defaults to 0 and sets both the dot that starts highlighted and the
        // pager's starting page.
        position = intent.getIntExtra("position", 0);
        // pictures must be present in the intent, because initPointer, getCount and onPageSelected
        // all read its length.
        pictures = intent.getStringArrayExtra("pictures");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        llContainer = (LinearLayout) inflater.inflate(
                R.layout.fragment_goods_pictures, container, false);
        initPointer();
        initViewPager();
        // The timer is cancelled in onDestroy, and its single task only sets backAble.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                backAble = true;
            }
        }, 500);

        return llContainer;
    }

    private void initPointer() {
        llPoints = (LinearLayout) llContainer.findViewById(R.id.ll_pic_points);
        llPoints.removeAllViews();
        // 要创建的小点数
        int pointCount = pictures.length;
        // Dot i matches page i, and pointList keeps the dots in that order so onPageSelected can
        // index it by page position.
        for (int i = 0; i < pointCount; i++) {
            LinearLayout childll = (LinearLayout) LayoutInflater.from(
                    getActivity()).inflate(R.layout.layout_detail_point, null);
            childll.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView point = (ImageView) childll
                    .findViewById(R.id.iv_image_point);

            // Only the dot at the starting position is selected; if position is outside
            // 0..length-1, no dot starts selected.
            if (i == position) {
                point.setSelected(true);
            }

            llPoints.addView(childll);
            pointList.add(point);
        }
    }

    private void initViewPager() {
        viewPager = (MultiTouchViewPager) llContainer
                .findViewById(R.id.vp_goods_pictures);
        viewPager.setAdapter(new PicturesViewPagerAdapter());
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);
    }

    private class PicturesViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            MyZoomDraweeView iv = (MyZoomDraweeView) object;

            // Each page holds one reference per URL in CountIndexUtil. The page's own view is
            // always detached; pages with the same URL share one count.
            CountIndexUtil.getInstence().removeCount(pictures[position]);
            // Removing the entry keeps livePages equal to the pages still attached, which the
            // cleanup loop in onDestroy relies on.
            livePages.remove(position);

            ((ViewPager) container).removeView(iv);

        }

        @Override
        public int getCount() {

            return pictures.length;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // A new view is built for every page; nothing is reused between instantiateItem calls.
            final MyZoomDraweeView iv = new MyZoomDraweeView(container
                    .getContext());

            final PipelineDraweeControllerBuilder builder = Fresco
                    .newDraweeControllerBuilder();
            builder.setUri(UriUtil.parseUriOrNull(pictures[position]));
            builder.setOldController(iv.getController());
            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo,
                        Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // With no ImageInfo the view is left unchanged; otherwise it is given the
                    // decoded width and height.
                    if (imageInfo == null) {
                        return;
                    }
                    iv.update(imageInfo.getWidth(), imageInfo.getHeight());
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // The same builder, still holding this listener, is pointed at the
                    // nopic_detail drawable, and a fresh controller replaces the failed one on
                    // this page.
                    builder.setUri(FrescoUriUtils
                            .getResUri(R.drawable.nopic_detail));
                    iv.setController(builder.build());
                }
            });

            iv.setOnViewTapListener(new OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    // Taps before the 500 ms timer fires are ignored, and the isFinishing check
                    // keeps finish from being called on an activity already closing.
                    if (backAble) {
                        if (getActivity() != null
                                && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }
                }
            });

            iv.setController(builder.build());
            // If adding the view throws, the error is only printed; the page is still counted,
            // recorded and returned.
            try {
                ((ViewPager) container).addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Paired with removeCount in destroyItem: each instantiated page adds one reference
            // for its URL, so two live pages showing the same URL add two.
            CountIndexUtil.getInstence().addRef(pictures[position]);
            livePages.put(position, iv);
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Each page object is its own view, so a view matches only itself.
            return view == object;
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        pointList = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Calls destroyItem once for every page still alive, giving back the references taken in
        // instantiateItem. The page object stored for that position is passed.
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Walks from the last index down because destroyItem removes the entry from livePages,
            // which would shift the entries still ahead of an ascending index.
            for (int index = livePages.size() - 1; index >= 0; index--) {
                viewPager.getAdapter().destroyItem(viewPager, livePages.keyAt(index),
                        livePages.valueAt(index));
            }
        }
        super.onDestroy();
    } 

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps position in step with the pager and selects only the new page's dot; for example,
        // moving to page 2 of 4 selects dot 2 and clears dots 0, 1 and 3.
        this.position = position;
        int count = pictures.length;
        ImageView point = (ImageView) pointList.get(position);
        for (int i = 0; i < count; i++) {
            ImageView p = (ImageView) pointList.get(i);
            if (i == position) {
                p.setSelected(true);
            } else {
                p.setSelected(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end recorded here pairs with the page start in onResume, under the same page
        // name string.
        MobclickAgent.onPageEnd("GoodsPicturesFragmet");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GoodsPicturesFragmet");
    }

}
