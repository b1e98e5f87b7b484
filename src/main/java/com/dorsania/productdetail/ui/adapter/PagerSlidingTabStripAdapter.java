package com.dorsania.productdetail.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pages of a tab strip: one fragment a title; titles and fragments can be replaced (then
 * notifyDataSetChanged), e.g. when evaluation and question tabs come in.
 */
public class PagerSlidingTabStripAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private List<? extends Fragment> fragmentList;
    private final Map<Fragment, Long> itemIds = new WeakHashMap<>();
    private long nextItemId;

    public PagerSlidingTabStripAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragmentList) {
        super(fm);
        this.titles = titles;
        this.fragmentList = fragmentList;
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (!itemIds.containsKey(fragment)) {
                    itemIds.put(fragment, nextItemId++);
                }
            }
        }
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
    public long getItemId(int position) {
        Fragment fragment = fragmentList.get(position);
        Long id = itemIds.get(fragment);
        if (id == null) {
            id = nextItemId++;
            itemIds.put(fragment, id);
        }
        return id;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragmentList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
