package com.dorsania.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

/**
 * Shows the rows of its adapter one after the other, scrolling up every few seconds.
 */
public class SimpleMarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private MarqueeViewAdapter mAdapter;

    public SimpleMarqueeView(Context context) {
        this(context, null);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(AnimationUtils.loadAnimation(context, com.dalnetra.app.R.anim.slide_in_bottom));
        setOutAnimation(AnimationUtils.loadAnimation(context, com.dalnetra.app.R.anim.slide_out_top));
    }

    public void setAdapter(MarqueeViewAdapter adapter) {
        mAdapter = adapter;
        notifyMarqueeView();
    }

    /** Builds the rows anew from the adapter (none without one). */
    public void notifyMarqueeView() {
        stopFlipping();
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(i);
            if (view != null) {
                addView(view);
            }
        }
        startMarquee();
    }

    public void startMarquee() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopMarquee() {
        stopFlipping();
    }

    public interface MarqueeViewAdapter {
        View getView(int position);

        int getCount();
    }
}
