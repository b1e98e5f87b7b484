/*
 * A row of starCount star ImageViews, built once in the constructor from XML attributes (defaults:
 * size 20, count 5, margin 5). Taps change the rating only after setClickable(true). A tap then
 * calls setStar to fill every star up to the tapped one and passes bindObject and the 1-based
 * count to the listener. setStar reassigns the image of every star, so drawable setters take
 * effect at its next call.
 */
package com.dalnetra.app.evaluate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnetra.app.R;

public class RatingBarView extends LinearLayout
{
	/**
	 * 绑定的对象，在使用OnRatingListener时会原对象传递过去，有时候需要根据值来判断是否需要该对象
	 */
	private Object bindObject;
	private Drawable starEmptyDrawable;
	private Drawable starFillDrawable;
	/**
	 * 星星大小
	 */
	private float	 starImageSize;
	/**
	 * 星星之间的间隔
	 */
	private float	 starMargin;
	/**
	 * 星星个数
	 */
	private int starCount;
	/**
	 * 是否点击，默认false
	 */
	private boolean	 mClickable;
	private OnRatingListener onRatingListener;

	public RatingBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mClickable = false;
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RatingBarView);
		// getDimension returns pixels, so an absent attribute means 20 px, which Math.round later
		// turns into the view size.
		starImageSize = a.getDimension(R.styleable.RatingBarView_starImageSize,
				20.0f);
		starCount = a.getInteger(R.styleable.RatingBarView_starCount, 5);
		starEmptyDrawable = a.getDrawable(R.styleable.RatingBarView_starEmpty);
		// The value read from starPadding is applied as both left and right margin, so two
		// neighbouring stars sit twice its value apart, for example 5 gives 10 px.
		starMargin = a
				.getDimension(R.styleable.RatingBarView_starPadding, 5.0f);
		starFillDrawable = a.getDrawable(R.styleable.RatingBarView_starFill);
		for (int i = 0; i < starCount; i++) {
			ImageView imageView = getStarImageView(context);
			imageView.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
						/**
						 * 设置了才能点击
						 * */
						if(mClickable)
						{
							// indexOfChild turns the tapped star into a 0-based position; adding 1
							// makes it a count, so the third star gives 3.
							setStar(indexOfChild(v) + 1);
							if (onRatingListener != null) {
								onRatingListener.onRating(bindObject,
										indexOfChild(v) + 1);
							}
						}
				}
			});
			addView(imageView);
		}
		a.recycle();
	}

	/**
	 * 获得imageView
	 * 
	 * @param context
	 * @return
	 */
	private ImageView getStarImageView(Context context) {
		ImageView imageView = new ImageView(context);
		LayoutParams lp = new LayoutParams(Math.round(starImageSize),
				Math.round(starImageSize));
		lp.leftMargin = (int) starMargin;
		lp.rightMargin = (int) starMargin;
		imageView.setLayoutParams(lp);
		imageView.setImageDrawable(starEmptyDrawable);
		imageView.setMaxWidth(10);
		imageView.setMaxHeight(10);
		return imageView;
	}

	public void setBindObject(Object bindObject) {
		this.bindObject = bindObject;
	}

	@Override
	public void setClickable(boolean clickable) {
		this.mClickable = clickable;
	}

	public void setOnRatingListener(OnRatingListener onRatingListener) {
		this.onRatingListener = onRatingListener;
	}

	/**
	 * 设置第几个应该被选中
	 * 
	 * @param score
	 *            第几个应该被选中
	 */
	public void setStar(int score) {
		// Out-of-range scores are clamped first: 7 with five stars becomes 5, and -2 becomes 0.
		if (score > starCount) {
			score = starCount;
		}
		if (score < 0) {
			score = 0;
		}
		// Stars 0 to score-1 are filled, and the second loop empties from the last star down to
		// score; for score 3 of 5, stars 0–2 are filled and stars 4 and 3 are emptied. There must
		// be at least starCount children.
		for (int i = 0; i < score; i++) {
			((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
		}
		for (int i = starCount - 1; i >= score; i--) {
			((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
		}
	}

	/**
	 * 设置星星个数，需要在setStar(intscore)调用之前设置
	 * 
	 * @param starCount
	 */
	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}

	/**
	 * 设置星星空白时的样式
	 * 
	 * @param starEmptyDrawable
	 */
	public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
		this.starEmptyDrawable = starEmptyDrawable;
	}

	/**
	 * 设置星星选中之后的样式
	 * 
	 * @param starFillDrawable
	 */
	public void setStarFillDrawable(Drawable starFillDrawable) {
		this.starFillDrawable = starFillDrawable;
	}

	/**
	 * 设置星星的大小
	 * 
	 * @param starImageSize
	 */
	public void setStarImageSize(float starImageSize) {
		this.starImageSize = starImageSize;
	}

	public interface OnRatingListener {
		/**
		 * 级别的选择
		 * 
		 * @param bindObject
		 *            绑定的对象
		 * @param RatingCount
		 *            选了几个星星
		 */
		void onRating(Object bindObject, int RatingCount);
	}
}
