/*
 * Lazy loading for paged or shown/hidden fragments: initData runs once per created view, and only
 * when the view exists and the fragment is visible. Visibility comes from setUserVisibleHint for
 * pagers and from onHiddenChanged for show/hide. Both paths call lazyLoad through onVisible, and
 * onCreateView also calls it once the view is built.
 */
package com.dalnetra.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.basic.BasicFragment;

public abstract class BasePageFragment extends BasicFragment
{
		private boolean isVisible;
		private boolean isPrepared;
		private boolean isFirstLoad = true;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
				// Reset on every view creation, so a recreated view loads its data again.
				isFirstLoad = true;
				View view = initViews(inflater,container,savedInstanceState);
				isPrepared =true;
				// A visible hint that arrived before the view existed is picked up here, because
				// lazyLoad ignored it while isPrepared was false.
				isVisible = getUserVisibleHint() && !isHidden();
				lazyLoad();
				return  view;
		}

		protected abstract View initViews(LayoutInflater inflater, ViewGroup container,
										  Bundle savedInstanceState);

		protected abstract void initData();

		protected void lazyLoad() {
				// All three flags are required; clearing isFirstLoad before initData keeps a later
				// visibility change from loading the same view twice.
				if (isPrepared && isVisible && isFirstLoad) {
						isFirstLoad = false;
						initData();
				}
		}

		@Override
		public void onHiddenChanged(boolean hidden) {
				super.onHiddenChanged(hidden);
				if (!hidden) {
						isVisible = true;
						onVisible();
				} else {
						isVisible = false;
						onInvisible();
				}
		}
		protected void onVisible() {
				lazyLoad();
		}
		/**
		 * No-op hook that subclasses may override to react when the fragment leaves view.
		 */
		protected void onInvisible() {}

		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
				super.setUserVisibleHint(isVisibleToUser);
				// The stored hint is read back rather than the argument, so visibility follows
				// whatever the superclass recorded.
				if (getUserVisibleHint()) {
						isVisible = true;
						onVisible();
				} else {
						isVisible = false;
						onInvisible();
				}
		}
}
