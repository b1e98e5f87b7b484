package com.dorsania.productdetail.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** The product page's vertical pages: the product content above, the detail pages below. */
public class MyVerticalViewpagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragmentList;

    public MyVerticalViewpagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
