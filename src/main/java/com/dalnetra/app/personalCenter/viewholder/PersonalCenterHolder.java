/*
 * Wraps one list or grid item view so callers can find its child views by id once and then set
 * text, images, colors, listeners and state through chained setters that each return the holder.
 * The static get() either inflates a new item view and builds a holder, or takes a recycled view
 * and reads its holder back from the view's tag, so a view passed back in must have been created
 * here. getView() caches each lookup in a SparseArray, and every setter goes through it and casts
 * the result to the widget type it needs.
 */
package com.dalnetra.app.personalCenter.viewholder;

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
 * ViewHolder提取类
 * 适用于ListView,GridView,RecyclerView等
 */
public class PersonalCenterHolder extends
		RecyclerView.ViewHolder {
	/**
	 * Assigned only in the inflate branch of get(); a holder built straight through the
	 * constructor keeps 0 here.
	 */
	private int mLayoutId;
	/**
	 * Maps a view id to its child view, filled lazily by getView(); it lives as long as this
	 * holder, which stays tied to one convertView.
	 */
	private SparseArray<View> mViews;
	/**
	 * Last position given to the constructor, get() or updatePosition(); reuse in get() overwrites
	 * it and leaves the cached views alone.
	 */
	private int mPosition;
	private Context mContext;
	private View mConvertView;

	public PersonalCenterHolder(Context context, View convertView,
			ViewGroup parent, int position) {
		super(convertView);
		mContext = context;
		mConvertView = convertView;
		mPosition = position;
		this.mViews = new SparseArray<View>();
		// setTag
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static PersonalCenterHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {

		// A null convertView means there is nothing to recycle, so a fresh item view is inflated
		// without attaching it to parent.
		if (convertView == null) {
			View itemView = LayoutInflater.from(context).inflate(layoutId,
					parent, false);
			PersonalCenterHolder holder = new PersonalCenterHolder(context, itemView,
					parent, position);
			holder.mLayoutId = layoutId;
			return holder;
		}
		// The cast expects the tag set by the constructor; a view whose tag holds any other object
		// throws ClassCastException here.
		PersonalCenterHolder holder = (PersonalCenterHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}


	public View getConvertView() {
		return mConvertView;
	}

	public int getLayoutId() {
		return mLayoutId;
	}

	/**
	 * 通过控件的Id获取对于的控件，如果没有则加入views
	 * 
	 * @param viewId
	 * @return
	 */
	public <T extends View> T getView(int viewId) {
		// On a cache miss the view is searched once and stored. If the id is not in this layout,
		// findViewById gives null, later calls search again, and the calling setter fails on the
		// null. The cast to T is unchecked, so a wrong widget type only fails with
		// ClassCastException where the caller assigns the result.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public void updatePosition(int position) {
		mPosition = position;
	}



	/**
	 * 为TextView设置字符串
	 * 
	 * @param viewId
	 * @param text
	 * @return
	 */
	public PersonalCenterHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * 为ImageView设置图片
	 * 
	 * @param viewId
	 * @param drawableId
	 * @return
	 */
	public PersonalCenterHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);

		return this;
	}

	/**
	 * 为ImageView设置图片
	 * 
	 * @param viewId
	 * @param bm
	 * @return
	 */
	public PersonalCenterHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	/**
	 * 为SimpleDraweeView设置图片地址
	 * 
	 * @param viewId
	 * @param url
	 * @return
	 */
	public PersonalCenterHolder setImageUrl(int viewId, String url) {
		SimpleDraweeView view = getView(viewId);
		view.setImageURI(UriUtil.parseUriOrNull(url));
		return this;
	}

	/**
	 * 为ImageView设置图片
	 * 
	 * @param viewId
	 * @param drawable
	 * @return
	 */
	public PersonalCenterHolder setImageDrawable(int viewId, Drawable drawable) {
		ImageView view = getView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	/**
	 * 为View设置背景颜色
	 * 
	 * @param viewId
	 * @param color
	 * @return
	 */
	public PersonalCenterHolder setBackgroundColor(int viewId, int color) {
		View view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	/**
	 * 设置控件透明
	 * @param viewId
	 * @param background
	 * @return
	 */
	@SuppressLint("NewApi")
	public PersonalCenterHolder setAlpha(int viewId, float background) {
		// View.setAlpha needs API 11. Older devices instead get an AlphaAnimation whose start and
		// end values are the same, so the view simply stays at that alpha.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			View view = getView(viewId);
			view.setAlpha(background);
		}else{
			AlphaAnimation alpha = new AlphaAnimation(background, background);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); // Tell it to persist after the animation ends
			getView(viewId).startAnimation(alpha);
		}
		return this;
	}

	/**
	 * 为View设置背景资源
	 * 
	 * @param viewId
	 * @param backgroundRes
	 * @return
	 */
	public PersonalCenterHolder setBackgroundRes(int viewId, int backgroundRes) {
		View view = getView(viewId);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

	/**
	 * 为TextView设置字体颜色
	 * 
	 * @param viewId
	 * @param textColor
	 * @return
	 */
	public PersonalCenterHolder setTextColor(int viewId, int textColor) {
		TextView view = getView(viewId);
		view.setTextColor(textColor);
		return this;
	}

	/**
	 * 为TextView设置字体颜色
	 *
	 * @param viewId
	 * @param textColorRes
	 * @return
	 */
	public PersonalCenterHolder setTextColorRes(int viewId, int textColorRes) {
		TextView view = getView(viewId);
		// Takes a color resource id and resolves it to an ARGB value through the context's
		// resources, while setTextColor expects the ARGB value itself.
		view.setTextColor(mContext.getResources().getColor(textColorRes));
		return this;
	}

	/**
	 * 为view设置点击事件
	 * 
	 * @param viewId
	 * @param listener
	 * @return
	 */
	public PersonalCenterHolder setOnClickListener(int viewId,
			View.OnClickListener listener) {
		View vv = getView(viewId);
		vv.setOnClickListener(listener);
		return this;
	}

	/**
	 * 设置触摸事件
	 * @param viewId
	 * @param listener
	 * @return
	 */
	public PersonalCenterHolder setOnTouchListener(int viewId,
			View.OnTouchListener listener) {
		View v = getView(viewId);
		v.setOnTouchListener(listener);
		return this;
	}

	/**
	 * 为View设置tag
	 * 
	 * @param viewId
	 * @param key
	 * @param tag
	 * @return
	 */
	public PersonalCenterHolder setTag(int viewId, int key, Object tag) {
		View view = getView(viewId);
		view.setTag(key, tag);
		return this;
	}


	public PersonalCenterHolder setTag(int viewId, Object tag) {
		View view = getView(viewId);
		view.setTag(tag);
		return this;
	}



	public PersonalCenterHolder setRating(int viewId, float rating) {
		RatingBar view = getView(viewId);
		view.setRating(rating);
		return this;
	}


	/**
	 * Max is set before rating so the new value is checked against the new range and not the old
	 * one.
	 */
	public PersonalCenterHolder setRating(int viewId, float rating, int max) {
		RatingBar view = getView(viewId);
		view.setMax(max);
		view.setRating(rating);
		return this;
	}


	public PersonalCenterHolder setProgress(int viewId, int progress) {
		ProgressBar view = getView(viewId);
		view.setProgress(progress);
		return this;
	}

	/**
	 * ProgressBar clamps progress to its max, which defaults to 100. Setting max first means
	 * progress 150 with max 200 stays 150; in the other order it would first be cut to 100.
	 */
	public PersonalCenterHolder setProgress(int viewId, int progress, int max) {
		ProgressBar view = getView(viewId);
		view.setMax(max);
		view.setProgress(progress);
		return this;
	}

	public PersonalCenterHolder setMax(int viewId, int max) {
		ProgressBar view = getView(viewId);
		view.setMax(max);
		return this;
	}

	/**
	 * 设置控件隐藏显示
	 * @param viewId
	 * @param visible
     * @return
     */
	public PersonalCenterHolder setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		// False maps to GONE rather than INVISIBLE, so the hidden view also gives up its space in
		// the layout.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * 设置长按事件
	 * @param viewId
	 * @param listener
     * @return
     */
	public PersonalCenterHolder setOnLongClickListener(int viewId,
			View.OnLongClickListener listener) {
		View view = getView(viewId);
		view.setOnLongClickListener(listener);
		return this;
	}

	public PersonalCenterHolder setChecked(int viewId, boolean checked) {
		// Works for any view that implements Checkable; other views throw ClassCastException at
		// this cast.
		Checkable view = (Checkable) getView(viewId);
		view.setChecked(checked);
		return this;
	}

	public PersonalCenterHolder linkify(int viewId) {
		TextView view = getView(viewId);
		// Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the
		// current text into clickable spans, so it must run after the text is set.
		Linkify.addLinks(view, Linkify.ALL);
		return this;
	}

	/**
	 * The varargs let one typeface be applied to several TextViews; with no ids nothing changes.
	 */
	public PersonalCenterHolder setTypeface(Typeface typeface, int... viewIds) {
		for (int viewId : viewIds) {
			TextView view = getView(viewId);
			view.setTypeface(typeface);
			// OR-ing the flag keeps any paint flags the view already had, such as underline or
			// strike-through.
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}
}
