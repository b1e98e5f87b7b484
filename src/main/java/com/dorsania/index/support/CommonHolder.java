package com.dorsania.index.support;

import android.view.View;

import com.dorsania.productdetail.ui.adapter.CommonViewHolder;

/**
 * The home page's RecyclerView holder: a CommonViewHolder that knows its layout and finds its views once.
 */
public class CommonHolder extends CommonViewHolder {

    public CommonHolder(View itemView, int layoutId) {
        super(itemView.getContext(), itemView, null, -1);
        mLayoutId = layoutId;
    }
}
