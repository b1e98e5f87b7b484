/*
 * Holds one title text view, found by id when the holder is created and exposed as a public field
 * for binding.
 */
package com.dalnetra.app.comfirmorder.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.app.R;

public class TypeOrderTitleViewHolder extends RecyclerView.ViewHolder{

    public TextView tvTitle;

    public TypeOrderTitleViewHolder(View itemView) {
        super(itemView);

        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
    }
}
