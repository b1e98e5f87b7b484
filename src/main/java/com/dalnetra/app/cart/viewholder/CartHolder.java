/*
 * Wraps one inflated item view and offers chainable setters that fill its child views by id. get()
 * either inflates a new layout and builds a holder, or, for a recycled view, reads back the holder
 * that the constructor stored in the view's tag and updates its position. Every setter goes
 * through getView, which finds a child once and caches it in a SparseArray keyed by id, so
 * repeated binds of the same row skip findViewById. Each setter returns the holder itself so calls
 * can be chained.
 */
package com.dalnetra.app.cart.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.util.UriUtil;

/**
 * 通用的ViewHolder
 */
public class CartHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;
    /**
     * Set only on the inflate path of get(); a holder built directly with the constructor keeps 0.
     */
    private int mLayoutId;

    public int getLayoutId() {
        return mLayoutId;
    }

    public CartHolder(Context context, View itemView, ViewGroup parent, int position) {

        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mPosition = position;
        mViews = new SparseArray<View>();
        // The tag is how get() finds this holder again when the same view is later passed back as
        // convertView.
        mConvertView.setTag(this);
    }


    public static CartHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A null convertView means there is nothing to reuse, so the layout is inflated with
        // attachToRoot false, where the parent only supplies layout params.
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            CartHolder holder = new CartHolder(context, itemView, parent, position);
            holder.mLayoutId = layoutId;
            return holder;
        } else {
            // The cast assumes convertView was produced by this class; a view carrying any other
            // tag fails here.
            CartHolder holder = (CartHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
    }

    public View getConvertView() {
        return mConvertView;
    }


    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        // A cache miss, including an id that was not found before and was stored as null, falls
        // back to findViewById; the unchecked cast takes its type from the caller's target, so a
        // wrong type, e.g. setText on an ImageView id, fails where the result is assigned.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public CartHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CartHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public CartHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public CartHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public CartHolder setImageUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(UriUtil.parseUriOrNull(url));
        return this;
    }

    public CartHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public CartHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public CartHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public CartHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Resolves the color resource id through the holder's context, whereas setTextColor above
        // takes an already resolved color value.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }


    @SuppressLint("NewApi")
    public CartHolder setAlpha(int viewId, float value) {
        // API 11 and later have View.setAlpha; older versions hold the alpha with a zero-length
        // animation whose fillAfter keeps the end value applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public CartHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false uses GONE, so the view also gives up its layout space instead of leaving a blank
        // gap.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CartHolder linkify(int viewId) {
        TextView view = getView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public CartHolder setTypeface(Typeface typeface, int... viewIds) {
        // Applies to every id given, and an empty list changes nothing; the subpixel flag is OR-ed
        // in so the existing paint flags stay.
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public CartHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public CartHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // max 100, setting progress 150 first would store 100, while this order with max 200 keeps
        // 150.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public CartHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    public CartHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    public CartHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Same order as setProgress with max, so the rating is not clamped against the old max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public CartHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public CartHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public CartHolder setChecked(int viewId, boolean checked) {
        // Cast to the Checkable interface, so any checkable widget works; a view that is not
        // Checkable throws ClassCastException.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public CartHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public CartHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public CartHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Changes the stored position without going through get().
     */
    public void updatePosition(int position) {
        mPosition = position;
    }

}
