/*
 * Generic RecyclerView adapter base that hands view types and layout ids to a MultiItemTypeSupport
 * and leaves filling each row to a subclass's convert. onCreateViewHolder asks the support for a
 * layout id per view type, builds a PersonalCenterHolder and attaches a click listener.
 * onBindViewHolder records the position on the holder and passes it the matching item. Clicks go
 * to an optional OnItemClickListener, which can be set at any time because it is read only when a
 * click happens.
 */
package com.dalnetra.app.personalCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.inter.OnItemClickListener;
import com.dalnetra.app.personalCenter.viewholder.PersonalCenterHolder;

import java.util.List;

public abstract class AbstractPcAdapter<T> extends RecyclerView.Adapter<PersonalCenterHolder> {
    protected Context context;
    private OnItemClickListener mOnItemClickListener;
    protected List<T> items;
    protected MultiItemTypeSupport<T> multiItemTypeSupport;

    /**
     * A null MultiItemTypeSupport is rejected after the fields are set, so onCreateViewHolder can
     * call it directly.
     */
    public AbstractPcAdapter(Context context, int layoutId, List<T> items, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this.context = context;
        LayoutInflater.from(context);
        this.items = items;
        this.multiItemTypeSupport = multiItemTypeSupport;
        if (this.multiItemTypeSupport == null)
            throw new IllegalArgumentException("the mMultiItemTypeSupport can not be null.");
    }

    protected void bindClickListener(final ViewGroup parent, final PersonalCenterHolder holder, int viewType) {
        // Subclasses can override isEnabled to leave rows of chosen view types with no click
        // listener.
        if (!isEnabled(viewType))
            return;
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The index passed on is one less than the adapter position. A click that maps
                    // to index 0 or below, or past the end of the list, is dropped. For example,
                    // adapter position 3 delivers items.get(2) with position 2.
                    int position = getPosition(holder);
                    position -= 1;
                    if (items == null || items.size() <= position || position <= 0)
                        return;
                    mOnItemClickListener.onItemClick(parent, v, items.get(position), position);
                }
            }
        });
    }

    /**
     * Called from onBindViewHolder on every bind, with the item at that position.
     */
    public abstract void convert(PersonalCenterHolder holder, T t);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (multiItemTypeSupport != null)
            return multiItemTypeSupport.getItemViewType(position, items.get(position));
        return super.getItemViewType(position);
    }

    /**
     * Reads the adapter position at click time, which can differ from the bind position once items
     * have moved.
     */
    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    protected boolean isEnabled(int viewType) {
        return true;
    }

    @Override
    public void onBindViewHolder(PersonalCenterHolder holder, int position) {
        holder.updatePosition(position);
        convert(holder, this.items.get(position));
    }

    @Override
    public PersonalCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = multiItemTypeSupport.getLayoutId(viewType);
        // Passes null and -1 to the holder factory; the real position is set later, on each bind,
        // through updatePosition.
        PersonalCenterHolder holder = PersonalCenterHolder.get(context, null, parent, layoutId, -1);
        bindClickListener(parent, holder, viewType);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
