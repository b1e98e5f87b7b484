/*
 * Pages through a list of consigns, creating one OrderTrackFragment per entry and titling each tab
 * with its name and status name on two lines.
 */
package com.dalnetra.app.track.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dalnetra.app.entity.ExpressResultEntity;
import com.dalnetra.app.track.fragment.OrderTrackFragment;

import java.util.List;

public class OrderTrackFragmentAdapter extends FragmentPagerAdapter {


    private List<ExpressResultEntity.DataBean.ConsignsBean> consignsBeanList;
    private Context mContext;
    /**
     * Sized once at construction and indexed by position in getPageTitle, so the list must not
     * grow afterwards.
     */
    private boolean[] selected;

    public OrderTrackFragmentAdapter(FragmentManager fm, List<ExpressResultEntity.DataBean.ConsignsBean> consignsBeanList,Context context) {
        super(fm);
        this.consignsBeanList = consignsBeanList;
        this.mContext = context;
        selected = new boolean[consignsBeanList.size()];
    }


    @Override
    public Fragment getItem(int position) {
        // The flag is true only when there is a single consign.
        return OrderTrackFragment.newInstance(consignsBeanList.get(position),getCount()>1?false:true);
    }

    @Override
    public int getCount() {
        return consignsBeanList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Entries stay false until that position's title has been requested.
        selected[position] = consignsBeanList.get(position).isSelected();
        return  consignsBeanList.get(position).getName() + "\n" + consignsBeanList.get(position).getStatusName();
    }

    public boolean[] isSelected(){
        return selected;
    }


    /**
     * Not calling super keeps every created fragment alive.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁已创建的页面
    }
}
