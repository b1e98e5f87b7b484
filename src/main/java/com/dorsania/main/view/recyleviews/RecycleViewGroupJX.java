/*
 * A row of three ad images (left, centre and right) built in code when the view is constructed.
 * setData picks up to three ads from a list by page number and loads their pictures and click
 * listeners into the slots in order, starting from the left.
 */
package com.dorsania.main.view.recyleviews;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.dorsania.main.entity.PictrueAdEntity;
import com.dorsania.main.util.DensityUtil2;
import com.dorsania.main.util.ScreenUtil2;
import com.dorsania.main.view.frescoview.SimpleDraweeView;
import com.dorsania.res.ColorRes;
import com.dorsania.res.DrawableRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:幻灯片下方左右两侧带有的图片布局
 */
public class RecycleViewGroupJX extends LinearLayout {

	private LinearLayout container;

	private SimpleDraweeView rightImage;

	private SimpleDraweeView leftImage;

	private SimpleDraweeView centerImage;

	/**
	 * This flag is only ever set to false, at the end of setData.
	 */
	boolean loading = false; // 加载数据状态

	private List<PictrueAdEntity> ads = new ArrayList<PictrueAdEntity>();// 广告的数据列表

	public RecycleViewGroupJX(Context context) {
		super(context);
		initViews();
	}

	public RecycleViewGroupJX(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public RecycleViewGroupJX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		// 图片容器
		container = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// getContext() must be an Activity here, since the same cast is made for every size
		// calculation.
		container.setPadding(DensityUtil2.dip2px((Activity) getContext(), 5), 0,
				DensityUtil2.dip2px((Activity) getContext(), 5), 0);

		// Each side image is (screen width - 20 dp) / 3 wide and width × 27/22 high. On a 1080 px
		// screen at density 3 that is 1020/3 = 340 px wide and 417 px high.
		int drawableWidth = (int) ((ScreenUtil2.getScreenWidth((Activity) getContext()) - DensityUtil2
				.dip2px((Activity) getContext(), 20)) / 3f);
		int drawableHeight = (int) (drawableWidth / 22f * 27f);

		leftImage = new SimpleDraweeView(this.getContext());
		ViewGroup.LayoutParams leftParams = new ViewGroup.LayoutParams(drawableWidth,
				drawableHeight);
		leftImage.setLayoutParams(leftParams);
		// While loading, the placeholder is centred without stretching; the final image is
		// stretched to fill the view and fades in over 100 ms.
		GenericDraweeHierarchy gd = new GenericDraweeHierarchyBuilder(
				getResources())
				.setFadeDuration(100)
				.setActualImageScaleType(ScaleType.FIT_XY)// 设置图片缩放模式
				.setPlaceholderImage(
						getContext().getResources().getDrawable(
								DrawableRes.image_placeholder),
						ScaleType.FIT_CENTER)
				.setBackground(
						getContext().getResources().getDrawable(
								ColorRes.image_background))
				.build();
		leftImage.setHierarchy(gd);// 加载等待图片
		container.addView(leftImage);

		centerImage = new SimpleDraweeView(this.getContext());
		// The centre view is 10 dp wider but has 5 dp padding on each side, so its image area
		// matches the side images and the padding forms the gaps.
		ViewGroup.LayoutParams centerParms = new ViewGroup.LayoutParams(drawableWidth
				+ DensityUtil2.dip2px((Activity) getContext(), 10), drawableHeight);
		centerImage.setPadding(
				DensityUtil2.dip2px((Activity) getContext(), 5),
				0,
				DensityUtil2.dip2px((Activity) getContext(), 5),
				0);
		centerImage.setLayoutParams(centerParms);
		GenericDraweeHierarchy gd_center = new GenericDraweeHierarchyBuilder(
				getResources())
				.setFadeDuration(100)
				.setActualImageScaleType(ScaleType.FIT_XY)// 设置图片缩放模式
				.setPlaceholderImage(
						getContext().getResources().getDrawable(
								DrawableRes.image_placeholder),
						ScaleType.FIT_CENTER)
				.setBackground(
						getContext().getResources().getDrawable(
								ColorRes.image_background))
				.build();
		centerImage.setHierarchy(gd_center);// 加载等待图片

		container.addView(centerImage);

		rightImage = new SimpleDraweeView(this.getContext());
		ViewGroup.LayoutParams right_Params = new ViewGroup.LayoutParams(drawableWidth,
				drawableHeight);
		rightImage.setLayoutParams(right_Params);
		GenericDraweeHierarchy gd_right = new GenericDraweeHierarchyBuilder(
				getResources())
				.setFadeDuration(100)
				.setActualImageScaleType(ScaleType.FIT_XY)// 设置图片缩放模式
				.setPlaceholderImage(
						getContext().getResources().getDrawable(
								DrawableRes.image_placeholder),
						ScaleType.FIT_CENTER)
				.setBackground(
						getContext().getResources().getDrawable(
								ColorRes.image_background))
				.build();
		rightImage.setHierarchy(gd_right);// 加载等待图片
		container.addView(rightImage);

		addView(container);

	}

	/**
	 * 更新页面的数据
	 * 
	 * @param list
	 * @param page
	 *            第几页(1-3)，每页3张
	 */
	public final void setData(List<PictrueAdEntity> list, int page) {

		// The previous page's ads are dropped on every call.
		if (ads != null && ads.size() > 0) {
			ads.clear();
		}

		// Page 1 takes indices 0–2, page 2 takes 3–5 and page 3 takes 6–8, skipping any past the
		// end of the list. Any other page or a null list leaves ads empty. With 7 items and page
		// 3, only item 6 is loaded into the left slot; the centre and right slots keep their
		// earlier pictures and listeners.
		if (list != null && page == 1) {

			for (int i = 0; i < 3; i++) {
				if (i < list.size()) {
					ads.add(list.get(i));
				}
			}

		} else if (list != null && page == 2) {
			for (int i = 3; i < 6; i++) {
				if (i < list.size()) {
					ads.add(list.get(i));
				}
			}
		} else if (list != null && page == 3) {
			for (int i = 6; i < 9; i++) {
				if (i < list.size()) {
					ads.add(list.get(i));
				}
			}
		}

		for (int i = 0; i < ads.size(); i++) {

			if (i == 0) {
				// The picture string is parsed as a Uri, and the ad's link goes to AdClickListener
				// together with this view.
				leftImage.setImageURI(Uri.parse(ads.get(i).getPic()));
				leftImage.setOnClickListener(new AdClickListener(this, ads
						.get(i).getLink()));

			} else if (i == 1) {
				centerImage.setImageURI(Uri.parse(ads.get(i).getPic()));
				centerImage.setOnClickListener(new AdClickListener(this, ads
						.get(i).getLink()));
			} else if (i == 2) {
				rightImage.setImageURI(Uri.parse(ads.get(i).getPic()));
				rightImage.setOnClickListener(new AdClickListener(this, ads
						.get(i).getLink()));
			}

		}

		loading = false;
	}
}
