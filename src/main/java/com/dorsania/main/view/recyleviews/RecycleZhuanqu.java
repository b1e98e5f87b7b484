/*
 * Builds a vertical promotion block that shows up to five picture ads and one flash-sale product
 * with a countdown. initViews inflates the layout and sizes two rows from the screen width at a
 * 22:27 ratio. It adds three image tiles to the top row and one to the bottom row, while the
 * fifth, a banner, comes from the layout. bindPictures fills those slots in list order with images
 * and click listeners. bindSeckill reads a JSON response and shows either the empty label or the
 * product, starting the shared countdownTimer from the server time. The timer is cancelled at the
 * start of each bindSeckill and when the view leaves the window.
 */
package com.dorsania.main.view.recyleviews;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.dorsania.R;
import com.dorsania.main.c.CountdownTimer;
import com.dorsania.main.c.DateUtil;
import com.dorsania.main.c.DensityUtil2;
import com.dorsania.main.c.ScreenUtil2;
import com.dorsania.main.entity.PictrueAdEntity;
import com.dorsania.main.view.frescoview.SimpleDraweeView;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.URLUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecycleZhuanqu extends LinearLayout {

	/**
	 * Filled by bindPictures by list index 0 to 4; thumbnailView instead shows the flash-sale
	 * product from bindSeckill.
	 */
	private SimpleDraweeView thumbnailView, firstImage, secondImage,
			thirdImage, fourthImage,fifthImage;
	/**
	 * Time left until the next switch point, set by bindSeckill and passed to
	 * countdownTimer.start; each is -1 between reset and the hour checks.
	 */
	public int hoursLeft, minutesLeft, secondsLeft;
	boolean ready = false, loaded = false;
	/**
	 * Pictures last bound; every constructor creates it, so bindPictures can add to it straight
	 * away.
	 */
	public List<PictrueAdEntity> entries;
	public TextView titleView, priceView, subtitleView, labelView,
			originalPriceView, emptyView, hintView;
	public RelativeLayout contentLayout;
	/**
	 * One timer per view, reused across bindSeckill calls; its tick and finish listeners are
	 * attached in bindPictures.
	 */
	private CountdownTimer countdownTimer;
	public ZhuanquCallback callback;

	/**
	 * All three constructors do the same setup, and entries and countdownTimer must exist before
	 * initViews runs. The context must be an Activity, because initViews casts it to read screen
	 * metrics.
	 */
	public RecycleZhuanqu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
		entries = new ArrayList<PictrueAdEntity>();
		countdownTimer = new CountdownTimer();
		initViews();
	}

	public RecycleZhuanqu(Context context, AttributeSet attrs) {
		super(context, attrs);
		entries = new ArrayList<PictrueAdEntity>();
		countdownTimer = new CountdownTimer();
		initViews();
	}

	public RecycleZhuanqu(Context context) {
		super(context);
		entries = new ArrayList<PictrueAdEntity>();
		countdownTimer = new CountdownTimer();
		initViews();
	}

	/**
	 * Puts a yuan sign in front, sizes that sign at 14dp and the last two characters at 12dp, and
	 * leaves the rest at the TextView's own size. If twoFormat gives 25.50, the text is ¥25.50,
	 * with ¥ at 14dp and 50 at 12dp.
	 */
	private static SpannableStringBuilder formatPrice(double price) {
		String numberString = "¥" + TextUtil.twoFormat(price);

		SpannableStringBuilder priceStringBuilder = new SpannableStringBuilder(
				numberString);
		priceStringBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStringBuilder.setSpan(new AbsoluteSizeSpan(12, true),
				numberString.length() - 2, numberString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return priceStringBuilder;
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params;
		inflate(getContext(), R.layout.zhuanqu1_adapter, this);
		// 小标题
		subtitleView = (TextView) this.findViewById(R.id.tv_subtitle);
		// 正在准备中。。。
		hintView = (TextView) this.findViewById(R.id.tv_hint);
		// 专区
		labelView = (TextView) this.findViewById(R.id.tv_label);
		// 商品标题
		titleView = (TextView) this.findViewById(R.id.tv_title);
		// 实际价格
		priceView = (TextView) this.findViewById(R.id.tv_price);
		originalPriceView = (TextView) this.findViewById(R.id.tv_price_2);
		thumbnailView = (SimpleDraweeView) findViewById(R.id.riv_thumbnail);
		emptyView = (TextView) this.findViewById(R.id.tv_empty_label);
		contentLayout = (RelativeLayout) this.findViewById(R.id.ll_content);
		// Each tile takes a third of the screen width after a 12dp margin. With a 1080px screen
		// where 12dp is 36px, w is 348 and h is 348 / 22 * 27, truncated to 427.
		int screenWidth = ScreenUtil2.getScreenWidth((Activity) getContext());// 屏幕宽度
		int w_ = DensityUtil2.dip2px((Activity) getContext(), 12.0f);// 宽度的边距
		int w = (int) ((screenWidth - w_) / 3.0f);

		int h = (int) (w / 22.0f * 27.0f); // 27/22

		// Both rows get the tile height so the tiles added below fill them exactly.
		LinearLayout seckillTop = (LinearLayout) findViewById(R.id.ll_newuser_bonus);
		ViewGroup.LayoutParams layoutParams = seckillTop.getLayoutParams();
		layoutParams.height = h;
		seckillTop.setLayoutParams(layoutParams);

		LogUtil.debug("秒杀 : 高度", h + "宽度 : " + w);

		LinearLayout seckillBottom = (LinearLayout) findViewById(R.id.ll_seckill_ad);
		ViewGroup.LayoutParams layoutParamsBottom = seckillBottom
				.getLayoutParams();
		layoutParamsBottom.height = h;
		seckillBottom.setLayoutParams(layoutParamsBottom);

		firstImage = new SimpleDraweeView(getContext());
		params = new LinearLayout.LayoutParams(w, h);
		firstImage.setLayoutParams(params);
		// Each tile gets its own hierarchy object built with the same settings: fit-center
		// scaling, a color_f5 background and a placeholder shown until the image loads.
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
				.setFadeDuration(200)
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
				.setBackground(getContext().getResources().getDrawable(R.color.color_f5))
				.setPlaceholderImage(getContext().getResources().getDrawable(R.drawable.empty_photo), ScaleType.FIT_CENTER).build();
		firstImage.setHierarchy(hierarchy);
		seckillTop.addView(firstImage);

		// The second and third tiles share params1. It is 3dp wider than the first tile, and that
		// 3dp is taken back as left padding, so the image area stays w wide with a gap between
		// tiles.
		secondImage = new SimpleDraweeView(getContext());
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(w
				+ DensityUtil2.dip2px((Activity) getContext(), 3.0f), h);
		secondImage.setPadding(DensityUtil2.dip2px((Activity) getContext(), 3.0f), 0, 0, 0);
		secondImage.setLayoutParams(params1);

		GenericDraweeHierarchy hierarchy2 = new GenericDraweeHierarchyBuilder(getResources())
				.setFadeDuration(200)
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
				.setBackground(getContext().getResources().getDrawable(R.color.color_f5))
				.setPlaceholderImage(getContext().getResources().getDrawable(R.drawable.empty_photo), ScaleType.FIT_CENTER).build();
		secondImage.setHierarchy(hierarchy2);
		seckillTop.addView(secondImage);

		thirdImage = new SimpleDraweeView(getContext());
		thirdImage.setPadding(DensityUtil2.dip2px((Activity) getContext(), 3.0f), 0, 0, 0);
		thirdImage.setLayoutParams(params1);

		GenericDraweeHierarchy hierarchy3 = new GenericDraweeHierarchyBuilder(getResources())
				.setFadeDuration(200)
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
				.setBackground(getContext().getResources().getDrawable(R.color.color_f5))
				.setPlaceholderImage(getContext().getResources().getDrawable(R.drawable.empty_photo), ScaleType.FIT_CENTER).build();
		thirdImage.setHierarchy(hierarchy3);
		seckillTop.addView(thirdImage);

		fourthImage = new SimpleDraweeView(getContext());
		fourthImage.setPadding(DensityUtil2.dip2px((Activity) getContext(), 3.0f), 0, 0, 0);
		fourthImage.setLayoutParams(params1);
		GenericDraweeHierarchy hierarchy4 = new GenericDraweeHierarchyBuilder(getResources())
				.setFadeDuration(200)
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
				.setBackground(getContext().getResources().getDrawable(R.color.color_f5))
				.setPlaceholderImage(getContext().getResources().getDrawable(R.drawable.empty_photo), ScaleType.FIT_CENTER).build();
		fourthImage.setHierarchy(hierarchy4);
		seckillBottom.addView(fourthImage);
		// Taps on the bottom row that no clickable child takes go to OpenSeckillListener.
		seckillBottom.setOnClickListener(new OpenSeckillListener(this));

		fifthImage = (SimpleDraweeView) findViewById(R.id.iv_banner);
		ViewGroup.LayoutParams fifthlayoutParams = fifthImage.getLayoutParams();
		// 高度
		fifthlayoutParams.height = (int) (screenWidth / 4.8);
		fifthlayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		fifthImage.setLayoutParams(fifthlayoutParams);

	}



	/**
	 * The listeners are set again on every call, and both receive this view.
	 */
	public final void bindPictures(List<PictrueAdEntity> pictrueList) {
		countdownTimer.setOnTickListener(new CountdownTickListener(this));
		countdownTimer.setOnFinishListener(new CountdownFinishListener(this));
		// A non-empty list replaces the stored entries. An empty list keeps the old entries and
		// adds nothing, so the earlier pictures stay on screen.
		if (entries != null) {
			if (pictrueList.size() > 0)
				entries.clear();
		}
		entries.addAll(pictrueList);
		if (entries != null && entries.size() > 0) {
			// Entries past index 4 are stored but not shown. Slots beyond the list size keep their
			// previous image and listener. The banner is made visible only when a fifth entry
			// exists.
			for (int i = 0; i < entries.size(); i++) {
				if (i == 0) {
					firstImage.setOnClickListener(new ProductClickListener(this,
							entries.get(i).getLink()));
					firstImage.setImageURI(Uri.parse(entries.get(i).getPic()));// 第一张
				} else if (i == 1) {
					secondImage.setOnClickListener(new ProductClickListener(
							this, entries.get(i).getLink()));
					secondImage.setImageURI(Uri.parse(entries.get(i).getPic()));// 第二张
				} else if (i == 2) {
					thirdImage.setOnClickListener(new ProductClickListener(this,
							entries.get(i).getLink()));
					thirdImage.setImageURI(Uri.parse(entries.get(i).getPic()));// 第三张
				} else if (i == 3) {
					fourthImage.setOnClickListener(new ProductClickListener(this,
							entries.get(i).getLink()));
					fourthImage.setImageURI(Uri.parse(entries.get(i).getPic()));// 第四张
				} else if (i == 4) {
					fifthImage.setVisibility(View.VISIBLE);
					fifthImage.setOnClickListener(new ProductClickListener(this,
							entries.get(i).getLink()));
					fifthImage.setImageURI(Uri.parse(entries.get(i).getPic()));// 第五张
				}
			}
			loaded = false;
		}
	}

	/**
	 * Expects Page.TotalCount, ServerTime and a Data array whose first element holds SecKillPrice,
	 * ProductWebTitle and ProductInfo with ProductThumb and Price. A missing key or a parse error
	 * is caught and printed, and the views stay as far as binding had got.
	 */
	public final void bindSeckill(JSONObject jsonObject) {
		// 结束刷新
		countdownTimer.cancel();
		LogUtil.info("实列划", "初始化秒杀");
		try {
			// Page is read as text and parsed into its own object before TotalCount is taken.
			JSONObject pageObject = new JSONObject(jsonObject.getString("Page"));
			int recordCount = pageObject.getInt("TotalCount");
			if (recordCount == 0) {
				// 隐藏主界面 显示空界面
				emptyView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				String serverTime = jsonObject.getString("ServerTime");
				// An empty ServerTime leaves the content visible but unfilled, with the timer
				// stopped.
				if (!"".equals(serverTime)) {

					// 去掉前 6 个和后 2 个字符，取中间的毫秒数
					serverTime = serverTime.subSequence(6, serverTime.length() - 2).toString();

					long time = Long.parseLong(serverTime);
					int hour = Integer.parseInt(DateUtil.format(time, "HH"));
					int minute = Integer.parseInt(DateUtil.format(time, "mm"));
					int second = Integer.parseInt(DateUtil.format(time, "ss"));
					JSONArray productArray = jsonObject.getJSONArray("Data");
					// Only the first product in Data is displayed.
					JSONObject productDetails = productArray.getJSONObject(0);

					hoursLeft = -1;
					minutesLeft = -1;
					secondsLeft = -1;

					// 8:00 到 12:00，倒计时到 12:00
					if (hour >= 8 && hour < 12) {
						hoursLeft = 11- hour;
						// 12:00 到 20:00，倒计时到 20:00
					} else if (hour >= 12 && hour < 20) {
						hoursLeft = 19 - hour;
						// 20:00 到 22:00，倒计时到 22:00
					} else if (hour >= 20 && hour < 22) {
						hoursLeft = 21 - hour;
						// 22:00 之后，倒计时到第二天的 8:00
					}else if (hour >= 22 ) {
						// At 22:15:15 this gives 23 - 22 + 8 = 9 hours. With 44 minutes and 45
						// seconds added, the count ends at 8:00:00.
						hoursLeft = 23 - hour + 8;
					}
					//0:00 到 8:00
					else if (hour >= 0 && hour < 8) {
						hoursLeft = 7 - hour;
					}
					// 分钟与 秒数是一样
					minutesLeft = 59 - minute;
					// secondsLeft runs from 1 to 60, so at second 0 it reads 60 instead of
					// carrying into minutesLeft. At 9:30:20 the start is 2, 29, 40, which reaches
					// 12:00:00.
					secondsLeft = 60 - second;

					countdownTimer.start(hoursLeft, minutesLeft, secondsLeft);
					// 设置 秒杀 商品相关 信息
					String thumbnail = productDetails
							.getJSONObject("ProductInfo").getString(
									"ProductThumb");
					thumbnail = URLUtil.handleImageUrl(thumbnail);
					thumbnailView.setImageURI(Uri.parse(thumbnail));//秒杀商品图
					double price1 = productDetails.getDouble("SecKillPrice");
					double price2 = productDetails.getJSONObject("ProductInfo").getDouble("Price");
					// Both prices go through formatPrice; the original price is shown after a text
					// label.
					priceView.setText(formatPrice(price1));//价格
					originalPriceView.setText(new SpannableStringBuilder("原价: ").append(formatPrice(price2)));
					titleView.setText(productDetails.getString("ProductWebTitle"));//名称
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// 视图从窗口分离时停止倒计时
	@Override
	protected void onDetachedFromWindow() {
		// Stops the countdown once the view is detached; the next bindSeckill starts it again.
		countdownTimer.cancel();
		super.onDetachedFromWindow();
	}
}
