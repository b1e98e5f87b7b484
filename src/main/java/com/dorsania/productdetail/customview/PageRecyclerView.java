package com.dorsania.productdetail.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal RecyclerView that moves a page at a time: a page is pageSize items (1 unless set),
 * a fling or drag settles on the nearest page, the indicator's children show the current page as
 * selected and the listener hears of each new page.
 */
public class PageRecyclerView extends RecyclerView {

    private int pageSize = 1;
    private int currentPage = 0;
    private LinearLayout mIndicatorView;
    private Adapter mAdapter;
    private OnScrolledPagerLinsenter onScrolledPagerLinsenter;

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }
        });
    }

    public interface OnScrolledPagerLinsenter {
        void onScrolledPagerChanged(int pagerIndex);
    }

    public void setOnScrolledPagerLinsenter(OnScrolledPagerLinsenter listener) {
        this.onScrolledPagerLinsenter = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = Math.max(1, pageSize);
    }

    public void setmIndicatorView(LinearLayout indicatorView) {
        this.mIndicatorView = indicatorView;
        updateIndicator();
    }

    public void setRecyclerViewAdapter(Adapter adapter) {
        this.mAdapter = adapter;
        currentPage = 0;
        setAdapter(adapter);
        updateIndicator();
    }

    public Adapter getRecyclerViewAdapter() {
        return mAdapter;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private int pageCount() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        return (count + pageSize - 1) / pageSize;
    }

    /** Scrolls so that the page holding the most visible items is shown whole. */
    private void settle() {
        if (!(getLayoutManager() instanceof LinearLayoutManager) || getWidth() == 0) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        if (first == NO_POSITION) {
            return;
        }
        View firstView = manager.findViewByPosition(first);
        int page = first / pageSize;
        if (firstView != null && firstView.getWidth() > 0
                && (first % pageSize) * firstView.getWidth() - firstView.getLeft() > firstView.getWidth() * pageSize / 2) {
            page++;
        }
        page = Math.max(0, Math.min(page, pageCount() - 1));
        View target = manager.findViewByPosition(page * pageSize);
        if (target != null && target.getLeft() != 0) {
            smoothScrollBy(target.getLeft(), 0);
        } else if (target == null) {
            smoothScrollToPosition(page * pageSize);
        }
        if (page != currentPage) {
            currentPage = page;
            updateIndicator();
            if (onScrolledPagerLinsenter != null) {
                onScrolledPagerLinsenter.onScrolledPagerChanged(page);
            }
        }
    }

    private void updateIndicator() {
        if (mIndicatorView == null) {
            return;
        }
        for (int i = 0; i < mIndicatorView.getChildCount(); i++) {
            mIndicatorView.getChildAt(i).setSelected(i == currentPage);
        }
    }
}
