/*
 * Shows similar products in a horizontal, paged recycler list, with one indicator dot per product
 * when there is more than one. onCreate pulls the product list from the arguments, initViews finds
 * the recycler and dot container, and initData builds the dots and binds each product's tag, name,
 * prices, picture and action button. Taps on the picture or name open that product's detail page.
 * The button's action is chosen by its code and is mostly routed to the hosting
 * ProductDetailActivity.
 */
package com.dorsania.productdetail.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.BasePageFragment;
import com.dorsania.productdetail.customview.PageRecyclerView;
import com.dorsania.productdetail.entity.ProductBannerExtend;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dorsania.productdetail.ui.adapter.CommonRecyclerViewAdapter;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.util.NumberUtil;

import java.io.Serializable;
import java.util.List;

public class SimilarFragment extends BasePageFragment {

	private static final String ARG_PARAM = "param1";

	private LinearLayout mllHeadPointers;
	private PageRecyclerView mSameWareRecycleView;

	/**
	 * Products to show, read from the arguments in onCreate; stays null if no arguments were set.
	 */
	private List<ProductBannerExtend.SameWaresBean> mSameWareBeans;

	public SimilarFragment() {
		// Required empty public constructor
	}

	/**
	 * The list is cast to Serializable to fit the bundle, so it must be a serializable
	 * implementation such as ArrayList, or the cast throws ClassCastException.
	 */
	public static SimilarFragment newInstance(List<ProductBannerExtend.SameWaresBean> sameWareBeans, boolean isDmp) {
		SimilarFragment fragment = new SimilarFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_PARAM, (Serializable) sameWareBeans);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    protected void initData() {
		if (mSameWareBeans != null && mSameWareBeans.size() > 1) {// 多于一页时显示页码指示点
			mllHeadPointers.setVisibility(View.VISIBLE);
			// All dots share one params object: 8dp square with 3dp left and right margins,
			// converted to pixels for the device.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(),
                    8),
                    DensityUtil.dip2px(getActivity(), 8));
			params.setMargins(DensityUtil.dip2px(getActivity(), 3), 0,
                    DensityUtil.dip2px(getActivity(), 3), 0);
			// Clearing first keeps the dots from doubling if initData runs again on the same
			// views.
			mllHeadPointers.removeAllViews();
			for (int i = 0; i < mSameWareBeans.size(); i++) {
				View pointerImageView = new View(getActivity());
				pointerImageView.setBackgroundResource(R.drawable.module_selector_round_blue);
				pointerImageView.setLayoutParams(params);
				mllHeadPointers.addView(pointerImageView);
			}
			// The dot row is handed to the recycler only in this multi-product case.
			mSameWareRecycleView.setmIndicatorView(mllHeadPointers);
		}

        // Horizontal layout so the products sit side by side.
        LinearLayoutManager similarLinearLayoutManager = new LinearLayoutManager(getActivity());
        similarLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSameWareRecycleView.setHasFixedSize(true);// 当adapter内容的变化不会影响RecyclerView大小的时候，可以提高性能
        mSameWareRecycleView.setLayoutManager(similarLinearLayoutManager);
        
        mSameWareRecycleView.setRecyclerViewAdapter(
				new CommonRecyclerViewAdapter<ProductBannerExtend.SameWaresBean>(getActivity(), mSameWareBeans,
						R.layout.banner_similar_wares_item) {
			@Override
			protected void convert(CommonViewHolder holder, final ProductBannerExtend.SameWaresBean bean) {
				if (!TextUtils.isEmpty(bean.getGeneralTagAdv())) {
					holder.getView(R.id.tv_similar_name).setVisibility(View.VISIBLE);
					((TextView) holder.getView(R.id.tv_similar_name)).setText(bean.getGeneralTagAdv());// tag
				} else {
					// The text is cleared as well as hidden, so a recycled row does not keep an
					// earlier product's tag.
					holder.getView(R.id.tv_similar_name).setVisibility(View.GONE);
					((TextView) holder.getView(R.id.tv_similar_name)).setText("");
				}
				((TextView) holder.getView(R.id.tv_wares_name)).setText(bean.getWareName());// 产品名字
				((TextView) holder.getView(R.id.tv_wares_adv)).setText(bean.getAdv());// 中心的文字
				// The sale price is formatted with the pattern 0.00 and prefixed with the currency
				// sign.
				StringBuffer textSalePrice = new StringBuffer("¥" + NumberUtil.getformatNumber(String.valueOf(bean.getSalePrice()),"0.00"));
                // dot is the index of the decimal point, or 0 when there is none. For ¥12.50 it is
                // 3, so the 18dp span covers ¥12 while .50 keeps the view's size; with no point
                // the size span is empty.
                int dot = textSalePrice.indexOf(".") == -1 ? 0 : textSalePrice.indexOf(".");
				SpannableStringBuilder totalSpannableStringBuilder = new SpannableStringBuilder(textSalePrice);
				// Red covers the whole sale price; EXCLUSIVE_EXCLUSIVE keeps text appended after
				// it from taking on the colour.
				totalSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.module_red)), 0,
						textSalePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				totalSpannableStringBuilder.setSpan(new AbsoluteSizeSpan(18, true), 0,
						dot, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				totalSpannableStringBuilder.append("  ");
				StringBuffer textMarketPrice = new StringBuffer("¥" + NumberUtil.getformatNumber(String.valueOf(bean.getMarketPrice()),"0.00"));
				SpannableStringBuilder marketSpannable = new SpannableStringBuilder(textMarketPrice);
				marketSpannable.setSpan(new StrikethroughSpan(), 0, textMarketPrice.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// append keeps marketSpannable's strikethrough span, giving, for example, a red,
				// large ¥12.50, two spaces, then a struck-through ¥15.00.
				totalSpannableStringBuilder.append(marketSpannable);
				((TextView) holder.getView(R.id.tv_wares_price)).setText(totalSpannableStringBuilder);// 价格
				((SimpleDraweeView) holder.getView(R.id.sdw_wares_pic)).setImageURI
						(UriUtil.parseUriOrNull(bean.getPic()));//产品大图
				
				// The picture and the name both open the same product's detail page by its SKU
				// code.
				holder.getView(R.id.sdw_wares_pic).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtil.goProductDetailActivity(getActivity(), bean.getWareSkuCode());
					}
				});
				holder.getView(R.id.tv_wares_name).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtil.goProductDetailActivity(getActivity(), bean.getWareSkuCode());
					}
				});
				((Button) holder.getView(R.id.btn_view_detail)).setText(bean.getBtnText());
				holder.getView(R.id.btn_view_detail).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// buy is compared case-sensitively while the other codes ignore case. The
						// first three branches cast the host to ProductDetailActivity, so the
						// fragment must sit in that activity; unknown codes show a system-error
						// toast.
						if ("buy".equals(bean.getBtnCode()) || "join".equalsIgnoreCase(bean.getBtnCode())) {
							((ProductDetailActivity)getActivity()).similarAddShoppingCar(bean.isClickDemandJump(), bean.getWareSkuCode(),"1");
						} else if ("register".equalsIgnoreCase(bean.getBtnCode())) {
							((ProductDetailActivity)getActivity()).addRx(bean.isClickDemandJump(),bean.getWareSkuCode(),"1","4");
						} else if ("call_me".equalsIgnoreCase(bean.getBtnCode())) {
							((ProductDetailActivity)getActivity()).showDrugCall(0,bean.getWareSkuCode());
						} else if ("arrival_notice".equalsIgnoreCase(bean.getBtnCode())) {
							// Arrival notices go through HostPort rather than the activity.
							HostPort.getHostPort().goGoodsNotify(getActivity(), bean.getWareSkuCode());
						} else {
							Toast.makeText(getActivity(), "系统错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the parent supplies layout params without the view
        // being added twice.
        View view = inflater.inflate(R.layout.fragment_similar,container,false);
        mSameWareRecycleView = (PageRecyclerView) view.findViewById(R.id.rv_similar_list);
        mllHeadPointers = (LinearLayout) view.findViewById(R.id.module_ll_points);
        return view;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mSameWareBeans = (List<ProductBannerExtend.SameWaresBean>) getArguments().getSerializable(ARG_PARAM);
		}
	}
}
