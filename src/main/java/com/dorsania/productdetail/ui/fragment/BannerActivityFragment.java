/*
 * Shows a product's promotional activities as a horizontally paged list of cards. The activity
 * beans, ware name and Rx flag go into the arguments Bundle in newInstance and are read back in
 * onCreate. convertData then flattens the beans into ActivityEntity items, and each item's type
 * picks a card layout through multiItemTypeSupport. The adapter's convert callback fills each card
 * in one of three ways: a selectable list of treatment tiers, a row of several gifts, or a
 * single-gift card that buy-type and one-gift full-type entries share. The highlighted tier is
 * held in selectedTreatmentIndex and reported to a host activity that implements
 * IBannerActivityListener.
 */
package com.dorsania.productdetail.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.BasePageFragment;
import com.dorsania.productdetail.customview.PageRecyclerView;
import com.dorsania.productdetail.entity.ActivityEntity;
import com.dorsania.productdetail.entity.ProductBannerExtend;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dorsania.productdetail.ui.adapter.MultiItemCommonAdapter;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerActivityFragment extends BasePageFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * key for each value.
     */
    private static final String ARG_PARAM = "activityBeans";
    private static final String ARG_PARAM1 = "WaresName";
    private static final String ARG_PARAM2 = "IsRx";
    /**
     * Activity type codes as they arrive from ActivitysBean.getType(); they also serve as the
     * adapter's view types.
     */
    public static final int TREATMENT_VIEW_TYPE = 1; //疗程
    public static final int FULL_VIEW_TYPE = 2; // 满赠
    /**
     * Never comes from the input beans: convertData assigns it to a full-type condition with at
     * most one gift so that condition uses the single-gift layout.
     */
    public static final int FULL_VIEW_TYPE_SINGLE = 22; // 满赠

    public static final int BUY_VIEW_TYPE = 3;
    /**
     * Replaced in onCreate by the list from the arguments whenever arguments are set.
     */
    private List<ProductBannerExtend.ActivitysBean> mActivityBeans = new ArrayList<>();
    /**
     * The tier list last bound by setTreatments, kept so updateTreatmentStyle can restyle rows
     * without an adapter holder.
     */
    private List<ProductBannerExtend.ActivitysBean.TreatmentsBean> mTreatments;
    /**
     * Items backing the adapter; convertData appends one entry per treatment activity and one per
     * condition of each buy or full activity.
     */
    private List<ActivityEntity> mActivityEntityList = new ArrayList<>();
    private String mWareName;
    private boolean mIsRx;
    private PageRecyclerView mActivityPagerRecycleView;
    /**
     * Container of the most recently bound treatment card; clearSelectedStatus and
     * updateTreatmentStyle look up rows in it by their integer tag.
     */
    LinearLayout treatmentsContainer;
    /**
     * Index of the highlighted tier, starting at the first one; it survives rebinding because
     * setTreatments styles every row against it.
     */
    int selectedTreatmentIndex = 0;
    private IBannerActivityListener ibannerActivityListener;
    /**
     * Row of page indicator dots, filled by convertData only when there are at least two cards.
     */
    private LinearLayout mllHeadPointers;

    public BannerActivityFragment() {
    }

    /**
     * The list is cast to Serializable, so the runtime list must implement it (ArrayList does) or
     * the cast throws ClassCastException.
     */
    public static BannerActivityFragment newInstance(List<ProductBannerExtend.ActivitysBean> param1, String param2, boolean param3) {
        BannerActivityFragment fragment = new BannerActivityFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, (Serializable) param1);
        args.putString(ARG_PARAM1, param2);
        args.putBoolean(ARG_PARAM2, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the view is not added to container here. Both views
        // found below are used by convertData and initData, so this must run before them.
        View view = inflater.inflate(R.layout.fragment_banner_activity, container, false);

        mActivityPagerRecycleView = (PageRecyclerView) view.findViewById(R.id.rv_treatment_list);
        mllHeadPointers = (LinearLayout) view.findViewById(R.id.module_ll_points);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is optional: a host that does not implement the interface gets no tier
        // callbacks, and the click handler checks for null.
        if (activity instanceof IBannerActivityListener) {
            ibannerActivityListener = (IBannerActivityListener) activity;
        }
    }

    @Override
    protected void initData() {
        // convertData must run before the adapter is built, because the adapter is handed
        // mActivityEntityList and reads it when laying out.
        convertData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mActivityPagerRecycleView.setHasFixedSize(true);
        mActivityPagerRecycleView.setLayoutManager(layoutManager);
        // convert branches on the holder's layout id, not the entity type. Buy and single-full
        // entries share one layout, so they are told apart by comparing the entity type with
        // BUY_VIEW_TYPE.
        mActivityPagerRecycleView.setRecyclerViewAdapter(new MultiItemCommonAdapter<ActivityEntity>(getActivity(), mActivityEntityList, multiItemTypeSupport) {
            @Override
            protected void convert(CommonViewHolder holder, ActivityEntity activityEntity) {
                int layoutId = holder.mLayoutId;
                if (layoutId == R.layout.banner_activity_treatments) {
                    // Binds only when the payload is a List; the cast to the element type is
                    // unchecked.
                    if (activityEntity.getData() != null && activityEntity.getData() instanceof List) {
                        ((TextView) holder.getView(R.id.tv_title)).setText(activityEntity.getTips());
                        setTreatments(holder, (List<ProductBannerExtend.ActivitysBean.TreatmentsBean>) activityEntity.getData());
                    }
                } else if (layoutId == R.layout.banner_activity_full) {
                    if (activityEntity.getData() != null && activityEntity.getData() instanceof List) {
                        ((TextView) holder.getView(R.id.tv_tips)).setText(activityEntity.getTips());
                        setFullActivity(holder, activityEntity);
                    }

                } else if (layoutId == R.layout.banner_activity_single_full) {
                    // No payload check here; setFullSingleActivity reads element 0 of the data
                    // list.
                    setFullSingleActivity(holder, activityEntity, activityEntity.getType() == BUY_VIEW_TYPE);
                }
            }
        });
    }

    /**
     * Beans are walked in order, so cards keep the order of the activities and, within one
     * activity, of its conditions. Any type other than the three handled codes produces no card.
     */
    private void convertData() {
        for (int i = 0; i < mActivityBeans.size(); i++) {
            ProductBannerExtend.ActivitysBean activitysBean = mActivityBeans.get(i);
            if (activitysBean.getType() == TREATMENT_VIEW_TYPE) {
                // A treatment activity becomes exactly one card holding its whole tier list.
                ActivityEntity<List<ProductBannerExtend.ActivitysBean.TreatmentsBean>> activityEntity = new ActivityEntity<List<ProductBannerExtend.ActivitysBean.TreatmentsBean>>(activitysBean.getTips(), activitysBean.getType(), activitysBean.getTreatments());
                mActivityEntityList.add(activityEntity);
            } else if (activitysBean.getType() == BUY_VIEW_TYPE) {
                // Each condition of a buy activity becomes its own single-gift card, carrying the
                // condition's amount limits and promotion code.
                for (int j = 0; j < activitysBean.getConditions().size(); j++) {
                    ProductBannerExtend.ActivitysBean.ConditionsBean conditionsBean = activitysBean.getConditions().get(j);
                    ActivityEntity<List<ProductBannerExtend.ActivitysBean.ConditionsBean.GiftsBean>> entity = new ActivityEntity<>(activitysBean.getTips(), activitysBean.getType(), conditionsBean.getGifts(), conditionsBean.getLimitedAmount(), conditionsBean.getLimitedAmt(), conditionsBean.getPrmCode());
                    mActivityEntityList.add(entity);
                }
            } else if (activitysBean.getType() == FULL_VIEW_TYPE) {
                for (int j = 0; j < activitysBean.getConditions().size(); j++) {
                    ProductBannerExtend.ActivitysBean.ConditionsBean conditionsBean = activitysBean.getConditions().get(j);
                    ActivityEntity<List<ProductBannerExtend.ActivitysBean.ConditionsBean.GiftsBean>> entity;
                    // Example: a full activity whose first condition has three gifts and whose
                    // second has one yields a FULL_VIEW_TYPE card and then a FULL_VIEW_TYPE_SINGLE
                    // card.
                    if (conditionsBean.getGifts().size() > 1) {
                        entity = new ActivityEntity<>(activitysBean.getTips(), activitysBean.getType(), conditionsBean.getGifts(), conditionsBean.getLimitedAmount(), conditionsBean.getLimitedAmt(), conditionsBean.getPrmCode());
                    } else {
                        entity = new ActivityEntity<>(activitysBean.getTips(), FULL_VIEW_TYPE_SINGLE, conditionsBean.getGifts(), conditionsBean.getLimitedAmount(), conditionsBean.getLimitedAmt(), conditionsBean.getPrmCode());
                    }
                    mActivityEntityList.add(entity);
                }
            }
        }

        // One dot per card, each 8dp square with 3dp side margins. removeAllViews keeps dots from
        // piling up if this runs again. With a single card, the row's visibility is left as the
        // layout sets it and no indicator is attached.
        if (mActivityEntityList != null && mActivityEntityList.size() > 1) {
            mllHeadPointers.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams point = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 8));
            point.setMargins(DensityUtil.dip2px(getActivity(), 3), 0, DensityUtil.dip2px(getActivity(), 3), 0);
            mllHeadPointers.removeAllViews();
            for (int i = 0; i < mActivityEntityList.size(); i++) {
                View view = new View(getActivity());
                view.setBackgroundResource(R.drawable.module_selector_round_blue);
                view.setLayoutParams(point);
                mllHeadPointers.addView(view);
            }
            mActivityPagerRecycleView.setmIndicatorView(mllHeadPointers);
        }
    }

    /**
     * Fills the multi-gift card: a header with the reserve or buy verb and the ware name, the
     * required item count, then one weighted item per gift with a divider image between
     * neighbours.
     */
    private void setFullActivity(CommonViewHolder holder, ActivityEntity activityEntity) {
        final List<ProductBannerExtend.ActivitysBean.ConditionsBean.GiftsBean> giftsBeans = (List<ProductBannerExtend.ActivitysBean.ConditionsBean.GiftsBean>) activityEntity.getData();
        ((TextView) holder.getView(R.id.tv_goods_desc)).setText((mIsRx ? "预定" : "买") + mWareName);
        ((TextView) holder.getView(R.id.tv_goods_full_price)).setText("满" + activityEntity.getLimitedAmount() + "件  即可获得");

        LinearLayout linearLayout = ((LinearLayout) holder.getView(R.id.ll_full_item));
        // The holder may have shown another card, so earlier gift items are cleared first.
        linearLayout.removeAllViews();
        for (int i = 0; i < giftsBeans.size(); i++) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.banner_activity_full_item, null, false);

            SimpleDraweeView sdv_goods_img = (SimpleDraweeView) item.findViewById(R.id.sdw_goods_img);
            sdv_goods_img.setImageURI(UriUtil.parseUriOrNull(giftsBeans.get(i).getPic()));

            // The quantity badge appears only for more than one unit; items are freshly inflated
            // on each bind, so it never needs resetting to GONE here.
            if (giftsBeans.get(i).getQty() > 1) {
                item.findViewById(R.id.tv_goods_count).setVisibility(View.VISIBLE);
                ((TextView) item.findViewById(R.id.tv_goods_count)).setText("x" + giftsBeans.get(i).getQty());
            }

            ((TextView) item.findViewById(R.id.tv_goods_name)).setText(giftsBeans.get(i).getWareName());

            TextView tv_goods_price = (TextView) item.findViewById(R.id.tv_goods_price);
            // Sale price, formatted with pattern 0.00 behind a yuan sign and struck through across
            // the whole string.
            SpannableString msp = new SpannableString("¥" + NumberUtil.getformatNumber(String.valueOf(giftsBeans.get(i).getSalePrice()), "0.00"));
            msp.setSpan(new StrikethroughSpan(), 0, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_goods_price.setText(msp);

            int plus_minus_width = DensityUtil.dip2px(getActivity(), 30);
            int plus_width = DensityUtil.dip2px(getActivity(), 80);

            // Width 0 with weight 1 splits the row equally among gift items, while dividers keep a
            // fixed width.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

            item.setLayoutParams(linearParams);
            linearLayout.addView(item);
            // No divider after the last gift, so n gifts give n-1 dividers. Each divider is 30dp
            // square and pushed down by half of 80dp, which is 40dp.
            if (i != giftsBeans.size() - 1) {
                ImageView iv_plus_minus = new ImageView(getActivity());
                Drawable actionSuper = ContextCompat.getDrawable(getActivity(), R.drawable.full_diver);
                iv_plus_minus.setImageDrawable(actionSuper);

                LinearLayout.LayoutParams paramsPlus_minus = new LinearLayout.LayoutParams(plus_minus_width, plus_minus_width);
                paramsPlus_minus.setMargins(0, plus_width / 2, 0, 0);
                linearLayout.addView(iv_plus_minus, paramsPlus_minus);
            }
            // Copied to a final local so each listener opens the product page of its own gift's
            // SKU.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.goProductDetailActivity(getActivity(), giftsBeans.get(position).getWareSkuCode());
                }
            });
        }
    }

    /**
     * Fills the shared single-gift layout for buy entries and one-gift full entries. The gift list
     * must hold at least one element, since element 0 is the only one read.
     */
    private void setFullSingleActivity(CommonViewHolder holder, ActivityEntity activityEntity, boolean isBuy) {
        final ProductBannerExtend.ActivitysBean.ConditionsBean.GiftsBean giftsBean = ((List<ProductBannerExtend.ActivitysBean.ConditionsBean.GiftsBean>) activityEntity.getData()).get(0);
        ((TextView) holder.getView(R.id.tv_adv_title)).setText(activityEntity.getTips());
        if (isBuy) {
            // Only buy cards get a title background colour set here.
            holder.getView(R.id.tv_adv_title).setBackgroundColor(Color.parseColor("#3eb5f7"));
        }
        SimpleDraweeView sdv_goods_img = ((SimpleDraweeView) holder.getView(R.id.goods_img_pic));
        sdv_goods_img.setImageURI(UriUtil.parseUriOrNull(giftsBean.getPic()));
        ((TextView) holder.getView(R.id.tv_goods_desc)).setText((mIsRx ? "预定" : "买") + mWareName);
        // Buy cards state a money condition: limitedAmt yuan plus the gift's prmPrice yuan. Full
        // cards state a count: limitedAmount items.
        StringBuffer stringBuffer = new StringBuffer("满");
        stringBuffer.append(isBuy ? NumberUtil.getformatNumber(String.valueOf(activityEntity.getLimitedAmt()), "0.00") + "元+" + NumberUtil.getformatNumber(String.valueOf(giftsBean.getPrmPrice()), "0.00") + "元 即可获得" :
                activityEntity.getLimitedAmount() + "件 即可获得");
        ((TextView) holder.getView(R.id.tv_goods_full_price)).setText(stringBuffer);

        // Both branches set visibility because this holder's views are reused across bindings.
        if (giftsBean.getQty() > 1) {
            holder.getView(R.id.tv_goods_count).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_goods_count)).setText("x" + giftsBean.getQty());
        } else {
            holder.getView(R.id.tv_goods_count).setVisibility(View.GONE);
        }
        ((TextView) holder.getView(R.id.tv_full_value)).setText("价值" + NumberUtil.getformatNumber(String.valueOf(giftsBean.getSalePrice()), "0.00") + "元");
        ((TextView) holder.getView(R.id.tv_goods_name)).setText(giftsBean.getWareName());
        // The whole card opens the gift's product page.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.goProductDetailActivity(getActivity(), giftsBean.getWareSkuCode());
            }
        });

    }

    /**
     * Rebuilds the tier rows inside the card, styles the selected one and wires the clicks.
     */
    private void setTreatments(CommonViewHolder holder, final List<ProductBannerExtend.ActivitysBean.TreatmentsBean> treatments) {
        treatmentsContainer = (LinearLayout) holder.getView(R.id.ll_treatments);
        int marginHeight = DensityUtil.dip2px(getActivity(), 10);
        int maxHeight = DensityUtil.dip2px(getActivity(), 240);
        // This row height is used only when there are more than four tiers, so that rows and gaps
        // fill 240dp. Example at density 1 with six tiers: (240 - 5*10) / 6 = 31 px, with the
        // integer division dropping the remainder.
        int height = (maxHeight - (treatments.size() - 1) * marginHeight) / treatments.size();

        // Kept for updateTreatmentStyle, which is called from outside the adapter.
        mTreatments = treatments;

        treatmentsContainer.removeAllViews();
        for (int i = 0; i < treatments.size(); i++) {
            final ProductBannerExtend.ActivitysBean.TreatmentsBean treatmentsBean = treatments.get(i);

            View view = LayoutInflater.from(getContext()).inflate(R.layout.banner_treatment_item, null, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            // The Integer tag is the row's index; findViewWithTag matches tags with equals, which
            // is how later lookups find this row.
            textView.setTag(i);

            if (selectedTreatmentIndex == Integer.valueOf(textView.getTag().toString())) {
                setTreatmentSelectedItem(treatmentsBean, textView);
            } else {
                setTreatmentUnSelectedItem(treatmentsBean, textView);
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the old row is restyled through the old index before the
                    // field is overwritten, and then the new row is found by its tag. The listener
                    // receives the bean captured for this row.
                    clearSelectedStatus(treatments.get(selectedTreatmentIndex), selectedTreatmentIndex);
                    selectedTreatmentIndex = Integer.parseInt(v.getTag().toString());
                    setTreatmentSelectedItem(treatments.get(selectedTreatmentIndex), (TextView) treatmentsContainer.findViewWithTag(selectedTreatmentIndex));
                    if (ibannerActivityListener != null) {
                        ibannerActivityListener.selectedTreatment(treatmentsBean);
                    }
                }
            });

            // Padding is set again after styling because setting a background drawable can replace
            // a view's padding with the drawable's own.
            textView.setPadding(DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 5));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, treatments.size() > 4 ? height : LinearLayout.LayoutParams.WRAP_CONTENT);
            // Vertical margins are a quarter of marginHeight in pixels, integer-divided, on each
            // side of every row.
            params.setMargins(DensityUtil.dip2px(getContext(), 15), marginHeight / 4, DensityUtil.dip2px(getContext(), 15), marginHeight / 4);
            view.setLayoutParams(params);

            treatmentsContainer.addView(view);

        }

    }

    /**
     * Restyles the row tagged with the given index as unselected; the parameter shadows the field,
     * so callers pass the index being left. That row must exist in treatmentsContainer.
     */
    private void clearSelectedStatus(ProductBannerExtend.ActivitysBean.TreatmentsBean treatmentsBean, int selectedTreatmentIndex) {
        TextView textView = (TextView) treatmentsContainer.findViewWithTag(selectedTreatmentIndex);
        setTreatmentUnSelectedItem(treatmentsBean, textView);
        textView.setPadding(DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 5));
    }

    private void setTreatmentSelectedItem(ProductBannerExtend.ActivitysBean.TreatmentsBean treatmentsBean, TextView textView) {
        // An empty or null unit falls back to 件. Example: quantity 3 with an empty unit gives 满,
        // then the padded 3, then 件起, the separator, the formatted price and 元/件.
        String unit = TextUtils.isEmpty(treatmentsBean.getUnit()) ? "件" : treatmentsBean.getUnit();
        String str = "满" + formatNumber(treatmentsBean.getQuantity()) + unit + "起" + "  |  " + NumberUtil.getformatNumber(String.valueOf(treatmentsBean.getPrice()), "0.00") + "元/" + unit;
        // Selected rows use plain white text on the selected background; unselected rows colour
        // each segment with spans instead.
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_treatment_item_selected));
        textView.setText(str);
        textView.setPadding(DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 5));

    }

    /**
     * 设置未选中的疗程样式
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTreatmentUnSelectedItem(ProductBannerExtend.ActivitysBean.TreatmentsBean treatmentsBean, TextView textView) {
        String unit = TextUtils.isEmpty(treatmentsBean.getUnit()) ? "件" : treatmentsBean.getUnit();
        // Same wording as the selected style, built from four spans: quantity and unit in deep
        // text colour, the separator in banner colour, the price in highlight colour, and 元/unit
        // in deep text colour again.
        String str = "满" + formatNumber(treatmentsBean.getQuantity()) + unit + "起";
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.enable_deep_text_color)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString tipText = new SpannableString("  |  ");
        tipText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.banner_activity_text_color)), 0, tipText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(tipText);

        SpannableString formatPriceText = new SpannableString(NumberUtil.getformatNumber(String.valueOf(treatmentsBean.getPrice()), "0.00"));
        formatPriceText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.banner_column_selected_text_color)), 0, formatPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(formatPriceText);

        SpannableString item = new SpannableString("元/" + unit);
        item.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.enable_deep_text_color)), 0, item.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(item);
        textView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_treatment_item_unselected));
        textView.setText(style);
    }

    /**
     * Left-pads one-digit quantities with two spaces so they line up with two-digit ones; 5
     * becomes two spaces then 5, while 12 stays 12.
     */
    private String formatNumber(int i) {
        String quantity = String.valueOf(i);
        if (TextUtils.isEmpty(quantity)) {
            return "  0";
        } else if (quantity.length() < 2) {
            return "  " + quantity;
        } else {
            return quantity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: an empty activity list, a null ware
        // name and false.
        if (getArguments() != null) {
            mActivityBeans = (List<ProductBannerExtend.ActivitysBean>) getArguments().getSerializable(ARG_PARAM);
            mWareName = getArguments().getString(ARG_PARAM1);
            mIsRx = getArguments().getBoolean(ARG_PARAM2);
        }
    }

    /**
     * Lets the host move the highlight. It does nothing until a treatment card has been bound, or
     * when index is not below the tier count. Unlike the click path, it does not notify the
     * listener.
     */
    public void updateTreatmentStyle(int index) {
        if (mTreatments != null && index < mTreatments.size()) {
            clearSelectedStatus(mTreatments.get(selectedTreatmentIndex), selectedTreatmentIndex);
            selectedTreatmentIndex = index;
            setTreatmentSelectedItem(mTreatments.get(index), (TextView) treatmentsContainer.findViewWithTag(selectedTreatmentIndex));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so the detached fragment no longer holds the activity.
        if (ibannerActivityListener != null) {
            ibannerActivityListener = null;
        }
    }

    /**
     * Implemented by the hosting activity to learn which treatment tier was tapped.
     */
    public interface IBannerActivityListener {
        void selectedTreatment(ProductBannerExtend.ActivitysBean.TreatmentsBean treatmentsBean);
    }

    /**
     * Built as an instance field initializer, so it exists before initData passes it to the
     * adapter. Both single-gift types share one layout, and -1 marks a type that convertData never
     * produces.
     */
    private MultiItemTypeSupport<ActivityEntity> multiItemTypeSupport = new MultiItemTypeSupport<ActivityEntity>() {
        @Override
        public int getLayoutId(int itemType) {
            switch (itemType) {
                case TREATMENT_VIEW_TYPE:
                    return R.layout.banner_activity_treatments;
                case FULL_VIEW_TYPE:
                    return R.layout.banner_activity_full;
                case FULL_VIEW_TYPE_SINGLE:
                    return R.layout.banner_activity_single_full;
                case BUY_VIEW_TYPE:
                    return R.layout.banner_activity_single_full;
            }
            return -1;
        }

        @Override
        public int getItemViewType(int position, ActivityEntity activityEntity) {
            switch (activityEntity.getType()) {
                case TREATMENT_VIEW_TYPE:
                    return TREATMENT_VIEW_TYPE;
                case FULL_VIEW_TYPE:
                    return FULL_VIEW_TYPE;
                case FULL_VIEW_TYPE_SINGLE:
                    return FULL_VIEW_TYPE_SINGLE;
                case BUY_VIEW_TYPE:
                    return BUY_VIEW_TYPE;
            }
            return -1;
        }
    };
}
