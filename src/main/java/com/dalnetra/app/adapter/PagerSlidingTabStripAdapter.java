/*
 * Supplies a tabbed ViewPager with fragments from a list, paired by index with the titles array.
 */
package com.dalnetra.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalnetra.app.basic.BasicFragment;

import java.util.List;

public class PagerSlidingTabStripAdapter extends FragmentPagerAdapter{
	private String[] titles;
	private List<BasicFragment> fragmentList ;
    public PagerSlidingTabStripAdapter(FragmentManager fm,String[] titles,List<BasicFragment>
        fragmentList) {
        super(fm);
        this.titles = titles ;
        this.fragmentList = fragmentList ;
    }
 
	@Override
	public int getCount() {
		// The page count comes from titles, so once fragmentList is non-empty it needs at least as
		// many entries.
		return titles.length;
	}
 
	@Override
	public Fragment getItem(int position) {
        // An empty fragment list yields null pages.
        if (fragmentList.size() != 0)
            return fragmentList.get(position);
        else return null;
	}
 
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
