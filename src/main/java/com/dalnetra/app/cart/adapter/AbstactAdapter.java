/*
 * Base RecyclerView adapter that binds a list of items into CartHolder rows built from one layout
 * id. Subclasses implement convert to fill a row for its item, after onBindViewHolder has recorded
 * the position on the holder. Click and long-click listeners are attached once per created holder.
 * They look up the holder's current adapter position when the event fires, so they stay correct
 * after items move.
 */
package com.dalnetra.app.cart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.cart.viewholder.CartHolder;
import com.dalnetra.app.inter.OnItemClickListener;

import java.util.List;

public abstract class AbstactAdapter<T> extends RecyclerView.Adapter<CartHolder> {
	protected Context context;
	protected int itemLayoutId;
	/**
	 * The list is kept by reference. After changing it, callers must send the adapter's notify
	 * calls for the RecyclerView to see the changes.
	 */
	protected List<T> items;
	private OnItemClickListener mOnItemClickListener;

	public AbstactAdapter(Context context, int itemLayoutId, List<T> items) {
		this.context = context;
		LayoutInflater.from(context);
		this.itemLayoutId = itemLayoutId;
		this.items = items;
	}

	public abstract void convert(CartHolder holder, T item);

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	protected int getPosition(RecyclerView.ViewHolder holder) {
		return holder.getAdapterPosition();
	}

	/**
	 * Hook for subclasses: returning false for a view type leaves its rows without click
	 * listeners.
	 */
	protected boolean isEnabled(int viewType) {
		return true;
	}

	@Override
	public void onBindViewHolder(CartHolder holder, int position) {
		holder.updatePosition(position);
		convert(holder, this.items.get(position));
	}

	@Override
	public CartHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		final CartHolder holder = CartHolder.get(this.context, null, parent, this.itemLayoutId, -1);
		bindClickListeners(parent, holder, viewType);
		return holder;
	}

	protected void bindClickListeners(final ViewGroup parent, final CartHolder holder, int viewType) {
		if (!isEnabled(viewType)) return;
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AbstactAdapter.this.mOnItemClickListener != null) {
					int position = AbstactAdapter.this.getPosition(holder);
					// NO_POSITION occurs when the holder has been removed or the data changed
					// before a layout pass. The click is then ignored rather than indexing items
					// with -1.
					if (position == RecyclerView.NO_POSITION) return;
					AbstactAdapter.this.mOnItemClickListener.onItemClick(parent, v, items.get(position),
					                                                     position);
				}
			}
		});
		holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (AbstactAdapter.this.mOnItemClickListener != null) {
					int position = AbstactAdapter.this.getPosition(holder);
					// Returning false lets the view treat the long press as not consumed.
					if (position == RecyclerView.NO_POSITION) return false;
					return AbstactAdapter.this.mOnItemClickListener
							.onItemLongClick(parent, v, items.get(position), position);
				}
				return false;
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
}
