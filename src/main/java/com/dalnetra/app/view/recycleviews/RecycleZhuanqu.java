/*
 * Builds the home page area by inflating a merge layout into this vertical LinearLayout. It then
 * looks up the countdown and product text views, sets two rows to a shared image height, and adds
 * three prefecture images to one row and a seckill image to the other. It also sizes the big
 * banner from the screen width and routes clicks on the seckill row to a listener that holds this
 * view. The countdown timer is created with the view and cancelled whenever the view is detached.
 */
package com.dalnetra.app.view.recycleviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.entity.PictrueAdEntity;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.SeckillCountDownTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页专区
 */
public class RecycleZhuanqu extends LinearLayout {
	private SimpleDraweeView prefectureImage1;
	private SimpleDraweeView prefectureImage2;
	private SimpleDraweeView prefectureImage3;
	private SimpleDraweeView bigBanner;
	boolean	hasData=false;
	boolean hasBanner = false;
	private SimpleDraweeView seckillPicture;
	public TextView goodsNameText;
	public TextView marketPriceText;
	public TextView priceText;
	private SimpleDraweeView seckillImage;
	public RelativeLayout productLayout;
	public TextView emptyText;
	
	//计时器
	public TextView hourText;
	public TextView minuteText;
	public TextView secondText;
	private SeckillCountDownTimer countDownTimer = new SeckillCountDownTimer();
	public List<PictrueAdEntity> ads = new ArrayList<PictrueAdEntity>();
	
