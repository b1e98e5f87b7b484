/*
 * Lists one product's reviews in a RecyclerView, one row per CommentReplyBean. onCreateViewHolder
 * inflates a single row layout, and onBindViewHolder fills it with the review text, creation time
 * string, reviewer login name, star count and reviewer picture. The rows have no click handling,
 * and the adapter stores the caller's list directly.
 */
package com.dalnetra.app.evaluate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalnetra.app.R;
import com.dalnetra.app.evaluate.bean.CommentReplyBean;
import com.dalnetra.app.evaluate.viewholder.ProductDetailEvaluateViewHolder;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailEvaluateAdapter extends RecyclerView.Adapter<ProductDetailEvaluateViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private List<CommentReplyBean> mDatas = new ArrayList<CommentReplyBean>();

    public ProductDetailEvaluateAdapter(Context context, List<CommentReplyBean> wares) {
        mContext = context;
        mDatas = wares;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The count reads the constructor's list without a null check, so the list passed in must
        // not be null.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the default view type and therefore one layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ProductDetailEvaluateViewHolder viewHolder, int position) {
        final CommentReplyBean model = mDatas.get(position);
        viewHolder.mTvContent.setText(model.getContent());
        viewHolder.mTvCreateTime.setText(model.getCreateTimeStr());
        viewHolder.mTvLoginName.setText(model.getLoginName());
        viewHolder.mRatingBarView.setStar(model.getStar());
        viewHolder.mSdbPic.setImageURI(UriUtil.parseUriOrNull(model.getCusPic()));
    }

    @Override
    public ProductDetailEvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductDetailEvaluateViewHolder(inflater.inflate(R.layout.layout_product_detail_evaluate_item, parent, false));
    }
}
