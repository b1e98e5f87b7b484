/*
 * ViewPager that takes its adapter only through setmAdapter and applies it when attached to a
 * window. At that moment it also rebinds any SlidingTabLayouts given through setTabLayouts. While
 * attached, it reports the title of each selected page through IndexMobClickAgentUtil. Both
 * setters must run before attachment for a new adapter to show, since nothing applies it while the
 * pager is already attached.
 */
package com.dorsania.index.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

import com.dorsania.index.support.TypeFramgentAdapter;
import com.dorsania.index.util.IndexMobClickAgentUtil;

public class TypeViewpager extends ViewPager {
    private TypeFramgentAdapter mAdapter;
    private boolean isDataChange;

    private SlidingTabLayout[] tabLayouts;

    public TypeViewpager(Context context) {
        super(context);
    }

    public TypeViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnPageChangeListener listener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            PagerAdapter adapter = TypeViewpager.this.getAdapter();
            if (adapter != null) {
                // The page title is cast to String, so the adapter's getPageTitle must return a
                // String or null.
                String pageTitle = (String) adapter.getPageTitle(position);
                IndexMobClickAgentUtil.recordPrKeyword(TypeViewpager.this.getContext(), pageTitle);
            }
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter is set only when the flag is true. Clearing the flag stops a later reattach
        // from setting the same adapter again.
        if (mAdapter != null && isDataChange) {
            isDataChange = false;
            super.setAdapter(mAdapter);
            this.mAdapter.notifyDataSetChanged();
            // Each tab layout is rebound after the new adapter is in place, so its tabs follow the
            // new pages.
            if (tabLayouts != null && tabLayouts.length != 0) {
                for (SlidingTabLayout tabLayout : tabLayouts) {
                    tabLayout.setViewPager(this);
                }
            }
        }
        // Added on each attach and removed on detach, so the listener is registered once per
        // attachment.
        this.addOnPageChangeListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.removeOnPageChangeListener(listener);
    }

    @Override
    @Deprecated
    public void setAdapter(PagerAdapter adapter) {
        // This override only logs a warning; adapters go through setmAdapter.
        Log.w(TypeViewpager.class.getSimpleName(), "this method is useless");
    }

    public void setTabLayouts(SlidingTabLayout... tabLayouts) {
        this.tabLayouts = tabLayouts;
    }

    public void setmAdapter(TypeFramgentAdapter mAdapter, boolean isDataChange) {
        this.mAdapter = mAdapter;
        this.isDataChange = isDataChange;
    }
}
