package com.dalnetra.app.order.pay.expandable;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型、可展开的 RecyclerView 适配器：每种条目类型一个布局（addItemType），
 * 展开的条目把它的子条目插在自己后面；适配器直接在传入的列表上工作。
 */
public abstract class ExpandableAdapter<T extends AbstractExpandableItem<T>, VH extends ExpandableViewHolder>
		extends RecyclerView.Adapter<VH> {

	public interface OnItemClickListener {
		void onItemClick(ExpandableAdapter adapter, View view, int position);
	}

	protected Context mContext;
	private List<T> mData;
	private final SparseIntArray mLayouts = new SparseIntArray();
	private OnItemClickListener mOnItemClickListener;

	public ExpandableAdapter(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
	}

	protected void addItemType(int type, @LayoutRes int layoutResId) {
		mLayouts.put(type, layoutResId);
	}

	protected abstract void convert(@NonNull VH holder, T item);

	public List<T> getData() {
		return mData;
	}

	public T getItem(int position) {
		return position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		return mData.get(position).getItemType();
	}

	@SuppressWarnings("unchecked")
	@NonNull
	@Override
	public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		View view = LayoutInflater.from(mContext).inflate(mLayouts.get(viewType), parent, false);
		return (VH) new ExpandableViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final VH holder, int position) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int adapterPosition = holder.getAdapterPosition();
				if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
					mOnItemClickListener.onItemClick(ExpandableAdapter.this, v, adapterPosition);
				}
			}
		});
		convert(holder, mData.get(position));
	}

	public void expandSingle(int position, int level) {
		expandSingle(position, level, false, true);
	}

	/**
	 * 只保留一个展开的节点：position 处的条目属于 level 层时，收起同层其他展开的条目，
	 * 展开它（有子条目时把子条目插在它后面）；其他层的条目不变。
	 */
	public void expandSingle(int position, int level, boolean animate, boolean shouldNotify) {
		T item = getItem(position);
		if (item == null || item.getLevel() != level) {
			return;
		}
		for (int x = mData.size() - 1; x >= 0; x--) {
			T other = mData.get(x);
			if (other != item && other.getLevel() == level && other.isExpanded()) {
				collapse(x);
			}
		}
		if (!item.isExpanded()) {
			item.setExpanded(true);
			if (item.hasSubItem()) {
				mData.addAll(mData.indexOf(item) + 1, item.getSubItems());
			}
		}
		if (shouldNotify) {
			notifyDataSetChanged();
		}
	}

	private void collapse(int position) {
		T item = mData.get(position);
		item.setExpanded(false);
		if (item.hasSubItem()) {
			mData.removeAll(item.getSubItems());
		}
	}
}
