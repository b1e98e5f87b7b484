/*
 * Shows a full-screen dialog of launch ad images that closes itself after a short countdown unless
 * the user interacts. The ad list arrives through the fragment arguments, and onCreateView turns
 * each entry into an image view, attaches a pager over those views and builds the page indicator
 * dots. A Timer ticks once a second on its own thread and posts the remaining count to a handler,
 * which either updates the countdown label or, once the count drops below zero, stops the timer
 * and asks the callback to close. Tapping an ad, tapping skip, swiping or destruction sets
 * isClick, which makes the next tick cancel the timer instead.
 */
package com.dalnetra.app.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.entity.LaunchADEntity;
import com.dalnetra.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LaunchADFragment extends DialogFragment {

    /**
     * Bundle key for the serialized ad list; newInstance writes it and onCreate reads it back.
     */
    public static final String LAUNCHER_AD_LIST = "imageLocation";

    private DismissCallback callback;

    private ViewPager launchAdViewPager;

    private FrameLayout fLJump;

    private ArrayList<LaunchADEntity> imageLocation;
    /**
     * Once true, the handler only cancels the timer, so the automatic close through the callback
     * never fires.
     */
    private boolean isClick = false;

    private TextView countDownTextView;

    /**
     * One image view per ad, in the same order as imageLocation, so a pager position indexes both
     * lists.
     */
    private List<SimpleDraweeView> sdList = new ArrayList<>();

    private LinearLayout ll_ad_cursor;

    /**
     * Starting at 4, the ticks show 3, 2, 1 and 0 over four seconds, and the fifth tick (value -1)
     * triggers the close.
     */
    private int countDown = 4;

    /**
     * Built without an explicit looper, so messages run on the thread that created the fragment,
     * where the views can be touched. The label shows msg.what, while the close check reads the
     * countDown field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isClick) {
                if (timer != null)
                    timer.cancel();
            } else {
                if (countDown < 0) {
                    if (timer != null)
                        timer.cancel();
                    if (callback != null)
                        callback.close();
                } else {
                    countDownTextView.setText(String.valueOf(msg.what));
                }
            }
        }
    };

    private Timer timer;

    /**
     * Implemented by the host: close is called when the countdown runs out, and adUrlCount is
     * called with the link of a tapped ad.
     */
    public interface DismissCallback {
        void close();

        void adUrlCount(String url);
    }

    public static LaunchADFragment newInstance(ArrayList<LaunchADEntity> launchADEntityList) {

        Bundle args = new Bundle();

        // The list travels in the arguments Bundle so onCreate can read it even when the fragment
        // is recreated; the callback is not stored there and must be set again with setCallback.
        args.putSerializable(LAUNCHER_AD_LIST, launchADEntityList);
        LaunchADFragment fragment = new LaunchADFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 右上角跳过按钮，点击后关闭广告
     */
    private void addJump() {

        fLJump.setClickable(true);
        fLJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = true;
                // Drops queued ticks so none is handled after dismissal; skipping closes through
                // dismiss only and does not call the callback.
                handler.removeCallbacksAndMessages(null);
                dismiss();
            }
        });

    }

    private void doWithData() {
        if (sdList != null) {
            sdList.clear();
        }
        for (int i = 0; i < imageLocation.size(); i++) {
            final int position = i;
            final SimpleDraweeView sd_launch_ad = new SimpleDraweeView(getActivity());
            sd_launch_ad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Uri mUri = Uri.parse(imageLocation.get(position).getPic());
            // When storage read permission is granted, the locally saved file replaces the remote
            // pic URI; otherwise the image loads from getPic.
            int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                mUri = Uri.parse("file://" + imageLocation.get(position).getLocalPath());
            }

            // No fade and FIT_XY, so each image appears at once, stretched to fill the view.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(this.getResources()).setFadeDuration(0).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();

            sd_launch_ad.setHierarchy(hierarchy);
            DraweeController mController = Fresco.newDraweeControllerBuilder().setUri(
                    mUri).setAutoPlayAnimations(true).build();
            sd_launch_ad.setController(mController);

            sd_launch_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClick = true;
                    handler.removeCallbacksAndMessages(null);
                    if (callback != null) {
                        // Reports the link of this view's ad, using the position captured when the
                        // view was built.
                        callback.adUrlCount(imageLocation.get(position).getLink());
                    }
                    try {
                        dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            // Because the list was cleared above, index i keeps each view at the same position as
            // its ad entry.
            sdList.add(i, sd_launch_ad);
        }
    }

    /**
     * 初始化导航标签
     */
    private void initCursor() {
        // Dots are only shown for two or more ads; with zero or one the cursor layout stays empty.
        if (null == sdList || sdList.size() <= 1) {
            return;
        }
        if (ll_ad_cursor.getChildCount() > 0) {
            ll_ad_cursor.removeAllViews();
        }
        for (int i = 0; i < sdList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // Each dot is 6dp square with a 2dp margin on every side, converted to pixels for the
            // screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 6), DensityUtil.dip2px(getActivity(), 6));
            int margin = DensityUtil.dip2px(getActivity(), 2);
            params.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.pic_points_home_selector);
            if (i == 0) {
                imageView.setSelected(true);// 默认选中第一个标签
            }
            ll_ad_cursor.addView(imageView);
        }
    }

    private void initView(View view) {
        launchAdViewPager = (ViewPager) view.findViewById(R.id.viewPager_launch_ad);
        fLJump = (FrameLayout) view.findViewById(R.id.fl_jump);
        countDownTextView = (TextView) view.findViewById(R.id.tv_count_down);
        MyViewPagerAdapter launchAdViewPagerAdapter = new MyViewPagerAdapter();
        launchAdViewPager.setAdapter(launchAdViewPagerAdapter);
        ll_ad_cursor = (LinearLayout) view.findViewById(R.id.ll_ad_cursor);
        addJump();
        launchAdViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects only the dot matching the new page, so the selector drawable highlights
                // it; with no dots the loop does nothing.
                for (int i = 0; i < ll_ad_cursor.getChildCount(); i++) {
                    View childView = ll_ad_cursor.getChildAt(i);
                    if (i != position) {
                        childView.setSelected(false);
                    } else {
                        childView.setSelected(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag or settle counts as interaction, so the dialog stops closing by itself.
                isClick = true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires creation through newInstance; without arguments, args is null here.
        imageLocation = (ArrayList<LaunchADEntity>) args.getSerializable(LAUNCHER_AD_LIST);
        setStyle(R.style.launch_ad_dialog, R.style.launch_ad_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_launch_ad, container, false);
        // Order matters: sdList must be filled before initView attaches the adapter, and
        // initCursor needs both those views and the cursor layout found in initView.
        doWithData();
        initView(view);
        initCursor();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps queued or later ticks from touching views or calling close after destruction.
        isClick = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is created on every resume and any previous one is cancelled first (and in
        // onStop); countDown is not reset, so the countdown continues from where it stopped.
        cancelTimer();
        onStartTimer();
    }

    public void onStartTimer() {
        // The first tick comes after one second, then one every second; ticks run on the Timer
        // thread, so they only change countDown and post to the handler.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countDown--;
                handler.sendEmptyMessage(countDown);
            }
        }, 1000, 1000);
    }

    public void cancelTimer() {
        if (timer == null)
            return;
        try {
            // The cancelled Timer stays in the field; onStartTimer replaces it, since a cancelled
            // Timer cannot be scheduled again.
            timer.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        // Pausing the ticks while the dialog is not visible keeps the countdown from running out
        // in the background.
        cancelTimer();
        super.onStop();
    }

    /**
     * Pages are the prebuilt views from sdList, added and removed as the pager needs them but
     * never recreated.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return sdList == null ? 0 : sdList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(sdList.get(position));
            // Returns the view itself as the page key, which is why isViewFromObject compares by
            // identity.
            return sdList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(sdList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Optional; both uses check for null, so without a callback the countdown simply stops at its
     * end.
     */
    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }
}
