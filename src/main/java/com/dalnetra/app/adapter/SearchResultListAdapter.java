/*
 * Binds a list whose row 0 is a related-search header and whose later rows show products from
 * productList, shifted by one. getView chooses the layout through getItemViewType, and the two
 * declared view types keep header views and product views in separate recycle pools. The header's
 * container and empty-state view are handed to a RelateViewListener, but only if one has been set;
 * the activity's related-list-loaded flag decides whether the header is filled again. getItem
 * reads currentType, which getView writes, so it returns a product only after a product row has
 * been bound. The context must be a SearchResultActivity.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.control.SearchResultActivity;
import com.dalnetra.app.entity.Product;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.PublicUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchResultListAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater myInflater = null;
	private List<Product> productList = new ArrayList<Product>();
	private String keyword;
	private static final int TYPE_FIRST = 0;
	private static final int TYPE_OTHERS = 1;
	/**
	 * Type of the row most recently bound by getView; getItem depends on it.
	 */
	private int currentType;// 当前的type
	/**
	 * Receives the header's container and empty-state view so the caller can fill them.
	 */
	public interface RelateViewListener{
		void init(LinearLayout container,View emptyRoot);
	}
	public void setRelateViewListener(RelateViewListener listener){
		mRelateViewListener = listener;
	}
	private RelateViewListener mRelateViewListener;

	public SearchResultListAdapter(Context ctx, String key, List<Product> pl) {
		context = ctx;
		this.keyword = key;
		productList = pl;
		myInflater = LayoutInflater.from(ctx);
	}

	class ViewHolder {
		// 基本商品
		TextView title;
		TextView price;
		TextView marketPrice;
		TextView adv;
		LinearLayout mobileVip;
		SimpleDraweeView image;
		SimpleDraweeView promoIcon;
		LinearLayout activityIcon;
	}
	class FirstViewHolder {
		LinearLayout container;
		View emptyRoot;
		View callHelp;
	}

	@Override
	public int getCount() {
		// One extra row for the header, so 5 products give a count of 6.
		return (productList.size()+1);
	}

	@Override
	public Product getItem(int position) {
		// The position is shifted down by one to skip the header. When the last bound row was the
		// header this returns null, so a caller outside getView gets a result that depends on
		// binding order.
		if (1 == currentType){
			return productList.get(position-1);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0)

	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) return TYPE_FIRST;
		return TYPE_OTHERS;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressLint({ "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		int type = getItemViewType(position);
		currentType = type;
		ViewHolder viewHolder =null;
		FirstViewHolder firstViewHolder = null;
		switch (type){
			case TYPE_FIRST:
				// A newly inflated header is passed to the listener right away.
				if (convertView == null) {
					convertView = myInflater.inflate(R.layout.layout_relate_search,
							null);
					firstViewHolder = new FirstViewHolder();
					firstViewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
					firstViewHolder.emptyRoot = convertView.findViewById(R.id.rl_empty_root);
					firstViewHolder.callHelp = convertView.findViewById(R.id.ll_call_help);
					convertView.setTag(firstViewHolder);
					if (mRelateViewListener != null)
					mRelateViewListener.init(firstViewHolder.container,firstViewHolder.emptyRoot);
				}else {
					firstViewHolder = (FirstViewHolder)convertView.getTag();
				}
				// While the activity reports the related list as not loaded, the listener runs
				// again on this bind and the flag is then set to true, so later binds of a reused
				// header skip this step.
				if (!((SearchResultActivity) context).isRelateListLoaded()) {
					if (mRelateViewListener != null)
						mRelateViewListener.init(firstViewHolder.container,firstViewHolder.emptyRoot);
					((SearchResultActivity)context).setIsRelateListLoaded(true);
				}
				// The click listener is replaced on every bind and dials a fixed number through
				// PhoneUtil.goPhone.
				firstViewHolder.callHelp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PhoneUtil.goPhone(context,"400-0000-000");
					}
				});
				break;
			case TYPE_OTHERS:
				View view = null;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					view = myInflater.inflate(R.layout.item_search_result, null);
					// 基本商品
					viewHolder.adv = (TextView) view.findViewById(R.id.tv_adv);
					viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
					viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
					viewHolder.mobileVip = (LinearLayout) view.findViewById(R.id.ll_mobile_vip);
					viewHolder.image = (SimpleDraweeView) view.findViewById(R.id.iv_img);
					viewHolder.promoIcon = (SimpleDraweeView) view.findViewById(R.id.iv_promo_icon);
					viewHolder.activityIcon = (LinearLayout) view.findViewById(R.id.ll_activity_icon);
					viewHolder.marketPrice = (TextView) view.findViewById(R.id.tv_market_price);
					view.setTag(viewHolder);
				} else {
					view = convertView;
					viewHolder = (ViewHolder) view.getTag();
				}
				// currentType is 1 here, so getItem(position) returns productList[position - 1]; a
				// promotion level that is not an integer makes parseInt throw.
				if (6 == PublicUtil.getPromotion(Integer.parseInt(getItem(position).getPromotionLevel()))) {
					viewHolder.mobileVip.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mobileVip.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(getItem(position).getIconImg())) {
					// The promo icon URL is used as given, with no size request.
					viewHolder.promoIcon.setImageURI(UriUtil.parseUriOrNull(getItem(position).getIconImg()));
				} else {
					viewHolder.promoIcon.setImageURI((Uri) null);
				}
				String tittle = getItem(position).getTitle();

				SpannableString ss = new SpannableString(tittle);
				// The keyword is used as a regex only when checkKeyWordLegal finds no listed
				// punctuation and it contains no backslash; every match is coloured text_red.
				if (!checkKeyWordLegal(keyword) && !keyword.contains("\\")) {
					Pattern p = Pattern.compile(keyword);

					Matcher matcher = p.matcher(ss);
					while (matcher.find()) {
						int start = matcher.start();
						int end = matcher.end();
						ss.setSpan(
								new ForegroundColorSpan(context.getResources().getColor(R.color.text_red)),
								start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				viewHolder.title.setText(ss);
				String minPrice = getItem(position).getMinPrice();
				if (!TextUtils.isEmpty(minPrice)){
					float scaleDensity = context.getResources().getDisplayMetrics().scaledDensity;
					// For minPrice "120" this gives "120 起", with characters 0 to 3 at 17sp and 3
					// to 5 at 12sp.
					SpannableString priceSS = new SpannableString(minPrice+" 起");
					priceSS.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(17, scaleDensity)),0, minPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceSS.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(12, scaleDensity)),minPrice.length(), minPrice.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.price.setText(priceSS,BufferType.SPANNABLE);
				}else{
					viewHolder.price.setText(getItem(position).getPrice());
				}
				viewHolder.marketPrice.setText(getItem(position).getPricemarket());
				// setFlags replaces every paint flag, so anti-aliasing is turned back on in the
				// next line.
				viewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
				viewHolder.marketPrice.getPaint().setAntiAlias(true);// 抗锯齿
				// adv is hidden first because a recycled row may still show it; it is shown again
				// only outside recommended mode and only when it is non-empty.
				viewHolder.adv.setVisibility(View.GONE);
				if (!((SearchResultActivity) context).isShowingRecemendData()
						&& !TextUtils.isEmpty(getItem(position).getAdv())) {
					viewHolder.adv.setText(getItem(position).getAdv());
					viewHolder.adv.setVisibility(View.VISIBLE);
				}
				// Old tags are cleared, then each JSON array element becomes one white 10sp label.
				// On a parse failure, labels added earlier remain and the error is only printed.
				viewHolder.activityIcon.removeAllViews();
				String actiovityString = getItem(position).getAcitivtyIcon();
				if (actiovityString.equals("")) {
					viewHolder.activityIcon.setVisibility(View.GONE);
				} else {
					viewHolder.activityIcon.setVisibility(View.VISIBLE);
					JSONArray aa;
					try {
						aa = new JSONArray(actiovityString);
						for (int i = 0; i < aa.length(); i++) {
							TextView category = new TextView(context);
							category.setText(aa.getString(i));
							category.setTextColor(context.getResources().getColor(R.color.white));
							category.setTextSize(10f);
							category.setBackgroundResource(R.drawable.bg_course_icon);
							LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParam.setMargins(1, 0, 1, 0);
							category.setLayoutParams(layoutParam);
							viewHolder.activityIcon.addView(category);

						}
					}catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// The thumbnail URL is requested for 90 by 90.
				String img = ImageSizeManager.getExpectDpSizeUrl(context, getItem(position).getProductThumb(), 90, 90);
				viewHolder.image.setImageURI(UriUtil.parseUriOrNull(img));
				// convertView is reassigned so that the single return serves both row types.
				convertView = view;
				break;
		}

		return convertView;
	}

	// 检查关键字合法性
	private static boolean checkKeyWordLegal(String s) {
		// Returns true if any listed ASCII or full-width punctuation character appears; a true
		// result turns title highlighting off.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#\u00a5%……&*（）——+|{}【】‘；：”“’。，、？]";

		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(s);
		return m.find();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

}
