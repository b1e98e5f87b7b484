/*
 * Shows a list of recommendation images, one per TypeData, and only reports taps. Each item's root
 * forwards the position it was bound with to the listener set by
 * setOnKadRecommendItemClickListener, and does nothing when no listener is set. The list is held
 * by reference, and setDatas swaps it without notifying the RecyclerView, so the caller must
 * notify the adapter to refresh.
 */
package com.dorsania.index.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.bean.TypeData;
import com.dalnetra.app.R;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;

public class KadRecomendAdapter extends RecyclerView.Adapter<KadRecomendAdapter.MyViewHolder> {

    private ArrayList<TypeData> datas = new ArrayList<>();
    private OnKadRecommendItemClickListener listener;

    public KadRecomendAdapter(ArrayList<TypeData> datas) {
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kadindex_layout_index_kad_recommend_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.image.setImageURI(UriUtil.parseUriOrNull(datas.get(position).getImageUrl()));
        // Only the item at position 0 shows the leading spacer. Setting GONE for other positions
        // clears the spacer on a holder recycled from position 0.
        holder.firstSpaceLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Passes the position captured when this item was bound; choosing an item or
                 // navigating is left to the listener.
                 if (listener != null) {
                     listener.OnKadRecommendItemClick(position);
                 }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        LinearLayout root;
        View firstSpaceLine;
        public MyViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.kadindex_sdv_kad_recommend);
            root = (LinearLayout) itemView.findViewById(R.id.ll_kad_recommend_item_root);
            firstSpaceLine = itemView.findViewById(R.id.v_first_space_line);
        }
    }

    public interface OnKadRecommendItemClickListener {
        void OnKadRecommendItemClick(int position);
    }
    public void setOnKadRecommendItemClickListener(OnKadRecommendItemClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<TypeData> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<TypeData> datas) {
        this.datas = datas;
    }
}
