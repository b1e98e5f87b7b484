/*
 * Base RecyclerView adapter for order detail rows. View types and layouts come from a
 * MultiItemTypeSupport, and row binding comes from a subclass's convert(). onCreateViewHolder
 * turns a type into a layout id and an OrderDetailHolder, then wires the row click once per
 * created holder. Clicks report the data item behind the row to an optional OnItemClickListener.
 */
package com.dalnetra.app.orderDetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.inter.OnItemClickListener;
import com.dalnetra.app.orderDetail.viewholder.OrderDetailHolder;

import java.util.List;

public abstract class AbstractOrderDetailAdapter<T> extends RecyclerView.Adapter<OrderDetailHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;
    private OnItemClickListener mOnItemClickListener;


    public AbstractOrderDetailAdapter(Context context, int layoutId, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        mContext = context;
        LayoutInflater.from(context);
        mDatas = datas;
        mMultiItemTypeSupport = multiItemTypeSupport;
        // Required because every row's view type and layout come from this object, so a null fails
        // here rather than during layout.
        if (multiItemTypeSupport == null) {
            throw new IllegalArgumentException("the mMultiItemTypeSupport can not be null.");
        }
    }

    @Override
    public OrderDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mMultiItemTypeSupport.getLayoutId(viewType);
        OrderDetailHolder holder = OrderDetailHolder.get(mContext, null, parent, layoutId, -1);
        setItemClickListener(parent, holder, viewType);
        return holder;
    }


    /**
     * Hook for subclasses: returning false for a view type leaves those rows without a click
     * listener.
     */
    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setItemClickListener(final ViewGroup parent, final OrderDetailHolder holder, int viewType) {
        if (!isEnabled(viewType)) return;
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The adapter position is shifted down by one before indexing mDatas, so
                    // adapter position 3 reports mDatas.get(2). Position 0 gives -1, and that or
                    // any index past the end of the list produces no callback.
                    int position = getPosition(holder) - 1;
                    if (mDatas != null && mDatas.size() > position && position >= 0) {
                        mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                    }
                }
            }
        });
    }

    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    @Override
    public void onBindViewHolder(OrderDetailHolder holder, int position) {
        // The holder learns its position before convert() fills it from the item at that same
        // index.
        holder.updatePosition(position);
        convert(holder, mDatas.get(position));
    }

    public abstract void convert(OrderDetailHolder holder, T t);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null)
            return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
