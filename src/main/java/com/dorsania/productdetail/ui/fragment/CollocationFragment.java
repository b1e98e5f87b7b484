/*
 * Shows a horizontal, paged list of product bundles, each with its goods, a bundle price against a
 * struck-through original price, an optional review note and an action button. newInstance stores
 * the bundle list in the arguments and onCreate reads it back. initViews must run before initData,
 * which uses the views it finds to build one indicator dot per bundle and install an adapter whose
 * convert method fills each bundle row. Button clicks are forwarded to the host activity through
 * IBannerCollocationListener, which is held only between onAttach and onDetach.
 */
package com.dorsania.productdetail.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.BasePageFragment;
import com.dorsania.productdetail.customview.PageRecyclerView;
import com.dorsania.productdetail.entity.ProductBannerExtend;
import com.dorsania.productdetail.ui.adapter.CommonRecyclerViewAdapter;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.NumberUtil;

import java.io.Serializable;
import java.util.List;

public class CollocationFragment extends BasePageFragment {
    private LinearLayout linearLayoutPoints;
    /**
     * Bundle key shared by newInstance and onCreate; both must use the same key for the list to
     * round-trip.
     */
    private static final String ARG_PARAM = "packages";
    private List<ProductBannerExtend.PackagesBean> mPackages;
    private PageRecyclerView mPackagesRecycleView;
    /**
     * Set only when the host activity implements the interface, so it can stay null for the whole
     * life of the fragment.
     */
    private IBannerCollocationListener iBannerCollocationListener;

    public CollocationFragment() {
    }

