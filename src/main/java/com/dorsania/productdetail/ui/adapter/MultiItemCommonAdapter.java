/*
 * Extends the generic RecyclerView adapter so each position can use its own layout. The view type
 * comes from the MultiItemTypeSupport, given the position and its item, and is mapped to a layout
 * id when a holder is created. The base is given -1 as its single layout id, and a null
 * typeSupport is rejected at construction.
 */
package com.dorsania.productdetail.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalnetra.app.inter.MultiItemTypeSupport;

import java.util.List;

public abstract class MultiItemCommonAdapter<T> extends CommonRecyclerViewAdapter<T> {

    protected MultiItemTypeSupport<T> typeSupport;


    public MultiItemCommonAdapter(Context context, List<T> data, MultiItemTypeSupport<T> typeSupport) {
        super(context, data, -1);
        this.typeSupport = typeSupport;

        if (typeSupport == null) {
            throw new IllegalArgumentException("多类型item接口没有具体实现");
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (typeSupport != null) {
            return typeSupport.getItemViewType(position, mList.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (typeSupport == null) return super.onCreateViewHolder(parent, viewType);
        int layoutId = typeSupport.getLayoutId(viewType);
        // The holder is built from the layout of this view type, and listeners are attached with
        // the same viewType so they can tell item kinds apart.
        CommonViewHolder holder = CommonViewHolder.get(mContext, null, parent, layoutId, -1);
        setListener(holder, viewType);
        return holder;
    }

}
