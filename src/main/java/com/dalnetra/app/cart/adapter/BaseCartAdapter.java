/*
 * Adapter base for lists with several row layouts. A required MultiItemTypeSupport maps each item
 * to a view type and each view type to a layout id. onCreateViewHolder builds the holder from that
 * layout instead of the single layout used by the parent class.
 */
package com.dalnetra.app.cart.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalnetra.app.cart.viewholder.CartHolder;
import com.dalnetra.app.inter.MultiItemTypeSupport;

import java.util.List;

public abstract class BaseCartAdapter<T> extends AbstactAdapter<T> {

	protected MultiItemTypeSupport<T> multiItemTypeSupport;

	public BaseCartAdapter(Context context, List<T> items, MultiItemTypeSupport<T> multiItemTypeSupport) {
		// The parent's layout id is -1, because each layout comes from multiItemTypeSupport by
		// view type.
		super(context, -1, items);
		this.multiItemTypeSupport = multiItemTypeSupport;
		if (multiItemTypeSupport == null)
			throw new IllegalArgumentException("the mCartMultiItemTypeSupport can not be null.");
	}

	@Override
	public int getItemViewType(int position) {
		if (this.multiItemTypeSupport != null) {
			// For example, if this returns 2 for the item at position 5, onCreateViewHolder then
			// asks getLayoutId(2) for the layout of that row.
			return this.multiItemTypeSupport.getItemViewType(position, this.items.get(position));
		}
		return super.getItemViewType(position);

	}

	@Override
	public CartHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		if (this.multiItemTypeSupport == null) {
			return super.onCreateViewHolder(parent, viewType);
		}
		int layoutId = this.multiItemTypeSupport.getLayoutId(viewType);
		CartHolder holder = CartHolder.get(this.context, null, parent, layoutId, -1);
		bindClickListeners(parent, holder, viewType);
		return holder;
	}

}
