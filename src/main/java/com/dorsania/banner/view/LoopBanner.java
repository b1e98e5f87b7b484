package com.dorsania.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorsania.banner.adapter.RecyclePagerAdapter;
import com.dorsania.banner.entity.AbstractPagerData;
import com.dorsania.banner.listener.OnBannerClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * A banner of pictures that turns to the next page every few seconds, back to the first after the
 * last, with a dot for each page; a tap on a page hands its data to the OnBannerClickListener.
 */
public class LoopBanner extends FrameLayout {
    private static final long PLAY_DELAY = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final BannerAdapter mAdapter = new BannerAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<? extends AbstractPagerData> mDataList;
    private OnBannerClickListener mListener;
    private boolean mPlaying;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getItemCount();
            if (mPlaying && count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                mHandler.postDelayed(this, PLAY_DELAY);
            }
        }
    };

    public LoopBanner(Context context) {
        this(context, null);
    }

    public LoopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(mIndicator, lp);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public List<? extends AbstractPagerData> getmDataList() {
        return mDataList;
    }

    /** Shows the given pages from the first one and starts playing them. */
    public void notifyData(List<? extends AbstractPagerData> dataList) {
        mDataList = dataList;
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        mIndicator.removeAllViews();
        int count = mAdapter.getItemCount();
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        selectDot(0);
        startAutoPlay();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mNext);
        mPlaying = true;
        mHandler.postDelayed(mNext, PLAY_DELAY);
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mNext);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void selectDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF & Color.GRAY);
            mIndicator.getChildAt(i).setBackgroundDrawable(shape);
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends RecyclePagerAdapter<PageHolder> {
        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new PageHolder(image);
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            holder.setData(mDataList.get(position));
        }
    }

    private class PageHolder extends RecyclePagerAdapter.PagerViewHolder implements OnClickListener {
        private AbstractPagerData data;

        PageHolder(SimpleDraweeView itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public View getView() {
            return itemView;
        }

        @Override
        public void setData(AbstractPagerData data) {
            this.data = data;
            String url = data == null ? null : data.getImageUrl();
            ((SimpleDraweeView) itemView).setImageURI(url == null || url.isEmpty() ? null : android.net.Uri.parse(url));
        }

        @Override
        public void onClick(View v) {
            if (mListener != null && data != null) {
                mListener.OnBannerClick(data);
            }
        }
    }
}
