/*
 * Extends ViewPager so it can post delayed auto-play messages to a LoopHandler and build a row of
 * indicator dots from the page count. setAdapter wraps every adapter in a LoopPagerAdapter and
 * selects item 1. The constructor installs a LoopPageChangeListener wrapper. startAutoPlay and
 * stopAutoPlay share the single message code pendingMessage, so each call replaces or cancels the
 * same pending message.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnetra.app.R;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPager extends ViewPager {


    /**
     * Set only by setAdapter; getRealCount reads the wrapped adapter's count through it, so it is
     * null until setAdapter runs.
     */
    private LoopPagerAdapter loopAdapter;

    private boolean touchEnabled = true;
    /**
     * Message code used both to post and to cancel the auto-play message, so removeMessages
     * touches only that one kind.
     */
    private int pendingMessage = 0;
    private int pointLayoutId=R.layout.layout_detail_point;
    List<View> pointViews = new ArrayList<View>();

    public int intervalMillis=5000;
    private boolean playing=false;
    private final int firstIndex=0;
    /**
     * Item that setAdapter selects on the wrapper right after installing it.
     */
    private final int startIndex=1;
    private ViewGroup pointContainer;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing null still installs a LoopPageChangeListener wrapper, so one is in place even if
        // no caller sets a listener.
        setOnPageChangeListener(null);
    }

    public final void startAutoPlay() {
        // Clears any pending message first, so repeated calls leave one scheduled message instead
        // of stacking them.
        stopAutoPlay();
        int intervalMillis = this.intervalMillis;

        this.playing = true;
        loopHandler.removeMessages(pendingMessage);
        Message message = Message.obtain();
        // The interval is carried in arg1 as well as used as the delay, 5000 ms by default.
        message.arg1 = intervalMillis;
        message.what = pendingMessage;
        loopHandler.sendMessageDelayed(message, intervalMillis);
    }

    /**
     * Needs setAdapter to have run, since the dot count comes from getRealCount; with a real count
     * of 3, three layouts are inflated and only the first has its image selected.
     */
    public final void initPoints(ViewGroup container, int ponitResId) {
        pointContainer = container;
        pointLayoutId = ponitResId;

        if (pointContainer != null) {
            pointContainer.removeAllViews();
            int realCount = getRealCount();
            for (int i = 0; i < realCount; i++) {
                LinearLayout linearPointLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(pointLayoutId, null);
                linearPointLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView flagView = (ImageView) linearPointLayout.findViewById(R.id.iv_image_point);
                if (i == firstIndex) {
                    flagView.setSelected(true);
                } else {
                    flagView.setSelected(false);
                }
                pointContainer.addView(linearPointLayout);
                pointViews.add(flagView);
            }
        }
    }

    public final void lockTouch(boolean toLock) {
        touchEnabled= !toLock;
    }

    final int getRealCount() {
        return loopAdapter.adapter.getCount();
    }

    public final void stopAutoPlay() {
        this.playing = false;
        loopHandler.removeMessages(pendingMessage);
    }

    public final void releaseHandler() {
        if (loopHandler != null){
            loopHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Field initializers run before either constructor body, so the handler exists before any
     * start or stop call.
     */
    Handler loopHandler = new LoopHandler(this);

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, ViewPager's handling is skipped and the event is reported as not consumed.
        if (this.touchEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The caller's adapter is reached only through loopAdapter from here on.
        this.loopAdapter = new LoopPagerAdapter(this, adapter);
        super.setAdapter(this.loopAdapter);
        setCurrentItem(startIndex);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(new LoopPageChangeListener(this, listener));
    }

}
