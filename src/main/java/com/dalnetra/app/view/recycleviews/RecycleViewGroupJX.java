/*
 * Builds, in code, one horizontal row of three Fresco image views sized for a three-column layout
 * with a 22:27 width-to-height ratio. Each constructor runs the same setup. The sizes are chosen
 * so that the three images, the wider middle slot and the row padding add up to the full screen
 * width.
 */
package com.dalnetra.app.view.recycleviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.entity.PictrueAdEntity;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewGroupJX extends LinearLayout {
	private LinearLayout row;
	private SimpleDraweeView firstImage;
	private SimpleDraweeView secondImage;
	private SimpleDraweeView thirdImage;

	boolean adsLoaded = false;
	private List<PictrueAdEntity> ads = new ArrayList<>();

	public RecycleViewGroupJX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public RecycleViewGroupJX(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public RecycleViewGroupJX(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// The context is cast to Activity. With a 1080 px screen at density 3, 20dp is 60 px, so
		// each image is (1080 - 60) / 3 = 340 px wide and 340 / 22 * 27 = 417 px tall.
		int screenWidth = ScreenUtil.getWidth((Activity) getContext());
		int viewImageWidth = (int) ((screenWidth - DensityUtil.dip2px(
				(Activity) getContext(), 20)) / 3.0f);// 宽度
		int viewImageHeight = (int) (viewImageWidth / 22.0f * 27.0f);// 高度

		// 横向layout
		row = new LinearLayout(getContext());
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// The row has 5dp padding on each side; together with the middle image's extra 10dp this
		// adds back the 20dp that was subtracted, e.g. 3 × 340 + 30 + 30 = 1080.
		row.setPadding(DensityUtil.dip2px((Activity) getContext(), 5), 0,
				DensityUtil.dip2px((Activity) getContext(), 5), 0);

		firstImage = new SimpleDraweeView(getContext());
		ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
				viewImageWidth, viewImageHeight);
		firstImage.setLayoutParams(imageParams);
		// FIT_XY stretches the loaded image to fill the box, ignoring its aspect ratio; the
		// placeholder is centered on a gray background and the image fades in over 100 ms. Each
		// view gets its own hierarchy because a Fresco hierarchy belongs to a single drawee view.
		GenericDraweeHierarchy hierar = new GenericDraweeHierarchyBuilder(
				this.getResources())
				.setFadeDuration(100)
				.setActualImageScaleType(ScaleType.FIT_XY)
				.setPlaceholderImage(
						getContext().getResources().getDrawable(
								R.drawable.preload_icon_transparent),
						ScaleType.FIT_CENTER)
				.setBackground(
						getContext().getResources().getDrawable(
								R.color.bg_gray)).build();
		firstImage.setHierarchy(hierar);
		row.addView(firstImage);

		secondImage = new SimpleDraweeView(getContext());
		// The middle slot is 10dp wider than the others, and its 5dp horizontal padding leaves the
		// drawn image the same width as its neighbours while creating the gaps between them.
		ViewGroup.LayoutParams secondParams = new ViewGroup.LayoutParams(
				viewImageWidth + DensityUtil.dip2px((Activity) getContext(), 10),
				viewImageHeight);
		secondImage.setPadding(DensityUtil.dip2px((Activity) getContext(), 5),
				0, DensityUtil.dip2px((Activity) getContext(), 5), 0);
		secondImage.setLayoutParams(secondParams);
		GenericDraweeHierarchy secondHier = new GenericDraweeHierarchyBuilder(
				this.getResources())
				.setFadeDuration(100)
				.setActualImageScaleType(ScaleType.FIT_XY)
				.setPlaceholderImage(
						getContext().getResources().getDrawable(
								R.drawable.preload_icon_transparent),
						ScaleType.FIT_CENTER)
				.setBackground(
						getContext().getResources().getDrawable(
								R.color.bg_gray)).build();
		secondImage.setHierarchy(secondHier);
		row.addView(secondImage);

		thirdImage = new SimpleDraweeView(getContext());
		ViewGroup.LayoutParams thirdImageParams = new ViewGroup.LayoutParams(
				viewImageWidth, viewImageHeight);
		thirdImage.setLayoutParams(thirdImageParams);
		GenericDraweeHierarchy thirdHier = new GenericDraweeHierarchyBuilder(
				this.getResources())
				.setFadeDuration(100)
				.setActualImageScaleType(ScaleType.FIT_XY)
				.setPlaceholderImage(
						getContext().getResources().getDrawable(
								R.drawable.preload_icon_transparent),
						ScaleType.FIT_CENTER)
				.setBackground(
						getContext().getResources().getDrawable(
								R.color.bg_gray)).build();
		thirdImage.setHierarchy(thirdHier);
		row.addView(thirdImage);
		this.addView(row);
	}
}
