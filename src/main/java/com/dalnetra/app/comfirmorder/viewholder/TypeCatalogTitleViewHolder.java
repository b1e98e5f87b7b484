/*
 * Holds a row's name and total-price text views. They are found once in the constructor, so
 * binding code can set them directly through the public fields.
 */
package com.dalnetra.app.comfirmorder.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.app.R;

public class TypeCatalogTitleViewHolder extends RecyclerView.ViewHolder{

    public TextView tvTitle;
    public TextView tvPrice;

    public TypeCatalogTitleViewHolder(View itemView) {
        super(itemView);

        tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
        tvPrice = (TextView) itemView.findViewById(R.id.tv_total_price);
    }
}
