/*
 * Binds a row of image tiles from a TypeData list. Each tile shows the item's image and, when
 * tapped, opens the item's goal link in a web view. The context is captured when a holder is
 * created and reused by every bind for dp conversion and for starting the web view, so binding
 * relies on onCreateViewHolder having run first. setNewData swaps the whole list and refreshes
 * every row.
 */
package com.dorsania.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.bean.TypeData;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;

/**
 * 发现好货
 */

public class FindGoodGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TypeData> dataList;
    private Context mContext;
    

    public FindGoodGoodsAdapter(ArrayList<TypeData> list) {
        dataList = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be built with null and filled later
        // through setNewData.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(dataList == null || dataList.isEmpty()){
            return;
        }
        final TypeData item = dataList.get(position);
        if(item == null) return;
        SimpleDraweeView iv = (SimpleDraweeView) holder.itemView.findViewById(R.id.item_index_find_good_goods_iv);
        // The margins and width are written on every bind because views are recycled. A view first
        // bound at a later position and then reused at position 0 must get its left margin reset
        // to zero, and the reverse.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        if(params != null) {
            params.leftMargin = position == 0 ? 0 : DensityUtil.dip2px(mContext, 6);
            params.bottomMargin = DensityUtil.dip2px(mContext, 5);
            params.width = DensityUtil.dip2px(mContext, 90);
        }

        iv.setImageURI(UriUtil.parseUriOrNull(item.getImageUrl()));

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with an empty or null goal link stay tappable but do nothing.
                if(!TextUtils.isEmpty(item.getGoalLink())){
                    ActivityUtil.startWebview(mContext,item.getGoalLink());
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_find_good_goods, parent, false);
        return new FindGoodGoodsViewHolder(v);
    }


    class FindGoodGoodsViewHolder extends RecyclerView.ViewHolder {
        public FindGoodGoodsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setNewData(ArrayList<TypeData> data){
        // The given list reference replaces the old one, and notifyDataSetChanged rebinds all rows
        // from it.
        this.dataList = data;
        notifyDataSetChanged();
    }

}
