/*
 * Caches the same four kinds of view as the main product holder (picture, title, price and
 * quantity) under different ids, so its item layout must contain those ids. The picture is a
 * Fresco SimpleDraweeView, and all four are found once in the constructor.
 */
package com.dalnetra.app.comfirmorder.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;

public class TypeSubProductViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView pic;
    public TextView tvTitle;
    public TextView tvPrice;
    public TextView tvQuantity;

    public TypeSubProductViewHolder(View itemView) {
        super(itemView);

        pic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cart_taocan_pic);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_cart_taocan_title);
        tvPrice = (TextView) itemView.findViewById(R.id.tv_cart_taocan_price);
        tvQuantity = (TextView) itemView.findViewById(R.id.tv_cart_taocan_qty);
    }
}