    /**
     * The list is cast to Serializable, so callers must pass a List implementation that is
     * Serializable or the cast throws ClassCastException.
     */
    public static CollocationFragment newInstance(List<ProductBannerExtend.PackagesBean> packages) {
        CollocationFragment fragment = new CollocationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PARAM, (Serializable) packages);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Dots are built only for two or more bundles; with zero or one bundle, or a null list,
        // the dot row keeps whatever visibility the layout gives it.
        if (mPackages != null && mPackages.size() > 1) {
            linearLayoutPoints.setVisibility(View.VISIBLE);
            // Each dot is 8dp square with 3dp on both sides, so three bundles take 3 × (8 + 6) =
            // 42dp of row width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 8));
            lp.setMargins(DensityUtil.dip2px(getActivity(), 3), 0, DensityUtil.dip2px(getActivity(), 3), 0);
            // Clears earlier dots so that running initData again does not add a second set.
            linearLayoutPoints.removeAllViews();
            for (int i = 0; i < mPackages.size(); i++) {
                View indicatorView = new View(getActivity());
                indicatorView.setBackgroundResource(R.drawable.module_selector_round_blue);
                indicatorView.setLayoutParams(lp);
                linearLayoutPoints.addView(indicatorView);
            }
            // Hands the filled dot row to the paging list so it can work with the indicators.
            mPackagesRecycleView.setmIndicatorView(linearLayoutPoints);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mPackagesRecycleView.setHasFixedSize(true);
        mPackagesRecycleView.setRecyclerViewAdapter(new CommonRecyclerViewAdapter<ProductBannerExtend.PackagesBean>
                (getActivity(), mPackages, R.layout.banner_collocation_package) {


            @Override
            protected void convert(CommonViewHolder holder, final ProductBannerExtend.PackagesBean mPackages) {
                LinearLayout.LayoutParams layoutParams;
                final LinearLayout linGoods = (LinearLayout) holder.getView(R.id.ll_package_goods);
                // Rows are recycled, so the goods of the bundle this row last showed must be
                // removed before the new ones are added.
                linGoods.removeAllViews();
                // This is the container's own params object, changed in place below and set back
                // at the end of convert.
                layoutParams = (LinearLayout.LayoutParams) linGoods.getLayoutParams();
                for (int i = 0; i < mPackages.getItems().size(); i++) {
                    LinearLayout linearLayoutGoodsItem = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.banner_collocation_package_item, null, false);
                    final ProductBannerExtend.PackagesBean.ItemsBean item = mPackages.getItems().get(i);
                    // A quantity of 1 or less leaves the count label at its layout default
                    // visibility.
                    if (item.getQty() > 1) {
                        linearLayoutGoodsItem.findViewById(R.id.tv_goods_count).setVisibility(View.VISIBLE);
                        ((TextView) linearLayoutGoodsItem.findViewById(R.id.tv_goods_count)).setText("x" + item.getQty());
                    }
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) linearLayoutGoodsItem.findViewById(R.id.sdw_goods_img);
                    simpleDraweeView.setImageURI(UriUtil.parseUriOrNull(item.getPic()));
                    ((TextView) linearLayoutGoodsItem.findViewById(R.id.tv_goods_name)).setText(item.getTitle());
                    ((TextView) linearLayoutGoodsItem.findViewById(R.id.tv_goods_price)).setText("¥" + NumberUtil.getformatNumber(String.valueOf(item.getPrice()), "0.00"));
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtil.goProductDetailActivity(getActivity(), item.getId());
                        }
                    });
                    linearLayoutGoodsItem.findViewById(R.id.tv_goods_name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtil.goProductDetailActivity(getActivity(), item.getId());
                        }
                    });
                    // Zero width with weight 1 gives every goods item an equal share of the row's
                    // width.
                    linearLayoutGoodsItem.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                    linGoods.addView(linearLayoutGoodsItem);
                    int imgWidth = DensityUtil.dip2px(getActivity(), 30);
                    int imgHeight = DensityUtil.dip2px(getActivity(), 80);
                    // Separator images go only between items, so n items get n - 1 separators.
                    if (i != mPackages.getItems().size() - 1) {
                        ImageView imageView = new ImageView(getActivity());
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                        // A 30dp square separator pushed down by 80 / 2 = 40dp.
                        layoutParams1.setMargins(0, imgHeight / 2, 0, 0);
                        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.full_diver));
                        linGoods.addView(imageView, layoutParams1);
                    }
                }
                ((TextView) holder.getView(R.id.tv_package_name)).setText(mPackages.getSubtitle());
                StringBuffer packagePrice = new StringBuffer("¥" + NumberUtil.getformatNumber(String.valueOf(mPackages.getPackagePrice()), "0.00"));
                // Position of the decimal point in the formatted price, for example 3 in "¥12.50";
                // with no point it falls back to 0 and the size span below covers nothing.
                int lindex = packagePrice.indexOf(".") == -1 ? 0 : packagePrice.indexOf(".");
                SpannableStringBuilder packPrice = new SpannableStringBuilder(packagePrice);
                // Red covers the whole bundle price text, including the currency sign and
                // decimals.
                packPrice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.module_red)), 0, packagePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Only the part before the point gets the 18dip size, so in "¥12.50" the "¥12" is
                // enlarged and ".50" keeps the view's text size.
                packPrice.setSpan(new AbsoluteSizeSpan(18, true), 0, lindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Text appended after the spans stays outside them because they are
                // SPAN_EXCLUSIVE_EXCLUSIVE, so the two spaces and the original price are not red
                // or enlarged.
                packPrice.append("  ");
                StringBuffer originalPrice = new StringBuffer("¥" + NumberUtil.getformatNumber(String.valueOf(mPackages.getOriginalPrice()), "0.00"));
                SpannableStringBuilder origalPrice = new SpannableStringBuilder(originalPrice);
                // The original price is shown struck through after the bundle price.
                origalPrice.setSpan(new StrikethroughSpan(), 0, originalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                packPrice.append(origalPrice);
                ((TextView) holder.getView(R.id.tv_package_price)).setText(packPrice);
                if (!TextUtils.isEmpty(mPackages.getPackageReason())) {
                    holder.getView(R.id.tv_package_reason).setVisibility(View.VISIBLE);
                    // The fixed label ends in a colon, so the indexOf below always finds the colon
                    // inside the label even when the reason text has its own colons.
                    String packageReason = new String("药师点评:" + mPackages.getPackageReason());
                    // The colour span runs up to and including that colon, so only the label is
                    // drawn in the darker colour.
                    int packageReasonIndex = packageReason.indexOf(":") == -1 ? 0 : packageReason.indexOf(":");
                    SpannableString colorComment = new SpannableString(packageReason);
                    colorComment.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.module_text_black)), 0, packageReasonIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) holder.getView(R.id.tv_package_reason)).setText(colorComment);
                } else {
                    ((TextView) holder.getView(R.id.tv_package_reason)).setText("");
                    // The text is cleared and the view hidden, so a recycled row does not keep a
                    // reason from another bundle.
                    holder.getView(R.id.tv_package_reason).setVisibility(View.GONE);
                }
                ((Button) holder.getView(R.id.btn_register_demand)).setText(mPackages.getButton());
                holder.getView(R.id.btn_register_demand).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iBannerCollocationListener != null) {
                            // Passes the bundle's jump flag, id and button event together with the
                            // goods container as the view.
                            iBannerCollocationListener.shopRegister(mPackages.isClickDemandJump(), mPackages.getPackageId(), mPackages.getBtnEvent(), linGoods);
                        }
                    }
                });
                //size为2时，使商品内容居中显示
                if (mPackages.getItems().size() <= 2) {
                    // Two or fewer items get 60dp side margins, three or more get 22.5dp, and the
                    // container height is fixed at 160dp.
                    layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 60), 0, DensityUtil.dip2px(getActivity(), 60), 0);
                } else if (mPackages.getItems().size() >= 3) {
                    layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 22.5f), 0, DensityUtil.dip2px(getActivity(), 22.5f), 0);
                }
                layoutParams.height = DensityUtil.dip2px(getActivity(), 160);
                linGoods.setLayoutParams(layoutParams);

            }
        });
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found here are used by initData, so this method must run before it.
        View view = inflater.inflate(R.layout.fragment_collocation, container, false);
        mPackagesRecycleView = (PageRecyclerView) view.findViewById(R.id.rv_package_list);
        linearLayoutPoints = (LinearLayout) view.findViewById(R.id.module_ll_points);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves the listener null, and button clicks
        // then do nothing.
        if (activity instanceof IBannerCollocationListener) {
            iBannerCollocationListener = (IBannerCollocationListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mPackages stays null.
            mPackages = (List<ProductBannerExtend.PackagesBean>) getArguments().getSerializable(ARG_PARAM);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (iBannerCollocationListener != null) {
            // Clearing the reference keeps the fragment from calling a detached activity.
            iBannerCollocationListener = null;
        }
    }

    public interface IBannerCollocationListener {
        /**
         * @param packageId 优惠套餐id
         */
        public void shopRegister(boolean demandJump, String packageId, String btnEvent, View v);
    }
}
