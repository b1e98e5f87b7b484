package com.dalnetra.app.order.pay.expandable;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * ExpandableAdapter 的 ViewHolder：按 id 缓存子 view，并提供常用的设置方法。
 */
public class ExpandableViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<>();

	public ExpandableViewHolder(View itemView) {
		super(itemView);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(@IdRes int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	public ExpandableViewHolder setText(@IdRes int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ExpandableViewHolder setImageUri(@IdRes int viewId, Uri uri) {
		SimpleDraweeView view = getView(viewId);
		view.setImageURI(uri);
		return this;
	}

	public ExpandableViewHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
		ImageView view = getView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	/** visible 为 true 时显示，否则 GONE */
	public ExpandableViewHolder setGone(@IdRes int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ExpandableViewHolder setSelected(@IdRes int viewId, boolean selected) {
		getView(viewId).setSelected(selected);
		return this;
	}

	public ExpandableViewHolder setEnabled(@IdRes int viewId, boolean enabled) {
		getView(viewId).setEnabled(enabled);
		return this;
	}
}
