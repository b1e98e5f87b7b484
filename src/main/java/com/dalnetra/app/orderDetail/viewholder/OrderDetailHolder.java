package com.dalnetra.app.orderDetail.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The holder of one order detail row: the inflated row, its layout id and its looked-up views.
 */
public class OrderDetailHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;
    private int mPosition;
    private int mLayoutId;

    public OrderDetailHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        mConvertView = itemView;
        mPosition = position;
        mConvertView.setTag(this);
    }

    /** Inflates layoutId when convertView is null, else reuses the holder kept in its tag. */
    public static OrderDetailHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            OrderDetailHolder holder = new OrderDetailHolder(context, itemView, parent, position);
            holder.mLayoutId = layoutId;
            return holder;
        }
        OrderDetailHolder holder = (OrderDetailHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void updatePosition(int position) {
        mPosition = position;
    }
}
