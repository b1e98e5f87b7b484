package com.dorsania.banner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorsania.banner.entity.AbstractPagerData;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A PagerAdapter that works like a RecyclerView adapter: pages are view holders, and the holders of
 * destroyed pages are kept and bound again to later pages.
 */
public abstract class RecyclePagerAdapter<VH extends RecyclePagerAdapter.PagerViewHolder> extends PagerAdapter {

    private final LinkedList<VH> recycled = new LinkedList<>();

    public abstract int getItemCount();

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        VH holder = pollRecycled(viewType);
        if (holder == null) {
            holder = onCreateViewHolder(container, viewType);
            holder.viewType = viewType;
        }
        holder.position = position;
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    private VH pollRecycled(int viewType) {
        for (Iterator<VH> it = recycled.iterator(); it.hasNext(); ) {
            VH holder = it.next();
            if (holder.viewType == viewType) {
                it.remove();
                return holder;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        recycled.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PagerViewHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are bound anew after notifyDataSetChanged
        return POSITION_NONE;
    }

    public abstract static class PagerViewHolder {
        public final View itemView;
        int position;
        int viewType;

        public PagerViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getPosition() {
            return position;
        }

        /** the view that shows the page's picture */
        public abstract View getView();

        public abstract void setData(AbstractPagerData data);
    }
}
