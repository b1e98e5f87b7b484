package com.dorsania.productdetail.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter of one row layout: each row is a CommonViewHolder that convert fills from
 * its item; a click on a row goes to the OnItemClickListener with the row's item and position.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    protected int mLayoutId;
    private OnItemClickListener<T> mOnItemClickListener;

    public CommonRecyclerViewAdapter(Context context, List<T> list, int layoutId) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.get(mContext, null, parent, mLayoutId, -1);
        setListener(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        holder.updatePosition(position);
        convert(holder, mList.get(position));
    }

    protected abstract void convert(CommonViewHolder holder, T t);

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setListener(final CommonViewHolder holder, int viewType) {
        if (!isEnabled(viewType)) return;
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position >= 0 && position < getItemCount()) {
                    mOnItemClickListener.onItemClick(v, mList.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position >= 0 && position < getItemCount()) {
                    return mOnItemClickListener.onLongItemClick(v, mList.get(position), position);
                }
                return false;
            }
        });
    }

    public List<T> getmList() {
        return mList;
    }

    public void setmList(List<T> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T t, int position);

        boolean onLongItemClick(View view, T t, int position);
    }
}
