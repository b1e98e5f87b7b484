package com.dorsania.productdetail.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tab strip: one fragment a title; titles and fragments can be replaced (then
 * notifyDataSetChanged), e.g. when evaluation and question tabs come in.
 */
public class PagerSlidingTabStripAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private List<? extends Fragment> fragmentList;

    public PagerSlidingTabStripAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragmentList) {
        super(fm);
        this.titles = titles;
        this.fragmentList = fragmentList;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setFragmentList(List<? extends Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
