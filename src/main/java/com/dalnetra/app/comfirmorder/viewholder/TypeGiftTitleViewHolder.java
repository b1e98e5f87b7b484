/*
 * Holds a Fresco SimpleDraweeView icon and a title text view. Both are looked up once when the
 * holder is built and are exposed as public fields for direct binding.
 */
package com.dalnetra.app.comfirmorder.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;

public class TypeGiftTitleViewHolder extends RecyclerView.ViewHolder{

    public SimpleDraweeView icon;
    public TextView tvTitle;

    public TypeGiftTitleViewHolder(View itemView) {
        super(itemView);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cart_tips_type);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_cart_tips_title);
    }
}
