package com.dorsania.index.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorsania.index.IntelligentIndexFragment;
import com.dorsania.index.bean.IntelligentData;

import java.util.List;

/**
 * The pages of the home page's recommendation tabs: page 0 ("推荐", null data) pages the
 * recommended goods from the server, the others show the data of their tag.
 */
public class TypeFramgentAdapter extends FragmentStatePagerAdapter {
    private List<String> tags;
    private List<IntelligentData> intelligentDataList;

    public TypeFramgentAdapter(FragmentManager fm, List<String> tags, List<IntelligentData> intelligentDataList) {
        super(fm);
        this.tags = tags;
        this.intelligentDataList = intelligentDataList;
    }

    @Override
    public Fragment getItem(int position) {
        IntelligentData data = intelligentDataList.get(position);
        return IntelligentIndexFragment.newInstance(data == null ? IntelligentIndexFragment.FIRST
                : IntelligentIndexFragment.OTHER, data);
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setIntelligentDataList(List<IntelligentData> intelligentDataList) {
        this.intelligentDataList = intelligentDataList;
    }
}