	public RecycleZhuanqu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public RecycleZhuanqu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public RecycleZhuanqu(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		this.setOrientation(LinearLayout.VERTICAL);
		// Passing this as the root attaches the merged children directly to this view; this must
		// happen before the findViewById lookups below.
		inflate(getContext(), R.layout.merge_index_seckill, this);
		this.hourText =(TextView) findViewById(R.id.tv_hour);
		this.minuteText = (TextView) findViewById(R.id.tv_minute);
		this.secondText = (TextView) findViewById(R.id.tv_second);
		
		this.goodsNameText = (TextView) findViewById(R.id.tv_seckill_goodsname);
		this.priceText = (TextView) findViewById(R.id.tv_seckill_price);
		this.marketPriceText = (TextView) findViewById(R.id.tv_seckill_marketprice);
		this.seckillPicture = (SimpleDraweeView)findViewById(R.id.iv_seckill_pic);
		this.emptyText = (TextView)findViewById(R.id.tv_empty_sekill);
		this.productLayout = (RelativeLayout)findViewById( R.id.rl_seckill_product);
		
		int screenWidth = ScreenUtil.getWidth((Activity) getContext());
		// With a 1080 px screen at density 3, 12dp is 36 px, so the width is (1080 - 36) / 3 = 348
		// px and the height is 348 / 22 * 27 = 427 px.
		int prefectureWidth = (int) ((screenWidth - DensityUtil.dip2px(
				(Activity) getContext(), 12)) / 3.0f);// 宽度
		int imageHeight = (int) (((float) prefectureWidth / 22.0f) * 27.0f);// 高度
		
		LinearLayout prefectureLayout = (LinearLayout) findViewById(R.id.ll_home_prefecture);
		// Both rows are forced to the image height, which relies on the inflated rows already
		// having layout params.
		ViewGroup.LayoutParams ll = prefectureLayout.getLayoutParams();
		ll.height= imageHeight;
		prefectureLayout.setLayoutParams(ll);
		LogUtil.debug("秒杀 : 高度", ""+imageHeight+"宽度 : "+prefectureWidth);
		
		LinearLayout prefectureLayout2 = (LinearLayout) findViewById( R.id.ll_seckill);
		ViewGroup.LayoutParams ll2 = prefectureLayout2.getLayoutParams();
		ll2.height= imageHeight;
		prefectureLayout2.setLayoutParams(ll2);
		
		
		// FIT_CENTER keeps the image's aspect ratio and leaves the white background in any spare
		// space; images fade in over 200 ms.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				prefectureWidth, imageHeight);
		prefectureImage1 = new SimpleDraweeView(getContext());
		prefectureImage1.setLayoutParams(imageParams);
		GenericDraweeHierarchy hierar = new GenericDraweeHierarchyBuilder(
				this.getResources())
				.setFadeDuration(200)
				.setActualImageScaleType(ScaleType.FIT_CENTER)
				.setBackground(
						getContext().getResources().getDrawable(R.color.white))
				.setPlaceholderImage(
						getContext().getResources().getDrawable(R.drawable.preload_big_icon),
						ScaleType.FIT_CENTER).build();
		 prefectureImage1.setHierarchy(hierar);
		prefectureLayout.addView(prefectureImage1);

		// This params object is shared by the second and third prefecture images and the seckill
		// image, so changing it resizes all three. Each is 3dp wider than the first image, and its
		// 3dp left padding keeps the drawn image at the same width while adding a gap.
		LinearLayout.LayoutParams imageParams2 = new LinearLayout.LayoutParams(
				DensityUtil.dip2px((Activity) getContext(), 3)
						+ prefectureWidth, imageHeight);
		prefectureImage2 = new SimpleDraweeView(getContext());
		prefectureImage2.setPadding(
				DensityUtil.dip2px((Activity) getContext(), 3), 0, 0, 0);
		prefectureImage2.setLayoutParams(imageParams2);
		GenericDraweeHierarchy hierar2 = new GenericDraweeHierarchyBuilder(
				this.getResources())
				.setFadeDuration(200)
				.setActualImageScaleType(ScaleType.FIT_CENTER)
				.setBackground(
						getContext().getResources().getDrawable(R.color.white))
				.setPlaceholderImage(
						getContext().getResources().getDrawable(R.drawable.preload_big_icon),
						ScaleType.FIT_CENTER).build();
		
		prefectureImage2.setHierarchy(hierar2);
		prefectureLayout.addView(prefectureImage2);
		
		//添加右边图
		prefectureImage3 = new SimpleDraweeView(getContext());
		prefectureImage3.setPadding(
				DensityUtil.dip2px((Activity) getContext(), 3), 0, 0, 0);
		prefectureImage3.setLayoutParams(imageParams2);
		GenericDraweeHierarchy hierar3 = new GenericDraweeHierarchyBuilder(
				this.getResources())
				.setFadeDuration(200)
				.setActualImageScaleType(ScaleType.FIT_CENTER)
				.setBackground(
						getContext().getResources().getDrawable(R.color.white))
				.setPlaceholderImage(
						getContext().getResources().getDrawable(R.drawable.preload_big_icon),
						ScaleType.FIT_CENTER).build();
		prefectureImage3.setHierarchy(hierar3);
		prefectureLayout.addView(prefectureImage3);
		
		//秒杀图片
		this.seckillImage = new SimpleDraweeView(getContext());
		seckillImage.setPadding(DensityUtil.dip2px((Activity) getContext(), 3), 0, 0, 0);
		seckillImage.setLayoutParams(imageParams2);
		GenericDraweeHierarchy hierar4 = new GenericDraweeHierarchyBuilder(
				this.getResources())
				.setFadeDuration(200)
				.setActualImageScaleType(ScaleType.FIT_CENTER)
				.setBackground(
						getContext().getResources().getDrawable(R.color.white))
				.setPlaceholderImage(
						getContext().getResources().getDrawable(R.drawable.preload_big_icon),
						ScaleType.FIT_CENTER).build();
		seckillImage.setHierarchy(hierar4);
		prefectureLayout2.addView(seckillImage);
		
		// The whole seckill row is clickable, not just its image.
		prefectureLayout2.setOnClickListener(new ZhuanquClickListener(this));
		bigBanner = (SimpleDraweeView)findViewById(R.id.iv_big_banner);
		ViewGroup.LayoutParams ll3 = bigBanner.getLayoutParams();
		// The banner fills the width at a 4.8:1 ratio, e.g. 1080 / 4.8 = 225 px tall.
		ll3.height = (int) (screenWidth/4.8);
		ll3.width = LayoutParams.MATCH_PARENT;
		
		bigBanner.setLayoutParams(ll3);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The timer is created only once with the view and is never recreated on reattach.
		this.countDownTimer.cancelTimer(); //关闭计时器
		super.onDetachedFromWindow();
	}
}
