/*
 * Shows the user's own reviews in a RecyclerView, one row per CommentWareBean. onCreateViewHolder
 * inflates a single row layout. onBindViewHolder copies the bean's text, picture, star count and
 * formatted price into the holder, and makes the product area open the product detail screen for
 * that item's SKU code. The constructor keeps the caller's list reference rather than a copy, so
 * the caller's later changes to it appear once the adapter is notified.
 */
package com.dalnetra.app.evaluate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.R;
import com.dalnetra.app.evaluate.bean.CommentWareBean;
import com.dalnetra.app.evaluate.viewholder.MyEvaluateViewHolder;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluateAdapter extends RecyclerView.Adapter<MyEvaluateViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null;
     * getItemCount guards against that case.
     */
    private List<CommentWareBean> mDatas = new ArrayList<CommentWareBean>();

    public MyEvaluateAdapter(Context context, List<CommentWareBean> wares) {
        mContext = context;
        mDatas = wares;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Splits NumberUtil's formatted string into two sizes: the first character gets rmbTextSize sp
     * and the rest gets priceTextSize sp, each converted to pixels for this context. With 12 and
     * 15, the leading character renders smaller than the digits.
     */
    private SpannableString getSpannablePrice(double price, int rmbTextSize, int priceTextSize) {
        final String priceString = NumberUtil.priceFormat(price);
        final SpannableString priceTxt = new SpannableString(priceString);
        priceTxt.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, rmbTextSize)),
                0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceTxt.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, priceTextSize)),
                1, priceString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return priceTxt;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the default view type, so onCreateViewHolder always inflates the same
        // layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(MyEvaluateViewHolder viewHolder, int position) {
        final CommentWareBean model = mDatas.get(position);
        viewHolder.mTvCommentContent.setText(model.getContent());
        viewHolder.mTvCreateTime.setText(model.getCreateTime());
        viewHolder.mTvProductName.setText(model.getWareName());
        viewHolder.mTvStarName.setText(model.getStarName());
        viewHolder.mSdvProductPic.setImageURI(UriUtil.parseUriOrNull(model.getWarePic()));
        viewHolder.mRatingBarView.setStar(model.getStar());
        viewHolder.mTvPrice.setText(getSpannablePrice(model.getPrice(), 12, 15));
        // A new listener is set on every bind and captures this position's model, so a recycled
        // row opens the SKU of the item it now shows.
        viewHolder.mProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goProductDetailActivity(mContext, model.getWareSkuCode());
            }
        });
    }

    @Override
    public MyEvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyEvaluateViewHolder(inflater.inflate(R.layout.layout_my_evaluate_item, parent, false));
    }
}
