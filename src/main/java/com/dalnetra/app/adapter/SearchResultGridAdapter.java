/*
 * Binds search-result products into grid cells. When the host activity is showing recommended data
 * and there are topic entries, the first cell becomes a looping topic banner instead. getView
 * chooses the path: getViewByShowingRecemendState builds the banner for position 0 and hands every
 * other position to getNormalView, which fills a ViewHolder with title, prices, tags and images
 * from productList. The context is cast to SearchResultActivity in the constructor and while
 * binding, so it must be that activity. The product list, keyword and topic list are kept as the
 * references passed in.
 */
package com.dalnetra.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.banner.entity.AbstractPagerData;
import com.dorsania.banner.listener.OnBannerClickListener;
import com.dorsania.banner.view.LoopBanner;
import com.dalnetra.app.R;
import com.dalnetra.app.control.SearchResultActivity;
import com.dalnetra.app.entity.Product;
import com.dalnetra.app.entity.SearchTopicEntity;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.PublicUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class SearchResultGridAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater myInflater = null;
	private List<Product> productList = new ArrayList<Product>();
	private String keyword;
	private static final int TYPE_FIRST = 0;
	private static final int TYPE_OTHERS = 1;
	private int currentType;// 当前的type
	/**
	 * Topic entries shown in the banner; while this list is empty, getView never takes the banner
	 * path.
	 */
	private ArrayList<SearchTopicEntity> topicDataList = new ArrayList<>();
	private int topicContainLayoutID = Integer.MAX_VALUE;
	/**
	 * Pixel height shared by the banner row and the hidden cell at position 1.
	 */
	private float mTopicHeight;

	public SearchResultGridAdapter(Context ctx, String key, List<Product> pl,ArrayList<SearchTopicEntity> dList) {
		this.topicDataList = dList;
		context = ctx;
		this.keyword = key;
		productList = pl;
		myInflater = LayoutInflater.from(ctx);
		// Screen width divided by 2.5298, plus 60dp in pixels; for example, a 1080 px wide screen
		// gives about 426.9 px plus the converted 60dp.
		mTopicHeight = ScreenUtil.getWidth((SearchResultActivity) context) / 2.5298f + DensityUtil.dip2px(ctx, 60);

	}

	/**
	 * LinearLayout that measures normally and then measures again with its width fixed at screen
	 * width minus 8dp, keeping the mode the parent passed, so the banner's width does not depend
	 * on the cell width the grid offers.
	 */
	private class FullWidthLinearLayout extends LinearLayout {

		public FullWidthLinearLayout(Context context) {
			super(context);

		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// This second pass replaces the result of the first; the height spec passes through
			// unchanged.
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(
							ScreenUtil.getWidth((SearchResultActivity) context)- DensityUtil.dip2px(context, 8),
							MeasureSpec.getMode(widthMeasureSpec)),
					heightMeasureSpec);
		}
	}

	class ViewHolder {
		// 基本商品
		TextView title;
		TextView price;
		TextView marketPrice;
		LinearLayout mobileVip;
		SimpleDraweeView image;
		SimpleDraweeView promoIcon;
		LinearLayout activityIcon;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Product getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position)

	{
		return position;
	}

	/**
	 * Builds or reuses a product cell and binds every field for the product at position. When
	 * isRecycleContainEnable is false, convertView is dropped and a fresh layout is inflated, so a
	 * recycled banner layout, which carries no ViewHolder tag, never reaches the tag cast below.
	 */
	private View getNormalView(int position, View convertView, boolean isRecycleContainEnable) {
		View view = null;
		ViewHolder viewHolder = null;
		if (!isRecycleContainEnable)
			convertView = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = myInflater.inflate(R.layout.item_gridview_search, null);
			// 基本商品
			viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
			viewHolder.marketPrice = (TextView) view.findViewById(R.id.tv_market_price);
			viewHolder.mobileVip = (LinearLayout) view.findViewById(R.id.ll_mobile_vip);
			viewHolder.image = (SimpleDraweeView) view.findViewById(R.id.iv_img);
			viewHolder.promoIcon = (SimpleDraweeView) view.findViewById(R.id.iv_promo_icon);
			viewHolder.activityIcon = (LinearLayout) view.findViewById(R.id.ll_activity_icon);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// A promotion level that is not an integer string makes parseInt throw out of getView; the
		// VIP row shows only when PublicUtil.getPromotion returns 6.
		if (6 == PublicUtil.getPromotion(Integer.parseInt(productList.get(position).getPromotionLevel()))) {
			viewHolder.mobileVip.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mobileVip.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(productList.get(position).getIconImg())) {
			viewHolder.promoIcon.setImageURI(UriUtil
					.parseUriOrNull(ImageSizeManager.getExpectDpSizeUrl(context, productList.get(position).getIconImg(),
							60, 40)));
		} else {
			// A null URI clears any icon left on a recycled cell.
			viewHolder.promoIcon.setImageURI((Uri) null);
		}
		// Recommended results show only the title; other results append a space and the adv text
		// before highlighting.
		if (((SearchResultActivity) context).isShowingRecemendData()) {
			// 显示推荐数据时只显示标题
			String tittle = productList.get(position).getTitle();
			SpannableString ss = new SpannableString(tittle);
			// The keyword is compiled as a regex only when checkKeyWordLegal finds none of its
			// listed punctuation and there is no backslash, so characters such as '(' or '[' never
			// reach Pattern.compile; each match is coloured text_red. For example, keyword "tea"
			// on title "green tea" colours characters 6 to 9.
			if (!checkKeyWordLegal(keyword) && !keyword.contains("\\")) {
				Pattern p = Pattern.compile(keyword);
				Matcher matcher = p.matcher(ss);
				while (matcher.find()) {
					int start = matcher.start();
					int end = matcher.end();
					ss.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.text_red)),
							start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			viewHolder.title.setText(ss);
		} else {
			String tittle = productList.get(position).getTitle() + " " + productList.get(position).getAdv();
			SpannableString ss = new SpannableString(tittle);
			if (!checkKeyWordLegal(keyword) && !keyword.contains("\\")) {
				Pattern p = Pattern.compile(keyword);
				Matcher matcher = p.matcher(ss);
				while (matcher.find()) {
					int start = matcher.start();
					int end = matcher.end();
					ss.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.text_red)),
							start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			viewHolder.title.setText(ss);
		}
		String minPrice = productList.get(position).getMinPrice();
		if (!TextUtils.isEmpty(minPrice)) {
			float scaleDensity = context.getResources().getDisplayMetrics().scaledDensity;
			// For minPrice "99" the text is "99 起": characters 0 to 2 get 17sp and the
			// two-character suffix at 2 to 4 gets 12sp, both converted to pixels with the screen's
			// scaledDensity.
			SpannableString ss = new SpannableString(minPrice + " 起");
			ss.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(17, scaleDensity)), 0, minPrice.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(12, scaleDensity)), minPrice.length(),
					minPrice.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.price.setText(ss, BufferType.SPANNABLE);
		} else {
			// Without a min price, the plain price string is shown with no styling.
			viewHolder.price.setText(productList.get(position).getPrice());
		}
		// 活动标签
		viewHolder.activityIcon.removeAllViews();
		// The tag container was just cleared so a recycled cell does not keep earlier tags. A
		// non-empty value is parsed as a JSON array, and each element becomes one white 10sp label
		// with 1px side margins.
		String actiovityString = productList.get(position).getAcitivtyIcon();
		if (actiovityString.equals("")) {
			viewHolder.activityIcon.setVisibility(View.GONE);
		} else {
			viewHolder.activityIcon.setVisibility(View.VISIBLE);
			JSONArray aa;
			// If parsing fails partway, labels added before the failure stay, the container stays
			// visible, and the exception is only printed.
			try {
				aa = new JSONArray(actiovityString);
				for (int i = 0; i < aa.length(); i++) {
					TextView category = new TextView(context);
					category.setText(aa.getString(i));
					category.setTextColor(context.getResources().getColor(R.color.white));
					category.setTextSize(10);
					category.setBackgroundResource(R.drawable.bg_course_icon);
					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParam.setMargins(1, 0, 1, 0); // 设置控件之间的间距
					category.setLayoutParams(layoutParam);
					viewHolder.activityIcon.addView(category);

				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		viewHolder.marketPrice.setText(productList.get(position).getPricemarket());
		// setFlags replaces all paint flags with the strike-through flag, which is why
		// anti-aliasing has to be switched back on in the next line.
		viewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		viewHolder.marketPrice.getPaint().setAntiAlias(true);// 抗锯齿
		// The thumbnail URL is requested from ImageSizeManager for 120 by 120.
		viewHolder.image.setImageURI(UriUtil.parseUriOrNull(ImageSizeManager.getExpectDpSizeUrl(context,
				productList.get(position).getProductThumb(), 120, 120)));

		return view;
	}

	/**
	 * Banner-mode binding. Position 0 gets a new full-width layout, built on every call, holding
	 * the LoopBanner filled from topicDataList. Position 1 is a normal product cell given the
	 * banner height and made INVISIBLE, so neither product 0 nor product 1 is seen in this mode.
	 * All other positions are visible normal cells.
	 */
	private View getViewByShowingRecemendState(int position, View convertView, boolean isRecycleContainEnable) {
		View rootView = null;
		int visibility = View.VISIBLE;
		if (0 == position){
			FullWidthLinearLayout topicLayout = new FullWidthLinearLayout(context);
			rootView = (topicLayout);
			rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mTopicHeight));
			View topicRoot = myInflater.inflate(R.layout.layout_topic_root, null);
			LoopBanner mBanner = (LoopBanner) topicRoot.findViewById(R.id.lb_banner);
			FrameLayout topicContainLayout = (FrameLayout)topicRoot.findViewById(R.id.fl_topic_root);
			// The banner frame gets the topic height without the extra 60dp.
			topicContainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (ScreenUtil.getWidth((SearchResultActivity)context)/2.5298f)));
			mBanner.notifyData(topicDataList);
			mBanner.setOnBannerClickListener(new OnBannerClickListener() {
				@Override
				public void OnBannerClick(AbstractPagerData data) {
					// Clicks on data that is not a SearchTopicEntity are ignored; a topic passes
					// its region URL to the activity's startWebView.
					if (data instanceof SearchTopicEntity){
						((SearchResultActivity)context).startWebView(((SearchTopicEntity)data).getRegionUrl());
					}
				}
			});
			topicLayout.addView(topicRoot);
		}else {
			rootView = getNormalView(position,convertView,isRecycleContainEnable);
			if (1 == position){
				rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)mTopicHeight));
				visibility = View.INVISIBLE;
			}
			rootView.setVisibility(visibility);
		}
		return rootView;
	}

	@SuppressLint({ "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		// Banner mode needs both the activity flag and at least one topic, and it passes false so
		// no convertView is reused; normal mode reuses convertView. getViewTypeCount is not
		// overridden, so all cells share one recycle pool.
		return ((SearchResultActivity) context).isShowingRecemendData() && topicDataList.size() > 0?getViewByShowingRecemendState(position, convertView, false):getNormalView(position,convertView,true);
	}

	// 检查关键字合法性
	private static boolean checkKeyWordLegal(String s) {
		// Returns true when the string holds any character in this class of ASCII and full-width
		// punctuation; callers then skip keyword highlighting. The pattern is compiled again on
		// each call.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#\u00a5%……&*（）——+|{}【】‘；：”“’。，、？]";

		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(s);
		return m.find();
	}
}
