/*
 * Shows one tab of the user's coupons, chosen by the status string passed to newInstance. Loading
 * is left to the host activity through IRequestDataLisenter: list gestures and initData call it
 * with couponStatus, and the activity answers by calling setAdapter, showEmptyView,
 * ShowNetworkFailView, load, unload or addMoreCouponFooter. The content, empty and network-error
 * panels are switched so that one of them shows at a time. Each row is filled by bindViewData, and
 * mTextStateList keeps each row's expand or collapse state for its rule text, keyed by position.
 */
package com.dalnetra.app.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.CommonBaseAdapter;
import com.dalnetra.app.adapter.ViewHolder;
import com.dalnetra.app.entity.CouponListInfo;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.view.AutoListView;
import com.dalnetra.app.view.CouponDisplayView;
import com.dalnetra.app.view.DrawLineView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponFragment extends BasePageFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private AutoListView lvCouponList;
	private LinearLayout llContainer;
	private LinearLayout llContent, llEmpty;

	private LinearLayout moreCouponFooter;
	private LinearLayout llFooter;

	/**
	 * Shared with the adapter: a refresh clears it and every batch is appended to it, so it holds
	 * all rows loaded since the last refresh.
	 */
	private List<CouponListInfo.DataBean.CouponsBean> list = new ArrayList<CouponListInfo.DataBean.CouponsBean>();
	private TextView errorInfoTextView;
	/**
	 * Read from the arguments in onCreate. "0" gets light colours, "1" and "2" get the title-line
	 * footer and their own empty texts, and any other value gets the more-coupon footer.
	 */
	private String couponStatus;

	private LayoutInflater inflater;

	private SimpleDraweeView mSdvEmptyView; // 空优惠券页面的图

	private LinearLayout llNetworkError; // 网络加载失败界面

	/**
	 * The status goes into the arguments rather than a field, so onCreate can read it back when
	 * the framework re-creates the fragment.
	 */
	public static MyCouponFragment newInstance(String couponStatus) {
		MyCouponFragment coupFmt = new MyCouponFragment();

		Bundle bundle = new Bundle();

		bundle.putString("couponStatus", couponStatus);

		coupFmt.setArguments(bundle);

		return coupFmt;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {

			couponStatus = getArguments().getString("couponStatus");
		}
	}

	private IRequestDataLisenter mIRequestDataLisenter;
	private boolean isTop;
	private boolean isBottom;
	/**
	 * A collapsed rule text is limited to this many lines, and the first layout marks a row as
	 * overflowing when its line count is above it.
	 */
	private static final int MAX_LINE_COUNT = 0;// 最大显示行数
	private static final int STATE_UNKNOW = -1;
	/** 文本展开 */
	private static final int STATE_EXPANDED = 3;
	/** 文本收起 */
	private static final int STATE_COLLAPSED = 2;
	/** 不需要伸缩按钮 */
	private static final int STATE_NOT_OVERFLOW = 1;
	/**
	 * Maps an adapter position to one of the STATE_ values. A position with no entry reads as
	 * STATE_UNKNOW, which makes bindViewData measure that row again.
	 */
	private SparseArray<Integer> mTextStateList = new SparseArray();

	/**
	 * 接口方法
	 */
	public interface IRequestDataLisenter {
		public void onloadMore(String couponStatus);

		public void getCouponListByStatus(String couponStatus);

		public void refreshCoupon(String couponStatus);

		public void toTakeCouponPage();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// IRequestDataLisenter. onDetach nulls the field, so the next attach casts the new
		// activity.
		if (mIRequestDataLisenter == null) {
			mIRequestDataLisenter = (IRequestDataLisenter) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mIRequestDataLisenter = null;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so that onViewCreated can inflate the footers.
		this.inflater = inflater;
		llContainer = (LinearLayout) inflater.inflate(
				R.layout.layout_coupon_list, container, false);

		return llContainer;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		lvCouponList = (AutoListView) view.findViewById(R.id.lv_coupon);
		lvCouponList.setOnRefreshListener(this);
		lvCouponList.setOnLoadListener(this);

		llContent = (LinearLayout) view.findViewById(R.id.ll_content);
		// Inflated with no parent because the list adds it as a footer only when load is called.
		llFooter = (LinearLayout) inflater
				.inflate(R.layout.listview_footer, null);

		// The footer is picked once per view creation from couponStatus. For "1" the same
		// title-line layout gets the used-coupon title.
		if ("2".equals(couponStatus)) {
			moreCouponFooter = (LinearLayout) inflater.inflate(
					R.layout.overtime_coupon_title_line, null);
		} else if ("1".equals(couponStatus)) {
			moreCouponFooter = (LinearLayout) inflater.inflate(
					R.layout.overtime_coupon_title_line, null);

			DrawLineView drawLineView = (DrawLineView) moreCouponFooter
					.findViewById(R.id.drawer_layout);

			drawLineView.setText(getResources().getString(
					R.string.used_coupon_title));
		} else {
			moreCouponFooter = (LinearLayout) inflater.inflate(R.layout.more_coupon_footer, null);
		}

		llEmpty = (LinearLayout) view.findViewById(R.id.ll_empity_coupon);
		errorInfoTextView = (TextView) view.findViewById(R.id.tv_error_info);

		// The error panels start hidden, and the host shows one of them later through the show
		// methods.
		llEmpty.setVisibility(View.GONE);

		mSdvEmptyView = (SimpleDraweeView) view
				.findViewById(R.id.iv_empty_coupon);
		
		mSdvEmptyView.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_coupon));

		llNetworkError = (LinearLayout) view
				.findViewById(R.id.ll_root_network_error); // 网络加载失败界面

		llNetworkError.setVisibility(View.GONE);

		llFooter.setBackgroundColor(getResources().getColor(R.color.transparent));

		view.findViewById(R.id.btn_go_home).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (mIRequestDataLisenter != null) {
							mIRequestDataLisenter.toTakeCouponPage();
						}
					}
				});
	}

	/**
	 * 显示网络错误
	 */

	public void ShowNetworkFailView() {

		// Hides content and empty so that only the retry panel is visible. This mirrors
		// showEmptyView and showNormalView.
		llContent.setVisibility(View.GONE);
		llEmpty.setVisibility(View.GONE);

		llNetworkError.setVisibility(View.VISIBLE);

	}

	@Override
	public void onLoad() {
		// After onDetach the listener is null, so gestures that come in late are dropped.
		if (mIRequestDataLisenter != null) {
			mIRequestDataLisenter.onloadMore(couponStatus);
		}
	}

	/**
	 * 刷新优惠券列表
	 */
	@Override
	public void onRefresh() {
		if (mIRequestDataLisenter != null) {
			mIRequestDataLisenter.refreshCoupon(couponStatus);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must be paired with onPageStart in onResume under the same page name so that analytics
		// can time the page.
		MobclickAgent.onPageEnd("MyCouponFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCouponFragment");
	}

	public void showToast(String msg) {
		Activity activity = getActivity();
		// getActivity returns null once the fragment is detached, and then the toast is skipped.
		if (msg != null && activity != null) {
			Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	/**
	 * 展示无数据的提示
	 */
	public void showEmptyView() {

		llContent.setVisibility(View.GONE);
		llEmpty.setVisibility(View.VISIBLE);
		llNetworkError.setVisibility(View.GONE);
	}

	/**
	 * 展示 有数据余额
	 */
	public void showNormalView() {

		llContent.setVisibility(View.VISIBLE);
		llEmpty.setVisibility(View.GONE);
		llNetworkError.setVisibility(View.GONE);
	}

	/**
	 * 隐藏加载更多
	 */
	public void unload() {
		if (lvCouponList != null) {
			// removeFooterView returns false when the footer was not attached, so the adapter is
			// notified only after a real removal.
			boolean remove = lvCouponList.removeFooterView(llFooter);

			if (remove) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 加载更多
	 */
	public void load() {
		// Adds the loading footer without checking whether it is already attached. unload removes
		// it.
		lvCouponList.addFooterView(llFooter);
	}

	public void addMoreCouponFooter(String info) {
		// The footer is added only while the list has no footers, so a loading footer left
		// attached blocks it. Call unload first.
		lvCouponList.setLoadEnable(false); // 禁用 上拉加载更多功能
		if (lvCouponList.getFooterViewsCount() == 0) {

			TextView cashCoupon;
			cashCoupon = (TextView) moreCouponFooter
					.findViewById(R.id.tv_more_coupon);

			// If the chosen footer layout has no tv_more_coupon view, the text and click handler
			// are skipped but the footer is still added.
			if (cashCoupon != null) {
				cashCoupon.setText(info);

				moreCouponFooter.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (mIRequestDataLisenter != null) {
							mIRequestDataLisenter.toTakeCouponPage();
						}
					}
				});
			}

			lvCouponList.addFooterView(moreCouponFooter);
		}
	}

	public CommonBaseAdapter adapter;

	/**
	 * type "refresh" clears the list before adding, "onloadMore" appends. A null or empty batch
	 * switches to the empty view only when no coupons remain loaded.
	 */
	public void setAdapter(List<CouponListInfo.DataBean.CouponsBean> entity,
			int currener, String type) {
		// 通过type判断是上拉加载还是下拉刷新
		if ("onloadMore".equals(type)) {
			// A type other than these two neither clears the list nor ends a pull state, and its
			// batch is just appended.
			lvCouponList.onLoadComplete();
		} else if ("refresh".equals(type)) {
			list.clear();
			lvCouponList.onRefreshComplete();
		}

		// Example: a refresh that returns an empty batch has already cleared the list, so the
		// empty view shows. An empty load-more batch keeps the current rows on screen.
		if (entity != null && entity.size() > 0) {
			// The adapter wraps the same list object, so later batches only need addAll and a
			// notify; a list view made again (the pages rebuilt) gets a new adapter.
			if (adapter == null || lvCouponList.getAdapter() == null) {
				list.addAll(entity);

				adapter = new CommonBaseAdapter<CouponListInfo.DataBean.CouponsBean>(
						getActivity(), list, R.layout.layout_coupon_item1) {

					@Override
					protected void bindItem(final ViewHolder holder,
							final CouponListInfo.DataBean.CouponsBean item) {

						bindViewData(holder, item);

					}
				};

				lvCouponList.setAdapter(adapter);
			} else {

				list.addAll(entity);
				adapter.notifyDataSetChanged();
			}

			showNormalView();
		} else if (list.isEmpty()) {

			showEmptyView();
		}
	}

	private void bindViewData(final ViewHolder holder,
			final CouponListInfo.DataBean.CouponsBean item) {

		// Example: disAmt 5 gives "¥5.00". The symbol is at index 0, so the span covers "5.00" and
		// draws the number at twice the size of the symbol.
		TextView yearType = (TextView) holder.getView(R.id.tv_coupon_disamt);

		SpannableString tv = new SpannableString(("¥" + NumberUtil
				.getformatNumber("" + item.getDisAmt(), "0.00")));

		int index = tv.toString().indexOf("¥");

		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2f);
		tv.setSpan(sizeSpan, index + 1, tv.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		yearType.setText(tv);

		int main_light = getResources().getColor(R.color.enable_fill_color);
		int main_deep_light = getResources()
				.getColor(R.color.half_deep_color);

		CouponDisplayView couponDisplayView = (CouponDisplayView) holder
				.getView(R.id.coupon_display_view);

		// Only status "0" gets the active fill and text colours. Every other status draws the card
		// in the greyed colours.
		if ("0".equals(couponStatus)) {
			couponDisplayView.setFillColor(main_light);

			yearType.setTextColor(getResources().getColor(
					R.color.enable_fill_color));
		}

		else {
			couponDisplayView.setFillColor(main_deep_light);

			yearType.setTextColor(getResources().getColor(
					R.color.dash_line_color));
		}

		holder.setText(R.id.tv_termvalidity, item.getTermValidity());
		TextView tvTermValidity = ((TextView) holder
				.getView(R.id.tv_termvalidity));

		TextView collspanView = ((TextView) holder
				.getView(R.id.tv_rule_collspan));
		final ImageView tvRuleTip = ((ImageView) holder.getView(R.id.iv_rule_tip));
		final LinearLayout layoutTip = (LinearLayout) holder
				.getView(R.id.ll_rule_tip_layout);

		final TextView tvRuleContent = ((TextView) holder
				.getView(R.id.tv_rule_content_collspan));

		// The tips text picks the stamp image. Rows are recycled, so each branch sets the icon
		// alpha again, and the final branch also clears the stamp and resets the colours.
		if ("已过期".equals(item.getTips())) {
			holder.setImageByResource(R.id.tv_coupon_status,
					R.drawable.coupon_expired);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				tvRuleTip.setAlpha(0.3f);
			}

		} else if ("快过期".equals(item.getTips())) {
			tvTermValidity.setTextColor(getResources().getColor(
					R.color.enable_text_color));
			collspanView.setTextColor(getResources().getColor(
					R.color.enable_text_color));
			tvRuleContent.setTextColor(getResources().getColor(
					R.color.enable_text_color));
			holder.setImageByResource(R.id.tv_coupon_status,
					R.drawable.coupon_overtime);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				tvRuleTip.setAlpha(0.3f);
			}

		} else if ("已使用".equals(item.getTips())) {

			holder.setImageByResource(R.id.tv_coupon_status,
					R.drawable.coupon_used);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				tvRuleTip.setAlpha(0.3f);
			}

		}

		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Restores full opacity, since a recycled row may still carry the 0.3 alpha from
				// an expired, expiring or used coupon.
				tvRuleTip.setAlpha(1f);
			}
			tvTermValidity.setTextColor(getResources().getColor(
					R.color.enable_text_color));
			collspanView.setTextColor(getResources().getColor(
					R.color.enable_text_color));
			tvRuleContent.setTextColor(getResources().getColor(
					R.color.global_text_color));
			((ImageView) holder.getView(R.id.tv_coupon_status))
					.setImageDrawable(null);
		}

		TextView tv_title_desc = (TextView) holder
				.getView(R.id.tv_title_desc);

		// Title and short rule are joined by a newline. index2 is the first newline, so with the
		// title "Cash" it is 4: characters 0–3 are enlarged 1.15 times and take the title colour,
		// and the rest from the newline on takes the description colour.
		SpannableString tv2 = new SpannableString(item.getTitle() + "\n"
				+ item.getSimpleRule());

		int main_lighttext;
		int desc_light;

		if ("0".equals(couponStatus)) {

			main_lighttext = R.color.enable_deep_text_color;
			desc_light = R.color.enable_text_color;

		} else {

			main_lighttext = R.color.dash_line_color;
			desc_light = R.color.dash_line_color;
		}

		int index2 = tv2.toString().indexOf("\n");

		tv2.setSpan(new RelativeSizeSpan(1.15f), 0, index2,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// 优惠卷名称
		tv2.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
						main_lighttext)), 0, index2,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		tv2.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
						desc_light)), index2, tv2.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		tv_title_desc.setText(tv2);

		// Captured for the pre-draw and click callbacks, which run later and must write the state
		// of this row.
		final int position = holder.getPosition();
		final Drawable up = ContextCompat.getDrawable(getActivity(),
				R.drawable.rule_expanded);
		up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		final Drawable down = ContextCompat.getDrawable(getActivity(),
				R.drawable.rule_collapsed);
		down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());

		// The state decides how the rule text is shown before it is drawn.
		int state = mTextStateList.get(holder.getPosition(), STATE_UNKNOW);

		switch (state) {
		// On first sight the text is shown in full, and a one-shot pre-draw listener measures it.
		// The listener removes itself before reading getLineCount, then collapses the text and
		// records COLLAPSED or NOT_OVERFLOW.
		case STATE_UNKNOW:

			// 首次绘制前根据行数决定收起状态
			tvRuleContent.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {

						@Override
						public boolean onPreDraw() {

							tvRuleContent.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							final int lineCount = tvRuleContent.getLineCount();
							if (lineCount > MAX_LINE_COUNT) {

								tvRuleContent.setMaxLines(MAX_LINE_COUNT);
								tvRuleTip.setImageResource(R.drawable.rule_expanded);

								mTextStateList.put(position, STATE_COLLAPSED);
							} else {
								tvRuleTip.setImageResource(R.drawable.rule_collapsed);
								mTextStateList.put(position,
										STATE_NOT_OVERFLOW);
							}
							return true;
						}
					});

			// Lifts any limit left by a recycled row so that the pre-draw measurement counts every
			// line of the new text.
			tvRuleContent.setMaxLines(Integer.MAX_VALUE);

			break;
		case STATE_NOT_OVERFLOW:

			tvRuleTip.setImageResource(R.drawable.rule_collapsed);
			break;
		case STATE_COLLAPSED:

			tvRuleContent.setMaxLines(MAX_LINE_COUNT);
			tvRuleTip.setImageResource(R.drawable.rule_expanded);
			break;
		case STATE_EXPANDED:

			tvRuleContent.setMaxLines(Integer.MAX_VALUE);
			tvRuleTip.setImageResource(R.drawable.rule_collapsed);
			break;
		}

		// Set after the switch, yet the pre-draw listener still measures this text because it runs
		// only at the next draw.
		tvRuleContent.setText(item.getRule() + "\n" + item.getDesc());

		// Toggles a measured row between collapsed and expanded and stores the new state. A
		// NOT_OVERFLOW row, or a row still UNKNOW because it has not been drawn yet, is left
		// unchanged.
		layoutTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int state = mTextStateList.get(position, STATE_UNKNOW);

				switch (state) {
				case STATE_NOT_OVERFLOW:

					break;
				case STATE_COLLAPSED:

					tvRuleContent.setMaxLines(Integer.MAX_VALUE);
					tvRuleTip.setImageResource(R.drawable.rule_collapsed);
					mTextStateList.put(position, STATE_EXPANDED);
					break;
				case STATE_EXPANDED:
					tvRuleContent.setMaxLines(MAX_LINE_COUNT);
					tvRuleTip.setImageResource(R.drawable.rule_expanded);
					mTextStateList.put(position, STATE_COLLAPSED);
					break;
				}
			}
		});

	}

	public String getCouponStatus() {
		return couponStatus;
	}

	@Override
	protected void initData() {

		// Only statuses "1" and "2" replace the empty-page message. Other statuses keep the text
		// from the layout.
		if ("1".equals(couponStatus)) {

			errorInfoTextView.setText("你还没有已使用的优惠券");
		} else if ("2".equals(couponStatus)) {

			errorInfoTextView.setText("你还没有已过期的优惠券");
		}

		// Asks the host for the first page of this status. The results come back through
		// setAdapter or one of the show methods.
		if (mIRequestDataLisenter != null) {
			mIRequestDataLisenter.getCouponListByStatus(couponStatus);
		}
	}
}
