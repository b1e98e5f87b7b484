/*
 * Makes initData run at most once per created view, and only while the view exists and the
 * fragment is visible. Visibility is tracked from both setUserVisibleHint and onHiddenChanged, and
 * each path reaches lazyLoad through onVisible. lazyLoad checks all three flags. onCreateView
 * resets the first-load flag, so a recreated view loads again.
 */
package com.dorsania.productdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.basic.BasicFragment;

public abstract class BasePageFragment extends BasicFragment {

    /**
     * Set only after initViews returns; a visibility callback that arrives earlier finds it false,
     * and the load is retried from onCreateView.
     */
    private boolean isPrepared;
    /**
     * 是否第一次加载
     */
    private boolean isFirstLoad = true;
    /**
     * Fragment当前状态是否可见
     */
    private boolean isVisible;


    /**
     * 视图已准备且可见时，仅首次调用initData
     */
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || !isFirstLoad) {
            return;
        }
        // Cleared before initData so that a visibility callback fired during initData cannot start
        // a second load.
        isFirstLoad = false;
        initData();
    }

    protected abstract void initData();
    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //一进来就表示第一次load
        isFirstLoad = true;
        final View view = initViews(inflater, container, savedInstanceState);
        isPrepared = true;
        // Example: user hint true but fragment hidden gives false, so initData waits for
        // onHiddenChanged(false).
        isVisible = getUserVisibleHint() && !isHidden();
        //准备好的情况下，调用懒加载
        lazyLoad();
        return view;
    }

    /**
     * 使用hide、show方式切换时更新可见状态并懒加载
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }

    /**
     * 用于执行fragment显示方法
     */
    public void onVisible() {
        lazyLoad();
    }

    /**
     * 根据用户可见状态更新可见标记并懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }
}
