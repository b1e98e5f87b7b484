/*
 * Caches a product row's picture, title, price and quantity views. They are found in the
 * constructor, so each bind sets them through the public fields without another lookup. The
 * picture is a Fresco SimpleDraweeView.
 */
package com.dalnetra.app.comfirmorder.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;

public class TypeMainProductViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView pic;
    public TextView tvTitle;
    public TextView tvPrice;
    public TextView tvQuantity;

    public TypeMainProductViewHolder(View itemView) {
        super(itemView);

        pic = (SimpleDraweeView) itemView.findViewById(R.id.iv_product_pic);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        tvQuantity = (TextView) itemView.findViewById(R.id.tv_quantity);

    }
}
