package com.dalnetra.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a list of fragments; the list is kept, not copied, so fragments added to it before
 * setAdapter show too. reLoad asks the owner (OnReloadListener) to refresh the pages.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	public interface OnReloadListener {
		void onReload();
	}

	private List<Fragment> fragmentList;
	private OnReloadListener mListener;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}

	public void setOnReloadListener(OnReloadListener listener) {
		this.mListener = listener;
	}

	public void reLoad() {
		if (mListener != null) {
			mListener.onReload();
		}
	}
}
