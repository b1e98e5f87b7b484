/*
 * Shows function-block entries as grid cells with an icon, a title and a badge, and reports the
 * tapped entry's link to one registered listener. The list can be swapped with setNewData, which
 * redraws every cell.
 */
package com.dalnetra.app.personalCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.personalCenter.entity.TypeFunctionBlockData;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.List;

public class PersonalTypeFunctionBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TypeFunctionBlockData> data;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Taken from the parent when a holder is created and used for the login check while binding.
     */
    private Context mContext;


    public PersonalTypeFunctionBlockAdapter(List<TypeFunctionBlockData> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept here because binding needs a context for the login check, and RecyclerView creates
        // a holder before it binds one.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_type_function_block, parent, false);
        return new TypeFunctionBlockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TypeFunctionBlockData item = data.get(position);
        // Null entries return before any view is touched.
        if (item == null) {
            return;
        }

        ImageView tvNum = (ImageView) holder.itemView.findViewById(R.id.tv_num);
        SimpleDraweeView iconView = (SimpleDraweeView) holder.itemView.findViewById(R.id.iv_icon);
        TextView title = (TextView) holder.itemView.findViewById(R.id.tv_title);

        // The badge shows only when logged in and the count is nonzero, so a negative count also
        // shows it.
        tvNum.setVisibility(LoginUtil.getInstance().isLogin(mContext) && item.getNum() != 0 ? View.VISIBLE : View.GONE);
        iconView.setImageURI(UriUtil.parseUriOrNull(item.getImgUrl()));
        // A null or empty name becomes an empty title.
        title.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : "");
        holder.itemView.findViewById(R.id.ll_pc_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time; taps are dropped when there is no listener or
                // the link is empty.
                if (mOnItemClickListener != null && !TextUtils.isEmpty(item.getLink())) {
                    mOnItemClickListener.onItemClick(item.getLink());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }


    public void setNewData(List<TypeFunctionBlockData> data) {
        this.data = data;
        // Full refresh, with no per-item change events.
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(String link);
    }

    /**
     * Plain holder; views are looked up by id on every bind.
     */
    class TypeFunctionBlockViewHolder extends RecyclerView.ViewHolder {
        public TypeFunctionBlockViewHolder(View itemView) {
            super(itemView);
        }
    }

}
