package com.dalnetra.app.orderDetail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsania.productdetail.ui.adapter.CommonViewHolder;

/**
 * The holder of one order detail row: CommonViewHolder under the name the order detail adapters use.
 */
public class OrderDetailHolder extends CommonViewHolder {

    public OrderDetailHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(context, itemView, parent, position);
    }

    /** Inflates layoutId when convertView is null, else reuses the holder kept in its tag. */
    public static OrderDetailHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null) {
            OrderDetailHolder holder = (OrderDetailHolder) convertView.getTag();
            holder.updatePosition(position);
            return holder;
        }
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        OrderDetailHolder holder = new OrderDetailHolder(context, itemView, parent, position);
        holder.mLayoutId = layoutId;
        return holder;
    }
}
