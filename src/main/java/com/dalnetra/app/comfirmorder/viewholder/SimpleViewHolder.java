/*
 * A RecyclerView holder that finds child views of its item by id and caches them, so later binds
 * skip findViewById. It also offers setters for background, image, text and text colour. Each
 * setter returns the holder itself, so several calls can be chained in one statement.
 */
package com.dalnetra.app.comfirmorder.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the child found under itemView. It lasts as long as the holder, which
     * RecyclerView reuses across positions, so each id is searched for once per holder.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    //通过viewId获取控件
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        // A null lookup result is stored as well, and SparseArray returns null for it, so an id
        // missing from the layout is searched for again on every call and null is returned.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast to the type the caller assigns to. If the id names a view of another
        // type, a ClassCastException is thrown at the caller's assignment, not here.
        return (T) view;
    }

    //设置背景
    public SimpleViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public SimpleViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    //设置图片
    public SimpleViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        // The image setters need the id to name an ImageView. No setter checks for null, so an id
        // missing from the layout throws NullPointerException at the set call.
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public SimpleViewHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public SimpleViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    //设置文字
    public SimpleViewHolder setText(@IdRes int viewId, @StringRes int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public SimpleViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    //设置文字颜色
    public SimpleViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }
}
